/*
 * Handles the recommend tab: with no session it shows an explanation dialog; otherwise it inflates
 * a fresh recommend page that shares this block's parent, shows it, loads its data and marks the
 * clicked tab as selected.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class RecommendTabClickListener implements
		android.view.View.OnClickListener {

	final CBlockRecommend recommend;

	RecommendTabClickListener(CBlockRecommend recommend) {
		this.recommend = recommend;
	}

	@Override
	public final void onClick(View view) {
		// 未注册时只显示功能说明
		if (AppSettings.sessionCode == 0) {
			// Explanation text shown in place of the page when sessionCode is 0.
			String s = "通过推荐好友功能，您可将软件推荐给好友使用，被推荐者注册并登陆后，可获积分奖励。"
					+ "\n推荐的朋友越多，使用的次数越多，获得的积分也就越多！"
					+ "积分还能在示例财经网站上兑换各类奖品，使用本功能需先进行注册。";
			recommend.showDialog(1, s, (short) 1, "");
		} else {
			// A new CBlockRecommend is created on every click; the old block's subTitleBar, not
			// the new page's, receives the selection.
			ViewGroup viewgroup = (ViewGroup) CBlockRecommend
					.inflateBlock(R.layout.cstock_recommend);
			CBlockRecommend recommendPage = (CBlockRecommend) viewgroup;
			recommendPage.parentBlock = recommend.parentBlock;
			CBlockRecommend.setContentBlock(viewgroup);
			// Loading starts only after the new page has become the content block.
			recommendPage.onLoadData();
			recommend.subTitleBar.selectItem(view);
		}
	}
}
