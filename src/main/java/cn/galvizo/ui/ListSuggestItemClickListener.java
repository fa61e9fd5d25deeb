/*
 * Row click handler that acts on the tapped code. Code 1 opens a CBlockSuggest under the list,
 * code 2 opens a recommend menu in a new CBlockList, and other codes do nothing.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.system.CBlockSuggest;

import com.tencent.emoney.R;

final class ListSuggestItemClickListener implements AdapterView.OnItemClickListener {
    final CBlockList list;
    private final short[] codes;

    ListSuggestItemClickListener(CBlockList list, short[] codes) {
        this.list = list;
        this.codes = codes;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        if (this.codes[position] == (short) 1) {
            CBlockSuggest suggest = (CBlockSuggest) CBlockList.inflateBlock(R.layout.cstock_suggest);
            suggest.setParentBlock(this.list);
            CBlockList.setContentBlock(suggest);
        } else if (this.codes[position] == (short) 2) {
            // When sessionCode is 0, code 2 shows a dialog explaining that the feature needs
            // registration and returns before any block is built.
            if (AppSettings.sessionCode == 0) {
                this.list.showDialog(1, "通过推荐好友功能，您可将软件推荐给好友使用，被推荐者注册并登陆后，可获积分奖励。\n推荐的朋友越多，使用的次数越多，获得的积分也就越多！积分还能在腾讯操盘手网站上兑换各类奖品，使用本功能需先进行注册。", (short) 1, "");
                return;
            }
            // The new CBlockList gets this list as parent, the upColor background, the recommend
            // menu and the xlhkp sub-title before it becomes the content.
            CBlockList recommend = (CBlockList) CBlockList.inflateBlock(R.layout.cstock_dlist);
            recommend.parentBlock = this.list;
            recommend.setBackgroundColor(AppSettings.upColor);
            recommend.showRecommendMenu();
            recommend.showSubTitle(R.drawable.xlhkp);
            CBlockList.setContentBlock(recommend);
        }
    }
}
