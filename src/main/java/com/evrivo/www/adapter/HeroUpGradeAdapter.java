/*
 * Shows a ranked list of Hero entries in a RecyclerView, followed by a load-more footer row while
 * mShowFooter is true. getItemCount and getItemViewType agree on the layout. Data rows take
 * positions 0 to size-1, and the footer, when shown, takes the last position, so onBindViewHolder
 * can index the list with position directly. Callers toggle the footer with isShowFooter(boolean)
 * and must notify the adapter themselves.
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
import com.evrivo.www.enty.Hero;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 会员升级
 */
public class HeroUpGradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private MQuery mq;
    private List<Hero> list;
    private View v;
    private int lastpostion;
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private View mHeaderView;
    /**
     * Both getItemCount and getItemViewType read this flag, so changing it without a notify call
     * leaves RecyclerView with a stale row count.
     */
    private boolean mShowFooter = true;

    public HeroUpGradeAdapter(Activity activity, List<Hero> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, parent, false);
            holder = new MyHolder(v);
        } else {
            // Inflated without a parent, so the XML root's layout params are not applied; the next
            // line sets full width and wrap-content height instead.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            // No offset is subtracted because there is no header row, and the footer is never a
            // MyHolder, so position is below list.size() here.
            final Hero hero = list.get(position);

            // A non-null commission selects the money ranking, whose amount is shown with a yuan
            // suffix. Otherwise a non-null count selects the member-count ranking. If both are
            // set, commission wins.
            if (list.get(position).getCommission() != null) {
                // The first three rows (positions 0, 1 and 2) show the image from getImg and hide
                // the number text. From position 3 on, the image is hidden and getVal is shown as
                // text.
                if (position <= 2) {
                    ImageUtils.loadImageViewLoding(activity, hero.getImg(), ((MyHolder) holder).rank_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
                    ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_num.setText(hero.getVal());
                }
                ((MyHolder) holder).rank_name.setText(hero.getNickname());
                ((MyHolder) holder).rank_price.setText(hero.getCommission() + "元");
                // The head image loads for every row regardless of rank, and the same error
                // drawable serves as both placeholder and failure image.
                ImageUtils.loadImageViewLoding(activity, hero.getHead_img(), ((MyHolder) holder).rank_head, R.mipmap.app_err_image, R.mipmap.app_err_image);

            } else if (list.get(position).getCount() != null) {
                // Uses the same top-three rule as the commission branch; only the price text
                // differs.
                if (position <= 2) {
                    ImageUtils.loadImageViewLoding(activity, hero.getImg(), ((MyHolder) holder).rank_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
                    ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                    ((MyHolder) holder).rank_num.setText(hero.getVal());
                }
                ((MyHolder) holder).rank_name.setText(hero.getNickname());
                ((MyHolder) holder).rank_price.setText(hero.getCount() + "家族成员");
                ImageUtils.loadImageViewLoding(activity, hero.getHead_img(), ((MyHolder) holder).rank_head, R.mipmap.app_err_image, R.mipmap.app_err_image);

            }

        }
    }

    @Override
    public int getItemCount() {

        // The footer slot is counted first, so 10 heroes with the footer shown give 11 rows, and a
        // null list gives just the footer or nothing.
        int begin = mShowFooter ? 1 : 0;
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
     * Only flips the flag; no notify call is made here.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {

        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // With the footer shown, the last index is the footer: 10 heroes give a count of 11, so
        // position 10 returns TYPE_FOOTER.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly;
        TextView rank_num;
        ImageView rank_logo;
        ImageView rank_head;
        TextView rank_name;
        TextView rank_price;

        /**
         * Looks up each child view once so that binding does not repeat findViewById; each id must
         * exist in item_hero.
         */
        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            rank_num = (TextView) itemView.findViewById(R.id.rank_num);
            rank_logo = (ImageView) itemView.findViewById(R.id.rank_logo);
            rank_head = (ImageView) itemView.findViewById(R.id.rank_head);
            rank_name = (TextView) itemView.findViewById(R.id.rank_name);
            rank_price = (TextView) itemView.findViewById(R.id.rank_price);
        }
    }
}
