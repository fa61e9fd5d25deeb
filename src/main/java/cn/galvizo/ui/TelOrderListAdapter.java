/*
 * Adapter that lets SimpleAdapter bind each row, then restyles the row by the owning block's
 * orderType. Both text rows take the current gravity, which is centered by default. The second
 * row's size and the row's image views depend on orderType: type 0 keeps a call icon, and other
 * types lose both images.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.List;

public final class TelOrderListAdapter extends SimpleAdapter
{
    protected int gravity;
    final CBlockTelOrder order;
    
    public TelOrderListAdapter(final CBlockTelOrder order, final Context context, final List list, final String[] from, final int[] to) {
        super(context, (List)list, R.layout.cbroker_list, from, to);
        this.gravity = 17;
        this.order = order;
    }
    
    public final void setGravityLeft() {
        // Rows bound after this call use Gravity.LEFT (3) instead of the default Gravity.CENTER
        // (17).
        this.gravity = 3;
    }
    
    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        final ViewGroup viewGroup2 = (ViewGroup)super.getView(position, view, viewGroup);
        final TextView textView = (TextView)viewGroup2.findViewById(R.id.r_row1);
        textView.setGravity(this.gravity);
        textView.setTextColor(AppSettings.ma5Color);
        textView.setTextSize(AppSettings.lineHeight);
        final TextView textView2 = (TextView)viewGroup2.findViewById(R.id.r_row2);
        textView2.setGravity(this.gravity);
        textView2.setTextColor(AppSettings.backgroundColor);
        if (this.order.orderType == 2703 || this.order.orderType == 2605 || this.order.orderType == 0) {
            textView2.setTextSize((float)(AppSettings.lineHeight - 3));
        }
        else {
            // Types other than 2703, 2605 and 0 give the second row a fixed text size of 3 instead
            // of lineHeight minus 3.
            textView2.setTextSize(3.0f);
        }
        final ViewGroup viewGroup3 = (ViewGroup)viewGroup2.findViewById(R.id.broker_linecontent);
        if (this.order.orderType != 0) {
            if (viewGroup3 != null) {
                viewGroup3.removeView(viewGroup2.findViewById(R.id.e_broker_img_view));
                viewGroup3.removeView(viewGroup2.findViewById(R.id.e_broker_img_button));
            }
        }
        else {
            // Type 0 keeps the image view, drops the button, and shows the call icon with no
            // background; this branch needs the line container to exist.
            viewGroup3.removeView(viewGroup2.findViewById(R.id.e_broker_img_button));
            final ImageView imageView = (ImageView)viewGroup2.findViewById(R.id.e_broker_img_view);
            imageView.setBackgroundDrawable(null);
            imageView.setImageResource(R.drawable.tel_call);
        }
        return (View)viewGroup2;
    }
}
