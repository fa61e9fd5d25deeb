/*
 * On click, passes AppSettings.hasFlagBits() to checkExpired. When that passes, the handler
 * inflates a feature block, configures it with xgTypeRequests[1], sets its title and parent, and
 * installs it as the content block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class ChooseStockSPointClickListener implements View.OnClickListener {
	final CBlockChooseStock stock;

	ChooseStockSPointClickListener(CBlockChooseStock stock) {
		this.stock=stock;
	}

	@Override
	public final void onClick(View paramView) {
		// A false result leaves the screen unchanged.
		if (stock
				.checkExpired(AppSettings.hasFlagBits())) {
			CBlockChooseStockFeature localMenuItem = (CBlockChooseStockFeature) CBlockChooseStock
					.inflateBlock(R.layout.cstock_choosestock_feature);
			localMenuItem
					.setRequestConfig(CBlockChooseStock.xgTypeRequests[1]);
			localMenuItem.titleName = "当日发出S点";
			localMenuItem.parentBlock = stock;
			CBlockChooseStock.setContentBlock((ViewGroup) localMenuItem);
		}
	}
}
