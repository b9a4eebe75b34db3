package com.example.eschool.eschoolgrades.AppUtils;

/**
 * Hex text of a byte array, two digits per byte.
 */
public final class Hex {

    private static final char[] LOWER_DIGITS = "0123456789abcdef".toCharArray();
    private static final char[] UPPER_DIGITS = "0123456789ABCDEF".toCharArray();

    private Hex() {
    }

    /**
     * toLowerCase false gives upper-case digits, e.g. {0x1f, 0xa0} gives "1FA0".
     */
    public static String encodeHex(byte[] data, boolean toLowerCase) {
        char[] digits = toLowerCase ? LOWER_DIGITS : UPPER_DIGITS;
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(digits[(b >> 4) & 0x0f]).append(digits[b & 0x0f]);
        }
        return hex.toString();
    }
}
