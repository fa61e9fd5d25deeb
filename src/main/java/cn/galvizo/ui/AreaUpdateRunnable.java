package cn.galvizo.ui;

import cn.galvizo.AppSettings;
import cn.galvizo.ctrl.CTrlPicIndArea;

/**
 * Copies the settings of the newly shown indicator area into the owner and redraws it.
 */
final class AreaUpdateRunnable implements Runnable {
	AreaUpdateRunnable(PageChangeListener par0) {
		listener = par0;
	}

	@Override
	public final void run() {
		CTrlPicIndArea curArea = null;
		if( listener.owner.indPager!=null ){
			// This cast assumes every entry in indAreas is a CTrlPicIndArea.
			curArea = (CTrlPicIndArea) listener.owner.indAreas.get(listener.owner.indPager.b());
		}
		if (curArea != null) {
			listener.owner.indexSeries = curArea.getIndexSeries();
			listener.owner.visibleCount = curArea.getVisibleCount();
			listener.owner.autoScroll = curArea.getAutoScroll();
			listener.owner.period = curArea.getPeriod();
			AppSettings.alertType = listener.owner.period;
			listener.owner.needsRefresh = false;
			// Pending callbacks are removed before updatePager so that no older request runs
			// afterward.
			listener.owner.removeAllCallbacks();
			listener.owner.updatePager();
		}
	}

	final PageChangeListener listener;
}
