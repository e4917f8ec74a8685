/*
 * Hex-encodes the MD5 digest of a string.
 */
package com.dravero.youxiaobang.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Utils {

    /**
     * src 的 UTF-8 字节的 MD5，32 位十六进制；upperCase 为 true 时用大写字母
     */
    public static String MD5Encode(String src, boolean upperCase) {
        try {
            // UTF-8 is fixed so the same text gives the same digest whatever the device's default
            // charset is.
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255 so %02x prints exactly two digits;
                // e.g. byte -1 becomes ff.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked because every Java platform must support MD5.
            throw new IllegalStateException(e);
        }
    }
}
