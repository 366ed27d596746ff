package com.evrivo.www.permission;

import android.widget.Toast;

import com.evrivo.www.push.MyApplication;

/**
 * Shows a toast from anywhere, with the application's context.
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
