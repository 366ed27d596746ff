package com.evrivo.www.ui;

import android.support.v7.widget.RecyclerView;

import com.evrivo.www.adapter.LingQuanAdapter;

/**
 * 券列表: the coupon goods of an activity (活动专区) the home entries open: ActivityJump's code 1
 * {title, banner_type, type}, Jump2Activity's viewType "0" and pub_youhuiquan {title, type, item,
 * gnType}. The activity's banner over its goods (LingQuanAdapter), a page of 20 at a time: HighSuperActivity
 * with the coupon goods' rows.
 */
public class LingQuanActivity extends HighSuperActivity {

    private LingQuanAdapter adapter;

    @Override
    protected RecyclerView.Adapter<?> goodsAdapter(boolean first, boolean showFooter) {
        if (first) {
            adapter = new LingQuanAdapter(this, list);
            adapter.setHeaderView(header);
        }
        adapter.isShowFooter(showFooter);
        return adapter;
    }
}
