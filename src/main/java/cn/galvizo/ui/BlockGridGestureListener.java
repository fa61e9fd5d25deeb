/*
 * Turns horizontal flings on a CBlockGrid into column paging by moving startIndex one step and
 * redrawing the rows. Every other gesture returns false, so the views underneath still receive it.
 */
package cn.galvizo.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class BlockGridGestureListener implements GestureDetector.OnGestureListener {
	BlockGridGestureListener(CBlockGrid grid) {
		this.grid = grid;
	}

	public final boolean onDown(MotionEvent event) {
		return false;
	}

	public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		boolean handled = true;
		if (start != null && end != null) {
			// A fling counts only when the finger travels more than 160 px and the horizontal
			// speed is above 100. For example, a start x of 400 and an end x of 200 is a leftward
			// swipe of 200, which steps startIndex back by one.
			if(start.getX() - end.getX() > 160.0F && Math.abs(velocityX) > 100.0F) {
				int previousPage = this.grid.startIndex;
				if (this.grid.startIndex > 0) {
					--this.grid.startIndex;
				}

				// When startIndex is already at its limit it does not change, and the fling is
				// reported as unhandled.
				if (this.grid.startIndex != previousPage) {
					this.grid.refreshRows(false);
				} else {
					handled = false;
				}
			} else if(end.getX() - start.getX() > 160.0F && Math.abs(velocityX) > 100.0F) {
				int previousPage = this.grid.startIndex;
				int pageCount = this.grid.columnKeys.length;
				// The bound is checked on endIndex, the last visible column, so startIndex
				// advances only while columns remain past the visible ones.
				if (this.grid.endIndex < pageCount - 1) {
					++this.grid.startIndex;
				}

				if (this.grid.startIndex != previousPage) {
					this.grid.refreshRows(false);
				} else {
					handled = false;
				}
			} else {
				handled = false;
			}
		} else {
			handled = false;
		}

		return handled;
	}

	public final void onLongPress(MotionEvent event) {
	}

	public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
		return false;
	}

	public final void onShowPress(MotionEvent event) {
	}

	public final boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	final CBlockGrid grid;
}
