/*
 * Throttles clicks through one static timestamp that every caller shares, so an accepted click
 * blocks all callers.
 */
package com.evrivo.www.utils;

/**
 * 按钮点击限制：两次点击的间隔必须大于指定的毫秒数（默认300ms）
 */
public class ClickLimit {
    private static long lastClickTime = 0;

    public static boolean canClick() {
        return canClick(300);
    }

    public static boolean canClick(int delay) {
        // The gap must be strictly greater than delay; a rejected call leaves the timestamp
        // unchanged.
        if (System.currentTimeMillis() - lastClickTime > delay) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
