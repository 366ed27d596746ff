/*
 * Gives the screen's width and height in pixels from the display metrics, and the status bar
 * height from the platform's dimension resource.
 */
package com.evrivo.www.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 状态栏高度(px) */
    public static int getStateHeight(Context context) {
        // Looks the dimension up by name; if the platform has none, the id is 0 and the height
        // returned is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
