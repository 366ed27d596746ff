/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as hexadecimal.
 */
package com.evrivo.www.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 加密，返回 32 位小写十六进制字符串
 */
public class Md5 {

    public static String MD5(String str) {
        try {
            // A null str throws here; only NoSuchAlgorithmException is caught.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff gives the unsigned value, so byte -1 becomes "ff" and 10
                // becomes "0a"; 16 bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this path is wrapped as unchecked instead of
            // being declared.
            throw new RuntimeException(e);
        }
    }
}
