// Part of the stand-in for the app's own binary quote server (see QuoteServer): the replies of the stock
// detail screens, computed from the data file's "stock", "minute", "orders" and "finance" records
// (prices on the wire in thousandths of a yuan).
// 21101 quote and five-level book, 21305 intraday minute points, 21505 the day's ticks (all three
// bit-packed as the client's BitStreamReader reads them), 21901 order sizes, 21601 finance figures. The fund-flow series of the intraday chart is a paid feature: the reply always
// says it is not there (flag 0x40), as for an account that has not paid.
package standin;

import cn.galvizo.BitStreamReader;
import cn.galvizo.PackedDecimal;
import cn.galvizo.StockInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DetailAnswers {

	private final StandInData data;

	public DetailAnswers(StandInData data) {
		this.data = data;
	}

	/** Writes the reply body of a detail command; false for a command it does not serve. */
	public boolean answer(short command, DataInputStream in, DataOutputStream out) throws IOException {
		switch (command) {
		case 21305:
			minutes(in, out);
			return true;
		case 21901:
			orders(in, out);
			return true;
		case 21601:
			finance(in, out);
			return true;
		case 21101:
			quote(in, out);
			return true;
		case 21505:
			ticks(in, out);
			return true;
		default:
			return false;
		}
	}

	/**
	 * 21305: int code, byte state, byte mode, int high, int low, int volume bits, int amount bits, int flow,
	 * short points held. Reply: int code, flag 0x04 (points) | 0x08 (previous close and name) | 0x40 (no fund
	 * flow) | 0x10 (end), int previous close, string name, then bits: price unit 1, no high, no low, no
	 * volume, the point count, chart mode 0, and per point the minute step, price, average (amount over volume so
	 * far) and volume.
	 */
	private void minutes(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		String[] stock = data.find("stock", String.valueOf(code));
		out.writeInt(code);
		if (stock == null) {
			out.writeByte(0);
			return;
		}
		out.writeByte(0x04 | 0x08 | 0x40 | 0x10);
		out.writeInt(price(stock[3]));
		QuoteServer.writeString(out, stock[2]);
		List<String[]> points = new ArrayList<String[]>();
		for (String[] r : data.all("minute"))
			if (r[1].equals(stock[1]))
				points.add(r);
		Bits bits = new Bits();
		bits.put(0, 1);
		bits.put(0, 1);
		bits.put(0, 1);
		bits.put(0, 1);
		bits.raw(BitStreamReader.huffmanTable13, points.size());
		bits.put(0, 1);
		int last = 0;
		long amount = 0;
		long volume = 0;
		for (int i = 0; i < points.size(); i++) {
			String[] p = points.get(i);
			int hhmm = Integer.parseInt(p[2]);
			int minutes = hhmm / 100 * 60 + hhmm % 100;
			bits.raw(BitStreamReader.huffmanTable14, minutes - last);
			last = minutes;
			int price = price(p[3]);
			long hands = Long.parseLong(p[4]);
			// the average price is the day's amount over its volume up to this minute
			amount += price * hands;
			volume += hands;
			// the first price has a table of its own; later ones share the average's table
			bits.raw(i == 0 ? BitStreamReader.huffmanTable15 : BitStreamReader.huffmanTable16, price);
			bits.raw(BitStreamReader.huffmanTable16, (int) (amount / volume));
			bits.raw(BitStreamReader.huffmanTable18, packed(hands));
		}
		out.write(bits.toByteArray());
	}

	/**
	 * 21101: int code, int date, int tick count, byte 2. Reply: int code, flag 0x02 (date, previous close,
	 * name) | 0x04 (tick count), then bits: total, float and net shares; a full frame (time, open, high,
	 * low, price, volume, amount); the five-level book (卖一 first, then 卖二..卖五, then 买一..买五, every
	 * price given in full, then the ten volumes 卖五..买五); the last tick's volume and amount.
	 */
	private void quote(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		String[] stock = data.find("stock", String.valueOf(code));
		String[] book = data.find("book", String.valueOf(code));
		out.writeInt(code);
		if (stock == null || book == null) {
			out.writeByte(0);
			return;
		}
		out.writeByte(0x02 | 0x04);
		out.writeInt(data.intValue("tradedate", 1, 0));
		out.writeInt(price(stock[3]));
		QuoteServer.writeString(out, stock[2]);
		out.writeInt(1);
		Bits bits = new Bits();
		bits.raw(BitStreamReader.huffmanTable7, packed(0));
		bits.raw(BitStreamReader.huffmanTable4, packed(0));
		bits.raw(BitStreamReader.huffmanTable7, packed(0));
		bits.put(0, 3); // full frame, normal book, price unit 1
		bits.put(Integer.parseInt(book[2]), 18);
		bits.raw(BitStreamReader.huffmanTable3, price(stock[4]));
		bits.raw(BitStreamReader.huffmanTable2, price(stock[5]));
		bits.raw(BitStreamReader.huffmanTable2, price(stock[6]));
		bits.raw(BitStreamReader.huffmanTable2, price(stock[7]));
		bits.put(0, 1); // a stock, not an index
		bits.raw(BitStreamReader.huffmanTable4, packed(Long.parseLong(stock[8])));
		bits.raw(BitStreamReader.huffmanTable7, packed(Long.parseLong(stock[9])));
		bits.put(1, 1); // the book follows
		bits.put(0, 1); // as a window of levels
		bits.put(0, 1); // five levels each side
		bits.put(2, 2); // every level priced explicitly
		bits.raw(BitStreamReader.huffmanTable10, price(book[7]));
		bits.put(0x1ff, 9);
		for (int i = 6; i >= 3; i--)
			bits.raw(BitStreamReader.huffmanTable11, price(book[i]));
		for (int i = 8; i <= 12; i++)
			bits.raw(BitStreamReader.huffmanTable11, price(book[i]));
		for (int i = 13; i < 23; i++)
			bits.raw(BitStreamReader.huffmanTable48, packed(Long.parseLong(book[i])));
		bits.raw(BitStreamReader.huffmanTable4, packed(0));
		bits.raw(BitStreamReader.huffmanTable5, packed(0));
		bits.put(1, 2);
		out.write(bits.toByteArray());
	}

	/**
	 * 21505: int code, byte period, int sort key, short rows. Reply: int code, flag 0x01 (end) | 0x02
	 * (ticks) | 0x08 (previous close and name), int previous close, string name, then bits: tick count,
	 * keep nothing, price unit 1, the sort key, the count, and per tick its time (the first in full, then
	 * seconds on), price and volume, and its direction; with trade detail (StockInfo.hasTradeDetail) the
	 * volume and direction are followed by the open-interest change, 0 for a stock.
	 */
	private void ticks(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		in.readByte();
		int sortKey = in.readInt();
		String[] stock = data.find("stock", String.valueOf(code));
		out.writeInt(code);
		if (stock == null) {
			out.writeByte(0);
			return;
		}
		boolean detail = StockInfo.hasTradeDetail(code);
		out.writeByte(0x01 | 0x02 | 0x08);
		out.writeInt(price(stock[3]));
		QuoteServer.writeString(out, stock[2]);
		List<String[]> ticks = new ArrayList<String[]>();
		for (String[] r : data.all("tick"))
			if (r[1].equals(stock[1]))
				ticks.add(r);
		Bits bits = new Bits();
		bits.raw(BitStreamReader.huffmanTable51, ticks.size());
		bits.put(1, 1); // the list is sent whole
		bits.put(0, 1); // price unit 1
		bits.raw(BitStreamReader.huffmanTable51, sortKey);
		bits.raw(BitStreamReader.huffmanTable36, ticks.size());
		int last = 0;
		for (int i = 0; i < ticks.size(); i++) {
			String[] t = ticks.get(i);
			int time = Integer.parseInt(t[2]);
			int seconds = time / 10000 * 3600 + time / 100 % 100 * 60 + time % 100;
			if (i == 0) {
				bits.put(time, 18);
				bits.raw(BitStreamReader.huffmanTable52, price(t[3]));
			} else {
				bits.raw(BitStreamReader.huffmanTable35, seconds - last);
				bits.raw(BitStreamReader.huffmanTable53, price(t[3]));
			}
			last = seconds;
			if (!detail) {
				bits.raw(BitStreamReader.huffmanTable40, 1);
				bits.raw(BitStreamReader.huffmanTable41, packed(Long.parseLong(t[4])));
				bits.put(Integer.parseInt(t[5]) + 1, 2);
			} else {
				bits.raw(BitStreamReader.huffmanTable46, packed(Long.parseLong(t[4])));
				bits.put(Integer.parseInt(t[5]) + 1, 2);
				if (i == 0)
					bits.raw(BitStreamReader.huffmanTable47, packed(0));
				bits.raw(BitStreamReader.huffmanTable47, packed(0));
			}
		}
		out.write(bits.toByteArray());
	}

	private static int price(String yuan) {
		return (int) Math.round(Double.parseDouble(yuan) * 1000);
	}

	private static int packed(long value) {
		PackedDecimal p = new PackedDecimal();
		p.setValue(value);
		return p.getBits();
	}

	/**
	 * 21901: int code, int total, byte 0. Reply: int code, flag 0x02 (name) | 0x04 (total) | 0x10 (end),
	 * string name, int total, then int buy count, long buy amount, four long buy sizes (small to extra
	 * large), and the same for sell.
	 */
	private void orders(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		String[] stock = data.find("stock", String.valueOf(code));
		String[] r = data.find("orders", String.valueOf(code));
		out.writeInt(code);
		if (stock == null || r == null) {
			out.writeByte(0);
			return;
		}
		out.writeByte(0x02 | 0x04 | 0x10);
		QuoteServer.writeString(out, stock[2]);
		out.writeInt(Integer.parseInt(r[2]));
		for (int side = 0; side < 2; side++) {
			int f = 3 + side * 6;
			out.writeInt(Integer.parseInt(r[f]));
			out.writeLong(Long.parseLong(r[f + 1]));
			for (int i = 0; i < 4; i++)
				out.writeLong(Long.parseLong(r[f + 2 + i]));
		}
	}

	/**
	 * 21601: int code. Reply: int code, status 1 (data follows), string name, the 13 figures as packed
	 * decimal bits, and the dividend text.
	 */
	private void finance(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		String[] stock = data.find("stock", String.valueOf(code));
		String[] r = data.find("finance", String.valueOf(code));
		out.writeInt(code);
		if (stock == null || r == null) {
			out.writeByte(0);
			return;
		}
		out.writeByte(1);
		QuoteServer.writeString(out, stock[2]);
		for (int i = 0; i < 13; i++) {
			PackedDecimal value = new PackedDecimal();
			value.setValue(Long.parseLong(r[2 + i]));
			out.writeInt(value.getBits());
		}
		QuoteServer.writeString(out, r[15]);
	}

	/** Bits written most significant first, as BitStreamReader reads them. */
	static final class Bits {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private int current;
		private int count;

		void put(int value, int n) {
			for (int i = n - 1; i >= 0; i--) {
				current = (current << 1) | ((value >>> i) & 1);
				if (++count == 8) {
					bytes.write(current);
					current = 0;
					count = 0;
				}
			}
		}

		/** A value in a table's raw entry (type 'O'): its prefix code, then the value in full. */
		void raw(Object[] table, int value) {
			try {
				for (Object entry : table) {
					if (field(entry, "type") == 'O') {
						put(field(entry, "code"), field(entry, "codeLength"));
						put(value, field(entry, "extraBits"));
						return;
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			throw new IllegalArgumentException("no raw entry");
		}

		private static int field(Object entry, String name) throws Exception {
			java.lang.reflect.Field f = entry.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return ((Number) f.get(entry)).intValue();
		}

		byte[] toByteArray() {
			if (count > 0)
				put(0, 8 - count);
			return bytes.toByteArray();
		}
	}
}
