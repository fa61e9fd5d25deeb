/*
 * Keeps the app's process-wide state in public static fields: session and account values, server
 * routing, display colors, indicator parameters and the shared stock lists. Static helpers draw on
 * a Canvas, format numbers, dates and times, and read and write length-prefixed UTF-16 strings on
 * Data streams. Several helpers need CStock.current to be set, because they read screen metrics,
 * network state or start activities through it. initIndicators copies the default indicator
 * parameters into indicatorValues and builds indicatorList from them. recordStockHistory and
 * updateName keep recentStocks and stockNameCache in step. clearCache sets both lists to null, so
 * code that uses them afterwards needs new Vectors first.
 */
package cn.galvizo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CZXGOperator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Application-wide static state, display constants, indicator parameters
 * and drawing / formatting utility methods.
 */
public final class AppSettings {

    public static boolean isDebug = false;
    public static String accountName = "";
    public static String accountPassword = "";
    public static String sessionToken = "";
    public static String userId = "";
    public static String deviceId = "";
    public static int screenMode = 1;
    public static int deviceType = 600;
    public static String platform = "Android";
    public static String updateUrl = "http://wap.quotes.example/l2/client.apk";
    public static String pendingUrl = null;
    public static DataCallback dataCallback = null;
    public static HashMap sessionCache = new HashMap();
    public static int loadCount = 0;
    public static int retryCount = 0;
    public static int pageOffset = 0;
    public static int lastTabId = 0;
    public static int alertLevel = 0;
    public static int sortOrder = 0;
    public static boolean isMarketOpen = false;

    public static boolean isInitialized = false;
    public static boolean isDataReady = false;
    public static boolean isLoading = false;
    public static boolean isRefreshing = false;

    // 0 = through the WAP proxy in serverUrl, 1 = direct
    public static int serverMode = 1;
    /**
     * Default proxy address. initServerUrl replaces it when the active APN name matches one of the
     * proxy prefixes.
     */
    public static String serverUrl = "http://10.0.0.172:80";
    public static boolean isVip = false;
    public static String inputText = "";
    public static String stockCode = "";
    public static boolean isTrial = false;
    // Days left on the paid service; below 0 once it has run out.
    public static int remainingDays = 0;
    public static boolean isEnabled = true;
    public static String lastKeyword = "";
    public static int pageSize = 1;
    public static short sessionCode = 0;
    public static String appVersion = "";
    public static int maxRows = 6;
    public static boolean isSubscribed = false;
    // The watchlist grid's login strip was closed by the user.
    public static boolean loginPromptClosed = false;
    public static boolean isPushOn = false;
    public static int permissionFlags = 0;
    public static int priceDecimals = 4;
    protected static int lastError = 0;
    public static int columnCount = 2;
    public static int rowCount = 2;
    public static int selectedIndex = 0;

    /**
     * Set only by the static initializer below. No shown method changes them afterwards.
     */
    public static short priceBase;
    public static short sliceStart;
    public static short sliceEnd;
    public static short volumeStep;
    public static short priceStep;
    public static short priceLimit;

    // Indicator parameters: indicators 0-8 take three slots each (0-26),
    // indicators 9-20 take four slots each (27-74).
    public static int[] indicatorParams = new int[]{
        5, 10, 20,
        5, 10, 0,
        26, 12, 9,
        9, 3, 3,
        6, 12, 0,
        10, 0, 0,
        24, 11, 12,
        5, 0, 0,
        5, 10, 0,
        14, 6, 0, 0,
        10, 50, 10, 0,
        12, 20, 0, 0,
        26, 0, 0, 0,
        26, 5, 10, 20,
        14, 9, 0, 0,
        14, 0, 0, 0,
        12, 6, 0, 0,
        6, 6, 0, 0,
        12, 0, 0, 0,
        10, 2, 20, 0,
        26, 20, 0, 0
    };

    /**
     * 23 names, indexed by indicator code. Codes 21 and 22 have no slots in indicatorParams and no
     * entry in indicatorParamCounts, so only createChartTab gives them values.
     */
    private static final String[] indicatorNames = {
        "K线均线", "成交量均线", "MACD", "KDJ", "RSI",
        "WR", "VR", "资金流变", "大单比率",
        "DMI", "DMA", "TRIX", "BRAR", "CR", "EMV",
        "CCI", "ROC", "MTM", "PSY", "SAR", "BOLL",
        "按部就班", "龙腾四海"
    };

    // Number of parameters each indicator actually uses
    private static final int[] indicatorParamCounts = {
        3, 2, 3, 3, 2, 1, 1, 1, 2,
        2, 3, 2, 1, 4, 2, 1, 2, 2, 1, 3, 2
    };

    /**
     * Working copy of indicatorParams, refilled from the defaults on every initIndicators call.
     */
    public static int[] indicatorValues = new int[75];

    /**
     * PacketData entries for codes 0-20 in ascending order, rebuilt by initIndicators.
     */
    public static Vector indicatorList = new Vector();
    public static int indicatorCount = 0;

    // Stock code -> name entries
    public static Vector stockNameCache = new Vector();
    public static int unusedCount = 0;
    // Recently viewed stocks, newest first
    public static Vector recentStocks = new Vector();
    public static Vector tabItems = new Vector();

    /**
     * Shared map for colors; nothing shown here fills it.
     */
    public static HashMap colorMap = new HashMap();

    public static int upColor = -16711423;
    public static int downColor = -15714728;
    public static int flatColor = -1;
    public static int blackColor = -16777216;
    public static int gridColor = -13422028;
    public static int alphaColor = -1438613376;
    public static int yellowColor = -256;
    public static int volumeColor = -403175;
    public static int ma5Color = -16711681;
    public static int ma10Color = -16758895;
    public static int boardBgColor = -1237980;
    public static int lineColor = -16711840;
    public static int textColor = -1;
    public static int accentColor = -256;
    public static int highlightColor = -16711681;
    public static int whiteColor = -1;
    public static int orangeColor = -256;
    public static int pinkColor = -65281;
    public static int blueColor = -14425867;
    public static int sellColor = -17477;
    public static int markColor = -9580040;
    /**
     * Array colors are copied at class initialisation. Reassigning a named color field later does
     * not change these arrays.
     */
    public static int[] chartPalette1 = new int[]{-2423066, -256, -14051134, -16724480};
    public static int[] chartPalette2 = new int[]{-2423066, -4567502, -14051134, -16724480};
    public static int[] chartPalette3 = new int[]{-1, -256, -40705, -40864};
    public static int[] chartPalette4 = new int[]{-1, -40705, -1};
    public static int[] chartPalette5 = new int[]{-1, -16711840, -1};
    /**
     * Holds the value yellowColor had when the class was initialised. Later changes to yellowColor
     * do not show up here.
     */
    public static int[] chartPalette6 = new int[]{-1, yellowColor, -1};
    public static int gridLineColor = -16711681;
    public static int axisColor = -16752385;
    public static int[] stockColors = new int[]{-1, -256, -40705, -46800, -16711681};

    public static int backgroundColor = -2039584;
    public static int highlightBgColor = -22016;
    public static int dimColor = -8355712;
    public static int dividerColor = -12566464;

    /**
     * initIndicators resets these layout values to the same numbers given here.
     */
    public static int defaultTab = 0;
    public static int tabLimit = 19;
    public static int rowOffset = 20;
    public static int columnIndex = 21;
    public static int rowSpan = 22;
    public static int minOffset = -5;
    public static int maxIndex = 23;
    public static int gridStep = 4;
    public static int minIndex = -8;

    public static String[] marketNames = {
        "沪深Ａ股", "上证Ａ股", "上证Ｂ股", "深证Ａ股", "深证Ｂ股",
        "上证基金", "深证基金", "上证债券", "深证债券", "中小板",
        "权证", "指数全景", "自选行情", "最近浏览", "概念板块",
        "行业板块", "地区板块", "基金净值", "板块资金", "股指期货",
        "香港H股", "香港主板", "重点指数"
    };

    // Keypad letter groups
    public static String[] keypadLetters = {
        "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"
    };

    public static String[] payMethodNames = {
        "短信缴费", "年卡缴费", "邮局汇款", "银行付款", "网上银行", "神州行卡密缴费"
    };

    public static String[] tabNames = {
        "财经", "数据", "大盘", "个股", "行业", "综合"
    };

    /**
     * Default text size in sp, the unit drawAlignedText converts to pixels.
     */
    public static float textSizeSp = 13;
    public static int lineHeight = 17;
    public static int chartMode = 0;
    public static int periodType = 1;
    public static int zoomLevel = 2;
    public static int klineType = 2;
    public static int timeDisplay = 1;
    public static int fqType = 0;
    public static int sortMode = 0;
    public static int selectedPage = 0;
    public static int refreshSeconds = 1;
    public static int decimalPlaces = 1;
    public static int precision = 2;

    public static int lastSelectedCode = -1;
    public static String mobileServerUrl = "http://mobile5.quotes.example:80";
    // Where the login goes after a failed sign-in; like mobileServerUrl, the "serverUrl" setting replaces it
    public static String backupServerUrl = "http://mobile5.market.example:80";
    // The "webBase" setting (e.g. http://127.0.0.1:8080): when set, every HTTP request and web page goes to it
    public static String webBase = null;

    // Points a URL at webBase when that is set, keeping its path and query
    public static String localUrl(String url) {
        if (webBase == null || webBase.length() == 0 || url == null) return url;
        int start = url.indexOf("://");
        if (start < 0) return url;
        int path = url.indexOf('/', start + 3);
        return webBase + (path < 0 ? "/" : url.substring(path));
    }

    public static Vector pendingRequests = new Vector();

    public static boolean isFirstLaunch = true;

    static final Uri apnUri = Uri.parse("content://telephony/carriers/preferapn");
    public static int apnId = 0;
    public static byte apnType = 1;
    public static int networkTypeCode = -1;
    public static int connectAttempts = 0;
    public static boolean isProxyEnabled = false;
    public static boolean isWifiOnly = false;

    public static int textGrayColor = -12303292;
    public static String proxyHost = "";
    public static boolean isHttpsOnly = false;
    public static String proxyUser = null;

    public static boolean isSoundOn = true;
    public static boolean isAlertEnabled;
    public static int activeTab = 0;
    public static final Vector primaryHosts = new Vector();
    public static final Vector backupHosts = new Vector();

    public static int loginRetries = 0;

    public static boolean isLocked = false;
    public static boolean isConnected = false;

    public static BlockStockEntry currentConfig = null;
    public static BlockStockEntry defaultConfig = null;

    public static byte alertType = -1;
    public static byte chartCycle = 0; // K线当前周期
    public static int topMargin = 0;

    public static boolean isAutoRefresh = true;

    /**
     * Wall-clock milliseconds taken when the class is first loaded, not when any activity starts.
     */
    public static long startTime = new Date().getTime();
    public static byte quoteLevel = 3;

    public static byte maxLevel = 9;
    public static int depthCount = 0;
    public static int tradeStatus;
    public static boolean isTradeActive;

    public static int lastRequestId = -1;
    public static int lastOrderId = -1;
    public static int lastDealId = -1;
    public static String messageTitle = "";
    public static String messageText = "";
    public static String updateMessage = "";

    public static boolean hasUpdate = false;
    // Text size (sp) of the blocks' paint and of the notice dialogs.
    public static int fontSizeSp = 16;
    // The one-time memo has been shown; the watchlist was filled with the default stocks on this start.
    public static boolean memoShown = false;
    public static boolean isNewUser = false;
    // An account is bound (cleared with the account data).
    public static boolean hasAccount = false;
    // The alert push index ("pushIdx") of the registered user.
    public static String lastMessage = "";
    public static boolean isNetworkReady = true;

    /**
     * Generic settings map shared across the app.
     */
    public static Map settingsMap = new HashMap();

    static {
        // Later assignments to the same field overwrite earlier ones. The values in effect are
        // priceBase 1005, sliceStart 1503, sliceEnd 909, volumeStep 909, priceStep 2303 and
        // priceLimit 1603.
        priceBase = 9803;
        sliceStart = 9503;
        sliceEnd = 9603;
        priceBase = 1005;
        sliceStart = 1503;
        sliceEnd = 909;
        volumeStep = 909;
        priceStep = 9703;
        priceLimit = 9403;
        priceStep = 2303;
        priceLimit = 1603;
    }

    /**
     * Draws text at the specified alignment, converting the sp size to pixels.
     * Returns the measured text width, or x when nothing was drawn.
     */
    public static float drawAlignedText(Canvas canvas, String text, float x, float y, 
            Paint.Align align, int color, float sizeSp, Paint paint) {
        if (paint == null || canvas == null || text == null) return x;
        // The paint is changed in place: its color, text size and alignment stay set after return
        // for any later user of the same Paint.
        paint.setColor(color);
        DisplayMetrics dm;
        // Prefers the current activity's display metrics and falls back to the system ones when no
        // activity is registered.
        Context ctx = CStock.current;
        if (ctx != null) {
            dm = ctx.getResources().getDisplayMetrics();
        } else {
            dm = Resources.getSystem().getDisplayMetrics();
        }
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, dm);
        // Setting the size only when it differs avoids needless changes to a Paint that is reused
        // for many strings.
        if (sizePx != paint.getTextSize()) {
            paint.setTextSize(sizePx);
        }
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
        // The return value is the text width, not the end x. Callers add it to x themselves.
        return paint.measureText(text);
    }

    /**
     * Returns the date that lies the given number of days after 1980-01-01,
     * as an integer in YYYYMMDD format.
     */
    public static int offsetDate(int days) {
        // Calendar fields 1, 2 and 5 read below are YEAR, the zero-based MONTH and DAY_OF_MONTH,
        // hence the +1. Example: days 0 gives 19800101 and days 31 gives 19800201.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(java.util.Calendar.YEAR, 1980);
        cal.set(java.util.Calendar.MONTH, 0);
        cal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cal.set(java.util.Calendar.HOUR, 0);
        cal.set(java.util.Calendar.MINUTE, 0);
        cal.set(java.util.Calendar.SECOND, 0);
        cal.set(java.util.Calendar.MILLISECOND, 0);
        Date dt = cal.getTime();
        // Steps a whole number of 24-hour days from the start date. Negative days go back before
        // 1980.
        dt.setTime(dt.getTime() + 86400000L * days);
        cal.setTime(dt);
        return cal.get(1) * 10000 + (cal.get(2) + 1) * 100 + cal.get(5);
    }

    /**
     * Finds the index of the item with a matching code in a Vector of stock items.
     */
    public static int indexOfId(Vector vec, int id) {
        // Every element must be a StockItem; any other type throws ClassCastException. The scan is
        // linear and returns the first match, or -1 when there is none or the vector is null.
        if (vec == null) return -1;
        for (int i = 0; i < vec.size(); i++) {
            StockItem item = (StockItem) vec.elementAt(i);
            if (item.id == id) return i;
        }
        return -1;
    }

    /**
     * Zero-pads an integer to the specified width.
     * e.g. padLeft(9, 2) -> "09", padLeft(12, 3) -> "012"
     */
    public static String padLeft(int value, int width) {
        // A value already as long as or longer than width comes back unchanged: padLeft(1234, 2)
        // gives "1234".
        String s = String.valueOf(value);
        int pad = width - s.length();
        while (pad-- > 0) {
            s = '0' + s;
        }
        return s;
    }

    /**
     * Formats a fixed-point value scaled by 10^6 as a decimal string
     * without trailing zeros.
     * e.g. formatAmount(10005000) -> "10.005"
     */
    public static String formatAmount(long value) {
        // The value is in millionths, so 1000000 is one unit.
        long denominator = 1000000L;
        if (denominator == 0) return "";
        if (value == 0L) return "0";

        String result = new String();
        boolean negative = value < 0L;
        if (negative) {
            result = "-";
            value = -value;
        }

        long remainder = value % denominator;
        // Whole units print with no decimal point: 3000000 gives "3".
        if (remainder == 0) {
            result = result + String.valueOf(value / denominator);
        } else {
            // Tries divisors 100000 down to 1 until one divides the value exactly. That gives the
            // fewest fraction digits without losing any. Divisor 1 always divides, so the loop
            // always ends with a result. Trace for 10005000: it stops at divisor 1000 with digits
            // 3, so intPart is 10, fracPart is 10005 % 1000 = 5, and the result is "10.005".
            long divisor = 100000L;
            int digits = 1;
            while (divisor > 0) {
                remainder = value % (long) divisor;
                if (remainder == 0) {
                    long intPart = value / (long) denominator;
                    long fracPart = value / (long) divisor % (denominator / (long) divisor);
                    result = result + String.valueOf(intPart) + '.' + padLeft((int) fracPart, digits);
                    break;
                }
                divisor /= 10;
                digits++;
            }
        }
        return result;
    }

    /**
     * Reads a string of UTF-16 chars with a short length prefix.
     * Returns "" for a negative length or on error.
     */
    public static String readString(DataInputStream in) {
        String result = "";
        try {
            // The wire format matches writeString: a signed short count, then that many 2-byte
            // chars.
            short length = in.readShort();
            // A zero length gives "". If the stream ends early, the exception is caught and "" is
            // returned, with the stream left part-way through the string.
            if (length >= 0) {
                char[] chars = new char[length];
                for (short i = 0; i < length; i++) {
                    chars[i] = in.readChar();
                }
                result = new String(chars);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds minutes to a time in HHMM format, wrapping at 24 hours.
     * e.g. addTime(930, 60) -> 1030
     */
    public static short addTime(short bcdTime, short minutes) {
        // Time is decimal HHMM: 930 means 09:30.
        int hour = bcdTime / 100;
        int minute = bcdTime % 100;
        minute += minutes;
        // Wraps only when the sum reaches 60 minutes. Example: 2350 + 20 gives minute 70, hour 24,
        // which wraps to 0, so the result is 10. A negative minute count is not normalised.
        if (minute >= 60) {
            hour += minute / 60;
            minute %= 60;
            if (hour >= 24) {
                hour %= 24;
            }
        }
        return (short) (hour * 100 + minute);
    }

    /**
     * Updates stock name in lookup table and recent stocks list.
     */
    public static void updateName(int id, String name) {
        // Renames only entries that already exist in either list; it never inserts a new entry.
        updateEntryName(stockNameCache, id, name);
        updateEntryName(recentStocks, id, name);
    }

    private static void updateEntryName(Vector vec, int id, String name) {
        int idx = indexOfId(vec, id);
        if (idx >= 0) {
            StockItem item = (StockItem) vec.elementAt(idx);
            item.name = name;
        }
    }

    // Draws a nine-row shape of horizontal lines: upward triangle for a positive
    // direction, downward triangle for a negative one, diamond for zero
    public static void drawDiamondLines(Canvas canvas, byte direction, float baseX, float baseY, Paint paint) {
        // Half-widths by row. A positive direction gives 0,0,1,1,2,2,3,3,4 and a negative one
        // gives 4,3,3,2,2,1,1,0,0. Zero gives 0,1,2,3,4,3,2,1,0. Each row spans 2 × width pixels
        // centred on baseX, over rows baseY to baseY+8.
        for (int i = 0; i < 9; i++) {
            int width;
            if (direction > 0) {
                width = i / 2;
            } else if (direction < 0) {
                width = (8 - i) / 2;
            } else if (i <= 4) {
                width = i;
            } else {
                width = 8 - i;
            }
            canvas.drawLine(baseX - width, (float)(i + baseY), baseX + width, (float)(baseY + i), paint);
        }
    }

    // Draws a line in the given color
    public static void drawColoredLine(Canvas canvas, float x1, float y1, float x2, float y2,
            int color, Paint paint) {
        // Leaves the paint's color set to the given one.
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    /**
     * Writes a string to DataOutputStream, encoding it with the permission
     * flags as key when it is not empty.
     */
    public static void writeEncodedString(DataOutputStream out, String text) {
        // text must not be null. An empty string is written unencoded. The key is the decimal text
        // of permissionFlags, so the reading side needs the same flags value to match.
        String encoded = text.length() > 0 ?
            StringCodec.encode(text, String.valueOf(permissionFlags)) : text;
        writeString(out, encoded);
    }

    public static void resetIndexList(Vector indexList) {
        if (indexList == null) return;
        try {
            // Replaces any previous contents with exactly two entries, codes 1 and 1399001, in
            // that order.
            indexList.removeAllElements();
            indexList.addElement(new StockItem(1, "上证指数"));
            indexList.addElement(new StockItem(1399001, "深证成指"));
        } catch (ClassCastException e) {
            // ignore - vector element type mismatch
        }
    }

    public static boolean isCompatible() {
        return true;
    }

    public static boolean isWifiConnected(Context ctx) {
        // A null context falls back to the current activity, which must then be set.
        if (ctx == null) ctx = CStock.current;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) return false;
            // True only when the active network is Wi-Fi. No active network, any other type, or an
            // exception gives false.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                info.getExtraInfo();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNumeric(String str) {
        // Accepts ASCII digits only, so "-1", "1.5" and " 7" are false. Null and "" are false too.
        int len = str != null ? str.length() : 0;
        if (len == 0 || str == null) return false;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }

    private static int[] resizePalette(int idx, int[] values) {
        // Example: code 1 uses 2 parameters, so {5, 10, 0} becomes {5, 10}. A code with more slots
        // than values gets zeros for the missing ones.
        int count = (idx < 0 || idx >= indicatorParamCounts.length) ? 0 : indicatorParamCounts[idx];
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            if (i < values.length) result[i] = values[i];
        }
        return result;
    }

    // The portrait stock page is 2.2 base heights tall, so it fills the screen height.
    public static int getBaseHeight() {
        // Example: a 1280-pixel-high screen gives (int) 581.8, which is 581.
        return (int) (getScreenHeight() / 2.2);
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs CStock.current to be set. It reads the default display's metrics fresh on each
        // call, so rotation is reflected.
        CStock.current.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int compareColor(int a, int b) {
        // Rising (a > b) maps to boardBgColor, falling to lineColor, and equal to textColor.
        return a > b ? boardBgColor : (a < b ? lineColor : textColor);
    }

    public static long absValue(long v) {
        // Two's-complement negation leaves Long.MIN_VALUE negative.
        return v < 0 ? -v : v;
    }

    /**
     * Creates a PacketData describing the indicator at the given index.
     */
    public static PacketData createChartTab(Vector indexList, int idx) {
        // Returns null when indexList is null or idx is outside 0-22. Codes 0-20 get a code and a
        // name but no parameter values, unlike the entries built by initIndicators.
        PacketData result = null;
        if (indexList != null) {
            PacketData pack = new PacketData();
            pack.setCode(idx);
            if (idx < indicatorNames.length && idx >= 0) {
                pack.setName(indicatorNames[idx]);
                
                // The two composite indicators carry a fixed preset value
                if(idx == 21){
                	pack.setValues(new int[]{5});
                } else if(idx == 22){
                    pack.setValues(new int[]{8});
                }
                
                result = pack;
            }
            return result;
        }
        return result;
    }

    /**
     * Synchronized on the class, so concurrent callers cannot interleave the remove, insert and
     * trim steps on recentStocks.
     */
    public static synchronized void recordStockHistory(int id, String name) {
        int existing = indexOfId(recentStocks, id);
        // Removing an existing entry first keeps each code in the list only once, moved to the
        // front.
        if (existing >= 0) {
            recentStocks.removeElementAt(existing);
        }
        StockItem item = new StockItem(id, name);
        recentStocks.add(0, item);
        // Caps the history at 20 entries by dropping the oldest one.
        if (recentStocks.size() > 20) {
            recentStocks.removeElement(recentStocks.lastElement());
        }
        updateEntryName(stockNameCache, id, name);
        if (CStock.current != null) {
            // Persists the whole recent list under the key "ZJNAME" whenever an activity is
            // registered. Otherwise the change stays in memory only.
            CStock.current.saveStockList("ZJNAME", recentStocks);
        }
    }

    // Chooses the WAP proxy address from the active network's APN name
    public static void initServerUrl(Context ctx) {
        if (ctx == null) return;
        // getNetworkExtraInfo goes through CStock.current, so that must be set; ctx is only
        // checked for null.
        String apn = getNetworkExtraInfo();
        String url = "";
        if (!"".equals(apn) && apn != null) {
            String lower = apn.toLowerCase();
            if (lower.startsWith(ApnNames.proxyApn) || lower.startsWith(ApnNames.proxyApnSecond)
                    || lower.startsWith(ApnNames.proxyApnThird)) {
                url = "http://10.0.0.172:80";
            } else if (lower.startsWith(ApnNames.altProxyApn)) {
                url = "http://10.0.0.200:80";
            }
        }
        // A matched APN selects proxy mode 0 with the matching address. Anything else, including
        // no network, selects direct mode 1 and leaves serverUrl as it was.
        if (url.length() > 1) {
            serverUrl = url;
            serverMode = 0;
        } else {
            serverMode = 1;
        }
        // On these platform strings a matched proxy still gets direct mode 1, although serverUrl
        // keeps the proxy address.
        if (platform.equals("XT882") || platform.equals("XT883") ||
            platform.toLowerCase().contains("moto")) {
            if (url.length() > 1) {
                serverMode = 1;
            }
        }
    }

    public static void drawStrokeRect(Canvas canvas, float left, float top, float right, float bottom,
            int color, Paint paint) {
        // Leaves the paint in STROKE style and the given color for later draws.
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    // Write UTF-16 string to DataOutputStream: [short length][chars...]
    public static void writeString(DataOutputStream out, String text) {
        try {
            // A null text throws inside the try, so nothing is written and the stack trace is
            // printed.
            char[] chars = text.toCharArray();
            // The count is cast to short, so a string longer than 32767 chars gets a negative
            // prefix. The loop then writes no chars, and readString reads such a prefix back as
            // "".
            short len = (short) chars.length;
            out.writeShort(len);
            for (short i = 0; i < len; i++) {
                out.writeChar(chars[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Fills the tab items from a list of maps, only while the tab list is empty
    public static void loadTabNames(Vector response) {
        try {
            // Runs only while tabItems is empty, so repeated responses do not add duplicates.
            if (tabItems == null || tabItems.size() != 0) return;
            Vector entries = response;
            for (Iterator it = entries.iterator(); it.hasNext();) {
                // Each map must hold an Integer code under key 1 and a String name under the
                // resource-id key. On a missing code the exception is caught, and the items added
                // before it stay in the list.
                HashMap entry = (HashMap) it.next();
                tabItems.add(new StockItem(
                    ((Integer) entry.get(new Integer(1))).intValue(),
                    (String) entry.get(new Integer(com.tencent.emoney.R.id.text_tab_goodname))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAlpha(String str) {
        // ASCII letters only; digits, spaces and non-Latin characters make it false. Null and ""
        // are false.
        int len = str != null ? str.length() : 0;
        if (len == 0 || str == null) return false;
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z')) return false;
        }
        return true;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        CStock.current.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int addSeconds(int time, int seconds) {
        // Time is decimal HHMMSS. Example: 93000 + 90 gives 34290 seconds, which is 9 h 31 m 30 s,
        // so the result is 93130.
        int hours = time / 10000;
        int minutes = (time % 10000) / 100;
        int secs = time % 100;
        int total = hours * 3600 + minutes * 60 + secs + seconds;
        // Hours do not wrap at 24: 235959 + 1 gives 240000.
        int newHours = total / 3600;
        int newMinutes = (total % 3600) / 60;
        int newSecs = total % 60;
        return newHours * 10000 + newMinutes * 100 + newSecs;
    }

    public static int getStringWidth(String s) {
        // Returns the byte size that writeEncodedString would put on the stream for s: the encoded
        // text, then getByteLength.
        String input = s.length() > 0 ? StringCodec.encode(s, String.valueOf(permissionFlags)) : s;
        return getByteLength(input);
    }

    public static String formatLargeNumber(long value) {
        String sign = "";
        // Zero also passes through here, but the first branch prints it as "0" with no sign.
        if (value <= 0L) {
            value = -value;
            sign = "-";
        }
        String result;
        // The units are 万 (10^4) and 亿 (10^8). Each band rounds half up before dividing. Examples:
        // 12345 gives "1.235万", 123456 gives "12.35万", 1234567 gives "123.5万" and 12345678 gives
        // "1235万".
        if (value < 10000L) {
            result = (value != 0L ? sign + String.valueOf(value) : String.valueOf(value));
        } else if (value < 100000L) {
            long rounded = (5L + value) / 10L;
            result = sign + String.valueOf(rounded / 1000L) + '.' + padLeft((int)(rounded % 1000L), 3) + '万';
        } else if (value < 1000000L) {
            long rounded = (50L + value) / 100L;
            result = sign + String.valueOf(rounded / 100L) + '.' + padLeft((int)(rounded % 100L), 2) + '万';
        } else if (value < 10000000L) {
            long rounded = (500L + value) / 1000L;
            result = sign + String.valueOf(rounded / 10L) + '.' + padLeft((int)(rounded % 10L), 1) + '万';
        } else if (value < 100000000L) {
            long rounded = (5000L + value) / 10000L;
            result = sign + String.valueOf(rounded) + '万';
        } else if (value < 1000000000L) {
            // Examples: 123456789 gives "1.23亿", 1234567890 gives "12.35亿" and 12345678901 gives
            // "123.5亿". From 10^11 upward the result is whole 亿.
            long rounded = (50000L + value) / 1000000L;
            result = sign + String.valueOf(rounded / 100L) + '.' + padLeft((int)(rounded % 100L), 2) + '亿';
        } else if (value < 10000000000L) {
            long rounded = (500000L + value) / 1000000L;
            result = sign + String.valueOf(rounded / 100L) + '.' + padLeft((int)(rounded % 100L), 2) + '亿';
        } else if (value < 100000000000L) {
            long rounded = (5000000L + value) / 10000000L;
            result = sign + String.valueOf(rounded / 10L) + '.' + padLeft((int)(rounded % 10L), 1) + '亿';
        } else {
            long rounded = (50000000L + value) / 100000000L;
            result = sign + String.valueOf(rounded) + '亿';
        }
        return result;
    }

    public static void fillRect(Canvas canvas, float left, float top, float right, float bottom,
            int color, Paint paint) {
        // Leaves the paint in FILL style and the given color.
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public static int getInputLength() {
        // The wire size of inputText once encoded.
        return getStringWidth(inputText);
    }

    public static int getByteLength(String s) {
        // Two bytes per UTF-16 char plus the 2-byte short length prefix that writeString writes. s
        // must not be null.
        return s.toCharArray().length * 2 + 2;
    }

    public static void reset() {
    }

    // Starts a phone call to the given number
    public static void dialPhone(String number) {
        String formatted = number.replace(":", "://");
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setData(Uri.parse(formatted));
        CStock.current.startActivity(intent);
    }

    public static void clearCache() {
        // Also sets both shared lists to null. recordStockHistory and updateName read them, so
        // they must be recreated before those methods run again.
        isDataReady = false;
        isLoading = false;
        isRefreshing = false;
        if (recentStocks != null) {
            recentStocks.removeAllElements();
            recentStocks = null;
        }
        if (stockNameCache != null) {
            stockNameCache.removeAllElements();
            stockNameCache = null;
        }
    }

    public static void initIndicators() {
        // Restores the defaults first, so earlier edits to indicatorValues are discarded.
        for (int i = 0; i < 75; i++) {
            indicatorValues[i] = indicatorParams[i];
        }
        int[] src = indicatorValues;
        if (src != null) {
            indicatorList.removeAllElements();
            // Groups of three slots give codes 0-8 (slot i maps to code i / 3). Each group is
            // trimmed to that indicator's parameter count.
            for (int i = 0; i < 27; i += 3) {
                int[] group = new int[3];
                for (int j = 0; j < group.length; j++) group[j] = src[i + j];
                if (i % 3 == 0) {
                    PacketData pack = new PacketData();
                    pack.setCode(i / 3);
                    pack.setValues(resizePalette(i / 3, group));
                    pack.setName(indicatorNames[i / 3]);
                    indicatorList.addElement(pack);
                }
            }
            // Groups of four slots from slot 27 give codes 9-20, since (i - 27) / 4 + 9 maps slot
            // 27 to code 9 and slot 71 to code 20. The last group reads slots 71-74.
            for (int i = 27; i < src.length; i += 4) {
                int[] group = new int[4];
                for (int j = 0; j < group.length; j++) group[j] = src[i + j];
                if ((i - 27) % 4 == 0) {
                    PacketData pack = new PacketData();
                    pack.setCode((i - 27) / 4 + 9);
                    pack.setValues(resizePalette((i - 27) / 4 + 9, group));
                    pack.setName(indicatorNames[(i - 27) / 4 + 9]);
                    indicatorList.addElement(pack);
                }
            }
        }
        if (backupHosts != null) {
            // Appends four entries on every call, so calling initIndicators again makes the list
            // longer.
            backupHosts.addElement("203.0.113.10");
            backupHosts.addElement("203.0.113.10");
            backupHosts.addElement("203.0.113.10");
            backupHosts.addElement("203.0.113.10");
        }
        defaultTab = 0;
        tabLimit = 19;
        rowOffset = 20;
        columnIndex = 21;
        rowSpan = 22;
        minOffset = -5;
        maxIndex = 23;
        gridStep = 4;
        minIndex = -8;
    }

    public static int getMaxItems() {
        return 10;
    }

    public static boolean isUserLoggedIn() {
        // Needs a non-empty userId and a false CZXGOperator.zxgDataChanged flag.
        return userId != null && userId.length() > 0 && !CZXGOperator.zxgDataChanged;
    }

    public static boolean isAvailable() {
        return true;
    }

    public static boolean hasFlagBits() {
        // True when either of the two lowest bits is set: 1, 2 and 3 pass, while 4 fails.
        return (permissionFlags & 3) != 0;
    }

    public static boolean isPremiumAccount() {
        // Needs bit 16 plus at least one of the two lowest bits. Example: 17 passes and 16 fails.
        // isPremiumUser tests the same condition.
        return (permissionFlags & 16) != 0 && (permissionFlags & 3) != 0;
    }

    public static boolean isPremiumUser() {
        return (permissionFlags & 16) != 0 && (permissionFlags & 3) != 0;
    }

    public static boolean isSpecialDevice() {
        // True for exactly these five deviceType codes.
        if (deviceType == 142 || deviceType == 486 || deviceType == 400 || deviceType == 406 || deviceType == 654) return true;
        return false;
    }

    public static boolean isRestricted() {
        // True when bit 4 is clear. Example: 3 is restricted and 7 is not.
        return (permissionFlags & 4) != 4;
    }

    private static String getNetworkExtraInfo() {
        // Needs CStock.current to be set.
        ConnectivityManager cm = (ConnectivityManager) CStock.current.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Returns "no" when there is no active network or the lookup throws. getExtraInfo
            // itself can return null, which initServerUrl checks for.
            return info != null ? info.getExtraInfo() : "no";
        } catch (Exception e) {
            e.printStackTrace();
            return "no";
        }
    }

    // The traffic-charge notice is shown on every device outside the white list.
    public static boolean isChargeNoticeEnabled() {
        return !isInWhiteList();
    }

    public static boolean isInWhiteList() {
        // The list holds a single code, 553. Integer.equals compares values, so any deviceType of
        // 553 matches.
        Integer devId = new Integer(deviceType);
        Integer[] list = {553};
        return Arrays.asList(list).contains(devId);
    }

}
