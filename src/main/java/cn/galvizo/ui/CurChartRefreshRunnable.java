package cn.galvizo.ui;

/**
 * Shows memo 214 (fund-flow feature) over the chart, with an empty argument.
 */
final class CurChartRefreshRunnable implements Runnable
{
  final CBlockPic chart;

  CurChartRefreshRunnable(CBlockPic curChart)
    {
      this.chart = curChart;
    }

  @Override
  public final void run()
    {
      this.chart.showMemo(214, "");
    }
}
