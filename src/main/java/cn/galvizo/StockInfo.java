/*
 * Carries one security's quote, order book and ranking fields, plus static helpers that classify a
 * code by splitting it into market (code / 1000000) and six-digit number (code % 1000000).
 * Decoders and screens read and write the public fields directly. getValue maps a cell type to one
 * of them, and the instance helpers apply the static tests to this object's code. The static
 * hkMarketType, hkSession and tradeDate are shared by every instance.
 */
package cn.galvizo;

import java.io.Serializable;

/**
 * 一只证券的行情数据。
 * code = 市场 * 1000000 + 6位代码：市场0上海，1深圳，2板块，3、5香港，4期货（股指）。
 * 价格以千分之一元为单位，例如 12345 为 12.345。
 */
public class StockInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// 港股交易时段类型，1、2 为两种午休时段
	public static int hkMarketType = 0;
	/**
	 * Cleared together with hkMarketType by resetFlags.
	 */
	public static int hkSession = 0;
	// 当前交易日 yyyymmdd
	public static int tradeDate = 0;

	public int code = 0;
	public String name = "";
	public int type = 0;
	public int date = 0;
	public int time = 0;

	// 价格
	public int preClose = 0;
	public int open = 0;
	public int high = 0;
	public int low = 0;
	public int price = 0;
	public int averagePrice = 0;
	public int limitUp = 0;
	public int limitDown = 0;
	public int change = 0;
	public int refPrice = 0;
	public int settlePrice = 0;
	public int preSettlePrice = 0;

	public int lotSize = 0;
	public int decimals = 0;
	public int status = 0;
	public int category = 0;

	// 成交
	public PackedDecimal volume = new PackedDecimal();
	public PackedDecimal amount = new PackedDecimal();
	public PackedDecimal innerVolume = new PackedDecimal();
	public PackedDecimal outerVolume = new PackedDecimal();
	public int turnoverRate = 0;
	public int volumeRatio = 0;
	public int buyCount = 0;
	public int sellCount = 0;
	public PackedDecimal buyVolume = new PackedDecimal();
	public PackedDecimal sellVolume = new PackedDecimal();
	public int tradeCount = 0;
	public int tickCount = 0;
	public long openInterest = 0;
	public PackedDecimal totalShares = new PackedDecimal();
	public PackedDecimal floatShares = new PackedDecimal();
	public PackedDecimal netAsset = new PackedDecimal();
	public int updateTime = 0;

	// 排行字段
	public long infoId = 0;
	public int total = 0;
	public short subCount = 0;
	public int amplitude = 0;
	public int changePercent = 0;
	public int interestChange = 0;
	public int dayInterestChange = 0;
	public long basis = 0;
	public long basisRate = 0;
	public long dailyIncrease = 0;
	public long positionChange = 0;
	public long openClose = 0;
	public int sampleAvgPrice = 0;
	public int avgCapital = 0;
	public int marketValue = 0;
	public int shareRatio = 0;
	public int staticPe = 0;
	public int indexAmount = 0;
	public int peRatio = 0;
	public int turnover = 0;
	public long increase10 = 0;
	public long increase20 = 0;
	public int mainNetBuy = 0;
	public int netBuy5 = 0;
	public int continuousBuy = 0;
	public int bigOrderRatio = 0;
	public boolean highlighted = false;
	public boolean hasAlert = false;
	public int riseCount = 0;
	public int flatCount = 0;
	public int fallCount = 0;

	// 买卖盘口
	public int lastPrice = 0;
	// 价格精度，1 或 10
	public int priceUnit = 1;
	/**
	 * Sized for ten levels on each side; getValue relies on this 0-19 layout.
	 */
	public int[] prices = new int[20];
	public PackedDecimal[] volumes = new PackedDecimal[20];
	public byte leftCount = 0;
	public byte rightCount = 0;
	public byte depthFlag = 0;
	public PackedDecimal tickVolume = new PackedDecimal();
	public PackedDecimal tickAmount = new PackedDecimal();
	public byte tickDirection = 0;

	// 显示状态
	public boolean firstMemo = false;
	public boolean vipOnly = false;
	public int rightsMode = 0;
	public int threshold = 0;
	public long value = 0;
	public long extra = 0;
	public int tag = 0;
	public long flow = 0;
	public long fundFlow = 0;
	public PackedDecimal totalValue = new PackedDecimal();
	public PackedDecimal averageValue = new PackedDecimal();
	public InfoItem[] infoItems = null;
	// 资讯页: 0 以页面打开资讯正文, 其他以对话框; 资讯来源地址
	public int viewType = 0;
	public String url = null;
	// 是否请求特色功能数据
	public boolean enabled = true;

	public StockInfo() {
		// Each slot gets its own PackedDecimal, so getValue's toLong calls never meet null.
		for (int i = 0; i < 20; i++) {
			volumes[i] = new PackedDecimal();
		}
	}

	public StockInfo(int code, String name) {
		this();
		this.code = code;
		// A null name becomes "", so this constructor never leaves name null.
		this.name = name == null ? "" : name;
	}

	/** 清除行情数据，保留代码与名称 */
	public void reset() {
		// A fresh instance supplies zeros and new arrays. Only the fields assigned below are
		// cleared; limits, counts and the other ranking fields keep their old values.
		StockInfo blank = new StockInfo(code, name);
		preClose = blank.preClose;
		open = high = low = price = averagePrice = 0;
		volume = blank.volume;
		amount = blank.amount;
		// The arrays are replaced, not zeroed, so code still holding the old arrays keeps the old
		// book.
		prices = blank.prices;
		volumes = blank.volumes;
		leftCount = rightCount = depthFlag = 0;
		infoItems = null;
	}

	public boolean isEmpty() {
		return code == 0 && (name == null || name.length() == 0);
	}

	/**
	 * 按单元格类型取值：0 昨收，1 开盘，2 最新，3 最高，4 最低，5 成交量，6 成交额，
	 * 12 持仓，13 日增仓，14 结算，15 昨结算，27 现手，39 均价，40 换手率，41 涨跌，
	 * 42 涨幅，46 振幅，48 量比，51-60 卖十至卖一，61-70 买一至买十，71-80 卖量，81-90 买量，
	 * 91 市盈率，92 外盘，93 内盘
	 */
	public long getValue(short cellType) {
		// The book runs 卖十..卖一 in slots 0-9 and 买一..买十 in 10-19, as the decoders fill it.
		if (cellType >= 51 && cellType <= 60)
			return prices[cellType - 51];
		// 61-70 keep the same offset, so 61 lands on slot 10, the first bid.
		if (cellType >= 61 && cellType <= 70)
			return prices[cellType - 51];
		if (cellType >= 71 && cellType <= 80)
			return volumes[cellType - 71].toLong();
		// 81-90 reuse the 71 offset the same way: 81 reads volumes[10].
		if (cellType >= 81 && cellType <= 90)
			return volumes[cellType - 71].toLong();
		switch (cellType) {
		// Both negative types return the code itself.
		case -1:
		case -2:
			return code;
		case 0:
			return preClose;
		case 1:
			return open;
		case 2:
			return price;
		case 3:
			return high;
		case 4:
			return low;
		case 5:
			return volume.toLong();
		case 6:
			return amount.toLong();
		case 12:
			return openInterest;
		case 13:
			return positionChange;
		case 14:
			return settlePrice;
		case 15:
			return preSettlePrice;
		case 27:
			return tickVolume.toLong();
		case 39:
			return averagePrice;
		case 40:
			return turnoverRate;
		case 41:
			// Without a price or a previous close the change is 0 rather than the price itself.
			return price == 0 || preClose == 0 ? 0 : price - preClose;
		case 42:
			// In hundredths of a percent: price 11000 over preClose 10000 gives 1000 * 10000 /
			// 10000 = 1000, that is 10.00%. Without both prices the stored changePercent is used.
			return price == 0 || preClose == 0 ? changePercent : (price - preClose) * 10000L / preClose;
		case 46:
			return amplitude;
		case 48:
			return volumeRatio;
		case 91:
			return peRatio;
		case 92:
			return outerVolume.toLong();
		case 93:
			return innerVolume.toLong();
		// Unlisted types, such as 7-11, read as 0.
		default:
			return 0;
		}
	}

	private static int marketOf(long code) {
		// Market number: 1000001 / 1000000 = 1, Shenzhen.
		return (int) (code / 1000000);
	}

	/** 交易所六位代码的类别：1 上海A股，2 上海B股，5 上海基金，0 其他（深圳） */
	public static short getMarket(int secuCode) {
		// Works on the bare six-digit number, not the combined code: 600000 gives 1 and 900001
		// gives 2.
		if (secuCode >= 600000 && secuCode < 700000)
			return 1;
		if (secuCode >= 900000)
			return 2;
		if (secuCode >= 500000 && secuCode < 600000)
			return 5;
		return 0;
	}

	/** 空代码 */
	public static boolean isEmpty(long code) {
		return code == 0;
	}

	public static boolean isShanghai(long code) {
		return marketOf(code) == 0;
	}

	public static boolean isShenzhen(long code) {
		return marketOf(code) == 1;
	}

	public static boolean isIndex(long code) {
		int n = (int) (code % 1000000);
		switch (marketOf(code)) {
		case 0:
			// Shanghai indexes are the numbers below 1000, so 1 (000001) is an index and 600000 is
			// not.
			return n < 1000;
		case 1:
			return n >= 399000 && n < 400000;
		default:
			return false;
		}
	}

	public static boolean isFund(long code) {
		int n = (int) (code % 1000000);
		switch (marketOf(code)) {
		case 0:
			return n >= 500000 && n < 520000;
		case 1:
			return n >= 150000 && n < 190000;
		default:
			return false;
		}
	}

	public static boolean isBond(long code) {
		int n = (int) (code % 1000000);
		switch (marketOf(code)) {
		case 0:
			return (n >= 10000 && n < 20000) || (n >= 100000 && n < 140000) || (n >= 200000 && n < 210000);
		case 1:
			return n >= 100000 && n < 140000;
		default:
			return false;
		}
	}

	public static boolean isWarrant(long code) {
		int n = (int) (code % 1000000);
		switch (marketOf(code)) {
		case 0:
			return n >= 580000 && n < 583000;
		case 1:
			return n >= 30000 && n < 40000;
		default:
			return false;
		}
	}

	public static boolean isBlock(long code) {
		return marketOf(code) == 2;
	}

	public static boolean isHongKong(long code) {
		int m = marketOf(code);
		// Both market 3 and market 5 count as Hong Kong.
		return m == 3 || m == 5;
	}

	public static boolean isFutures(long code) {
		return marketOf(code) == 4;
	}

	/** 股指期货，按结算价计算涨跌 */
	public static boolean isIndexFuture(long code) {
		// Every futures code counts, so this matches isFutures exactly.
		return isFutures(code);
	}

	/** 个股：非指数、非板块、非期货 */
	public static boolean isGoods(long code) {
		// Anything else counts, including funds, bonds, warrants and Hong Kong codes.
		return !isIndex(code) && !isBlock(code) && !isFutures(code);
	}

	/** 没有 Level-2 行情的品种 */
	public static boolean isExcluded(long code) {
		// True for indexes, boards and futures, and also for funds, bonds and Hong Kong codes.
		return !isGoods(code) || isFund(code) || isBond(code) || isHongKong(code);
	}

	/** 仅付费用户可看的品种：港股与期货 */
	public static boolean isVipCode(long code) {
		return isHongKong(code) || isFutures(code);
	}

	/** 没有资讯面板的品种 */
	public static boolean hidesInfoPanelFor(long code) {
		return isIndex(code) || isBlock(code) || isFutures(code);
	}

	/** 有逐笔成交明细的品种 */
	public static boolean hasTradeDetail(long code) {
		return !isIndex(code) && !isBlock(code);
	}

	public static int getPageSize() {
		return 241;
	}

	public static void setTradeDate(int date) {
		tradeDate = date;
	}

	public static void resetFlags() {
		hkMarketType = 0;
		hkSession = 0;
	}

	/** 行情网站的证券符号，例如 sh600000、sz000001、hk00700 */
	public static String getCode(StockItem item) {
		// Hong Kong keeps five digits: 3000700 gives hk00700.
		if (isHongKong(item.id))
			return "hk" + AppSettings.padLeft(item.id % 100000, 5);
		// Only market 1 gets sz; every other market, boards and futures included, gets sh, and
		// 1000001 gives sz000001.
		return (marketOf(item.id) == 1 ? "sz" : "sh") + AppSettings.padLeft(item.id % 1000000, 6);
	}

	public boolean isIndex() {
		return isIndex(code);
	}

	public boolean isFund() {
		return isFund(code);
	}

	public boolean isBond() {
		return isBond(code);
	}

	public boolean isBlock() {
		return isBlock(code);
	}

	public boolean isHongKong() {
		return isHongKong(code);
	}

	public boolean isFutures() {
		return isFutures(code);
	}

	public boolean isSettlementBased() {
		return isIndexFuture(code);
	}

	public boolean isVipType() {
		return isVipCode(code);
	}

	/**
	 * Checks only funds and bonds, unlike the static hidesInfoPanelFor, which checks indexes,
	 * boards and futures.
	 */
	public boolean hidesInfoPanel() {
		return isFund(code) || isBond(code);
	}

	public boolean prefersKline() {
		return isIndex(code) || isBlock(code);
	}

	/** 期货与港股有十档盘口 */
	public boolean hasFullDepth() {
		// Index codes count here as well, so an index is never compact.
		return isFutures(code) || isHongKong(code) || isIndex(code);
	}

	/** 窄窗口：左右各不超过五档 */
	public boolean isCompact() {
		// Any futures, Hong Kong or index code is never compact, whatever the level counts.
		return leftCount <= 5 && rightCount <= 5 && !hasFullDepth();
	}

	public boolean isSuspended() {
		// No trade yet but a known previous close: price 0 with preClose 10000 counts as
		// suspended, while both 0 does not.
		return price == 0 && preClose != 0;
	}

	/** 涨跌停 */
	public boolean isFluctuating() {
		// A zero limit means no limit is known, so that side never triggers.
		return price != 0 && ((limitUp != 0 && price >= limitUp) || (limitDown != 0 && price <= limitDown));
	}

	/** 在自选股中 */
	public boolean isFavorite() {
		// Looks the code up in AppSettings.stockNameCache; a negative index means it is absent.
		return AppSettings.indexOfId(AppSettings.stockNameCache, code) >= 0;
	}

	/** 板块内个股列表固定显示板块 */
	public boolean isPinned() {
		return isBlock(code);
	}

	/** 品种类别：0 个股，1 指数，2 板块，3 基金，4 债券，5 港股，6 期货 */
	public short getKind() {
		// The tests run in this order and the first match wins, so a Shanghai number below 1000
		// gives 1 before any fund or bond test.
		return (short) (isIndex() ? 1 : isBlock() ? 2 : isFund() ? 3 : isBond() ? 4 : isHongKong() ? 5 : isFutures() ? 6 : 0);
	}

	public int getBlockId() {
		// The six-digit part: 2000123 gives 123.
		return code % 1000000;
	}
}
