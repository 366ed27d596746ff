/*
 * Shows a scrolling goods list in a RecyclerView: one header view at position 0, one goods row per
 * list entry, and an optional load-more footer at the end. getItemCount and getItemViewType both
 * use the mShowFooter flag and the list size to lay out positions. onBindViewHolder shifts
 * positions by one to skip the header when reading the list. Binding fills the price, coupon and
 * shop-badge views from each GoodsAc and from the "yytype" preference. Tapping a row saves the
 * goods fields to preferences, then either opens the detail page or, when the goods are sold out,
 * shows a toast.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.GoodsAc;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;

import java.util.List;

public class PreferredAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部footview
    public static final int TYPE_HEADER = 2;  //顶部headview
    private MQuery mq;
    /**
     * Supplied by the caller. Position 0 is always given the header type and its holder wraps this
     * view, so it has to be set before the first layout.
     */
    private View mHeaderView;

    private boolean mShowFooter = true;   //listview显示底部
    /**
     * Holds only the most recently inflated row view; each row creation overwrites it.
     */
    private View itemView;
    private Activity activity;
    private List<GoodsAc> list;

    public PreferredAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Signals an insertion at position 0 so the RecyclerView lays out the header slot.
        notifyItemInserted(0);

    }

    public View getHeaderView() {
        return mHeaderView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_preferred, parent, false);

            return new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the plain FooterViewHolder wrapper around the caller's view.
            return new FooterViewHolder(mHeaderView);

        } else {
            // Inflated without a parent, so the layout file's root params are dropped and
            // full-width, wrap-height params are set by hand.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_load_more, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footerView.setLayoutParams(lp);
            return new FooterViewHolder(footerView);

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {

            // Rows start at adapter position 1 because position 0 is the header, so adapter
            // position 3 reads list index 2.
            final GoodsAc goodsAc = list.get(position - 1);

            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).price.setText(goodsAc.getGoods_price());
            ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());
            ((MyHolder) holder).goods_cost_price.setText("原价" + goodsAc.getGoods_cost_price());
            ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());

            // Shop ids "1", "2" and "3" each pick a badge image and indent the title with two
            // full-width spaces; any other id hides the badge and leaves the title unindented. An
            // exception here, such as one from a null shop id, is only printed, and the badge and
            // title keep what the recycled view last showed.
            try {

                if (goodsAc.getShop_id().equals("1")) {
                    ((MyHolder) holder).shop_type.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).shop_type.setImageResource(R.mipmap.small_taobao);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("2")) {
                    ((MyHolder) holder).shop_type.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).shop_type.setImageResource(R.mipmap.small_tmall);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("3")) {
                    ((MyHolder) holder).shop_type.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).shop_type.setImageResource(R.mipmap.small_jd);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else {
                    ((MyHolder) holder).title.setText(goodsAc.getGoods_title());
                    ((MyHolder) holder).shop_type.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Both recognised "yytype" values apply the same coupon rule. Yhq "0" hides the coupon
            // row and shows the struck-through cost price with a plain "￥" label; yhq "1" shows
            // the coupon row, uses the after-coupon label and hides the cost price. For any other
            // yytype or yhq value these views keep their previous state.
            if (SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).rmb.setText("￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.VISIBLE);
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rmb.setText("券后价￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.GONE);
                }
            } else if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).rmb.setText("￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.VISIBLE);
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rmb.setText("券后价￥");
                    ((MyHolder) holder).goods_cost_price.setVisibility(View.GONE);
                }
            }


            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The four goods fields are saved before the sold-out check, so they are
                    // written even when the detail page is not opened.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());

                    // Is_qg "1" marks the goods as sold out; only in that case does the toast
                    // replace navigation.
                    if (goodsAc.getIs_qg().equals("1")) {
                        T.showMessage(activity, "商品太火爆了，已被抢光~");
                    } else {
                        ActivityJump.toGoodsDetail(activity, goodsAc.getFnuo_url());
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {

        // Adds two extra slots (header and footer) when the footer is shown and the list is
        // non-empty, otherwise only the header slot. Example: 3 goods with the footer shown gives
        // 5 positions: header 0, goods 1 to 3, footer 4. An empty or null list gives just the
        // header.
        int begin = mShowFooter && list != null && list.size() != 0 ? 2 : 1;

        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    /**
     * Only changes the flag; the RecyclerView picks up the new count only after the caller
     * triggers a notify.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is checked first, so with an empty list the single slot is the header.
        if (position == 0) {
            return TYPE_HEADER;

        } else if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            // Reached only for the last position when the footer is shown and the list has items,
            // matching the two extra slots counted in getItemCount.
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }

    }


    /**
     * Caches the row's child views, which are looked up once per inflated row.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView home_soldout;
        private ImageView shop_type;
        private TextView title;
        private TextView price;
        private TextView rmb;
        private TextView goods_cost_price;
        private LinearLayout ll_lq;
        private TextView sales_acount;
        private TextView rob;
        private TextView lq_fan_price;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            home_soldout = (ImageView) itemView.findViewById(R.id.home_soldout);
            shop_type = (ImageView) itemView.findViewById(R.id.shop_type);
            title = (TextView) itemView.findViewById(R.id.goods_title);
            price = (TextView) itemView.findViewById(R.id.goods_price);
            rmb = (TextView) itemView.findViewById(R.id.rmb);
            goods_cost_price = (TextView) itemView.findViewById(R.id.goods_cost_price);
            // Strike-through is set once at creation. setFlags replaces the paint's whole flag set
            // with this single flag.
            goods_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ll_lq = (LinearLayout) itemView.findViewById(R.id.ll_lq);
            sales_acount = (TextView) itemView.findViewById(R.id.goods_sale);
            rob = (TextView) itemView.findViewById(R.id.tv_rob);
            lq_fan_price = (TextView) itemView.findViewById(R.id.lq_fan_price);
        }
    }


    /**
     * Bare holder with no view lookups, used for both the header and the footer.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);

        }
    }

}
