/*
 * List adapter for search results: SimpleAdapter fills each row, then getView wires the row's
 * check image to a fresh SearchCheckClickListener and restyles the two text columns.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.List;

public final class SearchResultAdapter extends SimpleAdapter {
    protected int gravity = Gravity.CENTER;

    protected int textColor = AppSettings.flatColor;
    /**
     * Holds the same list reference that was handed to SimpleAdapter as its data.
     */
    protected List items;
    /**
     * Check state is read from search.items by position, so that array needs a non-null entry at
     * every position the adapter shows.
     */
    final CBlockSearch search;

    public SearchResultAdapter(CBlockSearch search, Context context, List data, final int resource, final String[] from, final int[] to) {
        super(context, data, resource, from, to);
        this.items = null;
        this.search = search;
        this.items = data;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view = (ViewGroup) super.getView(position, convertView, parent);

        ImageView check = (ImageView) view.findViewById(R.id.csearch_selectedimg);
        if (check != null) {
            // A new listener is attached on every bind because convertView may be a recycled row
            // from another position, whose old listener would toggle the wrong item.
            check.setOnClickListener(new SearchCheckClickListener(this, position, check));

            // Reflects the item's checked flag at bind time with the same drawable choice
            // SearchCheckClickListener makes on click.
            int resId = R.drawable.btn_radio_off;
            if (this.search.items[position].checked) {
                resId = R.drawable.btn_radio_on;
            }
            check.setBackgroundDrawable(this.search.getResources().getDrawable(resId));
        }

        // Styling is reapplied on every bind so a recycled row never keeps settings from
        // elsewhere.
        TextView txt = (TextView) view.findViewById(R.id.csearch_column0);
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(AppSettings.flatColor);
        txt.setTextSize(AppSettings.lineHeight);

        txt = (TextView) view.findViewById(R.id.csearch_column1);
        txt.setGravity(Gravity.RIGHT);
        txt.setTextSize(AppSettings.lineHeight);
        txt.setTextColor(AppSettings.ma5Color);

        return view;
    }
}
