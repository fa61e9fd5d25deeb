/*
 * Formatting layer over StockInfo's code tests: it picks two or three decimals from the code and
 * leaves large-number formatting to AppSettings.
 */
package cn.galvizo;

/**
 * 按证券代码决定数值的显示格式。价格以千分之一元为单位；
 * 基金、债券、港股保留三位小数，其他两位。
 */
public class MarketUtil {

	public static boolean isIndexMarket(int code) {
		return StockInfo.isIndex(code);
	}

	public static boolean isFuturesMarket(int code) {
		return StockInfo.isFutures(code);
	}

	public static boolean isIndexFuture(long code) {
		return StockInfo.isIndexFuture(code);
	}

	public static boolean isHongKongMarket(int code) {
		return StockInfo.isHongKong(code);
	}

	public static boolean isHongKong(long code) {
		return StockInfo.isHongKong(code);
	}

	/** 港股成交量以十股为单位的品种（H股） */
	public static boolean usesTenthScale(int code) {
		// Only market 3 qualifies, not market 5, although both are Hong Kong: 3000700 gives true
		// and 5000700 false.
		return code / 1000000 == 3;
	}

	private static int decimalsOf(int code) {
		return StockInfo.isFund(code) || StockInfo.isBond(code) || StockInfo.isHongKong(code) ? 3 : 2;
	}

	/** 千分之一元的数值按代码的小数位显示，例如 12345 显示为 12.35 或 12.345 */
	public static String formatDecimal(int value, int code) {
		int digits = decimalsOf(code);
		// Widened to long before abs so Integer.MIN_VALUE does not stay negative.
		long v = Math.abs((long) value);
		if (digits == 2) {
			// For two decimals the last thousandths digit is dropped with half-up rounding on the
			// absolute value: 12345 becomes 1235, printed 12.35, and -12345 prints -12.35.
			v = (v + 5) / 10;
		}
		long unit = digits == 2 ? 100 : 1000;
		StringBuilder sb = new StringBuilder();
		if (value < 0) {
			sb.append('-');
		}
		sb.append(v / unit).append('.').append(AppSettings.padLeft((int) (v % unit), digits));
		return sb.toString();
	}

	public static String formatPrice(int value, int code) {
		return value == 0 ? "--" : formatDecimal(value, code);
	}

	/** 成交量、总股本等整数值，过万用“万”“亿” */
	public static String formatLongValue(long value, int code) {
		return AppSettings.formatLargeNumber(value);
	}

	/** 金额，单位千元 */
	public static String formatAmountValue(int value, int code) {
		// Multiplied as long so values above 2,147,483 thousand yuan don't overflow int.
		return AppSettings.formatLargeNumber(value * 1000L);
	}

	/** 百分之一的比率，例如 1234 显示为 12.34% */
	public static String formatRatioValue(int value, int code) {
		int v = Math.abs(value);
		// The sign is handled apart from the digits, so -5 prints -0.05%.
		return (value < 0 ? "-" : "") + v / 100 + "." + AppSettings.padLeft(v % 100, 2) + "%";
	}

	public static String formatVolumeValue(int value, int code) {
		return AppSettings.formatLargeNumber(value);
	}
}
