/*
 * Lists orders with three row types: an order row, a "no orders" placeholder for any TBOrder whose
 * isEmpty() is true, and a load-more footer at the end while mShowFooter is set. Positions are
 * list indexes, and the footer sits after the last entry. An order row shows the goods image, shop
 * type, order id, title, date, payment, rebate and status. It colours the status by the code from
 * getT(). Tapping it opens OrderDetailsActivity with the order's id as "oid" and the code as "t".
 * The placeholder and the footer both use FooterViewHolder and bind nothing.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.TBOrder;
import com.evrivo.www.ui.OrderDetailsActivity;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 订单列表，最后是加载更多的footview。TBOrder(true)是没有订单时的占位，显示"暂无订单"。
 * 点击订单打开订单信息(oid为订单id，t为订单状态码)
 */
public class TBOrderAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部footview
    /**
     * Chosen per entry through TBOrder.isEmpty(), not by list size. An empty list shows no
     * placeholder on its own, only the footer row if one is shown.
     */
    public static final int TYPE_EMPTY = 2;  //没有订单
    private boolean mShowFooter = true;   //显示底部
    private Activity activity;
    private List<TBOrder> list;

    public TBOrderAllAdapter(Activity activity, List<TBOrder> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_tb_order_all, parent, false);
            return new MyHolder(itemView);
        } else if (viewType == TYPE_EMPTY) {
            // Inflated against the parent without attaching, so the placeholder keeps the layout
            // params from its own XML, unlike the footer.
            return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_tb_order_empty, parent, false));
        } else {
            // Inflated with a null parent, so the fill-width, wrap-height params are set by hand.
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
            // final so the click listener below can read this row's order. Status codes "0" to "3"
            // each pick their own background, and any other code picks the "not used" one.
            // "0".equals(...) also copes with a null code.
            final TBOrder order = list.get(position);
            ImageUtils.loadImageViewLoding(activity, order.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).shop_type.setText(order.getShop_type());
            ((MyHolder) holder).order_num.setText("订单号：" + order.getOrderId());
            ((MyHolder) holder).goods_title.setText(order.getGoodsInfo());
            ((MyHolder) holder).order_time.setText("下单时间 " + order.getCreateDate());
            ((MyHolder) holder).payment.setText("付款金额：¥" + order.getPayment());
            ((MyHolder) holder).fan_money.setText("返利：¥" + order.getFcommission());
            ((MyHolder) holder).status.setText(order.getStatus());
            // 状态的底色与订单信息页相同
            if ("0".equals(order.getT())) {
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_notpay);
            } else if ("1".equals(order.getT())) {
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_notsave);
            } else if ("2".equals(order.getT())) {
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_havesave);
            } else if ("3".equals(order.getT())) {
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_savefails);
            } else {
                ((MyHolder) holder).status.setBackgroundResource(R.drawable.bg_order_statuts_notuse);
            }
            // Set on every bind because a recycled holder may have shown another order before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, OrderDetailsActivity.class);
                    intent.putExtra("oid", order.getId());
                    intent.putExtra("t", order.getT());
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the footer, so 5 entries with the footer shown give 6 rows. A null list
        // gives just the footer, or 0 rows when it is hidden.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    /**
     * Stores the flag only; the caller refreshes the list for the change to appear.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so the footer's position is never looked up in the list.
        // With 5 entries and the footer shown, position 5 is the footer and positions 0–4 are
        // checked with isEmpty().
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else if (list.get(position).isEmpty()) {
            return TYPE_EMPTY;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goods_img;
        /**
         * Looked up once in the constructor; onBindViewHolder sets their text and the status
         * background.
         */
        private TextView shop_type, order_num, goods_title, order_time, payment, fan_money, status;

        public MyHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            shop_type = (TextView) itemView.findViewById(R.id.shop_type);
            order_num = (TextView) itemView.findViewById(R.id.order_num);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            order_time = (TextView) itemView.findViewById(R.id.order_time);
            payment = (TextView) itemView.findViewById(R.id.payment);
            fan_money = (TextView) itemView.findViewById(R.id.fan_money);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
