/*
 * Lists the users the current user invited, loading pages of 20 from Urls.HERO into an
 * InviteUpgradeAdapter that holds the same list. initView requests page 1 with a progress dialog.
 * The scroll listener asks for the next page when scrolling stops on the last item, the footer is
 * shown and no request is in flight. The page number travels as the request flag, so
 * onAccessComplete learns which page answered and stores it in p only once that page has arrived.
 */
package com.evrivo.www.ui.invite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.InviteUpgradeAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.InviteRank;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的好友: the friends the user invited, 20 a page; scrolling to the end loads the next page. Extra "title".
 */
public class InviteUpgradeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private RecyclerView recycler;
    private InviteUpgradeAdapter adapter;
    /**
     * The adapter was given this same list, and each page is appended to it in place.
     */
    private List<InviteRank> list = new ArrayList<>();
    /**
     * Holds the last page that arrived, not the one requested; the next request asks for p + 1.
     */
    private int p = 1;
    /**
     * True from each request until its answer, failed ones included, so a second scroll stop
     * cannot ask for the same page twice.
     */
    private boolean loading;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_upgrade);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        String title = getIntent().getStringExtra("title");
        mq.id(R.id.title).text(title == null ? "我的好友" : title);
        mq.id(R.id.back).clicked(this);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        adapter = new InviteUpgradeAdapter(this, list);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when the last visible position is the adapter's last item, the
                // footer is showing and nothing is loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.isShowFooter() && !loading
                        && manager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    getData(p + 1);
                }
            }
        });
    }

    @Override
    public void initView() {
        getData(1);
    }

    private void getData(int page) {
        loading = true;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", page + "");
        map.put("num", "20");
        mq.okRequest().setParams2(map).setFlag(page + "").showDialog(page == 1).byPost(Urls.HERO, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        loading = false;
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        List<InviteRank> page = JSON.parseArray(JSONObject.parseObject(result).getJSONArray("data").toJSONString(),
                InviteRank.class);
        p = Integer.parseInt(flag);
        list.addAll(page);
        // A full page of 20 keeps the footer, so another page may be requested. A shorter page,
        // for example 7 rows, hides it and ends the loading.
        adapter.isShowFooter(page.size() >= 20);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
