/*
 * Drives the sign-in, account and password-change screens of a real CStock through their views,
 * with the StandIns rule serving the replies. start builds the activity, clears CStock.initialized
 * and calls initialize again. signIn opens the login block, idles the looper so its views exist,
 * then fills the phone and password fields and clicks. Replies arrive off the main thread, so each
 * test polls AppSettings with waitFor before asserting.
 */
package cn.galvizo.ui.system;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StandIns;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockLogin;

import com.tencent.emoney.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in by phone and password, the account screen, password change (issue 13), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public StandIns standIns = new StandIns();
	private CStock stock;

	@Before
	public void start() throws Exception {
		stock = Robolectric.buildActivity(CStock.class).setup().get();
		CStock.initialized = false;
		stock.initialize();
	}

	private void signIn(String phone, String password) {
		BlockNavigator.instance.showLoginBlock();
		// The login block's views exist only after the looper has run, and findViewById needs
		// them.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) stock.findViewById(R.id.cstock_login_frame_username)).setText(phone);
		((EditText) stock.findViewById(R.id.cstock_login_frame_password)).setText(password);
		stock.findViewById(R.id.cstock_login_frame_login).performClick();
	}

	@Test
	public void phoneSignInIsUnpaidAndTheAccountScreenShowsIt() throws Exception {
		// This pair is accepted: the account is signed in but not premium, and the phone is kept
		// in inputText.
		signIn("13800000000", "123456");
		waitFor(() -> AppSettings.isSubscribed);
		assertTrue(AppSettings.isSubscribed);
		assertFalse(AppSettings.isPremiumAccount());
		assertEquals("13800000000", AppSettings.inputText);

		CBlockSystemAccount account = new CBlockSystemAccount(stock);
		account.initViews(); // no menu of the first commit opens this screen: built as its own initViews does
		// proxyUser is cleared before the screen loads, so any value afterwards could only come
		// from the screen's own query. The assertion below expects it to stay null.
		AppSettings.proxyUser = null;
		BlockNavigator.instance.setContent(account);
		waitFor(() -> account.isLoaded);
		assertTrue(account.isLoaded);
		// an unpaid account has no paid edition to date: the row still offers the query
		assertEquals(null, AppSettings.proxyUser);
		assertEquals("\u67e5\u8be2\u5230\u671f\u65f6\u95f4",
				((TextView) stock.findViewById(R.id.system_account_search_maturity)).getText().toString());
	}

	@Test
	public void wrongPasswordIsRefusedAndCleared() throws Exception {
		signIn("13800000000", "654321");
		// On refusal the stored password, stockCode, is emptied; the test waits for that instead
		// of a fixed delay.
		waitFor(() -> AppSettings.stockCode.length() == 0);
		assertFalse(AppSettings.isSubscribed);
		assertEquals("", AppSettings.stockCode);
	}

	@Test
	public void aShortPhoneIsRejectedAndAnEmptyOneSignsInByDevice() throws Exception {
		AppSettings.inputText = "";
		// A seven-digit phone is turned away by an alert before anything is sent, and inputText
		// stays empty.
		signIn("1380000", "123456");
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\u60a8\u8f93\u5165\u7684\u624b\u673a\u53f7\u6709\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002",
				shadowOf(notice).getMessage().toString());
		assertEquals("", AppSettings.inputText);

		notice.dismiss();
		// Empty fields sign in by device: sessionCode is 0 and appVersion takes the device id from
		// CStock.getUdId.
		signIn("", "");
		waitFor(() -> AppSettings.isSubscribed);
		assertTrue(AppSettings.isSubscribed);
		assertEquals(0, AppSettings.sessionCode);
		assertEquals(CStock.getUdId(), AppSettings.appVersion);
	}

	@Test
	public void passwordChangeSendsAndShowsTheReply() throws Exception {
		signIn("13800000000", "123456");
		// Waits until the grid is current, meaning sign-in has finished and the navigator has
		// moved on.
		waitFor(() -> BlockNavigator.instance.currentBlock instanceof CBlockGrid);
		CBlockSystemAccount account = new CBlockSystemAccount(stock);
		account.initViews(); // no menu of the first commit opens this screen: built as its own initViews does
		BlockNavigator.instance.setContent(account);
		stock.findViewById(R.id.system_account_changepwd).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockChangePwd);

		((EditText) stock.findViewById(R.id.changpwd_oldvalue)).setText("123456");
		((EditText) stock.findViewById(R.id.changpwd_newvalue)).setText("111111");
		((EditText) stock.findViewById(R.id.changpwd_renewvalue)).setText("111111");
		stock.findViewById(R.id.changpwd_submitbtn).performClick();
		// A successful change stores the new password in stockCode, clears the new-password field
		// and shows a dialog.
		waitFor(() -> "111111".equals(AppSettings.stockCode));
		assertEquals("111111", AppSettings.stockCode);
		assertEquals("", ((EditText) stock.findViewById(R.id.changpwd_newvalue)).getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// the old password no longer holds: the stand-in refuses and the reply is shown as an error
		((EditText) stock.findViewById(R.id.changpwd_oldvalue)).setText("123456");
		((EditText) stock.findViewById(R.id.changpwd_newvalue)).setText("222222");
		((EditText) stock.findViewById(R.id.changpwd_renewvalue)).setText("222222");
		stock.findViewById(R.id.changpwd_submitbtn).performClick();
		waitFor(() -> "\u9519\u8bef\u63d0\u793a".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("\u9519\u8bef\u63d0\u793a", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The refused second attempt leaves stockCode at the first new password.
		assertEquals("111111", AppSettings.stockCode);
	}

	/** The form's own checks, before anything is sent. */
	@Test
	public void passwordChangeChecksItsFields() throws Exception {
		AppSettings.inputText = "13800000000";
		CBlockChangePwd change = (CBlockChangePwd) CBlock.inflateBlock(R.layout.cstock_changpwd);
		BlockNavigator.instance.setContent(change);
		((EditText) stock.findViewById(R.id.changpwd_oldvalue)).setText("123456");
		((EditText) stock.findViewById(R.id.changpwd_newvalue)).setText("111111");
		((EditText) stock.findViewById(R.id.changpwd_renewvalue)).setText("");
		// checkInput returns false when the confirmation field is empty.
		assertFalse(change.checkInput());
		assertEquals("\u786e\u8ba4\u65b0\u5bc6\u7801\u8f93\u5165\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) stock.findViewById(R.id.changpwd_renewvalue)).setText("111112");
		// A mismatched confirmation, 111112 against 111111, also fails; it clears the new-password
		// field and shows a different message.
		assertFalse(change.checkInput());
		assertEquals("", ((EditText) stock.findViewById(R.id.changpwd_newvalue)).getText().toString());
		assertEquals("\u4e24\u6b21\u8f93\u5165\u7684\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void onlinePaymentWithoutAnAccountAsksToSignInFirst() throws Exception {
		signIn("", "");
		waitFor(() -> AppSettings.isSubscribed);
		// A device sign-in has sessionCode 0. Online payment then prompts first, and its positive
		// button leads to the login block.
		assertEquals(0, AppSettings.sessionCode);
		CBlockSystemAccount account = new CBlockSystemAccount(stock);
		account.initViews(); // no menu of the first commit opens this screen: built as its own initViews does
		BlockNavigator.instance.setContent(account);
		stock.findViewById(R.id.system_account_onLineYQ).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\u8bf7\u5148\u767b\u5f55\u8d26\u53f7\u518d\u8fdb\u884c\u5728\u7ebf\u652f\u4ed8\u64cd\u4f5c...", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockLogin);
	}
}
