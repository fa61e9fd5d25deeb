/*
 * Callback that receives the position of a selected row; the table click listeners pass item
 * positions to it.
 */
package cn.galvizo.ctrl;

public abstract interface RowSelectListener
{
  public abstract void onRowSelected(int paramInt);
}
