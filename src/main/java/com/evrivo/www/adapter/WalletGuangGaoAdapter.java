/*
 * Drives a RecyclerView whose positions are laid out as a header view at 0, one ad row per list
 * entry from 1 to list.size(), and, while mShowFooter is true, a load-more footer at list.size() +
 * 1. getItemViewType maps a position to one of these three types, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder fills only ad rows, offsetting the position by one to skip
 * the header. Tapping an ad opens its URL through ActivityJump.toWebActivity. The header holder
 * wraps whatever mHeaderView holds when position 0 is first created, so setHeaderView supplies it.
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
import com.evrivo.www.enty.WalletGuangGao;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 钱袋的广告列表: 顶部headview，广告从position 1开始，最后是加载更多的footview；点击打开广告的链接
 */
public class WalletGuangGaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;  //底部footview
    public static final int TYPE_HEADER = 2;  //顶部headview
    private View mHeaderView;
    private boolean mShowFooter = true;   //显示底部
    private Activity activity;
    private List<WalletGuangGao> list;

    public WalletGuangGaoAdapter(Activity activity, List<WalletGuangGao> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Stores the header and reports position 0 as inserted, so the rows below shift down by one.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_wallet_guanggao, parent, false);
            return new MyHolder(itemView);
        } else if (viewType == TYPE_HEADER) {
            // The header reuses FooterViewHolder as a plain wrapper because it has no fields to
            // bind.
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
            // Ad rows start at position 1, so position 1 binds list entry 0.
            final WalletGuangGao guangGao = list.get(position - 1);
            ImageUtils.loadImageViewLoding(activity, guangGao.getImg(), ((MyHolder) holder).img, R.mipmap.app_err_image, R.mipmap.app_err_image);
            ((MyHolder) holder).title.setText(guangGao.getTitle());
            ((MyHolder) holder).str.setText(guangGao.getStr());
            // The listener is replaced on every bind, so a recycled row opens the URL of the ad it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJump.toWebActivity(activity, guangGao.getUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One slot for the header, plus one for the footer when it is shown: 5 ads give 7
        // positions with the footer and 6 without it.
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            return begin + list.size();
        }
        return begin;
    }

    /**
     * Only changes the flag that getItemCount reads; no change notification is sent from here.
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
        private ImageView img;
        private TextView title;
        private TextView str;

        public MyHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            str = (TextView) itemView.findViewById(R.id.str);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
}
