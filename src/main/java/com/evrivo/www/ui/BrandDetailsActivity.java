package com.evrivo.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
import com.evrivo.www.utils.SystemTime;
import com.evrivo.www.widget.HomeDownTimerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌专区: a brand special (HomeSpecialAdapter, HomeYXJPAdapter: id, goods_img, name, description,
 * time (end, in seconds), logo) with the time left, over its goods (品牌专区商品, LingQuanAdapter),
 * a page of 10 at a time.
 */
public class BrandDetailsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LingQuanAdapter adapter;
    private List<GoodsAc> list;
    private View header;
    private int p;
    private int lastVisibleItem;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_act);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text(getIntent().getStringExtra("name"));
        mq.id(R.id.back).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        header = LayoutInflater.from(this).inflate(R.layout.header_brand_details, recyclerView, false);
        ImageUtils.loadImageViewLoding(this, getIntent().getStringExtra("goods_img"), header.findViewById(R.id.goods_img), R.mipmap.app_err_image, R.mipmap.app_err_image);
        ImageUtils.loadImageViewLoding(this, getIntent().getStringExtra("logo"), header.findViewById(R.id.logo), R.mipmap.app_err_image, R.mipmap.app_err_image);
        ((TextView) header.findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        ((TextView) header.findViewById(R.id.description)).setText(getIntent().getStringExtra("description"));
        // The same countdown as the brand's row in the list (an ended special shows 00:00:00).
        int endtime = Integer.parseInt(getIntent().getStringExtra("time")) - Integer.parseInt(SystemTime.getTime());
        ((HomeDownTimerView) header.findViewById(R.id.rob_red_time)).setTime(endtime / 3600, endtime / 60 % 60, endtime % 60);
    }

    @Override
    public void initView() {
        p = 1;
        getData("get");
    }

    private void getData(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("p", p + "");
        map.put("num", "10");
        mq.okRequest().setParams(map).setFlag(flag).showDialog(flag.equals("get")).byPost(Urls.BrandGoods, this);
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
        JSONArray goods = JSONObject.parseObject(result).getJSONArray("data");
        if (flag.equals("get")) {
            list = JSON.parseArray(goods.toJSONString(), GoodsAc.class);
            adapter = new LingQuanAdapter(this, list);
            adapter.setHeaderView(header);
            // A short page is the last one (an empty list must not show the footer either).
            adapter.isShowFooter(goods.size() >= 10);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(mOnScrollListener);
        } else if (flag.equals("add")) {
            list.addAll(JSON.parseArray(goods.toJSONString(), GoodsAc.class));
            adapter.isShowFooter(goods.size() >= 10);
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
