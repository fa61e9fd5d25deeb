package cn.galvizo.ui.system;

import android.widget.TextView;

import com.tencent.emoney.R;

final class RechargeErrorRunnable implements Runnable
{
	private final boolean success;
	private final String message;
	final CBlockSystemRecharge rechargeBlock;

	RechargeErrorRunnable(CBlockSystemRecharge cblocksystemrecharge,boolean flag, String s)
	{
		rechargeBlock = cblocksystemrecharge;
		success = flag;
		message = s;
	}

	/**
	 * Closes any progress dialog first. When the flag is true the message goes to the result page,
	 * otherwise into the inline error text.
	 */
	@Override
	public final void run()
	{
		if(rechargeBlock.progressDialog != null)
		{
			rechargeBlock.progressDialog.dismiss();
		}
		if(success)
		{
			CBlockSystemRecharge.access$300(rechargeBlock, message);
		}else
		{
			((TextView)rechargeBlock.findViewSafe(R.id.system_recharge_error)).setText(message);
		}
	}
}
