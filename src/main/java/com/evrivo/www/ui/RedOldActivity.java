/*
 * Drives a shake screen: a shake of the phone or a tap on the centre image makes it wobble,
 * fetches details for a popup and shows that popup three seconds later; tapping open in the popup
 * requests the result and opens WebActivity with it. Meanwhile a record feed is fetched in batches
 * into list and fed into delayedList one entry every 800 ms by a Handler loop, which fetches more
 * as the buffer runs low. All requests go through mq with a flag string, and onAccessComplete
 * branches on that flag. isYao allows one shake cycle at a time, and isOver with the message purge
 * in onDestroy ends the loop.
 */
package com.evrivo.www.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.widget.CircularImage;
import com.evrivo.www.widget.DiffuseView;
import com.evrivo.www.widget.PopupWindowUtils;
import com.evrivo.www.widget.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedOldActivity extends BaseRedActivity implements OkhttpUtils.OkhttpListener, View.OnClickListener, SensorEventListener {
    private MQuery mq;
    private RecyclerView recycler;
    private ImageView shakeDog;//中间的图
    private ImageView redIco;
    private DiffuseView shakeDogBg;
    private ImageView progress;
    private MQuery hq;
    /**
     * Set from the "get" response's is_rock; when false, shaking or tapping only shows tsy as a
     * toast.
     */
    private boolean canYao;
    private ImageView red_gx;
    private CircularImage red_logo;
    private ImageView openRed;
    public static final int UPDATE_ANIMA = 1;
    public static final int OPEN_RED = 2;
    public static final int REDJL = 3;
    private ImageView topHead;
    private String tsy = "";
    private String ruleUrl = "";

    private String yhb_khb_img = "";
    private String red_name = "";
    private String red_logo_str = "";
    private String red_str = "";
    /**
     * Id from the "ready" response, sent back by getOpen_hb to open the item shown in the popup.
     */
    private String lq_id = "";
    private boolean isOpen = false;
    /**
     * Buffer of fetched records; grows with each "add" response and is only read, never shown
     * directly.
     */
    private List<Red> list = new ArrayList<>();
    /**
     * The records actually on screen; the adapter holds this list, and entries are copied in from
     * list one per REDJL tick.
     */
    private List<Red> delayedList = new ArrayList<>();
    private RedAdapter adapter;
    /**
     * Index in list of the next record to copy; because one record is copied per step, it also
     * equals the insert position in delayedList.
     */
    private int mPosition = 0;
    /**
     * Size of the most recently fetched batch; it decides whether the loop inserts at all and how
     * often it fetches more.
     */
    private int addSize = 0;
    private RelativeLayout layout;
    private LinearLayoutManager layoutManager;
    private int lastVisible;
    /**
     * True while the newest record is visible; kept by the scroll listener.
     */
    private boolean isTop;
    private PopupWindow pop = null;
    /**
     * Set when a shake cycle starts and cleared only when the popup is dismissed, so repeated
     * shakes or taps during the animation or while the popup is up are ignored.
     */
    private boolean isYao = false;
    /**
     * Set in onDestroy and cleared in onResume; the REDJL loop stops re-posting itself once it is
     * true.
     */
    private boolean isOver = false;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_old);
        StatusBarUtil.setStatusBarColor(this, R.color.red);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The vibrator is looked up only when a sensor manager exists, since it is used only from
        // the sensor callback.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        // Closes a popup left open, for example after returning from WebActivity, so the next
        // shake starts with a fresh one.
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
        mq.id(R.id.shake_dog).clicked(this);
        mq.id(R.id.red_top).clicked(this);
        shakeDog = (ImageView) findViewById(R.id.shake_dog);
        progress = (ImageView) findViewById(R.id.red_progress);
        redIco = (ImageView) findViewById(R.id.redbag);
        topHead = (ImageView) findViewById(R.id.top_img);
        shakeDogBg = (DiffuseView) findViewById(R.id.shake_dog_bg);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        layout = (RelativeLayout) findViewById(R.id.top_ll);

        layoutManager = new LinearLayoutManager(this);
        // With reverse layout the last adapter position is drawn at the top, so each record
        // appended to delayedList appears at the top of the feed.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        recycler.setLayoutManager(layoutManager);
        adapter = new RedAdapter(delayedList, this);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(onScrollListener);
    }

    @Override
    public void initView() {
        getRedJl();
    }
    /**
     * Loads the first batch of records; its "red" response replaces list and starts the REDJL
     * loop.
     */
    private void getRedJl() {
        Map<String, String> map = new HashMap<String, String>();
        mq.okRequest().setFlag("red").setParams2(map).byPost("https://www.shop.example/?mod=super&act=appYhb&ctrl=yhb_jl", this);

    }
    private void getData() {
        Map<String, String> map = new HashMap<String, String>();
        mq.okRequest().setFlag("get").setParams2(map).byPost("https://www.shop.example/?mod=super&act=appYhb&ctrl=index", this);
    }

    /**
     * Fetches the batch after the last buffered record, using that record's id as the cursor; list
     * must be non-empty, otherwise get(-1) throws and the catch in the REDJL case absorbs it.
     */
    private void addRedJl() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", list.get(list.size() - 1).getId());
        mq.okRequest().setFlag("add").setParams2(map).byPost("https://www.shop.example/?mod=super&act=appYhb&ctrl=yhb_jl", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                ActivityJump.toWebActivity(this, ruleUrl);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.shake_dog://摇
                // Same start sequence as a physical shake: request the popup details, play the
                // wobble, and show the popup after 3000 ms via UPDATE_ANIMA.
                if (canYao) {
                    if (isYao) {
                        break;
                    }
                    isYao = true;
                    getOpenRedData();
                    shakeDogAnima();
                    Message m = new Message();
                    m.what = UPDATE_ANIMA;
                    handler.sendMessageDelayed(m, 3000);
                } else {
                    ToastUtils.showLongToast(tsy);
                }
                break;
            case R.id.red_top:
                // The newest record sits at the last position, which the reverse layout draws at
                // the top.
                recycler.smoothScrollToPosition(delayedList.size() - 1);
                break;


        }
    }

    /**
     * Its "ready" response fills the popup fields and lq_id; ShowPop reads whatever values they
     * hold when UPDATE_ANIMA fires.
     */
    private void getOpenRedData() {
        Map<String, String> map = new HashMap<String, String>();
        mq.okRequest().setFlag("ready").setParams2(map).byPost("https://www.shop.example/?mod=super&act=appYhb&ctrl=zb_lhb", this);

    }

    public void shakeDogAnima() {
        shakeDogBg.start();
        // Swings the image between -20 and 20 degrees and back to 0 over 3000 ms, pivoting at a
        // point 200 dp down; with one repeat it plays twice, 6 s in all, so it is still moving
        // when the popup opens at 3 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(shakeDog, "rotation", 0f, -20f, 20f, -20f, 20f, -20f, 0f);
        shakeDog.setPivotY(DensityUtil.dip2px(200));
        animator.setDuration(3000);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    private void openRedAnima() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(openRed, "rotationY", 0f, 360f);
        animator.setDuration(700);
        animator.setRepeatCount(4);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    private void ShowPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_red, null);
        // This view is inflated only to serve as the anchor for showAtLocation and is never
        // attached to the window.
        View roodView = LayoutInflater.from(this).inflate(R.layout.activity_red, null);
        red_gx = (ImageView) view.findViewById(R.id.re_word);
        red_logo = (CircularImage) view.findViewById(R.id.red_img);
        openRed = (ImageView) view.findViewById(R.id.red_open);
        hq = new MQuery(view);
        ImageUtils.setImage(this, yhb_khb_img, red_gx);
        ImageUtils.setImage(this, red_logo_str, red_logo);
        hq.id(R.id.red_name).text(red_name);
        hq.id(R.id.red_text).text(red_str);
        pop = new PopupWindowUtils(this, view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        view.findViewById(R.id.red_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        view.findViewById(R.id.red_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button means a second tap cannot send open_hb again for the same
                // popup.
                hq.id(R.id.red_open).enabled(false);
                isOpen = true;
                getOpen_hb();
            }
        });
        // Dismissal, by the close button or otherwise, is the only place isYao is cleared, which
        // lets the next shake start.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                isYao = false;
            }
        });
        pop.showAtLocation(roodView, Gravity.CENTER, 0, 0);
    }

    private void getOpen_hb() {
        isOpen = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("lq_id", lq_id);
        Log.i("zzz", lq_id);
        mq.okRequest().setParams2(map).setFlag("open_hb").byPost("https://www.shop.example/?mod=super&act=appYhb&ctrl=open_hb", this);
    }

    /**
     * Created on the main thread, so its messages run on the UI thread and may touch views and the
     * adapter directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ANIMA:
                    // UPDATE_ANIMA arrives 3000 ms after a shake or tap; it stops the ripple
                    // background and shows the popup.
                    shakeDogBg.stop();
                    ShowPop();
                    break;
                case REDJL:
                    try {
                        // Copies one buffered record to the screen; an empty last batch (addSize
                        // 0) pauses insertion even if list still holds records.
                        if (addSize != 0 && mPosition < list.size()) {
                            Log.i("zzz", "1");
                            delayedList.add(list.get(mPosition));
                            adapter.notifyItemInserted(mPosition);
                        }

                        if (isTop && addSize != 0) {
                            Log.i("zzz", "2");
                            recycler.scrollToPosition(delayedList.size() - 1);
                        } else if (addSize != 0) {
                            Log.i("zzz", "3");
                            recycler.scrollToPosition(delayedList.size() - 1);
                        }
                        if (addSize != 0 && mPosition < list.size()) {
                            Log.i("zzz", "4");
                            mPosition++;
                        }
                        // With a batch over two records, more are fetched only when mPosition
                        // reaches list.size() - 2, e.g. with 10 buffered, after the eighth is
                        // shown; smaller batches trigger a fetch on every tick.
                        if (addSize > 2) {
                            Log.i("zzz", "5");
                            if (mPosition == list.size() - 2) {
                                addRedJl();
                                Log.i("zzz", "6");
                            }
                        } else {
                            Log.i("zzz", "7");
                            addRedJl();
                        }

                        // Re-posts itself every 800 ms, so one record appears per tick; the first
                        // tick is posted 1200 ms after the "red" response.
                        if (!isOver) {
                            Log.i("zzz", "8");
                            handler.sendEmptyMessageDelayed(REDJL, 800);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // In the reversed layout the last position is the newest record, at the top, so seeing
            // it means the feed is at its top and the scroll-to-top button is hidden.
            lastVisible = layoutManager.findLastVisibleItemPosition();

            if (lastVisible == layoutManager.getItemCount() - 1) {
                isTop = true;
                mq.id(R.id.red_top).visibility(View.GONE);
            } else {
                mq.id(R.id.red_top).visibility(View.VISIBLE);
                isTop = false;
            }


        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOver = false;
        getData();
        // getData runs on every resume so the shake allowance and counters reflect any change made
        // elsewhere; the accelerometer listener is registered here and removed in onPause.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        // Each request tags its response with the flag passed to setFlag, and only the branch
        // matching that flag runs.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject json = JSONObject.parseObject(object).getJSONObject("data");
                canYao = json.getString("is_rock").equals("1");
                tsy = json.getString("tsy");
                ruleUrl = json.getString("rule_url");
                ImageUtils.setImage(this, json.getString("pic"), shakeDog);
                ImageUtils.setImage(this, json.getString("yhb_small_ico"), redIco);
                mq.id(R.id.red_cishu).text(json.getString("str"));
                mq.id(R.id.red_times).text(json.getString("yhb_count"));
                mq.id(R.id.red_pro_text).text(json.getString("num"));
                mq.id(R.id.title).text(json.getString("yhb_top_title"));
                int jin = Integer.parseInt(json.getString("jd"));
                // jd is a percentage of a 180 dp bar: jd 50 gives 0.5 * 180 = 90 dp, converted to
                // pixels by dip2px.
                float width = ((float) jin / 100) * 180;

                // Values above 100 leave the bar at its current width, so it never exceeds 180 dp.
                if (jin < 101)
                    progress.setLayoutParams(new FrameLayout.LayoutParams(DensityUtil.dip2px(width), FrameLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        if (flag.equals("red")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject json = JSONObject.parseObject(object).getJSONObject("data");
                // is_show 1 shows the header image and text; any other value hides the header
                // image.
                if (json.getString("is_show").equals("1")) {
                    ImageUtils.setImage(this, json.getString("head_img"), topHead);
                    mq.id(R.id.top_text).text(json.getString("str"));
                } else {
                    topHead.setVisibility(View.GONE);
                }

                JSONArray array = json.getJSONArray("yhbjl");
                addSize = array.size();
                Log.i("zzz", "" + addSize);
                list = JSON.parseArray(array.toJSONString(), Red.class);

                // The first batch replaces list, and this message starts the insertion loop.
                handler.sendEmptyMessageDelayed(REDJL, 1200);
            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, object, e)) {

                JSONObject json = JSONObject.parseObject(object).getJSONObject("data");
                try {
                    if (json.getString("is_show").equals("1")) {
                        ImageUtils.setImage(this, json.getString("head_img"), topHead);
                        mq.id(R.id.top_text).text(json.getString("str"));
                    } else {
                        topHead.setVisibility(View.GONE);
                    }
                    JSONArray array = json.getJSONArray("yhbjl");
                    // Updating addSize here changes the next REDJL tick's fetch rule to match this
                    // batch's size.
                    addSize = array.size();
                    Log.i("zzz", "" + addSize);
                    list.addAll(JSON.parseArray(array.toJSONString(), Red.class));
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                }

            }
        }
        // Stores the popup contents; ShowPop reads these fields when UPDATE_ANIMA fires.
        if (flag.equals("ready")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject json = JSONObject.parseObject(object).getJSONObject("data");
                yhb_khb_img = json.getString("yhb_khb_img");
                red_name = json.getString("name");
                red_logo_str = json.getString("logo");
                red_str = json.getString("str");
                lq_id = json.getString("lq_id");

            }
        }
        // The open result is shown in WebActivity, given its id, url, nhl and str with an empty
        // title.
        if (flag.equals("open_hb")) {
            if (NetResult.isSuccess3(this, success, object, e)) {
                JSONObject json = JSONObject.parseObject(object).getJSONObject("data");
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("id", json.getString("id"));
                intent.putExtra("title", "");
                intent.putExtra("url", json.getString("url"));
                intent.putExtra("nhl", json.getString("nhl"));
                intent.putExtra("str", json.getString("str"));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        int sensorType = sensorEvent.sensor.getType();
        float[] values = sensorEvent.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Any single axis above 13 in magnitude counts as a shake; the readings are in m/s²
            // and include gravity.
            if (Math.abs(values[0]) > 13 || Math.abs(values[1]) > 13 || Math.abs(values[2]) > 13) {
                if (canYao) {
                    if (!isYao) {

                        isYao = true;
                        shakeDogBg.setVisibility(View.VISIBLE);
                        getOpenRedData();
                        shakeDogAnima();
                        Message m = Message.obtain();
                        m.what = UPDATE_ANIMA;
                        handler.sendMessageDelayed(m, 3000);
                        // The shake path also shows the ripple background and vibrates for 500 ms,
                        // which the tap path does not.
                        vibrator.vibrate(500);
                    }
                } else {

                    ToastUtils.showShortToast(tsy);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onDestroy() {
        // Setting isOver stops the loop from re-posting, and removing every pending message drops
        // a queued REDJL tick or UPDATE_ANIMA so neither runs against a destroyed activity.
        isOver = true;

        handler.removeCallbacksAndMessages(null);
        if (pop != null) {
            pop.dismiss();
        }
        super.onDestroy();
    }
}
