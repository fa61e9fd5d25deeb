/*
 * Single no-argument callback, implemented here by PageScrollListener and NoOpScrollListener.
 */
package cn.galvizo.ctrl;

public abstract interface ActionListener
{
  public abstract void onAction();
}
