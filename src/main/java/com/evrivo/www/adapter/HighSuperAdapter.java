/*
 * Lists GoodsAc deals in a RecyclerView with a caller-supplied header at position 0, one row per
 * deal and a load-more footer at the end. Adapter positions are shifted by one for the header, so
 * deal i sits at position i+1 in getItemCount, getItemViewType and onBindViewHolder. Each bind
 * reads the "yytype" preference to choose between a grab button and a save-to-wallet label. A row
 * click writes the deal's id, title, image and link to preferences, then either opens the detail
 * screen or shows a sold-out message. setHeaderView must be called before RecyclerView asks for
 * position 0.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.GoodsAc;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.StringTextUtil;
import com.evrivo.www.utils.T;

import java.util.List;

/**
 * Describe: 超级爆款.
 */
public class HighSuperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<GoodsAc> list;
    private View v;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private View mHeaderView;
    /**
     * The footer appears only when this is true and the list is non-empty; getItemCount and
     * getItemViewType both check these two conditions.
     */
    private boolean mShowFooter = true;
    private MQuery mq;

    public HighSuperAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Stores the view that onCreateViewHolder wraps for TYPE_HEADER and signals an insertion at
     * position 0.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses FooterViewHolder as a plain wrapper. RecyclerView.ViewHolder
            // rejects a null itemView, so mHeaderView must already be set when this runs.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // Inflated without a parent, so explicit match-parent width and wrap-content height
            // are set on the next line.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // Subtracts one for the header, so position 1 maps to list index 0 and position 5 to
            // index 4.
            final GoodsAc goodsAc = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).price.setText(StringTextUtil.formatTextNumString(goodsAc.getGoods_price()));
            ((MyHolder) holder).sales_acount.setText(goodsAc.getQgStr());

            ((MyHolder) holder).goods_fan_price.setText(goodsAc.getFcommission() + "元");
            ((MyHolder) holder).goods_fan_price_two.setText(goodsAc.getFcommission() + "元");
            ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
            ///设置进度条的值
            try {
                ((MyHolder) holder).progressBar.setProgress(Integer.valueOf(goodsAc.getJindu()));
            } catch (NumberFormatException e) {
                // A null or non-numeric jindu lands here, because Integer.valueOf throws
                // NumberFormatException in both cases. The bar then keeps whatever progress the
                // recycled view showed last.
                e.printStackTrace();
            }

            try {
                // Shop ids 1, 2 and 3 each pick a small shop icon and prefix the title with two
                // ideographic spaces while the icon shows. Any other id hides the icon and shows
                // the bare title. A null shop id throws NullPointerException, which the catch
                // below prints, leaving the title and icon unchanged.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            //判断显示抢购，或者，显示支持存入钱袋
            if (SPUtils.getPrefString(activity, "yytype", "").equals("0")) {
                ((MyHolder) holder).rob.setVisibility(View.VISIBLE);
                ((MyHolder) holder).high_save_wallet_type.setVisibility(View.GONE);
                // is_qg equal to 1 switches the button to the off background with gray text and
                // shows the sold-out overlay. Every other value restores the on state, which
                // matters because holders are recycled. If yytype is neither 0 nor 1, the button
                // and wallet label keep whatever state the recycled view had.
                if (goodsAc.getIs_qg().equals("1")) {
                    ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_off);
                    ((MyHolder) holder).rob.setText("已抢光");
                    ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.gray1));
                    ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).rob.setBackgroundResource(R.drawable.rob_btn_on);
                    ((MyHolder) holder).rob.setText("马上抢");
                    ((MyHolder) holder).rob.setTextColor(ContextCompat.getColor(activity, R.color.red));
                    ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                }
                //0----不显示  1----显示 优惠券入口
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setText("");
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setText("券后价 ");
                    ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity, R.color.bg_three_red));
                }
            } else if (SPUtils.getPrefString(activity, "yytype", "").equals("1")) {
                ((MyHolder) holder).rob.setVisibility(View.GONE);
                //是否支持存入钱袋    0--不支持 。 1--支持
                ((MyHolder) holder).high_save_wallet_type.setVisibility(View.VISIBLE);
                // In yytype 1 mode the grab button is hidden and the wallet label always shows;
                // is_support 1 picks the on text and background, anything else the off pair. The
                // coupon block below differs from yytype 0 mode: both fan rows stay hidden, and
                // yhq 1 shows only the coupon entry and the after-coupon price label.
                if (goodsAc.getIs_support().equals("1")) {
                    ((MyHolder) holder).high_save_wallet_type.setText("支持存入钱袋");
                    ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_on);
                } else {
                    ((MyHolder) holder).high_save_wallet_type.setText("不支持存入钱袋");
                    ((MyHolder) holder).high_save_wallet_type.setBackgroundResource(R.drawable.bg_save_wallet_off);
                }
                //0----不显示  1----显示 优惠券入口
                if (goodsAc.getYhq().equals("0")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setText("");
                } else if (goodsAc.getYhq().equals("1")) {
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).ll_fan_one.setVisibility(View.GONE);
                    ((MyHolder) holder).ll_fan_two.setVisibility(View.GONE);
                    ((MyHolder) holder).tv_type_price.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tv_type_price.setText("券后价 ");
                    ((MyHolder) holder).tv_type_price.setTextColor(ContextCompat.getColor(activity, R.color.bg_three_red));
                }
            }

            /**
             * 商品详情
             */
            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four preferences are written before the sold-out check, so they hold the
                    // last tapped deal even when no detail screen opens.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                    // An is_qg of 1 shows a message instead of navigating; any other value opens
                    // the detail page with fnuo_url.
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
        // One slot is always kept for the header, plus one for the footer when shown and the list
        // is not empty. For example, 5 goods with the footer give 7 rows: the header at 0, goods at
        // 1 to 5, and the footer at 6.
        int begin = mShowFooter && list != null && list.size() != 0 ? 2 : 1;
        // With a null list only the header slot remains, so the count is 1.
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Only sets the flag; the caller must notify the adapter so that the count is read again.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header even when the list is empty, so a count of 1 yields a lone
        // header.
        if (position == 0) {
            return TYPE_HEADER;
        }

        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // The last position is the footer only when deals exist: 5 deals give a count of 7, so
        // position 6 returns TYPE_FOOTER.
        if (position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView home_soldout;
        private ImageView shop_type;
        private TextView title;
        private TextView price;
        private LinearLayout ll_fan_one;
        private LinearLayout ll_lq;
        private TextView lq_fan_price;
        private TextView goods_fan_price;
        private TextView sales_acount;
        private TextView rob;
        private TextView high_save_wallet_type;
        private ProgressBar progressBar;
        private LinearLayout ll_fan_two;
        private TextView goods_fan_price_two;
        private TextView tv_type_price;

        /**
         * Caches child views from item_activity once per holder; the generic findViewById return
         * type lets these assignments skip casts.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            home_soldout = itemView.findViewById(R.id.home_soldout);
            shop_type = itemView.findViewById(R.id.shop_type);
            title = itemView.findViewById(R.id.goods_title);
            price = itemView.findViewById(R.id.goods_price);
            ll_fan_one = itemView.findViewById(R.id.ll_fan_one);
            ll_lq = itemView.findViewById(R.id.ll_lq);
            lq_fan_price = itemView.findViewById(R.id.lq_fan_price);
            goods_fan_price = itemView.findViewById(R.id.goods_fan_price);
            sales_acount = itemView.findViewById(R.id.goods_sale);
            rob = itemView.findViewById(R.id.tv_rob);
            high_save_wallet_type = itemView.findViewById(R.id.high_save_wallet_type);
            progressBar = itemView.findViewById(R.id.progress);
            ll_fan_two = itemView.findViewById(R.id.ll_fan_two);
            goods_fan_price_two = itemView.findViewById(R.id.goods_fan_price_two);
            tv_type_price = itemView.findViewById(R.id.tv_type_price);
        }
    }
}
