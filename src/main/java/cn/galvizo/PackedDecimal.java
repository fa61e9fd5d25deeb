/*
 * Fits a possibly large long into one int by giving up low-order precision for range, with
 * setValue encoding it and toLong decoding it.
 */
package cn.galvizo;

import java.io.Serializable;

/**
 * Packs a long into an int: the top 3 bits hold a base-16 exponent,
 * the low 29 bits a signed mantissa.
 */
public final class PackedDecimal
        implements Serializable {

    static int mantissaMax = 268435455;
    static int mantissaMin = -268435456;
    static int maxExponent = 7;
    static int mantissaMask = 0x1fffffff;
    static int exponentMask = 0xe0000000;
    private int bits;

    public PackedDecimal() {
        bits = 0;
    }

    public PackedDecimal(long l) {
        setValue(l);
    }

    public final long toLong() {
        // The int shift left then arithmetic right by 3 sign-extends the low 29 bits; the loop
        // then multiplies by 16 once per exponent step.
        long l = bits << 3 >> 3;
        int i = bits >>> 29;
        for (int j = 0; j < i; j++)
            l *= 16L;

        return l;
    }

    public final void setBits(int i) {
        bits = i;
    }

    public final void setValue(long l) {
        int i = 0;
        // Each pass divides by 16 and rounds half away from zero, e.g. 300000000 becomes 18750000
        // with exponent 1 and decodes exactly; after seven passes the loop stops whether or not
        // the value fits.
        do {
            if (l <= (long) mantissaMax && l >= (long) mantissaMin)
                break;
            int j = (int) (l % 16L);
            l /= 16L;
            if (j >= 8)
                l++;
            else
                if (j <= -8)
                    l--;
            i++;
        } while (i < maxExponent);
        bits = (i << 29 & exponentMask) + ((int) l & mantissaMask);
    }

    public final int getBits() {
        return bits;
    }
}
