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
import com.evrivo.www.adapter.HighSuperAdapter;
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
 * 超级爆款 and the other goods activities (活动专区) the home entries open: ActivityJump's codes 3, 4, 5,
 * 7 and 8 {title, banner_type, type}, Jump2Activity's viewType "1" {title, type, item, gnType}. The
 * activity's banner over its goods (HighSuperAdapter), a page of 20 at a time. LingQuanActivity and
 * BrandDetailsActivity are this screen with their own rows, header and request.
 */
public class HighSuperActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    protected MQuery mq;
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HighSuperAdapter adapter;
    protected List<GoodsAc> list;
    protected View header;
    protected int p;
    private int lastVisibleItem;
    private boolean more;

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
        header = header();
    }

    /** The view over the goods: the activity's banner, loaded with the first page. */
    protected View header() {
        return LayoutInflater.from(this).inflate(R.layout.header_goods_act, recyclerView, false);
    }

    @Override
    public void initView() {
        p = 1;
        getData("get");
    }

    protected void getData(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("banner_type", getIntent().getStringExtra("banner_type"));
        map.put("type", getIntent().getStringExtra("type"));
        map.put("gnType", getIntent().getStringExtra("gnType"));
        map.put("p", p + "");
        map.put("num", pageSize() + "");
        mq.okRequest().setParams(map).setFlag(flag).showDialog(flag.equals("get")).byPost(Urls.GETACINDEX, this);
    }

    /** How many goods a page asks for: a shorter page is the last one. */
    protected int pageSize() {
        return 20;
    }

    /** The goods of an answer; the first page's answer also brings the banner. */
    protected JSONArray goods(String result, String flag) {
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (flag.equals("get")) {
            ImageUtils.loadImageViewLoding(this, data.getString("banner"), (ImageView) header, R.mipmap.app_err_image, R.mipmap.app_err_image);
        }
        return data.getJSONArray("goods");
    }

    /** The goods' adapter (a new one under the header for the first page) with its load-more footer shown or not. */
    protected RecyclerView.Adapter<?> goodsAdapter(boolean first, boolean showFooter) {
        if (first) {
            adapter = new HighSuperAdapter(this, list);
            adapter.setHeaderView(header);
        }
        adapter.isShowFooter(showFooter);
        return adapter;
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
        JSONArray goods = goods(result, flag);
        // A short page is the last one (an empty list must not show the footer either).
        more = goods.size() >= pageSize();
        if (flag.equals("get")) {
            list = JSON.parseArray(goods.toJSONString(), GoodsAc.class);
            recyclerView.setAdapter(goodsAdapter(true, more));
            recyclerView.addOnScrollListener(mOnScrollListener);
        } else if (flag.equals("add")) {
            list.addAll(JSON.parseArray(goods.toJSONString(), GoodsAc.class));
            goodsAdapter(false, more).notifyDataSetChanged();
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
            if (newState == RecyclerView.SCROLL_STATE_IDLE && more
                    && lastVisibleItem + 1 == recyclerView.getAdapter().getItemCount()) {
                p++;
                getData("add");
            }
        }
    };
}
