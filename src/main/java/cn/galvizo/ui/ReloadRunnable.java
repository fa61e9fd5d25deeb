/*
 * Runnable that runs CBlock's firstAction and then secondAction on the navigator's current block,
 * not on its stored owner, only when both exist.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;

final class ReloadRunnable
  implements Runnable
{
  final CBlock owner;

  ReloadRunnable(CBlock block)
  {
    this.owner = block;
  }

  @Override
  public final void run()
  {
    if ((BlockNavigator.instance != null) && (BlockNavigator.instance.currentBlock != null))
    {
      BlockNavigator.instance.currentBlock.runAction(CBlock.firstAction);
      BlockNavigator.instance.currentBlock.runAction(CBlock.secondAction);
    }
  }
}
