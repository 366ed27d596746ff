package com.evrivo.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.LingQuanAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.GoodsAc;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ImageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 券列表: the coupon goods of an activity (活动专区) the home entries open: ActivityJump's code 1
 * {title, banner_type, type}, Jump2Activity's viewType "0" and pub_youhuiquan {title, type, item,
 * gnType}. The activity's banner over its goods (LingQuanAdapter), a page of 20 at a time.
 */
public class LingQuanActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LingQuanAdapter adapter;
    private List<GoodsAc> list;
    private ImageView banner;
    private int p;
    private int lastVisibleItem;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_act);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("title"));
        mq.id(R.id.back).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        banner = (ImageView) LayoutInflater.from(this).inflate(R.layout.header_goods_act, recyclerView, false);
    }

    @Override
    public void initView() {
        p = 1;
        getData("get");
    }

    private void getData(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("banner_type", getIntent().getStringExtra("banner_type"));
        map.put("type", getIntent().getStringExtra("type"));
        map.put("gnType", getIntent().getStringExtra("gnType"));
        map.put("p", p + "");
        map.put("num", "20");
        mq.okRequest().setParams(map).setFlag(flag).showDialog(flag.equals("get")).byPost(Urls.GETACINDEX, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        JSONArray goods = data.getJSONArray("goods");
        if (flag.equals("get")) {
            ImageUtils.loadImageViewLoding(this, data.getString("banner"), banner, R.mipmap.app_err_image, R.mipmap.app_err_image);
            list = JSON.parseArray(goods.toJSONString(), GoodsAc.class);
            adapter = new LingQuanAdapter(this, list);
            adapter.setHeaderView(banner);
            // A short page is the last one (an empty list must not show the footer either).
            adapter.isShowFooter(goods.size() >= 20);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(mOnScrollListener);
        } else if (flag.equals("add")) {
            list.addAll(JSON.parseArray(goods.toJSONString(), GoodsAc.class));
            adapter.isShowFooter(goods.size() >= 20);
            adapter.notifyDataSetChanged();
        }
    }

    /** 上拉加载更多: the next page when the list stops at its footer. */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                p++;
                getData("add");
            }
        }
    };
}
