/*
 * Runs the lucky red-packet page: a ticker of recent records, a shake-to-draw action, and a pop-up
 * that opens the packet. Every server reply comes back through onAccessComplete and is told apart
 * by its flag: "red" loads the first batch of records, "add" appends later ones, "get" sets
 * whether shaking is allowed, "ready" stores the drawn packet, and "open_hb" starts
 * OpenRedActivity. The ticker is a self-posting REDJL message that moves entries from list into
 * delayedList, which backs the adapter. A shake or a tap on the dog sends "ready", starts the
 * animation and posts UPDATE_ANIMA 4 s later, so the pop-up reads whatever "ready" has stored by
 * then; isYao blocks new draws until the pop-up is dismissed.
 */
package com.evrivo.www.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.RedAdapter;
import com.evrivo.www.dao.BaseRedActivity;
import com.evrivo.www.enty.Red;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.permission.ToastUtils;
import com.evrivo.www.ui.upgrade.OpenRedActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.widget.CircularImage;
import com.evrivo.www.widget.DiffuseView;
import com.evrivo.www.widget.PopupWindowUtils;
import com.evrivo.www.widget.StatusBarUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页码-幸运省钱红包
 */
public class RedActivity extends BaseRedActivity implements OkhttpUtils.OkhttpListener, View.OnClickListener, SensorEventListener {
    /**
     * Message codes for the handler: UPDATE_ANIMA shows the pop-up and REDJL moves the ticker on.
     */
    public final static int UPDATE_ANIMA = 1;
    public final static int OPEN_RED = 2;
    public final static int REDJL = 3;
    private ImageView shakeDog, progress, redIco, topHead;
    private MQuery mq, hq;
    private String ruleUrl = "";//抽奖规则
    private String tsy = "";//不能摇一摇时的提示语
    private String yhb_khb_img = "";//弹出图片
    private String red_name = "";//红包名称
    private String red_logo_str = "";//logo
    private String red_str = "";//红包价格
    /**
     * Id of the drawn packet from the "ready" reply; getOpen_hb sends it and OpenRedActivity
     * receives it.
     */
    private String lq_id = "";//红包id
    private boolean isOpen = false;
    private CircularImage red_logo;
    private DiffuseView shakeDogBg;
    private ImageView red_gx, openRed;
    /**
     * All records fetched so far, in server order; the ticker reads from it and addRedJl takes its
     * last id as the paging key.
     */
    private List<Red> list = new ArrayList<>();
    /**
     * The part of list already shown; the adapter holds this same list, so each add must be
     * followed by a notify call.
     */
    private List<Red> delayedList = new ArrayList<>();
    /**
     * Index in list of the next record to show, which is also the number of records already moved
     * into delayedList.
     */
    private int mPosition = 0;  // 标记位置
    /**
     * Size of the most recent batch from "red" or "add"; it decides when the next batch is
     * requested.
     */
    private int addSize = 0;   //最新集合的数量
    private RecyclerView recycler;
    private RedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True while the newest row is visible; onScrollListener sets it.
     */
    private boolean isTop;
    private PopupWindow pop = null;
    /**
     * Server flag from the "get" reply: shaking or tapping the dog draws a packet only when it is
     * true, and otherwise tsy is shown.
     */
    private boolean canYao;
    private int lastVisible;
    /**
     * Set when a draw starts and cleared only when the pop-up is dismissed, so at most one draw
     * runs at a time.
     */
    private boolean isYao = false;
    private boolean isFrist = false;
    private String mNhl;
    private String mStr1;
    private String mStr2;
    private String mStr3;
    private String mShareContentType;
    private String mXjyhb_share_img;
    private String mTuijian_img;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * When true, the REDJL handler stops posting itself; opening a packet sets it, and onResume
     * clears it and restarts the ticker.
     */
    private boolean stopThread = false;
    private RelativeLayout layout;//返回顶部布局

    /**
     * Created on the main thread, so its messages run there and may touch views and the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_ANIMA:
                    //展示弹出框
                    ShowPop();
                    break;
                case REDJL:
                    //集合不为0
                    try {
                        // Each tick moves one entry from list (all fetched records) into
                        // delayedList (what the adapter shows). When addSize is 0, or every fetched
                        // entry is shown, no entry is moved, but the ticker keeps going.
                        if (addSize != 0 && mPosition < list.size()) {
                            delayedList.add(list.get(mPosition));
                            adapter.notifyItemInserted(mPosition);//不会覆盖
                        }
                        if (isTop){
                            // 当recyclerview在底部的时候，添加的item能显示在最下面
                            if (addSize != 0) {
                                recycler.scrollToPosition(delayedList.size() - 1);
                            }
                        }else{
                            if (addSize != 0) {
                                recycler.scrollToPosition(delayedList.size() - 1);
                            }
                        }
                        //每次执行代表了走了一次循环，也就是i++
                        if (addSize != 0 && mPosition < list.size()) {
                            mPosition++;
                        }
                        //根据条目接下来是否还有添加做出判断
                        if (addSize > 2) {
                            // With more than two records per batch, the next batch is requested
                            // while two records are still waiting, so appending stays ahead of the
                            // ticker; a batch of 10 triggers a request when mPosition reaches 8.
                            // With two or fewer, every tick sends a request.
                            if (mPosition == list.size() - 2) {
                                //执行刷新下一组数据
                                addRedJl();
                            }
                        } else {
                            //接口返回的集合小于3时，每次都请求数据
                            addRedJl();
                        }
                        //滚动
                        if (!stopThread) {
                            // Each tick posts the next one 800 ms later, so records appear at
                            // about 1.25 per second.
                            handler.sendEmptyMessageDelayed(REDJL, 800);
                        }
                    } catch (Exception e) {
                        // An exception, including one from addRedJl on an empty list, lands here
                        // before the repost above, which stops the ticker.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red);
        StatusBarUtil.setStatusBarColor(this, R.color.red);//状态栏颜色
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The vibrator is fetched only when a sensor manager exists.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        // Closes a pop-up left from an earlier draw when the page comes back into view, for
        // example after OpenRedActivity; its dismiss listener clears isYao, so a new draw is
        // allowed.
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.right).clicked(this);
        mq.id(R.id.shake_dog).clicked(this);//狗
        mq.id(R.id.red_top).clicked(this);//返回顶部
        shakeDog = (ImageView) findViewById(R.id.shake_dog);
        progress = (ImageView) findViewById(R.id.red_progress);
        redIco = (ImageView) findViewById(R.id.redbag);
        topHead = (ImageView) findViewById(R.id.top_img);
        shakeDogBg = (DiffuseView) findViewById(R.id.shake_dog_bg);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        layout = (RelativeLayout) findViewById(R.id.top_ll);
        layoutManager = new LinearLayoutManager(this);
        // With reverse layout, position 0 is drawn at the bottom and higher positions above it, so
        // the newest record, at delayedList.size() - 1, is at the top.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recycler.setLayoutManager(layoutManager);
        adapter = new RedAdapter(delayedList,this);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(onScrollListener); //增加滚动监听

    }

    @Override
    public void initView() {
        // Requests the first batch of records; its reply starts the ticker.
        getRedJl();
    }

    private void getRedJl() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("red").setParams2(map).byPost("https://www.mall.example/?mod=super&act=appXJYhb&ctrl=yhb_jl", this);
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("get").setParams2(map).byPost("https://www.mall.example/?mod=super&act=appXJYhb&ctrl=index", this);
    }

    private void addRedJl() {
        Map<String, String> map = new HashMap<>();
        // Uses the id of the last fetched record as the point to continue from, so list must not
        // be empty; on an empty list list.get throws.
        map.put("id", list.get(list.size() - 1).getId());//id
        mq.okRequest().setFlag("add").setParams2(map).byPost("https://www.mall.example/?mod=super&act=appXJYhb&ctrl=yhb_jl", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                //抽奖规则
                ActivityJump.toWebActivity(this, ruleUrl);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.shake_dog:
                //狗
                if (canYao==true) {
                    // While a draw is running, further taps are ignored until the pop-up is
                    // dismissed.
                    if (isYao) {
                        break;
                    }
                    isYao = true;
                    //红包弹出框接口
                    getOpenRedData();
                    shakeDogAnima();
                    //延时请求接口
                    Message message = new Message();
                    message.what = UPDATE_ANIMA;
                    // The pop-up appears after 4000 ms, the length of one pass of the dog
                    // animation, which gives the "ready" reply time to fill the fields ShowPop
                    // reads.
                    handler.sendMessageDelayed(message, 4000);//延时显示
                } else {
                    ToastUtils.showLongToast(tsy);
                }
                break;
            case R.id.red_top:
                // The newest record has the highest position, which is at the top of this reversed
                // list.
                recycler.smoothScrollToPosition(delayedList.size() - 1);
                break;
            default:
                break;
        }
    }

    private void getOpenRedData() {
        Map<String, String> map = new HashMap<>();
        mq.okRequest().setFlag("ready").setParams2(map).byPost("https://www.mall.example/?mod=super&act=appXJYhb&ctrl=zb_lhb", this);
    }

    //抖动动画
    public void shakeDogAnima() {
        shakeDogBg.start();
        // Swings the dog between -20 and 20 degrees and back to 0; with the pivot 200 dp below the
        // view's top edge, it rocks around a point low in the image.
        ObjectAnimator animator = ObjectAnimator.ofFloat(shakeDog, "rotation", 0F, -20F, 20F, -20F, 20F, -20F, 0F);
        shakeDog.setPivotY(DensityUtil.dip2px(200));//设置翻转中心点
        animator.setDuration(4000);
        // One repeat makes two passes, so the animation lasts 8000 ms, while the pop-up appears
        // after the first pass.
        animator.setRepeatCount(1);//重复次数
        animator.setRepeatMode(ValueAnimator.RESTART);  //动画重复模式
        animator.start();
    }

    //拆红包的3D旋转动画
    private void openRedAnima() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(openRed, "rotationY", 0F, 360f);
        animator.setDuration(700);
        // Six repeats give seven full turns of 700 ms each, 4900 ms in all; it animates openRed,
        // which ShowPop assigns.
        animator.setRepeatCount(6);//重复次数
        animator.setRepeatMode(ValueAnimator.RESTART);  //动画重复模式
        animator.start();
    }

    //展示弹出框
    private void ShowPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_red, null);
        // A fresh copy of the page layout is inflated only to pass as the parent view to
        // showAtLocation.
        View contentViews = LayoutInflater.from(this).inflate(R.layout.activity_red, null);
        red_gx = (ImageView) view.findViewById(R.id.re_word);
        red_logo = (CircularImage) view.findViewById(R.id.red_img);
        openRed = (ImageView) view.findViewById(R.id.red_open);
        hq = new MQuery(view);
        ImageUtils.setImage(this, yhb_khb_img, red_gx);
        ImageUtils.setImage(this, red_logo_str, red_logo);
        //红包
        hq.id(R.id.red_name).text(red_name);
        hq.id(R.id.red_text).text(red_str);
        // The pop-up covers the whole screen.
        pop = new PopupWindowUtils(this, view, false);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        view.findViewById(R.id.red_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the open button before the request, so repeated taps send no second
                // open request.
                hq.id(R.id.red_open).enabled(false);
                isOpen = true;
                getOpen_hb();
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This is the only place isYao is cleared, so closing the pop-up in any way allows
                // the next draw.
                isYao = false;
            }
        });
        pop.showAtLocation(contentViews, Gravity.CENTER, 0, 0);

    }

    //拆红包
    private void getOpen_hb() {
        isOpen = true;
        Map<String, String> map = new HashMap<>();
        // lq_id comes from the latest "ready" reply.
        map.put("id", lq_id);
        mq.okRequest().setParams2(map).setFlag("open_hb").byPost("https://www.mall.example/?mod=super&act=appXJYhb&ctrl=lhb_doing", this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops accelerometer events while the page is hidden; onResume registers the listener
        // again.
        sensorManager.unregisterListener(this);//取消注册
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a packet is opened the ticker stops, so coming back restarts it with an immediate
        // REDJL.
        if (stopThread == true) {
            stopThread = false;
            Message msg = Message.obtain();
            msg.what = REDJL;
            handler.sendMessage(msg);
        }
        // Refreshes the shake state and counters each time the page comes to the front.
        getData();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        //摇一摇接口
        if (flag.equals("get") && NetResult.isSuccess3(this, success, object, e)) {
            JSONObject data = JSON.parseObject(object).getJSONObject("data");
            // Only the exact string "1" allows shaking; any other value turns it off.
            canYao = data.getString("is_rock").equals("1");
            tsy = data.getString("tsy");
            ruleUrl = data.getString("rule_url");
            ImageUtils.setImage(this, data.getString("pic"), shakeDog);
            ImageUtils.setImage(this, data.getString("yhb_small_ico"), redIco);
            mq.id(R.id.red_cishu).text(data.getString("str"));
            mq.id(R.id.red_times).text(data.getString("yhb_count"));
            mq.id(R.id.red_pro_text).text(data.getString("num"));
            mq.id(R.id.title).text(data.getString("yhb_top_title"));
            int jd = Integer.parseInt(data.getString("jd"));
            // jd is a percentage of a 180 dp bar, so jd 50 gives 90 dp. Values above 100 leave the
            // bar's width unchanged, and a non-number makes parseInt throw.
            float prov = jd / 100f * 180;
            if (jd < 101) {
                FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(DensityUtil.dip2px(prov), ViewGroup.LayoutParams.WRAP_CONTENT);
                progress.setLayoutParams(pp);
            }
        }
        //所有红包集合
        if (flag.equals("index") && NetResult.isSuccess3(this, success, object, e)) {
            Logger.wtf(object);
        }
        //红包集合
        if (flag.equals("red") && NetResult.isSuccess3(this, success, object, e)) {
            JSONObject data = JSON.parseObject(object).getJSONObject("data");
            if (data.getString("is_show").equals("1")) {
                ImageUtils.setImage(this, data.getString("head_img"), topHead);
                mq.id(R.id.top_text).text(data.getString("str"));
            } else {
                topHead.setVisibility(View.GONE);
            }
            JSONArray list_info = data.getJSONArray("yhbjl");
            addSize = list_info.size();
            Log.i("zzz", "" + addSize);
            // The first batch replaces list, and the ticker starts 1200 ms later.
            list = JSON.parseArray(list_info.toJSONString(), Red.class);
            handler.sendEmptyMessageDelayed(REDJL, 1200);
        }
        //更新红包集合
        if (flag.equals("add") && NetResult.isSuccess3(this, success, object, e)) {
            JSONObject data = JSON.parseObject(object).getJSONObject("data");
            try {
                if (data.getString("is_show").equals("1")) {
                    ImageUtils.setImage(this, data.getString("head_img"), topHead);
                    mq.id(R.id.top_text).text(data.getString("str"));
                } else {
                    topHead.setVisibility(View.GONE);
                }
                JSONArray list_info = data.getJSONArray("yhbjl");
                // addSize now holds only this batch's size, which the ticker uses to decide when
                // to ask again; the new records go after the existing ones, so mPosition stays
                // valid.
                addSize = list_info.size();
                Log.i("zzz", "" + addSize);
                list.addAll(JSON.parseArray(list_info.toJSONString(), Red.class));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        if (flag.equals("ready") && NetResult.isSuccess3(this, success, object, e)) {
            JSONObject data = JSON.parseObject(object).getJSONObject("data");
            // ShowPop and the open_hb branch read these fields later, so they hold the last
            // successful "ready" reply.
            yhb_khb_img = data.getString("yhb_khb_img");
            red_name = data.getString("name");
            red_logo_str = data.getString("logo");
            red_str = data.getString("str");
            lq_id = data.getString("lq_id");
            mNhl = data.getString("nhl");
            mStr1 = data.getString("str1");
            mStr2 = data.getString("str2");
            mStr3 = data.getString("str3");
            mXjyhb_share_img = data.getString("xjyhb_share_img");
            mTuijian_img = data.getString("tuijian_img");
            mShareContentType = data.getString("ShareContentType");
        }
        if (flag.equals("open_hb") && NetResult.isSuccess3(this, success, object, e)) {
            JSON.parseObject(object);
            Intent intent = new Intent(this, OpenRedActivity.class);
            intent.putExtra("lq_id", lq_id);
            intent.putExtra("nhl", mNhl);
            intent.putExtra("str1", mStr1);
            intent.putExtra("str2", mStr2);
            intent.putExtra("str3", mStr3);
            intent.putExtra("xjyhb_share_img", mXjyhb_share_img);
            intent.putExtra("tuijian_img", mTuijian_img);
            intent.putExtra("ShareContentType", mShareContentType);
            startActivity(intent);
            // Stops the ticker after its next tick while OpenRedActivity is in front; onResume
            // restarts it.
            stopThread = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker, drops a pop-up still to come and closes one still open.
        stopThread = true;
        handler.removeCallbacksAndMessages(null);
        if (pop != null) {
            pop.dismiss();
        }
    }

    /**
     * 列表滚动监听，到达最新一条时隐藏返回按钮，否则显示
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisible = layoutManager.findLastVisibleItemPosition();
            // The newest record has the highest position, so when it is visible the list is at its
            // top and the back-to-top button is hidden.
            if (lastVisible == layoutManager.getItemCount() - 1) {
                isTop = true;
                mq.id(R.id.red_top).visibility(View.GONE);
            } else {
                isTop = false;
                mq.id(R.id.red_top).visibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int sensorType = sensorEvent.sensor.getType();

        float[] values = sensorEvent.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A reading above 13 m/s² on any axis counts as a shake; gravity alone is about 9.8,
            // so a phone at rest does not trigger it.
            if ((Math.abs(values[0]) > 13 || Math.abs(values[1]) > 13 || Math.abs(values[2]) > 13)) {
                if (canYao) {
                    // Once isYao is set, further readings during the same shake are ignored.
                    if (!isYao) {
                        isYao = true;
                        shakeDogBg.setVisibility(View.VISIBLE);
                        getOpenRedData();
                        shakeDogAnima();
                        //延时请求接口
                        Message msg = Message.obtain();
                        msg.what = UPDATE_ANIMA;
                        handler.sendMessageDelayed(msg, 4000);//延时显示
                        //摇动手机后,再伴随震动提示
                        vibrator.vibrate(500);
                    }
                } else {
                    // While shaking is not allowed, each strong reading shows the server's tip.
                    ToastUtils.showShortToast(tsy);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
