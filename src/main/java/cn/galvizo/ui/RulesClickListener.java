/*
 * Opens a memo page: inflates cstock_memo, sets it up with the navigator's current block and the
 * fixed arguments 206, 0 and an empty string, and shows it as the content block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.BlockNavigator;

import com.tencent.emoney.R;

final class RulesClickListener implements View.OnClickListener {
    final CBlockRecommend recommend;

    RulesClickListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup g = (ViewGroup) CBlockRecommend.inflateBlock(R.layout.cstock_memo);
        CBlockMemo memo = (CBlockMemo) g;
        // The current block is read before setContentBlock replaces it, so the memo is tied to the
        // page it was opened from.
        CBlock curBlock = BlockNavigator.instance.currentBlock;
        memo.setupMemo(curBlock, 206, 0, "");
        CBlockRecommend.setContentBlock(g);
    }
}
