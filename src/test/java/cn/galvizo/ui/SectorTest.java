package cn.galvizo.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.galvizo.StandIns;
import cn.galvizo.RequestThread;
import cn.galvizo.StockInfo;
import cn.galvizo.level2.CStock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A stock's sectors (the association popup) come from the quote stand-in's data file, and a sector
 * opened from it lists its member stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class SectorTest {

	private CStock activity;

	@Before
	public void setUp() {
		activity = StandIns.screen();
	}

	/** Sends the block's request body to the stand-in's list answers and reads the reply. */
	private static void exchange(CBlock block) throws IOException {
		block.readResponse(new DataInputStream(new ByteArrayInputStream(StandIns.answer(block))), new RequestThread());
	}

	@Test
	public void aStocksSectorsListAndASectorOpensItsMembers() throws IOException {
		CBlockLenovo lenovo = new CBlockLenovo(activity);
		lenovo.setStockInfo(new StockInfo(600000, "浦发银行"));

		exchange(lenovo);

		assertEquals(1, lenovo.items6.size());
		TreeItem[] sectors = ((TreeItem) lenovo.items6.get(0)).children;
		assertEquals(2, sectors.length);
		assertEquals("银行", sectors[0].name);

		// A sector is opened by its name, with the group's code negated, as GridItemsListener does.
		CBlockGrid grid = new CBlockGrid(activity);
		grid.setBlockSimple(null, (short) -sectors[0].code, sectors[0].name, (short) 42);
		exchange(grid);

		assertEquals(3, grid.itemCount);
		assertEquals("平安银行", grid.stocks[0].name);
		assertEquals("招商银行", grid.stocks[2].name);
	}

	@Test
	public void sectorGroupsAreOrderedFifteenSixteenFourteenFirstAndNoGroupIsSkipped() throws IOException {
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(reply);
		out.writeByte(1);
		short[] codes = { 1, 2, 16, 15 };
		out.writeShort(codes.length);
		for (short code : codes) {
			out.writeShort(code);
			out.writeShort(1);
			out.writeChar('g');
			out.writeShort(0);
		}
		CBlockLenovo lenovo = new CBlockLenovo(activity);

		lenovo.readResponse(new DataInputStream(new ByteArrayInputStream(reply.toByteArray())), new RequestThread());

		assertEquals(4, lenovo.items6.size());
		short[] order = new short[4];
		for (int i = 0; i < 4; i++)
			order[i] = ((TreeItem) lenovo.items6.get(i)).code;
		assertEquals("15 16 1 2", order[0] + " " + order[1] + " " + order[2] + " " + order[3]);
	}
}
