/*
 * Footer click that loads the next page of a CBlockImageInfo list, using the isHaveNextPage value
 * from infoMap.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.Toast;

import cn.galvizo.BlockItem;
import cn.galvizo.ctrl.PullToRefreshListView;

final class LoadNextPageClickListener implements View.OnClickListener {
	LoadNextPageClickListener(CBlockImageInfo info) {
		this.info = info;
	}

	public final void onClick(View view) {
		((PullToRefreshListView)this.info.listView).prepareLoadMore();
		String nextPage = (String)this.info.infoMap.get("isHaveNextPage");
		// A usable value is longer than one character and does not start with "null". The current
		// item then becomes lastInfo and is replaced by a same-named item built with that value.
		// Otherwise the footer is removed and a short toast says this is the last page.
		if (nextPage != null && nextPage.length() > 1 && !nextPage.startsWith("null")) {
			this.info.lastInfo = this.info.currentInfo;
			this.info.currentInfo = new BlockItem(this.info.currentInfo.getName(), nextPage);
			this.info.isRefreshing = true;
			this.info.showLoading();
		} else {
			this.info.listView.removeFooterView(this.info.footerView);
			Toast.makeText(this.info.getContext(), "sorry,已经是第最后一页了。", 0).show();
		}

	}

	final CBlockImageInfo info;
}
