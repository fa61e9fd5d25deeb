package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import cn.galvizo.AppSettings;
import cn.galvizo.ui.CBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** CStock's saved sign-in ("Setting" record) and the notice the sign-in reply brings. */
@RunWith(RobolectricTestRunner.class)
public class SettingRecordTest {

	private CStock stock;

	@Before
	public void create() {
		stock = Robolectric.buildActivity(CStock.class).create().get();
		AppSettings.accountName = "";
		AppSettings.isSubscribed = false;
	}

	/** The session code is a short: it comes back as it was saved. */
	@Test
	public void savedSignInKeepsItsSessionCode() {
		AppSettings.sessionCode = 2;
		AppSettings.isDataReady = true;
		assertTrue(stock.saveSetting());
		AppSettings.sessionCode = 0;
		assertTrue(stock.loadSettings());
		assertEquals(2, AppSettings.sessionCode);
	}

	/** A saved account id is dropped 29 days after the last sign-in, and kept before. */
	@Test
	public void savedAccountExpiresAfter29Days() {
		long day = 24L * 3600 * 1000;
		AppSettings.userId = "10001";
		AppSettings.lastKeyword = String.valueOf(System.currentTimeMillis() - 28 * day);
		AppSettings.isDataReady = true;
		stock.saveSetting();
		stock.loadSettings();
		assertEquals("10001", AppSettings.userId);

		AppSettings.lastKeyword = String.valueOf(System.currentTimeMillis() - 30 * day);
		AppSettings.isDataReady = true;
		stock.saveSetting();
		stock.loadSettings();
		assertNull(AppSettings.userId);
	}

	/** A notice from the server (here type 0, "关闭") is shown, not only built. */
	@Test
	public void serverNoticeIsShown() {
		CStock.isForeground = true;
		CBlock block = new CBlock(stock);
		assertTrue(block.showDialog(101, "\u6b22\u8fce", (short) 0, ""));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		assertEquals("\u5173\u95ed", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
