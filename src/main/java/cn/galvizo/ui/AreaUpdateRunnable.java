/*
 * Runs after a pager page change and copies the current indicator area's indicator, column type,
 * alignment and indicator type into the owning chart. It then drops the chart handler's pending
 * work and reloads. Nothing happens when there is no pager or the page's area lookup yields null.
 */
package cn.galvizo.ui;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.CTrlPicIndArea;

final class AreaUpdateRunnable implements Runnable {
	AreaUpdateRunnable(PageChangeListener par0) {
		listener = par0;
	}

	@Override
	public final void run() {
		CTrlPicIndArea curArea = null;
		if( listener.owner.indPager!=null ){
			curArea = (CTrlPicIndArea) listener.owner.indAreas.get(listener.owner.indPager.getCurrentItem());
		}
		if (curArea != null) {
			listener.owner.indexSeries = curArea.getIndicator();
			listener.owner.indexColumnType = curArea.getColumnType();
			listener.owner.autoScroll = curArea.isAligned();
			listener.owner.period = curArea.getIndicatorType();
			AppSettings.alertType = listener.owner.period;
			listener.owner.needsRefresh = false;
			// Pending callbacks are removed before the reload so that no older request runs
			// afterward.
			listener.owner.handler.removeCallbacksAndMessages(null);
			listener.owner.reloadForIndicator();
		}
	}

	final PageChangeListener listener;
}
