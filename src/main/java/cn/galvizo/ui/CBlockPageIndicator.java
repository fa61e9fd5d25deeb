/*
 * Draws a row of page dots for a ViewPager: an outlined circle for each adapter page and a filled
 * circle marking the current page. The filled circle slides between dots while the pager scrolls,
 * unless snapping is on. setViewPager must be called before measuring or drawing, because both
 * read the adapter's page count. It makes this view the pager's page-change listener and forwards
 * events to any listener given to setOnPageChangeListener. The scroll callbacks update
 * currentPage, positionOffsetPixels and pagerSize, which onDraw combines into the filled circle's
 * position.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.AppSettings;
import cn.galvizo.StyleableAttrs;

import com.tencent.emoney.R;

public class CBlockPageIndicator extends View implements PagerListener{
	private boolean centered;
	private final Paint strokePaint;
	private final Paint fillPaint;
	private float radius;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int scrollState;
	private int currentPage;
	private int snapPage;
	private int positionOffsetPixels;
	private int orientation;
	private int pagerSize;
	private boolean snap;
	private String label="";

	public CBlockPageIndicator(Context context) {
		this(context, null);
	}

	public CBlockPageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.circlePageIndicatorStyle);
	}

	public CBlockPageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources res = this.getResources();
		int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
		int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
		float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
		float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
		boolean defaultCentered = res.getBoolean(R.bool.default_circle_indicator_centered);
		boolean defaultSnap = res.getBoolean(R.bool.default_circle_indicator_snap);

		// attribute indices: 0 centered, 1 fill color, 2 radius, 3 snap, 4 stroke color, 5 stroke width
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.circlePageIndicator, defStyle, R.style.Widget_CirclePageIndicator);
		centered = a.getBoolean(0, defaultCentered);

		orientation = 0;

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(a.getColor(4, defaultStrokeColor));
		strokePaint.setStrokeWidth(a.getDimension(5, defaultStrokeWidth));

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(a.getColor(1, defaultFillColor));
		
		// fillPaint also draws the label and notice text, so its text size is set here and then
		// used by measureHeight.
		setTextSizeDp(fillPaint);

		radius = a.getDimension(2, defaultRadius);

		snap = a.getBoolean(3, defaultSnap);

		a.recycle();
	}
	/**
	 * Sets the paint to 15 sp converted to pixels with the display metrics, falling back to system
	 * resources when there is no context; the size is written only when it differs.
	 */
	private void setTextSizeDp(Paint p){
		Context c = getContext();
		Resources r;
	
		if (c == null) {
			r = Resources.getSystem();
		} else {
			r = c.getResources();
		}
		float normal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				15, r.getDisplayMetrics());
	
		if(normal!=p.getTextSize())
			p.setTextSize(normal);
	}
	/**
	 * pagerSize is the pager's extent along the dot axis. It stays 0 until the pager has been laid
	 * out, and onDraw skips the scroll fraction while it is 0.
	 */
	private void updatePagerSize() {
		if (viewPager != null) {
			this.pagerSize = (orientation == 0 ? viewPager.getWidth()
					: viewPager.getHeight());
		}
	}

	/**
	 * For EXACTLY (1073741824) the given size is used. Otherwise the width fits count dots of
	 * diameter 2r with one radius between them, plus padding and 1, capped at the spec size for
	 * AT_MOST (-2147483648). Example: 3 pages, radius 4 and no padding give 24 + 8 + 1 = 33.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);

		if (specMode != 1073741824) {
			int count = viewPager.getAdapter().getCount();
			float paddingW = getPaddingLeft() + getPaddingRight();
			float indicatorSpace = count * 2 * radius;
			result = (int) (indicatorSpace + paddingW + (count - 1)
					* radius + 1.0F);

			if (specMode == -2147483648) {
				result = Math.min(result, specSize);
			}

		} else {
			result = specSize;
		}

		return result;
	}

	/**
	 * Height is one diameter plus padding plus 1, raised to the label font's height (bottom minus
	 * top) when that is taller. EXACTLY and AT_MOST are handled as in measureWidth.
	 */
	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);

		if (specMode != 1073741824) {
			float paddingH = getPaddingTop() + getPaddingBottom();
			result = (int) (2.0F * radius + paddingH + 1.0F);
			
			float textH = (fillPaint.getFontMetrics().bottom-fillPaint.getFontMetrics().top);
			if(!(result > textH)){
				result=(int)textH;
			}

			if (specMode == -2147483648) {
				result = Math.min(result, specSize);
			}

		} else {
			result = specSize;
		}

		return result;
	}

	public final void disableCentered() {
		centered = false;

		invalidate();
	}

	@Override
	public final void onPageSelected(int position) {
		// During a non-snapping scroll the scroll callbacks already move the dot, so the page is
		// taken here only when snapping or when the state is idle (0).
		if ((this.snap) || (this.scrollState == 0)) {
			this.currentPage = position;
			this.snapPage = position;

			invalidate();
		}

		if (this.pageChangeListener != null)
			this.pageChangeListener.onPageSelected(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// position is the page left of the visible offset, and positionOffsetPixels is how far it
		// has moved; onDraw turns this into a fraction of pagerSize.
		this.currentPage = position;
		this.positionOffsetPixels = positionOffsetPixels;

		// Refreshed here because the pager may have had no size when setViewPager ran.
		updatePagerSize();

		invalidate();

		if (this.pageChangeListener != null)
			this.pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
	}

    /**
     * Throws if the pager has no adapter, since measuring and drawing read its count. Registering
     * this view replaces the pager's single page-change listener, so other code must listen
     * through setOnPageChangeListener here to keep receiving events.
     */
    public final void setViewPager(ViewPager paramViewPager) {
      if (paramViewPager.getAdapter() == null)
        throw new IllegalStateException("ViewPager does not have adapter instance.");  
      this.viewPager = paramViewPager;
      this.viewPager.setOnPageChangeListener(this);
      updatePagerSize();
      invalidate();
    }

	public final void setOnPageChangeListener(
			ViewPager.OnPageChangeListener paramOnPageChangeListener) {
		this.pageChangeListener = paramOnPageChangeListener;
	}
	
	/**
	 * There is no invalidate here, so the label appears on the next redraw.
	 */
	public final void setLabel(String paramLabel){
		this.label=paramLabel;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		this.scrollState = state;
		if (this.pageChangeListener != null)
			this.pageChangeListener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int length = 0;
		int paddingLeft = 0;
		int paddingRight = 0;
		int paddingTop = 0;
		if (this.orientation == 0) {
			length = getWidth();
			paddingLeft = getPaddingLeft();
			paddingRight = getPaddingRight();
			paddingTop = getPaddingTop();
		}else {
			length = getHeight();
			paddingLeft = getPaddingTop();
			paddingRight = getPaddingBottom();
			paddingTop = getPaddingLeft();
		}

		int count = viewPager.getAdapter().getCount();

		// Dot centers are five radii apart.
		float space = radius * 5.0F;
		float radiusWithSpace = radius;
		float width = count * space;
		float top = paddingTop + radiusWithSpace;
		float left = paddingLeft + radiusWithSpace;
		float actualLeft;
		// Centered mode puts the run of dots in the middle of the padded length; otherwise dx
		// pushes it against the far edge. Example: width 200, no padding, radius 4 and 3 pages
		// give a spacing of 20 and a run of 60. Centered dots land at 74, 94 and 114;
		// right-aligned dots land at 144, 164 and 184.
		if (centered) {
			float dx = (length - paddingLeft - paddingRight) / 2.0F - width / 2.0F;
			actualLeft = left + dx;
		} else {
			float dx = length - paddingLeft - paddingRight - width;
			actualLeft = left + dx;
		}

		for (int iLoop = 0; iLoop < count; iLoop++) {
			float pos = iLoop * space + actualLeft;
			float x;
			float y;
			if (orientation == 0) {
				x = pos;
				y = top;
			}else {
				x = top;
				y = pos;
			}
			
			// With a label, the outline paint switches to flatColor at width 2, and the change
			// persists into later frames.
			if(null==label||label.length()==0){
	
			} else {
				strokePaint.setColor(AppSettings.flatColor);
				strokePaint.setStrokeWidth(2);
			}


			// Adding height/2 minus radius to top puts each dot's center at paddingTop plus half
			// the view height.
			canvas.drawCircle(x, y+this.getHeight() / 2-radius, radius, strokePaint);
		}

		// Snap mode jumps straight to snapPage; otherwise the dot sits between pages by the
		// scrolled fraction. Example: page 1 with 90 of 360 pixels scrolled and a spacing of 20
		// gives 20 + 0.25 * 20 = 25.
		float offset = (this.snap) ? this.snapPage : this.currentPage;
		offset *= space;

		if ((!this.snap) && (this.pagerSize != 0))
			offset += positionOffsetPixels * 1.0F / pagerSize * space;
			
		float actualLeftX;
		float actualLeftY;
		if (this.orientation == 0) {
			actualLeftX = actualLeft + offset;
			actualLeftY = top;
		}else {
			actualLeftX = top;
			actualLeftY = actualLeft + offset;
		}
		if(null==label||label.length()==0){ 
		} else {
			// Label mode paints a translucent gray backdrop and then the label text. fillPaint
			// keeps flatColor afterwards, so the filled dot uses that color too.
			fillPaint.setColor(0xcf565656);
			canvas.drawRect(getPaddingLeft(), getPaddingTop(), this.getRight(), this.getBottom(), fillPaint);
			fillPaint.setColor(AppSettings.flatColor);
			setTextSizeDp(fillPaint);
			
			if (this.orientation == 0){
				canvas.drawText(this.label, paddingLeft, top - this.fillPaint.ascent(), this.fillPaint);
			}
		}
		canvas.drawCircle(actualLeftX, actualLeftY+this.getHeight() / 2-radius,
				radius, this.fillPaint);

		// The notice appears only when the navigator's current block holds a Hong Kong stock code.
		// Its size is in raw pixels, 11 below a 480 screen width, and it is placed ten text sizes
		// from the right edge.
		if (cn.galvizo.BlockNavigator.instance.currentBlock != null
				&& cn.galvizo.StockInfo.isHongKong(cn.galvizo.BlockNavigator.instance.currentBlock.stockInfo.code)){
			
          float textSize =15;
          if(cn.galvizo.AppSettings.getScreenWidth()<480)
			 textSize =11;
          fillPaint.setTextSize(textSize);
          canvas.drawText("港股数据延迟15分钟", this.getWidth()-textSize*10, actualLeftY*3, fillPaint);
		}
		
       
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// In vertical orientation the width and height measures are swapped.
		if (this.orientation == 0) {
			setMeasuredDimension(measureWidth(widthMeasureSpec),
					measureHeight(heightMeasureSpec));
		}else {
			setMeasuredDimension(measureHeight(widthMeasureSpec),
					measureWidth(heightMeasureSpec));
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Restores the saved page into both currentPage and snapPage, so either drawing mode
		// starts there.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		this.currentPage = ss.currentPage;
		this.snapPage = ss.currentPage;

		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.currentPage = this.currentPage;
		return ss;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == 0) {
			int count = this.viewPager.getAdapter().getCount();

			int length = this.orientation == 0 ? getWidth() : getHeight();

			float actualPosition = this.orientation == 0 ? ev.getX() : ev
					.getY();
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * Parcels currentPage after the view's own state; the Parcel constructor reads in the same
	 * order that writeToParcel writes.
	 */
	static class SavedState extends View.BaseSavedState {
		int currentPage;
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcel in, byte unused) {
			super(in);
			this.currentPage = in.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(this.currentPage);
		}
	}
}
