/*
 * Draws a price string centred on one line and, on a line below it, a change value on the left and
 * a percentage on the right, all in one colour. onMeasure stores the measured size in viewWidth
 * and viewHeight, and onDraw spreads the texts across that size, so drawing depends on a measure
 * pass having run first. setTexts replaces all three strings and asks for layout and a redraw.
 * setTextColor only stores the colour, which onDraw applies to both paints on the next draw.
 */
package cn.galvizo.ctrl;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.galvizo.StyleableAttrs;

/**
 * 绘制价格，并在其下方绘制涨跌额和涨跌幅的控件
 */
public class CTrlPriceArea extends View {

	private CharSequence priceText = "0.00";
	private CharSequence changeText = "0.0";
	private CharSequence percentText = "0.0%";
	private float[][] placeholderSizes = { { 0, 0 }, { 0, 0 } };

	/**
	 * Paint for the first line: its size comes from styleable index 0 (default 26 sp) and it uses
	 * the bold default typeface.
	 */
	private TextPaint pricePaint = null;
	/**
	 * Paint shared by both texts on the second line: its size comes from styleable index 1
	 * (default 15 sp) and it is drawn with fake bold.
	 */
	private TextPaint changePaint = null;
	
	/**
	 * Set only by onMeasure; onDraw positions text from these fields, not from getWidth and
	 * getHeight, so both are 0 until the first measure.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;

	/**
	 * Dimension from styleable index 2 (default 0); only onMeasure reads it, adding three times
	 * its value to the AT_MOST height.
	 */
	private float spacing;

	private int textColor = 0xFFFFEEAA;

	private boolean highlighted = false;

	public CTrlPriceArea(Context context) {
		this(context, null);
	}

	public CTrlPriceArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CTrlPriceArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The indices 0, 1 and 2 read below are positions in the StyleableAttrs.priceArea array,
		// so they must follow that array's order.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.priceArea);
		spacing = a.getDimension(2, 0);
		
		pricePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.setPaintSize(pricePaint, a.getInteger(0, 26) );
		pricePaint.setTypeface(Typeface.DEFAULT_BOLD);
		
		changePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		changePaint.setFakeBoldText(true);

		this.setPaintSize(changePaint, a.getInteger(1, 15));

		// The TypedArray goes back to the framework here and must not be read afterwards.
		a.recycle();
	}

	/**
	 * CTrlPriceArea.setPaintSize is a private method that set paint text size
	 * in sp unit.
	 * 
	 * @param paint
	 *            the paint
	 * @param textSize
	 *            the size of text to set.
	 */
	private void setPaintSize(Paint paint, float textSize) {
		Context context = getContext();
		Resources r;
		if (context == null)
			r = Resources.getSystem();
		else
			r = context.getResources();

		// Converts sp to pixels with the display's scaled density; for example, 15 sp at a scaled
		// density of 2.0 gives 30 px.
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize, r.getDisplayMetrics());

		// Layout and redraw are requested only when the pixel size really changes, so repeated
		// calls with the same size cost nothing.
		if (textSize != paint.getTextSize()) {
			paint.setTextSize(textSize);

			requestLayout();
			invalidate();
		}
	}

	public final void init() {
		// Resets the second-line size to 15 sp, which overrides any size set through XML.
		this.setPaintSize(this.changePaint, 15);
	}

	public final void setTextColor(int color) {
		this.textColor = color;
	}

	/**
	 * The second argument becomes the left text of the second line and the third the right one;
	 * none may be null, because onDraw calls toString on each.
	 */
	public final void setTexts(CharSequence price, CharSequence custom,
			CharSequence close) {
		this.priceText = price;
		this.changeText = custom;
		this.percentText = close;

		// A layout is requested because new widths change the AT_MOST measurement.
		requestLayout();
		invalidate();
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Ascent is negative above the baseline, so it is negated to get a positive height.
		float priceAscent = -this.pricePaint.ascent();
		float changeAscent = -this.changePaint.ascent();
		float textWidth, textWidth_percent;

		textWidth = Layout.getDesiredWidth(changeText, this.changePaint);
		textWidth_percent = Layout.getDesiredWidth(percentText,
				this.changePaint);
		float textWidth_price = Layout.getDesiredWidth(priceText,
				this.pricePaint);
		
		// The height left after padding and both ascents is split into three equal gaps; for
		// example, a height of 100 with ascents 30 and 18 and no padding gives 52 / 3 ≈ 17.3 per
		// gap.
		float spaceHeight = (this.viewHeight - priceAscent - changeAscent
				- this.getPaddingTop() - this.getPaddingBottom()) / 3;
		// The width left after the two lower texts is also split into three gaps: the change text
		// starts one gap in, and the percent text ends one gap short of paddingLeft + viewWidth.
		float spaceWidth = (this.viewWidth - textWidth - textWidth_percent
				- this.getPaddingLeft() - this.getPaddingRight()) / 3;
		
		// The price baseline sits one gap plus its ascent below the top padding; the second
		// baseline adds another gap plus the smaller ascent.
		float y = this.getPaddingTop() + priceAscent + spaceHeight;
		float y2 = this.getPaddingTop() + priceAscent + spaceHeight + spaceHeight
				+ changeAscent;
		float x = this.getPaddingLeft();

		canvas.save();

		this.pricePaint.setColor(textColor);
		this.changePaint.setColor(textColor);

		// The price is centred over the full viewWidth and shifted right by the left padding.
		canvas.drawText(priceText.toString(), x + (this.viewWidth-textWidth_price)/2, y, pricePaint);

		canvas.drawText(changeText.toString(), x + spaceWidth, y2, changePaint);

		canvas.drawText(percentText.toString(), x + this.viewWidth - spaceWidth
				- textWidth_percent, y2, changePaint);

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int newWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Below EXACTLY, the width starts as the parent's current width (0 with no parent); under
		// AT_MOST it becomes the wider of the price and the two lower texts combined, plus
		// padding. For example, 80.2 px against 40 + 35 gives 81 + padding.
		if (specModeWidth != MeasureSpec.EXACTLY) {
			View parent = (View) this.getParent();
			newWidth = parent != null ? parent.getWidth() : 0;

			int p = (int) Math.ceil(Layout.getDesiredWidth(priceText,
					this.pricePaint));
			int c = (int) Math.ceil(Layout.getDesiredWidth(changeText, this.changePaint)
					+ Layout.getDesiredWidth(percentText, this.changePaint));

			if (specModeWidth == MeasureSpec.AT_MOST)
				newWidth = Math.max(p, c) + this.getPaddingLeft()
						+ this.getPaddingRight();
		}

		this.viewWidth = newWidth;

		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int newHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (specModeHeight != MeasureSpec.EXACTLY) {
			View parent = (View) this.getParent();
			newHeight = parent != null ? parent.getHeight() : 0;

			// AT_MOST height is the sum of the truncated ascents plus padding, 10 px and three
			// spacings; for example, ascents 24.8 and 14.1 with spacing 5 and no padding give 24 +
			// 14 + 10 + 15 = 63.
			if (specModeHeight == MeasureSpec.AT_MOST)
				newHeight = ((int) -this.pricePaint.ascent())
						+ ((int) -this.changePaint.ascent())
						+ this.getPaddingTop() + this.getPaddingBottom() + 10+(int) (spacing * 3);
		}

		this.viewHeight = newHeight;
		this.setMeasuredDimension(newWidth, newHeight);
	}

	private View.OnTouchListener l = null;
	/**
	 * Claims every touch event, so the gesture is not passed up to the parent's onTouchEvent; no
	 * click handling happens here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
