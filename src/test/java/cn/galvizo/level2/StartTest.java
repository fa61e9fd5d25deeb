/*
 * Runs CStock under the StandIns rule and checks the start path. A first start opens WhatsNew,
 * where Back kills the process. A later start shows a disclaimer, then the welcome block, then the
 * watchlist grid once sign-in completes. The menu bar switches blocks, and Back finally asks
 * before exiting. Every check reads BlockNavigator.instance.currentBlock. Because sign-in finishes
 * off the main looper, waitForBlock polls that field against wall-clock time instead of a single
 * idle.
 */
package cn.galvizo.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StandIns;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.level2.whatsnew.WhatsNew;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockInfo;
import cn.galvizo.ui.CBlockMore;
import cn.galvizo.ui.CBlockWelcome;

import com.tencent.emoney.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The start as a new user meets it (issue 7): intro, disclaimer, welcome and sign-in, the frame, Back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A JUnit rule field, so it is applied around every test in this class.
	 */
	@Rule
	public StandIns standIns = new StandIns();

	@Test
	public void firstStartShowsTheIntroAndBackEndsTheApp() {
		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		// The first setup counts as the first start, and the intent it started must target
		// WhatsNew.
		Intent intro = shadowOf(stock).getNextStartedActivity();
		assertEquals(WhatsNew.class.getName(), intro.getComponent().getClassName());

		WhatsNew whatsNew = Robolectric.buildActivity(WhatsNew.class, intro).setup().get();
		ViewPager pager = (ViewPager) whatsNew.findViewById(R.id.pager);
		// Four intro pages are expected in the pager.
		assertEquals(4, pager.getAdapter().getCount());
		whatsNew.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void nextStartShowsTheDisclaimerThenSignsInUnpaidAndOpensTheWatchlist() throws Exception {
		// A full throwaway lifecycle, so the CStock built next is not a first start.
		Robolectric.buildActivity(CStock.class).setup().pause().stop().destroy();

		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(disclaimer.isShowing());
		// Ticked before the positive click, so the choice is stored together with the acceptance.
		stock.noRemindCheckBox.setChecked(true);
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockWelcome);

		// The grid appears only after sign-in, so this polls for up to 15 seconds of wall time.
		CBlock watchlist = waitForBlock(CBlockGrid.class, 15000);
		assertTrue(AppSettings.isSubscribed);
		// Subscribed but not premium: signed in as an unpaid account.
		assertFalse(AppSettings.isPremiumAccount());
		assertEquals("\u6211\u7684\u81ea\u9009", watchlist.titleView.getText().toString());
		// Five menu items; the next test clicks indexes 1, 3, 4 and 0.
		assertEquals(5, ((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildCount());

		// the "don't remind me" box was kept: the next start goes straight to the welcome page
		AppSettings.isSubscribed = false;
		Robolectric.buildActivity(CStock.class).setup();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockWelcome);
	}

	@Test
	public void theMenuBarSwitchesScreensAndBackAsksBeforeLeaving() throws Exception {
		CStock stock = signedIn();
		CBlock watchlist = BlockNavigator.instance.currentBlock;
		((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildAt(1).performClick();
		idle();
		CBlock rank = BlockNavigator.instance.currentBlock;
		// Item 1 opens another CBlockGrid, so identity with the watchlist is checked as well as
		// the type.
		assertTrue(rank instanceof CBlockGrid && rank != watchlist);
		assertTrue(((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildAt(1).isSelected());
		((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildAt(3).performClick();
		idle();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockInfo);
		((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildAt(4).performClick();
		idle();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockMore);
		((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildAt(0).performClick();
		idle();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockGrid);

		AlertDialog confirm = null;
		// Up to three Back presses, stopping at the first one after which a dialog is showing.
		for (int i = 0; i < 3 && confirm == null; i++) {
			stock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != null && latest.isShowing()) {
				confirm = latest;
			}
		}
		assertNotNull(confirm);
		// The confirm title is compared with the escaped string as written.
		assertEquals("\u60a8\u786e\u8ba4\u8981\u9000\u51fa\u7cfb\u7edf\uff1f", shadowOf(confirm).getTitle().toString());
	}

	/** Second start, disclaimer confirmed, signed in: the watchlist in its frame. */
	private CStock signedIn() throws Exception {
		Robolectric.buildActivity(CStock.class).setup().pause().stop().destroy();
		CStock stock = Robolectric.buildActivity(CStock.class).setup().get();
		// Unlike the test above, no box is ticked here; only the disclaimer's positive button is
		// clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		waitForBlock(CBlockGrid.class, 15000);
		return stock;
	}

	/**
	 * Each round idles the main looper, checks the current block's type and sleeps 50 ms. With
	 * 15000 ms that gives roughly 300 rounds, after which the thrown error names the wanted class
	 * and the block actually current.
	 */
	private static CBlock waitForBlock(Class type, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			CBlock block = BlockNavigator.instance.currentBlock;
			if (type.isInstance(block)) {
				return block;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " within " + ms + " ms, current: " + BlockNavigator.instance.currentBlock);
	}

	private static void idle() {
		// Runs the main-looper tasks that are due now; tasks scheduled for later stay queued until
		// another idle.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
