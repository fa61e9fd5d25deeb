/*
 * Runnable that shows a one-button dialog through the award block's dialogBlock, with a fixed
 * title and the stored message.
 */
package cn.galvizo.ui;

final class ChangeAwardTipRunnable implements Runnable
{
  final CBlockChangeAward award;
  private final String message;
  
  ChangeAwardTipRunnable(CBlockChangeAward paramCBlockChangeAward, String paramString)
  {
    this.award = paramCBlockChangeAward;
    this.message = paramString;
  }
  
  @Override
  public final void run()
  {
    this.award.dialogBlock.createDialog("温馨提示", this.message, "确定");
  }
}
