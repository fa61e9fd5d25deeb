/*
 * Abstract block that owns a ViewFlipper of child pages plus a title bar, and pushes stock changes
 * and lifecycle calls down to the CBlocks inside those pages. Each propagate helper recurses
 * through view groups. Most stop at the first CBlock on a path, but pause and destroy also descend
 * into a CBlock's children. Subclasses supply prepareView and loadContent, and refreshAll2 runs
 * them before updateFlipper picks the shown page. currentBlock and displayedIndex track the shown
 * page and are kept in step with the flipper by selectChild, showChild and updateFlipper.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import cn.galvizo.StockInfo;
import cn.galvizo.ctrl.CSubTitleBar;

import com.tencent.emoney.R;

public abstract class CBlockEFlipper extends CBlockGoods {

	protected ViewFlipper flipper;
	protected CSubTitleBar titleBar = null;
	protected ViewIndexListener listener = null;
	protected ViewGroup currentBlock = null;
	/**
	 * Index of the flipper child shown; inheritFrom copies it from a neighbour.
	 */
	public int displayedIndex = 0;

	public CBlockEFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The popup is created only if the field is still null; it has the shape8 background and
		// is dismissed by releaseResources.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.shape8));
		}
	}

	public CBlockEFlipper(Context context) {
		super(context);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.shape8));
		}
	}

	private void propagateIndex(ViewGroup current, int id) {
		if (current == null)
			return;
		// A block with no stock or a different code has hasData cleared before its stock type
		// changes, so it does not keep the old stock's data flag.
		if (current instanceof CBlock) {
			if (((CBlock) current).stockInfo == null
					|| ((CBlock) current).stockInfo.code != id) {
				((CBlock) current).hasData = false;
			}
			((CBlock) current).setStockType(id);
		} else {
			int count = current.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = current.getChildAt(i);
				if (child instanceof ViewGroup) {
					propagateIndex((ViewGroup) child, id);
				}
			}
		}
	}

	private void propagateData(ViewGroup current, StockInfo quote) {
		if (current == null)
			return;
		if (current instanceof CBlock) {
			if (((CBlock) current).stockInfo == null
					|| ((CBlock) current).stockInfo.code != quote.code) {
				((CBlock) current).hasData = false;
			}
			((CBlock) current).setStockInfo(quote);
		} else {
			int count = current.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = current.getChildAt(i);
				if (child instanceof ViewGroup) {
					propagateData((ViewGroup) child, quote);
				}
			}
		}
	}

	/**
	 * Calls setActive(false) on each CBlock reached, as updateFlipper does for the current page.
	 */
	private void propagateFlag(ViewGroup current) {
		if (current == null)
			return;
		if (current instanceof CBlock) {
			((CBlock) current).setActive(false);
		} else {
			int count = current.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = current.getChildAt(i);
				if (child instanceof ViewGroup) {
					propagateFlag((ViewGroup) child);
				}
			}
		}
	}

	private void propagateRefresh(ViewGroup current) {
		if (current == null)
			return;
		if (current instanceof CBlock) {
			if (current != null)
				((CBlock) current).showLoading();
		} else {
			int count = current.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = current.getChildAt(i);
				if (child instanceof ViewGroup) {
					propagateRefresh((ViewGroup) child);
				}
			}
		}
	}

	private void propagateStop(ViewGroup current) {
		if (current == null)
			return;
		if (current instanceof CBlock) {
			((CBlock) current).onStop();
		} else {
			int count = current.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = current.getChildAt(i);
				if (child instanceof ViewGroup) {
					propagateStop((ViewGroup) child);
				}
			}
		}
	}

	private void propagateResume(ViewGroup current) {
		if (current == null)
			return;
		if (current instanceof CBlock) {
			((CBlock) current).dismissLoading();
		} else {
			int count = current.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = current.getChildAt(i);
				if (child instanceof ViewGroup) {
					propagateResume((ViewGroup) child);
				}
			}
		}
	}

	private void propagatePause(ViewGroup current) {
		if (current == null)
			return;
		// Unlike most helpers, this one also descends into a CBlock's own children, so nested
		// blocks release resources too.
		if (current instanceof CBlock) {
			((CBlock) current).releaseResources();
		}
		int count = current.getChildCount();
		for (int i = 0; i < count; ++i) {
			final View child = current.getChildAt(i);
			if (child instanceof ViewGroup) {
				propagatePause((ViewGroup) child);
			}
		}
	}

	private void propagateStart(ViewGroup current) {
		if (current == null)
			return;
		// Calls onDestroy on each CBlock and, like the pause walk, continues into its children.
		if (current instanceof CBlock) {
			((CBlock) current).onDestroy();
		}
		int count = current.getChildCount();
		for (int i = 0; i < count; ++i) {
			final View child = current.getChildAt(i);
			if (child instanceof ViewGroup) {
				propagateStart((ViewGroup) child);
			}
		}
	}

	@Override
	public void dismissLoading() {
		super.dismissLoading();
		if (flipper != null) {
			// 通知所有的子页面
			final int count = flipper.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = flipper.getChildAt(i);
				if (child instanceof ViewGroup)
					propagateResume((ViewGroup) child);
			}
		}
	}

	@Override
	public void showLoading() {
		// Only the currently shown page is asked to show loading.
		propagateRefresh(currentBlock);
	}

	protected void setTitleIndex(int id) {
		if (titleBar == null)
			return;
		// An index at or beyond the title count is ignored.
		if (id < titleBar.titleViews.size())
			titleBar.selectItem(id);
	}

	public final void setListener(ViewIndexListener task) {
		listener = task;
	}

	@Override
	public void setActive(boolean flag) {
		// true runs initViews, which itself calls refreshAll2; false rebuilds through refreshAll2
		// and then requests layout.
		if (flag) {
			initViews();
		} else {
			refreshAll2();
			requestLayout();
		}
	}

	@Override
	public boolean inheritFrom(CBlock neighbor) {
		// Accepts only another CBlockEFlipper that the superclass also accepts. It copies that
		// flipper's shown page and stock code, then lets the current page inherit from the
		// neighbour's current page when both are CBlocks.
		if (neighbor instanceof CBlockEFlipper
				&& super.inheritFrom(neighbor)) {
			showChild(((CBlockEFlipper) neighbor).displayedIndex);
			setStockType(((CBlockEFlipper) neighbor).stockInfo.code);
			// 交换数据
			if (flipper != null
					&& flipper.getCurrentView() instanceof CBlock
					&& ((CBlockEFlipper) neighbor).flipper
							.getCurrentView() instanceof CBlock) {
				CBlock blk = (CBlock) flipper.getCurrentView();
				blk.inheritFrom((CBlock) ((CBlockEFlipper) neighbor).flipper
						.getCurrentView());
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (flipper != null) {
			// 通知所有的子页面
			int count = flipper.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = flipper.getChildAt(i);
				if (child instanceof ViewGroup)
					propagateStart((ViewGroup) child);
			}
		}
	}

	@Override
	public final void onStop() {
		propagateStop(currentBlock);
	}

	@Override
	public void setStockInfo(StockInfo quote) {
		if (quote != null) {
			super.setStockInfo(quote);
			if (flipper == null) {
				flipper = (ViewFlipper) findViewById(R.id.e_flipper);
			}
			// 更新子页面数据
			if (flipper != null) {
				int count = flipper.getChildCount();
				for (int i = 0; i < count; ++i) {
					final View child = flipper.getChildAt(i);
					if (child instanceof ViewGroup)
						propagateData((ViewGroup) child, new StockInfo(
								quote.code, quote.name));
				}
			}
		}
	}

	protected abstract void prepareView();

	/**
	 * 更新本页面需要显示的数据版面，并开启对子页面的更新通知。
	 */
	protected final void refreshAll2() {
		// prepareView and loadContent run before updateFlipper, so the page to show is chosen
		// after the content is loaded.
		prepareView();
		loadContent();
		updateFlipper();
	}

	protected abstract void loadContent();

	protected final void updateFlipper() {
		if (flipper == null) {
			flipper = (ViewFlipper) findViewSafe(R.id.e_flipper);
		}
		if (flipper != null) {
			// At index 0, the page the flipper already shows becomes currentBlock and the title is
			// synced to it; any other index is restored through showChild.
			if (displayedIndex == 0) {// 通知当前的子页面
				currentBlock = (ViewGroup) flipper.getCurrentView();
				propagateFlag(currentBlock);
				setTitleIndex(flipper.indexOfChild(currentBlock));
			} else
				showChild(displayedIndex);
		}
	}

	public final ViewGroup getCurrentBlock() {
		return currentBlock;
	}

	@Override
	public final void releaseResources() {
		super.releaseResources();
		if (flipper != null) {// 通知所有的子页面
			int count = flipper.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = flipper.getChildAt(i);
				if (child instanceof ViewGroup)
					propagatePause((ViewGroup) child);
			}
		}
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	@Override
	public void initViews() {
		super.initViews();
		refreshAll2();
	}

	@Override
	public void setStockType(int id) {
		super.setStockType(id);
		if (flipper == null) {
			flipper = (ViewFlipper) findViewById(R.id.e_flipper);
		}
		// 更新子页面数据
		if (flipper != null) {
			int count = flipper.getChildCount();
			for (int i = 0; i < count; ++i) {
				final View child = flipper.getChildAt(i);
				if (child instanceof ViewGroup)
					propagateIndex((ViewGroup) child, id);
			}
		}
	}

	public void selectChild(int childIndex) {
		// Does nothing when a flipper exists and the index is negative or greater than its child
		// count; for example, with 3 children, index 5 is ignored.
		if (flipper != null
				&& (childIndex < 0 || childIndex > flipper
						.getChildCount()))
			return;
		// A no-op when the page is already shown. Otherwise the old page has loading dismissed,
		// and the new page shows loading and selects its title.
		if (displayedIndex != childIndex) {
			// 通知当前页
			propagateResume(currentBlock);
			displayedIndex = childIndex;
			if (flipper != null) {
				flipper.setDisplayedChild(displayedIndex);
				currentBlock = (ViewGroup) flipper.getCurrentView();
				propagateRefresh(currentBlock);
				setTitleIndex(displayedIndex);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to the current page only when it is a CBlockGoods; otherwise the base handler
		// takes them.
		if (currentBlock != null && currentBlock instanceof CBlockGoods)
			return currentBlock.onKeyDown(keyCode, event);
		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Unlike selectChild, this switches even to the page already shown and does not call
	 * showLoading on the new page.
	 */
	public void showChild(int preferIndex) {
		if (flipper != null
				&& (preferIndex < 0 || preferIndex > flipper
						.getChildCount()))
			return;
		// 通知当前页
		propagateResume(currentBlock);
		displayedIndex = preferIndex;
		if (flipper != null) {
			flipper.setDisplayedChild(preferIndex);
			currentBlock = (ViewGroup) flipper.getCurrentView();
			setTitleIndex(displayedIndex);
		}
	}

}
