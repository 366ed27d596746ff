/*
 * Settings screen that checks for a newer app version, clears caches and logs the user out. On
 * open it sends the installed versionCode with flag "check" and only updates the label. Tapping
 * the update row sends the same request with flag "update", and that reply opens a popup listing
 * the changes with a link. Both popups share the popWindow, ok and cancel fields and dim the
 * activity window to 0.7 alpha until dismissed. Cache clearing runs on a worker thread and reports
 * back to the main thread through cleancachehandler.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evrivo.www.R;
import com.evrivo.www.adapter.UpdateAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.Update;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.utils.DataCleanManager;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private PopupWindow popWindow;
    private Button ok;
    private ImageView close;
    private Button cancel;
    private List<Update> list;
    private UpdateAdapter adapter;
    private TextView title;
    private ListView update_list;
    /**
     * Created on the main thread, so handleMessage runs there and can show a toast; what == 2 is
     * the only code the worker sends and the only one handled.
     */
    Handler cleancachehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                T.showMessage(SettingActivity.this, "缓存已清空");
            }
        }
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("设置");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rl_clear).clicked(this);
        mq.id(R.id.rl_update).clicked(this);
        mq.id(R.id.login_out).clicked(this);
        // Logout is hidden when the stored token is empty.
        if (Token.getNewToken().equals("")) {
            mq.id(R.id.login_out).visibility(View.GONE);
        }
        // Sends the version check right away so the update row shows the server's answer without a
        // tap.
        Check();

    }

    @Override
    public void initView() {

    }

    private void Check() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Reads the installed package's own info; its versionCode is what gets sent to the
            // server.
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int version = packInfo.versionCode;
        // Sent as a string because the request params map holds only strings.
        checkversion(version + "");
    }

    private void checkversion(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        // Flag "check" only changes the update label, while "update" in version() drives the
        // popup.
        mq.okRequest().setParams(map).setFlag("check").byPost("https://www.shopapi.example/?mod=super&act=appset&ctrl=checkVersion", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_update:
                // Reads the versionCode the same way Check() does, then asks again under the
                // "update" flag.
                PackageManager packageManager = this.getPackageManager();
                PackageInfo packInfo = null;
                try {
                    packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                int version = packInfo.versionCode;
                version(version + "");
                break;
            case R.id.rl_clear:
                ShowPop();
                break;
            case R.id.login_out:
                // Starts the AlibcLogin logout, opens the login screen, clears the saved token,
                // loads a server URL in this layout's WebView with the current token, then closes
                // settings.
                logout();
                startActivity(new Intent(this, LoginActivity.class));
                SPUtils.setPrefString(this, "token", "");
                WebView webView = (WebView) findViewById(R.id.webView);
                webView.loadUrl("https://www.shopapi.example/?mod=super&act=appset&ctrl=is_app&token=" + Token.getNewToken());
                finish();
                break;
        }
    }

    private void version(String version) {
        HashMap<String, String> map = new HashMap<>();
        map.put("version", version);
        mq.okRequest().setParams(map).setFlag("update").byPost("https://www.shopapi.example/?mod=super&act=appset&ctrl=checkVersion", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Wrapped so that a reply missing "data" or "is_new" is printed instead of crashing the
        // screen.
        try {
            if (flag.equals("update")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                    // An "is_new" of "1" means a newer version exists; "con" holds the change
                    // entries shown in the popup and "url" is the link the OK button opens.
                    if (data.getString("is_new").equals("1")) {
                        JSONArray jsarr = data.getJSONArray("con");
                        list = JSON.parseArray(jsarr.toJSONString(), Update.class);
                        adapter = new UpdateAdapter(list, this);
                        ShowUpdate(data.getString("url"));

                    } else {
                        Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                }

            }
            if (flag.equals("check")) {
                if (NetResult.isSuccess3(this, success, object, error)) {
                    JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                    // Same reply shape as the update branch, but this only updates the row's text
                    // and reveals update_tv2.
                    if (data.getString("is_new").equals("1")) {
                        mq.id(R.id.update_tv).text("有新版本可用");
                        mq.id(R.id.update_tv2).visibility(View.VISIBLE);

                    } else {
                        mq.id(R.id.update_tv).text("已是最新版本");
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void ShowUpdate(final String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_update, null);
        // Full width and content height; focusable so the back key and outside taps reach the
        // popup.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        cancel = (Button) view.findViewById(R.id.cancel);
        ok = (Button) view.findViewById(R.id.ok);
        title = (TextView) view.findViewById(R.id.pop_title);
        update_list = (ListView) view.findViewById(R.id.update_list);
        title.setText("发现新版本，是否立即更新？");
        TextPaint tp = title.getPaint();
        tp.setFakeBoldText(true);
        // The adapter was built from the "con" entries just before this method was called.
        update_list.setAdapter(adapter);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Hands the link to whatever app handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Dims the activity behind the popup; the dismiss listener restores alpha 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        // Returning false leaves every touch to normal popup handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Gives the popup a background, which older platform versions need before an outside touch
        // dismisses it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered over pop_main in the activity layout.
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);

    }

    private void ShowPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        cancel = (Button) view.findViewById(R.id.cancel);
        close = (ImageView) view.findViewById(R.id.close);
        ok = (Button) view.findViewById(R.id.ok);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup first, then starts the cleanup in the background.
                popWindow.dismiss();
                clean();
            }
        });

        // With bgAlpha fixed at 0.7, the branch that adds FLAG_DIM_BEHIND is the one taken.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation((View) findViewById(R.id.pop_main), Gravity.CENTER, 0, 0);
    }

    private void clean() {
        // Disk and file clearing block, so it runs off the main thread; the toast is posted back
        // through the handler after all four steps finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide requires clearDiskCache to be called off the main thread.
                Glide.get(SettingActivity.this).clearDiskCache();
                DataCleanManager.cleanInternalCache(SettingActivity.this);
                DataCleanManager.cleanFiles(SettingActivity.this);
                DataCleanManager.cleanExternalCache(SettingActivity.this);
                Message message = new Message();
                message.what = 2;
                cleancachehandler.sendMessage(message);
            }
        }).start();
    }


    /**
     * Ends the AlibcLogin session asynchronously; the caller continues without waiting for either
     * callback.
     */
    public void logout() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {


            }

            @Override
            public void onFailure(int i, String s) {


            }
        });
    }
}
