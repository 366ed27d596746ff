/*
 * Binds each shortcut entry with its icon and name through BaseQuickAdapter's convert. A tap
 * checks Token.isLogin first. Logged-in users go through Jump2Activity.jumpQuickMethod with the
 * entry's identifier, its view type and an array of url, name and identifier. Users who are not
 * logged in are sent to LoginActivity instead.
 */
package com.evrivo.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.enty.MeFastTrack;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;
import com.evrivo.www.utils.Token;

import java.util.List;

public class MeFastTrackAdapter extends BaseQuickAdapter<MeFastTrack, BaseViewHolder> {

    private Activity mActivity;

    public MeFastTrackAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<MeFastTrack> data) {
        super(layoutResId, data);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeFastTrack item) {
        LinearLayout llMeFastTrack = helper.getView(R.id.ll_me_fast_track);
        ImageUtils.setImage(mActivity, item.getImg(), (ImageView) helper.getView(R.id.iv_me_fast_track));
        helper.setText(R.id.tv_me_fast_track, item.getName());
        llMeFastTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked when the tap happens rather than at bind time, so a login
                // completed after the list was shown takes effect without rebinding.
                if (Token.isLogin()) {
                    Jump2Activity.jumpQuickMethod(mActivity, item.getSkipUIIdentifier(), item.getView_type(),
                            new String[]{item.getUrl(), item.getName(), item.getSkipUIIdentifier()});
                } else {
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                }
            }
        });
    }
}
