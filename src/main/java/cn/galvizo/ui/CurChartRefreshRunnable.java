package cn.galvizo.ui;

/**
 * Asks the chart for request 214 with an empty argument.
 */
final class CurChartRefreshRunnable implements Runnable
{
  final CBlockCurChart chart;

  CurChartRefreshRunnable(CBlockCurChart curChart)
    {
      this.chart = curChart;
    }

  @Override
  public final void run()
    {
      this.chart.sendRequest(214, "");
    }
}
