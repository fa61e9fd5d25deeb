/*
 * Starts the main activity, runs initialize again and signs in by device with no phone number,
 * waiting until AppSettings.isSubscribed is set. The test opens the More screen from the menu
 * bar's fifth child and follows its login button to the QQ login block. It submits the same
 * credentials twice, first without and then with WtloginHelper.setAccepting(true), and checks the
 * account id each time.
 */
package cn.galvizo.ui;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StandIns;
import cn.galvizo.ctrl.CMenuBar;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** QQ sign-in from the More screen's login button (issue 13): only a test's own setting lets the stand-in accept. */
@RunWith(RobolectricTestRunner.class)
public class QqSignInTest {

	@Rule
	public StandIns standIns = new StandIns();
	private CStock stock;

	@Before
	public void start() throws Exception {
		stock = Robolectric.buildActivity(CStock.class).setup().get();
		CStock.initialized = false;
		// The static flag is cleared first so initialize runs its full setup again.
		stock.initialize();
		BlockNavigator.instance.showLoginBlock();
		stock.findViewById(R.id.cstock_login_frame_login).performClick(); // no phone: by device, unpaid
		// Completion of the device sign-in is detected only through isSubscribed becoming true.
		waitFor(() -> AppSettings.isSubscribed);
	}

	@Test
	public void qqSignInFromTheMoreScreenKeepsTheAccountOnlyWhenTheTestLetsItThrough() throws Exception {
		((CMenuBar) stock.findViewById(R.id.c_menubar)).getChildAt(4).performClick();
		// Idling runs the menu click's navigation before currentBlock is read.
		shadowOf(Looper.getMainLooper()).idle();
		CBlock more = BlockNavigator.instance.currentBlock;
		assertTrue(more instanceof CBlockMore);
		stock.findViewById(R.id.more_account_loginbtn).performClick();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockTencentLogin);

		// as it stands, the stand-in refuses
		((EditText) stock.findViewById(R.id.tencent_login_name)).setText("10001");
		((EditText) stock.findViewById(R.id.tencent_login_pwd)).setText("secret");
		stock.findViewById(R.id.tencent_login_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After one looper idle the refused attempt has left no account id.
		assertFalse(CBlock.hasAccountId());

		// A static switch set before the second submit, so the same login block retries with the
		// same name.
		WtloginHelper.setAccepting(true);
		((EditText) stock.findViewById(R.id.tencent_login_pwd)).setText("secret");
		stock.findViewById(R.id.tencent_login_btn).performClick();
		// Waits by polling rather than a single idle, since the accepted sign-in may complete
		// later.
		waitFor(() -> CBlock.hasAccountId());
		// The stored user id carries the QQ number in luin form, the account name is the typed
		// number, and the account stays non-premium.
		assertTrue(AppSettings.userId.contains("luin=o010001;"));
		assertEquals("10001", AppSettings.accountName);
		assertFalse(AppSettings.isPremiumAccount());
	}
}
