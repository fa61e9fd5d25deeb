package cn.galvizo.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.ui.PicDataPoint;

/**
 * The K-line pane: candles, and the paid-feature expiry (bars after the expiry date are not drawn).
 */
@RunWith(RobolectricTestRunner.class)
public class CTrlPichisAreaTest {
	private static final String EXPIRED = "特色功能已过期，咨询400-555-0100";
	private CTrlPichisArea area;

	/** Records the candle bodies (rectangles) and the texts drawn. */
	private static final class RecordingCanvas extends Canvas {
		final List<Float> rectLefts = new ArrayList<Float>();
		final List<String> texts = new ArrayList<String>();

		RecordingCanvas() {
			super(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawRect(float left, float top, float right, float bottom, Paint paint) {
			rectLefts.add(left);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		area = new CTrlPichisArea(activity);
		Vector items = new Vector();
		int[] dates = { 20121210, 20121211, 20121212 };
		for (int i = 0; i < dates.length; i++) {
			PicDataPoint point = new PicDataPoint(null);
			point.date = dates[i];
			point.open = 1000;
			point.close = 1000 + 10 * (i + 1);
			point.high = point.close + 5;
			point.low = point.open - 5;
			items.addElement(point);
		}
		area.setItems(items);
		area.setLevels(new int[] { 1040, 1030, 1020, 1010, 990 });
		area.setBarWidth(10);
		area.setRulerWidth(40);
		area.setMessages(new String[] { EXPIRED, "过期" });
		area.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		area.layout(0, 0, 320, 200);
	}

	/** The notice, in full or in its short form when the space is narrow. */
	private static boolean noticeShown(RecordingCanvas canvas) {
		return canvas.texts.contains(EXPIRED) || canvas.texts.contains("过期");
	}

	/** Candle bodies, without the frame (drawn first, at the chart's left edge). */
	private static int candles(RecordingCanvas canvas) {
		return canvas.rectLefts.size() - 1;
	}

	@Test
	public void everyBarIsDrawnWhileTheFeatureIsValid() {
		RecordingCanvas canvas = new RecordingCanvas();
		area.draw(canvas);

		assertEquals(3, candles(canvas));
		assertTrue(!noticeShown(canvas));
	}

	@Test
	public void barsAfterTheExpiryDateAreReplacedByTheNotice() {
		area.setExtended(true);
		area.setExtraValue(20121211);
		RecordingCanvas canvas = new RecordingCanvas();
		area.draw(canvas);

		// Two candles, then the notice box (one more rectangle).
		assertEquals(3, candles(canvas));
		assertEquals(40 + 10 * 2, canvas.rectLefts.get(canvas.rectLefts.size() - 1), 0.01F);
		assertTrue(noticeShown(canvas));
	}
}
