/*
 * Input filter that refuses any edit leaving more than two digits after a dot.
 */
package com.evrivo.www.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 价格输入限制：小数点后最多两位（只能输入数字由输入框的 inputType 决定）
 */
public class InputPriceUtis implements InputFilter {
    private static final Pattern MORE_THAN_TWO_DECIMALS = Pattern.compile("\\.\\d{3,}");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the box would hold is rebuilt: the kept start of dest, the new input, then the
        // rest of dest after the replaced range.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // "12.34" passes. Typing 5 after it gives "12.345", which matches, so the keystroke is
        // refused. Pasting "1.234" is refused as a whole.
        if (MORE_THAN_TWO_DECIMALS.matcher(result).find()) {
            // 拒绝这次输入，保留原来的内容
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
