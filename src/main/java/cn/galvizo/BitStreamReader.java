/*
 * Decodes a bit-packed stream of market records into StockInfo objects, using prefix-code tables
 * to expand compact numbers. A reader holds one byte array and a bit cursor. readBits pulls raw
 * bits from it, most significant first. findEntry matches a variable-length prefix against a
 * FieldDef table and turns the entry's extra bits into a number, which decodeValue and
 * decodeLogValue apply to an optional base as an int or a PackedDecimal. The frame methods chain
 * these calls; fields follow one another with no separators, so each method's reads must keep
 * their present order, and delta frames take the previous StockInfo as the base for prices, counts
 * and volumes.
 */
package cn.galvizo;

import java.io.DataInputStream;

public final class BitStreamReader{
	/**
	 * These strings are used as exception messages: readBits throws errorNoData when too few bits
	 * remain, and decodeValue and decodeLogValue throw errorNoCode when no table entry matches the
	 * next prefix.
	 */
	static String errorNoMem="ERROR_BITSTREAM_NOMEM";
	static String errorNoData="ERROR_BITSTREAM_NODATA";
	static String errorNoCode="ERROR_BITSTREAM_NOCODE";
	static String errorNoBuffer="ERROR_BITSTREAM_NOBUFFER";
	/**
	 * Each table is a list of entries that findEntry tries in array order, taking the first whose
	 * code equals the top codeLength bits of the peeked window; order therefore matters only where
	 * one entry's code is a prefix of another's, and the longer code must come first.
	 */
	public static FieldDef []huffmanTable1={new FieldDef(0,1,'C',0,3),new FieldDef(6,3,'C',0,6),new FieldDef(2,2,'D',4,0),new FieldDef(7,3,'O',18,0)};
	public static FieldDef []huffmanTable2={new FieldDef(0,1,'D',4,0),new FieldDef(2,2,'D',6,16),new FieldDef(6,3,'D',8,80),new FieldDef(14,4,'D',16,336),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable3={new FieldDef(0,1,'I',4,0),new FieldDef(2,2,'I',6,8),new FieldDef(6,3,'I',8,40),new FieldDef(14,4,'I',16,168),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable4={new FieldDef(6,3,'D',12,0),new FieldDef(2,2,'D',16,4096),new FieldDef(0,1,'D',24,69632),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable5={new FieldDef(2,2,'H',4,0),new FieldDef(0,1,'H',8,16),new FieldDef(6,3,'H',12,272),new FieldDef(28,5,'D',12,0),new FieldDef(29,5,'D',16,4096),new FieldDef(30,5,'D',24,69632),new FieldDef(31,5,'O',32,0)};
	public static FieldDef []huffmanTable6={new FieldDef(0,1,'h',6,0),new FieldDef(2,2,'h',8,32),new FieldDef(6,3,'h',12,160),new FieldDef(28,5,'I',12,0),new FieldDef(29,5,'I',16,2048),new FieldDef(30,5,'I',24,34816),new FieldDef(31,5,'O',32,0)};
	public static FieldDef []huffmanTable7={new FieldDef(0,2,'I',16,0),new FieldDef(1,2,'I',24,32768),new FieldDef(2,2,'I',28,8421376),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable8={new FieldDef(0,2,'I',4,0),new FieldDef(1,2,'I',8,8),new FieldDef(4,3,'I',12,136),new FieldDef(5,3,'I',16,2184),new FieldDef(6,3,'I',24,34952),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable9={new FieldDef(14,4,'C',0,999999),new FieldDef(0,1,'C',0,1),new FieldDef(2,2,'D',4,2),new FieldDef(6,3,'D',16,18),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable10={new FieldDef(0,2,'C',0,999999),new FieldDef(1,2,'C',0,0),new FieldDef(2,2,'I',4,0),new FieldDef(6,3,'I',8,8),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable11={new FieldDef(0,1,'C',0,2),new FieldDef(2,2,'D',3,3),new FieldDef(6,3,'D',8,11),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable12={new FieldDef(2,2,'D',8,0),new FieldDef(0,1,'D',12,256),new FieldDef(6,3,'D',16,4352),new FieldDef(14,4,'D',24,69888),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable13={new FieldDef(0,1,'C',0,0),new FieldDef(2,2,'D',4,1),new FieldDef(6,3,'D',8,17),new FieldDef(7,3,'O',16,0)};
	public static FieldDef []huffmanTable14={new FieldDef(0,1,'C',0,1),new FieldDef(2,2,'D',5,2),new FieldDef(6,3,'D',8,34),new FieldDef(7,3,'O',16,0)};
	public static FieldDef []huffmanTable15={new FieldDef(2,2,'D',8,0),new FieldDef(0,1,'D',16,256),new FieldDef(6,3,'D',24,65792),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable16={new FieldDef(0,1,'I',4,0),new FieldDef(2,2,'I',6,8),new FieldDef(6,3,'I',8,40),new FieldDef(14,4,'I',16,168),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable17={new FieldDef(0,1,'D',4,0),new FieldDef(2,2,'D',6,16),new FieldDef(6,3,'D',8,80),new FieldDef(14,4,'D',16,336),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable18={new FieldDef(0,1,'D',12,0),new FieldDef(2,2,'D',16,4096),new FieldDef(6,3,'D',24,69632),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable19={new FieldDef(0,2,'I',8,0),new FieldDef(1,2,'I',11,128),new FieldDef(2,2,'I',13,1152),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable20={new FieldDef(0,1,'I',3,0),new FieldDef(2,2,'I',6,4),new FieldDef(6,3,'I',10,36),new FieldDef(14,4,'I',14,548),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable21={new FieldDef(0,1,'C',0,1),new FieldDef(2,2,'D',7,2),new FieldDef(6,3,'D',12,130),new FieldDef(14,4,'D',16,4226),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable22={new FieldDef(0,1,'C',0,1),new FieldDef(2,2,'C',0,3),new FieldDef(12,4,'C',0,2),new FieldDef(13,4,'D',4,4),new FieldDef(14,4,'D',8,20),new FieldDef(15,4,'O',16,0)};
	public static FieldDef []huffmanTable23={new FieldDef(0,1,'C',0,0),new FieldDef(2,2,'C',0,1),new FieldDef(6,3,'C',0,3),new FieldDef(28,5,'D',4,0),new FieldDef(29,5,'D',8,16),new FieldDef(30,5,'O',16,0)};
	public static FieldDef []huffmanTable24={new FieldDef(0,1,'D',5,0),new FieldDef(2,2,'D',8,32),new FieldDef(3,2,'O',12,0)};
	public static FieldDef []huffmanTable25={new FieldDef(15,4,'C',0,0),new FieldDef(14,4,'D',12,0),new FieldDef(2,2,'D',16,4096),new FieldDef(0,1,'D',24,69632),new FieldDef(6,3,'O',32,0)};
	public static FieldDef []huffmanTable26={new FieldDef(0,2,'I',8,0),new FieldDef(1,2,'I',11,128),new FieldDef(2,2,'I',14,1152),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable27={new FieldDef(0,1,'I',3,0),new FieldDef(2,2,'I',6,4),new FieldDef(6,3,'I',10,36),new FieldDef(14,4,'I',14,548),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable28={new FieldDef(0,2,'I',12,0),new FieldDef(1,2,'I',16,2048),new FieldDef(2,2,'I',20,34816),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable29={new FieldDef(0,1,'D',17,0),new FieldDef(1,1,'O',32,0)};
	public static FieldDef []huffmanTable30={new FieldDef(0,1,'I',13,0),new FieldDef(2,2,'I',16,4096),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable31={new FieldDef(0,1,'D',20,0),new FieldDef(1,1,'O',32,0)};
	public static FieldDef []huffmanTable32={new FieldDef(0,1,'I',14,0),new FieldDef(2,2,'I',17,8192),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable33={new FieldDef(0,1,'D',8,0),new FieldDef(2,2,'D',11,256),new FieldDef(6,3,'D',14,2304),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable34={new FieldDef(0,1,'D',8,0),new FieldDef(2,2,'D',12,256),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable35={new FieldDef(0,1,'D',9,0),new FieldDef(2,2,'D',11,512),new FieldDef(6,3,'D',16,2560),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable36={new FieldDef(0,1,'C',0,1),new FieldDef(2,2,'D',7,2),new FieldDef(6,3,'D',12,130),new FieldDef(14,4,'D',16,4226),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable37={new FieldDef(0,1,'C',0,3),new FieldDef(6,3,'C',0,6),new FieldDef(2,2,'D',4,0),new FieldDef(14,4,'D',8,16),new FieldDef(15,4,'O',18,0)};
	public static FieldDef []huffmanTable38={new FieldDef(2,2,'D',8,0),new FieldDef(0,1,'D',16,256),new FieldDef(6,3,'D',24,65792),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable39={new FieldDef(0,1,'C',0,0),new FieldDef(2,2,'I',2,0),new FieldDef(6,3,'I',4,2),new FieldDef(14,4,'I',8,10),new FieldDef(30,5,'I',16,138),new FieldDef(31,5,'O',32,0)};
	public static FieldDef []huffmanTable40={new FieldDef(30,5,'C',0,0),new FieldDef(0,2,'C',0,1),new FieldDef(1,2,'C',0,2),new FieldDef(2,2,'D',4,3),new FieldDef(6,3,'D',6,19),new FieldDef(14,4,'D',8,83),new FieldDef(62,6,'D',14,339),new FieldDef(63,6,'O',32,0)};
	public static FieldDef []huffmanTable41={new FieldDef(0,1,'H',4,0),new FieldDef(2,2,'H',8,16),new FieldDef(12,4,'H',12,272),new FieldDef(13,4,'D',12,0),new FieldDef(14,4,'D',16,4096),new FieldDef(30,5,'D',24,69632),new FieldDef(31,5,'O',32,0)};
	public static FieldDef []huffmanTable42={new FieldDef(0,2,'I',8,0),new FieldDef(1,2,'I',11,128),new FieldDef(2,2,'I',13,1152),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable43={new FieldDef(0,1,'I',3,0),new FieldDef(2,2,'I',6,4),new FieldDef(6,3,'I',10,36),new FieldDef(14,4,'I',14,548),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable44={new FieldDef(0,1,'D',5,0),new FieldDef(1,1,'O',8,0)};
	public static FieldDef []huffmanTable45={new FieldDef(0,2,'I',8,0),new FieldDef(1,2,'I',11,128),new FieldDef(2,2,'I',13,1152),new FieldDef(3,2,'O',32,0)};
	public static FieldDef []huffmanTable46={new FieldDef(0,1,'D',12,0),new FieldDef(2,2,'D',16,4096),new FieldDef(6,3,'D',24,69632),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable47={new FieldDef(0,1,'I',12,0),new FieldDef(2,2,'I',16,2048),new FieldDef(6,3,'I',24,34816),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable48={new FieldDef(6,3,'D',12,0),new FieldDef(2,2,'D',16,4096),new FieldDef(0,1,'D',24,69632),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable49={new FieldDef(0,1,'I',12,0),new FieldDef(2,2,'I',16,2048),new FieldDef(6,3,'I',24,34816),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable50={new FieldDef(0,1,'I',12,0),new FieldDef(2,2,'I',16,2048),new FieldDef(6,3,'I',24,34816),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable51={new FieldDef(0,1,'C',0,1),new FieldDef(2,2,'D',7,2),new FieldDef(6,3,'D',12,130),new FieldDef(14,4,'D',16,4226),new FieldDef(15,4,'O',32,0)};
	public static FieldDef []huffmanTable52={new FieldDef(2,2,'D',8,0),new FieldDef(0,1,'D',16,256),new FieldDef(6,3,'D',24,65792),new FieldDef(7,3,'O',32,0)};
	public static FieldDef []huffmanTable53={new FieldDef(0,1,'C',0,0),new FieldDef(2,2,'I',2,0),new FieldDef(6,3,'I',4,2),new FieldDef(14,4,'I',8,10),new FieldDef(30,5,'I',16,138),new FieldDef(31,5,'O',32,0)};
	// 排行列表各字段所用的码表
	public static FieldDef []COUNT_TABLE = huffmanTable2;	// 条数
	public static FieldDef []TIME_TABLE = huffmanTable4;	// 更新时间
	public static FieldDef []PRICE_TABLE = huffmanTable2;	// 昨收
	public static FieldDef []BASE_DELTA_TABLE = huffmanTable3;	// 相对基础价格
	public static FieldDef []PRICE_DELTA_TABLE = huffmanTable16;	// 相对开盘或参考价
	public static FieldDef []LENGTH_TABLE = huffmanTable13;	// 名称长度
	public static FieldDef []RATE_TABLE = huffmanTable8;	// 涨幅、振幅
	public static FieldDef []VOLUME_TABLE = huffmanTable5;	// 成交量、结算价
	public static FieldDef []AMOUNT_TABLE = huffmanTable7;	// 金额、涨幅累计
	public static FieldDef []INTEREST_TABLE = huffmanTable47;	// 持仓、基差
	public static FieldDef []PE_TABLE = huffmanTable20;	// 市盈率
	public static FieldDef []TURNOVER_TABLE = huffmanTable12;	// 换手率
	public static FieldDef []FLOW_TABLE = huffmanTable49;	// 资金流
	public static FieldDef []RATIO_TABLE = huffmanTable43;	// 大单比率
	/**
	 * Holds the whole input; bitLength is eight times its length, and bitPos is the absolute index
	 * of the next bit, bit 0 being the top bit of data[0].
	 */
	byte []data;
	int bitLength;
	int bitPos;
	private int pending;
        /**
         * Set by findEntry: decodedValue is the number the matched entry produced and
         * decodedLength the prefix plus extra bits it consumed; decodeValue and decodeLogValue
         * read decodedValue right after the match.
         */
        private int decodedValue, decodedLength;
    	
	/**
	 * With data null and bitLength 0, every readBits call with a count of 1 to 32 throws
	 * errorNoData until data is set.
	 */
	public BitStreamReader(){
		data = null;
		bitLength = 0;
		pending = bitPos = 0;
                decodedValue = decodedLength = 0;
	}
	
	/**
	 * Copies the number of bytes available() reports at construction, one readByte at a time. If
	 * reading fails, the exception is swallowed, data stays null and later reads throw
	 * errorNoData.
	 */
	public BitStreamReader(DataInputStream dis){
		try
		{
                        int n = dis.available();
			byte []src = new byte[n];
			for (int i = 0;i < n;i++){
				src[i] = (byte)dis.readByte();
            }
            data = src;
            bitLength = n *8;
            bitPos = 0;
   		} catch (Exception e){
			
		}
	}

    // Matches the next prefix code against the table, reads the entry's extra bits
    // and turns them into a value according to the entry type:
    // 'C' constant, 'D' offset, 'I' signed, 'H' offset * 100, 'h' signed * 100, 'O' raw.
    private FieldDef findEntry(FieldDef []table) throws Exception {
        // Clearing first means a null return leaves decodedValue at 0 rather than at the previous
        // entry's result.
        decodedValue = 0;
        decodedLength = 0;
        int count = table == null ? 0 : table.length;
        if (count <= 0) return null;
        int remain = bitLength - bitPos;
        if (remain <= 0) return null;
        
        // Peeks at most 16 bits without moving bitPos, so no code longer than 16 bits can match;
        // near the end the window shrinks to the bits left. Example: with 40 bits left, the window
        // is 16 bits wide and a 3-bit code matches when the window shifted right by 13 equals it.
        int l = remain <= 16 ? remain : 16;
        // This local hides the field of the same name; readBits still reads this.data.
        int data = readBits(l,false);
        int i;
        FieldDef f = null;
        for (i = 0;i < count;i++){
            f = table[i];
            if (f.code == (data >>> (l - f.codeLength))) break;
        }
        // No match: bitPos is untouched, and both callers turn the null into errorNoCode.
        if (i >= count) return null;
        
        // The prefix is consumed only after a match. If the following extra-bit read throws
        // errorNoData, bitPos stays past the prefix.
        bitPos += f.codeLength;
        int extra=0; 
        if (f.extraBits > 0)
			extra = readBits(f.extraBits,true);
        else
   			extra=0;
        if (f.type == 'C' )
            decodedValue = f.offset;
        else if (f.type == 'D' )
            decodedValue = f.offset + extra;
        else if (f.type == 'I') {
            // An 'I' value is a two's-complement number extraBits wide, pushed away from zero by
            // offset. Example with 6 extra bits and offset 8: extra 5 has the top bit clear and
            // gives 13; extra 62 (111110) sign-extends to -2 and gives -2 - 8 = -10.
            if ( (extra>>>(f.extraBits-1))!=0)
                decodedValue = ( extra|(-1<<f.extraBits) ) - f.offset;
            else
                decodedValue = extra + f.offset;
        }
        else if (f.type == 'H' )
            decodedValue = (extra + f.offset) * 100;
        else if (f.type == 'h' ) {
            // Same sign rule as 'I', scaled after the offset is applied. Example with 6 extra bits
            // and offset 32: extra 63 sign-extends to -1, giving (-1 - 32) * 100 = -3300.
            if ( (extra>>>(f.extraBits-1))!=0)
                decodedValue = ( ( extra|(-1<<f.extraBits) ) - f.offset ) * 100;
            else
                decodedValue = (extra + f.offset) * 100;
         }
        else if (f.type == 'O')
            decodedValue = extra;
        
        decodedLength = f.codeLength + f.extraBits;
        return f;
	}
	
   /**
    * Rebuilds the price ladder in s.prices from slot timeOffset onward. One anchor is decoded
    * relative to s.lastPrice; then levels below it are filled downward and levels above it upward,
    * each one priceUnit from its neighbour or, where bitCoder has that slot's bit, one table11
    * step from it. leftCount, rightCount, priceUnit and lastPrice must be set first. Any exception
    * ends the work silently with the ladder partly written.
    */
   private void decodeEnvelope(int n,StockInfo s,int timeOffset) {
        int data1;
        int i, l;
        int bitCoder, o;
        int nQBits;

        // nQBits is the width of the single slot index read when data1 is 1: 2 bits for compact
        // records, otherwise 4, or 5 when a side has 10 levels.
        o = (n == 10) ? 5 : 4;

        if (s.isCompact())
            nQBits = 2;
        else
            nQBits = o;

        try {
            // data1 selects how bitCoder is built, but it is read here, so its two bits come
            // before the anchor's code in the stream.
            data1 = readBits(2,true);

            // Prices are handled in whole priceUnit steps, e.g. lastPrice 1234 with unit 10 gives
            // base 123; a zero priceUnit throws ArithmeticException, which the catch below
            // swallows.
            int base = s.lastPrice / s.priceUnit;
            int leftBase1 = decodeValue(huffmanTable10, base, false);
            // A decoded increment of exactly 999999 places lastPrice itself at slot n. Any other
            // increment is added to base and placed at slot n-1, or at slot n when leftCount is 0.
            // Example: base 123 and increment -2 put 1210 at slot n-1 when the unit is 10.
            if ( (leftBase1 - 999999) == base ) {
               s.prices[timeOffset + n] = base * s.priceUnit;
               l = n;
            }
            else {
               if (s.leftCount == 0)
                  l = n;
               else
                  l = n - 1;
               s.prices[timeOffset + l] = leftBase1 * s.priceUnit;
            }

            // bitCoder marks the levels whose price step is coded explicitly
            if (data1 == 1)
                bitCoder = 1 << readBits(nQBits,true);
            else if (data1 == 2)
               bitCoder = readBits(s.leftCount + s.rightCount - 1,true) << (n - s.leftCount);
            else
                bitCoder = 0; // constant

            // Worked example with n 5, both counts 5, bitCoder 0 and anchor 100 at slot 4, unit 1:
            // this loop writes slots 3..0 as 99, 98, 97, 96, and the next writes slots 5..9 as
            // 101..105. When data1 is 2, the bits are shifted by n - leftCount so that bit i lines
            // up with window slot i; data1 of 0 or 3 leaves every step at one unit.
            for (i = l - 1; i >= n - s.leftCount; i--) {
               if ( (bitCoder & (1 << i)) != 0) {
                   // With isIncrement true, decodeValue subtracts the decoded step from the upper
                   // neighbour, so going down the coded step lowers the price.
                   s.prices[timeOffset + i] = decodeValue(huffmanTable11, s.prices[timeOffset + i + 1] / s.priceUnit,
                       true) * s.priceUnit;
               }
               else
                  s.prices[timeOffset + i] = s.prices[timeOffset + i + 1] - s.priceUnit;
            }

            // The last slot written is n + rightCount - 1, the same upper bound that the volume
            // loop in decodeWindowInfo uses.
            for (i = l; i < s.rightCount + n - 1; i++) {
              if ( (bitCoder & (1 << i)) != 0) {
                  s.prices[timeOffset + i + 1] = decodeValue(huffmanTable11, s.prices[timeOffset + i] / s.priceUnit, false) * s.priceUnit;
              }
              else
                 s.prices[timeOffset + i + 1] = s.prices[timeOffset + i] + s.priceUnit;
            }

        }
        catch (Exception ex) {
        }
        return;
    }
	
        // Reads nBits bits, most significant first; isSkip also advances the position.
        public final int readBits(int nBits, boolean isSkip) throws Exception {
            // A count outside 1..32 returns 0 without moving bitPos, so a zero-width field such as
            // leftCount + rightCount - 1 = 0 reads as 0. An overrun throws errorNoData before
            // bitPos changes.
            if (nBits <= 0 || nBits > 32) return 0;
            if (data == null || bitPos + nBits > bitLength) throw new Exception(errorNoData);
            int r = 0;
            // Worked example: bitPos 13, nBits 6 gives ptr 1 and BitInd 5. The first step keeps
            // the low 3 bits of data[1] and leaves nBits at 3, and the loop then takes the top 3
            // bits of data[2]. bitPos advances before the bytes are read, which is harmless
            // because ptr and BitInd are already fixed.
            int ptr = bitPos / 8;
            int BitInd = bitPos % 8;
            if (isSkip) bitPos += nBits;
            if ( BitInd != 0) {
                r = data[ptr] & (0xff >>> BitInd);
                ++ptr;
                BitInd = 8 - BitInd;
                // When the whole request fits in the first partial byte, the unwanted low bits are
                // shifted off and nBits goes negative, so the loop never runs. Example: bitPos 3,
                // nBits 2 keeps 5 bits under the mask and shifts right by 3, leaving bits 3 and 4.
                if (BitInd > nBits) {
                    r >>>= (BitInd - nBits);
                }
                nBits -= BitInd;
            }

            while (nBits > 0) {
                if (nBits >= 8) {
                    // A full 32-bit read fills the int, so a value with its top bit set comes back
                    // negative.
                    r = (r << 8) | (0xff & data[ptr]);
                    nBits -= 8;
                    ++ptr;
                }
                else {
                    r =
                       (r << nBits) | ((0xff & data[ptr]) >>> (8 - nBits));
                    nBits = 0;
                }
            }

            return r;
        }
    
	
	/**
	 * Example with base 123 and a decoded 5: the result is 128, or 118 when isIncrement is true.
	 * Callers that pass a null base, such as those comparing the result against 999999, get the
	 * entry's own value back unchanged.
	 */
	public final int decodeValue(FieldDef []table, Integer base, boolean isIncrement) throws Exception {
		int r;
		FieldDef f = findEntry(table);
		if (f == null){
            throw new Exception(errorNoCode);
		}
        if (f.type == 'O' || base == null){
			r = decodedValue;
		} else if (isIncrement){
			r = base -
                    decodedValue;
		}else{
                r = base +
                    decodedValue;
		}
		return r;
	}
        
    /**
     * Matches like decodeValue but always returns a new PackedDecimal, never base itself: an 'O'
     * entry's raw bits go through setBits, and any other value, plus base.toLong() when base is
     * given, goes through setValue.
     */
    public final PackedDecimal decodeLogValue(FieldDef []table, PackedDecimal base) throws Exception {
     	 PackedDecimal r = new PackedDecimal();
		 FieldDef f = findEntry(table);
		 if (f ==null){
    		throw new Exception(errorNoCode);
    	}

    	if (f.type =='O'){
        	r.setBits(decodedValue);
        } else if (base != null){
        	r.setValue(base.toLong() + decodedValue);
        } else{
        	r.setValue(decodedValue);
        }
    	return r;
    }
        
    /**
     * Decodes the two middle levels without a prior record. The slot 9 price is decoded relative
     * to s.lastPrice in priceUnit steps, e.g. lastPrice 1234, unit 10 and +2 give 1250. The slot 9
     * volume is absolute through table4, and both values are copied into slot 10. One flag bit
     * then chooses whether one more table4 volume lands in slot 8 or slot 11. depthFlag becomes 1
     * only if every read succeeds; otherwise s is left partly updated.
     */
    public final void decodeFrameHeader(StockInfo s){
    	try {
        		int v = s.lastPrice / s.priceUnit;
        		s.prices[9] = decodeValue(huffmanTable3, v, false) * s.priceUnit;
	      	  	s.prices[10] = s.prices[9];
	       	 	s.volumes[9] = decodeLogValue(huffmanTable4, null);
	       	 	s.volumes[10] = s.volumes[9];
	            
    	    	if (this.readBits(1,true) != 0){
    	    		s.volumes[8] = decodeLogValue(huffmanTable4, null);
                }else{
                	s.volumes[11] = decodeLogValue(huffmanTable4, null);
                }
            
            	s.depthFlag = 1;
    	} catch (Exception exc){
    		
    	}
    }
    
    /**
     * stockType 0 uses 5 levels per side, stored from slot 5 with 3-bit counts; any other type
     * uses 10 levels from slot 0 with 4-bit counts. A clear flag bit means both sides are full.
     * decodeEnvelope then fills the prices, and one absolute volume is read for each level
     * present.
     */
    public final void decodeWindowInfo(StockInfo s,byte stockType){
    	int n, nBits, timeOffset;
        if (stockType != 0) {
            nBits = 5;
            n = 10;
        } else {
            nBits = 4;
            n = 5;
        }
        try {
            	timeOffset = stockType == 0 ? 5: 0;
                byte key = (byte) this.readBits(1,true);
                if (key != 0 ) {
        	         s.leftCount = (byte) this.readBits(nBits-1,true);
        	         s.rightCount = (byte) this.readBits(nBits-1,true);
                }else{
        	         s.leftCount = (byte) n;
        	         s.rightCount = (byte) n;
                }
            decodeEnvelope(n, s, timeOffset);
            // Example: stockType 0 with leftCount 2 and rightCount 3 runs m over 3..7 and fills
            // volumes[8..12].
            int limit = n + s.rightCount;
            for (int m = n - s.leftCount; m < limit; ++m) {
                 {
                    if ( s.isCompact()) {
                        // Compact records use table48 and others table5, both without a base, so
                        // each volume is decoded whole.
                        s.volumes[m + timeOffset] = decodeLogValue(huffmanTable48,null);
                    } else {
                      	s.volumes[m + timeOffset] = decodeLogValue(huffmanTable5,null);
                    }
                }
            }
        }catch(Exception e){
        	
        }
        return;
    }
    
    /**
     * Delta counterpart of decodeFrameHeader. The slot 9 price is decoded relative to
     * lastStock.prices[9] in n.priceUnit steps, and each volume is added to the same slot of
     * lastStock; a null base there makes decodeLogValue decode absolutely. The flag bit picks slot
     * 8 or slot 11 and zeroes the other through setBits(0), so that object must already exist in
     * n.volumes. Otherwise the NullPointerException ends in the empty catch and depthFlag is not
     * set.
     */
    public final void decodeDeltaFrame(StockInfo n,StockInfo lastStock){
    	try {
                int v = lastStock.prices[9] / n.priceUnit ;
		n.prices[9] = decodeValue(huffmanTable3,v,false) * n.priceUnit;
                n.prices[10] = n.prices[9];
                n.volumes[9] = decodeLogValue(huffmanTable5,lastStock.volumes[9]);
                n.volumes[10] = n.volumes[9];

    	    	if (this.readBits(1,true) != 0){
                    n.volumes[8] = decodeLogValue(huffmanTable5,lastStock.volumes[8]);
                    n.volumes[11].setBits(0);
                }else{
                    n.volumes[11] = decodeLogValue(huffmanTable5,lastStock.volumes[11]);
                    n.volumes[8].setBits(0);
                }
            	n.depthFlag = 1;
    	} catch (Exception exc){
    		
    	}
    }
    
    /**
     * Updates n's window from lastStock. A 2-bit mode chooses the path: 0 copies prices, volume
     * objects and the previous counts and stops; 1 keeps prices and counts; 2 edits the price
     * list; 3 rebuilds it with decodeEnvelope. For modes 1 to 3, volumes are rebuilt from three
     * sources: old volumes carried over where a price sits on the same side in both frames, an
     * adjustment at the last-price level, and decoded increments. The 20 totals are then written
     * into n.volumes.
     */
    public final void decodeCoefficients(StockInfo n,StockInfo lastStock,byte stockType){
   	    byte smAsk, smBid, l;
   	    int timeOffset ,m,leftBase,rightBase,k;
    	   int limit = 5;
    	   int countBits = 4;
        if(stockType != 0) {
                limit = 10;
                countBits = 5;
        }
        // windowTotalLen is 10 or 20 slots. priceDelta collects the per-slot volume totals written
        // at the end, indexed by absolute slot, so window slot k uses k + timeOffset.
        int windowTotalLen = 2*limit; 
    	
             long []priceDelta = new long[20];
    	     smAsk = lastStock.leftCount;
    	     smBid = lastStock.rightCount;
    	     PackedDecimal _tempDecimal;
    	try {
		 timeOffset = stockType == 0 ?  5: 0;
                 // For stockType 0 the previous counts are clamped to 5, so the old window never
                 // runs past a 5-level side.
                 if (stockType == 0) {
                    if ( smAsk > 5) {
                       smAsk = 5;
                    }
                    if ( smBid > 5) {
                       smBid = 5;
                    }
                 }
    		l = (byte) this.readBits(2, true);
                 if (l == 0) {
                    for (k = 0; k < windowTotalLen; k++) {
                       // These assignments copy references, so after mode 0 n.volumes holds the
                       // same PackedDecimal objects as lastStock.
                       n.prices[timeOffset + k] = lastStock.prices[timeOffset + k];
                       n.volumes[timeOffset + k] = lastStock.volumes[timeOffset + k] ;
                    }
                    n.leftCount = smAsk;
                    n.rightCount = smBid;
                 }
                 else {
                    for (m = 0; m < 20; ++m) {
                       priceDelta[m] = 0;
                    }
                    if (l == 1) {
                       for (k = 0; k < windowTotalLen; k++) {
                          n.prices[timeOffset + k] = lastStock.prices[timeOffset + k];
                       }
                       n.leftCount = smAsk;
                       n.rightCount = smBid;
                    }
                    else {
                       // Same count encoding as decodeWindowInfo: a flag, then countBits - 1 bits
                       // per side, or both sides full when the flag is clear.
                       if ((byte) this.readBits(1, true) != 0) {
                          n.leftCount = (byte) this.readBits(countBits - 1, true);
                          n.rightCount =  (byte) this.readBits(countBits - 1, true);
                       }
                       else {
                          n.leftCount = (byte) limit;
                          n.rightCount = (byte) limit;
                       }

                       if (l == 2) {
                          // Values 0..7 shift the old ladder by one slot and insert one price;
                          // values 8..15 apply k - 8 edits.
                          k = this.readBits(4, true);
                          if (k < 8) {
                             // a single price level is shifted in at leftBase
                             leftBase = -1;
                             rightBase = -1;
                             // Example for limit 5: k 1 gives leftBase 5 and rightBase 9, so old
                             // slots 5..8 move up to 6..9 and slot 5 is new; k 3 gives 4 and 0, so
                             // old slots 1..4 move down to 0..3 and slot 4 is new. k 6 and 7 leave
                             // both at -1, so neither shift loop runs.
                             if (k == 0) {
                                leftBase = 0;
                                rightBase = windowTotalLen - 1;
                             }
                             else if (k == 1) {
                                leftBase = limit;
                                rightBase = windowTotalLen - 1;
                             }
                             else if (k == 2) {
                                leftBase = 0;
                                rightBase = limit - 1;
                             }
                             else if (k == 3) {
                                leftBase = limit - 1;
                                rightBase = 0;
                             }
                             else if (k == 4) {
                                leftBase = windowTotalLen - 1;
                                rightBase = limit;
                             }
                             else if (k == 5) {
                                leftBase = windowTotalLen - 1;
                                rightBase = 0;
                             }
                             for (int k8 = 0; k8 < windowTotalLen; ++k8) {
                               n.prices[timeOffset + k8] = lastStock.prices[timeOffset + k8];
                             }

                             if (leftBase < rightBase) {
                                for (int k8 = leftBase; k8 < rightBase; ++k8) {
                                   n.prices[timeOffset + k8 + 1] = 
                                          lastStock.prices[timeOffset + k8];
                                }
                             }
                             else {
                                for (int k8 = rightBase; k8 < leftBase; ++k8) {
                                   n.prices[timeOffset + k8] = 
                                          lastStock.prices[timeOffset + k8 +
                                          1];
                                }
                             }
                             // Decoded with a null base, so a value of 999999 arrives unchanged
                             // and zeroes the opened slot. Otherwise the new price is posChg units
                             // above the slot below it, e.g. 1000 + 10 * 2 = 1020, or posChg units
                             // below slot 1 when the opened slot is 0.
                             int posChg = decodeValue(huffmanTable9, null, false);
                             if ( posChg == 999999) {
                                n.prices[leftBase + timeOffset] = 0;
                             }
                             else if (leftBase > 0) {
                                n.prices[timeOffset + leftBase] = 
                                       n.prices[leftBase + timeOffset - 1] +
                                       n.priceUnit *
                                       posChg;
                             }
                             else {
                                n.prices[timeOffset] = n.prices[timeOffset +
                                   1] - n.priceUnit * posChg;
                             }
                             // Slots above the new top, limit + rightCount, are cleared.
                             for (int k8 = n.rightCount + limit; k8 < windowTotalLen; ++k8) {
                                n.prices[timeOffset + k8] = 0;
                             }
                          }
                          else {
                             k -= 8;
                             if (k == 0) {
                                for (int k8 = 0; k8 < n.rightCount + limit; ++k8) {
                                   n.prices[timeOffset + k8] = lastStock.prices[timeOffset + k8];
                                }
                             }
                             else {
                                // k edits: op 1 drops an old level, op 0 inserts a new price
                                int pos = this.readBits(countBits, true);
                                int op = this.readBits(1, true);
                                int posChg = op == 0 ? decodeValue(huffmanTable9, null, false) : 0;
                                int k7 = 0;
                                int k8 = 0;
                                int curEnd = limit + n.rightCount;
                                int lastEnd = limit + smBid;
                                int done = 0;
                                // Example for limit 5 with old slots a..j: a drop at pos 2 gives
                                // a, b, d..j in slots 0..8 and leaves slot 9 as it was, since k8
                                // has passed lastEnd. An insert at pos 2 gives a, b, then b + unit
                                // * posChg, then c..i.
                                while (k7 < curEnd) {
                                   boolean next = false;
                                   if (pos == k8 && op == 1) {
                                      k8++;
                                      next = true;
                                   }
                                   else if (pos == k7 && op == 0) {
                                      if ( posChg == 999999) {
                                         n.prices[timeOffset + k7] = 0;
                                      }
                                      else if (k7 > 0) {
                                         n.prices[timeOffset + k7] = 
                                                n.prices[timeOffset + k7 - 1] +
                                                n.priceUnit *
                                                posChg;
                                      }
                                      else {
                                         // An insert at slot 0 is priced relative to n.lastPrice,
                                         // since there is no lower neighbour.
                                         n.prices[timeOffset] = n.lastPrice -
                                            n.priceUnit *posChg;
                                      }
                                      k7++;
                                      next = true;
                                   }
                                   else {
                                      if (k8 < lastEnd) {
                                         n.prices[timeOffset + k7] = lastStock.prices[timeOffset + k8];
                                      }
                                      k7++;
                                      k8++;
                                   }
                                   if (next) {
                                      done++;
                                      if (done < k) {
                                         pos = this.readBits(countBits, true);
                                         op = this.readBits(1, true);
                                         posChg = op == 0 ? decodeValue(huffmanTable9, null, false) : 0;
                                      }
                                      else {
                                         pos = -1;
                                      }
                                   }
                                }
                             }
                          }
                       }
                       else {
                          // Mode 3 rebuilds the whole ladder around n.lastPrice with the counts
                          // just read.
                          decodeEnvelope(limit, n, timeOffset);
                       }
                    }
                    if (smAsk > 0 || smBid > 0) {
                       // carry over volumes of price levels present in both frames
                       k = limit - n.leftCount;
                       int k8 = limit - smAsk;
                       while (k < n.rightCount + limit && k8 < limit + smBid) {
                          if (n.prices[k + timeOffset] == lastStock.prices[timeOffset + k8]) {
                             if (k < limit && k8 < limit ||
                                 k >= limit && k8 >= limit ) {
                                priceDelta[k + timeOffset] = lastStock.volumes[timeOffset + k8].toLong();
                             }
                             k++;
                             k8++;
                          }
                          else if (n.prices[k + timeOffset] > lastStock.prices[timeOffset + k8]) {
                             k8++;
                          }
                          else {
                            k++;
                          }
                       }

                       // Example: lastStock.volume 1000 and n.volume 1200, with slot limit - 1
                       // priced at n.lastPrice, lower that slot's carried amount by 200. Slot
                       // limit - 1 is checked first, and at most one of the two middle slots is
                       // adjusted.
                       if (n.prices[limit + timeOffset - 1] == n.lastPrice) {
                          priceDelta[limit + timeOffset - 1] -= n.volume.toLong() - lastStock.volume.toLong();
                       }
                       else if (n.prices[limit + timeOffset] == n.lastPrice) {
                         priceDelta[limit + timeOffset] -= n.volume.toLong() - lastStock.volume.toLong();
                       }
                    }

                    _tempDecimal = new PackedDecimal();

                    byte bitCoder = (byte) this.readBits(1, true);
                    if (bitCoder == 0) {
                       // Sparse form: a 2-bit count of 0 to 3 pairs, each a countBits-bit window
                       // slot and a value from table49 for compact records or table6 otherwise,
                       // added to that slot.
                       int count = this.readBits(2, true);
                       for (int k5 = 0; k5 < count; ++k5) {
                          k = this.readBits(countBits, true);
                          _tempDecimal = (n.isCompact() ? decodeLogValue(huffmanTable49,null) : decodeLogValue(huffmanTable6,null));
                          priceDelta[k + timeOffset] += _tempDecimal.toLong();
                       }
                    }
                    else {
                       // Bitmap form: leftCount + rightCount bits, shifted so that bit 0 marks
                       // slot limit - leftCount. Example: limit 5, leftCount 3 and rightCount 2
                       // read 5 bits covering slots 2..6, and each set bit reads one value, lowest
                       // slot first.
                       k = this.readBits(n.leftCount +n.rightCount, true) << (limit - n.leftCount);
                       for (int k6 = 0; k6 < windowTotalLen; ++k6) {
                          if ( (k & (1 << k6)) != 0) {
                             _tempDecimal = (n.isCompact() ? decodeLogValue(huffmanTable49,null) : decodeLogValue(huffmanTable6,null));
                             priceDelta[k6 + timeOffset] += _tempDecimal.toLong();
                          }
                       }
                    }
                    // All 20 entries are written regardless of timeOffset, so slots that collected
                    // nothing become 0. Missing objects are created, and existing ones are updated
                    // in place through setValue.
                    for (k = 0; k < 20; ++k) {
                        if (n.volumes[k] == null) {
                            n.volumes[k] = new PackedDecimal();
                        }
                        n.volumes[k].setValue(priceDelta[k]);
                    }
                 }
    		
    	} catch (Exception exc){
    		// The stack trace is printed, and n keeps whatever was written before the failure.
    		exc.printStackTrace();
    	}
   }

}
