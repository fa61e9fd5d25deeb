/*
 * Handles a tap on a broker in the order list, and the owner's orderType decides what follows.
 * Type 0 offers a phone call. Types 2405 and 2505 reconfigure the same block one level deeper and
 * hide it. Type 2605 adds the broker to the parent manager. Type 2703 opens the entry's phone
 * field as a link.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.level2.CStock;

public final class OrderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final CBlockTelOrder owner;

  protected OrderItemClickListener(CBlockTelOrder owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Positions outside the brokers vector are ignored, as are null entries.
    if ((position >= 0) && (position < this.owner.brokers.size()))
    {
      OrderItem item = (OrderItem)this.owner.brokers.elementAt(position);
      if (item != null)
      {
        // Asks for confirmation first. The positive button dials through CallDialogClickListener,
        // and the negative button only cancels.
        if (this.owner.orderType == 0)
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getContext());
          builder.setMessage("您可以拨打 " + item.phone.trim() + " 在该营业部进行电话委托。").setCancelable(false).setPositiveButton("拨打", new CallDialogClickListener(this, item)).setNegativeButton("取消", new DialogCancelClickListener(this));
          AlertDialog dialog = builder.create();
          dialog.show();
        }
        else if (this.owner.orderType == 2405)
        {
          // Moves to the next level, type 2505, with the tapped tag as the first key. Clearing
          // memo and isLoaded makes the next show load fresh data.
          this.owner.configure(this.owner.parentBlock, (short)2505, item.tag, null);
          this.owner.memo = "";
          this.owner.isLoaded = false;
          this.owner.onHide();
        }
        else if (this.owner.orderType == 2505)
        {
          // Moves to type 2605 and keeps the account chosen at the previous level alongside the
          // tapped tag.
          this.owner.configure(this.owner.parentBlock, (short)2605, this.owner.account, item.tag);
          this.owner.isLoaded = false;
          this.owner.memo = "";
          this.owner.onHide();
        }
        else if (this.owner.orderType == 2605)
        {
          // Combines the two levels into one key, so an account "A1" with a tag "B2" becomes
          // "A1-B2". This changes the tag on the stored item itself.
          item.tag = (this.owner.account + "-" + item.tag);
          this.owner.memo = "";
          if ((this.owner.parentBlock instanceof CBlockTelOrderManager))
          {
            // A result of 0 reports success and 1 reports a duplicate. Any other result shows no
            // dialog.
            int result = ((CBlockTelOrderManager)this.owner.parentBlock).addOrder(item);
            if (result == 0)
              this.owner.parentBlock.createDialog("添加券商成功", "确定");
            else if (result == 1)
              this.owner.parentBlock.createDialog("不能重复添加", "确定");
          }
          if (this.owner.alertDialog != null)
            this.owner.alertDialog.dismiss();
        }
        else if (this.owner.orderType == 2703)
        {
          // Here the phone field holds a URI, and it is opened with a VIEW intent through
          // CStock.current. Nothing happens when CStock.current is null.
          Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(item.phone));
          if (CStock.current != null)
            CStock.current.startActivity(intent);
        }
      }
    }
  }
}
