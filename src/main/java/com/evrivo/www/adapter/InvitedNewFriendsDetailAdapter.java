/*
 * Binds each detail entry to the row layout the caller passes in, putting its name in tv_title and
 * its value in tv_value.
 */
package com.evrivo.www.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.InvitedNewFriendsDetail;

import java.util.List;

public class InvitedNewFriendsDetailAdapter extends BaseQuickAdapter<InvitedNewFriendsDetail, BaseViewHolder> {
    public InvitedNewFriendsDetailAdapter(@LayoutRes int layoutResId, @Nullable List<InvitedNewFriendsDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitedNewFriendsDetail item) {
        // setText returns the holder, so both texts are set in one chained call.
        helper.setText(R.id.tv_title,item.getName()).setText(R.id.tv_value,item.getVal());
        
    }
}
