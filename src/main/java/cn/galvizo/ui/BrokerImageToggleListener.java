/*
 * Click handler for a broker row's image that cancels a delete armed by the paired
 * BrokerCouponToggleListener. Every click drops the broker's tag from the manager's extras. Only
 * when the row is armed does it also clear the clicked view's drawables, reset both checked flags,
 * and put the minus icon back on the button image.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.tencent.emoney.R;

final class BrokerImageToggleListener implements View.OnClickListener
{
    final CBlockTelOrderManager manager;
    public boolean checked;
    BrokerCouponToggleListener couponListener;
    ImageView image;
    public OrderItem broker;
    
    public BrokerImageToggleListener(final CBlockTelOrderManager manager, final ImageView image, final BrokerCouponToggleListener couponListener, final OrderItem broker) {
        this.manager = manager;
        this.checked = false;
        this.couponListener = null;
        this.image = null;
        this.broker = null;
        this.image = image;
        this.couponListener = couponListener;
        this.broker = broker;
    }
    
    @Override
    public final void onClick(final View view) {
        // Runs even when the row is not armed, so a click here never leaves the tag in extras.
        this.manager.extras.remove(this.broker.tag);
        if (this.checked) {
            this.checked = false;
            view.setBackgroundDrawable(null);
            if (view instanceof ImageView) {
                ((ImageView)view).setImageDrawable(null);
            }
            this.couponListener.checked = false;
            this.image.setBackgroundDrawable(this.manager.getResources().getDrawable(R.drawable.btn_circle));
            this.image.setImageResource(R.drawable.ic_btn_round_minus);
        }
    }
}
