package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.NetConfig;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.QuoteServer;
import standin.WebServer;

/** Price alerts set from the watchlist editor and their history under More (issue 14). */
/** The phone-order broker lists (issue 14): drilled down from the entrust menu, one broker added and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BrokerTest {

	private QuoteServer quotes;
	private WebServer web;
	private CStock activity;

	@Before
	public void setUp() throws Exception {
		File data = new File("stubs/server/data/standin.txt");
		quotes = QuoteServer.start(data, 0);
		web = WebServer.start(data, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences("emoneySetting", Context.MODE_PRIVATE).edit()
				.putString("serverUrl", quotes.url()).putString("webBase", web.url()).commit();
		AppSettings.isSubscribed = false;
		CStock.initialized = false;
		CStock.navigator = null;
		BlockNavigator.instance = null;
		// second start, disclaimer confirmed, signed in: the watchlist
		Robolectric.buildActivity(CStock.class).setup().pause().stop().destroy();
		activity = Robolectric.buildActivity(CStock.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> BlockNavigator.instance.currentBlock instanceof CBlockGrid);
		AppSettings.userId = "10001";
		AppSettings.accountName = "10001";
		AppSettings.lastMessage = "9002";
	}

	@After
	public void tearDown() {
		AppSettings.webBase = null;
		AppSettings.userId = "";
		AppSettings.accountName = "";
		AppSettings.lastMessage = "";
		quotes.stop();
		web.stop();
	}

	@Test
	public void brokerListsDrillDownAndABrokerIsAddedAndDeleted() throws Exception {
		// the entrust menu's phone-order row opens the user's own (empty) broker list
		CBlockList list = (CBlockList) CBlock.inflateBlock(R.layout.cstock_dlist);
		list.parentBlock = BlockNavigator.instance.currentBlock;
		list.showEntrustMenu();
		CBlock.setContentBlock(list);
		list.listView.getOnItemClickListener().onItemClick(list.listView, null, NetConfig.useDefaults ? 1 : 0, 0);
		CBlockTelOrder mine = (CBlockTelOrder) BlockNavigator.instance.currentBlock;
		assertEquals(0, mine.brokers.size());
		mine.manageButton.performClick();
		CBlockTelOrderManager manager = (CBlockTelOrderManager) BlockNavigator.instance.currentBlock;
		manager.findViewById(R.id.e_addimg).performClick();
		java.lang.reflect.Field field = CBlockTelOrderManager.class.getDeclaredField("telOrderBlock");
		field.setAccessible(true);
		CBlockTelOrder pick = (CBlockTelOrder) field.get(manager);
		waitFor(() -> pick.orderType == 2405 && pick.isLoaded);
		ListView rows = (ListView) pick.findViewById(R.id.e_orderlist);
		assertEquals("上海|深圳", tags(pick));
		rows.performItemClick(null, 0, 0);
		waitFor(() -> pick.orderType == 2505 && pick.isLoaded);
		assertEquals("国泰证券|申银证券", tags(pick));
		rows.performItemClick(null, 0, 0);
		waitFor(() -> pick.orderType == 2605 && pick.isLoaded);
		assertEquals("上海南京西路营业部|上海淮海中路营业部", tags(pick));
		assertEquals("021-63861199", ((OrderItem) pick.brokers.elementAt(1)).phone);
		rows.performItemClick(null, 1, 0);

		// added to the user's list and kept in emstock.db
		assertEquals(1, mine.brokers.size());
		assertEquals("上海-上海淮海中路营业部", ((OrderItem) mine.brokers.elementAt(0)).tag);
		assertEquals(1, kept().brokers.size());
		assertEquals("021-63861199", ((OrderItem) kept().brokers.elementAt(0)).phone);

		// the row's delete button: the first tap arms it, the second deletes
		ListView managed = (ListView) manager.findViewById(R.id.del_orderlist);
		View row = managed.getAdapter().getView(0, null, managed);
		row.findViewById(R.id.e_broker_img_button).performClick();
		row.findViewById(R.id.e_broker_img_button).performClick();
		assertEquals(0, mine.brokers.size());
		assertEquals(0, kept().brokers.size());
	}

	/** The user's broker list as a new phone-order block loads it from emstock.db. */
	private CBlockTelOrder kept() {
		CBlockTelOrder order = new CBlockTelOrder(activity);
		order.configure(null, (short) 0, null, null);
		return order;
	}

	private static String tags(CBlockTelOrder order) {
		StringBuilder b = new StringBuilder();
		for (Object item : order.brokers)
			b.append(b.length() > 0 ? "|" : "").append(((OrderItem) item).tag);
		return b.toString();
	}

	private static String text(View view) {
		StringBuilder b = new StringBuilder();
		if (view instanceof android.widget.TextView)
			b.append(((android.widget.TextView) view).getText()).append('\n');
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				b.append(text(((android.view.ViewGroup) view).getChildAt(i)));
		return b.toString();
	}

	interface Check {
		boolean ok() throws Exception;
	}

	private static void waitFor(Check check) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("not reached within 10 s");
	}
}
