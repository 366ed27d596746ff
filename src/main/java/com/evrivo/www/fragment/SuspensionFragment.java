/*
 * Turns a tap on the floating icon into an order sync. Once the user is signed in to both the app
 * and the Alibaba trade SDK, a hidden WebView opens the Taobao bought-items page. A WebViewClient
 * then runs a script on page finish that hands document.body.innerHTML to the JavaScript bridge,
 * and the bridge posts that HTML with the app token to the server. The flag on marks a sync in
 * progress and gates repeat taps and result toasts. An 8-second CountDownTimer and the server
 * answer both stop the spinner, and a Handler message 2 seconds later restores the idle icon.
 */
package com.evrivo.www.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.permission.ToastUtils;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.L;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;

/**
 * @Describe 淘宝一键同步订单到服务器
 */
public class SuspensionFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private PopupWindow popWindow;
    private MQuery mq;
    /**
     * True from a tap that starts a sync until the timer finishes or the delayed Handler message
     * runs; while true, further taps do nothing and result toasts may show.
     */
    private boolean on = false;

    /**
     * Every message, whatever its what, resets the idle look: it clears on, restores the off icon
     * and hides the status text. Both a buy answer and the timer's onFinish post it with a 2000 ms
     * delay.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            on = false;
            mq.id(R.id.iv_suspension).image(R.mipmap.float_off);
            mq.id(R.id.toast).visibility(View.GONE);
        }
    };

    private ImageView image;
    private View view;
    /**
     * Hidden WebView that loads the order page and carries the JavaScript bridge named handler.
     */
    private WebView mainWebgone;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_suspension, null);
        return view;
    }

    @Override
    public void initData() {
        // MQuery wraps the inflated root, so every mq.id(...) below looks up ids inside this
        // layout.
        mq = new MQuery(view);
        mq.id(R.id.iv_suspension).clicked(this);
        image = (ImageView) view.findViewById(R.id.iv_suspension);
        mainWebgone = (WebView) view.findViewById(R.id.main_web_gone);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from touching views and showing toasts after the fragment
        // is gone.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_suspension:
                // Taps during a sync fall through. Otherwise there are three cases: no app token
                // opens the app login; app and SDK both signed in starts the sync; app only shows
                // the SDK login, after which the user must tap again to sync.
                if (!on) {
                    if (!Token.isLogin()) {
                        ActivityJump.toLogin(getActivity());
                    } else {
                        if (AlibcLogin.getInstance().isLogin()) {
                            startAnimation();
                            mq.id(R.id.iv_suspension).image(R.mipmap.float_on);
                            on = true;
                            getData();
                            // Starts the 8-second limit; if it runs out while on is still true,
                            // onFinish ends the sync itself.
                            timer.start();
                        } else {
                            AlibcLogin alibcLogin = AlibcLogin.getInstance();
                            alibcLogin.showLogin(new AlibcLoginCallback() {
                                @Override
                                public void onSuccess(int i) {
                                    ToastUtils.showShortToast("授权成功");
                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取淘宝订单的网页内容
     */
    private void getData() {
        // Needs a non-empty app token and an SDK login. JavaScript must be enabled for the
        // injected script to run, and the bridge object becomes window.handler for page script.
        if (!Token.getToken(getContext()).equals("")) {
            if (AlibcLogin.getInstance().isLogin()) {
                mq.id(R.id.toast).visibility(View.VISIBLE);
                mainWebgone.getSettings().setJavaScriptEnabled(true);  //设置WebView运行JS脚本
                mainWebgone.getSettings().setDomStorageEnabled(true);   //设置适应Html5的一些方法
                mainWebgone.loadUrl("https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530");
                // This client injects the read-out script once the page finishes; without it the
                // bridge's show is never called.
                mainWebgone.setWebViewClient(new MyWebClient());
                mainWebgone.addJavascriptInterface(new Handler(), "handler");
            } else {
                login();
            }
        }
    }

    /**
     * Shows the SDK login and, on success, repeats the token and login checks, then loads the
     * order page with the same client and bridge and also opens it through AlibcTrade.show in H5
     * mode. If the SDK still reports no login, the login is shown again.
     */
    private void login() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i) {
                if (!Token.getToken(getContext()).equals("")) {
                    if (AlibcLogin.getInstance().isLogin()) {
                        startAnimation();
                        // 加载页面
                        mainWebgone.loadUrl("https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530");
                        mainWebgone.setWebViewClient(new MyWebClient());
                        //回调
                        mainWebgone.addJavascriptInterface(new Handler(), "handler");
                        //--------淘宝打开
                        AlibcTrade.show(getActivity(), mainWebgone, new MyWebClient(), null, new AlibcPage("https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530"),
                                new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                        //交易成功回调
                                        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                                            //加购成功

                                        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                                            ////支付成功
                                            L.i("" + tradeResult.payResult.paySuccessOrders + tradeResult.payResult.payFailedOrders);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        //交易失败回调
                                        L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                    }
                                });

                        // Replaces the client with an inline one that injects the same read-out
                        // script on page finish.
                        mainWebgone.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                //对HTMl进行加载，紧接着调用*show方法*，获得页面的返回值
                                view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
                                super.onPageFinished(view, url);
                            }
                        });
                    } else {
                        login();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    private void showPop(int i) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_suspension, null);
        popWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        float bgAlpha = 1f;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popWindow.showAsDropDown(view, Gravity.RIGHT, 300, 300);
        }
    }

    /**
     * 旋转动画
     */
    private void startAnimation() {
        // Shows the status text and spins the icon endlessly, one full turn every 250 ms around
        // its centre, with no slowdown between turns; it stops only when clearAnimation is called
        // by the server answer or the timer.
        mq.id(R.id.toast).text("正在同步订单");
        mq.id(R.id.toast).visibility(View.VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();//不停顿
        rotate.setInterpolator(lin);
        rotate.setDuration(250);//设置动画持续时间
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotate.setFillAfter(false);//动画执行完后是否停留在执行完的状态
        rotate.setStartOffset(0);//执行前的等待时间
        image.setAnimation(rotate);
    }

    /**
     * 发送淘宝订单到后台
     */
    public void sendOrderOne(String token, String html) {
        // The page HTML goes in code and the token in token; the flag buy routes the answer to the
        // matching branch of onAccessComplete.
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("code", html);
        mq.okRequest().setFlag("buy").setParams(map).byPost("https://www.orders.example/?mod=appapi&act=jsorder&ctrl=html", this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to the auth SDK's CallbackContext.
        CallbackContext.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException error, String requestFlag) {
        if (requestFlag.equals("buy")) {
            // Queued for every buy answer, failed or not, so the icon returns to off about 2
            // seconds later in each case.
            handler.sendEmptyMessageDelayed(0, 2000);
            if (NetResult.isSuccess3(getActivity(), isSuccess, object, error)) {
                // success equal to 1 counts as synced, and any other value as failed. Messages
                // show only while on is true, so an answer that comes after the timer has already
                // ended the sync stays silent.
                if (JSONObject.parseObject(object).getString("success").equals("1")) {
                    if (on) {
                        Toast.makeText(getContext(), "同步订单成功", Toast.LENGTH_SHORT).show();
                        mq.id(R.id.toast).text("同步订单成功");
                        image.clearAnimation();
                    }
                } else {
                    if (on) {
                        Toast.makeText(getContext(), "同步订单失败", Toast.LENGTH_SHORT).show();
                        mq.id(R.id.toast).text("同步订单失败");
                        image.clearAnimation();
                    }
                }
            }
        }
    }

    /**
     * 抓取数据的时间Limit
     */
    CountDownTimer timer = new CountDownTimer(8000, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            image.clearAnimation();
            if (on) {
                Toast.makeText(getContext(), "同步订单成功", Toast.LENGTH_SHORT).show();
                mq.id(R.id.toast).text("同步订单成功");
                on = false;
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };

    /**
     * After each page load, asks the page to pass its whole body HTML to the bridge's show method.
     */
    class MyWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            //对HTMl进行加载，紧接着调用*show方法*，获得页面的返回值
            view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
            super.onPageFinished(view, url);
        }
    }

    class Handler {
        @JavascriptInterface
        public void show(String str) {
            // Null or empty HTML is dropped, and nothing is sent unless getNewToken returns a
            // non-empty token; each page finish with content sends one request.
            if (str != null && !str.equals("")) {
                if (!Token.getNewToken().equals("")) {
                    sendOrderOne(Token.getNewToken(), str);
                }
            }
        }
    }
}
