/*
 * Holds the remaining seconds and a Runnable that removes one second, shows hh:mm:ss and reposts
 * itself each second until zero. setTime cancels any pending tick and shows the new time. start
 * and attaching to a window post the first tick, and detaching cancels it.
 */
package com.evrivo.www.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * A countdown shown as hh:mm:ss that ticks down once a second after start() and stops at
 * 00:00:00. Hours are not wrapped at 24.
 */
public class HomeDownTimerView extends AppCompatTextView {

    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                show();
                // The tick that reaches 0 posts nothing further, leaving 00:00:00 on screen.
                if (seconds > 0) {
                    postDelayed(this, 1000);
                }
            }
        }
    };

    public HomeDownTimerView(Context context) {
        super(context);
    }

    public HomeDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hour, int minute, int second) {
        removeCallbacks(tick);
        // Negative totals count as 0; 1 h 30 min 5 s gives 5405 seconds.
        seconds = Math.max(0, hour * 3600 + minute * 60 + second);
        show();
    }

    public void start() {
        // Removing first keeps start from running two tick chains at once.
        removeCallbacks(tick);
        if (seconds > 0) {
            postDelayed(tick, 1000);
        }
    }

    private void show() {
        // 5405 shows 01:30:05, and 90000 shows 25:00:00.
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
