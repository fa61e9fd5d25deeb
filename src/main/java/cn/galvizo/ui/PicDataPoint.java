/*
 * Holds one bar of chart data: a date, open/high/low/close, a flag byte, optional extra, and three
 * parallel arrays (codes, values, amounts) of seven slots at creation. copyFrom allocates fresh
 * arrays sized to the source's, copies them element by element and takes extra from extra.copy().
 */
package cn.galvizo.ui;

import cn.galvizo.InfoItem;

public final class PicDataPoint {

    public int codes[];
    public long values[];
    public long[] amounts;
    public int date;
    public int open;
    public int high;
    public int low;
    public int close;
    public byte flag;
    public InfoItem extra;
    final CBlockPicHis owner;

    public PicDataPoint(CBlockPicHis par0) {
        owner = par0;
        codes = new int[7];
        values = new long[7];
        amounts = new long[7];
        extra = null;
        date = 0;
        open = 0;
        high = 0;
        low = 0;
        close = 0;
        flag = 0;
        // The loop runs to the longest array's length and bounds-checks each; all three hold 7
        // here, so it rewrites zeros Java already set.
        int i = codes.length <= amounts.length ? amounts.length : codes.length;
        for (int j = 0; j < i; j++) {
            if (j < codes.length)
                codes[j] = 0;
            if (j < values.length)
                values[j] = 0L;
            if (j < amounts.length)
                amounts[j] = 0L;
        }

    }

    /**
     * Copies every field except owner; array lengths follow the source's.
     */
    public final void copyFrom(PicDataPoint pointData) {
        date = pointData.date;
        open = pointData.open;
        high = pointData.high;
        low = pointData.low;
        close = pointData.close;
        flag = pointData.flag;
        // A null source array becomes an empty array, so length is always readable afterwards.
        int i = pointData.codes == null ? 0 : pointData.codes.length;
        codes = new int[i];
        for (int j = 0; j < i; j++)
            codes[j] = pointData.codes[j];

        int k = pointData.values == null ? 0 : pointData.values.length;
        values = new long[k];
        for (int l = 0; l < k; l++)
            values[l] = pointData.values[l];

        int i1 = pointData.amounts == null ? 0 : pointData.amounts.length;
        amounts = new long[i1];
        for (int j1 = 0; j1 < i1; j1++)
            amounts[j1] = pointData.amounts[j1];

        extra = pointData.extra != null ? pointData.extra.copy() : null;
    }
}
