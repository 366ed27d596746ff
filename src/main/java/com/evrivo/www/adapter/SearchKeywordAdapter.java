/*
 * Binds SearchKeyword items with BaseQuickAdapter, which inflates the layout passed to the
 * constructor. convert writes each keyword's title into tv_title, so that layout must contain a
 * view with that id.
 */
package com.evrivo.www.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.SearchKeyword;

import java.util.List;

public class SearchKeywordAdapter extends BaseQuickAdapter<SearchKeyword,BaseViewHolder> {

    public SearchKeywordAdapter(@LayoutRes int layoutResId, @Nullable List<SearchKeyword> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKeyword item) {
        helper.setText(R.id.tv_title,item.getTitle());
    }
}
