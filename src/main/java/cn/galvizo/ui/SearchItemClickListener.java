/*
 * Handles a tap on a search result: toggles its selection, records the position, then either opens
 * that stock's goods view or, in add mode, reloads the search block.
 */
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
        CBlockSearch.toggleSelection(search, view, position);
        // Outside add mode the tapped stock is opened directly; a null item at that position opens
        // nothing but selectedIndex is still updated.
        if (!search.addMode) {
            search.selectedIndex = position;
            StockInfo stockinfo = null;
            if (search.items[position] != null) {
                stockinfo = new StockInfo(search.items[position].id, search.items[position].name);
            }
            if (stockinfo != null) {
                search.openGoodSetsSingle(stockinfo);
            }
        } else {
            // In add mode only the index is stored, and the block's onLoadData acts on it.
            search.selectedIndex = position;
            search.onLoadData();
        }
    }
}
