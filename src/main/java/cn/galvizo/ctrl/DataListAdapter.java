package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import java.util.List;
import java.util.Map;

/**
 * The data ListAdapter.
 */
public final class DataListAdapter extends SimpleAdapter
{
    /**
     * The gravity to align.
     */
    protected int gravity;

    /**
     * Holds the data connected to the ui.
     */
    protected List data;

    /**
     * Constructs with context, data, and controls.
     *
     * @param context
     *            the context
     * @param data
     *            the data
     * @param from
     *            the mapping of source to data
     * @param to
     *            the mapping from data to controls
     */
    public DataListAdapter(Context context, List data, String[] from, int[] to)
    {
        // The row layout is always cinfotitle_list; SimpleAdapter binds the from keys to the to
        // views.
        super(context, data, R.layout.cinfotitle_list, from, to);

        gravity = Gravity.CENTER; // set center gravity as default
        this.data = null;

        // The same list given to SimpleAdapter, used for counting and per-row styling.
        this.data = data;
    }

    /**
     * Sets gravity to align the text to the left.
     */
    public final void setLeftAligned()
    {
        // Applies to r_row1 only in later getView calls; rows already built keep their gravity.
        gravity = Gravity.LEFT;
    }

    @Override
    public final int getCount()
    {
        // data must not be null.
        return data.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        int count = data.size();
        Map row = null;
        // A position outside the list leaves row null.
        if (position >= 0 && position < count)
        {
            row = (Map) data.get(position);
        }

        // SimpleAdapter binds the texts first; the styling below overrides its defaults.
        ViewGroup v = (ViewGroup) super.getView(position, convertView, parent);

        TextView t = (TextView) v.findViewById(R.id.r_row1);
        if (row != null)
        {
            // A missing or empty r_row2 gives r_row1 a 10-pixel left padding.
            if (row.get("r_row2") == null || row.get("r_row2").toString().length() == 0)
                t.setPadding(10, 0, 0, 0);
        }

        t.setGravity(gravity);

        // An Integer under "r_row1_color" overrides the default flatColor.
        Object r_row1_color = row.get("r_row1_color");
        if (r_row1_color != null)
        {
            t.setTextColor((Integer) r_row1_color);
        }
        else
        {
            t.setTextColor(cn.galvizo.AppSettings.flatColor);
        }

        t.setTextSize(cn.galvizo.AppSettings.lineHeight);

        t = (TextView) v.findViewById(R.id.r_row3);
        t.setGravity(Gravity.RIGHT);

        Object r_row3_color = row.get("r_row3_color");
        if (r_row3_color != null)
        {
            t.setTextColor((Integer) r_row3_color);
        }
        else
        {
            t.setTextColor(cn.galvizo.AppSettings.backgroundColor);
        }

        // An empty or missing r_row3 shrinks its text to size 2; otherwise the size is lineHeight
        // - 6.
        if (row != null && (row.get("r_row3") == null || row.get("r_row3").toString().length() == 0))
        {
            t.setTextSize(2);
        }
        else
        {
            t.setTextSize(cn.galvizo.AppSettings.lineHeight - 6);
        }

        v.setBackgroundColor(-16773088);
        return v;
    }
}
