/*
 * Reads an optional expiry header of the form <13-character millisecond
 * timestamp>-<seconds><space> at the front of cached text, reports whether the text has expired
 * and removes the header. Text without a valid header counts as not expired and is returned
 * unchanged.
 */
package com.valvalio.ech.woxin.utils;

class TimedTextParser {
    private static int indexOfByte(byte[] bytes, char target) {
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == target) {
                return i;
            }
        }
        return -1;
    }

    private static boolean isExpired(byte[] bytes) {
        String[] range = splitHeader(bytes);
        if (range == null || range.length != 2) {
            return false;
        }
        String timestamp = range[0];
        // Leading zeros are dropped before parsing; "0000000001000-60 x" gives a stamp of 1000 and
        // 60 seconds, so it expires once the clock passes 61000 ms. An all-zero stamp becomes
        // empty, fails to parse and counts as not expired.
        while (timestamp.startsWith("0")
                && (timestamp = timestamp.substring(1, timestamp.length())) != null) {
        }
        long cacheStamp;
        long cacheSecond;
        try {
            cacheStamp = Long.valueOf(timestamp);
            cacheSecond = Long.valueOf(range[1]);
        } catch (NumberFormatException e) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now > cacheStamp + cacheSecond * 1000) {
            return true;
        } else {
            return false;
        }
    }

    private static byte[] copyRange(byte[] source, int from, int to) {
        int length = to - from;
        if (length < 0) {
            throw new IllegalArgumentException(new StringBuilder().append(from)
                    .append(" > ").append(to).toString());
        }

        byte[] copy = new byte[length];
        System.arraycopy(source, from, copy, 0,
                Math.min(((int) source.length) - from, length));
        return copy;
    }

    private static boolean isTimestampLine(byte[] bytes) {
        // A header needs more than 15 bytes, byte 45 (ASCII '-') at index 13 and its first space
        // after index 14, so at least one seconds character sits between them.
        return bytes == null || bytes.length <= 15 || bytes[13] != 45
                || indexOfByte(bytes, ' ') <= 14 ? false : true;
    }

    static boolean isExpiredText(String text) {
        byte[] bytes = text.getBytes();
        return isExpired(bytes);
    }

    private static String[] splitHeader(byte[] bytes) {
        String[] header = null;
        if (!isTimestampLine(bytes)) {
            return header;
        }

        header = new String[] { new String(copyRange(bytes, 0, 13)),
                new String(copyRange(bytes, 14, indexOfByte(
                        bytes, ' '))) };
        return header;
    }

    static String stripHeader(String text) {
        if (text != null && isTimestampLine(text.getBytes())) {
            text = text.substring(text.indexOf(' ') + 1, text.length());
        }
        return text;
    }
}
