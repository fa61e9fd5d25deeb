/*
 * Package-private interface with no methods; it is the type that YMStrongScrollView.addListener
 * accepts.
 */
package cn.galvizo.ctrl;

abstract interface ScrollObserver
{
}
