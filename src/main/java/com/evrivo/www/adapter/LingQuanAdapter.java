/*
 * Feeds a RecyclerView of discounted goods laid out as one header row, then the goods rows, then
 * an optional load-more footer. getItemCount and getItemViewType follow the same layout rule.
 * Position 0 is the header, positions 1 to the list size are goods, and the footer sits one past
 * the last good only while mShowFooter is set and the list is not empty. onBindViewHolder
 * therefore reads goods at position minus one and binds only goods rows. Tapping a goods row
 * stores its id, title, image and url in preferences and then opens the goods detail screen.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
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
import com.evrivo.www.utils.StringTextUtil;

import java.util.List;

public class LingQuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<GoodsAc> list;
    private MQuery mq;

    /**
     * Holds the most recently inflated goods row; each new goods holder overwrites it.
     */
    private View v;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Starts true and is read by both getItemCount and getItemViewType, so the counted size and
     * the footer position change together.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;

    /**
     * Stores the view that onCreateViewHolder returns for the header type and signals an insertion
     * at position 0, the header's fixed slot.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public LingQuanAdapter(Activity activity, List<GoodsAc> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ling_quan, parent, false);
            holder = new MyHolder(v);
        } else if(viewType == TYPE_HEADER){
            // The header reuses the plain FooterViewHolder wrapper around mHeaderView, and
            // onBindViewHolder does no binding for it.
            holder = new FooterViewHolder(mHeaderView);
        }else {
              // The footer is inflated without a parent, so explicit full-width, wrap-content
              // layout params are set on it instead.
              View foot=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(foot);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyHolder) {
            // Shifted by one because position 0 is the header; for example, position 1 shows list
            // element 0.
            final GoodsAc goodsAc = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).price.setText("原价 ￥" + goodsAc.getGoods_cost_price());
            ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
            ((MyHolder) holder).goods_qhou_price.setText(StringTextUtil.formatTextNumString(goodsAc.getGoods_price()));

            // Shop id "1", "2" or "3" shows a matching badge image and prefixes the title with two
            // full-width spaces. Any other id hides the badge and shows the bare title. An
            // exception thrown here is printed, and binding goes on to attach the click listener.
            try {
                if (goodsAc.getShop_id().equals("1")) {
                    ((MyHolder) holder).shop_type.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).shop_type.setImageResource(R.mipmap.small_taobao);
                    ((MyHolder) holder).title.setText("\u3000\u3000" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("2")) {
                    ((MyHolder) holder).shop_type.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).shop_type.setImageResource(R.mipmap.small_tmall);
                    ((MyHolder) holder).title.setText("\u3000\u3000" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("3")) {
                    ((MyHolder) holder).shop_type.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).shop_type.setImageResource(R.mipmap.small_jd);
                    ((MyHolder) holder).title.setText("\u3000\u3000" + goodsAc.getGoods_title());
                } else {
                    ((MyHolder) holder).title.setText(goodsAc.getGoods_title());
                    ((MyHolder) holder).shop_type.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four preference writes happen before the navigation call, and each one
                    // overwrites the value left by the previously tapped item.
                    SPUtils.setPrefString(activity, "fnuo_id", goodsAc.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", goodsAc.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", goodsAc.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", goodsAc.getFnuo_url());
                    ActivityJump.toGoodsDetail(activity, goodsAc.getFnuo_url());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // The header always counts as one, and the footer as one more when shown and the list is
        // not empty. For example, 3 goods with the footer shown give 5.
        int begin;
        if (mShowFooter && list != null && list.size() != 0) {
            begin = 2;
        } else {
            begin = 1;
        }
        if (list != null) {
            begin = begin + list.size();
        }
        return begin;
    }

    /**
     * Only updates the flag and does not notify the adapter, so the footer appears or disappears
     * on the next refresh the caller triggers.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // The header wins at 0, and the footer is the last position only when it is shown and the
        // list is non-empty, matching getItemCount. With 3 goods and the footer shown, position 0
        // is the header, positions 1 to 3 are items and position 4 is the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Plain wrapper used for both the header and the footer rows, which carry no bound data.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up the goods row's child views once for each inflated row, so binding can reuse them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView shop_type;
        private TextView title;
        private TextView price, lq_fan_price, goods_qhou_price;
        private ImageView home_soldout;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            home_soldout = (ImageView) itemView.findViewById(R.id.home_soldout);
            shop_type = (ImageView) itemView.findViewById(R.id.shop_type);
            title = (TextView) itemView.findViewById(R.id.goods_title);
            price = (TextView) itemView.findViewById(R.id.goods_price);
            lq_fan_price = (TextView) itemView.findViewById(R.id.lq_fan_price);
            goods_qhou_price = (TextView) itemView.findViewById(R.id.goods_qhou_price);
        }
    }
}
