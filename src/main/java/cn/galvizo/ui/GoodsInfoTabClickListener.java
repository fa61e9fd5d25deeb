/*
 * Click handler for one goods-info tab. It highlights only the clicked tab, stores that tab's
 * position as tabIndex, sets the block's code from tabValues at the captured index, and starts a
 * reload.
 */
package cn.galvizo.ui;

import android.view.View;
import android.widget.TextView;

import cn.galvizo.AppSettings;

final class GoodsInfoTabClickListener implements View.OnClickListener {
    final CBlockGoodsInfo info;
    private final short[] tabValues;
    private final int index;
    
    GoodsInfoTabClickListener(final CBlockGoodsInfo info1, final short[] tabValues1, final int index1) {
        info = info1;
        tabValues = tabValues1;
        index = index1;
    }
    
    @Override
    public final void onClick(View clickedView) {
        // tabIndex comes from the child's position in gridView, but code comes from the captured
        // index, so both must follow the same tab order.
        for(int i = 0; i < info.gridView.getChildCount(); i++) {
            TextView child = (TextView) info.gridView.getChildAt(i);
            if(child != null) {
            	if(child.equals(clickedView)) {
                    child.setTextColor(AppSettings.boardBgColor);
                    info.tabIndex = i;
                } else {
                    child.setTextColor(AppSettings.volumeColor);
                }
            }
            
        }
        // An index outside tabValues throws ArrayIndexOutOfBoundsException here, after the colors
        // have already changed.
        info.code = tabValues[index];
        // isLoaded is cleared before showLoading, so the new topic is requested.
        info.isLoaded = false;
        info.showLoading();
    }
}
