/*
 * Start screen. initData marks whether this is the first run and sends two requests: "pic" for the
 * splash image and "set" for the app settings. initView schedules the move to MainActivity after
 * SHOW_TIME. The move does not wait for either reply. Settings are stored as string preferences so
 * that later screens can read them.
 */
package com.evrivo.www.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.MainActivity;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;

/**
 * 启动页：显示启动图，取回应用设置并存入偏好，然后进入首页
 */
public class SplashActivity extends BaseActivity implements OkhttpUtils.OkhttpListener {

    /** True on the first start after installation (the home page then shows its new-user pop-up). */
    public static boolean isFirstIn;

    /**
     * Delay in milliseconds before MainActivity opens.
     */
    private static final long SHOW_TIME = 2000;

    private MQuery mq;
    /**
     * The Handler is created with the activity on the main thread, so toMain runs on the main
     * thread.
     */
    private final Handler handler = new Handler();
    private final Runnable toMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            // The splash finishes so that back from the home page does not return to it.
            finish();
        }
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // An empty stored value means the key has never been written. Writing "0" next makes later
        // starts false, and the static field keeps the result for the rest of the process.
        isFirstIn = SPUtils.getPrefString(this, "isFirstIn", "").equals("");
        SPUtils.setPrefString(this, "isFirstIn", "0");
        mq.okRequest().setParams(new HashMap<String, String>()).setFlag("pic").byPost(Urls.advertise, this);
        mq.okRequest().setParams(new HashMap<String, String>()).setFlag("set").byPost(Urls.BASESETTING, this);
    }

    @Override
    public void initView() {
        handler.postDelayed(toMain, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable stops a splash closed early from still opening
        // MainActivity.
        handler.removeCallbacks(toMain);
        super.onDestroy();
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (flag.equals("pic")) {
            // The "pic" reply's data.img is loaded into the splash image.
            mq.id(R.id.img).image(data.getString("img"));
        } else if (flag.equals("set")) {
            // Every key in the settings data is written under the same name with getString, so
            // numbers are stored as text, and any key already stored with that name is
            // overwritten.
            for (String key : data.keySet()) {
                SPUtils.setPrefString(this, key, data.getString(key));
            }
        }
    }
}
