/*
 * Forwards a long click to the chart's onKeyDown(0, null) and returns true, marking the long click
 * as consumed.
 */
package cn.galvizo.ui;

import android.view.View;

public final class ChartLongClickListener implements View.OnLongClickListener {
  final CBlockPic chart;
  
  protected ChartLongClickListener(CBlockPic paramCBlockCurChart)
    {
      this.chart = paramCBlockCurChart;
    }
  
  @Override
  public final boolean onLongClick(View paramView)
    {
      this.chart.onKeyDown(0, null);
      return true;
    }
}
