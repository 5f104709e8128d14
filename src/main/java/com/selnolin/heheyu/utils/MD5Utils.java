/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.selnolin.heheyu.utils;

import java.security.MessageDigest;

public class MD5Utils {

    public static String md5Password(String password) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to the range 0 to 255 makes each byte print as exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup or the encoding are rethrown as unchecked
            // exceptions.
            throw new RuntimeException(e);
        }
    }
}
