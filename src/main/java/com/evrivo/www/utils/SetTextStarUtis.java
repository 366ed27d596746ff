/*
 * Masks the middle of an account string with four stars, choosing the form by whether it holds an
 * at sign and by its length.
 */
package com.evrivo.www.utils;

/**
 * 账号（手机号、QQ、邮箱）中间部分用 * 隐藏
 */
public class SetTextStarUtis {

    /**
     * 手机号：138****5678；邮箱：隐藏 @ 前除前 3 位外的字符；其他：保留前 3 后 4 位，太短时只保留首位
     */
    public static String setTexStarPhoneandQq(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        int at = str.indexOf("@");
        if (at > 0) {
            int keep = Math.min(3, at);
            return str.substring(0, keep) + "****" + str.substring(at);
        }
        if (str.length() >= 8) {
            return str.substring(0, 3) + "****" + str.substring(str.length() - 4);
        }
        // Strings of 1 to 7 characters keep only the first one, so "12345" gives "1****".
        return str.substring(0, 1) + "****";
    }
}
