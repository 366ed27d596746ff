/*
 * Service menu with three entries. The phone label is filled in initView from
 * AppNameUtis.getServicePhone. The online entry is handed to ActivityJump.toService, the phone
 * entry opens the dialer, and the feedback entry opens FeedBackListActivity.
 */
package com.evrivo.www.ui.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.AppNameUtis;

/**
 * 客服中心: online service (where the kf_type setting says), the service phone, and feedback.
 */
public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_service);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("客服中心");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_online_service).clicked(this);
        mq.id(R.id.tv_service_phone).clicked(this);
        mq.id(R.id.tv_feedback).clicked(this);
    }

    @Override
    public void initView() {
        // With no number set, the label shows only "客服电话：".
        mq.id(R.id.tv_service_phone).text("客服电话：" + AppNameUtis.getServicePhone(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_online_service:
                ActivityJump.toService(this);
                break;
            case R.id.tv_service_phone:
                // The number is read again on each tap; when it is empty, the tap does nothing.
                if (!AppNameUtis.getServicePhone(this).equals("")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + AppNameUtis.getServicePhone(this))));
                }
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(this, FeedBackListActivity.class));
                break;
        }
    }
}
