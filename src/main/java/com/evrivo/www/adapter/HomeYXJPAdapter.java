/*
 * Lists brand entries under a header row, with an optional load-more footer at the end. Row 0 is
 * always the header, data rows take positions 1 to list.size(), and the footer takes the last row
 * only when mShowFooter is set and the list is not empty. getItemViewType picks the row type,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills only data rows, moving
 * back one position to reach the list. Tapping a brand opens BrandDetailsActivity with that
 * brand's fields as intent extras.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.enty.HomeYXJP;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.ui.BrandDetailsActivity;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

public class HomeYXJPAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 数据开始位置
    public static final int TYPE_ITEM = 0;
    // Footer位置
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private boolean mShowFooter = true; //控制底部是否显示，true：显示
    private Activity activity;
    private List<HomeYXJP> list;
    private MQuery mq;
    private View v;

    private View mHeaderView;

    /**
     * onCreateViewHolder wraps whatever mHeaderView holds when row 0 is first created, so the
     * header view should be set before the list is shown.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public HomeYXJPAdapter(Activity activity, List<HomeYXJP> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 如果是item类型, 就创建新的itemView
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_yxjp, parent, false);
            holder = new MyHolder(v);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the footer holder class, an empty wrapper around any view; binding
            // skips it, so its content is whatever the caller set up.
            holder = new FooterViewHolder(mHeaderView);
        } else {
            // The footer is inflated without a parent, which drops the root's layout params from
            // the XML, so full-width, wrap-content params are set here by hand.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // The header takes row 0, so data starts at position 1, which maps to list index 0.
            final HomeYXJP brand = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, brand.getImg(), ((MyHolder) holder).goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ImageUtils.loadImageViewLoding(activity, brand.getBj_img(), ((MyHolder) holder).img_bg, R.mipmap.app_err_image, R.mipmap.app_err_image);

            ((MyHolder) holder).goods_title.setText(brand.getCatename());
            // An empty description hides its TextView so the row shows no blank line; any other
            // text is shown.
            if (brand.getMiaoshu().equals("")) {
                ((MyHolder) holder).descriptiong.setVisibility(View.GONE);
                ((MyHolder) holder).descriptiong.setText(brand.getMiaoshu());
            } else {
                ((MyHolder) holder).descriptiong.setVisibility(View.VISIBLE);
                ((MyHolder) holder).descriptiong.setText(brand.getMiaoshu());
            }

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every extra comes from the brand captured when the row was bound, so the
                    // click opens the brand shown in that row.
                    Intent intent = new Intent(activity, BrandDetailsActivity.class);
                    intent.putExtra("id", brand.getDp_id());
                    intent.putExtra("goods_img", brand.getDpbanner());
                    intent.putExtra("name", brand.getName());
                    intent.putExtra("description", brand.getStr());
                    intent.putExtra("time", brand.getEnd_time());
                    intent.putExtra("logo", brand.getLogo());
                    activity.startActivity(intent);
                }
            });


        }
    }


    @Override
    public int getItemCount() {
            // One slot for the header, plus one for the footer when shown and the list is not
            // empty. E.g. 5 items with the footer give 7 rows: header at 0, items at 1-5, footer at 6.
            int begin = mShowFooter && list != null && list.size() != 0 ? 2 : 1;
            if (list != null) {
                begin += list.size();
            }
            return begin;
    }


    /**
     * Only sets the flag and does not notify, so the caller must refresh the adapter for the
     * footer row to appear or vanish.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    /**
     * 判断是否显示底部布局is show footer boolean.
     *
     * @return the boolean
     */
    public boolean isShowFooter() {
        return mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // 最后一个item设置为footerView
        if (mShowFooter && position + 1 == getItemCount() && list.size() != 0) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        private ImageView goods_img, img_bg;
        private TextView goods_title, descriptiong;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);
            goods_img = itemView.findViewById(R.id.goods_img);
            img_bg = itemView.findViewById(R.id.img_bg);
            goods_title = itemView.findViewById(R.id.goods_title);
            descriptiong = itemView.findViewById(R.id.description);


            // Both images fill the row's width with fixed heights of 83 dp and 47 dp, set once per
            // holder so recycled rows keep them.
            ViewGroup.LayoutParams params1 = goods_img.getLayoutParams();
            params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params1.height = DensityUtil.dip2px(83);
            goods_img.setLayoutParams(params1);

            ViewGroup.LayoutParams params2 = img_bg.getLayoutParams();
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params2.height = DensityUtil.dip2px(47);
            img_bg.setLayoutParams(params2);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

}
