/*
 * Callback that takes a single int index through onIndexChanged.
 */
package cn.galvizo.ctrl;

public abstract interface IndexListener
{
  public abstract void onIndexChanged(int paramInt);
}
