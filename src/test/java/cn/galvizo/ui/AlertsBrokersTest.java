/*
 * UI tests driven through BlockNavigator, with the StandIns rule supplying a running WebServer in
 * standIns.web. They cover an alert saved and reloaded on the edit screen and then listed in the
 * history. Other tests page through the what's-new screens and check that feedback text reaches
 * the server's feedbacks list. The last walks a three-level broker pick list, adds one branch to
 * the user's list, and then deletes it both on screen and in storage. Background work is awaited
 * with StandIns.waitFor polling a condition.
 */
package cn.galvizo.ui;

import static cn.galvizo.StandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.StandIns;
import cn.galvizo.NetConfig;
import cn.galvizo.StockItem;
import cn.galvizo.level2.CStock;
import cn.galvizo.level2.whatsnew.WhatsNewIndicator;
import cn.galvizo.ui.system.CBlockSystemAlertHistory;

import com.tencent.emoney.R;

import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebServer;

/** Issue 14: price alerts and their history, the what's-new pages, feedback, and the phone-order broker lists. */
@RunWith(RobolectricTestRunner.class)
public class AlertsBrokersTest {

	/**
	 * The rule prepares the environment for each test and exposes the server as standIns.web,
	 * which the feedback test reads.
	 */
	@Rule
	public StandIns standIns = new StandIns();
	private CStock activity;

	@Before
	public void setUp() throws Exception {
		activity = StandIns.secondStart(); // disclaimer confirmed, signed in: the watchlist
		// The feedback test expects this same userId as the first field of the posted entry.
		AppSettings.userId = "10001";
		AppSettings.accountName = "10001";
		AppSettings.lastMessage = "9002";
	}

	@Test
	public void anAlertSetOnAStockIsKeptShownAgainAndListedInTheHistory() throws Exception {
		CBlockSetAlert alert = openAlert();
		// The up-limit box is left unchecked but its text is still filled in. The reopened screen
		// must keep "9.00" even though that condition is off.
		alert.zdfCheckBox.setChecked(true);
		alert.zdfEdit.setText("1.0");
		alert.limitUpCheckBox.setChecked(false);
		alert.limitUpEdit.setText("9.00");
		alert.limitDownCheckBox.setChecked(true);
		alert.limitDownEdit.setText("7.50");
		alert.saveView.performClick();
		// Saving navigates away, so the test waits until the current block is no longer the alert
		// screen before reopening it.
		waitFor(() -> !(BlockNavigator.instance.currentBlock instanceof CBlockSetAlert));

		CBlockSetAlert again = openAlert();
		assertTrue(again.zdfCheckBox.isChecked());
		assertEquals("1.0", again.zdfEdit.getText().toString());
		assertEquals("9.00", again.limitUpEdit.getText().toString());
		assertTrue(again.limitDownCheckBox.isChecked());

		CBlockMore more = (CBlockMore) CBlock.inflateBlock(R.layout.cstock_more);
		BlockNavigator.instance.setContent(more);
		more.findViewById(R.id.more_alerthistory).performClick();
		CBlockSystemAlertHistory history = (CBlockSystemAlertHistory) BlockNavigator.instance.currentBlock;
		// Called directly to start the load that the wait below depends on.
		history.showLoading();
		ListView list = (ListView) history.findViewById(R.id.alerthistory_lv_list);
		// The list counts as loaded once the adapter has more rows than its header and footer
		// views, that is, at least one data row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// getHeaderViewsCount is the adapter position of the first data row. The FrameLayout
		// serves only as a parent for inflating the row.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, new FrameLayout(activity));
		assertTrue(text(row).contains("浦发银行"));
		// The "1.0" in the expected text is the rise threshold typed into zdfEdit above.
		assertTrue(text(row).contains("涨幅超过1.0%"));
	}

	@Test
	public void theWhatsNewPagesFromMoreSwipeThroughAndLeaveAfterTheLast() throws Exception {
		CBlockMore more = (CBlockMore) CBlock.inflateBlock(R.layout.cstock_more);
		BlockNavigator.instance.setContent(more);
		more.findViewById(R.id.more_xsyd).performClick();
		CBlockWhatNew whatNew = (CBlockWhatNew) BlockNavigator.instance.currentBlock;
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) whatNew.findViewById(R.id.pager);
		// Pages 1 to 3 are visited below. The page count must be 4 for the last of them to be the
		// final page.
		assertEquals(4, pager.getAdapter().getCount());
		WhatsNewIndicator indicator = (WhatsNewIndicator) whatNew.findViewById(R.id.indicator);
		for (int i = 1; i < 4; i++) {
			pager.setCurrentItem(i, false);
			// The indicator gets onPageScrolled by hand for each page, so it records the page as
			// reached.
			indicator.onPageScrolled(i, 0f, 0);
			assertEquals(i, pager.getCurrentItem());
			assertTrue(BlockNavigator.instance.currentBlock == whatNew);
		}
		// dragged on past the last page, it settles back: the screen goes back to More
		indicator.onPageScrollStateChanged(1);
		indicator.onPageScrollStateChanged(0);
		// The return to More is checked only after idling the main looper, so work posted there
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(BlockNavigator.instance.currentBlock instanceof CBlockMore);
	}

	@Test
	public void theFeedbackFromMoreReachesTheServer() throws Exception {
		CBlockMore more = (CBlockMore) CBlock.inflateBlock(R.layout.cstock_more);
		BlockNavigator.instance.setContent(more);
		more.findViewById(R.id.more_feeback).performClick();
		CBlockFeeback feedback = (CBlockFeeback) BlockNavigator.instance.currentBlock;
		((android.widget.EditText) feedback.findViewById(R.id.feecback_content)).setText("分时图希望能显示均价线");
		((android.view.ViewGroup) feedback.findViewSafe(R.id.title_cxgpcontent)).getChildAt(0).performClick();
		// feedbacks is a private field of WebServer, read by reflection. Each entry is a String
		// array holding the user id at index 0 and the text at index 1.
		java.lang.reflect.Field kept = WebServer.class.getDeclaredField("feedbacks");
		kept.setAccessible(true);
		List<String[]> posted = (List<String[]>) kept.get(standIns.web);
		// The entry is not yet there when the click returns, so the test polls until the list is
		// non-empty.
		waitFor(() -> !posted.isEmpty());
		assertEquals("10001", posted.get(0)[0]);
		assertEquals("分时图希望能显示均价线", posted.get(0)[1]);
	}

	/** The watchlist editor's alert button on the stock's row opens the alert screen, which loads the kept alert. */
	private CBlockSetAlert openAlert() throws Exception {
		// A fresh name cache holding only 600000 lets the watchlist editor rows show "浦发银行", which
		// the row search below looks for.
		AppSettings.stockNameCache = new Vector();
		AppSettings.stockNameCache.add(new StockItem(600000, "浦发银行"));
		CBlockZXGEdit edit = (CBlockZXGEdit) CBlock.inflateBlock(R.layout.cstock_zxg_eidt);
		BlockNavigator.instance.setContent(edit);
		View row = null;
		// Scans rows in order and stops at the first whose collected text contains the name,
		// leaving that view in row.
		for (int i = 0; i < edit.listAdapter.getCount() && (row == null || !text(row).contains("浦发银行")); i++)
			row = edit.listAdapter.getView(i, null, new FrameLayout(activity));
		row.findViewById(R.id.ZXG_Edit_List_Item_alert).performClick();
		CBlockSetAlert alert = (CBlockSetAlert) BlockNavigator.instance.currentBlock;
		// The alert screen is ready only when both the kept alert fields and a positive current
		// price have arrived.
		waitFor(() -> alert.alertFields != null && alert.currentPrice > 0);
		return alert;
	}

	@Test
	public void brokerListsDrillDownAndABrokerIsAddedAndDeleted() throws Exception {
		// the entrust menu's phone-order row opens the user's own (empty) broker list
		CBlockList list = (CBlockList) CBlock.inflateBlock(R.layout.cstock_dlist);
		// parentBlock is set before showEntrustMenu so the menu has the current block to refer
		// back to.
		list.parentBlock = BlockNavigator.instance.currentBlock;
		list.showEntrustMenu();
		CBlock.setContentBlock(list);
		// The phone-order row sits at position 1 when NetConfig.useDefaults is true and at
		// position 0 otherwise.
		list.listView.getOnItemClickListener().onItemClick(list.listView, null, NetConfig.useDefaults ? 1 : 0, 0);
		CBlockTelOrder mine = (CBlockTelOrder) BlockNavigator.instance.currentBlock;
		assertEquals(0, mine.brokers.size());
		mine.manageButton.performClick();
		CBlockTelOrderManager manager = (CBlockTelOrderManager) BlockNavigator.instance.currentBlock;
		manager.findViewById(R.id.e_addimg).performClick();
		// telOrderBlock is private in CBlockTelOrderManager. Reflection reaches the pick list that
		// the add button opened.
		java.lang.reflect.Field field = CBlockTelOrderManager.class.getDeclaredField("telOrderBlock");
		field.setAccessible(true);
		CBlockTelOrder pick = (CBlockTelOrder) field.get(manager);
		// Each tap moves the pick list to its next level. The test waits for that level's
		// orderType together with isLoaded: first 2405, then 2505 after a tap, then 2605.
		waitFor(() -> pick.orderType == 2405 && pick.isLoaded);
		ListView rows = (ListView) pick.findViewById(R.id.e_orderlist);
		assertEquals("上海|深圳", tags(pick));
		rows.performItemClick(null, 0, 0);
		waitFor(() -> pick.orderType == 2505 && pick.isLoaded);
		assertEquals("国泰证券|申银证券", tags(pick));
		rows.performItemClick(null, 0, 0);
		waitFor(() -> pick.orderType == 2605 && pick.isLoaded);
		assertEquals("上海南京西路营业部|上海淮海中路营业部", tags(pick));
		// Index 1 of the branch level is the row tapped below, so this phone must reappear in the
		// saved entry.
		assertEquals("021-63861199", ((OrderItem) pick.brokers.elementAt(1)).phone);
		rows.performItemClick(null, 1, 0);

		// added to the user's list and kept in emstock.db
		assertEquals(1, mine.brokers.size());
		// The saved tag joins the first-level tag and the branch tag with "-": "上海" and
		// "上海淮海中路营业部" give "上海-上海淮海中路营业部".
		assertEquals("上海-上海淮海中路营业部", ((OrderItem) mine.brokers.elementAt(0)).tag);
		// kept() builds a new block each time, so these counts come from storage rather than from
		// the on-screen list.
		assertEquals(1, kept().brokers.size());
		assertEquals("021-63861199", ((OrderItem) kept().brokers.elementAt(0)).phone);

		// the row's delete button: the first tap arms it, the second deletes
		ListView managed = (ListView) manager.findViewById(R.id.del_orderlist);
		// The row view comes straight from the adapter with the list as its parent, so the delete
		// button can be clicked without a layout pass.
		View row = managed.getAdapter().getView(0, null, managed);
		row.findViewById(R.id.e_broker_img_button).performClick();
		row.findViewById(R.id.e_broker_img_button).performClick();
		assertEquals(0, mine.brokers.size());
		assertEquals(0, kept().brokers.size());
	}

	/** The user's broker list as a new phone-order block loads it from emstock.db. */
	private CBlockTelOrder kept() {
		CBlockTelOrder order = new CBlockTelOrder(activity);
		// With all-null and zero arguments, configure loads the user's own list, as the method
		// comment describes.
		order.configure(null, (short) 0, null, null);
		return order;
	}

	/**
	 * Joins the tag of each OrderItem with "|" and puts no separator before the first, so two
	 * items give "上海|深圳".
	 */
	private static String tags(CBlockTelOrder order) {
		StringBuilder b = new StringBuilder();
		for (Object item : order.brokers)
			b.append(b.length() > 0 ? "|" : "").append(((OrderItem) item).tag);
		return b.toString();
	}

	/**
	 * Collects text depth-first: each TextView contributes its text plus a newline, and each
	 * ViewGroup adds its children's text in child order. The contains checks therefore match text
	 * anywhere inside a row.
	 */
	private static String text(View view) {
		StringBuilder b = new StringBuilder();
		if (view instanceof android.widget.TextView)
			b.append(((android.widget.TextView) view).getText()).append('\n');
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				b.append(text(((android.view.ViewGroup) view).getChildAt(i)));
		return b.toString();
	}

}
