/*
 * Adds input filters to an EditText, one removing characters that are not allowed and one removing
 * whitespace; each is appended to the box's existing filters.
 */
package com.evrivo.www.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 输入框过滤：禁止输入特殊字符、禁止输入空格。过滤器加在输入框已有的过滤器之后，可以同时使用
 */
public class EditTextFilter {

    /** 禁止输入特殊字符（允许汉字、字母、数字和账号里常见的 @ . _ -） */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only letters, digits, @, ., _ and - are kept; typing "张三!" keeps "张三".
                return keep(source, start, end, "[^\\p{L}\\p{N}@._\\-]");
            }
        });
    }

    /** 禁止输入空格 */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // \s also matches tabs and line breaks, so pasting "a b" gives "ab".
                return keep(source, start, end, "\\s");
            }
        });
    }

    /** 去掉匹配 regex 的字符；没有要去掉的返回 null（原样接受） */
    private static CharSequence keep(CharSequence source, int start, int end, String regex) {
        String input = source.subSequence(start, end).toString();
        String kept = input.replaceAll(regex, "");
        // Returning null tells Android to accept the input unchanged; the trimmed text is returned
        // only when something was removed.
        return kept.equals(input) ? null : kept;
    }

    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        // The array is copied one slot longer, so filters already set, such as a length limit,
        // stay in effect. Calling a setter twice adds the filter twice.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
