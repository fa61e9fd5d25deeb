/*
 * List adapter for the award query page: SimpleAdapter binds each cquery_award row from the data,
 * then getView styles its three text columns. Per-row colors come from the owning
 * CBlockQueryAward's awardList, keyed by column id plus "_color", with black as the fallback; text
 * sizes are derived from AppSettings.lineHeight.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.HashMap;
import java.util.List;

//用于奖励查询页面的奖品列表
public final class QueryAwardAdapter extends SimpleAdapter {
    /**
     * Gravity applied to all three columns on every bind.
     */
    protected int gravity = Gravity.LEFT;
    protected int defaultColor = AppSettings.blackColor;
    /**
     * Owner whose awardList supplies the colors, read by position independently of the data list
     * given to the constructor.
     */
    final CBlockQueryAward queryAward;

    public QueryAwardAdapter(CBlockQueryAward queryAward, Context context, List data, final String[] from, final int[] to) {
        super(context, data, R.layout.cquery_award, from, to);
        this.queryAward = queryAward;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // When awardList is null or has no entry at position, row stays null and each column keeps
        // whatever color the fresh or recycled view already has.
        HashMap<String, Object> row = null;
        if (this.queryAward.awardList != null && this.queryAward.awardList.size() > position) {
            row = (HashMap<String, Object>) this.queryAward.awardList.get(position);
        }

        TextView txt = (TextView) view.findViewById(R.id.caward_column1);
        txt.setGravity(this.gravity);
        if (row != null) {
            // A missing key or a null value falls back to black; a present value must be an
            // Integer color.
            Integer color = (Integer) row.get("caward_column1_color");
            if (color != null) {
                txt.setTextColor(color.intValue());
            } else {
                txt.setTextColor(AppSettings.blackColor);
            }
        }
        // The first two columns use lineHeight minus 3 and the third minus 6; for example a
        // lineHeight of 18 gives sizes 15, 15 and 12.
        txt.setTextSize(AppSettings.lineHeight - 3);

        txt = (TextView) view.findViewById(R.id.caward_column2);
        txt.setGravity(this.gravity);
        if (row != null) {
            Integer color = (Integer) row.get("caward_column2_color");
            if (color != null) {
                txt.setTextColor(color.intValue());
            } else {
                txt.setTextColor(AppSettings.blackColor);
            }
        }
        txt.setTextSize(AppSettings.lineHeight - 3);

        txt = (TextView) view.findViewById(R.id.caward_column3);
        txt.setGravity(this.gravity);
        if (row != null) {
            Integer color = (Integer) row.get("caward_column3_color");
            if (color != null) {
                txt.setTextColor(color.intValue());
            } else {
                txt.setTextColor(AppSettings.blackColor);
            }
        }
        txt.setTextSize(AppSettings.lineHeight - 6);


        return view;
    }
}
