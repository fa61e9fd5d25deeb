/*
 * Handler that runs the feature block's onLoadData for what 0 and ignores any other what value.
 */
package cn.galvizo.ui;

import android.os.Handler;
import android.os.Message;

final class FeatureMessageHandler extends Handler {
	final CBlockChooseStockFeature feature;

	FeatureMessageHandler(CBlockChooseStockFeature owner) {
		this.feature = owner;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			this.feature.onLoadData();
		}

	}
}
