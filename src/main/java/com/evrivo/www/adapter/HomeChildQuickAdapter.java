/*
 * Shows each HomeChildQuick as a name and an image, and sends a click on the image to
 * Jump2Activity.jumpQuickMethod with the skip identifier, view type and a three-element array of
 * url, name and skip identifier. Unlike the home advertisement adapters, it passes no gnType, and
 * only the image, not the row, takes clicks.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.HomeChildQuick;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;

import java.util.List;

public class HomeChildQuickAdapter extends BaseQuickAdapter<HomeChildQuick, BaseViewHolder> {
    private Activity mActivity;

    /**
     * The layout must contain tv_title and iv_img, since convert looks both up by id.
     */
    public HomeChildQuickAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<HomeChildQuick> data) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeChildQuick item) {
        helper.setText(R.id.tv_title, item.getName());
        ImageUtils.setImage(mActivity, item.getImg(), (ImageView) helper.getView(R.id.iv_img));
        // Each bind replaces the image's earlier listener, so a recycled row passes the current
        // item's values.
        helper.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump2Activity.jumpQuickMethod(mActivity, item.getSkipUIIdentifier(), item.getView_type(), new String[]{
                        item.getUrl(), item.getName(), item.getSkipUIIdentifier()});
            }
        });
    }
}
