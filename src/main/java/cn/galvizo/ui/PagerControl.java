/*
 * Page indicator view that draws one marker per page. With both drawables as bitmaps, it
 * alternates two bitmaps; otherwise it draws a full-size rounded bar with a highlighted segment.
 * Colours, timings, corner radius and bitmaps come from styled attributes, and a one-shot linear
 * fade-out is built from the fade duration. The pager callbacks are empty, so drawing rests on
 * pageCount, currentPage and scrollOffset alone.
 */
package cn.galvizo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import cn.galvizo.StyleableAttrs;

public class PagerControl extends View implements PagerListener {
    /**
     * Read from attribute 2 (default 2000) and kept; fadeDuration, from attribute 3 (default 500),
     * sets the fade length.
     */
    private int displayDuration;
    private int fadeDuration;
    private Animation fadeAnimation;
    private float cornerRadius;
    private int scrollOffset;
    private int pageCount;
    private int currentPage;
    private Paint normalPaint;
    private Paint highlightPaint;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;

    public PagerControl(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public PagerControl(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        selectedDrawable = null;
        normalDrawable = null;
        // Indexes follow the StyleableAttrs.PagerControl order: 0 and 1 are paint colours, 2 and 3
        // durations, 4 the radius, and 5 and 6 the selected and normal drawables.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset,
                StyleableAttrs.PagerControl);
        int j = typedarray.getColor(0, 0xaa777777);
        int k = typedarray.getColor(1, 0xaa999999);
        displayDuration = typedarray.getInteger(2, 2000);
        fadeDuration = typedarray.getInteger(3, 500);
        cornerRadius = typedarray.getDimension(4, 0.0F);
        selectedDrawable = typedarray.getDrawable(5);
        normalDrawable = typedarray.getDrawable(6);
        // Recycling must come after every read, since the array cannot be used afterwards.
        typedarray.recycle();
        normalPaint = new Paint();
        normalPaint.setColor(j);
        highlightPaint = new Paint();
        highlightPaint.setColor(k);
        // Fades once from opaque to clear and keeps the clear state when it ends.
        fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeAnimation.setDuration(fadeDuration);
        fadeAnimation.setRepeatCount(0);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setFillEnabled(true);
        fadeAnimation.setFillAfter(true);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageSelected(int i) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn with zero pages, which also keeps the fallback from dividing by zero.
        if (pageCount > 0) {
            if (selectedDrawable != null && normalDrawable != null
                    && (selectedDrawable instanceof BitmapDrawable)
                    && (normalDrawable instanceof BitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) selectedDrawable).getBitmap();
                Bitmap bitmap1 = ((BitmapDrawable) normalDrawable).getBitmap();
                int i = bitmap.getWidth();
                int j = bitmap1.getWidth();
                // k is the strip width and f the slot width. With bitmaps 10 and 8 pixels wide and
                // 3 pages, k = 54 and f = 18, so slots start at 0, 18 and 36, plus half the spare
                // view width.
                int k = pageCount * (j + i);
                float f = k / pageCount;
                for (int i1 = 0; i1 < pageCount; i1++) {
                    float f1 = 0.0F + f * i1;
                    // The current page is drawn with the normalDrawable bitmap and the others with
                    // the selectedDrawable bitmap.
                    if (i1 != currentPage)
                        canvas.drawBitmap(bitmap, f1 + (getWidth() - k) / 2,
                                (getHeight() - i) / 2, normalPaint);
                    else
                        canvas.drawBitmap(bitmap1, f1 + (getWidth() - k) / 2,
                                (getHeight() - i) / 2, normalPaint);
                }

            } else {
                // Fixed colours replace the styled ones on every fallback draw.
                normalPaint.setColor(0xff00ff00);
                canvas.drawRoundRect(
                        new RectF(0.0F, 0.0F, getWidth(), getHeight()),
                        cornerRadius, cornerRadius, normalPaint);
                highlightPaint.setColor(0xffff0000);
                // The highlight is one page wide (view width divided by pageCount) and starts at
                // scrollOffset.
                canvas.drawRoundRect(new RectF(scrollOffset, 0.0F, scrollOffset
                        + getWidth() / pageCount, getHeight()), cornerRadius,
                        cornerRadius, highlightPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Consumes every touch, so none reach the views beneath it.
        return true;
    }
}
