// Part of the stand-in for the app's own binary quote server (see QuoteServer): the K-line reply (21215),
// computed from the data file's "bar" records (bar|stock id|yyyymmdd|open|high|low|close|volume in hands),
// with week and month bars summed from the day bars. Bit-packed as the client's BitStreamReader reads it,
// every value in its table's raw entry. The stand-in computes no indicator values (indicator 0).
package standin;

import cn.galvizo.BitStreamReader;
import cn.galvizo.PackedDecimal;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public final class KLineAnswers {

	private final StandInData data;

	public KLineAnswers(StandInData data) {
		this.data = data;
	}

	/** Writes the reply body of 21215; false for another command. */
	public boolean answer(short command, DataInputStream in, DataOutputStream out) throws IOException {
		if (command != 21215)
			return false;
		kline(in, out);
		return true;
	}

	/**
	 * 21215: int 0, byte type, int id, byte state (nonzero: name wanted), byte mode, ints average and total,
	 * byte chart kind, byte cycle (0 day, 1 week, 2 month, 100 and up minutes), short bars, ints first and last
	 * date held, byte 0; for chart kind 0 the MA periods and the volume MA periods (byte n + n shorts each) and
	 * more. Reply: int id, byte cycle, byte 0x04 | 0x10 (all sent) [| 0x08: prev close and name], int 0 news,
	 * then bits: no average, no column sizes, indicator 0, n, unit 1, and per bar its day (days after
	 * 1980-01-01), a full-bar bit, close, rise and flag bits, high, low, open, the MAs of the close, and the
	 * volume and its MAs.
	 */
	private void kline(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		in.readByte();
		int id = in.readInt();
		String[] stock = data.find("stock", String.valueOf(id));
		if (stock == null)
			throw new IOException("no such stock");
		byte state = in.readByte();
		in.readByte();
		in.readInt();
		in.readInt();
		byte chartKind = in.readByte();
		byte cycle = in.readByte();
		int wanted = in.readShort();
		in.readInt();
		in.readInt();
		in.readByte();
		short[] ma = chartKind == 0 ? readShorts(in) : new short[0];
		short[] volumeMa = chartKind == 0 ? readShorts(in) : new short[0];

		List<long[]> bars = cycle < 100 ? bars(id, cycle) : new ArrayList<long[]>();
		if (wanted > 0 && bars.size() > wanted)
			bars = bars.subList(bars.size() - wanted, bars.size());
		out.writeInt(id);
		out.writeByte(cycle);
		out.writeByte(0x04 | 0x10 | (state != 0 ? 0x08 : 0));
		if (state != 0) {
			out.writeInt(milli(stock[3]));
			QuoteServer.writeString(out, stock[2]);
		}
		out.writeInt(0);
		DetailAnswers.Bits bits = new DetailAnswers.Bits();
		bits.put(0, 1);
		for (int i = 0; i < ma.length + volumeMa.length + 1; i++)
			bits.put(0, 1);
		bits.put(0, 8);
		bits.raw(BitStreamReader.huffmanTable21, bars.size());
		if (!bars.isEmpty())
			bits.put(0, 1);
		long lastClose = 0;
		for (int i = 0; i < bars.size(); i++) {
			long[] b = bars.get(i);
			bits.raw(BitStreamReader.huffmanTable22, days((int) b[0]));
			bits.put(0, 1);
			bits.raw(i == 0 ? BitStreamReader.huffmanTable15 : BitStreamReader.huffmanTable16, (int) b[4]);
			bits.put(b[4] >= lastClose ? 1 : 0, 1);
			bits.put(1, 1);
			bits.put(1, 1);
			bits.raw(BitStreamReader.huffmanTable17, (int) b[2]);
			bits.raw(BitStreamReader.huffmanTable17, (int) b[3]);
			bits.raw(BitStreamReader.huffmanTable17, (int) b[1]);
			for (short n : ma)
				bits.raw(i == 0 ? BitStreamReader.huffmanTable17 : BitStreamReader.huffmanTable16,
						(int) average(bars, i, n, 4));
			bits.raw(BitStreamReader.huffmanTable25, new PackedDecimal(b[5]).getBits());
			for (short n : volumeMa)
				bits.raw(BitStreamReader.huffmanTable25, new PackedDecimal(average(bars, i, n, 5)).getBits());
			lastClose = b[4];
		}
		out.write(bits.toByteArray());
	}

	/** The average of field k over the n bars up to bar i (fewer at the start). */
	private static long average(List<long[]> bars, int i, int n, int k) {
		long sum = 0;
		int count = 0;
		for (int m = i; m >= 0 && count < Math.max(n, 1); m--, count++)
			sum += bars.get(m)[k];
		return sum / count;
	}

	/** The day bars of a stock {date, open, high, low, close, volume}, or its week (1) and month (2) bars. */
	private List<long[]> bars(int id, int cycle) {
		List<long[]> list = new ArrayList<long[]>();
		long key = -1;
		for (String[] r : data.all("bar")) {
			if (Integer.parseInt(r[1]) != id)
				continue;
			int date = Integer.parseInt(r[2]);
			long[] bar = { date, milli(r[3]), milli(r[4]), milli(r[5]), milli(r[6]), Long.parseLong(r[7]) };
			long k = cycle == 1 ? (days(date) + 1) / 7 : cycle == 2 ? date / 100 : date;
			if (k != key || list.isEmpty()) {
				list.add(bar);
			} else {
				long[] last = list.get(list.size() - 1);
				last[0] = date;
				last[2] = Math.max(last[2], bar[2]);
				last[3] = Math.min(last[3], bar[3]);
				last[4] = bar[4];
				last[5] += bar[5];
			}
			key = k;
		}
		return list;
	}

	/** Days after 1980-01-01, as the client counts them. */
	private static int days(int yyyymmdd) {
		return (int) (LocalDate.of(yyyymmdd / 10000, yyyymmdd / 100 % 100, yyyymmdd % 100).toEpochDay()
				- LocalDate.of(1980, 1, 1).toEpochDay());
	}

	private static int milli(String yuan) {
		return (int) Math.round(Double.parseDouble(yuan) * 1000);
	}

	private static short[] readShorts(DataInputStream in) throws IOException {
		short[] values = new short[in.readByte()];
		for (int i = 0; i < values.length; i++)
			values[i] = in.readShort();
		return values;
	}
}
