/*
 * Touch listener for a whole ranking row. On finger-up it sets both the stock area and the cell
 * area to the bluebg5 background. It then passes the event to the touched view's own handling, so
 * the row click still fires.
 */
package cn.galvizo.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.emoney.R;

final class StockRankRowTouchListener implements View.OnTouchListener {
	StockRankRowTouchListener(StockRankListAdapter adapter, View itemView) {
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

		return view.onTouchEvent(event);
	}

	final StockRankListAdapter adapter;
	private final View itemView;
}
