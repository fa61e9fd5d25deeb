/*
 * Deferred click: when run, performs a click on the given layout, and does nothing if the layout
 * is null.
 */
package cn.galvizo.ui;

import android.widget.LinearLayout;

final class PerformClickRunnable implements Runnable {
	final ToggleClickListener parent;
	private final LinearLayout layout;

	PerformClickRunnable(ToggleClickListener parent, LinearLayout layout) {
		this.parent = parent;
		this.layout = layout;
	}

	@Override
	public final void run() {
		if (layout != null)
			layout.performClick();
	}
}
