/*
 * Paging boundary for the grid: reaching the start calls pageUp, reaching the end calls pageDown,
 * and both always return true.
 */
package cn.galvizo.ui;

import cn.galvizo.ctrl.ScrollBoundary;

final class GridSwipeListener implements ScrollBoundary {
	final CBlockGrid grid;
	GridSwipeListener(final CBlockGrid grid1) {
		grid = grid1;
	}
	@Override
	public final boolean isAtStart() {
		grid.pageUp();
		return true;
	}
	@Override
	public final boolean isAtEnd() {
		grid.pageDown();
		return true;
	}
}
