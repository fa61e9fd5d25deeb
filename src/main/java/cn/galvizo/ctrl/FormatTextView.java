/*
 * Splits a plain string into lines by character count, checks each line against a measured width,
 * and draws the lines itself, one font height apart from the top; onDraw does not call the
 * superclass. Text comes from the android "text" attribute, and size and colour come from
 * attributes in its own namespace. setFormattedText, setTextSize and an exact-width measure each
 * re-run the split into the shared lines vector. Both constructors cast the context to Activity to
 * read the display width, so the view must be created with an Activity context.
 */
package cn.galvizo.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Vector;

public class FormatTextView extends TextView {
	protected final String namespace = "http://cn.galvizo";
	protected String text;
	protected float textSize;
	protected float lineHeight;
	protected int textColor;
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float charWidth;
	protected Vector lines = new Vector();
	protected float availableWidth;
	protected float leftPadding;
	protected float rightPadding;

	public FormatTextView(Context context) {
		super(context);
		availableWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
	}

	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The XML text is only stored here; it is not split into lines until setTextSize or an
		// exact-width measure runs.
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		// Held in sp and converted to pixels by applyTextSize each time it is used.
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 16);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", 0xFFFFFFFF);

		leftPadding = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		rightPadding = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		// The start width is the full display width in pixels; only an EXACTLY measure replaces
		// it.
		availableWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
	}

	private void applyTextSize(Paint paint, float textSize) {
		Context context = getContext();
		Resources r;
		if (context == null)
			r = Resources.getSystem();
		else
			r = context.getResources();

		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				textSize, r.getDisplayMetrics());

		if (textSize != paint.getTextSize())
		{
			paint.setTextSize(textSize);
		}
	}

	private void layoutLines(String text, Vector lines, float width) {
		// Null or empty text returns at once, and the previous lines stay in place.
		if (text == null || text.length() == 0)
			return;
		this.lines.removeAllElements();
		// Keeps 2 px of margin against the measured width.
		width = width - 2;
		applyTextSize(this.paint, this.textSize);
		// 以一段示例文字的宽度估算每行可容纳的字符数
		charWidth = this.paint.measureText("示例程序名");
		charWidth = charWidth / 3;
		int nMaxCharCount = (int) (width / charWidth);

		char[] chars = text.toCharArray();
		int nCount = chars.length;
		int nStart = -1;
		for (int i = 0; i < nCount; i++) {
			// Line breaks end the current run and are not kept; a break straight after another
			// adds nothing, so blank lines disappear.
			if (chars[i] == '\r' || chars[i] == '\n') {
				if (nStart >= 0 && i > nStart) {
					lines.addElement(new String(chars, nStart, i - nStart));
					nStart = -1;
				}
				continue;
			}
			if (nStart < 0)
				nStart = i;

			// Characters build up until the run holds nMaxCharCount + 1 chars or the text ends,
			// and only then is the run measured.
			if (i - nStart < nMaxCharCount && i != nCount - 1)
				continue;

			String s = new String(chars, nStart, i - nStart + 1);
			// If the run is too wide, all but its last char becomes a line and that char starts
			// the next run; otherwise the run keeps growing and is measured again on each later
			// char.
			if (paint.measureText(s) > width) {
				lines.addElement(new String(chars, nStart, i - nStart));
				nStart = i;
			}
			// Whatever run is open at the last char is added as the final line.
			if (i == nCount - 1)
				lines
						.addElement(new String(chars, nStart, i - nStart + 1));
		}
	}

	public final void setFormattedText(String text) {
		// Identical text is ignored and null throws. Neither layout nor redraw is requested here.
		if (text != null && !text.equals(this.text)) {
			this.text = text;
			layoutLines(this.text, lines, availableWidth);
		} else if (text == null)
			throw new NullPointerException();
	}

	@Override
	public void onDraw(Canvas canvas) {
		applyTextSize(this.paint, this.textSize);
		paint.setColor(textColor);
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		// top is negative, so descent − top is the full line height; for example, top −20.5 and
		// descent 5.2 give ceil(25.7) = 26, and line i is drawn on baseline 26 × (i + 1).
		lineHeight = (float) (Math.ceil(fm.descent - fm.top));

		for (int i = 0; i < lines.size(); i++)
			canvas.drawText((String) lines.get(i), getPaddingLeft(), lineHeight
					* (i + 1), paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int newWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Only EXACTLY re-splits the lines. AT_MOST caps the width at 320 and UNSPECIFIED uses
		// 320, while the lines stay split to the earlier availableWidth.
		if (specModeWidth == MeasureSpec.EXACTLY) {
			availableWidth = newWidth;
			layoutLines(text, lines, availableWidth);
		} else if (specModeWidth == MeasureSpec.AT_MOST) {
			newWidth = Math.min(320, newWidth);
		} else {
			newWidth = 320;
		}

		int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		int newHeight = MeasureSpec.getSize(heightMeasureSpec);
		applyTextSize(this.paint, this.textSize);
		Paint.FontMetrics fm = this.paint.getFontMetrics();
		double h = Math.ceil(fm.descent - fm.top);
		if (specModeHeight != MeasureSpec.EXACTLY) {
			int contentHeight = (int) (h * lines.size()) + this.getPaddingTop()
					+ this.getPaddingBottom();
			if (specModeHeight == MeasureSpec.AT_MOST) {
				newHeight = Math.min(contentHeight, newHeight);
			} else {
				newHeight = contentHeight;
			}
		}

		// The 10 px are added in every mode, so the result can exceed an EXACTLY height.
		newHeight += 10;
		this.setMeasuredDimension(newWidth, newHeight);
	}

	@Override
	public void setTextSize(float size) {
		// The size is kept in sp in this class's own field, and super is not called, so TextView's
		// own text size is unchanged.
		if (size != this.textSize) {
			this.textSize = size;
			layoutLines(text, lines, availableWidth);
		}
	}

}
