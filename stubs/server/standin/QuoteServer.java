// Stand-in for the app's own binary quote and account server (RequestThread's host), which can't be had.
// JDK only, plus the client's own PacketHeader so that both ends share one layout. It takes the app's HTTP
// POSTs on 127.0.0.1, reads the 12-byte packet header (short magic 12578, int sequence, short command, int
// body length) and the body, and answers with command + 1 and a body in the form the client's readers read
// (DataInputStream, big-endian; strings as a short count + UTF-16 chars), computed from the data file given
// on its command line (see StandInData and data/standin.txt).
// Sign-in (103) answers as for an account that has not paid (result 0, no permission bits, this server's
// own address as the hosts), or refuses when the data file says so; it never answers paid: the paid
// features answer "not entitled", a card recharge is refused, a purchase offer sells nothing.
// Run: java -cp <test classes> standin.QuoteServer DATAFILE [PORT]   (port 0 or none: a free port)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.galvizo.PacketHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class QuoteServer implements HttpHandler {

	static final short MAGIC = 12578;

	private final StandInData data;

	/** The replies of the stock detail screens. */
	private final DetailAnswers details;
	private final ListAnswers lists;
	private final KLineAnswers klines;

	private HttpServer server;

	/** The account's password once the app has changed it (2801). */
	private String password;

	public QuoteServer(StandInData data) {
		this.data = data;
		this.details = new DetailAnswers(data);
		this.lists = new ListAnswers(data);
		this.klines = new KLineAnswers(data);
	}

	/** Starts a server on 127.0.0.1:port (0: a free port) answering from the data file. */
	public static QuoteServer start(File dataFile, int port) throws IOException {
		QuoteServer quotes = new QuoteServer(new StandInData(dataFile));
		quotes.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		quotes.server.createContext("/", quotes);
		quotes.server.start();
		return quotes;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address the app is given: the login URL and, without "http://", the hosts of the sign-in reply. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		QuoteServer quotes = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("quote stand-in: " + quotes.url());
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(readAll(exchange.getRequestBody())));
			// the client's own header class, so both ends share one layout; the body is read as sent
			PacketHeader header = new PacketHeader();
			header.read(in);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (header.magic != MAGIC || !answer(header.command, in, new DataOutputStream(body))) {
				exchange.sendResponseHeaders(501, -1);
				return;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(reply);
			header.command++;
			header.length = body.size();
			header.write(out);
			body.writeTo(out);
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.sendResponseHeaders(200, reply.size());
			OutputStream os = exchange.getResponseBody();
			reply.writeTo(os);
			os.close();
		} catch (IOException e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	/** Writes the reply body of a command; false for a command this stand-in does not serve. */
	public boolean answer(short command, DataInputStream in, DataOutputStream out) throws IOException {
		switch (command) {
		case 103:
			signIn(in, out);
			return true;
		case 3301:
			registrationNumbers(in, out);
			return true;
		case 1503:
			poll(in, out);
			return true;
		case 1101:
			memo(in, out);
			return true;
		case 1301:
			expiry(in, out);
			return true;
		case 25003:
			search(in, out);
			return true;
		case 1205:
			recharge(in, out);
			return true;
		case 9901:
			purchaseInfo(in, out);
			return true;
		case 24001:
			upgrade(in, out);
			return true;
		case 2801:
			changePassword(in, out);
			return true;
		case 909:
			newsList(in, out);
			return true;
		case 2303:
			eliteList(in, out);
			return true;
		case 1005:
			article(in, out);
			return true;
		case 1603:
			newsColumns(in, out);
			return true;
		case 21803:
		case 21703:
		case 805:
			paidOnly(command, in, out);
			return true;
		case 2405:
		case 2505:
		case 2605:
		case 2703:
			brokers(command, in, out);
			return true;
		default:
			return details.answer(command, in, out) || lists.answer(command, in, out) || klines.answer(command, in, out);
		}
	}

	/**
	 * 103: short session code, int permission flags, string device id, string encoded phone, string password,
	 * int channel, string platform, 4 ints. A phone sign-in must carry the account's password when one is set. Reply: short result, string message; for result 0 also short user
	 * type, string number, int permission flags, string host 1, string host 2, int server version, ints major,
	 * minor, patch, string device id.
	 */
	private void signIn(DataInputStream in, DataOutputStream out) throws IOException {
		in.readShort();
		in.readInt();
		String deviceId = readString(in);
		String phone = readString(in);
		String password = readString(in);
		String[] refuse = data.find("signin", "refuse");
		if (refuse != null) {
			out.writeShort(-1);
			writeString(out, refuse.length > 2 ? refuse[2] : "");
			return;
		}
		if (phone.length() > 0 && password() != null && !password().equals(password)) {
			out.writeShort(-1);
			writeString(out, "\u5bc6\u7801\u9519\u8bef"); // wrong password
			return;
		}
		out.writeShort(0);
		String[] accept = data.find("signin", "accept");
		writeString(out, accept != null && accept.length > 2 ? accept[2] : "");
		out.writeShort(0); // an ordinary user
		writeString(out, "");
		out.writeInt(0); // no paid permission bits
		writeString(out, "127.0.0.1:" + port());
		writeString(out, "");
		out.writeInt(data.intValue("version", 4, 0));
		out.writeInt(data.intValue("version", 1, 0));
		out.writeInt(data.intValue("version", 2, 0));
		out.writeInt(data.intValue("version", 3, 0));
		writeString(out, deviceId);
	}

	/**
	 * 2801, change password: encoded phone, string old password, string new one. Reply: short 0 and a notice when
	 * the old one is the account's password (data file: password|...; none set: any), else short 1 and why.
	 */
	private void changePassword(DataInputStream in, DataOutputStream out) throws IOException {
		readString(in);
		String old = readString(in);
		String changed = readString(in);
		synchronized (this) {
			if (password() != null && !password().equals(old) || changed.length() == 0) {
				out.writeShort(1);
				writeString(out, changed.length() == 0 ? "\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a" // new one empty
						: "\u539f\u5bc6\u7801\u9519\u8bef"); // old one wrong
				return;
			}
			password = changed;
		}
		out.writeShort(0);
		writeString(out, "\u5bc6\u7801\u4fee\u6539\u6210\u529f"); // changed
	}

	/** The account's password: as changed here, else the data file's, else null (any is taken). */
	private synchronized String password() {
		return password != null ? password : data.value("password", 1, null);
	}

	/**
	 * 909, a news list: short column, byte sub column, int stock id (0 or less: all stocks), byte rows. Reply: the
	 * first three echoed, byte 0, short n, and per news (newest first) [int stock id when none was asked], long
	 * its time (yyyyMMddHHmm), int its id, string title, and for columns other than 101/102 strings text and
	 * summary. The F10 columns 601-631 list the stock's topic rows of that code instead of its news.
	 */
	private void newsList(DataInputStream in, DataOutputStream out) throws IOException {
		short column = in.readShort();
		byte sub = in.readByte();
		int stock = in.readInt();
		int rows = in.readByte() & 0xff;
		List<String[]> news = column >= 601 && column <= 631 ? topics(column, stock) : newestFirst(stock);
		if (rows > 0 && news.size() > rows)
			news = news.subList(0, rows);
		out.writeShort(column);
		out.writeByte(sub);
		out.writeInt(stock);
		out.writeByte(0);
		out.writeShort(news.size());
		for (String[] n : news) {
			if (stock <= 0)
				out.writeInt(Integer.parseInt(n[2]));
			out.writeLong(Long.parseLong(n[3].replaceAll("[^0-9]", "")));
			out.writeInt(Integer.parseInt(n[1]));
			writeString(out, n[4]);
			if (column != 101 && column != 102) {
				writeString(out, n[5]);
				writeString(out, n[5].length() > 30 ? n[5].substring(0, 30) : n[5]);
			}
		}
	}

	/**
	 * 1603, the news page: short column, short rows. Reply: short 1 group: short column, short n, and per news
	 * (newest first) int its day (yyyyMMdd), long its id, string title, string text.
	 */
	private void newsColumns(DataInputStream in, DataOutputStream out) throws IOException {
		short column = in.readShort();
		int rows = in.readShort();
		List<String[]> news = newestFirst(-1);
		if (rows > 0 && news.size() > rows)
			news = news.subList(0, rows);
		out.writeShort(1);
		out.writeShort(column);
		out.writeShort(news.size());
		for (String[] n : news) {
			out.writeInt(Integer.parseInt(n[3].replaceAll("[^0-9]", "").substring(0, 8)));
			out.writeLong(Long.parseLong(n[1]));
			writeString(out, n[4]);
			writeString(out, n[5]);
		}
	}

	/**
	 * 2303, the 操盘精灵 list (code 400): int list mode, byte rows, int a session or version number. Reply: short 400,
	 * byte 1 (the list follows), the mode echoed, short n, and per topic row of code 400 long its time, int its id,
	 * strings title, text and summary.
	 */
	private void eliteList(DataInputStream in, DataOutputStream out) throws IOException {
		int mode = in.readInt();
		int rows = in.readByte() & 0xff;
		List<String[]> tips = topics(400, 0);
		if (rows > 0 && tips.size() > rows)
			tips = tips.subList(0, rows);
		out.writeShort(400);
		out.writeByte(1);
		out.writeInt(mode);
		out.writeShort(tips.size());
		for (String[] t : tips) {
			out.writeLong(Long.parseLong(t[3].replaceAll("[^0-9]", "")));
			out.writeInt(Integer.parseInt(t[1]));
			writeString(out, t[4]);
			writeString(out, t[5]);
			writeString(out, t[5].length() > 30 ? t[5].substring(0, 30) : t[5]);
		}
	}

	/** The topic rows of a code for a stock, in file order, shaped as news rows (id, stock id, time, title, text). */
	private List<String[]> topics(int code, int stock) {
		List<String[]> topics = new ArrayList<String[]>();
		for (String[] t : data.all("topic"))
			if (Integer.parseInt(t[1]) == code && Integer.parseInt(t[3]) == stock) {
				String[] row = new String[t.length - 1];
				row[0] = t[0];
				System.arraycopy(t, 2, row, 1, t.length - 2);
				topics.add(row);
			}
		return topics;
	}

	/** The news of a stock (all news for -1), newest first. */
	private List<String[]> newestFirst(int stock) {
		List<String[]> news = new ArrayList<String[]>();
		for (String[] n : data.all("news"))
			if (stock <= 0 || Integer.parseInt(n[2]) == stock)
				news.add(n);
		Collections.sort(news, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				return b[3].compareTo(a[3]);
			}
		});
		return news;
	}

	/**
	 * 1005 (taken for AppSettings.defaultLoginType, the article request), a news text: short column, int stock
	 * id, long time, int news id, byte 1 when the title is wanted.
	 * Reply: the four echoed, byte 0 (0x80 and a text: no such news), [string title, string time], string text,
	 * int 0.
	 */
	private void article(DataInputStream in, DataOutputStream out) throws IOException {
		out.writeShort(in.readShort());
		out.writeInt(in.readInt());
		long time = in.readLong();
		out.writeLong(time);
		int id = in.readInt();
		out.writeInt(id);
		boolean title = in.readByte() != 0;
		// the lists name a news by its id, or (1603) by its id in the time field
		String[] n = data.find("news", String.valueOf(id > 0 ? id : time));
		if (n == null) {
			out.writeByte(0x80);
			writeString(out, "\u65e0\u6b64\u8d44\u8baf"); // no such news
			return;
		}
		out.writeByte(0);
		if (title) {
			writeString(out, n[4]);
			writeString(out, n[3]);
		}
		writeString(out, n[5]);
		out.writeInt(0);
	}

	/** 3301: int request code (207 or 208), int 0. Reply: the code, then the two registration numbers. */
	private void registrationNumbers(DataInputStream in, DataOutputStream out) throws IOException {
		int code = in.readInt();
		out.writeInt(code);
		writeString(out, data.value("regnum", 1, ""));
		writeString(out, data.value("regnum", 2, ""));
	}

	/**
	 * 1503: int the client's message state. Reply: byte flag (bit 0: a message follows: int state, int action,
	 * string title, string text, int kind, and a string more when kind is 3), int stamp, int trade date.
	 */
	private void poll(DataInputStream in, DataOutputStream out) throws IOException {
		int clientState = in.readInt();
		String[] push = data.first("push");
		if (push != null && Integer.parseInt(push[1]) != clientState) {
			out.writeByte(1);
			out.writeInt(Integer.parseInt(push[1]));
			out.writeInt(Integer.parseInt(push[2]));
			writeString(out, push[3]);
			writeString(out, push[4]);
			int kind = Integer.parseInt(push[5]);
			out.writeInt(kind);
			if (kind == 3)
				writeString(out, push[6]);
		} else {
			out.writeByte(0);
		}
		out.writeInt((int) (System.currentTimeMillis() / 1000L));
		out.writeInt(tradeDate());
	}

	/** 1101: int memo type, then (for most types) int sub id. Reply: int memo type, string text. */
	private void memo(DataInputStream in, DataOutputStream out) throws IOException {
		int type = in.readInt();
		String[] memo = in.available() >= 4 ? data.find("memo", type + ":" + in.readInt()) : null;
		if (memo == null)
			memo = data.find("memo", String.valueOf(type));
		out.writeInt(type);
		writeString(out, memo != null ? memo[2] : "");
	}

	/**
	 * 1301: int mode (600 by phone, 601 by device id), encoded string. Reply: int mode, int 0, string notice.
	 * The account has not paid, so the notice names no paid edition.
	 */
	private void expiry(DataInputStream in, DataOutputStream out) throws IOException {
		int mode = in.readInt();
		out.writeInt(mode);
		out.writeInt(0);
		writeString(out, data.value("expiry", 1, ""));
	}

	/**
	 * 25003, stock search: byte stock type (-1 any), byte n, n keyword bytes. Reply: short count, then per stock
	 * int id and string name: the stocks whose six-digit code starts with the keyword, whose name holds it or
	 * whose name's pinyin initials start with it.
	 */
	/** Whether one reading of the name's pinyin initials starts with the keyword (letters upper-cased). */
	private static boolean initials(String name, String keyword) {
		for (String reading : cn.galvizo.PinyinInitials.toInitials(name))
			if (reading.startsWith(keyword.toUpperCase()))
				return true;
		return false;
	}

	private void search(DataInputStream in, DataOutputStream out) throws IOException {
		in.readByte();
		byte[] key = new byte[in.readByte() & 0xff];
		in.readFully(key);
		String keyword = new String(key, "UTF-8").trim();
		List<String[]> found = new ArrayList<String[]>();
		for (String[] s : data.all("stock")) {
			String code = String.format("%06d", Integer.parseInt(s[1]) % 1000000);
			if (keyword.length() > 0 && (code.startsWith(keyword) || s[2].contains(keyword) || initials(s[2], keyword)))
				found.add(s);
		}
		out.writeShort(found.size());
		for (String[] s : found) {
			out.writeInt(Integer.parseInt(s[1]));
			writeString(out, s[2]);
		}
	}

	/**
	 * 1205, recharge by card: encoded phone, card number, password, int kind, two strings. The stand-in can
	 * check no card, so it refuses: int 1 (not done), string why.
	 */
	private void recharge(DataInputStream in, DataOutputStream out) throws IOException {
		out.writeInt(1);
		writeString(out, data.value("recharge", 1, ""));
	}

	/**
	 * 9901, what a paid feature costs (memo 209-223): int device type, int memo type. Reply: short 0, string
	 * the number to send to, string the memo text. It sells nothing: the account stays unpaid.
	 */
	private void purchaseInfo(DataInputStream in, DataOutputStream out) throws IOException {
		in.readInt();
		String[] memo = data.find("memo", String.valueOf(in.readInt()));
		out.writeShort(0);
		writeString(out, data.value("regnum", 1, ""));
		writeString(out, memo != null ? memo[2] : "");
	}

	/**
	 * 24001, upgrade check: short device type, short 10. Reply: byte 0 for none, or 1 and shorts major, minor,
	 * patch, string download URL, string text, from the data file's update record.
	 */
	private void upgrade(DataInputStream in, DataOutputStream out) throws IOException {
		String[] u = data.first("update");
		if (u == null) {
			out.writeByte(0);
			return;
		}
		out.writeByte(1);
		out.writeShort(Integer.parseInt(u[1]));
		out.writeShort(Integer.parseInt(u[2]));
		out.writeShort(Integer.parseInt(u[3]));
		writeString(out, u[4]);
		writeString(out, data.value("update", 5, ""));
	}

	/**
	 * The paid features answer an account that has not paid with "not entitled": level-2 quotes (21803: int id,
	 * int 0) with int id and byte 0x40; the fund statistics (21703: int id) and the tips (805: int id, short
	 * period) with int id [short period], byte 0x80, short 3 (buy), and the number and text of the offer.
	 */
	private void paidOnly(short command, DataInputStream in, DataOutputStream out) throws IOException {
		out.writeInt(in.readInt());
		if (command == 21803) {
			out.writeByte(0x40);
			return;
		}
		if (command == 805)
			out.writeShort(in.readShort());
		out.writeByte(0x80);
		out.writeShort(3);
		writeString(out, data.value("regnum", 1, ""));
		writeString(out, data.value("paid", 1, ""));
	}

	int tradeDate() {
		return data.intValue("tradedate", 1, Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())));
	}

	/**
	 * Phone-order broker lists, from the "broker" records (broker|province|broker|branch|phone|web url). 2405:
	 * string key (upper-cased, may be empty): the provinces holding a broker whose name holds the key. 2505:
	 * string province, string memo: that province's brokers. 2605: string province, string broker, string memo:
	 * the broker's branches there with their phones. 2703: short 1: the brokers with a web order page. Reply:
	 * int 0, string message, int count, per item string tag, string title (not for 2703), string phone (2605
	 * and 2703 only); int 1 and a message when nothing is found.
	 */
	private void brokers(short command, DataInputStream in, DataOutputStream out) throws IOException {
		String first = command != 2703 && in.available() > 0 ? readString(in) : "";
		String second = command == 2605 && in.available() > 0 ? readString(in) : "";
		List<String[]> items = new ArrayList<String[]>();
		List<String> seen = new ArrayList<String>();
		for (String[] b : data.all("broker")) {
			String[] item;
			if (command == 2405)
				item = first.length() == 0 || b[2].toUpperCase().contains(first) ? new String[] { b[1], b[1] } : null;
			else if (command == 2505)
				item = b[1].equals(first) ? new String[] { b[2], b[2] } : null;
			else if (command == 2605)
				item = b[1].equals(first) && b[2].equals(second) ? new String[] { b[3], b[2], b[4] } : null;
			else
				item = b.length > 5 && b[5].length() > 0 ? new String[] { b[2], b[5] } : null;
			if (item != null && !seen.contains(item[0] + "|" + item[item.length - 1])) {
				seen.add(item[0] + "|" + item[item.length - 1]);
				items.add(item);
			}
		}
		out.writeInt(items.isEmpty() ? 1 : 0);
		writeString(out, items.isEmpty() ? "\u6ca1\u6709\u627e\u5230\u5238\u5546" : ""); // no broker found
		if (items.isEmpty())
			return;
		out.writeInt(items.size());
		for (String[] item : items)
			for (String field : item)
				writeString(out, field);
	}

	static String readString(DataInputStream in) throws IOException {
		int n = in.readShort();
		char[] chars = new char[Math.max(n, 0)];
		for (int i = 0; i < chars.length; i++)
			chars[i] = in.readChar();
		return new String(chars);
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeShort(s.length());
		out.writeChars(s);
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			bytes.write(buf, 0, n);
		return bytes.toByteArray();
	}
}
