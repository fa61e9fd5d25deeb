/*
 * Steps bar width down one level (10, 6, 4, 2), only while owner.selectedIndex is negative. After
 * a change it recomputes the range, refreshes the chart view if the history area exists, and sets
 * both zoom icons, disabled at 10 or 2. If the width drops below savedBarWidth, it records the new
 * width and shows loading.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.tencent.emoney.R;

final class ZoomInListener implements android.view.View.OnClickListener {
	ZoomInListener(CBlockPicHis par0, ImageView par1, ImageView par2) {
		owner = par0;
		zoomOutImage = par1;
		zoomInImage = par2;
	}

	@Override
	public final void onClick(View view) {
		if( owner.selectedIndex<0 ) {
			int prevWidth = owner.barWidth;
			if (owner.barWidth == 10)
				owner.barWidth = 6;
			else if (owner.barWidth == 6)
				owner.barWidth = 4;
			else if (owner.barWidth == 4)
				owner.barWidth = 2;
			// At width 2, or any width off the ladder, the click changes nothing and nothing is
			// redrawn.
			if (owner.barWidth != prevWidth) {
				owner.recalcRange();
				if(owner.histArea != null ){
					owner.refreshChartView(owner.minValue);
				}
				if (owner.barWidth >= 10)
					zoomOutImage.setImageResource(R.drawable.zoomouts_un);
				else
					zoomOutImage.setImageResource(R.drawable.zoomouts);
				if (owner.barWidth <= 2)
					zoomInImage.setImageResource(R.drawable.zoomins_un);
				else
					zoomInImage.setImageResource(R.drawable.zoomins);
				// 如果窗口变窄，页面需要刷新，不变则不需要
				if (owner.savedBarWidth > owner.barWidth) {
					owner.savedBarWidth = owner.barWidth;
					owner.modeFlag = 0;
					owner.needsRefresh = false;
					owner.showLoading();
				}
				owner.invalidate();
			}
		}
	}

	private final ImageView zoomOutImage;
	private final ImageView zoomInImage;
	final CBlockPicHis owner;
}
