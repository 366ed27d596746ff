/*
 * Reads the app's label and package name through the application Context that
 * MyApplication.getContext returns.
 */
package com.evrivo.www.utils;

import android.content.Context;

import com.evrivo.www.push.MyApplication;

/**
 * 应用信息
 */
public class AppUtil {

    /** 应用名称 */
    public static String getAppName() {
        Context context = MyApplication.getContext();
        // loadLabel resolves the label from the manifest, including a string resource.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** 应用包名 */
    public static String getPackName() {
        return MyApplication.getContext().getPackageName();
    }
}
