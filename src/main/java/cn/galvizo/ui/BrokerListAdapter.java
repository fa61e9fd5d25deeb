/*
 * Adapter that binds each broker map in the list to a row showing the broker's tag and phone. It
 * wires the row's image and button to a newly made pair of toggle listeners that share one
 * OrderItem. Armed-delete state is kept in the manager's extras map rather than in the views.
 * getView therefore replays it: when extras holds true for the tag, it clicks the button to re-arm
 * the row.
 */
package cn.galvizo.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

import java.util.HashMap;
import java.util.List;

public final class BrokerListAdapter extends SimpleAdapter
{
    protected int gravity;
    protected int secondaryColor;
    protected List list;
    final CBlockTelOrderManager manager;
    
    public BrokerListAdapter(final CBlockTelOrderManager manager, final Context context, final List list, final String[] from, final int[] to) {
        super(context, (List)list, R.layout.cbroker_list, from, to);
        this.manager = manager;
        this.gravity = 17;
        this.secondaryColor = AppSettings.flatColor;
        this.list = null;
        this.list = list;
    }
    
    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        final Context context = this.manager.getContext();
        View rowView = view;
        // When the context is an Activity, a new row is inflated on every call, so no recycled row
        // keeps listeners from an earlier binding; otherwise the passed view is used unchanged.
        if (context instanceof Activity) {
            rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.cbroker_list, viewGroup, false);
        }
        if (rowView instanceof LinearLayout) {
            final LinearLayout linearLayout = (LinearLayout)rowView;
            HashMap hashMap = null;
            // A null list, or a position past its end, leaves the row unbound and returns it as
            // is.
            if (this.list != null && this.list.size() > position) {
                hashMap = (HashMap)this.list.get(position);
            }
            if (hashMap != null) {
                // Each map must hold its OrderItem under "broker_obj"; tag and phone are trimmed
                // before they are shown.
                final OrderItem order = (OrderItem)hashMap.get("broker_obj");
                final TextView textView = (TextView)linearLayout.findViewById(R.id.r_row1);
                textView.setTextColor(AppSettings.ma5Color);
                textView.setTextSize(AppSettings.lineHeight);
                textView.setText((CharSequence)order.tag.trim());
                final TextView textView2 = (TextView)linearLayout.findViewById(R.id.r_row2);
                textView2.setTextColor(AppSettings.flatColor);
                textView2.setTextSize(AppSettings.lineHeight - 3);
                textView2.setText((CharSequence)order.phone.trim());
                final ImageView imageView = (ImageView)linearLayout.findViewById(R.id.e_broker_img_view);
                // Width comes from the manager's icon size; -2 is WRAP_CONTENT for the height.
                imageView.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(CBlockTelOrderManager.getIconSize(this.manager.getContext()), -2));
                imageView.setClickable(true);
                final ImageView imageView2 = (ImageView)linearLayout.findViewById(R.id.e_broker_img_button);
                imageView2.setClickable(true);
                final BrokerCouponToggleListener couponToggleListener = new BrokerCouponToggleListener(this.manager, linearLayout, order);
                final BrokerImageToggleListener imageToggleListener = new BrokerImageToggleListener(this.manager, imageView2, couponToggleListener, order);
                // The two listeners reference each other so that either one can reset the other's
                // checked flag.
                couponToggleListener.setToggleListener(imageToggleListener);
                if (imageView != null) {
                    imageView.setOnClickListener((View.OnClickListener)imageToggleListener);
                }
                if (imageView2 != null) {
                    imageView2.setOnClickListener((View.OnClickListener)couponToggleListener);
                    if (order != null && this.manager.extras.containsKey(order.tag) && (Boolean)this.manager.extras.get(order.tag)) {
                        // Because the new listener starts unchecked, performClick takes its arming
                        // branch, which re-arms the row and writes true to extras again.
                        imageView2.performClick();
                    }
                }
            }
        }
        return rowView;
    }
}
