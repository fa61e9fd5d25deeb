/*
 * CellPainter formats and paints one table cell from public fields that the caller fills in before
 * each draw. The main fields are type, value, market, threshold, direction, baseValue, time,
 * fontSize, digits and fullPrecision. draw picks a color for the type, builds the string through
 * getText, and passes both to AppSettings.drawAlignedText with the Paint given to the constructor.
 * getColor returns the color for most of the same types without drawing anything. getSymbol builds
 * a prefixed code for type -2 and otherwise returns getText. getText returns "---" for types it
 * does not list, and draw paints nothing for types it does not list.
 */
package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.AppSettings;
import cn.galvizo.MarketUtil;

/**
 * Formats and paints one table cell. type selects both the text format in getText and the color,
 * and each numeric format assumes value is in that type's fixed scale.
 */
final public class CellPainter
{
	/**
	 * 单元格类型，决定内容格式与颜色
	 */
	public short type = 0;
	/**
	 * Only type 1004 reads this: (time % 10000) / 100 is divided by 3 to pick a circled-digit
	 * suffix.
	 */
	public int time = 0;
	/**
	 * Passed to the MarketUtil formatters and to formatScaled. For type -1 it also decides whether
	 * the code gets the index-future prefix.
	 */
	public int market = 0;
	/**
	 * The baseline for compareColor on the price-style types, and the cutoff that type 16 compares
	 * value against.
	 */
	public int threshold = 0;
	/**
	 * The raw number whose scale depends on type. Many branches narrow it to int before
	 * formatting.
	 */
	public long value = 0;
	/**
	 * Sets the color for types -11, 27 and -8, and is the argument to drawDiamondLines for types
	 * 27 and -8.
	 */
	public byte direction = 0; // 多空方向，大于0为多
	/**
	 * Only types -9, -10 and -11 read this. They build total = baseValue + value and clear =
	 * baseValue - value.
	 */
	public long baseValue = 0;
	/**
	 * Passed as the text size to drawAlignedText. A nonzero value also turns on the '+' sign for
	 * type 41 and the one-decimal form for type 19.
	 */
	public int fontSize = 0;
	/**
	 * The shared paint used for every draw. draw returns without painting when it is null, and
	 * types 27 and -8 set its color directly for the diamond marker.
	 */
	Paint mPaint = null;
	// 默认全精度
	public boolean fullPrecision = true;
	// 港股代码位数
	public int digits = 4;

	/**
	 * 单元格绘制类实例
	 * 
	 */
	public CellPainter(Paint paint)
	{
		mPaint = paint;
	}

	/**
	 * Markets that are not index, futures, index-future or Hong Kong get value / 100, rounded half
	 * up: 12345 becomes (12345 + 50) / 100 = 123. Hong Kong markets with usesTenthScale get value
	 * / 10: 12345 becomes 1235. Index and futures markets are formatted unchanged. For negative
	 * values, integer division truncates toward zero.
	 */
	private String formatScaled(long value_, int market_)
	{
		long value = value_;
		if (!MarketUtil.isIndexMarket(market_) && !MarketUtil.isFuturesMarket(market_) && !MarketUtil.isIndexFuture((long) market_) && !MarketUtil.isHongKongMarket(market_))
			value = (value + 50)/100;
		else if (MarketUtil.isHongKongMarket(market_))
		{		    
		    if (MarketUtil.usesTenthScale(market_))
		        value = (value+5)/10;
		    return AppSettings.formatLargeNumber(value);
		}
			
		return AppSettings.formatLargeNumber(value);
	}
	
	/**
	 * 返回单元格内容颜色，由类型与数据值决定
	 * 
	 */
	public final int getColor()
	{
		// Any type not matched below keeps opaque white, for example type -1.
		int color = 0xFFFFFFFF;

		if (type == -2)
			color = AppSettings.ma5Color;

		else if ((type == 0) || (type == 1) || (type == 3) || (type == 4) || (type == 2)
			 || (type >= 51 && type <= 70)
			 || (type == 39) || (type == 94))
			color = AppSettings.compareColor((int) value, threshold);
		else if (type == 5 ||
			 type == 29 ||
			 type == -5 ||
			 type == -6 ||
			 (type >= 71 && type <= 90))
		{
			// Within this group only -6 is colored by the sign of value. 29, -5 and the rest take
			// fixed colors.
			if (type == -6)
				color = AppSettings.compareColor((int) value, 0);
			else
				color = (type == 29) ? AppSettings.lineColor : ((type == -5) ? AppSettings.boardBgColor : AppSettings.accentColor);
		}
		else if (type == 6 || type == 992)
			color = AppSettings.highlightColor;

		else if (type == 990 || type == 991 || type == 995)
			color = AppSettings.flatColor;
		else if (type == 994 || type == 993)
			color = AppSettings.yellowColor;
			
		else if (type == 20 || type == 21)
			color = (value == 0) ? AppSettings.flatColor : (value > 0) ? AppSettings.boardBgColor : AppSettings.lineColor;
		else if (type == 22 || type == 24 || type ==25)
			color = AppSettings.flatColor;

		else if (type == -105)
			color = AppSettings.highlightColor;
		else if (type == -104)
			color = AppSettings.accentColor;

		else if (type == -9 || type == -10 || type == -11)
		{
			// Only type -11 is colored by direction. Types -9 and -10 always use the flat color.
			color = (type == -11) ? AppSettings.compareColor((int) (direction), 0) : AppSettings.flatColor;
		}
		else if (type == 20 || type == 21 || type == 26)
		{
			// Types 20 and 21 are caught by the earlier branch, so only 26 reaches this one: zero
			// gives the flat color, positive boardBgColor, negative lineColor.
			color = (value == 0) ? AppSettings.flatColor : (value > 0) ? AppSettings.boardBgColor : AppSettings.lineColor;
		}
		else if (type == 22 || type == 24 || type == 25)
			color = AppSettings.flatColor;

		else if (type == -105)
			color = AppSettings.highlightColor;
		else if (type == -104)
			color = AppSettings.accentColor;

		else if (type == 27 || type == -8)
			color = AppSettings.accentColor;

		else if (type == 41)
		{
			// Compared with zero, so only the sign of value picks the color.
			color = AppSettings.compareColor((int) value, 0);
		}

		else if (type == 42 || type == 93 || type == 46 || type == 48 || type == -7 || type == 1003)
		{
			color = AppSettings.compareColor((int) value, 0);
		}

		else if (type == 91)
			color = AppSettings.accentColor;
		else if (type == 92)
			color = AppSettings.accentColor;
		else if (type == 40)
			color = AppSettings.accentColor;

		else if (type == 1000)
			color = AppSettings.flatColor;
		else if (type == 1006 || type == 1007 || type == 1008 || type == 1012)
			color = AppSettings.accentColor;
		else if (type == 1010 || type == 1009)
			color = AppSettings.highlightColor;
		else if (type == 1001 || type == 1002)
			color = AppSettings.compareColor((int) value, 0);
		else if (type == 1004 || type == 1005)
			color = AppSettings.compareColor((int) value, 0);
		else if (type == 97)
			color = AppSettings.boardBgColor;
		else if (type == 98)
			color = AppSettings.textColor;
		else if (type == 99)
			color = AppSettings.lineColor;
		else if (type == -100 || type == 1011 || type == 7)
			color = AppSettings.backgroundColor;
		else if (type == 12 || type == 13 || type == 14 || type == 16 || type == 17 || type == 18 || type == 19)
		{
			// Types 12, 13, 14 and 17 keep the background color. Types 18 and 19 compare the value
			// with zero, and type 16 compares it with threshold.
			color = AppSettings.backgroundColor;

			if (type == 18 || type == 19)
				color = (value > 0) ? AppSettings.boardBgColor : AppSettings.lineColor;

			else if (type == 16)
				color = (value > threshold) ? AppSettings.boardBgColor : AppSettings.lineColor;
		}

		return color;
	}

	/**
	 * 在指定位置(x,y)绘制单元格内容
	 * 
	 */
	public final void draw(Canvas _canvas, float x, float y, Paint.Align nTextAlign)
	{
		// Without a paint nothing can be drawn, so the call does nothing.
		if (mPaint == null) return ;

		if (type == -2)
			AppSettings.drawAlignedText(_canvas, getText(), x , y, nTextAlign, AppSettings.ma5Color, fontSize,  mPaint);

		else if ((type == 0) || (type == 1) || (type == 3) || (type == 4) || (type == 2)
			|| (type >= 51 && type <= 70) || (type == 39) || (type == 94)
			|| (type == 94) || (type == 50 || type == 49))
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.compareColor((int) value, threshold), fontSize,  mPaint);
		else if (type == 5 ||
			 type == 29 ||
			 type == -5 ||
			 type == -6 ||
			 (type >= 71 && type <= 90))
		{
			// The same choice getColor makes for this group: sign-based for -6 and fixed colors
			// for the rest.
			int textColor = (type == -6) ? AppSettings.compareColor((int) value, 0) :
				((type == 29) ? AppSettings.lineColor : ((type == -5) ? AppSettings.boardBgColor : AppSettings.accentColor));

			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, textColor, fontSize,  mPaint);
		}
		else if (type == 6 || type == 992)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.highlightColor, fontSize,  mPaint);

		else if (type == 990 || type == 991 || type == 995)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.flatColor, fontSize,  mPaint);

		else if (type == 994 || type == 993)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.yellowColor, fontSize,  mPaint);

		else if (type == 20 || type == 21)
		{
			// For example value -3 is drawn in lineColor, and 0 in the flat color.
			int color = (value == 0) ? AppSettings.flatColor : (value > 0) ? AppSettings.boardBgColor : AppSettings.lineColor;
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, fontSize,  mPaint);
		}

		else if (type == 22 || type == 24 || type == 25)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.flatColor, fontSize,  mPaint);

		else if (type == -105)
			AppSettings.drawAlignedText(_canvas, getText() + "亿" , x, y, nTextAlign, AppSettings.highlightColor, fontSize,  mPaint);
		else if (type == -104 || type == -101 || type == -103 || type == 26 || type == -102)
			AppSettings.drawAlignedText(_canvas, getText() , x, y, nTextAlign, AppSettings.accentColor, fontSize,  mPaint);

		else if (type == -9 || type == -10 || type == -11)
			AppSettings.drawAlignedText(_canvas, getText(), (type == -11) ? x : (x - 10), y, nTextAlign, (type == -11) ? AppSettings.compareColor((int) (direction), 0) : AppSettings.flatColor, fontSize,  mPaint);
		else if (type == 27 || type == -8)
		{
			// The diamond takes its color from the sign of direction through the shared paint. The
			// text is drawn in the accent color 10 pixels left of x.
			int nColor = AppSettings.compareColor((int) direction, 0);
			mPaint.setColor(nColor);
			// The marker sits 5 pixels left of x, and its vertical position depends on
			// AppSettings.lineHeight.
			AppSettings.drawDiamondLines(_canvas,  direction, x - 5 , y + AppSettings.lineHeight/2  - 4 , mPaint);
			AppSettings.drawAlignedText(_canvas, getText(), x - 10 , y, nTextAlign, AppSettings.accentColor, fontSize,  mPaint);
		}
		else if (type == 41)
		{
			int color = AppSettings.compareColor((int) value, 0);

			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, fontSize,  mPaint);
		}
		else if (type == 42 || type == 93 || type == 46 || type == 48 || type == -7 || type == 1003)
		{
			int color = AppSettings.compareColor((int) value, 0);

			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, fontSize,  mPaint);
		}
		else if (type == 91)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.accentColor, fontSize,  mPaint);
		else if (type == 92)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.accentColor, fontSize,  mPaint);
		else if (type == 40)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.accentColor, fontSize,  mPaint);
		else if (type == 1000)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.flatColor, fontSize,  mPaint);
		else if (type == 1006 || type == 1007 || type == 1008 || type == 1012)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.accentColor, fontSize,  mPaint);
		else if (type == 1010 || type == 1009)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.highlightColor, fontSize,  mPaint);
		else if (type == 1001 || type == 1002)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.compareColor((int) value, 0), fontSize,  mPaint);
		else if (type == 1004 || type == 1005)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.compareColor((int) value, 0), fontSize,  mPaint);
		else if (type == 97)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.boardBgColor, fontSize,  mPaint);
		else if (type == 98)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.textColor, fontSize,  mPaint);
		else if (type == 99)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.lineColor, fontSize,  mPaint);
		else if (type == -100 || type == 1011 || type == 7)
			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, AppSettings.backgroundColor, fontSize,  mPaint);

		else if (type == 12 || type == 13 || type == 14 || type == 16 || type == 17 || type == 18 || type == 19)
		{
			int color = AppSettings.backgroundColor;

			if (type == 18 || type == 19)
				color = (value > 0) ? AppSettings.boardBgColor : AppSettings.lineColor;

			else if (type == 16)
				color = (value > threshold) ? AppSettings.boardBgColor : AppSettings.lineColor;

			AppSettings.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, fontSize,  mPaint);
		}
	}

	/**
	 * 返回证券代码
	 * 
	 */
	public final String getSymbol()
	{
		// Only type -2 gets an exchange prefix here. Every other type returns getText unchanged.
		StringBuilder symbol = new StringBuilder("");

		if (type == -2) // 证券符号
		{
			// The cast binds tighter than %, so value is narrowed to int before its last four
			// digits are taken and passed to padLeft with width 4.
			if (MarketUtil.isIndexFuture(value))
			{
				symbol.append("IF").append(AppSettings.padLeft((int) value % 10000, 4));
			}
			else if (MarketUtil.isHongKong(value))
			{
				// A value whose millions part is 3, such as 3001234, gets "H" with 1234. Other
				// Hong Kong values get "HK".
				if (value / 1000000 == 3)
					symbol.append("H").append(AppSettings.padLeft((int) value % 10000, 4));
				else
					symbol.append("HK").append(AppSettings.padLeft((int) value % 10000, 4));
			}
			else if (value > 1000000)
				symbol.append("SZ").append(AppSettings.padLeft((int) value % 1000000, 6));
			else
				symbol.append("SH").append(AppSettings.padLeft((int) value % 1000000, 6));
		}
		else return getText();

		return symbol.toString();
	}

	/**
	 * 返回单元格内容的字符串表示
	 * 
	 */
	public final String getText() {
		StringBuilder text = new StringBuilder("");
		
		// Type -1 shows the bare code. Only index futures, decided by market, get the 股指 prefix.
		if (type == -1)
		{
			// The index-future test uses market here, while the -2 branch tests the code value
			// itself.
			if( MarketUtil.isIndexFuture((long) market)  ) //股指
			{
				text.append("股指").append(AppSettings.padLeft((int) value % 10000, 4));
			}else{
				text.append(AppSettings.padLeft((int) value % 1000000, 6));
			}
		}
		else if (type == -2) // 证券符号
		{
			// Uses the same tests as getSymbol, but codes that are neither index-future nor Hong
			// Kong get no SZ or SH prefix here.
			if (MarketUtil.isIndexFuture(value))
			{
				text.append("IF").append(AppSettings.padLeft((int) value % 10000, 4));
			}
			else if (MarketUtil.isHongKong(value))
			{
				// digits picks four-digit or five-digit Hong Kong codes. Any value other than
				// 4 uses five digits.
				if ( digits == 4 ) {
					if ( (value/1000000) == 3)
						text.append("H").append(AppSettings.padLeft((int) value % 10000, 4));
					else
						text.append("HK").append(AppSettings.padLeft((int) value % 10000, 4));
				}else{
					if ( (value/1000000) == 3)
						text.append("H").append(AppSettings.padLeft((int) value % 100000, 5));
					else
						text.append("HK").append(AppSettings.padLeft((int) value % 100000, 5));
				}
			}
			else
				text.append(AppSettings.padLeft((int) value % 1000000, 6));
		}
		else if (type == 0 || type == 1 || type == 3 || type == 4 || type == 2
			 || type == 61 || type == 62 || type == 63 || type == 64 || type == 65 || type == 66 || type == 67 || type == 68 || type == 69 || type == 70
			 || type == 60 || type == 59 || type == 58 || type == 57
			 || type == 56 || type == 55 || type == 54 || type == 53 || type == 52 || type == 51
			 || type == 39 || type == 50 || type == 49 || type == 991)
		{
			// formatPrice receives value narrowed to int, together with market.
			text.append(MarketUtil.formatPrice((int)value, market));

			// 非全精度时去掉小数部分
			if(fullPrecision == false && type == 2)
			{
				String str = text.toString();
				// Cuts at the first dot when it sits after position 0, so "12.34" becomes "12".
				// With no dot the whole string is kept.
				int indexOfDot =  (str.indexOf(".") > 0) ? (str.indexOf(".")) : (str.length());
				text = new StringBuilder( str.substring(0, indexOfDot));
			}
		}
		else if (type == 27)
		{
			// Scaled by market as in formatScaled, with no sign or suffix.
			text.append(formatScaled(value, market));
		}
		else if (type == 29 || type == -5 || type == -6)
		{
			// formatLongValue receives the full long value, not a narrowed int.
			text.append(MarketUtil.formatLongValue(value, market));
		}		
		else if (type >= 71 && type <= 90)
		{
			text.append(formatScaled(value, market));
		}
		else if (type == 5){
			text.append(formatScaled(value, market) );
		}
		else if (type == 6){
            // Integer division truncates first: 12345678 becomes 12345 before formatLargeNumber.
            text.append(AppSettings.formatLargeNumber(value/1000));
		}
		else if (type == 20 || type == 21)
		{
		    text.append(AppSettings.formatLargeNumber(value));
		}
		else if (type == 22 || type == 24 || type == 25){
			// Printed as the raw long, with no scaling.
			text.append(value);
		}else if (type  == -101 || type == -105){
			// draw appends 亿 after this text for type -105 only.
			text.append(MarketUtil.formatAmountValue((int)(value),market));
		}else if (type == -102){
			text.append(MarketUtil.formatRatioValue((int)(value),market));
		}else if (type == -104){
			// Divided by 1000 before narrowing: 45678 becomes 45.
			text.append(MarketUtil.formatVolumeValue((int)(value/1000),market));
		}else if ( type == -103 || type == 26){
			text.append(MarketUtil.formatRatioValue((int)value,market));
		}
		else if (type == -9 || type == -10 || type == -11)// 总开、总平、净开
		{
			// With baseValue 10 and value 4, total is 14 and clear is 6. Type -9 shows 14, type
			// -10 shows 6, and type -11 shows 多开 when direction is positive because total is
			// larger.
			int total = (int) (baseValue + value);// 总开
			int clear = (int) (baseValue - value);// 总平

			switch (type)
			{
				case -11:
				{
					// The checks run in order: a zero total wins over a zero clear, then equal
					// totals, then the larger side. direction only picks the long or short
					// wording.
					if (total == 0)
					{
						text.append("双平");
					}
					else if (clear == 0)
					{
						text.append("双开");
					}
					else if (total == clear)
					{
						if( direction > 0)
							text.append("多换");
						else	text.append("空换");
					}
					else if (total > clear)
					{
						if( direction > 0)
							text.append("多开");
						else
							text.append("空开");
					}
					else
					{
						// Reached when clear exceeds total: a positive direction gives 空平, and any
						// other gives 多平.
						if(direction > 0) 
							text.append("空平");
						else text.append("多平");
					}
					break;
				}

				case -10:
					text.append(String.valueOf(clear));
					break;

				case -9:
					text.append(String.valueOf(total));
					break;

				default:
					break;
			}
		}
		else if (type == -8)
		{
			text.append(MarketUtil.formatLongValue(value, market));
		}
		else if (type == 41)
		{
			// The plus sign is added only when fontSize is nonzero and value is positive. Any
			// other sign comes from formatDecimal.
			String flag = (this.fontSize != 0 && value > 0) ? ("+") : ("");

			text.append(flag).append(MarketUtil.formatDecimal((int) value, market));
		}
		else if (type == 42 || type == 93 || type == 46 || type == 48 || type == -7 || type == 1003)
		{
			// Value is in hundredths of a percent. Non-negative values get '+' except for type 42,
			// so zero shows "+0.00%" for the others. Negatives get '-' on the absolute value: -5
			// gives "-0.05%" and 1234 gives "+12.34%".
			String flag = "";
			int value = 0;
			if (this.value >= 0)
			{
				value = (int) this.value;
				flag = (type == 42) ? flag : "+";
			}
			else
			{
				value = -(int) this.value;
				flag = "-";
			}
			if (value >= 1000 && this.fontSize != 0)
				text.append(flag).append(value / 100).append('.').append(AppSettings.padLeft(value % 100, 2)).append('%');
			else
				text.append(flag).append(value / 100).append('.').append(AppSettings.padLeft(value % 100, 2)).append('%');
		}
		else if (type == 91 || type == 92 || type == 994)
		{
			// Hundredths with a percent sign and no added sign: 1234 gives "12.34%".
			text.append(value / 100).append('.').append(AppSettings.padLeft((int) value % 100, 2)).append('%');
		}
		else if (type == 40)
		{
			text.append(value / 100).append('.').append(AppSettings.padLeft((int) value % 100, 2));
		}
		else if (type == 1000)
		{
			// Splits value into value / 10000, the next two digits and the last two: 1234567 gives
			// "123-45-67".
			text.append(value / 10000).append('-').append(AppSettings.padLeft((int) value % 10000 / 100, 2)).append('-').append(AppSettings.padLeft((int) value % 100, 2));
		}
		else if (type == 1006 || type == 1007 || type == 1008)
		{
		    text.append(AppSettings.formatLargeNumber(value));
		}
		else if (type == 1012)
		{
		    text.append(AppSettings.formatLargeNumber(value));
		}
		else if (type == 1010 || type == 1009)
		{
		    text.append(AppSettings.formatLargeNumber(value));
		}
		else if (type == 1001 || type == 1002)
		{
			// Zero is shown as "--" instead of a formatted amount.
			if (value == 0)
				text.append("--");
			else
			{				
               text.append(AppSettings.formatAmount(value));				
               // When the dot is followed by more than three characters, only three are kept:
               // "12.34567" gives "12.345". Otherwise the last character is dropped: "12.345"
               // gives "12.34".
               int index = text.indexOf(".");
               if( index + 4 >= text.length()){
            	   index = text.length()-1;
               }else{
            	   index = index + 4;
               }
               text = new StringBuilder(text.substring( 0 , index ));
			}
		}
		else if ( type == 1004 ){
			// The value is multiplied by ten before formatting, with a fixed market argument, so
			// this formatting does not depend on market.
			String result = MarketUtil.formatDecimal( (int)value*10, 600000);

			// 按时间的小时数每三小时一段追加圈号
			switch ( (time%10000)/100/3  )
			{
				// (time % 10000) / 100 / 3 picks the suffix: time 1430 gives 14 / 3 = 4, the
				// fourth circled digit. Hours 0–2 and any quotient of 5 or more add nothing.
				case 1:	result += "\u2460";	break ;
				case 2:	result += "\u2461";	break ;
				case 3:	result += "\u2462";	break ;
				case 4:	result += "\u2463";	break ;
				default	:
					break;
			}

			text.append(result);
		}else if ( type == 1005 ) {
			// The same formatting as 1004, without the time suffix.
			text.append(MarketUtil.formatDecimal((int)value*10, 600000));
		}
		else if (type == 97 || type == 98 || type == 99 || type == 1011 || type == 7)
		{
			// Raw long value, unscaled.
			text.append(value);
		}
		else if (type == 18 || type == 16 || type == 17)
		{
			// Tenths shown without any sign: -123 gives "12.3".
			int value = 0;

			if (this.value >= 0)
			{
				value = (int) this.value;
			}
			else
			{
				value = -(int) this.value;
			}
			text.append(value / 10).append('.').append(AppSettings.padLeft(value % 10, 1));
		}
		else if (type == -100)
		{
			if (value < 0)
			{
				// Thousandths rounded to two decimals: 12345 gives 12 and (345 + 5) / 10 = 35, so
				// "12.35", and -12345 gives "-12.35".
				text.append('-').append((-value / 1000)).append('.').append(AppSettings.padLeft(((-(int) value % 1000) + 5) / 10, 2));
			}
			else 
			{
				text.append((value / 1000)).append('.').append(AppSettings.padLeft(((int) value % 1000 + 5) / 10, 2));
			}
		}
		else if (type == 12 || type == 13 || type == 14)
		{
			// Raw long value, unscaled.
			text.append(value);
		}
		else if (type == 990)
		{
			text.append(value);
		}
		else if (type == 992)
		{
			// Hundredths followed by 亿: 1234 gives "12.34亿". Type 993 below uses 万亿 instead.
			text.append(value/100).append('.').append(AppSettings.padLeft( (int) value % 100, 2)).append('亿');
		}
		else if (type == 993)
		{
			text.append(value/100).append('.').append(AppSettings.padLeft( (int) value % 100, 2)).append("万亿");
		}
		else if (type == 995)
		{
			// Hundredths with no unit: 1234 gives "12.34".
			text.append(value/100).append('.').append(AppSettings.padLeft( (int) value % 100, 2));
		}
		else if (type == 19)
		{
			// Positive values get no sign, negative values get '-' and zero gets none. When
			// fontSize is nonzero and the magnitude is 1000 or more, one decimal is kept: 1234
			// gives "12.3%". Otherwise two are kept: 567 gives "5.67%".
			String flag = "";
			int value = 0;
			if (this.value > 0)
				value = (int)this.value;
			else
			{
				value = -(int) this.value;
				if( value != 0)
					flag = "-";
			}

			if (value >= 1000 && this.fontSize != 0)
				text.append(flag).append((value / 100)).append('.').append(AppSettings.padLeft((value%100)/10, 1)).append('%');
			else
				text.append(flag).append((value / 100)).append('.').append(AppSettings.padLeft(value % 100, 2)).append('%');
		}
		else
		{		
			// Any type not listed above renders as "---".
			text.append("---");
		}

		return text.toString();
	}
}
