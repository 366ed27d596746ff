/*
 * Shows team promotion orders, one row per PartnerMeTgOrder, followed by a load-more footer while
 * mShowFooter is set. There is no header, so adapter positions are list indexes and the footer is
 * the last position. Each row shows the goods image and title, the order id, creation date,
 * payment, commission and status text. onCreateViewHolder inflates a row or the footer by view
 * type, and onBindViewHolder fills only order rows.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.PartnerMeTgOrder;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 团队推广订单: 订单列表，最后是加载更多的footview
 */
public class PartnerMeTgOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部footview
    /**
     * Adds or removes one position at the end; it is changed through isShowFooter(boolean).
     */
    private boolean mShowFooter = true;   //显示底部
    private Activity activity;
    private List<PartnerMeTgOrder> list;

    public PartnerMeTgOrderAdapter(Activity activity, List<PartnerMeTgOrder> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_partner_me_tg_order, parent, false);
            return new MyHolder(itemView);
        } else {
            // Inflated with a null parent, so the width and height params are set by hand.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footerView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // With no header, the position indexes the list directly.
            PartnerMeTgOrder order = list.get(position);
            ImageUtils.loadImageViewLoding(activity, order.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).goods_title.setText(order.getGoodsInfo());
            ((MyHolder) holder).order_num.setText("订单号：" + order.getOrderId());
            ((MyHolder) holder).order_time.setText("下单时间 " + order.getCreateDate());
            ((MyHolder) holder).payment.setText("付款金额：¥" + order.getPayment());
            ((MyHolder) holder).commission.setText("预估佣金：¥" + order.getCommission());
            ((MyHolder) holder).status.setText(order.getStatus());
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the footer, so 8 orders with the footer shown give 9; a null list gives
        // just the footer, or 0 when it is hidden.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Stores the flag only; the caller refreshes the list for the count change to appear.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position only while it is shown. With 8 orders and the footer,
        // position 8 (8+1 == 9) is the footer. With the footer hidden, positions 0–7 are all order
        // rows.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        /**
         * Filled once in the constructor and reused at every bind, so bind does no view lookups.
         */
        private TextView goods_title, order_num, order_time, payment, commission, status;

        public MyHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            order_num = (TextView) itemView.findViewById(R.id.order_num);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
            payment = (TextView) itemView.findViewById(R.id.payment);
            commission = (TextView) itemView.findViewById(R.id.commission);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
