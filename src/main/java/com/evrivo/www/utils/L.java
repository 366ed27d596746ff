package com.evrivo.www.utils;

import android.util.Log;

/**
 * Log helper; messages without a tag go under the app's tag.
 */
public class L {
    private static final String TAG = "evrivo";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
