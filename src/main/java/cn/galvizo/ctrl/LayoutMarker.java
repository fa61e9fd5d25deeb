/*
 * Empty interface with no methods, usable only as a type tag.
 */
package cn.galvizo.ctrl;

public abstract interface LayoutMarker
{
}
