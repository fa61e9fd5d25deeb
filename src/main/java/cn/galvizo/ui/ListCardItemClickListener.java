/*
 * Row click handler that reads the code at the tapped position from a parallel array and opens the
 * matching block as content. Code 1 opens a CBlockCard and codes 201 to 205 open a CBlockMemo.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.emoney.R;

final class ListCardItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList list;
    private final short[] codes;

    ListCardItemClickListener(CBlockList list, short[] codes) {
        this.list = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes codes directly, so codes needs an entry for every row.
        if (this.codes[position] == (short) 1) {
            CBlockCard card = (CBlockCard) CBlockList.inflateBlock(R.layout.cstock_blockcard);
            card.setupCard(this.list, 1);
            CBlockList.setContentBlock(card);
            return;
        }
        // The five codes 201 through 205 share one path and are passed to setupMemo unchanged. Any
        // other code falls through and does nothing.
        if (this.codes[position] == (short) 201 || this.codes[position] == (short) 202 || this.codes[position] == (short) 203 || this.codes[position] == (short) 204 || this.codes[position] == (short) 205) {
            CBlockMemo memo = (CBlockMemo) CBlockList.inflateBlock(R.layout.cstock_memo);
            memo.setupMemo(this.list, this.codes[position], 0, "");
            CBlockList.setContentBlock(memo);
        }
    }
}
