/*
 * Applies one bundled font to text views, loading it from assets on first use and caching it in a
 * static field for later calls.
 */
package com.evrivo.www.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.evrivo.www.push.MyApplication;

public class TypefaceUtil {
    private static Typeface mTypeface;

    public static void setTypeface(TextView textview) {
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(MyApplication.getContext().getAssets(), "fonts/huawenxinggai.ttf");
        }
        textview.setTypeface(mTypeface);
    }

}
