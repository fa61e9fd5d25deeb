/*
 * On click, passes AppSettings.hasFlagBits() to checkExpired. When that passes, the handler
 * inflates a feature block, configures it with xgTypeRequests[0], sets its title and parent, and
 * installs it as the content block.
 */
package cn.galvizo.ui;

import android.view.View;
import android.view.ViewGroup;

import cn.galvizo.AppSettings;

import com.tencent.emoney.R;

final class ChooseStockBPointClickListener implements View.OnClickListener {
	final CBlockChooseStock stock;

	ChooseStockBPointClickListener(CBlockChooseStock stock) {
		this.stock = stock;
	}

	@Override
	public final void onClick(View paramView) {
		// A false result leaves the screen unchanged.
		if (stock
				.checkExpired(AppSettings.hasFlagBits())) {
			CBlockChooseStockFeature paramMenuItem = (CBlockChooseStockFeature) CBlockChooseStock
					.inflateBlock(R.layout.cstock_choosestock_feature);
			paramMenuItem
					.setRequestConfig(CBlockChooseStock.xgTypeRequests[0]);
			paramMenuItem.titleName = "当日出B点";
			paramMenuItem.parentBlock = stock;
			CBlockChooseStock.setContentBlock((ViewGroup) paramMenuItem);
		}
	}
}
