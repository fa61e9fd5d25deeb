/*
 * Declares a single no-argument refresh call for any class to implement.
 */
package cn.galvizo.ui;

public interface Refreshable
{

    public abstract void refresh();
}
