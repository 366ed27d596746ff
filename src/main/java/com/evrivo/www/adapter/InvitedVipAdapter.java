/*
 * Fills each invited VIP row with number, registration time, nickname, last login, consumption
 * total, status and avatar through BaseQuickAdapter's convert callback.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.InvitedVip;
import com.evrivo.www.utils.GetStrTime;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

public class InvitedVipAdapter extends BaseQuickAdapter<InvitedVip, BaseViewHolder> {

    private Activity mActivity;

    public InvitedVipAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<InvitedVip> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitedVip item) {
        helper.setText(R.id.tv_order, item.getNum());
        // The registration time goes through GetStrTime twice, putting the date on the first line
        // and the time of day on the second, while the last login time is shown as stored.
        helper.setText(R.id.tv_register_time, GetStrTime.getStrTimeYMD(item.getReg_time())
                + "\n" + GetStrTime.getStrTimeHSM(item.getReg_time()));
        helper.setText(R.id.tv_vip_name, item.getNickname());
        helper.setText(R.id.tv_last_login_time, item.getLogin_time());
        helper.setText(R.id.tv_cumulative_consumption, item.getOrderSum());
        helper.setText(R.id.tv_status, item.getStatus());
        // The avatar is loaded with the activity given at construction, not the adapter's own
        // context.
        ImageUtils.setImage(mActivity, item.getHead_img(), (ImageView) helper.getView(R.id.civ_vip_head));
    }
}
