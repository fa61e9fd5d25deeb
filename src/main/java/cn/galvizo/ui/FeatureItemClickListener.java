/*
 * Opens a single-stock view for a tapped list row. The row's first RowCell in cachedNews supplies
 * the id and text for a new StockInfo.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.RowCell;
import cn.galvizo.StockInfo;

import java.util.List;

final class FeatureItemClickListener implements AdapterView.OnItemClickListener {
	final CBlockChooseStockFeature feature;
	private final List cachedNews;

	FeatureItemClickListener(CBlockChooseStockFeature owner, List paramList) {
		this.feature = owner;
		this.cachedNews = paramList;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The first list row is a header, so positions are shifted by one.
		int i = paramInt -1;
		// Position 0 is clamped to row 0, so tapping the header opens the first row, while
		// position 3 reads row 2. An empty cachedNews throws.
		if (i < 0)
			i = 0;
		List localList = (List) this.cachedNews.get(i);
		int j = ((RowCell) localList.get(0)).getId();
		String str = ((RowCell) localList.get(0)).getText();
		this.feature.openGoodSetsSingle(new StockInfo(j, str));
	}
}
