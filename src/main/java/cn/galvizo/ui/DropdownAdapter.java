/*
 * Renders the rows of a dropdown list with a SimpleAdapter over the tx_layout_klinedropdown_item
 * layout, restyling each row's r_column1 text and highlighting the row whose position equals the
 * owner's selectedMinuteIndex.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tencent.emoney.R;

import cn.galvizo.AppSettings;

import java.util.List;

final class DropdownAdapter extends SimpleAdapter {
    /**
     * While false, each row's text gets textColor in place of the layout's own color.
     */
    private boolean useDefaultColor;
    /**
     * 17 is Gravity.CENTER, which is CENTER_HORIZONTAL (1) combined with CENTER_VERTICAL (16).
     */
    protected int gravity = 17;
    protected int textColor = AppSettings.flatColor;
    final CBlockGoodContentLand contentLand;

    public DropdownAdapter(CBlockGoodContentLand CBlockGoodContentLand, Context context, List list, String[] from,
            int[] to) {
        super(context, list, R.layout.tx_layout_klinedropdown_item, from, to);
        this.contentLand = CBlockGoodContentLand;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView itemText = (TextView) view.findViewById(R.id.r_column1);
        if (itemText != null) {
            itemText.setGravity(gravity);
            if (!this.useDefaultColor) {
                itemText.setTextColor(textColor);
            }
            itemText.setTextSize(AppSettings.lineHeight);
            // Rows are recycled through convertView, so the background and color are reset on
            // every bind before the highlight is applied; without this, a reused row would keep a
            // stale orange style.
            itemText.setBackgroundDrawable(null);
            // Example: with selectedMinuteIndex 2, only position 2 gets orange text and the
            // popselectbtn background.
            if (this.contentLand.selectedMinuteIndex == position) {
                itemText.setTextColor(this.contentLand.getResources().getColor(R.color.orange));
                itemText.setBackgroundDrawable(this.contentLand.getResources().getDrawable(R.drawable.popselectbtn));
            }
        }
        return view;
    }
}
