/*
 * Animates the header scroll of a PullToRefreshBase from one value to another over about 190 ms.
 * It re-posts itself on the handler every 16 ms until it lands on the target or cancel is called.
 */
package cn.galvizo.ctrl;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable
  implements Runnable
{
  private final Interpolator interpolator;
  private final int fromValue;
  private final int toValue;
  private final Handler handler;
  private boolean running;
  private long startTime = -1L;
  private int currentValue = -1;
  final PullToRefreshBase target;

  public SmoothScrollRunnable(PullToRefreshBase paramPullToRefreshBase, Handler paramHandler, int paramInt1, int paramInt2)
  {
    this.target = paramPullToRefreshBase;
    this.running = true;
    this.handler = paramHandler;
    this.fromValue = paramInt1;
    this.toValue = paramInt2;
    this.interpolator = new AccelerateDecelerateInterpolator();
  }

  public final void cancel() {
    // Clearing the flag also stops a run that is already executing from posting again.
    this.running = false;
    this.handler.removeCallbacks(this);
  }

  public final void run() {
    // The first run only records the start time; movement starts on the next frame.
    if (this.startTime == -1L)
    {
      this.startTime = System.currentTimeMillis();
    } else {
      // Progress is kept in thousandths and clamped to 0..1000: with from 0, to -100 and 95 ms
      // elapsed, l1 is 500, the curve gives 0.5, i is 50 and the header is set to -50.
      long l1 = (System.currentTimeMillis() - this.startTime) * 1000L / 190L;
      long l2 = Math.max(Math.min(l1, 1000L), 0L);

      int i = Math.round(this.interpolator.getInterpolation((float)l2 / 1000.0F) * (this.fromValue - this.toValue));
      this.currentValue = (this.fromValue - i);
      this.target.setHeaderScroll(this.currentValue);
    }
    // At 190 ms or later progress is 1000, currentValue equals toValue, and posting stops.
    if ((this.running) && (this.toValue != this.currentValue))
      this.handler.postDelayed(this, 16L);
  }
}
