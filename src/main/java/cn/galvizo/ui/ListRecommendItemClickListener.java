/*
 * Row click handler that maps the tapped code to a block, each with the list as parent and set as
 * content: 1 opens CBlockRecommend, 206 a CBlockMemo and 3 a CBlockQueryAward. Any other code does
 * nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class ListRecommendItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList list;
    private final short[] codes;

    ListRecommendItemClickListener(CBlockList list, short[] codes) {
        this.list = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.codes[position] == 1) {
            // Code 1 depends on AppSettings.isSubscribed. When that flag is false, a dialog tells
            // the user to log in first and no block opens.
            if (AppSettings.isSubscribed) {
                CBlockRecommend recommend = (CBlockRecommend) CBlockList.inflateBlock(R.layout.cstock_recommend);
                recommend.parentBlock = this.list;
                // Here onLoadData runs before setContentBlock. The memo and award paths call no
                // load method here.
                recommend.onLoadData();
                CBlockList.setContentBlock(recommend);
            } else {
                this.list.createDialog("温馨提示", "您还没有登录，请登录后再试", "确定");
            }
        } else if (this.codes[position] == (short) 206) {
            CBlockMemo memo = (CBlockMemo) CBlockList.inflateBlock(R.layout.cstock_memo);
            memo.setupMemo(this.list, this.codes[position], 0, "");
            CBlockList.setContentBlock(memo);
        } else if (this.codes[position] == (short) 3) {
            CBlockQueryAward award = (CBlockQueryAward) CBlockList.inflateBlock(R.layout.cstock_queryaward);
            award.setParentBlock(this.list);
            CBlockList.setContentBlock(award);
        }
    }
}
