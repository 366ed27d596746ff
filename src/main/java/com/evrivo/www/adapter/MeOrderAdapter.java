/*
 * Binds each order row through BaseQuickAdapter: product image, shop type, order number, title,
 * order result and creation date. The status string then chooses the state label's text and
 * background color, and which of the delete and save rows is visible.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.MeOrder;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

public class MeOrderAdapter extends BaseQuickAdapter<MeOrder, BaseViewHolder> {

    private Activity mActivity;

    public MeOrderAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<MeOrder> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeOrder item) {
        TextView tvState = helper.getView(R.id.tv_state);
        ImageUtils.setImage(mActivity, item.getGoods_img(), (ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_type, item.getShop_type());
        // Prefixed with the literal label 订单号： (order number).
        helper.setText(R.id.tv_order_num, "订单号：" + item.getGoodsId());
        helper.setText(R.id.tv_title, item.getGoodsInfo());
        helper.setText(R.id.tv_order_type, item.getOrderResult());
        helper.setText(R.id.tv_order_time, item.getCreateDate());
        // Unpaid and invalid orders show the delete row and hide the save row, and stored orders
        // do the reverse. Any other status matches no case and leaves the label, its background
        // and both rows as the recycled view last had them. A null status makes the String switch
        // throw NullPointerException.
        switch (item.getStatus()) {

            case "未付款":
                tvState.setText("未付款");
                tvState.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_tv_me_order_yellow));
                helper.getView(R.id.ll_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_save).setVisibility(View.GONE);
                break;
            case "已存入":
                tvState.setText("已存入");
                tvState.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_tv_me_order_green));
                helper.getView(R.id.ll_delete).setVisibility(View.GONE);
                helper.getView(R.id.ll_save).setVisibility(View.VISIBLE);
                break;
            case "无效订单":
                tvState.setText("无效订单");
                tvState.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_tv_me_order_gray));
                helper.getView(R.id.ll_delete).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_save).setVisibility(View.GONE);
                break;
        }
    }
}
