/*
 * Single-method callback interface whose implementers supply the perform() action.
 */
package cn.galvizo.ui;

public abstract interface OnDataChangedListener {
	public abstract void perform();
}
