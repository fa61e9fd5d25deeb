package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.StockInfo;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

    final CBlockSearch search;

    SearchItemClickListener(CBlockSearch search) {
        this.search = search;
    }

    @Override public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        // The selection handler runs before either branch on every tap.
        CBlockSearch.onItemSelected(search, view, position);
        if (!search.multiSelect) {
            search.lastClicked = position;
            StockInfo stockinfo = null;
            // A null entry at the tapped position opens nothing.
            if (search.items[position] != null) {
                stockinfo = new StockInfo(search.items[position].code, search.items[position].name);
            }
            if (stockinfo != null) {
                search.openStock(stockinfo);
            }
        } else {
            // In multi-select mode a tap records the index and reloads the list instead of opening
            // a stock.
            search.checkedIndex = position;
            search.onLoadData();
        }
    }
}
