/*
 * Encodes bytes to standard Base64 text and decodes such text back to bytes. encode packs each
 * three input bytes into a 24-bit integer and emits four alphabet characters, padding a one- or
 * two-byte remainder with '=' and inserting a blank after every 15 four-character groups. decode
 * streams into a ByteArrayOutputStream through decodeInto, which skips blanks between groups, maps
 * each character through decodeChar and stops at the first padding character.
 */
package com.valvalio.ech.woxin.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {

    /**
     * The index is the 6-bit value: 'A' is 0, 'a' is 26, '0' is 52, '+' is 62 and '/' is 63;
     * decodeChar is the inverse of this table.
     */
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Translates the specified Base64 character to an integer.
     * 
     * @param x
     *            the character to translate
     * @return the corresponding integer
     */
    private static int decodeChar(char x) {
        int i;
        switch (x) {
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'L':
            case 'M':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
                i = x-'A';
                break;
            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
            case 'g':
            case 'h':
            case 'i':
            case 'j':
            case 'k':
            case 'l':
            case 'm':
            case 'n':
            case 'o':
            case 'p':
            case 'q':
            case 'r':
            case 's':
            case 't':
            case 'u':
            case 'v':
            case 'w':
            case 'x':
            case 'y':
            case 'z':
                //26 + (x - 'a')
                i = x +26 - 'a';
                break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                //26 + 26 + (x - '0')
                i = x +26 + 26 - '0';
                break;
            case '+':
                i = 62;
                break;
            case '/':
                i = 63;
                break;
            // Padding maps to 0 so it adds no bits; decodeInto stops on the raw '=' before those
            // zero bits could be written out as bytes.
            case '=':
                i = 0;
                break;
            default:
                // Any other character, including a blank or line break inside a group, aborts
                // decoding with an unchecked exception that decode passes on.
                throw new RuntimeException("unexpected code: " + x);
        }

        return i;
    }

    /**
     * Encodes bytes into Base64 format. A blank is inserted after every
     * 15 groups of four characters.
     * 
     * @param in
     *            the bytes to be encoded.
     * @return A String with the Base64 encoded data.
     */
    public static String encode(byte[] in) {
        int iLen = in.length;
        StringBuffer out = new StringBuffer((iLen * 3) / 2);
        // This is the last index at which a full three-byte group still starts, so in[i + 2] stays
        // in range; for empty input it is -3, the loop never runs and the result is an empty
        // string.
        int end = iLen - 3;
        int i = 0;
        int n = 0;
        int parser;
        int value;
        while (i <= end) {
            parser = ((in[i] & 0xFF) << 16) | ((in[i + 1] & 0xFF) << 8)
                    | (in[i + 2] & 0xFF);
            //0xFC0000 = 1111 1100 0000 0000 0000 0000: 6bit, 12bit, 18bits
            value = (parser & 0xFC0000) >> 18;
            out.append(ALPHABET[value]);
            //0x03F000 = 0000 0011 1111 0000 0000 0000
            value = (parser & 0x03F000) >> 12;
            out.append(ALPHABET[value]);
            //0x0FC0 = 0000 1111 1100 0000
            value = (parser & 0x0FC0) >> 6;
            out.append(ALPHABET[value]);
            //0x003F = 0000 0000 0011 1111
            value = (parser & 0x003F);
            out.append(ALPHABET[value]);
            i += 3;
            // n counts groups since the last blank and the check sees 0 through 14, so a blank
            // follows every 15th group (60 characters), even when that group is the last full one.
            if (n++ >= 14) {
                n = 0;
                out.append(" ");
            }
        }
        // Two bytes remain, and the missing third byte counts as zero, so three characters carry
        // 16 bits and one '=' pads; e.g. "Ma" (0x4D, 0x61) gives 0x4D6100, split as 19, 22, 4,
        // which is "TWE=".
        if (i == iLen - 2) {
            parser = ((in[i] & 0xFF) << 16) | ((in[i + 1] & 0xFF) << 8);
            out.append(ALPHABET[(parser & 0xFC0000) >> 18]);
            out.append(ALPHABET[(parser & 0x03F000) >> 12]);
            out.append(ALPHABET[(parser & 0x0FC0) >> 6]);
            out.append("=");
        } else if (i == iLen - 1) {
            parser = ((in[i] & 0xFF) << 16);
            out.append(ALPHABET[(parser & 0xFC0000) >> 18]);
            out.append(ALPHABET[(parser & 0x03F000) >> 12]);
            out.append("==");
        }

        return out.toString();

    }

    /**
     * Decodes Base64 text into the stream, skipping blanks between groups
     * of four characters.
     */
    private static void decodeInto(String x, OutputStream os)
            throws IOException {
        int end = x.length();
        int i = 0;
        while (true) {
            // Only blanks before a group are skipped; every character at or below ' ' counts,
            // including tabs and line breaks.
            while (i < end && x.charAt(i) <= ' ')
                i++;
            if (i == end)
                return;
            // Four characters must follow here, otherwise charAt throws. Decoding "TWE=" gives
            // 0x4D6100, so 0x4D and 0x61 are written before the '=' check returns.
            int parser = (decodeChar(x.charAt(i)) << 18) + (decodeChar(x.charAt(i + 1)) << 12)
                    + (decodeChar(x.charAt(i + 2)) << 6)
                    + (decodeChar(x.charAt(i + 3)));
            os.write((parser >> 16) & 255);
            // A '=' in third place means the group held one byte; any text after it is ignored.
            if (x.charAt(i + 2) == '=')
                return;
            os.write((parser >> 8) & 255);
            if (x.charAt(i + 3) == '=')
                return;
            os.write(parser & 255);
            i += 4;
        }
    }

    /**
     * Decodes a string from Base64 format.
     * 
     * @param s
     *            a Base64 String to be decoded.
     * @return the decoded bytes.
     * @throws RuntimeException if the input contains an invalid character.
     */
    public static byte[] decode(String s) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            decodeInto(s, baos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decoded = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decoded;
    }
}
