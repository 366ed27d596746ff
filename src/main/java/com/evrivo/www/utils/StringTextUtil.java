/*
 * Formats a price text by handing it unchanged to StringTextPartnerUtil.formatTextNumString.
 */
package com.evrivo.www.utils;

import android.text.SpannableString;

/**
 * 价格文字格式化，与 StringTextPartnerUtil 是同一功能，这里直接转给它
 */
public class StringTextUtil {

    public static SpannableString formatTextNumString(String priceStr) {
        return StringTextPartnerUtil.formatTextNumString(priceStr);
    }
}
