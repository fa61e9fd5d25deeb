package cn.galvizo.ctrl;

import android.graphics.Canvas;

/**
 * Callback that draws on a canvas.
 */
public interface CanvasDrawer
{
    /**
     * Draws on the given canvas.
     *
     * @param canvas
     *            the canvas to draw on
     */
    void draw(Canvas canvas);
}
