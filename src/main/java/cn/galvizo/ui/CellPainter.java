package cn.galvizo.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.galvizo.DrawUtil;
import cn.galvizo.MarketUtil;

/**
 * Formats and paints one table cell. m_type selects both the text format in getText and the color,
 * and each numeric format assumes m_value is in that type's fixed scale.
 */
final public class CellPainter
{
	/**
	 * 单元格类型，决定内容格式与颜色
	 */
	public short m_type = 0;
	public int m_time = 0;
	public int m_market = 0;
	public int m_threshold = 0;
	public long m_value = 0;
	public byte m_direction = 0; // 多空方向，大于0为多
	public long m_iBaseValue = 0;
	public int m_fontSize = 0;
	Paint mPaint = null;
	// 默认全精度
	public boolean m_isFullPrecision = true;
	// 港股代码位数
	public int m_DotCount = 4;

	/**
	 * 单元格绘制类实例
	 * 
	 */
	public CellPainter(Paint paint)
	{
		mPaint = paint;
	}

	private String formatScaled(long value_, int market_)
	{
		long value = value_;
		if (!MarketUtil.isIndexMarket(market_) && !MarketUtil.isFuturesMarket(market_) && !MarketUtil.isIndexFuture((long) market_) && !MarketUtil.isHongKongMarket(market_))
			value = (value + 50)/100;
		else if (MarketUtil.isHongKongMarket(market_))
		{		    
		    // For Hong Kong markets with tenth scale, the value is scaled down by 10 with
		    // rounding, for example 1234 gives 123. Other Hong Kong markets keep the value
		    // unscaled.
		    if (MarketUtil.usesTenthScale(market_))
		        value = (value+5)/10;
		    return DrawUtil.formatLargeNumber(value);
		}
			
		return DrawUtil.formatLargeNumber(value);
	}
	
	/**
	 * 返回单元格内容颜色，由类型与数据值决定
	 * 
	 */
	public final int getColor()
	{
		// Types not matched below stay white.
		int color = 0xFFFFFFFF;

		if (m_type == -2)
			color = DrawUtil.ma5Color;

		else if ((m_type == 0) || (m_type == 1) || (m_type == 3) || (m_type == 4) || (m_type == 2)
			 || (m_type >= 51 && m_type <= 70)
			 || (m_type == 39) || (m_type == 94))
			color = DrawUtil.compareColor((int) m_value, m_threshold);
		else if (m_type == 5 ||
			 m_type == 29 ||
			 m_type == -5 ||
			 m_type == -6 ||
			 (m_type >= 71 && m_type <= 90))
		{
			if (m_type == -6)
				color = DrawUtil.compareColor((int) m_value, 0);
			else
				color = (m_type == 29) ? DrawUtil.lineColor : ((m_type == -5) ? DrawUtil.boardBgColor : DrawUtil.accentColor);
		}
		else if (m_type == 6 || m_type == 992)
			color = DrawUtil.highlightColor;

		else if (m_type == 990 || m_type == 991 || m_type == 995)
			color = DrawUtil.flatColor;
		else if (m_type == 994 || m_type == 993)
			color = DrawUtil.yellowColor;
			
		else if (m_type == 20 || m_type == 21)
			color = (m_value == 0) ? DrawUtil.flatColor : (m_value > 0) ? DrawUtil.boardBgColor : DrawUtil.lineColor;
		else if (m_type == 22 || m_type == 24 || m_type ==25)
			color = DrawUtil.flatColor;

		else if (m_type == -105)
			color = DrawUtil.highlightColor;
		else if (m_type == -104)
			color = DrawUtil.accentColor;

		else if (m_type == -9 || m_type == -10 || m_type == -11)
		{
			// Only type -11 is colored by m_direction. Types -9 and -10 always use the flat color.
			color = (m_type == -11) ? DrawUtil.compareColor((int) (m_direction), 0) : DrawUtil.flatColor;
		}
		else if (m_type == 20 || m_type == 21 || m_type == 26)
		{
			color = (m_value == 0) ? DrawUtil.flatColor : (m_value > 0) ? DrawUtil.boardBgColor : DrawUtil.lineColor;
		}
		else if (m_type == 22 || m_type == 24 || m_type == 25)
			color = DrawUtil.flatColor;

		else if (m_type == -105)
			color = DrawUtil.highlightColor;
		else if (m_type == -104)
			color = DrawUtil.accentColor;

		else if (m_type == 27 || m_type == -8)
			color = DrawUtil.accentColor;

		else if (m_type == 41)
		{
			color = DrawUtil.compareColor((int) m_value, 0);
		}

		else if (m_type == 42 || m_type == 93 || m_type == 46 || m_type == 48 || m_type == -7 || m_type == 1003)
		{
			color = DrawUtil.compareColor((int) m_value, 0);
		}

		else if (m_type == 91)
			color = DrawUtil.accentColor;
		else if (m_type == 92)
			color = DrawUtil.accentColor;
		else if (m_type == 40)
			color = DrawUtil.accentColor;

		else if (m_type == 1000)
			color = DrawUtil.flatColor;
		else if (m_type == 1006 || m_type == 1007 || m_type == 1008 || m_type == 1012)
			color = DrawUtil.accentColor;
		else if (m_type == 1010 || m_type == 1009)
			color = DrawUtil.highlightColor;
		else if (m_type == 1001 || m_type == 1002)
			color = DrawUtil.compareColor((int) m_value, 0);
		else if (m_type == 1004 || m_type == 1005)
			color = DrawUtil.compareColor((int) m_value, 0);
		else if (m_type == 97)
			color = DrawUtil.boardBgColor;
		else if (m_type == 98)
			color = DrawUtil.textColor;
		else if (m_type == 99)
			color = DrawUtil.lineColor;
		else if (m_type == -100 || m_type == 1011 || m_type == 7)
			color = DrawUtil.backgroundColor;
		else if (m_type == 12 || m_type == 13 || m_type == 14 || m_type == 16 || m_type == 17 || m_type == 18 || m_type == 19)
		{
			// Types 12, 13, 14 and 17 keep the background color. Types 18 and 19 compare the value
			// with zero, and type 16 compares it with m_threshold.
			color = DrawUtil.backgroundColor;

			if (m_type == 18 || m_type == 19)
				color = (m_value > 0) ? DrawUtil.boardBgColor : DrawUtil.lineColor;

			else if (m_type == 16)
				color = (m_value > m_threshold) ? DrawUtil.boardBgColor : DrawUtil.lineColor;
		}

		return color;
	}

	/**
	 * 在指定位置(x,y)绘制单元格内容
	 * 
	 */
	public final void draw(Canvas _canvas, float x, float y, Paint.Align nTextAlign)
	{
		// Without a Paint nothing is drawn, and no exception is raised.
		if (mPaint == null) return ;

		// draw chooses colors in its own branches rather than calling getColor, so a color change
		// for a type has to be made in both places.
		if (m_type == -2)
			DrawUtil.drawAlignedText(_canvas, getText(), x , y, nTextAlign, DrawUtil.ma5Color, m_fontSize,  mPaint);

		else if ((m_type == 0) || (m_type == 1) || (m_type == 3) || (m_type == 4) || (m_type == 2)
			|| (m_type >= 51 && m_type <= 70) || (m_type == 39) || (m_type == 94)
			|| (m_type == 94) || (m_type == 50 || m_type == 49))
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.compareColor((int) m_value, m_threshold), m_fontSize,  mPaint);
		else if (m_type == 5 ||
			 m_type == 29 ||
			 m_type == -5 ||
			 m_type == -6 ||
			 (m_type >= 71 && m_type <= 90))
		{
			int textColor = (m_type == -6) ? DrawUtil.compareColor((int) m_value, 0) :
				((m_type == 29) ? DrawUtil.lineColor : ((m_type == -5) ? DrawUtil.boardBgColor : DrawUtil.accentColor));

			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, textColor, m_fontSize,  mPaint);
		}
		else if (m_type == 6 || m_type == 992)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.highlightColor, m_fontSize,  mPaint);

		else if (m_type == 990 || m_type == 991 || m_type == 995)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.flatColor, m_fontSize,  mPaint);

		else if (m_type == 994 || m_type == 993)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.yellowColor, m_fontSize,  mPaint);

		else if (m_type == 20 || m_type == 21)
		{
			int color = (m_value == 0) ? DrawUtil.flatColor : (m_value > 0) ? DrawUtil.boardBgColor : DrawUtil.lineColor;
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, m_fontSize,  mPaint);
		}

		else if (m_type == 22 || m_type == 24 || m_type == 25)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.flatColor, m_fontSize,  mPaint);

		else if (m_type == -105)
			DrawUtil.drawAlignedText(_canvas, getText() + "亿" , x, y, nTextAlign, DrawUtil.highlightColor, m_fontSize,  mPaint);
		else if (m_type == -104 || m_type == -101 || m_type == -103 || m_type == 26 || m_type == -102)
			DrawUtil.drawAlignedText(_canvas, getText() , x, y, nTextAlign, DrawUtil.accentColor, m_fontSize,  mPaint);

		else if (m_type == -9 || m_type == -10 || m_type == -11)
			DrawUtil.drawAlignedText(_canvas, getText(), (m_type == -11) ? x : (x - 10), y, nTextAlign, (m_type == -11) ? DrawUtil.compareColor((int) (m_direction), 0) : DrawUtil.flatColor, m_fontSize,  mPaint);
		else if (m_type == 27 || m_type == -8)
		{
			int nColor = DrawUtil.compareColor((int) m_direction, 0);
			// The shared Paint gets the direction color first because drawDiamondLines draws with
			// it. The text call then passes its own color.
			mPaint.setColor(nColor);
			// The marker sits 5 pixels left of x, and its vertical position depends on
			// DrawUtil.lastDrawIndex.
			DrawUtil.drawDiamondLines(_canvas,  m_direction, x - 5 , y + DrawUtil.lastDrawIndex/2  - 4 , mPaint);
			DrawUtil.drawAlignedText(_canvas, getText(), x - 10 , y, nTextAlign, DrawUtil.accentColor, m_fontSize,  mPaint);
		}
		else if (m_type == 41)
		{
			int color = DrawUtil.compareColor((int) m_value, 0);

			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, m_fontSize,  mPaint);
		}
		else if (m_type == 42 || m_type == 93 || m_type == 46 || m_type == 48 || m_type == -7 || m_type == 1003)
		{
			int color = DrawUtil.compareColor((int) m_value, 0);

			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, m_fontSize,  mPaint);
		}
		else if (m_type == 91)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.accentColor, m_fontSize,  mPaint);
		else if (m_type == 92)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.accentColor, m_fontSize,  mPaint);
		else if (m_type == 40)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.accentColor, m_fontSize,  mPaint);
		else if (m_type == 1000)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.flatColor, m_fontSize,  mPaint);
		else if (m_type == 1006 || m_type == 1007 || m_type == 1008 || m_type == 1012)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.accentColor, m_fontSize,  mPaint);
		else if (m_type == 1010 || m_type == 1009)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.highlightColor, m_fontSize,  mPaint);
		else if (m_type == 1001 || m_type == 1002)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.compareColor((int) m_value, 0), m_fontSize,  mPaint);
		else if (m_type == 1004 || m_type == 1005)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.compareColor((int) m_value, 0), m_fontSize,  mPaint);
		else if (m_type == 97)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.boardBgColor, m_fontSize,  mPaint);
		else if (m_type == 98)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.textColor, m_fontSize,  mPaint);
		else if (m_type == 99)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.lineColor, m_fontSize,  mPaint);
		else if (m_type == -100 || m_type == 1011 || m_type == 7)
			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, DrawUtil.backgroundColor, m_fontSize,  mPaint);

		else if (m_type == 12 || m_type == 13 || m_type == 14 || m_type == 16 || m_type == 17 || m_type == 18 || m_type == 19)
		{
			int color = DrawUtil.backgroundColor;

			if (m_type == 18 || m_type == 19)
				color = (m_value > 0) ? DrawUtil.boardBgColor : DrawUtil.lineColor;

			else if (m_type == 16)
				color = (m_value > m_threshold) ? DrawUtil.boardBgColor : DrawUtil.lineColor;

			DrawUtil.drawAlignedText(_canvas, getText(), x, y, nTextAlign, color, m_fontSize,  mPaint);
		}
	}

	/**
	 * 返回证券代码
	 * 
	 */
	public final String getSymbol()
	{
		StringBuilder symbol = new StringBuilder("");

		if (m_type == -2) // 证券符号
		{
			if (MarketUtil.isIndexFuture(m_value))
			{
				// Only the last four digits are kept, zero-padded behind "IF".
				symbol.append("IF").append(DrawUtil.padLeft((int) m_value % 10000, 4));
			}
			else if (MarketUtil.isHongKong(m_value))
			{
				// A code whose millions digit is 3 gets the "H" prefix. Any other Hong Kong code
				// gets "HK".
				if (m_value / 1000000 == 3)
					symbol.append("H").append(DrawUtil.padLeft((int) m_value % 10000, 4));
				else
					symbol.append("HK").append(DrawUtil.padLeft((int) m_value % 10000, 4));
			}
			else if (m_value > 1000000)
				symbol.append("SZ").append(DrawUtil.padLeft((int) m_value % 1000000, 6));
			else
				symbol.append("SH").append(DrawUtil.padLeft((int) m_value % 1000000, 6));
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
		
		if (m_type == -1)
		{
			// The index-future test uses m_market here, while the -2 branch tests the code value
			// itself.
			if( MarketUtil.isIndexFuture((long) m_market)  ) //股指
			{
				text.append("股指").append(DrawUtil.padLeft((int) m_value % 10000, 4));
			}else{
				text.append(DrawUtil.padLeft((int) m_value % 1000000, 6));
			}
		}
		else if (m_type == -2) // 证券符号
		{
			if (MarketUtil.isIndexFuture(m_value))
			{
				text.append("IF").append(DrawUtil.padLeft((int) m_value % 10000, 4));
			}
			else if (MarketUtil.isHongKong(m_value))
			{
				// m_DotCount picks four-digit or five-digit Hong Kong codes. Any value other than
				// 4 uses five digits.
				if ( m_DotCount == 4 ) {
					if ( (m_value/1000000) == 3)
						text.append("H").append(DrawUtil.padLeft((int) m_value % 10000, 4));
					else
						text.append("HK").append(DrawUtil.padLeft((int) m_value % 10000, 4));
				}else{
					if ( (m_value/1000000) == 3)
						text.append("H").append(DrawUtil.padLeft((int) m_value % 100000, 5));
					else
						text.append("HK").append(DrawUtil.padLeft((int) m_value % 100000, 5));
				}
			}
			else
				text.append(DrawUtil.padLeft((int) m_value % 1000000, 6));
		}
		else if (m_type == 0 || m_type == 1 || m_type == 3 || m_type == 4 || m_type == 2
			 || m_type == 61 || m_type == 62 || m_type == 63 || m_type == 64 || m_type == 65 || m_type == 66 || m_type == 67 || m_type == 68 || m_type == 69 || m_type == 70
			 || m_type == 60 || m_type == 59 || m_type == 58 || m_type == 57
			 || m_type == 56 || m_type == 55 || m_type == 54 || m_type == 53 || m_type == 52 || m_type == 51
			 || m_type == 39 || m_type == 50 || m_type == 49 || m_type == 991)
		{
			text.append(MarketUtil.formatPrice((int)m_value, m_market));

			// 非全精度时去掉小数部分
			if(m_isFullPrecision == false && m_type == 2)
			{
				String str = text.toString();
				// Everything from the first dot on is dropped. With no dot, or a dot at index 0,
				// the string is kept whole.
				int indexOfDot =  (str.indexOf(".") > 0) ? (str.indexOf(".")) : (str.length());
				text = new StringBuilder( str.substring(0, indexOfDot));
			}
		}
		else if (m_type == 27)
		{
			text.append(formatScaled(m_value, m_market));
		}
		else if (m_type == 29 || m_type == -5 || m_type == -6)
		{
			text.append(MarketUtil.formatLongValue(m_value, m_market));
		}		
		else if (m_type >= 71 && m_type <= 90)
		{
			text.append(formatScaled(m_value, m_market));
		}
		else if (m_type == 5){
			text.append(formatScaled(m_value, m_market) );
		}
		else if (m_type == 6){
            // The division truncates toward zero before formatting, for example 12999 gives 12.
            text.append(DrawUtil.formatLargeNumber(m_value/1000));
		}
		else if (m_type == 20 || m_type == 21)
		{
		    text.append(DrawUtil.formatLargeNumber(m_value));
		}
		else if (m_type == 22 || m_type == 24 || m_type == 25){
			text.append(m_value);
		}else if (m_type  == -101 || m_type == -105){
			text.append(MarketUtil.formatAmountValue((int)(m_value),m_market));
		}else if (m_type == -102){
			text.append(MarketUtil.formatRatioValue((int)(m_value),m_market));
		}else if (m_type == -104){
			// The value is divided by 1000 with truncation and then narrowed to int.
			text.append(MarketUtil.formatVolumeValue((int)(m_value/1000),m_market));
		}else if ( m_type == -103 || m_type == 26){
			text.append(MarketUtil.formatRatioValue((int)m_value,m_market));
		}
		else if (m_type == -9 || m_type == -10 || m_type == -11)// 总开、总平、净开
		{
			// For example, a base of 10 and a value of 4 give a total of 14 and a clear of 6. Both
			// are narrowed to int, so sums beyond the int range wrap.
			int total = (int) (m_iBaseValue + m_value);// 总开
			int clear = (int) (m_iBaseValue - m_value);// 总平

			switch (m_type)
			{
				case -11:
				{
					// The checks run in order: a zero total wins over a zero clear, then equal
					// totals, then the larger side. m_direction only picks the long or short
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
						if( m_direction > 0)
							text.append("多换");
						else	text.append("空换");
					}
					else if (total > clear)
					{
						if( m_direction > 0)
							text.append("多开");
						else
							text.append("空开");
					}
					else
					{
						if(m_direction > 0) 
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
		else if (m_type == -8)
		{
			text.append(MarketUtil.formatLongValue(m_value, m_market));
		}
		else if (m_type == 41)
		{
			// The '+' is added only when the font size is set and the value is positive. A zero
			// font size gives unsigned text.
			String flag = (this.m_fontSize != 0 && m_value > 0) ? ("+") : ("");

			text.append(flag).append(MarketUtil.formatDecimal((int) m_value, m_market));
		}
		else if (m_type == 42 || m_type == 93 || m_type == 46 || m_type == 48 || m_type == -7 || m_type == 1003)
		{
			String flag = "";
			int value = 0;
			// The value is in hundredths of a percent, for example -1234 gives "-12.34%". Type 42
			// gets no '+' for values of zero or above, while the other types show "+0.00%" for
			// zero.
			if (m_value >= 0)
			{
				value = (int) m_value;
				flag = (m_type == 42) ? flag : "+";
			}
			else
			{
				value = -(int) m_value;
				flag = "-";
			}
			if (value >= 1000 && this.m_fontSize != 0)
				text.append(flag).append(value / 100).append('.').append(DrawUtil.padLeft(value % 100, 2)).append('%');
			else
				text.append(flag).append(value / 100).append('.').append(DrawUtil.padLeft(value % 100, 2)).append('%');
		}
		else if (m_type == 91 || m_type == 92 || m_type == 994)
		{
			// The value is in hundredths, for example 1234 gives "12.34%".
			text.append(m_value / 100).append('.').append(DrawUtil.padLeft((int) m_value % 100, 2)).append('%');
		}
		else if (m_type == 40)
		{
			text.append(m_value / 100).append('.').append(DrawUtil.padLeft((int) m_value % 100, 2));
		}
		else if (m_type == 1000)
		{
			// An eight-digit packed number is split into 4-2-2 groups, for example 12345678 gives
			// "1234-56-78".
			text.append(m_value / 10000).append('-').append(DrawUtil.padLeft((int) m_value % 10000 / 100, 2)).append('-').append(DrawUtil.padLeft((int) m_value % 100, 2));
		}
		else if (m_type == 1006 || m_type == 1007 || m_type == 1008)
		{
		    text.append(DrawUtil.formatLargeNumber(m_value));
		}
		else if (m_type == 1012)
		{
		    text.append(DrawUtil.formatLargeNumber(m_value));
		}
		else if (m_type == 1010 || m_type == 1009)
		{
		    text.append(DrawUtil.formatLargeNumber(m_value));
		}
		else if (m_type == 1001 || m_type == 1002)
		{
			// A zero value shows "--" rather than a formatted amount.
			if (m_value == 0)
				text.append("--");
			else
			{				
               text.append(DrawUtil.formatAmount(m_value));				
               int index = text.indexOf(".");
               // At most three digits after the dot are kept, for example "12.34567" becomes
               // "12.345". With fewer digits than that, the last character is cut instead.
               if( index + 4 >= text.length()){
            	   index = text.length()-1;
               }else{
            	   index = index + 4;
               }
               text = new StringBuilder(text.substring( 0 , index ));
			}
		}
		else if ( m_type == 1004 ){
			// The value is multiplied by ten before formatting, with a fixed market argument, so
			// this formatting does not depend on m_market.
			String result = MarketUtil.formatDecimal( (int)m_value*10, 600000);

			// 按时间的小时数每三小时一段追加圈号
			switch ( (m_time%10000)/100/3  )
			{
				case 1:	result += "\u2460";	break ;
				case 2:	result += "\u2461";	break ;
				case 3:	result += "\u2462";	break ;
				case 4:	result += "\u2463";	break ;
				default	:
					break;
			}

			text.append(result);
		}else if ( m_type == 1005 ) {
			text.append(MarketUtil.formatDecimal((int)m_value*10, 600000));
		}
		else if (m_type == 97 || m_type == 98 || m_type == 99 || m_type == 1011 || m_type == 7)
		{
			text.append(m_value);
		}
		else if (m_type == 18 || m_type == 16 || m_type == 17)
		{
			int value = 0;

			if (m_value >= 0)
			{
				value = (int) m_value;
			}
			else
			{
				value = -(int) m_value;
			}
			// The value is in tenths and the sign is dropped, for example -123 gives "12.3".
			text.append(value / 10).append('.').append(DrawUtil.padLeft(value % 10, 1));
		}
		else if (m_type == -100)
		{
			if (m_value < 0)
			{
				// Negative values are formatted from their absolute value with a leading '-', so
				// the rounding matches the positive branch.
				text.append('-').append((-m_value / 1000)).append('.').append(DrawUtil.padLeft(((-(int) m_value % 1000) + 5) / 10, 2));
			}
			else 
			{
				// The value is in thousandths and is rounded to two decimals, for example 1234
				// gives "1.23".
				text.append((m_value / 1000)).append('.').append(DrawUtil.padLeft(((int) m_value % 1000 + 5) / 10, 2));
			}
		}
		else if (m_type == 12 || m_type == 13 || m_type == 14)
		{
			text.append(m_value);
		}
		else if (m_type == 990)
		{
			text.append(m_value);
		}
		else if (m_type == 992)
		{
			text.append(m_value/100).append('.').append(DrawUtil.padLeft( (int) m_value % 100, 2)).append('亿');
		}
		else if (m_type == 993)
		{
			text.append(m_value/100).append('.').append(DrawUtil.padLeft( (int) m_value % 100, 2)).append("万亿");
		}
		else if (m_type == 995)
		{
			text.append(m_value/100).append('.').append(DrawUtil.padLeft( (int) m_value % 100, 2));
		}
		else if (m_type == 19)
		{
			String flag = "";
			int value = 0;
			if (m_value > 0)
				value = (int)m_value;
			else
			{
				value = -(int) m_value;
				// The '-' is added only for a nonzero value, so zero shows as "0.00%".
				if( value != 0)
					flag = "-";
			}

			// With a nonzero font size and a value of at least 1000, only one decimal is kept, so
			// 1234 gives "12.3%". Otherwise two decimals are kept, so 1234 gives "12.34%".
			if (value >= 1000 && this.m_fontSize != 0)
				text.append(flag).append((value / 100)).append('.').append(DrawUtil.padLeft((value%100)/10, 1)).append('%');
			else
				text.append(flag).append((value / 100)).append('.').append(DrawUtil.padLeft(value % 100, 2)).append('%');
		}
		else
		{		
			// Types with no format show "---".
			text.append("---");
		}

		return text.toString();
	}
}
