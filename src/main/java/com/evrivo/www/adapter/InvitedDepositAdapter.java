/*
 * Binds deposit entries through BaseQuickAdapter, which calls convert with each row's item. Each
 * row shows a name and a value, and a tap opens SpreadDetailActivity with the row's position
 * passed as the string extra "pos".
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.InvitedDeposit;
import com.evrivo.www.ui.upgrade.SpreadDetailActivity;

import java.util.List;

public class InvitedDepositAdapter extends BaseQuickAdapter<InvitedDeposit, BaseViewHolder> {

    private Activity mActivity;

    public InvitedDepositAdapter(Activity activity,@LayoutRes int layoutResId, @Nullable List<InvitedDeposit> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, InvitedDeposit item) {
        helper.setText(R.id.tv_invited_deposit_title, item.getName());
        helper.setText(R.id.tv_invited_deposit_price, item.getVal());

        helper.getView(R.id.ll_invited_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SpreadDetailActivity.class);
                // The position is read when the click happens, not when the row is bound, and is
                // sent as text, so position 2 becomes "2".
                intent.putExtra("pos", helper.getAdapterPosition()+"");
                mActivity.startActivity(intent);
            }
        });
    }
}
