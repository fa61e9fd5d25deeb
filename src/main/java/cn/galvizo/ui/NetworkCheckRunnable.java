/*
 * Runs after a network request. It closes any progress dialog and, when the activity reports that
 * the mobile network check failed, shows a connection warning.
 */
package cn.galvizo.ui;

final class NetworkCheckRunnable
implements Runnable
{
final CBlock owner;

NetworkCheckRunnable(CBlock owner)
{
this.owner = owner;
}

@Override
public final void run()
{
if (this.owner.progressDialog != null)
this.owner.progressDialog.cancel();
// The warning appears only when an activity exists and checkMobileNetwork returns false.
if ((this.owner.getStockActivity() != null) && (!this.owner.getStockActivity().checkMobileNetwork()))
this.owner.getStockActivity().showMessage("您的网络好像不畅通，请检查网络是否正常连接或尝试其它连接方式。");
}
}
