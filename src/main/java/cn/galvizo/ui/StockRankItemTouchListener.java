/*
 * Touch listener for a ranking row's cell area. On finger-up it sets both the stock area and the
 * cell area of the row to the bluebg5 background. It then passes the event on to the touched
 * view's own handling.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.emoney.R;

final class StockRankItemTouchListener implements View.OnTouchListener {
	StockRankItemTouchListener(StockRankListAdapter adapter, View itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		// Action 1 is MotionEvent.ACTION_UP.
		if (event.getAction() == 1) {
			LinearLayout stockLayout = (LinearLayout)this.itemView.findViewById(R.id.zixuan_item_stock);
			if (stockLayout != null) {
				stockLayout.setBackgroundDrawable(this.adapter.blockGrid.getResources().getDrawable(R.drawable.bluebg5));
			}

			LinearLayout contentLayout = (LinearLayout)this.itemView.findViewById(R.id.pm_item_content);
			if (contentLayout != null) {
				contentLayout.setBackgroundDrawable(this.adapter.blockGrid.getResources().getDrawable(R.drawable.bluebg5));
			}
		}

		// Returning the view's own result keeps normal press handling, so the row's click listener
		// still fires.
		return view.onTouchEvent(event);
	}

	final StockRankListAdapter adapter;
	private final View itemView;
}
