/*
 * Toggles the check mark of one search result row: flips the item's checked flag and the view's
 * selected state, then redraws the row's radio image.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.tencent.emoney.R;

final class SearchCheckClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;
    /**
     * Index into search.items, captured when the row was bound by SearchResultAdapter.
     */
    private final int position;
    private final ImageView checkImage;

    SearchCheckClickListener(SearchResultAdapter adapter, int pos, ImageView img) {
        this.adapter = adapter;
        position = pos;
        checkImage = img;
    }

    @Override public final void onClick(View v) {
        // 已在自选股中的股票不能勾选
        if (adapter.search.items[position] != null && !adapter.search.checkInWatchlist(adapter.search.items[position].id)) {
            adapter.search.items[position].checked = !adapter.search.items[position].checked;
            // The view's selected state is kept equal to the item's flag after each flip.
            v.setSelected(adapter.search.items[position].checked);
        }

        // The image is redrawn from the flag on every click, so a row that was not toggled still
        // shows its current state; checked selects btn_radio_on, otherwise btn_radio_off.
        int resId = R.drawable.btn_radio_off;
        if (adapter.search.items[position].checked) {
            resId = R.drawable.btn_radio_on;
        }
        checkImage.setBackgroundDrawable(adapter.search.getResources().getDrawable(resId));
    }
}
