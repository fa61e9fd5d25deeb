/*
 * Single action returning a boolean; TableScrollTask implements it and returns true.
 */
package cn.galvizo.ctrl;

public abstract interface ScrollAction
{
  public abstract boolean doScroll();
}
