/*
 * On click, passes AppSettings.isPremiumAccount() to checkExpired. When that passes, the handler
 * inflates a feature block, configures it with xgTypeRequests[2], sets its title and parent, and
 * installs it as the content block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class ChooseStockFundUpClickListener implements View.OnClickListener {
	final CBlockChooseStock stock;

	ChooseStockFundUpClickListener(CBlockChooseStock stock) {
		this.stock= stock;
	}

	@Override
	public final void onClick(View paramView) {
		// A false result leaves the screen unchanged.
		if (stock
				.checkExpired(AppSettings.isPremiumAccount())) {
			CBlockChooseStockFeature localMenuItem = (CBlockChooseStockFeature) CBlockChooseStock
					.inflateBlock(R.layout.cstock_choosestock_feature);
			localMenuItem
					.setRequestConfig(CBlockChooseStock.xgTypeRequests[2]);
			localMenuItem.titleName = "资金上穿";
			localMenuItem.parentBlock = stock;
			CBlockChooseStock.setContentBlock((ViewGroup) localMenuItem);
		}
	}
}
