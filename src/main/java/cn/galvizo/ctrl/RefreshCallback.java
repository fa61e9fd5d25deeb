/*
 * Callback with a single no-argument onRefresh method.
 */
package cn.galvizo.ctrl;

public abstract interface RefreshCallback
{
  public abstract void onRefresh();
}
