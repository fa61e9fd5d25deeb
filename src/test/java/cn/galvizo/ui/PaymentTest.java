/*
 * Starts the main activity, clears its initialized flag so initialize runs again, and signs in
 * through the login page with a phone number and password. Setup waits until the grid screen is
 * current. One test walks the recharge menu to the card page and checks the submit button's field
 * validation and the server's refusal. The other opens the stock-choosing screen, taps a paid item
 * and checks the SMS and dial intents of the expiry page. Messages are read from the latest
 * AlertDialog.
 */
package cn.galvizo.ui;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StandIns;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Card recharge (1205) and the paid pages an unpaid account meets (issue 13), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Rule
	public StandIns standIns = new StandIns();
	private CStock stock;

	@Before
	public void start() throws Exception {
		stock = Robolectric.buildActivity(CStock.class).setup().get();
		// Cleared so initialize does not skip its work because of a static flag left set.
		CStock.initialized = false;
		stock.initialize();
		// signed in by phone through the login page, as unpaid
		BlockNavigator.instance.showLoginBlock();
		((EditText) stock.findViewById(R.id.cstock_login_frame_username)).setText("13800000000");
		((EditText) stock.findViewById(R.id.cstock_login_frame_password)).setText("123456");
		stock.findViewById(R.id.cstock_login_frame_login).performClick();
		// Sign-in is done once the grid block becomes current; waitFor polls until then.
		waitFor(() -> BlockNavigator.instance.currentBlock instanceof CBlockGrid);
	}

	/**
	 * Reads the most recent dialog, so each step needs a new dialog to prove its own message, or
	 * the previous one is read again.
	 */
	private static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void rechargeChecksItsFieldsAndTheStandInRefusesTheCard() throws Exception {
		// the account menu's "软件缴费" row (code 5) opens the payment list; its first row the card page
		CBlockList list = (CBlockList) CBlock.inflateBlock(R.layout.cstock_dlist);
		// Builds the list the way the menu would: parent set to the current block, recharge rows
		// filled, then made the content block.
		list.parentBlock = BlockNavigator.instance.currentBlock;
		list.showRechargeMenu();
		list.showSubTitle(-1);
		CBlock.setContentBlock(list);
		// Calls the listener directly with position 0 (the first row) and a null view, which opens
		// the card page.
		list.itemClickListener.onItemClick(list.listView, null, 0, 0);
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockCard);
		CBlockCard card = (CBlockCard) BlockNavigator.instance.currentBlock;

		// With both fields empty the number is checked first; the password message appears only
		// after the number is filled.
		stock.findViewById(R.id.blockcard_submit).performClick();
		assertEquals("\u5361\u53f7\u8f93\u5165\u9519\u8bef, \u8bf7\u91cd\u65b0\u8f93\u5165!", lastMessage());
		((EditText) stock.findViewById(R.id.blockcard_number)).setText("100200300400");
		stock.findViewById(R.id.blockcard_submit).performClick();
		assertEquals("\u5bc6\u7801\u8f93\u5165\u9519\u8bef, \u8bf7\u91cd\u65b0\u8f93\u5165!", lastMessage());

		((EditText) stock.findViewById(R.id.blockcard_password)).setText("123456789012");
		stock.findViewById(R.id.blockcard_submit).performClick();
		// First waits for the submitting flag, showing the request has started, then polls until
		// the refusal message is the latest dialog.
		waitFor(() -> card.submitting);
		waitFor(() -> "\u5145\u503c\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002".equals(lastMessage()));
		assertEquals("\u5145\u503c\u672a\u6210\u529f\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002", lastMessage());
		// After the refusal the account stays unpaid, with zero permission flags.
		assertFalse(AppSettings.isPremiumAccount());
		assertEquals(0, AppSettings.permissionFlags);
	}

	@Test
	public void paidSelectionShowsTheExpiryPageWhoseButtonsTextAndCall() throws Exception {
		CBlockChooseStock choose = (CBlockChooseStock) CBlock.inflateBlock(R.layout.cstock_choose);
		choose.parentBlock = BlockNavigator.instance.currentBlock;
		BlockNavigator.instance.setContent(choose);
		((LinearLayout) stock.findViewById(R.id.ts_item_area)).getChildAt(2).performClick(); // 资金上穿
		// For the unpaid account, tapping a paid item leads to the expiry page rather than the
		// selection.
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockOverDate);

		stock.findViewById(R.id.overdateRegister).performClick();
		// getNextStartedActivity consumes started intents in order, so the later call returns the
		// dial intent from the buy button.
		Intent sms = shadowOf(stock).getNextStartedActivity();
		assertEquals("smsto:5550199", sms.getDataString());
		assertEquals("A", sms.getStringExtra("sms_body"));
		stock.findViewById(R.id.overdateBuy).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(stock).getNextStartedActivity().getAction());
	}
}
