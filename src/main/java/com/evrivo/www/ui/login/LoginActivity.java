/*
 * Runs the login screen, which offers phone-and-password login, QQ and WeChat sign-in through
 * UMShareAPI, and Taobao sign-in through AlibcLogin, and shows display data fetched from the
 * server. Each path sends a POST tagged with a flag string, and onAccessComplete uses that flag to
 * choose how to handle the reply: "login_index" for display data, "login" for password login, and
 * "taobao" for every third-party login. When a login reply carries a phone number, the token and
 * account fields are saved with SPUtils, a JPush alias is set through mHandler, and the screen
 * closes. When the phone is empty, LoginPhoneActivity is started with request code 1, and a result
 * code of 2 from it closes this screen too. mServeTermUrl and mIsShortcutShow are the state shared
 * between the network reply and the click handlers.
 */
package com.evrivo.www.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.MainActivity;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.person.LoginPhoneActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.Md5;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener ,OkhttpUtils.OkhttpListener{
    /**
     * Message code that mHandler matches to set the JPush alias; setAlias is the only sender.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private String TAG = "LoginActivity";
    private MQuery mq;
    private EditText edit_phone,password;
    private CheckBox eye_cb;
    public UMShareAPI mShareAPI;
    private ImageView mIvLoginImg;
    private ImageView mIvLoginLogo;
    private ImageView mIvPic;
    private TextView mTvServeTerm;
    /**
     * Records which of the two login panels is showing; it starts false, so the first tap on the
     * arrow shows the shortcut panel and hides the account panel.
     */
    private boolean mIsShortcutShow = false;
    /**
     * Stays null until a "login_index" reply sets it, so tapping the terms link before then passes
     * null to ActivityJump.toWebActivity.
     */
    private String mServeTermUrl;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        mq=new MQuery(this);

        // This instance starts the QQ and WeChat OAuth flows, fetches the profile after
        // authorization, and receives forwarded activity results in onActivityResult.
        mShareAPI = UMShareAPI.get( this );//初始化 SDK
        // 按包名控制一键登录区域的显示
        if (getPackageName().equals("com.evrivo.www")) {
            mq.id(R.id.rl_shortcut_login).visibility(View.GONE);
        } else {
            mq.id(R.id.rl_shortcut_login).visibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        mq.id(R.id.title).text("登录");
        mq.id(R.id.back).clicked(this);
        // The login button starts unclickable, and the two text watchers below switch it on once
        // both fields hold text.
        mq.id(R.id.login_one).clicked(this);mq.id(R.id.login_one).clickable(false);
        mq.id(R.id.qq_login).clicked(this);
        mq.id(R.id.wechat_login).clicked(this);
        mq.id(R.id.taobao_login).clicked(this);
        mq.id(R.id.forget_pass).clicked(this);
        mq.id(R.id.register).clicked(this);
        mq.id(R.id.iv_login_arrow).clicked(this);
        mq.id(R.id.tv_serve_term).clicked(this);
        mq.id(R.id.ll_wechat_login).clicked(this);
        mq.id(R.id.ll_phone_login).clicked(this);

        edit_phone=(EditText)findViewById(R.id.edit_phone);
        password=(EditText)findViewById(R.id.password);
        eye_cb=(CheckBox)findViewById(R.id.eye_cb);
        mIvLoginImg = (ImageView) findViewById(R.id.iv_login_img);
        mIvLoginLogo = (ImageView) findViewById(R.id.iv_login_logo);
        mTvServeTerm = (TextView) findViewById(R.id.tv_serve_term);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mTvServeTerm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvServeTerm.getPaint().setAntiAlias(true);//抗锯齿

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button turns on only when the phone text and the password are both
                // non-empty. For example, phone "1" with an empty password gives the off style.
                // Each watcher checks its own new text against the other field, so either typing
                // order ends in the same state.
                if(s.length()!=0&&mq.id(R.id.password).getText().toString().length()!=0){
                    mq.id(R.id.login_one).background(R.drawable.pink_btn);
                    mq.id(R.id.login_one).clickable(true);
                }else {
                    mq.id(R.id.login_one).background(R.drawable.pink_btn_off);
                    mq.id(R.id.login_one).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This mirrors the phone watcher with the roles swapped; clearing either field
                // switches the button off again.
                if(s.length()!=0&&mq.id(R.id.edit_phone).getText().toString().length()!=0){
                    mq.id(R.id.login_one).background(R.drawable.pink_btn);
                    mq.id(R.id.login_one).clickable(true);
                }else {
                    mq.id(R.id.login_one).background(R.drawable.pink_btn_off);
                    mq.id(R.id.login_one).clickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        eye_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示密码
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the password in both branches.
                    password.setSelection(password.getText().toString().length());
                } else {
                    //隐藏密码
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password.setSelection(password.getText().toString().length());
                }
            }
        });
    }

    @Override
    public void initView() {
        // The display data is requested as soon as the view is set up; its reply arrives in
        // onAccessComplete under the flag "login_index".
        getLoginIndexData();
    }


    /**
     * Handles the first OAuth stage. A successful authorization only asks for the user's profile,
     * which umInfoListener then receives. Errors and cancellations are only logged, so nothing is
     * sent to the server.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            L.i("Authorize succeed");

            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            L.i("Authorize cancel");
        }
    };
    /**
     * Handles the profile reply. Known keys are copied into locals, and any key the platform
     * leaves out stays null and is still put into the request map. If data is null, no login
     * request is sent.
     */
    private UMAuthListener umInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid=null;
            String nickname=null;
            String user_sex=null;
            String province=null;
            String city=null;
            String user_address=null;
            String figureurl_qq_2=null;
            String weixin_screen_name=null;
            String weixin_avatar_hd=null;
            String unionid=null;
            String country=null;
            String access_token=null;//quanxian
            String gender=null;
            String language=null;
            String expires_in=null;//quanxian shijian
            String refresh_token=null;

            if (data != null) {
                Log.d("auth callbacl", "getting data");
                L.i(data.keySet().toString());
                StringBuilder sb = new StringBuilder();
                Set<String> keys = data.keySet();
                // Each key is tested against every name, so one key can fill two locals:
                // "screen_name" sets nickname and weixin_screen_name, "profile_image_url" sets
                // both avatar fields, and "gender" sets user_sex and gender.
                for (String key: keys) {
                    sb.append(key + "=" + data.get(key).toString() + "\r\n");
                    if (key.equals("openid")) {
                        openid=data.get(key).toString();
                    }
                    if (key.equals("screen_name")) {
                        nickname=data.get(key).toString();
                    }
                    if (key.equals("gender")){
                        user_sex=data.get(key).toString();
                    }
                    if (key.equals("city")){
                        city=data.get(key).toString();
                    }
                    if (key.equals("province")){
                        province=data.get(key).toString();
                    }
                    user_address=province +city;
                    if (key.equals("profile_image_url")){
                        figureurl_qq_2=data.get(key).toString();
                    }
                    if (key.equals("profile_image_url")){
                        weixin_avatar_hd=data.get(key).toString();
                    }
                    if (key.equals("screen_name")){
                        weixin_screen_name=data.get(key).toString();
                    }
                    if (key.equals("unionid")){
                        unionid=data.get(key).toString();
                    }
                    if (key.equals("country")){
                        country=data.get(key).toString();
                    }
                    if (key.equals("access_token")){
                        access_token=data.get(key).toString();
                    }
                    if (key.equals("gender")){
                        gender=data.get(key).toString();
                    }
                    if (key.equals("language")){
                        language=data.get(key).toString();
                    }
                    if (key.equals("province")){
                        province=data.get(key).toString();
                    }
                    if (key.equals("expires_in")){
                        expires_in=data.get(key).toString();
                    }
                    if (key.equals("refresh_token")){
                        refresh_token=data.get(key).toString();
                    }
                }
                // The enum's string form is compared with "QQ". Every other platform, including
                // WEIXIN, goes to weixinLogin with the WeChat-shaped fields.
                if (platform.toString().equals("QQ")){
                    QQLodin(openid,nickname,user_sex,user_address,figureurl_qq_2);
                }else{
                    weixinLogin(openid,weixin_screen_name,weixin_avatar_hd,unionid,
                    country,access_token,city,gender,language,province,expires_in,refresh_token);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            L.i("Authorize fail");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            L.i("Authorize cancel");
        }
    };
    @Override
    public void onClick(View v) {
        // Click dispatch for all views registered in initData; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.back://返回
                // When the caller set the isGuide extra, MainActivity is opened before this screen
                // closes; otherwise back only finishes.
                if (getIntent().getBooleanExtra("isGuide", false)) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.register://注册
                Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.qq_login://qq登录
                //授权开始的回调
                mShareAPI.doOauthVerify( this, SHARE_MEDIA.QQ, umAuthListener );
                break;
            case R.id.wechat_login://微信
                // The same WeChat OAuth flow is also started from ll_wechat_login, so both views
                // end in umInfoListener.
                mShareAPI.doOauthVerify( this, SHARE_MEDIA.WEIXIN, umAuthListener );
                break;
            case R.id.taobao_login://淘宝
                login();
                break;
            case R.id.login_one://账号密码登录，没有手机号时跳转到输入
                // Only emptiness is checked, not the format of the number; the button's clickable
                // state already depends on both fields being filled.
                if (TextUtils.isEmpty(mq.id(R.id.edit_phone).getText().toString())) {
                    T.showMessage( this, "请输入正确的手机号！" );
                    return;
                }
                if (mq.id(R.id.password).getText().toString().equals("")) {
                    T.showMessage( this, "请输入密码！" );
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("username", mq.id(R.id.edit_phone).getText().toString());
                // The password is put into the map only after being passed through Md5.MD5; the
                // raw text is never placed in the map.
                map.put("password", Md5.MD5(mq.id(R.id.password).getText().toString()));
                // The reply comes back to onAccessComplete under the flag "login".
                mq.okRequest().setParams(map).setFlag("login").byPost("https://www.app.example/?mod=super&act=appRegister&ctrl=login", this);
                break;
            case R.id.forget_pass://忘记密码
                Intent intentPass = new Intent(this, FindPassActivity.class);
                intentPass.putExtra("pw", "1");//传递忘记密码协议
                startActivity( intentPass );
                break;
            case R.id.ll_wechat_login://微信登录
                mShareAPI.doOauthVerify( this, SHARE_MEDIA.WEIXIN, umAuthListener );
                break;
            case R.id.ll_phone_login://手机登录
                // Phone login replaces this screen: isGuide is always set to true for the next
                // activity, and this one finishes.
                Intent intentPhone = new Intent(this, PhoneLoginActivity.class);
                intentPhone.putExtra("isGuide", true);
                startActivity(intentPhone);
                finish();
                break;

            case R.id.tv_serve_term://服务条款
                ActivityJump.toWebActivity(LoginActivity.this, mServeTermUrl);
                break;
            case R.id.iv_login_arrow://更多登录方式的控制显示
                // The two branches swap the visibility of the account panel and the shortcut panel
                // and switch the arrow image between up and down.
                if (!mIsShortcutShow) {
                    mIsShortcutShow = true;
                    mq.id(R.id.ll_login_info).visibility(View.GONE);
                    mq.id(R.id.rl_shortcut_login).visibility(View.VISIBLE);
                    mq.id(R.id.iv_login_arrow).image(R.mipmap.login_up);
                } else {
                    mIsShortcutShow = false;
                    mq.id(R.id.ll_login_info).visibility(View.VISIBLE);
                    mq.id(R.id.rl_shortcut_login).visibility(View.GONE);
                    mq.id(R.id.iv_login_arrow).image(R.mipmap.login_down);
                }
                break;
        }
    }

    /**
     * 获取登录页展示数据
     */
    private void getLoginIndexData() {
        // The request carries an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams(map).setFlag("login_index").byPost("https://www.app.example/?mod=super&act=appNewRYB&ctrl=login_msg", this);
    }


    /**
     * Three independent if blocks pick the reply by flag; each runs only when NetResult.isSuccess3
     * accepts the result, and any other flag is ignored.
     */
    public void onAccessComplete(boolean isSuccess, String object, IOException e, String flag) {
        if (flag.equals("login_index") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject jsonObject = JSONObject.parseObject(object);
            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
            // The display reply fills the two header images, the description text, the terms URL
            // used by tv_serve_term, and the lower picture.
            ImageUtils.setImage(this, jsonObjectData.getString("login_ryb_img"), mIvLoginImg);
            ImageUtils.setImage(this, jsonObjectData.getString("login_ryb_ico"), mIvLoginLogo);
            mq.id(R.id.tv_login_desc).text(jsonObjectData.getString("login_ryb_str"));
            mServeTermUrl = jsonObjectData.getString("url");
            ImageUtils.setImage(this, jsonObjectData.getString("login_xrhb_img"), mIvPic);
        }

        if (flag.equals("login") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject json = JSONObject.parseObject(object);
            JSONObject j = json.getJSONObject("data");
            // Success is the string "1" in the "success" field; any other value leaves the screen
            // unchanged.
            if (json.getString("success").equals("1")) {
                // An empty phone sends the user to LoginPhoneActivity with the token, and this
                // screen stays open until onActivityResult sees result code 2.
                if (j.getString("phone").equals("")) {
                    Intent intent = new Intent(this, LoginPhoneActivity.class);
                    intent.putExtra("token", j.getString("token"));
                    startActivityForResult(intent, 1);
                } else {
                    // These four preference keys hold the session after a login that has a phone
                    // number.
                    SPUtils.setPrefString(LoginActivity.this, "token", j.getString("token"));
                    SPUtils.setPrefString(LoginActivity.this, "loginname", j.getString("loginname"));
                    SPUtils.setPrefString(LoginActivity.this, "tid", j.getString("tid"));
                    SPUtils.setPrefString(LoginActivity.this, "alipay", j.getString("alipay"));
                    WebView webView=(WebView) findViewById(R.id.webView);
                    // The page load uses Token.getNewToken(), read after the token was stored just
                    // above, and the same call supplies the JPush alias in setAlias.
                    webView.loadUrl("https://www.app.example/?mod=super&act=appset&ctrl=is_app&token=" + Token.getNewToken());
                    setAlias();
                    // Unlike the "taobao" branch, this branch does not check isGuide and does not
                    // open MainActivity before finishing.
                    finish();
                }
            }
        }
        // Every third-party login (QQ, WeChat and Taobao) replies under this flag. This branch
        // treats a null phone the same as an empty one, and it opens MainActivity when isGuide was
        // set.
        if (flag.equals("taobao") && NetResult.isSuccess3(this, isSuccess, object, e)) {
            JSONObject json = JSONObject.parseObject(object);
            JSONObject j = json.getJSONObject("data");
            if (json.getString("success").equals("1")) {
                // The phone counts as present only when it is non-null and not empty; otherwise
                // the user is sent on to bind a phone number.
                if (j.getString("phone") != null&&!j.getString("phone").equals("")) {
                    SPUtils.setPrefString(LoginActivity.this, "token", j.getString("token"));
                    SPUtils.setPrefString(LoginActivity.this, "loginname", j.getString("loginname"));
                    SPUtils.setPrefString(LoginActivity.this, "tid", j.getString("tid"));
                    SPUtils.setPrefString(LoginActivity.this, "alipay", j.getString("alipay"));
                    WebView webView=(WebView) findViewById(R.id.webView);
                    webView.loadUrl("https://www.app.example/?mod=super&act=appset&ctrl=is_app&token=" + Token.getNewToken());
                    setAlias();
                    if (getIntent().getBooleanExtra("isGuide", false)) {
                        startActivity( new Intent( this, MainActivity.class ) );
                    }
                    finish();
                } else {
                    Intent intent = new Intent( this, LoginPhoneActivity.class );
                    intent.putExtra( "token", j.getString( "token" ) );
                    startActivityForResult( intent, 1 );
                }

            }
        }
    }

    /**
     * Sends the WeChat profile with type "3" to the shared third-party login endpoint. Fields
     * missing from the profile are sent as null values.
     */
    private void weixinLogin(String weixinid, String weixin_screen_name, String weixin_avatar_hd,
                             String unionid, String country, String access_token, String city, String gender,
                             String language, String province, String expires_in, String refresh_token) {
        HashMap<String, String> map = new HashMap<>();
        map.put( "type", "3" );
        map.put( "weixinid", weixinid );
        map.put( "weixin_screen_name", weixin_screen_name );
        map.put( "weixin_avatar_hd", weixin_avatar_hd );
        map.put( "unionid", unionid );
        map.put( "country", country );
        map.put( "access_token", access_token );
        map.put( "city", city );
        map.put( "gender", gender );
        map.put( "language", language );
        map.put( "province", province );
        map.put( "expires_in", expires_in );
        map.put( "refresh_token", refresh_token );
        mq.okRequest().setParams( map ).setFlag( "taobao" ).byPost( "https://www.app.example/?mod=super&act=appRegister&ctrl=threelogin", this );
    }

    /**
     * Sends the QQ profile with type "1" to the same endpoint. The reply also uses the "taobao"
     * flag.
     */
    private void QQLodin(String openid, String nickname, String user_sex, String user_address, String figureurl_qq_2) {
        HashMap<String, String> map = new HashMap<>();
        map.put( "type", "1" );
        map.put( "openid", openid );
        map.put( "nickname", nickname );
        map.put( "user_sex", user_sex );
        map.put( "user_address", user_address );
        map.put( "figureurl_qq_2", figureurl_qq_2 );
        mq.okRequest().setParams( map ).setFlag( "taobao" ).byPost( "https://www.app.example/?mod=super&act=appRegister&ctrl=threelogin", this );

    }

    /**
     * 淘宝授权登陆
     * @param taobaoid
     * @param nickname
     * @param taobao_avatar_hd
     */
    private void getTaobaoLogin(String taobaoid,String nickname,String taobao_avatar_hd) {
        // Sends the Taobao session with type "2"; the session fields come from the AlibcLogin
        // callback in login.
        HashMap<String, String> map = new HashMap<>();
        map.put( "type", "2" );
        map.put( "taobaoid", taobaoid );
        map.put( "user_nick_name_taobao", nickname );
        map.put( "taobao_avatar_hd", taobao_avatar_hd );
        mq.okRequest().setParams( map ).setFlag( "taobao" ).byPost( "https://www.app.example/?mod=super&act=appRegister&ctrl=threelogin", this );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Request code 1 is the phone-binding screen, and result code 2 from it closes this screen
        // as well. Results are still forwarded to UMShareAPI and CallbackContext after that, so
        // the QQ, WeChat and Taobao flows get their results.
        if (requestCode == 1 && resultCode == 2) {
            finish();
        }
        mShareAPI.onActivityResult( requestCode, resultCode, data );

        //淘宝 注册登录成功的回调
        CallbackContext.onActivityResult( requestCode, resultCode, data );
    }

    /*
    淘宝授权登陆
    */
    public  void login(){
        // A successful sign-in reads openId, nick and avatarUrl from the AlibcLogin session and
        // posts them through getTaobaoLogin; a failure is only logged.
        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult) {

                Log.i(TAG,"登录成功");
                getTaobaoLogin(alibcLogin.getSession().openId,alibcLogin.getSession().nick,alibcLogin.getSession().avatarUrl);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(TAG,"登录失败");
            }
        });
    }

    /**
     * 设置标签和别名JPush
     */

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Result code 0 and result code 6002 are logged; every other code is ignored without
            // action.
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    L.i( logs );
                    break;

                case 6002:
                    logs = "failed";
                    L.i( logs );
                    break;

                default:
                    break;
            }
        }

    };
    /**
     * This Handler is created with no Looper argument, so it binds to the thread that constructs
     * the activity. It handles MSG_SET_ALIAS by passing msg.obj as the alias, with null tags, to
     * JPushInterface.setAliasAndTags.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage( msg );
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags( LoginActivity.this, (String) msg.obj, null, mAliasCallback );
                    break;
            }
        }
    };
    /**
     * The alias is the token stored at login, and it is sent as a message so that the JPush call
     * runs in mHandler.handleMessage.
     */
    private void setAlias() {
        String alias = Token.getNewToken();
        mHandler.sendMessage( mHandler.obtainMessage( MSG_SET_ALIAS, alias ) );
    }

    @Override
    public void onBackPressed() {
        // Back follows the same isGuide rule as the back button; finish is called again after
        // super.onBackPressed.
        super.onBackPressed();
        if (getIntent().getBooleanExtra("isGuide", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

}
