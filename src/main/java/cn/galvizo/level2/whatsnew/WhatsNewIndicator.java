/*
 * Custom view that draws one dot per pager page plus a larger marker dot that slides between dots
 * as the pager scrolls. setViewPager must be called before any measuring, drawing or touch
 * handling, since all three read the adapter's page count. setViewPager also registers the view as
 * the pager's page-change listener. Each callback updates state, redraws and forwards to the
 * optional listener. Taps beyond the dot row step one page back or forward. An orientation of 0
 * lays the dots along the width; any other value lays them along the height.
 */
package cn.galvizo.level2.whatsnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.ui.PagerListener;

public class WhatsNewIndicator extends View implements PagerListener {

	private final int dotCount = 5;
	private boolean centered = true;
	private int orientation = 0;
	
	/**
	 * 圆点Paint
	 */
	private final Paint fillPaint;
	
	/**
	 * 选中Paint
	 */
	private final Paint selectedPaint;
	
	/**
	 * 默认半径
	 */
	private float dotRadius = 3;
	
	/**
	 * Always false in the shown code, so the marker follows currentPage and slides with
	 * positionOffsetPixels instead of jumping via displayPage.
	 */
	private boolean fadeOnScroll = false;
	private int currentPage;
	private int displayPage;
	/**
	 * Pager length along the dot axis, used to turn scroll pixels into a marker offset; it stays 0
	 * until a bound pager has a size.
	 */
	private int pageSize;
	private int positionOffsetPixels;
	private int scrollState;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageListener;
	
	public WhatsNewIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 1);
	}

	public WhatsNewIndicator(Context context) {
		this(context, null);
	}

	public WhatsNewIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.fillPaint = new Paint(1);
		this.fillPaint.setStyle(Paint.Style.FILL);
		this.fillPaint.setColor(0xFF989898);
		this.fillPaint.setStrokeWidth(1.0f);

		this.selectedPaint = new Paint(1);
		this.selectedPaint.setStyle(Paint.Style.FILL);
		this.selectedPaint.setColor(0xFF444444);

		this.dotRadius = 3;
		this.fadeOnScroll = false;
	}

	/**
	 * 更新item尺寸
	 */
	private void updateItemSize() {
		// Without a bound pager, pageSize keeps its old value; onDraw skips the scroll offset
		// while pageSize is 0.
		if (viewPager != null) {
	      if (orientation == 0) 
	        pageSize = viewPager.getWidth();
	      else
	        pageSize = viewPager.getHeight();
		}
    }
	
	/**
	 * 设置当前页码
	 */
	private void setCurrentPage(int currentPage) {
		if (viewPager == null)
			throw new IllegalStateException("ViewPager has not been bound.");
		this.viewPager.setCurrentItem(currentPage);
		this.currentPage = currentPage;
		invalidate();
	}


	/**
	 * 测量圆点排列方向的尺寸
	 */
	private int measureLength(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		// Unless the size is given EXACTLY, the length is padding plus p dots of 2r, p-1 gaps of r
		// and 1 extra: 4 pages with r 3 and no padding give int(24 + 9 + 1) = 34, capped at the
		// offered size under AT_MOST.
		if (mode != MeasureSpec.EXACTLY) {
			int p = this.viewPager.getAdapter().getCount();
			float r1 = getPaddingLeft() + getPaddingRight() + p * 2 * this.dotRadius;
			int r2 = (int) (r1 + (p - 1) * this.dotRadius + 1.0F);
			if (mode == MeasureSpec.AT_MOST)
				r2 = Math.min(r2, size);
			size = r2;
		}

		return size;
	}

	/**
	 * 测量垂直于排列方向的尺寸
	 */
	private int measureThickness(int measureSpec) {
		float height = this.dotRadius * 2.0F;
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode != MeasureSpec.EXACTLY) {
			// Dot diameter plus vertical padding plus 1, for example 7 with r 3 and no padding.
			int r2 = (int) (1.0F + (height + getPaddingTop() + getPaddingBottom()));
			if (mode == MeasureSpec.AT_MOST)
				r2 = Math.min(r2, size);
			size = r2;
		}

		return size;
	}

	/**
	 * ViewPager页面变化监听
	 */
	@Override
	public final void onPageSelected(int position) {
		// During a swipe, onPageScrolled already moves the marker, so here the marker jumps only
		// when a selection is reported while the pager is idle.
		if ((this.fadeOnScroll) || (this.scrollState == ViewPager.SCROLL_STATE_IDLE)) {
			this.currentPage = position;
			this.displayPage = position;
			invalidate();
		}

		if (this.pageListener != null) {
			this.pageListener.onPageSelected(position);
		}
	}

	/**
	 * ViewPager页面变化监听
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.currentPage = position;
		this.positionOffsetPixels = positionOffsetPixels;
		updateItemSize();
		invalidate();

		if (this.pageListener != null) {
			this.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public final void setViewPager(ViewPager view) {
		// The adapter must already be set; binding replaces any page-change listener on the pager
		// with this view.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		this.viewPager = view;
		this.viewPager.setOnPageChangeListener(this);
		updateItemSize();
		invalidate();
	}

	public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.pageListener = listener;
	}

	/**
	 * ViewPager页面变化监听
	 */
	@Override
	public final void onPageScrollStateChanged(int scrollState) {
		this.scrollState = scrollState;
		if (this.pageListener != null) {
			this.pageListener.onPageScrollStateChanged(scrollState);
		}

	}

	/**
	 * 重写onDraw方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width, paddingStart, paddingEnd, paddingTop;

		if (this.orientation == 0) {
			width = getWidth();
			paddingStart = getPaddingLeft();
			paddingEnd = getPaddingRight();
			paddingTop = getPaddingTop();
		} else {
			width = getHeight();
			paddingStart = getPaddingTop();
			paddingEnd = getPaddingBottom();
			paddingTop = getPaddingLeft();
		}

		int pageCount = this.viewPager.getAdapter().getCount();
		// dotSize is the centre-to-centre spacing of 3r (9 at r 3): a dot of 2r plus a gap of r.
		float dotSize = 3.0F * this.dotRadius;

		float crossCenter = this.dotRadius + paddingTop;
		float leftOffset = paddingStart + this.dotRadius;
		// Centring shifts the row by half the free length: a width of 100, no padding and 4 pages
		// give leftOffset = 3 + 50 - 18 = 35.
		if (this.centered) {
		    leftOffset += ((width - paddingStart - paddingEnd) / 2.0f) - (pageCount * dotSize / 2.0f);
		}
        
		// 绘制圆点
		for (int i = 0; i < pageCount; i++) {
			// The +5 shift puts the dot centres at 40, 49, 58 and 67 in that example; the marker
			// uses the same shift.
			float dotCenter = leftOffset + (i * dotSize) + 5.0F;
			float cx, cy;

			if (this.orientation == 0) {
				cx = dotCenter;
				cy = crossCenter;
			} else {
				cx = crossCenter;
				cy = dotCenter;
			}

			canvas.drawCircle(cx, cy, this.dotRadius, this.fillPaint);
		}

		// 绘制当期页圆点
		float movePixels = (this.fadeOnScroll ? this.displayPage : this.currentPage) * dotSize;
		// During a swipe, the marker moves by a fraction of one spacing. On page 1 with 240 of 480
		// px scrolled, movePixels is 9 + 4.5 = 13.5, so the marker is drawn at 35 + 13.5 + 5 =
		// 53.5, between dots 49 and 58. A pageSize of 0 skips this term.
		if ((!this.fadeOnScroll) && (this.pageSize != 0)) {
			movePixels += this.positionOffsetPixels * 1.0F / this.pageSize * dotSize;
		}

		float x2, y2 = crossCenter;
		if (this.orientation == 0) {
			x2 = leftOffset + movePixels;
		} else {
			x2 = y2;
			y2 = leftOffset + movePixels;
		}

		canvas.drawCircle(x2 + 5.0F, y2, this.dotRadius + 1.0F, this.selectedPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (orientation == 0) {
			setMeasuredDimension(measureLength(widthMeasureSpec),
					measureThickness(heightMeasureSpec));
		} else {
			setMeasuredDimension(measureThickness(widthMeasureSpec),
					measureLength(heightMeasureSpec));
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Restores both page fields from the saved page and requests a new layout.
		WhatsNewIndicator.SavedState savedState = (WhatsNewIndicator.SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		this.currentPage = savedState.currentPage;
		this.displayPage = savedState.currentPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		WhatsNewIndicator.SavedState savedState = new WhatsNewIndicator.SavedState(superState);
		// Only currentPage is saved; SavedState writes it after the super state and its Parcel
		// constructor reads it back in the same order.
		savedState.currentPage = this.currentPage;
		return savedState;
	}

	/**
	 * 重写onTouchEvent
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Tap zones lie outside the centred dot row, whose half-length is pageCount*3r/2 (18
			// for 4 pages). With a width of 100, a down event at x < 32 goes back and one at x >
			// 68 goes forward, each only if a page exists in that direction; the event is then
			// consumed.
			int pageCount = this.viewPager.getAdapter().getCount();
			float halfOfLength;
			float touchPointHalfRadius = pageCount * 3 * this.dotRadius / 2.0F;

			if (this.orientation == 0) {
				halfOfLength = getWidth() / 2;
			} else {
				halfOfLength = getHeight() / 2;
			}

			float point = 0.0F;
			if (this.orientation == 0) {
				point = ev.getX();
			} else {
				point = ev.getY();
			}

			if ((this.currentPage > 0) && (point < halfOfLength - touchPointHalfRadius)) {
				setCurrentPage(this.currentPage - 1);
				return true;
			}

			if ((this.currentPage < pageCount - 1)
					&& (point > halfOfLength + touchPointHalfRadius)) {
				setCurrentPage(this.currentPage + 1);
				return true;
			}
		}

		return super.onTouchEvent(ev);
	}

	/** 保存状态 */
	static class SavedState extends BaseSavedState {

		int currentPage;

		public SavedState(Parcel source) {
			super(source);
			currentPage = source.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.currentPage);
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public static final Parcelable.Creator<WhatsNewIndicator.SavedState> CREATOR = new Parcelable.Creator<WhatsNewIndicator.SavedState>() {
			public WhatsNewIndicator.SavedState createFromParcel(Parcel parcel) {
				return new WhatsNewIndicator.SavedState(parcel);
			}

			public WhatsNewIndicator.SavedState[] newArray(int size) {
				return new WhatsNewIndicator.SavedState[size];
			}
		};
	}
}
