// Part of the stand-in for the app's own binary quote server (see QuoteServer): the replies of the quote
// grids, computed from the data file's "stock" records (prices on the wire in thousandths of a yuan).
// 21409 market grid and 22009 main-force grid: the stocks of a list type (or the ids the client names for
// its watchlist and recent lists, or the members of the "blockstock" record a negative type names), sorted by
// the sort key the client sends and cut to the page it asks for. 23001: the blocks a stock belongs to.
// 3003: an account's watchlist kept by this server (replace, add, delete), at most 60 stocks.
// 1903: recommending the app to phone numbers (the numbers come encoded and are not read back).
package standin;

import cn.galvizo.BitStreamReader;
import cn.galvizo.PackedDecimal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ListAnswers {

	private final StandInData data;
	/** The watchlists of 3003, by the account text the client sends (kept as sent, encoded). */
	private final Map<String, List<Integer>> watchlists = new HashMap<String, List<Integer>>();

	public ListAnswers(StandInData data) {
		this.data = data;
	}

	/** Writes the reply body of a grid command; false for a command it does not serve. */
	public boolean answer(short command, DataInputStream in, DataOutputStream out) throws IOException {
		switch (command) {
		case 21409:
			grid(in, out, false);
			return true;
		case 22009:
			grid(in, out, true);
			return true;
		case 23001:
			blocksOf(in, out);
			return true;
		case 3003:
			watchlist(in, out);
			return true;
		case 1903:
			recommend(in, out);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Request: int total, byte list type, [string name when the type is negative], byte sort slot, byte sort
	 * key (its sign: descending when positive), byte rows wanted, short offset, short n and n ids (watchlist
	 * and recent lists), byte m and m ids the client already holds. Reply: byte 1 (data follows), then bits:
	 * the data layout (4 bits, 2 for the main-force grid), 18 bits total, the list's row count, the page's
	 * row count, and per row id, time, price unit, the full-details flag, previous close, open, name and
	 * the quote fields of the layout.
	 */
	private void grid(DataInputStream in, DataOutputStream out, boolean mainForce) throws IOException {
		in.readInt();
		byte type = in.readByte();
		String[] block = type < 0 ? data.find("blockstock", QuoteServer.readString(in)) : null;
		in.readByte();
		final byte sortKey = in.readByte();
		int rows = in.readByte() & 0xff;
		int offset = in.readShort();
		int n = in.readShort();
		List<String[]> stocks = new ArrayList<String[]>();
		for (int i = 0; i < n; i++) {
			String[] stock = data.find("stock", String.valueOf(in.readInt()));
			if (stock != null)
				stocks.add(stock);
		}
		if (n == 0) {
			for (String[] stock : data.all("stock"))
				if (type < 0 ? block != null && ("," + block[2] + ",").contains("," + stock[1] + ",")
						: inList(type, Integer.parseInt(stock[1])))
					stocks.add(stock);
			Collections.sort(stocks, new Comparator<String[]>() {
				public int compare(String[] a, String[] b) {
					long d = key(a, Math.abs(sortKey)) - key(b, Math.abs(sortKey));
					int c = d > 0 ? 1 : d < 0 ? -1 : 0;
					return sortKey > 0 ? -c : c;
				}
			});
		}
		int end = rows <= 0 ? stocks.size() : Math.min(stocks.size(), offset + rows);
		List<String[]> page = offset < end ? stocks.subList(offset, end) : new ArrayList<String[]>();

		out.writeByte(1);
		DetailAnswers.Bits bits = new DetailAnswers.Bits();
		bits.put(0, mainForce ? 2 : 4);
		bits.put(stocks.size(), 18);
		bits.raw(BitStreamReader.COUNT_TABLE, stocks.size());
		bits.raw(BitStreamReader.COUNT_TABLE, page.size());
		for (String[] s : page) {
			int preClose = milli(s[3]);
			int open = milli(s[4]);
			int price = milli(s[7]);
			bits.put(Integer.parseInt(s[1]), 32);
			bits.raw(BitStreamReader.TIME_TABLE, new PackedDecimal(150000).getBits());
			bits.put(0, 1);
			bits.put(1, 1);
			bits.raw(BitStreamReader.PRICE_TABLE, preClose);
			bits.raw(BitStreamReader.BASE_DELTA_TABLE, open);
			bits.raw(BitStreamReader.LENGTH_TABLE, s[2].length());
			for (int i = 0; i < s[2].length(); i++)
				bits.put(s[2].charAt(i), 16);
			bits.raw(BitStreamReader.BASE_DELTA_TABLE, open);
			bits.raw(BitStreamReader.PRICE_DELTA_TABLE, price);
			if (mainForce) {
				bits.raw(BitStreamReader.RATE_TABLE, (int) key(s, 42));
				for (int i = 0; i < 2; i++)
					bits.raw(BitStreamReader.AMOUNT_TABLE, new PackedDecimal(0).getBits());
				for (int i = 0; i < 3; i++)
					bits.raw(BitStreamReader.FLOW_TABLE, new PackedDecimal(0).getBits());
				bits.raw(BitStreamReader.RATIO_TABLE, new PackedDecimal(0).getBits());
			} else {
				bits.raw(BitStreamReader.VOLUME_TABLE, new PackedDecimal(Long.parseLong(s[8])).getBits());
				bits.raw(BitStreamReader.AMOUNT_TABLE, new PackedDecimal(Long.parseLong(s[9])).getBits());
				bits.raw(BitStreamReader.PE_TABLE, 0);
				bits.raw(BitStreamReader.RATE_TABLE, (int) key(s, 46));
				bits.raw(BitStreamReader.TURNOVER_TABLE, 0);
				bits.raw(BitStreamReader.RATE_TABLE, (int) key(s, 42));
			}
		}
		out.write(bits.toByteArray());
	}

	/**
	 * 3003: string account, int 0, int 0, short operation (0 replace the list, 1 add, 2 delete), int n and n
	 * stock ids. Reply: int 0, string "执行成功", int 0, int 0, int m and per refused stock its id, an error
	 * code and the reason (1 no such stock, 2 already in the list, 3 not in the list, 4 the list holds 60).
	 */
	private void watchlist(DataInputStream in, DataOutputStream out) throws IOException {
		String account = QuoteServer.readString(in);
		in.readInt();
		in.readInt();
		short op = in.readShort();
		int n = in.readInt();
		List<int[]> refused = new ArrayList<int[]>();
		synchronized (watchlists) {
			List<Integer> list = watchlists.get(account);
			if (list == null)
				watchlists.put(account, list = new ArrayList<Integer>());
			if (op == 0)
				list.clear();
			for (int i = 0; i < n; i++) {
				int id = in.readInt();
				if (data.find("stock", String.valueOf(id)) == null)
					refused.add(new int[] { id, 1 });
				else if (op == 2 && !list.remove(Integer.valueOf(id)))
					refused.add(new int[] { id, 3 });
				else if (op != 2 && list.contains(id))
					refused.add(new int[] { id, 2 });
				else if (op != 2 && list.size() >= 60)
					refused.add(new int[] { id, 4 });
				else if (op != 2)
					list.add(id);
			}
		}
		String[] reasons = { "", "没有这只股票", "已是自选股", "不是自选股", "自选股最多60只" };
		out.writeInt(0);
		QuoteServer.writeString(out, "执行成功");
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(refused.size());
		for (int[] r : refused) {
			out.writeInt(r[0]);
			out.writeInt(r[1]);
			QuoteServer.writeString(out, reasons[r[1]]);
		}
	}

	/**
	 * 1903: string account, int n, n strings (phone numbers). Reply: int 0, string message, three ints 0,
	 * int n and per number its place, int 0 and "短信已发送".
	 */
	private void recommend(DataInputStream in, DataOutputStream out) throws IOException {
		QuoteServer.readString(in);
		int n = in.readInt();
		for (int i = 0; i < n; i++)
			QuoteServer.readString(in);
		out.writeInt(0);
		QuoteServer.writeString(out, "已向" + n + "个号码发出推荐");
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(n);
		for (int i = 0; i < n; i++) {
			QuoteServer.writeString(out, String.valueOf(i + 1));
			out.writeInt(0);
			QuoteServer.writeString(out, "短信已发送");
		}
	}

	/**
	 * 23001: int stock id. Reply: byte 1, short 1 group: short code 15, string "所属板块", short n and the
	 * names of the n blocks whose members hold the stock (a grid opens each by its name).
	 */
	private void blocksOf(DataInputStream in, DataOutputStream out) throws IOException {
		String id = String.valueOf(in.readInt());
		List<String> names = new ArrayList<String>();
		for (String[] r : data.all("blockstock"))
			if (("," + r[2] + ",").contains("," + id + ","))
				names.add(r[1]);
		out.writeByte(1);
		out.writeShort(1);
		out.writeShort(15);
		QuoteServer.writeString(out, "所属板块");
		out.writeShort(names.size());
		for (String name : names)
			QuoteServer.writeString(out, name);
	}

	/**
	 * The list types of the data file's stocks: 11 and 22 the indexes, 1 Shanghai A, 3 Shenzhen A, the block
	 * lists (14, 15, 16, 18) none (the file holds no blocks), else all shares.
	 */
	private static boolean inList(int type, int id) {
		boolean index = id == 1 || id == 1399001;
		if (type == 14 || type == 15 || type == 16 || type == 18)
			return false;
		if (type == 11 || type == 22)
			return index;
		if (index)
			return false;
		if (type == 1)
			return id < 1000000;
		if (type == 3)
			return id >= 1000000;
		return true;
	}

	/** A stock's value for a sort key: 2 price, 41 change, 42 change in 1/10000, 5 volume, 6 amount, 46 range. */
	private static long key(String[] s, int sortKey) {
		long preClose = milli(s[3]);
		long price = milli(s[7]);
		switch (sortKey) {
		case 2:
			return price;
		case 41:
			return price - preClose;
		case 5:
			return Long.parseLong(s[8]);
		case 6:
			return Long.parseLong(s[9]);
		case 46:
			return preClose == 0 ? 0 : (milli(s[5]) - milli(s[6])) * 10000L / preClose;
		default:
			return preClose == 0 ? 0 : (price - preClose) * 10000L / preClose;
		}
	}

	private static int milli(String yuan) {
		return (int) Math.round(Double.parseDouble(yuan) * 1000);
	}
}
