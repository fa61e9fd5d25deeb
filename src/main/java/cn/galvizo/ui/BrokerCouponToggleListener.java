/*
 * Click handler for a broker row's button that deletes in two steps. The first click arms the row.
 * It sets this listener and the paired BrokerImageToggleListener to checked, swaps the drawables,
 * and records the broker's tag as true in the manager's extras map. A second click deletes the
 * broker. It removes the broker from the manager's orders, reloads and saves the parent
 * CBlockTelOrder when there is one, reloads the manager, shows a confirmation dialog, and drops
 * the tag from extras.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.emoney.R;

final class BrokerCouponToggleListener implements View.OnClickListener
{
    final CBlockTelOrderManager manager;
    /**
     * True from the arming click until a delete click, or until the paired image listener resets
     * it.
     */
    public boolean checked;
    public OrderItem broker;
    public ImageView image;
    protected LinearLayout layout;
    BrokerImageToggleListener toggleListener;
    
    public BrokerCouponToggleListener(final CBlockTelOrderManager manager, final LinearLayout layout, final OrderItem broker) {
        this.manager = manager;
        this.checked = false;
        this.broker = null;
        this.image = null;
        this.layout = null;
        this.toggleListener = null;
        this.layout = layout;
        if (layout != null) {
            this.image = (ImageView)layout.findViewById(R.id.e_broker_img_view);
        }
        this.broker = broker;
    }
    
    public final void setToggleListener(final BrokerImageToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }
    
    @Override
    public final void onClick(final View view) {
        if (!this.checked) {
            this.checked = true;
            if (this.image != null) {
                this.image.setBackgroundDrawable(this.manager.getResources().getDrawable(R.drawable.btn_circle));
                this.image.setImageResource(R.drawable.delete_jian);
            }
            if (this.toggleListener != null) {
                this.toggleListener.checked = true;
            }
            ((ImageView)view).setBackgroundDrawable(this.manager.getResources().getDrawable(R.drawable.delete_zxg));
            ((ImageView)view).setImageDrawable(null);
            if (this.broker != null) {
                this.manager.extras.put(this.broker.tag, true);
            }
        }
        else {
            this.manager.orders.remove(this.broker);
            if (this.manager.parentBlock != null && this.manager.parentBlock instanceof CBlockTelOrder) {
                final CBlockTelOrder cBlockTelOrder = (CBlockTelOrder)this.manager.parentBlock;
                cBlockTelOrder.onLoadData();
                cBlockTelOrder.saveBrokersToDb();
            }
            this.manager.onLoadData();
            this.manager.createDialog("删除券商成功", "确定");
            // Runs after both reloads, so the tag leaves extras only once the lists have been
            // rebuilt; broker must be non-null on this path.
            this.manager.extras.remove(this.broker.tag);
        }
    }
}
