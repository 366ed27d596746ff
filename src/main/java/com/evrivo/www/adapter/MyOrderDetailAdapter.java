/*
 * Fills one order row per MyOrderDetail through BaseQuickAdapter, which calls convert with each
 * row's item on every bind. The caller supplies the layout, and it must contain every view id set
 * here: order number, status, goods info, image, formatted creation time, payment and commission.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.MyOrderDetail;
import com.evrivo.www.utils.GetStrTime;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

public class MyOrderDetailAdapter extends BaseQuickAdapter<MyOrderDetail,BaseViewHolder> {
    private Activity mActivity;
    public MyOrderDetailAdapter(Activity activity,@LayoutRes int layoutResId, @Nullable List<MyOrderDetail> data) {
        super(layoutResId, data);
        // The activity is kept only as the context for image loading.
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderDetail item) {
        helper.setText(R.id.tv_order_num,"订单号："+item.getOrderId());//订单编号
        helper.setText(R.id.tv_state,item.getStatus());//交易状态
        helper.setText(R.id.tv_order_title,item.getGoodsInfo());//商品标题
        ImageUtils.setImage(mActivity,item.getGoods_img(),(ImageView) helper.getView(R.id.iv_order_img));//商品图片
        // The raw creation date passes through GetStrTime.getStrTimeYMDHSM before the label is put
        // in front.
        helper.setText(R.id.tv_order_time, "下单时间 " + GetStrTime.getStrTimeYMDHSM(item.getCreateDate()));//下单时间
        helper.setText(R.id.tv_order_price,"存入金额：¥"+item.getPayment());//存入金额
        helper.setText(R.id.tv_save_money,"存入：¥"+item.getCk_commision());//预计存入



    }
}
