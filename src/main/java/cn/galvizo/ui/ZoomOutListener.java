/*
 * Steps bar width up one level (2, 4, 6, 10), only while owner.selectedIndex is negative. After a
 * change it recomputes the range, refreshes the chart view if the history area exists, and sets
 * both zoom icons, disabled at 10 or 2. The reload branch runs only if savedBarWidth still exceeds
 * the new width.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.ImageView;

import com.tencent.emoney.R;

final class ZoomOutListener implements View.OnClickListener {
	ZoomOutListener(CBlockPicHis par0, ImageView par1, ImageView par2) {
		owner = par0;
		zoomOutImage = par1;
		zoomInImage = par2;
	}

	@Override
	public final void onClick(View view) {
		if (owner.selectedIndex < 0) {
			int prevWidth = owner.barWidth;
			if (owner.barWidth == 2)
				owner.barWidth = 4;
			else if (owner.barWidth == 4)
				owner.barWidth = 6;
			else if (owner.barWidth == 6)
				owner.barWidth = 10;
			// At width 10, or any width off the ladder, the click changes nothing and nothing is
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
