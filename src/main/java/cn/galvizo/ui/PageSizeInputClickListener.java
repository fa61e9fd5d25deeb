/*
 * Checks the row count typed into the edit box. Empty text, text that is not a number, and values
 * outside 6 to 999 show a toast and leave the dialog open. A valid value is stored in
 * AppSettings.maxRows, user data is saved and the dialog closes.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.ymEditBox;
import cn.galvizo.level2.CStock;

final class PageSizeInputClickListener implements View.OnClickListener {

	final CBlockList list;
	private final ymEditBox box;
	private final AlertDialog dialog;
	
	PageSizeInputClickListener(CBlockList list, ymEditBox box, AlertDialog dlg) {
		this.list = list;
		this.box = box;
		this.dialog = dlg;
	}

	@Override
	public final void onClick(View arg0) {
		String strcount = box.getEditText().getText().toString();
		int count = 0;
		// Empty text returns right away with the range prompt, so no parsing is tried.
		if (strcount == null || strcount.equals(""))
		{
			Toast.makeText(list.getContext(), "请输入6~999以内的数字", 1).show();
			return;
		}
		try
		{
			// Text that is not a number, or is too large for an int, throws here; count then
			// becomes 0 and the below-6 toast follows.
			count = Integer.valueOf(strcount);
		}
		catch (Exception e)
		{
			Toast.makeText(list.getContext(), "请输入6~999以内的数字", 1);
			count = 0;
		}
		// Both bounds are inclusive. For example, "5" shows the below-6 toast and returns, "1000"
		// shows the above-999 toast, and "120" is stored as maxRows.
		if (count < 6 || count > 999)
		{
			if (count < 6)
			{
				Toast.makeText(list.getContext(), "您输入的数字小于6", 0).show();
			}
			else if (count > 999)
			{
				Toast.makeText(list.getContext(), "您输入的数字大于999", 0).show();
			}
			else
			{
				Toast.makeText(CStock.current, "请输入6~999以内的数字", 1).show();
			}
			return;
		}
		else
		{
			AppSettings.maxRows = count;
			list.getStockActivity().saveUserData();
			dialog.dismiss();
		}
	}

}
