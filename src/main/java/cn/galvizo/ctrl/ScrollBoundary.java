/*
 * Two boolean queries asking whether something scrollable is at its start or at its end.
 */
package cn.galvizo.ctrl;

public abstract interface ScrollBoundary
{
  public abstract boolean isAtStart();

  public abstract boolean isAtEnd();
}
