package com.branoro.uclean.ble.utils;

/**
 * Hex text <-> bytes for characteristic and advertising values.
 */
public class HexUtil {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte, no separators; null gives "".
     */
    public static String byte2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]);
            sb.append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Reads pairs of hex digits (either case); spaces are ignored and an odd-length string is
     * read as if it had a leading 0. Throws IllegalArgumentException for other characters.
     */
    public static byte[] hexStr2Bytes(String hexStr) {
        if (hexStr == null) {
            return new byte[0];
        }
        String hex = hexStr.replace(" ", "");
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(i * 2), 16);
            int low = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex string: " + hexStr);
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
