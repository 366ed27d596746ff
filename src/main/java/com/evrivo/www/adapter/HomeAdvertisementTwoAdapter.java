/*
 * Binds each HomeAdvertisement to a title image from getImg, a main image from getImg2 and a
 * description text. A click on the row goes to Jump2Activity.jumpQuickMethod with the skip
 * identifier, view type and a four-element array of url, name, skip identifier and gnType.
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
import com.evrivo.www.enty.HomeAdvertisement;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;

import java.util.List;

public class HomeAdvertisementTwoAdapter extends BaseQuickAdapter<HomeAdvertisement, BaseViewHolder> {
    private Activity mActivity;

    /**
     * The layout must provide iv_title, iv_advertisement, tv_describe and ll_advertisement, since
     * convert looks each up by id.
     */
    public HomeAdvertisementTwoAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<HomeAdvertisement> data) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeAdvertisement item) {
        ImageUtils.setImage(mActivity, item.getImg(), (ImageView) helper.getView(R.id.iv_title));
        ImageUtils.setImage(mActivity, item.getImg2(), (ImageView) helper.getView(R.id.iv_advertisement));
        helper.setText(R.id.tv_describe, item.getDescription());
        // setOnClickListener replaces any listener left from a previous bind, so a recycled row
        // passes the values of the item it now shows.
        helper.getView(R.id.ll_advertisement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump2Activity.jumpQuickMethod(mActivity, item.getSkipUIIdentifier(), item.getView_type(), new String[]{
                        item.getUrl(), item.getName(), item.getSkipUIIdentifier(), item.getGnType()});
            }
        });
    }
}
