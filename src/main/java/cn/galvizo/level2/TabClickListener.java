/*
 * Click listener bound to one tab of a TabWidget, holding the widget and the tab index passed at
 * construction.
 */
package cn.galvizo.level2;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	private final int index;

	final TabWidget widget;
	
	TabClickListener(TabWidget widget, int i) {
		this.widget = widget;
		this.index = i;
	}
	
	@Override
	public final void onClick(View v) {

	  CStockMarker marker = widget.marker;
	  int tab = index;

	}
}
