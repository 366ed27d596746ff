/*
 * Shows short custom toasts: a white centred label on a bg_toast background, built fresh for each
 * message and placed into one static Toast that is created on first use and then reused. When the
 * context is an Activity the work is posted to its UI thread; otherwise it runs on the caller's
 * thread, so the caller must already be on a thread that can show toasts.
 */
package com.evrivo.www.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrivo.www.R;

public class T {

    /**
     * Shared by every call, so a new message replaces the view of the previous toast and hideToast
     * cancels whichever was last shown.
     */
    private static Toast toast;

    public static void hideToast(){
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showMessage(final Context context, int text_id) {
         // Resolves the string resource first, then follows the String overload.
         showMessage(context, context.getString(text_id));
    }

    public static void showMessage(final Context context, final String text) {

        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toast == null) {
                        // Duration is set only when the Toast is created, since the same instance
                        // is reused afterwards.
                        toast = new Toast(context);
                        toast.setDuration(Toast.LENGTH_SHORT);
                    }
                    //布局最外层Linnerlayout
                    LinearLayout rootLayout = new LinearLayout(context);
                    rootLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rootLayout.setBackgroundResource(R.drawable.bg_toast);
                    rootLayout.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //设置边距
                    params.setMargins(100, 20, 100, 20);
                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(context.getResources().getColor(android.R.color.white));
                    textView.setTextSize(14);
                    textView.setLayoutParams(params);

                    rootLayout.addView(textView);

                    textView.setText(text);
                    toast.setView(rootLayout);
                    toast.show();
                }
            });

        } else {
            // Same construction as the UI-thread branch, run directly on the calling thread.
            if (toast == null) {
                toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            //布局最外层Linnerlayout
            LinearLayout rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.setBackgroundResource(R.drawable.bg_toast);
            rootLayout.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置边距
            params.setMargins(100, 20, 100, 20);
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(android.R.color.white));
            textView.setTextSize(15);
            rootLayout.addView(textView);

            textView.setText(text);
            toast.setView(rootLayout);
            toast.show();
        }

    }
}
