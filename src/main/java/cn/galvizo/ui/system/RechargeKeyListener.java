/*
 * Sends every key event on its view, with the block's keyBox, to the static
 * CBlockSystemRecharge.handleKeyForEditBox.
 */
package cn.galvizo.ui.system;

import android.view.KeyEvent;
import android.view.View;

//键盘监控
final class RechargeKeyListener implements View.OnKeyListener
{
	final CBlockSystemRecharge rechargeBlock;

	RechargeKeyListener(CBlockSystemRecharge cblocksystemrecharge)
	{
		rechargeBlock = cblocksystemrecharge;
	}

	@Override
	public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
	{
		CBlockSystemRecharge.handleKeyForEditBox(rechargeBlock.keyBox,paramInt,paramKeyEvent);
		// Returning true consumes each key, so the view's default key handling never sees it.
		return true;
	}

}
