/*
 * Tests the stock detail blocks by feeding each block a reply byte stream and checking the fields
 * its readResponse fills. exchange gets the reply from StandIns.answer for the block's own
 * request. Other tests build the reply by hand with DataOutputStream, so that cases such as
 * another stock's id, an over-long queue or an unpaid flag byte can be shaped exactly. Both routes
 * end in read, which attaches a RequestThread and then drains the main looper. The stock-set tests
 * instead go through openGoodSets and inspect BlockNavigator.instance.currentBlock.
 */
package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.galvizo.StandIns;
import cn.galvizo.AppSettings;
import cn.galvizo.BlockNavigator;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.level2.CStock;

import com.tencent.emoney.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stock detail blocks read the replies of the quote stand-in (its data file, stock 600000) and keep
 * the paid-feature prompts in force.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailTest {

	private CStock activity;

	@Before
	public void setUp() {
		activity = StandIns.screen();
		AppSettings.initIndicators(); // as CStock does on start; the K-line pages read them
	}

	/** Sends the block's own request (command getLoginType, body writeState) and reads the stand-in's reply. */
	private static void exchange(CBlock block) throws IOException {
		read(block, StandIns.answer(block));
	}

	/**
	 * The same RequestThread is stored as the block's refreshTask and passed to readResponse.
	 * Afterwards idleMainLooper runs whatever the block posted to the main thread, such as a
	 * dialog, so the assertions see it.
	 */
	private static void read(CBlock block, byte[] reply) {
		// as when the block sits in its page: a memo it opens takes over its layout
		block.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		RequestThread thread = new RequestThread();
		block.refreshTask = thread;
		block.readResponse(new DataInputStream(new ByteArrayInputStream(reply)), thread);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aStockOpenedFromAListShowsItsNameAndSwipingWrapsAround() {
		CBlock list = new CBlock(activity);
		StockInfo[] stocks = { new StockInfo(600000, "浦发银行"), new StockInfo(600036, "招商银行"),
				new StockInfo(1000001, "平安银行") };

		// Index 0 opens the set at its first stock. The new CBlockGoodSets becomes the navigator's
		// current block and writes the title, whose first line is the stock name.
		list.openGoodSets(stocks, 0, "自选");

		CBlockGoodSets sets = (CBlockGoodSets) BlockNavigator.instance.currentBlock;
		TextView title = (TextView) activity.findViewById(R.id.title_text);
		assertTrue(title.getText().toString().startsWith("浦发银行\n"));
		sets.initViews(); // builds the three recycled pages
		assertEquals(3, sets.contentBlocks.size());

		// a swipe back from the first stock wraps to the last one
		CBlockGoodSets.onPageChanged(sets, sets.pagerPosition - 1);

		// With three stocks, a step back from index 0 wraps to the last index, 3 - 1 = 2, which is
		// the third stock listed.
		assertEquals(2, sets.index);
		title = (TextView) activity.findViewById(R.id.title_text);
		assertTrue(title.getText().toString().startsWith("平安银行\n"));
	}

	@Test
	public void theShareButtonOfTheStockSetOpensTheSharePanel() {
		CBlock list = new CBlock(activity);
		list.openGoodSets(new StockInfo[] { new StockInfo(600000, "浦发银行") }, 0, "自选");
		CBlockGoodSets sets = (CBlockGoodSets) BlockNavigator.instance.currentBlock;

		// While a stock set is open, the title bar view with this id acts as the share button;
		// clicking it is expected to show the set's sharePopup.
		activity.findViewById(R.id.title_fresh).performClick();

		assertTrue(sets.sharePopup.isShowing());
	}

	@Test
	public void intradayChartReadsTheMinutePointsOfTheDataFile() throws IOException {
		CBlockPicCur chart = new CBlockPicCur(activity);
		// The chart is made the navigator's current block before its reply is read, as it would be
		// while on screen.
		BlockNavigator.instance.currentBlock = chart;
		chart.setStockInfo(new StockInfo(600000, ""));

		exchange(chart);

		assertEquals("浦发银行", chart.stockInfo.name);
		// The data file gives five minute points for this stock. code holds the minute as hhmm, so
		// the first point is 930 and the last is 1459.
		assertEquals(5, chart.points.size());
		ChartPointKey first = (ChartPointKey) chart.points.firstElement();
		ChartPointKey last = (ChartPointKey) chart.points.lastElement();
		assertEquals(930, first.code);
		assertEquals(8120, first.open);
		assertEquals(1459, last.code);
		assertEquals(8210, last.open);
		assertEquals(8153, last.high); // the day's average so far
		// the unpaid reply carries no fund flow
		assertTrue(chart.allowInteraction);
	}

	@Test
	public void quotePanelReadsThePriceAndTheFiveLevelBook() throws IOException {
		CBlockQuote quote = new CBlockQuote(activity);
		quote.setStockInfo(new StockInfo(600000, ""));

		exchange(quote);

		assertEquals("浦发银行", quote.stockInfo.name);
		// From the asserted indices, the asks sit in prices[5..9] from the fifth level to the
		// first, and the bids sit in prices[10..14] from the first level to the fifth.
		assertEquals(8100, quote.stockInfo.preClose);
		assertEquals(8210, quote.stockInfo.price);
		assertEquals(8220, quote.stockInfo.prices[9]); // 卖一
		assertEquals(8260, quote.stockInfo.prices[5]); // 卖五
		assertEquals(8210, quote.stockInfo.prices[10]); // 买一
		assertEquals(8170, quote.stockInfo.prices[14]); // 买五
		// The volumes array uses the same layout: index 5 is the fifth ask and index 14 is the
		// fifth bid.
		assertEquals(310L, quote.stockInfo.volumes[5].toLong());
		assertEquals(640L, quote.stockInfo.volumes[14].toLong());
		// the panel's cells: 卖一 (60) and its volume (80), 买一 (61)
		assertEquals(8220L, quote.stockInfo.getValue((short) 60));
		assertEquals(95L, quote.stockInfo.getValue((short) 80));
		assertEquals(8210L, quote.stockInfo.getValue((short) 61));
	}

	@Test
	public void tradeTicksAreReadFromTheDataFile() throws IOException {
		CBlockBargain ticks = new CBlockBargain(activity);
		ticks.setStockInfo(new StockInfo(600000, ""));

		exchange(ticks);

		// Each BargainRecord holds the time as hhmmss in first and the price in second. The last
		// tick also carries time 150 and flag -1.
		assertEquals(3, ticks.items2.size());
		BargainRecord first = (BargainRecord) ticks.items2.firstElement();
		BargainRecord last = (BargainRecord) ticks.items2.lastElement();
		assertEquals(93000, first.first);
		assertEquals(8120, first.second);
		assertEquals(142958, last.first);
		assertEquals(8210, last.second);
		assertEquals(150L, last.time);
		assertEquals(-1, last.flag);
		// the list shows the newest trade first, its time as hh:mm
		assertEquals(3, ticks.rows.size());
		// Rows are listed newest first, so row 0 is the 142958 tick, shown as hours and minutes
		// with the seconds dropped.
		assertEquals("14:29", ((java.util.HashMap) ticks.rows.get(0)).get("time"));
	}

	@Test
	public void orderSizesAreReadFromTheDataFile() throws IOException {
		CBlockOrderCount orders = new CBlockOrderCount(activity);
		orders.setStockInfo(new StockInfo(600000, ""));

		exchange(orders);

		// The total matches the two sides: 180 buy orders plus 140 sell orders gives 320.
		assertEquals(320, orders.orderTotal);
		assertEquals(180, orders.buyCount);
		assertEquals(1100000L, orders.buyLevelAmounts[3]);
		assertEquals(140, orders.sellCount);
		assertEquals(1300000L, orders.sellLevelAmounts[0]);
	}

	@Test
	public void orderSizesOfAnotherStockAreIgnored() throws IOException {
		CBlockOrderCount orders = new CBlockOrderCount(activity);
		orders.setStockInfo(new StockInfo(600000, ""));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		// The reply names stock 600036 while the block holds 600000. Because the id does not
		// match, the count after the section byte is not taken and orderTotal stays 0.
		out.writeInt(600036);
		out.writeByte(0x04);
		out.writeInt(999);

		read(orders, reply.toByteArray());

		assertEquals(0, orders.orderTotal);
	}

	@Test
	public void financeTabReadsTheFiguresAndTheDividend() throws IOException {
		CBlockJBM jbm = new CBlockJBM(activity);
		jbm.setStockInfo(new StockInfo(600000, ""));

		exchange(jbm);

		// values holds big-number fields read with toLong. The dividend text is collected into
		// dividendLines.
		assertEquals(520L, jbm.values[0].toLong());
		assertEquals(150000L, jbm.values[11].toLong());
		assertTrue(jbm.dividendLines.toString().contains("10元派2.1元"));
	}

	@Test
	public void levelTwoQueuesLongerThanFiftyDoNotShiftTheSellQueue() throws IOException {
		CBlockQuoteL2 quote = new CBlockQuoteL2(activity);
		quote.setStockInfo(new StockInfo(600000, ""));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		// Layout of the hand-built reply: stock id, section byte 0x01, time, zero sell levels,
		// zero buy levels, a buy queue of 55 entries (100..154), then a sell queue of 2 entries.
		out.writeInt(600000);
		out.writeByte(0x01);
		out.writeInt(93000);
		out.writeInt(0); // no sell levels
		out.writeInt(0); // no buy levels
		out.writeInt(55);
		for (int i = 0; i < 55; i++)
			out.writeInt(100 + i);
		out.writeInt(2);
		out.writeInt(700);
		out.writeInt(800);

		read(quote, reply.toByteArray());

		// buyCount keeps the full 55, while buyDetails[49] holds entry 49, that is 100 + 49 = 149.
		// The sell queue still starts at 700, so all five entries past the fiftieth were consumed
		// rather than read as sell data.
		assertEquals(55, quote.buyCount);
		assertEquals(149, quote.buyDetails[49]);
		assertEquals(2, quote.sellCount);
		assertEquals(700, quote.sellDetails[0]);
		assertEquals(800, quote.sellDetails[1]);
	}

	@Test
	public void fundStatisticsOfAnUnpaidAccountShowThePurchasePrompt() throws IOException {
		AppSettings.sessionCode = 1;
		CBlockDPTJ dptj = new CBlockDPTJ(activity);
		dptj.setStockInfo(new StockInfo(600000, ""));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		// the stand-in's answer to 21703 for an account that has not paid
		out.writeInt(600000);
		// The section byte 0x80 is followed by a short of 3 and two short-prefixed strings, and no
		// figures. values[0] stays 0 and a purchase dialog appears.
		out.writeByte(0x80);
		out.writeShort(3);
		writeString(out, "5550199");
		writeString(out, "该功能需开通付费服务后使用。");

		read(dptj, reply.toByteArray());

		assertEquals(0L, dptj.values[0]);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("马上购买", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void levelTwoQuoteOfAnUnpaidAccountStaysEmpty() throws IOException {
		CBlockQuoteL2 quote = new CBlockQuoteL2(activity);
		quote.setStockInfo(new StockInfo(600000, ""));
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		out.writeInt(600000);
		// A reply of only the id and the 0x40 byte sets hasMessage and leaves the queues empty and
		// the panel collapsed.
		out.writeByte(0x40);

		read(quote, reply.toByteArray());

		assertTrue(quote.hasMessage);
		assertEquals(0, quote.buyCount);
		assertFalse(quote.isExpanded);
	}

	/**
	 * The prefix is the number of chars, not bytes; writeChars then writes each char as two
	 * big-endian bytes.
	 */
	private static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeShort(s.length());
		out.writeChars(s);
	}
}
