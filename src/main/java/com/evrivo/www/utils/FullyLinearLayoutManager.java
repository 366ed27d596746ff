/*
 * LinearLayoutManager that refuses vertical scrolling, for lists placed inside an outer scrolling
 * view.
 */
package com.evrivo.www.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在 ScrollView 里的 RecyclerView 用：按内容高度显示全部条目，自身不滚动，由外层一起滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false keeps the RecyclerView from taking vertical drags, so the outer view
        // scrolls instead.
        return false;
    }
}
