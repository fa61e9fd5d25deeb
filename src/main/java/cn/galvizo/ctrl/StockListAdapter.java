/*
 * Binds a list of rows, each row a list of RowCell, to views built from the choose-list layout.
 * getView inflates the layout only when no recycled view is passed in, caching the row group in a
 * ChooseRowHolder set as the view's tag so recycled views skip the lookup. Each row copies the
 * color and text of cells 0 to 3, and of cell 4 when present, into fixed text columns at the
 * adapter's text size. A row with only four cells hides the last column instead.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvizo.RowCell;

import com.tencent.emoney.R;

import java.util.List;

/**
 * The choose list UI adapter.
 */
public final class StockListAdapter extends BaseAdapter
{
    /**
    * Holds any context.
    */
    protected Context context = null;

    /**
     * Holds the data connected to the ui.
     */
    protected List items = null;

    /**
     * The gravity to align.
     */
    protected int gravity = Gravity.CENTER;

    /**
     * Stores the xml id of the layout.
     */
    protected int layoutRes = R.layout.cstock_choose_list;

    /**
     * The text size to use.
     */
    protected int textSize = 15;

    /**
     * Constructs and assigns context and data.
     *
     * @param context
     *            the context
     * @param data
     *            the data
     */
    public StockListAdapter(Context context, List data)
    {
        this.context = context;
        // The list reference is stored as given, not copied.
        this.items = data;
        this.layoutRes = R.layout.cstock_choose_list;
    }

    @Override
    public final int getCount()
    {
        // A null list shows no rows.
        return items == null ? (0) : items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        // Each element must itself be a List, or the cast fails.
        return items == null ? null : (List) items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The id is simply the row's position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup p)
    {
        ChooseRowHolder holder;
        // find the row
        if (convertView == null)
        {
            holder = new ChooseRowHolder(this);

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with no parent, so the row is not attached here.
            convertView = inflater.inflate(layoutRes, null);
            holder.rowView = (ViewGroup) convertView.findViewById(R.id.choose_row);
            // The else branch relies on every recycled view carrying this tag, set only here.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChooseRowHolder) convertView.getTag();
        }

        ViewGroup row = holder.rowView;

        List data = (List) getItem(position);
        if (data != null)
        {
            // Cells 0 to 3 are read unconditionally, so a row needs at least four cells or
            // List.get throws.
            int size = data.size();
            // fill in data
            RowCell cell = (RowCell) data.get(0);
            // A column missing from the layout is skipped by the null check rather than failing.
            TextView tv = (TextView) row.findViewById(R.id.choose_stock_column0_one);
            if (tv != null)
            {
                tv.setTextColor(cell.getColor());
                tv.setText(cell.getText());
                tv.setTextSize(textSize);
            }
            cell = (RowCell) data.get(1);
            tv = (TextView) row.findViewById(R.id.choose_stock_column0_two);
            if (tv != null)
            {
                tv.setTextColor(cell.getColor());
                tv.setText(cell.getText());
                tv.setTextSize(textSize);
            }

            cell = (RowCell) data.get(2);
            tv = (TextView) row.findViewById(R.id.choose_stock_column1);
            if (tv != null)
            {
                tv.setTextColor(cell.getColor());
                tv.setText(cell.getText());
                tv.setTextSize(textSize);
            }

            cell = (RowCell) data.get(3);
            tv = (TextView) row.findViewById(R.id.choose_stock_column2);
            if (tv != null)
            {
                tv.setTextColor(cell.getColor());
                tv.setText(cell.getText());
                tv.setTextSize(textSize);
            }

            // Only cell 4 is shown; any cells after it are ignored.
            if (size > 4)
            {
                cell = (RowCell) data.get(4);
                tv = (TextView) row.findViewById(R.id.choose_stock_column3);
                if (tv != null)
                {
                    tv.setTextColor(cell.getColor());
                    tv.setText(cell.getText());
                    tv.setTextSize(textSize);
                }
            }
            else
            {
                tv = (TextView) row.findViewById(R.id.choose_stock_column3);
                if (tv != null)
                {
                    // With exactly four cells the fifth column is removed from the layout, not
                    // just blanked.
                    tv.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }
}
