/*
 * Lays out the fans list as a header, then fan rows, then an optional load-more footer. Adapter
 * position 0 is the supplied header view, positions 1..n show list index position−1, and position
 * n+1 is the footer. getItemCount counts the header always and the footer only while mShowFooter
 * is set. onCreateViewHolder picks the layout by view type, and onBindViewHolder fills only fan
 * rows.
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
import com.evrivo.www.enty.PartnerMeTeamList;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 我的粉丝: 顶部headview，粉丝列表从position 1开始，最后是加载更多的footview
 */
public class PartnerMeTeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部footview
    public static final int TYPE_HEADER = 2;  //顶部headview
    private View mHeaderView;
    private boolean mShowFooter = true;   //显示底部
    private Activity activity;
    private List<PartnerMeTeamList> list;

    public PartnerMeTeamListAdapter(Activity activity, List<PartnerMeTeamList> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * onCreateViewHolder wraps whatever mHeaderView holds when the header row is first created, so
     * this must be called before the list first lays out.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_partner_me_team_list, parent, false);
            return new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses FooterViewHolder as a plain holder for the given view; nothing is
            // bound to it.
            return new FooterViewHolder(mHeaderView);
        } else {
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
            // Shifted by one for the header, so adapter position 1 shows list.get(0).
            PartnerMeTeamList fan = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, fan.getHead_img(), ((MyHolder) holder).head_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).nickname.setText(fan.getNickname());
            ((MyHolder) holder).time.setText("注册时间：" + fan.getReg_time());
            ((MyHolder) holder).commission.setText("贡献佣金：¥" + fan.getCommission());
        }
    }

    @Override
    public int getItemCount() {
        // 2 counts the header plus the footer, 1 the header alone. For example, 10 fans with the
        // footer shown give 12 rows; a null list gives just the header and footer rows.
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    /**
     * Only stores the flag and notifies nothing, so the row count changes on the list's next
     * refresh.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == list.size() + 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView head_img;
        private TextView nickname;
        private TextView time;
        private TextView commission;

        public MyHolder(View itemView) {
            super(itemView);
            head_img = (ImageView) itemView.findViewById(R.id.head_img);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            time = (TextView) itemView.findViewById(R.id.time);
            commission = (TextView) itemView.findViewById(R.id.commission);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
