/*
 * Hosts a price picture block (picCur, looked up by id) and a two-tab subtitle bar whose tabs read
 * "五档" and "盘口". Key, touch, loading and default-type requests are forwarded to picCur when it
 * exists. setupQuoteTitle rebuilds the tabs from the quote block's view mode, putting the selected
 * tab first. setStockInfo calls it and then blanks the "五档" label for funds, blocks and indexes.
 * stopChildren walks the view tree and stops every CBlock it reaches except CBlockQuote, whose
 * child groups are searched instead.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CSubTitleBar;

import com.tencent.emoney.R;

public class CBlockCurSets extends CBlockFlipperChild {

	protected CBlockPicCur picCur = null;
	/** 盘口，五档的标题栏 */
	protected CSubTitleBar subTitleBar = null;

	public CBlockCurSets(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBlockCurSets(Context context) {
		super(context);
	}

	@Override
	protected final void stopChildren(ViewGroup current) {
		if (current == null)
			return;
		// A CBlockQuote is not stopped itself, but its child view groups are still searched, so
		// blocks nested inside it are stopped. Recursion ends at the first other CBlock, so blocks
		// nested inside that one are left to it.
		if (current instanceof CBlock && !(current instanceof CBlockQuote)) {
			((CBlock) current).onStop();
		} else {
			int count = current.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = current.getChildAt(i);
				if (child instanceof ViewGroup) {
					stopChildren((ViewGroup) child);
				}
			}
		}
	}

	@Override
	protected final void setupViews() {
		// picCur may be missing from the layout, so every later use checks it for null.
		picCur = (CBlockPicCur) findViewSafe(R.id.gg_up_cur);
		if (picCur != null) {
			picCur.setBlock(parentBlock, false);
			picCur.loaded = false;
		}

		setupQuoteTitle();
	}

	@Override
	public final void setStockInfo(StockInfo s) {
		super.setStockInfo(s);
		setupQuoteTitle();
		// setupQuoteTitle puts "五档" first in detail mode and second otherwise, so checking index 1
		// and then index 0 finds it either way.
		TextView titleText = (TextView) subTitleBar.titleViews.get(1);
		int tag = s.code;
		if (titleText != null
				&& !titleText.getText().toString().equals("五档")) {
			// 第二个不是五档，取第一个
			titleText = (TextView) subTitleBar.titleViews.get(0);
		}

		// Returns unchanged if neither tab reads "五档".
		if (titleText != null && !titleText.getText().toString().equals("五档")) {
			// 两个都不是五档，直接返回
			return;
		} else {
			// A fund, block or index code gets an empty label; any other code keeps "五档".
			if (StockInfo.isFund(tag))
				titleText.setText("");
			else if (StockInfo.isBlock(tag))
				titleText.setText("");
			else if (StockInfo.isIndex(tag))
				titleText.setText("");
			else
				titleText.setText("五档");
		}
	}

	@Override
	public final int getDefaultType() {
		return picCur != null ? picCur.getDefaultType() : -1;
	}

	public final void setupQuoteTitle() {
		subTitleBar = (CSubTitleBar) findViewById(R.id.gg_up_quote_title);
		CBlockQuote quote = (CBlockQuote) findViewById(R.id.gg_up_quote);

		// Without a quote block, the main mode is assumed, which puts "盘口" first.
		final int mode = quote != null ? quote.viewMode
				: CBlockQuote.MODE_MAIN;
		// Clearing first keeps repeated calls from appending duplicate tabs.
		if (subTitleBar != null) {
			subTitleBar.clearItems();
		}
		if (subTitleBar != null) {
			subTitleBar.setMaxItems(5);
			// Tabs are only built once a stock is set; otherwise the bar stays empty.
			if (stockInfo != null) {

				TextView firstSub = null;
				TextView secondSub = null;
				// The first tab is the selected one, with selectedColor and the quote_title_select
				// drawable at its bottom. The second uses normalColor and 4 px bottom padding
				// instead.
				if (mode == CBlockQuote.MODE_DETAIL) {
					firstSub = createSubTitle("五档", 0, 0, 0,
							0, 0);
					firstSub.setTextSize(13);
					firstSub.setTextColor(selectedColor);
					firstSub.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, getResources().getDrawable(
									R.drawable.quote_title_select));
					subTitleBar.addItem(firstSub);

					subTitleBar.markSelected((View) firstSub);

					secondSub = createSubTitle("盘口", 0, 0,
							0, 0, 0);
					secondSub.setTextSize(13);
					secondSub.setTextColor(normalColor);
					secondSub.setPadding(0, 0, 0, 4);
					subTitleBar.addItem(secondSub);
				} else {
					firstSub = createSubTitle("盘口", 0, 0, 0,
							0, 0);
					firstSub.setTextSize(13);
					firstSub.setTextColor(selectedColor);
					firstSub.setCompoundDrawablesWithIntrinsicBounds(null, null,
							null, getResources().getDrawable(
									R.drawable.quote_title_select));
					subTitleBar.addItem(firstSub);

					subTitleBar.markSelected((View) firstSub);

					secondSub = createSubTitle("五档", 0, 0, 0,
							0, 0);
					secondSub.setTextSize(13);
					secondSub.setTextColor(normalColor);
					secondSub.setPadding(0, 0, 0, 4);
					subTitleBar.addItem(secondSub);
				}
				subTitleBar.updateLayout();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return picCur != null ? picCur.onKeyDown(keyCode, event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// picCur gets the touch first; the base view handles it only when picCur does not consume
		// it.
		boolean ret = (picCur != null ? picCur.onTouchEvent(event) : false);
		return ret ? true : super.onTouchEvent(event);
	}

	@Override
	public final void showLoading() {
		if (picCur != null) {
			picCur.showLoading();
		}
	}
}
