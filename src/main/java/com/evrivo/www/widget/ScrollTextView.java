package com.evrivo.www.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;

/**
 * A one-line marquee of text lines: a long line scrolls sideways while selected, and next()
 * makes the line set right after it slide up into place from below.
 */
public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** Slides the next text up into the view. */
    public void next() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
        animation.setDuration(500);
        startAnimation(animation);
    }
}
