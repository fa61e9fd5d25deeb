/*
 * On click, closes the popup menu, builds a new CBlockSetParam and an AlertDialog around it,
 * stores both on the pager, and shows the dialog.
 */
package cn.galvizo.ui;

import android.view.View;

import android.app.AlertDialog;

import cn.galvizo.AppSettings;

/**
 * Opens the indicator parameter dialog for the K-line's current indicator.
 */
final class PageSetParamListener implements View.OnClickListener {
	final CBlockPager pager;

	PageSetParamListener(CBlockPager pager) {
		this.pager = pager;
	}

	@Override
	public final void onClick(View view) {
		CBlockPager.dismissPopup();
		// Each click makes a new block and dialog, replacing the pager's earlier ones.
		this.pager.setParamBlock = new CBlockSetParam(this.pager.getContext());
		this.pager.setParamBlock.setBackgroundColor(AppSettings.upColor);
		this.pager.setParamDialog = new AlertDialog.Builder(this.pager.getContext())
				.setTitle("设置指标参数　　")
				.setView(this.pager.setParamBlock)
				.create();
		// The dialog is handed over only after it exists, because the block had to be built first
		// to serve as the dialog's view.
		this.pager.setParamBlock.setupParams((short) AppSettings.alertType, this.pager.setParamDialog);
		this.pager.setParamDialog.setCancelable(true);
		this.pager.setParamDialog.show();
	}
}
