/*
 * Posted by the increase listener. It reloads the owning text block so the new font size level
 * takes effect.
 */
package cn.galvizo.ui;

final class IncreaseRunnable
implements Runnable
{
final IncreaseClickListener owner;

IncreaseRunnable(IncreaseClickListener increaseClickListener)
{
	super();
  this.owner = increaseClickListener;
}

@Override
public final void run()
{
  this.owner.owner.onLoadData();
}
}
