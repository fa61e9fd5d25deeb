/*
 * Tab click listener: on click it passes the clicked view to the owner's selectTab, then calls
 * loadTab with the index fixed at construction.
 */
package cn.galvizo.ui;

import android.view.View;

final class IndexClickListener implements View.OnClickListener {
	private final int index;
    final CTencentBlockWeibo weibo;

    IndexClickListener(CTencentBlockWeibo weibo, int index) {
        this.weibo = weibo;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
    	this.weibo.selectTab(v);
        this.weibo.loadTab(this.index);
    }
}
