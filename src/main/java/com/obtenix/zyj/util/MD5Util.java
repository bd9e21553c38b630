/*
 * Hashes a string to lowercase hexadecimal MD5 text.
 */
package com.obtenix.zyj.util;

import java.security.MessageDigest;

public class MD5Util {

    /** 32 lowercase hex characters of the MD5 of the UTF-8 bytes. */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, so %02x always gives two digits, e.g.
                // byte -1 becomes 255 and prints "ff", and byte 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
