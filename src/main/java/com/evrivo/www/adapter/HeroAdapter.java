/*
 * Shows a reward leaderboard of Hero entries in a RecyclerView, with an optional load-more footer
 * as the last row. getItemCount adds one slot for the footer while mShowFooter is true, and
 * getItemViewType marks that last slot as the footer. Item positions therefore map directly to
 * list indices, and onBindViewHolder binds only item rows. The first three rows show the entry's
 * logo image instead of its rank number.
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
 * @Title HeroAdapter
 * @Package com.evrivo.www.adapter
 * @Description 奖励英雄榜
 */

public class HeroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the most recently inflated item view; it is only read inside onCreateViewHolder.
     */
    private View v;
    private MQuery mq;
    private List<Hero> list;
    private Activity activity;

    private int lastpostion;
    /**
     * Starts true. Changing it through isShowFooter(boolean) changes getItemCount, so the list
     * must be refreshed for the change to show.
     */
    private boolean mShowFooter = true;

    //Type
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    private View mHeaderView;


    public HeroAdapter(Activity activity, List<Hero> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {
        // With 5 heroes and the footer on, the count is 6 and position 5 is the footer.
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hero, parent, false);
            holder = new MyHolder(v);
        } else {
            // Inflated without a parent, so the layout params are set explicitly to make the
            // footer full width.
            View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(footerView);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are left as inflated.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            final Hero hero = list.get(position);

            // Positions 0 to 2 show the logo and hide the number; later positions do the opposite.
            // Both views are set every time because holders are reused.
            if (position <= 2) {
                ImageUtils.loadImageViewLoding(activity, hero.getLogo(), ((MyHolder) holder).rank_logo, R.mipmap.app_err_image, R.mipmap.app_err_image);
                ((MyHolder) holder).rank_num.setVisibility(View.GONE);
                ((MyHolder) holder).rank_logo.setVisibility(View.VISIBLE);
            } else {
                ((MyHolder) holder).rank_num.setVisibility(View.VISIBLE);
                ((MyHolder) holder).rank_logo.setVisibility(View.GONE);
                ((MyHolder) holder).rank_num.setText(hero.getNum());
            }

            ((MyHolder) holder).rank_name.setText(hero.getNickname());
            ((MyHolder) holder).rank_price.setText(hero.getCommission_sum() + "元");
            // The avatar loads for every item row, with the error image used while loading and on
            // failure.
            ImageUtils.loadImageViewLoding(activity, hero.getHead_img(), ((MyHolder) holder).rank_head, R.mipmap.app_err_image, R.mipmap.app_err_image);
        }
    }

    @Override
    public int getItemCount() {
        int begin = mShowFooter ? 1 : 0;
        // A null list still gives a count of 1 while the footer is on, so only the footer row
        // shows.
        if (list != null) return begin + list.size();
        return begin;
    }

    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    /**
     * Carries no views; the footer has nothing to bind.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * ViewHolder
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;
        TextView rank_num;
        ImageView rank_logo, rank_head;
        TextView rank_name, rank_price;

        /**
         * Looks up the row's views once per holder so binding does not search the layout again.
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
    } //End ViewHolder

}
