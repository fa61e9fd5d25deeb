package cn.galvizo.ui;

import android.graphics.Canvas;

import cn.galvizo.ctrl.CanvasDrawer;

/**
 * Draws the K-line overlay (cursor lines and the tooltip box of the selected bar) on the pop area
 * above the chart; nothing while no bar is selected.
 */
final class PicHisTooltipDrawer implements CanvasDrawer {
	PicHisTooltipDrawer(CBlockPicHis par0) {
		owner = par0;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (owner.selectedIndex >= 0)
			owner.drawOverlay(canvas);
	}

	final CBlockPicHis owner;
}
