/*
 * Callback invoked by LoadMoreClickListener when a footer click starts loading more items.
 */
package cn.galvizo.ctrl;

public abstract interface LoadMoreCallback
{
  public abstract void onLoadMore();
}
