/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel.
 */
package com.evrivo.www.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 转 px
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28
        // px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 不需要 Context，用系统的屏幕密度 */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
