/*
 * Runnable that dismisses the DPTJ dialog and re-shows the block, then bumps the static counter
 * flags[0] while it is below defaults[0]. Only a nonzero sessionCode also shows dialog 101 with
 * the last error.
 */
package cn.galvizo.ui;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;

final class DptjRequestRunnable implements Runnable
{
  final CBlockDPTJ dptj;
  private final short type;
  private final String text;

  DptjRequestRunnable(CBlockDPTJ paramCBlockDPTJ, short paramShort, String paramString)
  {
    this.dptj = paramCBlockDPTJ;
    this.type = paramShort;
    this.text = paramString;
  }
  
  @Override
  public final void run()
  {
    if (this.dptj.dialog != null) {
      this.dptj.dialog.dismiss();
    }
    this.dptj.onShow();
    if (AppSettings.sessionCode != 0)
    {
      // Both branches share the same count; for example, with defaults[0] of 2 the first two runs
      // raise flags[0] to 2 and later runs change nothing.
      if (CBlockDPTJ.flags[0] < CBlockDPTJ.defaults[0])
      {
        CBlockDPTJ.flags[0] += 1;
        CBlock block = this.dptj.parentBlock;
        this.dptj.showDialog(101, this.dptj.lastError, this.type, this.text);
      } 
    }
    else if (CBlockDPTJ.flags[0] < CBlockDPTJ.defaults[0])
    {
      CBlockDPTJ.flags[0] += 1;
      CBlock block = BlockNavigator.instance.currentBlock;
    }
  }
}
