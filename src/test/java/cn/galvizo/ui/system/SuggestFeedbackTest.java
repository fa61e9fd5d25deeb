package cn.galvizo.ui.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import com.tencent.emoney.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import standin.WebServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestFeedbackTest {
	private WebServer web;
	private CStock activity;
	private CBlockSuggest suggest;

	@Before
	public void setUp() throws Exception {
		web = WebServer.start(new File("stubs/server/data/standin.txt"), 0);
		AppSettings.webBase = web.url();
		activity = StandIns.screen();
		suggest = (CBlockSuggest) CBlock.inflateBlock(R.layout.cstock_suggest);
		suggest.initViews();
	}

	@After
	public void tearDown() {
		web.stop();
	}

	/**
	 * Reads the server's private feedbacks list by reflection; each entry holds the phone number
	 * at index 0 and the text at index 1.
	 */
	private List<String[]> posted() throws Exception {
		Field f = WebServer.class.getDeclaredField("feedbacks");
		f.setAccessible(true);
		return (List<String[]>) f.get(web);
	}

	private void submit(String text, boolean expectPost) throws Exception {
		((EditText) activity.findViewById(R.id.e_hbedtsuggest)).setText(text);
		((EditText) activity.findViewById(R.id.e_edtphonenum)).setText("13800000000");
		activity.findViewById(R.id.e_sugget_submit).performClick();
		// When a post is expected, polls up to 50 times at 100 ms (about 5 s) until one arrives;
		// when none is expected, the loop does not run.
		for (int i = 0; expectPost && i < 50 && posted().isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A final wait and looper run give a post that should not happen the chance to show up, so
		// the zero-count check means something.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The send button posts the form through HttpPostTask and the stand-in keeps the text. */
	@Test
	public void feedbackIsPosted() throws Exception {
		submit("行情刷新很快", true);
		List<String[]> posted = posted();
		assertEquals(1, posted.size());
		assertEquals("13800000000", posted.get(0)[0]);
		assertEquals("行情刷新很快", posted.get(0)[1]);
	}

	/** An empty text and one of 500 characters or more are refused before anything is sent. */
	@Test
	public void emptyOrLongTextIsNotSent() throws Exception {
		submit("", false);
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 500; i++)
			longText.append('字');
		submit(longText.toString(), false);
		assertEquals(0, posted().size());
	}
}
