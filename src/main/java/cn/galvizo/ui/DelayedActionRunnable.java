/*
 * Runnable holding a title, content and type; when run, it reads the navigator's current block and
 * those values, then calls CBlock's static onNoop2 hook.
 */
package cn.galvizo.ui;

import cn.galvizo.BlockNavigator;

final class DelayedActionRunnable
  implements Runnable
{
  private final String title;
  private final String content;
  private final int type;

  DelayedActionRunnable(String title, String content, int type)
  {
    this.title = title;
    this.content = content;
    this.type = type;
  }

  @Override
  public final void run()
  {
    CBlock current = BlockNavigator.instance.currentBlock;
    String title = this.title;
    String content = this.content;
    int type = this.type;
    CBlock.onNoop2();
  }
}
