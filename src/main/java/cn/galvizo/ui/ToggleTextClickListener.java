/*
 * Switches a label between two texts, sets the stock entry's rightsMode to match, then reloads the
 * chart in the current landscape block. A label showing firstText changes to secondText with
 * rightsMode 0; a label showing secondText changes back with rightsMode 2.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.StockInfo;

final class ToggleTextClickListener implements View.OnClickListener {
    private final TextView textView;
    private final String firstText;
    private final String secondText;
    private final StockInfo entry;
    final CBlockGoodContentLand contentLand;

    ToggleTextClickListener(CBlockGoodContentLand CBlockGoodContentLand, TextView textView,
            String firstText, String secondText, StockInfo entry) {
        this.contentLand = CBlockGoodContentLand;
        this.textView = textView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        String text = this.textView.getText().toString();
        CBlockPicHis picHis = null;
        ViewGroup blockContainer = this.contentLand.getCurrentBlock();
        // loaded is cleared whenever the current block is a CBlockPicHis, even if the label
        // matches neither text and nothing else changes.
        if (blockContainer instanceof CBlockPicHis) {
            picHis = (CBlockPicHis) blockContainer;
            picHis.loaded = false;
        }
        // The label's current text decides the step, so the label must show one of the two texts
        // or the click has no further effect.
        if (text.equals(this.firstText)) {
            this.textView.setText(this.secondText);
            this.entry.rightsMode = 0;
            if (picHis != null) {
                picHis.setStockInfo(this.entry);
                picHis.onDataChanged();
                picHis.showLoading();
            }
        } else if (text.equals(this.secondText)) {
            this.textView.setText(this.firstText);
            this.entry.rightsMode = 2;
            if (picHis != null) {
                picHis.setStockInfo(this.entry);
                picHis.onDataChanged();
                picHis.showLoading();
            }
        }
    }
}
