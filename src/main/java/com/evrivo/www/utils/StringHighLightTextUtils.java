/*
 * Builds SpannableStrings that show parts of a text at 1.5 times the size, and for
 * highlightAndMagnify also in a given colour.
 */
package com.evrivo.www.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 文字中部分内容高亮、放大
 */
public class StringHighLightTextUtils {

    /**
     * text 中每一处 key 用 color 颜色显示并放大 1.5 倍
     */
    public static SpannableString highlightAndMagnify(String text, String key, String color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // A null text gives an empty spannable; an empty key would match at the same index
        // forever, so the text is returned unstyled.
        if (text == null || key == null || key.length() == 0) {
            return spannable;
        }
        int index = text.indexOf(key);
        while (index >= 0) {
            int end = index + key.length();
            // color must be a form Color.parseColor accepts, such as "#FF5500", or it throws.
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(1.5f), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching on from the end of the match keeps matches from overlapping: key "aa" in
            // "aaa" styles only the first two characters.
            index = text.indexOf(key, end);
        }
        return spannable;
    }

    /**
     * start 到 end 之间的文字放大 1.5 倍
     */
    public static SpannableString RelativeSizeSpanString(String text, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // start and end must lie within the text with start not after end, or setSpan throws.
        spannable.setSpan(new RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
