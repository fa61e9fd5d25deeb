/*
 * Pull-to-refresh header view that inflates a layout holding a text label, an arrow image and a
 * progress bar, and moves between three looks: pull, release and refreshing. The caller drives it
 * by calling flipToRelease, flipToPull, showRefreshing and reset as the gesture changes. The arrow
 * flips with two 150 ms rotations that mirror each other, so each one starts at the angle where
 * the other ends. The three labels are fixed at construction, and only the pull label can be
 * replaced later.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.emoney.R;

public final class PullToRefreshHeader extends FrameLayout
{

    private final ProgressBar progressBar;
    private final Animation flipDownAnimation;
    private final TextView textView;
    private final Animation flipUpAnimation;
    private final ImageView arrowView;
    private String refreshingLabel;
    private String pullLabel;
    private String releaseLabel;

    public PullToRefreshHeader(Context context, int type, String releaseLabel, String pullLabel, String refreshLabel)
    {
        super(context);
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header1, this);
        textView = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        arrowView = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);

        LinearInterpolator interpolator = new LinearInterpolator();
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5F on each axis turns the arrow about
        // its own centre; fillAfter keeps it at -180 degrees after the animation ends.
        flipUpAnimation = new RotateAnimation(0F, -180F, 1, 0.5F, 1, 0.5F);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(150L);
        flipUpAnimation.setFillAfter(true);
        // Starts at -180 degrees so that flipping back continues from where flipUpAnimation left
        // the arrow.
        flipDownAnimation = new RotateAnimation(-180F, 0F, 1, 0.5F, 1, 0.5F);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(150L);
        flipDownAnimation.setFillAfter(true);
        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        this.refreshingLabel = refreshLabel;
        // Only type 2 shows the up arrow; any other value, including 0, shows the down arrow.
        switch (type)
        {
        default:
            arrowView.setImageResource(R.drawable.pulltorefresh_down_arrow);
            break;
        case 2:
            arrowView.setImageResource(R.drawable.pulltorefresh_up_arrow);
            break;
        }
    }

    /**
     * Restores the pull text and arrow after refreshing; any rotation still attached to the arrow
     * is left as it is.
     */
    public final void reset()
    {
        textView.setText(pullLabel);
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public final void setTextColor(int color)
    {
        textView.setTextColor(color);
    }

    public final void setPullLabel(String text)
    {
        pullLabel = text;
        if(textView != null)
            textView.setText(pullLabel);
    }

    public final void flipToRelease()
    {
        textView.setText(releaseLabel);
        // Clearing first drops a running or filled-after rotation, so the new one begins from its
        // own start angle.
        arrowView.clearAnimation();
        arrowView.startAnimation(flipUpAnimation);
    }

    public final void showRefreshing()
    {
        textView.setText(refreshingLabel);
        arrowView.clearAnimation();
        // INVISIBLE rather than GONE keeps the arrow's space, so the text does not shift when the
        // progress bar appears.
        arrowView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void flipToPull()
    {
        textView.setText(pullLabel);
        arrowView.clearAnimation();
        arrowView.startAnimation(flipDownAnimation);
    }
}
