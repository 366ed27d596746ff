/*
 * Makes a TabLayout's indicator span only its tab's content rather than the whole tab; the context
 * argument is not used.
 */
package com.evrivo.www.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;

/**
 * TabLayout 指示线宽度：与标签文字同宽，而不是占满整个标签
 */
public class TabLayoutIndicatorWidthUtil {

    public static void setTabLayoutIndicatorWidth(Context context, TabLayout tabLayout) {
        tabLayout.setTabIndicatorFullWidth(false);
    }
}
