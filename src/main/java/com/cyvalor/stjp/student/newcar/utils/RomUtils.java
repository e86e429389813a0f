/*
 * Hashes a byte array with MD5 and renders the 16-byte digest as 32 lower-case hex characters.
 */
package com.cyvalor.stjp.student.newcar.utils;

import java.security.MessageDigest;

public class RomUtils {

    /**
     * MD5 of the bytes as lower-case hex, e.g. a signing certificate. Returns "" if MD5 is not
     * available.
     */
    public static String encryptionMD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops the sign, so a byte of -1 prints as "ff" rather than as a
                // negative number.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
