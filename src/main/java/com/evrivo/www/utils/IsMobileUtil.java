/*
 * Null, spaces, a "+86" prefix or any length other than 11 digits all fail, because matches
 * requires the whole string to fit.
 */
package com.evrivo.www.utils;

/**
 * 手机号码校验：11 位数字，以 1 开头
 */
public class IsMobileUtil {

    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("^1\\d{10}$");
    }
}
