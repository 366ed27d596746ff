/*
 * Turns a price string into a SpannableString with the whole-number part at 18sp and the decimal
 * part at 12sp, black and normal style, first normalising odd input through recursion.
 */
package com.evrivo.www.utils;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringTextPartnerUtil {

    public static SpannableString formatTextNumString(String priceStr){
        SpannableString priceString ;
        // Null, empty or non-numeric input such as "abc" or "12." is rendered as "0.00"; the
        // pattern needs at least one digit after a dot.
        if(priceStr != null && !priceStr.equals("")) {
            // An optional sign is allowed, so "-3.5" keeps its sign inside the 18sp part.
            Pattern pattern = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
            Matcher isNum = pattern.matcher(priceStr);
            if (!isNum.matches()) {
                priceString=formatTextNumString("0.00");
            } else {
                priceString = new SpannableString(priceStr);

                // For "12.5", list is ["12","5"]: 18sp covers "12", and 12sp covers ".5", starting
                // at the dot.
                if (priceStr.contains(".")) {
                    String[] list = priceStr.split("\\.");
                    if (list[0] != null) {
                        priceString.setSpan(new AbsoluteSizeSpan(18, true), 0, list[0].length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if (list[1] != null && !"".equals(list[1])) {
                        priceString.setSpan(new AbsoluteSizeSpan(12, true), list[0].length(), priceStr.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        priceString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, priceString.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        StyleSpan span = new StyleSpan(Typeface.NORMAL);
                        priceString.setSpan(span, 0, priceString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        priceString=formatTextNumString(priceStr + "00");
                    }

                } else {
                    // A whole number gets ".00" appended and is formatted again, so "12" becomes
                    // "12.00".
                    priceString=  formatTextNumString(priceStr + ".00");
                }

            }
        }else{
            priceString=formatTextNumString("0.00");
        }
        return priceString;
    }
}
