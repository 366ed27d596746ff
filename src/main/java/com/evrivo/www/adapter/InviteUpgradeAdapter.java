/*
 * Lists invited users in a RecyclerView, with a load-more footer as the last row while mShowFooter
 * is set. Data rows map straight to list indexes, so position n shows list item n, and
 * onBindViewHolder fills avatar, nickname, registration time, order sum and commission while
 * leaving the footer unbound. The footer is counted even for an empty list, so with no data and
 * the footer on, the only row is the footer.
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
import com.evrivo.www.enty.InviteRank;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

public class InviteUpgradeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 数据开始位置
    public static final int TYPE_ITEM = 0;
    // Footer位置
    public static final int TYPE_FOOTER = 1;
    private boolean mShowFooter = true; //控制底部是否显示，true：显示
    private Activity activity;
    private List<InviteRank> list;
    private MQuery mq;
    private View v;

    private View mHeaderView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public InviteUpgradeAdapter(Activity activity, List<InviteRank> list) {
        this.activity = activity;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 如果是item类型, 就创建新的itemView
        RecyclerView.ViewHolder holder;
        // Any type other than TYPE_ITEM gets the footer layout, inflated without a parent, so
        // full-width, wrap-content params are set here by hand.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_rank_upgrade, parent, false);
            holder = new MyHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            // There is no header row, so no offset is needed, and the footer never reaches this
            // branch, which keeps position below list.size().
            final InviteRank invitee = list.get(position);
            ImageUtils.loadImageViewLoding(activity, invitee.getHead_img(), ((MyHolder) holder).rank_head, R.mipmap.app_err_image, R.mipmap.app_err_image);

            ((MyHolder) holder).rank_name.setText(invitee.getNickname());
            ((MyHolder) holder).login_time.setText(invitee.getReg_time());
            ((MyHolder) holder).tv_total_save.setText(invitee.getOrderSum());
            ((MyHolder) holder).tv_me_save.setText(invitee.getCommission());
        }
    }


    @Override
    public int getItemCount() {
        // For example, 10 invitees with the footer on give 11 rows with the footer at position 10;
        // with the footer off the count is just the list size.
        int begin = mShowFooter ? 1 : 0;
        if (list != null) {
            begin += list.size();
        }
        return begin;
    }


    /**
     * Changes only the flag without notifying, so the caller must refresh the adapter for the row
     * count to change.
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
        // 最后一个item设置为footerView
        if (mShowFooter && position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ly;

        private ImageView rank_head;
        private TextView rank_name, login_time, tv_total_save, tv_me_save;

        public MyHolder(View itemView) {
            super(itemView);
            ly = itemView.findViewById(R.id.ly);

            rank_head = itemView.findViewById(R.id.rank_head);
            rank_name = itemView.findViewById(R.id.rank_name);
            login_time = itemView.findViewById(R.id.login_time);
            tv_total_save = itemView.findViewById(R.id.tv_total_save);
            tv_me_save = itemView.findViewById(R.id.tv_me_save);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View view) {
            super(view);
        }
    }

}
