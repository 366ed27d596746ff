/*
 * Gives the current Unix time in whole seconds as a decimal string.
 */
package com.evrivo.www.utils;

/**
 * 当前时间
 */
public class SystemTime {

    /** 当前时间戳（秒） */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
