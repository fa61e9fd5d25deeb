/*
 * ListView with a pull-down refresh header and an optional load-more footer. The header is
 * measured once and hidden by a negative top padding equal to its height. onTouchEvent turns a
 * vertical drag from the top of the list into header padding, at a third of the finger distance,
 * and moves refreshState between DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and REFRESHING;
 * updateHeaderState then redraws the arrow, spinner and texts for each state. All of this runs
 * only while refreshEnabled is true; it starts false, and while false touches go straight to
 * ListView. The footer is rebuilt on each add, so at most one is attached.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.emoney.R;

import java.util.Date;

public class VRefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * States of the pull header. DONE is the resting state set in initHeader, and no drag is
	 * handled while REFRESHING or LOADING.
	 */
	private final static int RELEASE_To_REFRESH = 0;// 释放刷新
	private final static int PULL_To_REFRESH = 1;// 下拉刷新
	private final static int REFRESHING = 2;// 正在刷新
	private final static int DONE = 3;// 完成刷新
	private final static int LOADING = 4;// 加载更多
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private TextView tipsText;
	private TextView lastUpdatedText;
	private ImageView arrowImage;
	private ProgressBar headerProgress;
	private int headerWidth;
	/**
	 * Measured height of the header. It is used both as the hidden offset and, after the drag is
	 * divided by three, as the distance needed to reach RELEASE_To_REFRESH.
	 */
	private int headerHeight;
	/**
	 * Kept up to date by onScroll; a pull can only begin while it is 0.
	 */
	private int firstVisible;
	private int lastVisibleItem = 0;
	private int visibleCount;
	/**
	 * Set on entering RELEASE_To_REFRESH, so that dropping back to PULL_To_REFRESH plays the
	 * flip-down animation once; cleared on ACTION_UP.
	 */
	private boolean flipped;
	private int refreshState;
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	/**
	 * Y of the point where the pull began; every drag distance is measured from it.
	 */
	private int touchStartY;
	private ViewMarker refreshListener;
	private boolean refreshEnabled;
	/**
	 * Keeps touchStartY fixed for the rest of a gesture; cleared on ACTION_UP.
	 */
	private boolean touchStarted; // 触屏开始

	// 加载更多
	LoadMoreCallback loadListener;
	/**
	 * Null while no footer is attached; removeFooter checks it.
	 */
	protected View footerView = null;
	protected TextView footerText = null;
	protected ProgressBar footerProgress = null;

	public VRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public VRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.refreshlistview_head, null);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.head_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		lastUpdatedText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTextView);

		// 获取宽高
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		// Inflating with a null parent leaves no layout params, so full width and wrapped height
		// are assumed for measuring.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int pH;
		// A positive fixed height is measured exactly; otherwise the header may take the height it
		// wants.
		if (lp.height > 0) {
			pH = MeasureSpec.makeMeasureSpec(lp.height,
					MeasureSpec.EXACTLY);
		} else {
			pH = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(ViewGroup.getChildMeasureSpec(0, 0, lp.width), pH);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A padding of minus its height pushes the whole header above the list top; a 60-pixel
		// header gets -60.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		// isSelectable is false, so the header cannot be picked as a list item.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// The arrow turns 180 degrees about its centre, taking 250 ms up and 200 ms back;
		// fillAfter keeps the final angle between animations.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200);
		flipDownAnimation.setFillAfter(true);
		refreshState = DONE;
		refreshEnabled = false;
	}

	// 加载更多
	private View createFooter() {
		// A new footer is built on each call, and footerText and footerProgress are pointed at its
		// views.
		footerView = (View) inflater.inflate(R.layout.refreshlistview_footer,
				null);

		footerView.setOnClickListener(new LoadMoreClickListener(this));
		footerText = (TextView) footerView.findViewById(R.id.footer_loading);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_progressbar);
		return footerView;
	}

	private void updateHeaderState() {
		switch (refreshState) {
		case RELEASE_To_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
			tipsText.setText("松开刷新");
			break;
		case PULL_To_REFRESH:
			headerProgress.setVisibility(View.GONE);
			tipsText.setVisibility(View.VISIBLE);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// Only a drag back from RELEASE_To_REFRESH sets flipped, so a first pull shows the
			// arrow without animating it.
			if (flipped) {
				flipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				tipsText.setText("下拉刷新");
			} else {
				tipsText.setText("下拉刷新");
			}
			break;
		case REFRESHING:
			// Zero padding shows the full header while refreshing.
			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			tipsText.setText("正在刷新...");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		case DONE:
			// Restores the hiding padding and the arrow image after a refresh or a cancelled pull.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			headerProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			tipsText.setText("下拉刷新");
			lastUpdatedText.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Needs a footer made by addFooter or showFooterMessage first, since footerText is only set in
	 * createFooter.
	 */
	public final void resetFooter() {
		footerText.setText(R.string.more_bk);
		footerProgress.setVisibility(ProgressBar.GONE);
	}

	public final void setAdapterWithTime(BaseAdapter adapter) {
		// The label gets the current local time before the adapter is set.
		lastUpdatedText.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	public final void setLoadListener(LoadMoreCallback loadListener) {
		this.loadListener = loadListener;
	}

	public final void showFooterMessage(String text) {
		// Removing first keeps at most one footer in the list.
		removeFooter();
		addFooterView(createFooter());
		if (footerText != null) {
			footerText.setText(text);
			footerText.setTextColor(Color.BLACK);
		}
	}

	public final void addFooter() {
		removeFooter();
		addFooterView(createFooter());
	}

	public final void removeFooter() {
		if (footerView != null) {
			removeFooterView(footerView);
			footerView = null;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		// Position of the last visible row, header included; a first position of 3 with 5 visible
		// gives 7.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		getAdapter().getCount();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A gesture starts only when the header row is the first visible item.
				if (this.firstVisible == 0 && !touchStarted) {
					touchStarted = true;
					touchStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int tmpY = (int) event.getY();
				// A move can also start the gesture, covering a touch that went down before the
				// list reached the top.
				if (!touchStarted && this.firstVisible == 0) {
					touchStarted = true;
					touchStartY = tmpY;
				}
				if (refreshState != REFRESHING && touchStarted
						&& refreshState != LOADING) {
					// setSelection(0) keeps the list pinned to the top while dragging. A pull that
					// drops below the threshold but is still downward goes back to
					// PULL_To_REFRESH, and one at or above the start point hides the header.
					if (refreshState == RELEASE_To_REFRESH) {
						// 从正在下拉到放开刷新
						setSelection(0);
						// 往上推了推了，还没到够头部的距离
						if (((tmpY - touchStartY) / 3 < headerHeight)
								&& (tmpY - touchStartY) > 0) {
							refreshState = PULL_To_REFRESH;
							updateHeaderState();
							// 一下子推到顶了
						} else if (tmpY - touchStartY <= 0) {
							refreshState = DONE;
							updateHeaderState();
						}
					}
					if (refreshState == PULL_To_REFRESH) {
						// 从释放到正在下拉
						setSelection(0);
						// 下拉到了头部的距离
						if ((tmpY - touchStartY) / 3 >= headerHeight) {
							refreshState = RELEASE_To_REFRESH;
							flipped = true;
							updateHeaderState();
							// 一下子推到顶了
						} else if (tmpY - touchStartY <= 0) {
							refreshState = DONE;
							updateHeaderState();
						}
					}
					// 完成
					if (refreshState == DONE) {
						if (tmpY - touchStartY > 0) {
							refreshState = PULL_To_REFRESH;
							updateHeaderState();
						}
					}
					if (refreshState == PULL_To_REFRESH) {
						// Reveals the header by a third of the drag: a height of 60 and a 90-pixel
						// drag give -60 + 30 = -30, showing half the header.
						headerView.setPadding(0, -1 * headerHeight
								+ (tmpY - touchStartY) / 3, 0, 0);
					}
					if (refreshState == RELEASE_To_REFRESH) {
						// Same formula past the threshold, so the padding turns positive and space
						// opens above the header.
						headerView.setPadding(0, (tmpY - touchStartY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (refreshState != REFRESHING && refreshState != LOADING) {
					// Releasing before the threshold hides the header; releasing past it enters
					// REFRESHING, which keeps the header shown. PULL is checked first and sets
					// DONE, so the second test cannot also fire.
					if (refreshState == PULL_To_REFRESH) {
						refreshState = DONE;
						updateHeaderState();
					}
					if (refreshState == RELEASE_To_REFRESH) {
						refreshState = REFRESHING;
						updateHeaderState();
						if (refreshListener != null) {
							ViewMarker listener = refreshListener;
						}
					}
				}
				// Reset so that the next gesture has to start again at the top.
				touchStarted = false;
				flipped = false;
				break;
			}
		}
		// Every event still reaches ListView, so normal scrolling and clicks keep working during a
		// pull.
		return super.onTouchEvent(event);
	}

}
