package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.AppSettings;
import cn.galvizo.RequestThread;
import cn.galvizo.level2.CStock;

/**
 * The K-line block as the quote server's 21215 reply reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class CBlockPicHisTest {
	private static final int STOCK = 600000;
	private CBlockPicHis pic;

	@Before
	public void setUp() {
		CStock activity = Robolectric.buildActivity(CStock.class).get();
		CStock.current = activity;
		pic = new CBlockPicHis(activity);
		pic.stockInfo.code = STOCK;
		// as the detail page sets up its day chart
		pic.initViews();
		pic.setCycleType((byte) 0);
	}

	/** Writes bits most significant first, as BitStreamReader reads them. */
	private static final class Bits {
		private final StringBuilder bits = new StringBuilder();

		Bits put(int value, int count) {
			for (int i = count - 1; i >= 0; i--)
				bits.append((value >>> i) & 1);
			return this;
		}

		byte[] toBytes() {
			// Trailing zero bytes leave the reader room to look ahead.
			byte[] out = new byte[bits.length() / 8 + 3];
			for (int i = 0; i < bits.length(); i++)
				if (bits.charAt(i) == '1')
					out[i / 8] |= 0x80 >>> (i % 8);
			return out;
		}
	}

	/**
	 * A day-cycle reply holding two bars without OHLC detail (attribute 0x20): day 12000 after
	 * 1980-01-01 closing at 1000 and up, then the next day closing 5 lower and down.
	 */
	private static byte[] reply(int market, int attr, int extraValue) throws Exception {
		Bits b = new Bits();
		b.put(0, 1); // no average/total values
		b.put(2, 2).put(0, 7); // two bars (table 21: 2 + 0)
		b.put(0, 1); // prices in units of 1
		b.put(15, 4).put(12000, 16); // first date: raw day offset (table 22)
		b.put(0, 1); // a full bar
		b.put(0, 1).put(1000 - 256, 16); // first close: 256 + 744 (table 15)
		b.put(1, 1).put(0, 1); // rising, trend 2
		b.put(0, 1); // next date: previous + 1 (table 22)
		b.put(0, 1); // a full bar
		b.put(0, 1).put(-5 & 0xF, 4); // close delta -5 (table 16)
		b.put(0, 1).put(1, 1); // falling, trend 1

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.writeInt(market);
		data.writeByte(0); // day cycle
		data.writeByte(attr);
		if ((attr & 0xC0) != 0)
			data.writeInt(extraValue);
		data.writeInt(0); // no news items
		data.write(b.toBytes());
		return out.toByteArray();
	}

	private void read(byte[] reply) {
		pic.readResponse(new DataInputStream(new ByteArrayInputStream(reply)), new RequestThread());
	}

	@Test
	public void dayReplyGivesTheBarsInDateOrder() throws Exception {
		read(reply(STOCK, 0x04 | 0x20 | 0x10, 0));

		assertEquals(2, pic.dataItems.size());
		PicDataPoint first = (PicDataPoint) pic.dataItems.elementAt(0);
		PicDataPoint second = (PicDataPoint) pic.dataItems.elementAt(1);
		assertEquals(20121108, first.date);
		assertEquals(1000, first.close);
		assertEquals(2, first.flag);
		assertEquals(20121109, second.date);
		assertEquals(995, second.close);
		assertEquals(-1, second.flag);
	}

	@Test
	public void replyForAnotherStockIsNotApplied() throws Exception {
		read(reply(600036, 0x04 | 0x20 | 0x10, 0));

		assertEquals(0, pic.dataItems.size());
	}

	/** Server flag 0x40 marks a paid feature: the expiry date comes with it and no VIP is granted. */
	@Test
	public void flaggedReplyCarriesTheExpiryDateAndKeepsTheVipGate() throws Exception {
		read(reply(STOCK, 0x04 | 0x20 | 0x10 | 0x40, 20121108));

		assertEquals(20121108, pic.extraValue);
		assertTrue(pic.allowInteraction);
		assertFalse(pic.isVip());
		assertEquals(2, pic.dataItems.size());
	}

	/** A page index one past the last indicator falls back to the first page instead of failing. */
	@Test
	public void selectingPastTheLastIndicatorSelectsTheFirst() {
		pic.selectIndex(18);

		assertEquals(2, AppSettings.alertType);
	}
}
