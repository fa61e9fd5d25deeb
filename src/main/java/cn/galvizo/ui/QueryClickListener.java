/*
 * Opens the award query page: builds it from the registry with a frame layout and the queryaward
 * content layout, gives it the navigator's current block as parent, and makes it the content
 * block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.BlockNavigator;

import com.tencent.emoney.R;

final class QueryClickListener implements View.OnClickListener {
    final CBlockRecommend recommend;

    QueryClickListener(CBlockRecommend recommend) {
        this.recommend = recommend;
    }

    @Override
    public final void onClick(View view) {
        ViewGroup g = (ViewGroup) CBlockRecommend.createViewFromRegistry(R.layout.cstock_frame_nomenuscroll, R.layout.cstock_queryaward);
        CBlockQueryAward model = (CBlockQueryAward) g;
        // The parent is read before setContentBlock switches pages, so it is the block that was
        // showing when the click happened.
        model.setParentBlock(BlockNavigator.instance.currentBlock);
        CBlockRecommend.setContentBlock(g);
    }
}
