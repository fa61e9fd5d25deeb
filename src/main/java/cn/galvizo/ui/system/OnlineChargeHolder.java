/*
 * Keeps a CBlockOnlineCharge reference and a Handler bound to the Looper of the constructing
 * thread.
 */
package cn.galvizo.ui.system;

import android.os.Handler;

final class OnlineChargeHolder
{

	private final Handler handler;
	final CBlockOnlineCharge chargeBlock;

	OnlineChargeHolder(CBlockOnlineCharge cblockonlinecharge)
	{
		handler = new Handler();
		chargeBlock = cblockonlinecharge;
	}

}
