/*
 * Shows the user's promotion center: profile, invite code, invited count, total commission and
 * earnings. It also links to the income, team, QR code, order, commission detail and
 * invite-upgrade screens. initView sends two independent requests, "get" for the profile and
 * "get_money" for earnings. onAccessComplete routes each reply by flag to its own views, so the
 * replies can arrive in either order. The title depends on the running package name.
 */
package com.evrivo.www.distrube;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseRedActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.invite.InviteUpgradeActivity;
import com.evrivo.www.utils.AppUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.widget.StatusBarUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.HashMap;

/**
 * 佣金中心
 *
 */
public class DistributionActivity extends BaseRedActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private LinearLayout ly;
    private MQuery mq;
    private ImageView img;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distribution);
        // Tints the status bar with the screen's pink color right after the layout is set.
        StatusBarUtil.setStatusBarColor(this,R.color.invite_pink);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        // One package name gets "推广中心" as its title; every other build gets "邀请记录".
        if (AppUtil.getPackName().equals("com.xyshuo.www")) {
            mq.id(R.id.title).text("推广中心");
        } else {
            mq.id(R.id.title).text("邀请记录");
        }
        mq.id(R.id.shouyi).clicked(this);
        mq.id(R.id.team).clicked(this);
        mq.id(R.id.order).clicked(this);
        mq.id(R.id.qr_code).clicked(this);
        mq.id(R.id.detail).clicked(this);
        mq.id(R.id.withdraw).clicked(this);
        mq.id(R.id.rv_my_friends).clicked(this);
        // Target for the head image loaded from the "get" reply.
        img= (ImageView) findViewById(R.id.img);
    }

    @Override
    public void initView() {
        getData();
        getMoneyData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Both requests send an empty parameter map; only the URL and the flag differ.
        mq.okRequest().setParams2(map).setFlag("get").byPost("https://www.mall.example/?act=fxapi&ctrl=fxzx", this);
    }

    private void getMoneyData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("get_money").byPost("https://www.mall.example/?act=fxapi&ctrl=sytj", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            case R.id.detail:
                startActivity(new Intent(this, MyCommissionActivity.class));
                break;
            // The withdraw and shouyi entries both open IncomeActivity.
            case R.id.withdraw:
                startActivity(new Intent(this, IncomeActivity.class));
                break;
            case R.id.team:
                startActivity(new Intent(this, TeamActivity.class));
                break;
            case R.id.qr_code:
                startActivity(new Intent(this, QRCodeActivity.class));
                break;

            case R.id.order:
                startActivity(new Intent(this, DistrubuteOrderActivity.class));
                break;
            case R.id.shouyi:
                startActivity(new Intent(this, IncomeActivity.class));
                break;
            case R.id.rv_my_friends:
                startActivity(new Intent(this, InviteUpgradeActivity.class));
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // A reply with no data object makes getJSONObject return null, and the getString calls
        // then throw out of this callback, since no catch wraps it.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                // The invite code follows a fixed label, and the invite line is fixed text rather
                // than reply data.
                mq.id(R.id.invite_code).text("我的邀请码："+data.getString("tid"));
                mq.id(R.id.invite_word).text("快点加入一起推广赚钱吧！");
                mq.id(R.id.tj_num).text(data.getString("tjnum"));
                ImageUtils.loadImageViewLoding(this,data.getString("head_img"),img,R.mipmap.app_err_image,R.mipmap.app_err_image);
                mq.id(R.id.time).text("加入时间:" + data.getString("time"));
                mq.id(R.id.yongjin).text(data.getString("lj_commission"));
            }
        }

        if (flag.equals("get_money")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                // The raw reply body is logged before parsing.
                Logger.wtf(object);
                JSONObject  data=JSONObject.parseObject(object).getJSONObject("data");
                // Only the money0 field of the earnings data is shown.
                mq.id(R.id.money).text(data.getString("money0"));
            }
        }
    }

}
