/*
 * Turns the MD5 digest of a string into lowercase hex text.
 */
package com.service.pushservice;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * Generate md5 string
     */
    public static final String md5(final String input) {
        String result = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] strTemp = input.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
              byte byte0 = md[i];
              // Each byte gives two hex digits, high nibble first: byte 0x3f gives '3' then 'f',
              // so the 16-byte digest becomes 32 characters.
              str[(k++)] = hexDigits[(byte0 >>> 4 & 0xF)];
              str[(k++)] = hexDigits[(byte0 & 0xF)];
            }
            result = new String(str);
        } catch (Exception e) {
           e.printStackTrace();
        }
        // Stays null if hashing threw, for example on null input.
        return result;
    }
}
