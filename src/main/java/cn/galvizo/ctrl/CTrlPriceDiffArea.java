/*
 * Draws a grid of "label:value" cells, one line per row and an equal share of the width per
 * column, with the label in one resource colour and the value in another. The cell texts start as
 * placeholders whose layout depends on screen orientation, and setCellTexts swaps in a new grid
 * and redraws. onMeasure records the size in viewWidth and viewHeight, which onDraw uses to place
 * rows and columns, so a measure pass must come before drawing. The text size comes from a
 * styleable attribute or from setCellTextSize, and both are reduced on screens narrower than 540.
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
import android.view.View;

import cn.galvizo.AppSettings;
import cn.galvizo.StyleableAttrs;

import com.tencent.emoney.R;

/**
 * 以表格形式绘制“名称:数值”文本的控件
 */
public class CTrlPriceDiffArea extends View {

	/**
	 * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE; there each row has one placeholder
	 * cell, while in portrait the first row has two. This initializer runs after super(), so
	 * getResources is available.
	 */
	private CharSequence[][] cellTexts = getResources().getConfiguration().orientation == 2 ? new String[][] {
			new String[] { "--:---", "" }, new String[] { "--:---", "" } }
			: new String[][] { new String[] { "--:---", "--:---" },
					new String[] { "--:---", "" } };

	private int[][] cellColors = {
			{ AppSettings.flatColor, AppSettings.flatColor }, 
			{ AppSettings.flatColor, AppSettings.flatColor } };

	private TextPaint textPaint = null;

	private int viewWidth = 0;
	private int viewHeight = 0;

	private float lineSpacing = 0;

	public CTrlPriceDiffArea(Context context) {
		this(context, null);
	}

	public CTrlPriceDiffArea(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CTrlPriceDiffArea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context
				.obtainStyledAttributes(attrs, StyleableAttrs.priceDiffArea);
		// Read from styleable index 1; only onMeasure uses it, in the AT_MOST height.
		lineSpacing = a.getDimension(1, 0);

		// Styleable index 0 gives the size in sp, with a default of 15.
		int textSize = a.getInteger(0, 15);

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

		// 屏幕宽度小于540时，字号减小2
		if (AppSettings.getScreenWidth() < 540)
			textSize -= 2;

		this.setPaintSize(textPaint, textSize);

		a.recycle();
	}

	/**
	 * CTrlPriceDiffArea.setPaintSize is a private method that set paint text
	 * size in sp unit.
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

		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize, r.getDisplayMetrics());

		if (textSize != paint.getTextSize()) {
			paint.setTextSize(textSize);

			requestLayout();
			invalidate();
		}
	}

	/**
	 * The value goes to setPaintSize, which treats it as sp; on screens narrower than 540 any
	 * value passed in is replaced by 13.
	 */
	public final void setCellTextSize(float dp) {
		// 屏幕宽度小于540时，固定使用13号字
		if (AppSettings.getScreenWidth() < 540)
			dp = 13;

		this.setPaintSize(this.textPaint, dp);
		this.invalidate();
	}

	/**
	 * Changes only the paint and requests neither layout nor redraw, so the new face appears on
	 * the next draw.
	 */
	public final void setTypeface(Typeface fontNormal) {
		if(this.textPaint != null)
			this.textPaint.setTypeface(fontNormal);
	}
	
	/**
	 * Stores the caller's array itself, and getCellColors returns that same array.
	 */
	public final void setCellColors(int[][] colors) {
		this.cellColors = colors;
	}

	/**
	 * A null grid throws. No layout is requested, so an AT_MOST width stays as measured for the
	 * old texts until something else triggers a measure.
	 */
	public final void setCellTexts(CharSequence[][] texts) {
		if (texts != null) {
			this.cellTexts = texts;
			invalidate();
		} else {
			throw new NullPointerException("TextArray is null");
		}
	}

	public final int[][] getCellColors() {
		return cellColors;
	}

	public final CharSequence[][] getCellTexts() {
		return cellTexts;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Row height is the ascent alone; descent is not counted.
		float lineHeight = -this.textPaint.ascent();
		// The free height is split into rows + 1 gaps; for example, a height of 80 with two rows
		// of ascent 15 and no padding gives (80 − 30) / 3 ≈ 16.7.
		float spaceHeight = (this.viewHeight - cellTexts.length * lineHeight
				- this.getPaddingTop() - this.getPaddingBottom())
				/ (cellTexts.length + 1);
		// The first row's length sets the column width for every row, so cellTexts needs at least
		// one row.
		float spaceWidth = (this.viewWidth - this.getPaddingLeft() - this
				.getPaddingRight()) / cellTexts[0].length;
		float y = this.getPaddingTop() + lineHeight + spaceHeight;
		float x = this.getPaddingLeft();
		canvas.save();

		// 前缀字段不用颜色区分
		CharSequence s;
		for (int i = 0; i < cellTexts.length; i++) {
			for (int j = 0; j < cellTexts[i].length; j++) {
				// A cell without ':' yields a single element and is skipped; "Vol:" also yields
				// one, because trailing empty strings are dropped, so a cell with an empty value
				// draws nothing.
				String[] str = cellTexts[i][j].toString().split(":");// 拆分出前后两个字段
				if (str != null && str.length > 1) {
					if (str[0] != null) {// 绘制第一个字段
						textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
						textPaint.setColor(getResources().getColor(
								R.color.tencent_text_n));
						// The label is trimmed and its colon restored, and that new length is used
						// below to offset the value.
						s = str[0] = str[0].trim() + ":";
						canvas.drawText((String) s, 0, ((String) s).length(), x
								+ j * spaceWidth, y + i
								* (spaceHeight + lineHeight), textPaint);
					}

					if (str[1] != null) {// 绘制第二个字段
						textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
						// A value that itself holds a colon, such as "Time:10:30", is redrawn as
						// "10:30" in the label colour, because the colour was not changed after
						// the label; text after a third colon is dropped.
						if (str.length > 2) {
							canvas.drawText(str[1] + ":" + str[2], 0,
									(str[1] + ":" + str[2]).length(), (float) (x
											+ j * spaceWidth + textPaint
											.getTextSize()
											* (str[0].length() - 0.5)), y + i
											* (spaceHeight + lineHeight),

									textPaint);

						} else {
							textPaint.setColor(getResources().getColor(
									R.color.tencent_text_blue));

							// The value starts textSize × (label length − 0.5) after the column
							// start, which counts each label char as one text size wide; for
							// "Vol:" at 30 px that is 105 px.
							canvas.drawText(str[1], 0, str[1].length(), (float) (x
									+ j * spaceWidth + textPaint.getTextSize()
									* (str[0].length() - 0.5)), y + i
									* (spaceHeight + lineHeight), textPaint);
						}
					}
				}
			}
		}
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int newWidth = MeasureSpec.getSize(widthMeasureSpec);
		if (specModeWidth != MeasureSpec.EXACTLY) {
			View parent = (View) this.getParent();
			newWidth = parent != null ? parent.getWidth() : 0;

			// Under AT_MOST the width is the sum of every cell's width over all rows, not the
			// widest row; two rows of two 50 px cells give 200 plus padding.
			if (specModeWidth == MeasureSpec.AT_MOST) {
				int max = 0;
				for (int i = 0; i < cellTexts.length; i++)
					for (int j = 0; j < cellTexts[i].length; j++) {
						max += (int) Math.ceil(Layout.getDesiredWidth(
								cellTexts[i][j], textPaint));
					}

				newWidth = max + this.getPaddingLeft() + this.getPaddingRight();
			}
		}

		this.viewWidth = newWidth;

		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int newHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (specModeHeight != MeasureSpec.EXACTLY) {
			View parent = (View) this.getParent();
			newHeight = parent != null ? parent.getHeight() : 0;

			if (specModeHeight == MeasureSpec.AT_MOST) {
				// Each row takes ceil(ascent + lineSpacing), and each of the rows + 1 gaps takes 5
				// px; for example, ascent 15.2 and spacing 4 over two rows give 2 × 20 + 15 = 55
				// plus padding.
				int lineHeight = (int) Math.ceil(-textPaint.ascent()
						+ lineSpacing);
				newHeight = this.getPaddingTop() + this.getPaddingBottom()
						+ lineHeight * cellTexts.length
						+ 5 * (cellTexts.length + 1);
			}
		}

		this.viewHeight = newHeight;
		this.setMeasuredDimension(newWidth, newHeight);
	}

}
