/*
 * Shows a paged order list for the store chosen by the SkipUIIdentifier argument, filtered by the
 * type argument, together with a rotating marquee of titles. onCreateView builds the views through
 * initData. Loading waits in lazyLoad until the view exists and the fragment is visible, and it
 * also needs a non-empty token. Every server answer comes back to onAccessComplete, split by flag:
 * get replaces the list and adapter, add appends the next page, and marquee sets the text and
 * starts a background thread that pings the main-thread Handler every 5 seconds to show the next
 * title.
 */
package com.evrivo.www.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.TBOrderAllAdapter;
import com.evrivo.www.enty.Marquee;
import com.evrivo.www.enty.TBOrder;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.Token;
import com.evrivo.www.widget.LazyFragment;
import com.evrivo.www.widget.ScrollTextView;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class TBOrderAllFragment extends LazyFragment implements OkhttpUtils.OkhttpListener, View.OnClickListener {
    private MQuery mq;
    private View view;
    private String type;
    /**
     * Current page number; getData resets it to 1 and addData raises it before each request.
     */
    private int p;
    private String url;
    /**
     * Picks the store: pub_ksrktaobao, pub_ksrkjingdong, or any other value for the third order
     * URL.
     */
    private String SkipUIIdentifier;
    private RecyclerView recyclerView;
    private List<TBOrder> list;
    private TBOrderAllAdapter adapter;
    /**
     * Last visible adapter position, saved in onScrolled for the idle check in
     * onScrollStateChanged.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager;
    private boolean is_refresh = false;
    PtrClassicFrameLayout mPtrFrame;
    private List<Marquee> mMarqueeList;
    private ScrollTextView mStvMarquee;
    /**
     * Index of the next marquee title, taken modulo the list size so it wraps; for example, with 3
     * titles, mCount 4 shows index 1.
     */
    private int mCount = 1;
    /**
     * Keeps the marquee thread looping; onDestroy clears it, and the loop then ends after its
     * current sleep.
     */
    private boolean mIsContinue;

    private boolean isPrepared;//标志位标志Fragment已经初始化完成

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tb_order_all, container, false);
        mq = new MQuery(view);
        initData();
        mStvMarquee = (ScrollTextView) view.findViewById(R.id.tv_marquee);
        // Set before lazyLoad so a fragment that is already visible loads at once; otherwise
        // loading waits for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    @Override
    protected void lazyLoad() {
        // Both conditions are needed: initView uses views built in onCreateView, and loading is
        // put off until the fragment is shown.
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

    public void initData() {
        SkipUIIdentifier = getArguments().getString("SkipUIIdentifier");

        // Anything other than the two named identifiers uses the third URL, but only
        // pub_ksrkpinduoduo sets an icon below; any other value keeps the layout's default image.
        if (SkipUIIdentifier.equals("pub_ksrktaobao")) {
            url = "https://www.orders.example/?mod=super&act=appOrder&ctrl=getOrder";
        } else if (SkipUIIdentifier.equals("pub_ksrkjingdong")) {
            url = "https://www.orders.example/?mod=super&act=appOrder03&ctrl=getJdFloOrder";
        } else {
            url = "https://www.orders.example/?mod=super&act=appOrder02&ctrl=getpddOrder";
        }

        if (SkipUIIdentifier.equals("pub_ksrktaobao")) {
            mq.id(R.id.img_taobao_order).image(R.mipmap.order_taobao);
        } else if (SkipUIIdentifier.equals("pub_ksrkjingdong")) {
            mq.id(R.id.img_taobao_order).image(R.mipmap.order_jd);
        } else if (SkipUIIdentifier.equals("pub_ksrkpinduoduo")) {
            mq.id(R.id.img_taobao_order).image(R.mipmap.order_pdd);
        }
        mq.id(R.id.img_taobao_order).visibility(View.VISIBLE);
        mq.id(R.id.img_taobao_order).clicked(this);

        type = getArguments().getString("type");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
    }

    public void initView() {
        // Without a token nothing is requested; otherwise the first page and the marquee are asked
        // for together.
        if (!Token.getToken(getActivity()).equals("")) {
            getData();
            getMarqueeData();
        }
    }

    private void getMarqueeData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams(map).setFlag("marquee").showDialog(false).byPost("https://www.orders.example/?mod=super&act=appNewRYB02&ctrl=pmd", this);
    }

    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("statu", type);
        map.put("o_type", "1");
        map.put("p", p + "");
        // The first load runs with showDialog(false); once a pull-to-refresh has set is_refresh,
        // first-page loads leave the dialog at the request's default.
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost(url, this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost(url, this);
        }
    }

    private void addData() {
        // Raised before the request so p names the next page; for example, after page 1, p becomes
        // 2.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("statu", type);
        map.put("o_type", "1");
        map.put("p", p + "");
        mq.okRequest().setParams2(map).setFlag("add").byPost(url, this);
    }

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling stops with the last adapter row visible and the
            // footer still enabled; for example, item count 21 and lastVisibleItem 20 triggers
            // addData.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                //加载更多
                addData();
            }
        }
    };

    /**
     * 下拉刷新函数
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks later first-page loads as refreshes, then reloads page 1 and the marquee.
                is_refresh = true;
                getData();
                getMarqueeData();
            }
        });
        // Pulling feels 1.7 times heavier, and the header must reach 1.2 times its height. The
        // refresh starts on release, not during the pull, and the header stays open while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String object, IOException error, String requestFlag) {
        if (requestFlag.equals("get")) {
            // Called for every get answer, failed or not, so the pull header always closes.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(getActivity(), isSuccess, object, error)) {
                Logger.wtf(object);
                Log.i("zzzzzType", SkipUIIdentifier);
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), TBOrder.class);
                // An empty first page still gets one TBOrder(true) row, so the adapter has
                // something to show.
                if (jsarr.size() == 0) {
                    list.add(new TBOrder(true));
                }
                adapter = new TBOrderAllAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                // Fewer than 20 rows means no further page, so the footer and load-more are turned
                // off. A full page of 20 keeps them on, and the next page may come back empty.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // Removing before adding keeps a single listener across repeated first-page loads.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if (requestFlag.equals("add")) {
            if (NetResult.isSuccess3(getActivity(), isSuccess, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                // An empty later page ends paging: the footer is hidden and no rows are added.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    return;
                }
                list.addAll(JSON.parseArray(jsarr.toJSONString(), TBOrder.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            } else {
                // the page failed: the next scroll asks for it again
                p--;
            }
        }
        if (requestFlag.equals("marquee")) {
            if (NetResult.isSuccess3(getActivity(), isSuccess, object, error)) {
                JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
                // An empty marquee list leaves the current text and any running thread as they
                // are.
                if (jsonArrayData.size() == 0) {
                    return;
                }
                mMarqueeList = JSON.parseArray(jsonArrayData.toJSONString(), Marquee.class);
                mStvMarquee.setText(mMarqueeList.get(0).getTitle());
                mStvMarquee.setSelected(true);
                // one marquee thread per list: a later answer (a refresh, the tab shown again) leaves it running
                if (!mIsContinue) {
                    mIsContinue = true;
                    new Thread() {
                        @Override
                        public void run() {
                            while (mIsContinue) {
                                SystemClock.sleep(5000);
                                handler.sendEmptyMessage(0);
                            }
                        }
                    }.start();
                }
                // A click opens the first title's URL, whichever title is on screen at the time.
                mStvMarquee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityJump.toWebActivity(getActivity(), mMarqueeList.get(0).getUrl());
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_taobao_order:
                // Opens the store's own web order list, chosen by the same identifier rules as in
                // initData.
                ActivityJump.toWebActivity(getActivity(), SkipUIIdentifier.equals("pub_ksrktaobao") ? "https://h5.m.taobao.com/mlapp/olist.html?spm=a2141.7756461.2.6" : (SkipUIIdentifier.equals("pub_ksrkjingdong") ? "https://wqs.jd.com/order/orderlist_merge.shtml?tab=1&sceneval=2&ufc=851a802cc3bec201387f629b2c91e4eb&sid=JD_SESSION_ID" : "http://mobile.yangkeduo.com/orders.html"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the marquee loop; the thread can still post one message after its current sleep
        // ends.
        mIsContinue = false;
    }

    /**
     * Each message 0 advances the text view, sets the title at mCount modulo the list size, then
     * counts up; for example, with 2 titles, mCount 1 shows index 1 and mCount 2 shows index 0.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mStvMarquee.next();
                    mStvMarquee.setText(mMarqueeList.get(mCount % mMarqueeList.size()).getTitle());
                    mCount++;
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
