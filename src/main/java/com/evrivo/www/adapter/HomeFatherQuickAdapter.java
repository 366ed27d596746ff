/*
 * Binds each quick-entry item's title and image into a row through the base quick adapter, and
 * reports row clicks to an IHomeQuickListener. On a click, the row's title is greyed and the
 * listener gets the item's new_type, the row's current adapter position and the title view. The
 * listener is read from the field when the click happens, so a listener set later through the
 * setter also serves rows that are already bound.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.HomeFatherQuick;
import com.evrivo.www.inter.IHomeQuickListener;
import com.evrivo.www.utils.ImageUtils;

import java.util.List;

/**
 * 说明:首页top 几个带图片的textview
 */

public class HomeFatherQuickAdapter extends BaseQuickAdapter<HomeFatherQuick, BaseViewHolder> {
    /**
     * Keeps the same list reference that is passed to the base adapter.
     */
    private List<HomeFatherQuick> mHomeFatherQuickList;
    private IHomeQuickListener mHomeQuickListener;
    private Activity mActivity;
    public HomeFatherQuickAdapter(Activity activity,@LayoutRes int layoutResId, @Nullable List<HomeFatherQuick> data,IHomeQuickListener homeQuickListener) {
        super(layoutResId, data);
        mHomeFatherQuickList = data;
        mActivity = activity;
        mHomeQuickListener = homeQuickListener;
    }
    public void setHomeQuickListener(IHomeQuickListener homeQuickListener){
        mHomeQuickListener = homeQuickListener;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final HomeFatherQuick item) {
        LinearLayout llFatherQuick = helper.getView(R.id.ll_father_quick);
        final TextView tvTitle = helper.getView(R.id.tv_title);
        helper.setText(R.id.tv_title,item.getTitle());
        // The image URL is loaded into the row's image view through ImageUtils, using the activity
        // as context.
        ImageUtils.setImage(mActivity,item.getImg(), (ImageView) helper.getView(R.id.iv_img));
        llFatherQuick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title turns grey before the callback, so the listener gets a view whose
                // colour has already changed.
                tvTitle.setTextColor(mActivity.getResources().getColor(R.color.gray1));
                // The position is read when the click happens, not when the row is bound, so it
                // follows later inserts or removals.
                mHomeQuickListener.onFatherQuickClick(item.getNew_type(),helper.getAdapterPosition(),tvTitle);
            }
        });
    }
}
