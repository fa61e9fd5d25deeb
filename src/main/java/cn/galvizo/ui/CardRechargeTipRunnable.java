/*
 * Runnable that dismisses the card's progress dialog if one exists, then shows a one-button dialog
 * with a fixed title and the message stored at construction.
 */
package cn.galvizo.ui;

final class CardRechargeTipRunnable implements Runnable
{
  final CBlockCard card;
  private final String message;
  
  CardRechargeTipRunnable(CBlockCard paramCBlockCard, String paramString)
  {
    this.card = paramCBlockCard;
    this.message = paramString;
  }
  
  @Override
  public final void run()
  {
    if (this.card.progressDialog != null) {
      this.card.progressDialog.dismiss();
    }
    this.card.createDialog("软件充值", this.message, "确定");
  }
}
