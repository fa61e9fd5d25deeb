/*
 * Checks under Robolectric that the password-lookup block shows both numbers from a reply. The
 * reply body is built by hand (an int, then two strings written with AppSettings.writeString) and
 * fed to readResponse with a fresh RequestThread. After the main looper runs, the test checks the
 * page text and the thread's stopped flag.
 */
package cn.galvizo.ui.system;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;

import com.tencent.emoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchPwdTest {

	/** The reply to 3301 names the numbers the SMS goes to; both must reach the page (the slip kept only the lead text). */
	@Test
	public void replyNumbersAreShown() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.cstock_system_searchpwd);
		CBlockSystemSearchPWD block = (CBlockSystemSearchPWD) activity.findViewById(R.id.c_block);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(208);
		AppSettings.writeString(out, "5550111");
		AppSettings.writeString(out, "5550122");
		RequestThread thread = new RequestThread();
		// readResponse takes the RequestThread, and the last assertion expects it to be stopped
		// after the reply is handled.
		block.readResponse(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), thread);
		// Runs the tasks queued on the main looper, so any text update posted by readResponse
		// lands before the TextView is read.
		shadowOf(Looper.getMainLooper()).idle();
		String text = ((TextView) activity.findViewById(R.id.system_searchpwd_text)).getText().toString();
		assertTrue(text, text.contains("5550111") && text.contains("5550122"));
		assertTrue(thread.stopped);
	}
}
