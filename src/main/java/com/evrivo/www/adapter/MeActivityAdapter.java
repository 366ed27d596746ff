/*
 * Binds each activity entry through BaseQuickAdapter's convert: a background image loaded into the
 * card layout, a title, a description and an icon. Tapping the card passes the entry's skip
 * identifier, its view type and a string array of url, name and identifier to
 * Jump2Activity.jumpQuickMethod.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.MeActivity;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;

import java.util.List;

public class MeActivityAdapter extends BaseQuickAdapter<MeActivity, BaseViewHolder> {

    private Activity mActivity;

    public MeActivityAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<MeActivity> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeActivity item) {
        LinearLayout llBg = helper.getView(R.id.ll_bg);
        ImageUtils.loadLayoutBg(mActivity,item.getBj_img(), llBg);
        helper.setText(R.id.tv_activity_title, item.getName());
        helper.setText(R.id.tv_activity_desc, item.getF_name());
        ImageUtils.setImage(mActivity, item.getImg(), (ImageView) helper.getView(R.id.iv_activity));
        // The listener is reattached on every bind, so a recycled card always acts on the entry it
        // currently shows.
        llBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jump2Activity.jumpQuickMethod(mActivity, item.getSkipUIIdentifier(), item.getView_type(),
                        new String[]{item.getUrl(), item.getName(),item.getSkipUIIdentifier()});
            }
        });
    }
}
