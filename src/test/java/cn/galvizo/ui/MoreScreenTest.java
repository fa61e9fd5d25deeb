/*
 * Before each test, builds the main screen through StandIns, sets a signed-in account and a
 * one-entry watchlist cache, and takes the More view from the CBlock registry. The tests click its
 * buttons and read the resulting dialog through ShadowAlertDialog.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.StockItem;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.util.Vector;

/** The More screen signs the account out after a confirmation, wiping the watchlist, and shows About. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {

	private CBlockMore more;

	@Before
	public void setUp() {
		CStock activity = StandIns.screen();
		// Both the id and the name are set, so the screen treats the account as signed in and the
		// login button shows the sign-out label.
		AppSettings.userId = "10001";
		AppSettings.accountName = "10001";
		// A fresh Vector with one entry, so the wipe check sees its size go from 1 to 0.
		AppSettings.stockNameCache = new Vector();
		AppSettings.stockNameCache.add(new StockItem(600000, "浦发银行"));
		// The view comes from the registry by layout id rather than being inflated here, and
		// initViews is then called on it.
		more = (CBlockMore) CBlock.findViewInRegistry(R.layout.cstock_more);
		more.initViews();
	}

	@Test
	public void signingOutAfterTheConfirmationWipesTheAccountAndWatchlist() {
		TextView button = (TextView) more.findViewById(R.id.more_account_loginbtn);
		assertEquals("退出", button.getText().toString());

		button.performClick();
		// The click only opens a confirmation. Pressing its positive button and then idling the
		// main looper runs the sign-out.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals("游客", ((TextView) more.findViewById(R.id.more_account_name)).getText().toString());
		assertEquals(0, AppSettings.stockNameCache.size());
		// Either null or an empty string counts as signed out.
		assertTrue(AppSettings.userId == null || AppSettings.userId.length() == 0);
	}

	@Test
	public void aboutShowsTheVersionDialog() {
		more.findViewById(R.id.more_about).performClick();

		// getLatestAlertDialog returns the most recently created dialog, so the About click must
		// have made one, and it must be showing.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
