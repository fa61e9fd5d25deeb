/*
 * Runs when the grid's popup closes. It puts the down-arrow icon back on the anchor's right side
 * and dismisses the grid's stored popupWindow.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.emoney.R;

final class GridPopupDismissListener implements PopupWindow.OnDismissListener {
	final CBlockGrid grid;
	private final View anchor;
	GridPopupDismissListener(final CBlockGrid grid1, final View anchor1) {
		grid = grid1;
		anchor = anchor1;
	}
	@Override
	public final void onDismiss() {
		// An anchor that is not a TextView keeps its icons.
		TextView anchor2 = (anchor instanceof TextView) ? (TextView)anchor : null;
		if(anchor2 != null)	{
			anchor2.setCompoundDrawablesWithIntrinsicBounds(null, null, grid.getResources().getDrawable(R.drawable.tv_menu_arrow_down), null);
		}
				
		// A null popupWindow is skipped.
		if(grid.popupWindow != null) {
			grid.popupWindow.dismiss();
		}
	}
}
