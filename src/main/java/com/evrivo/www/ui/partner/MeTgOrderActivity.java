/*
 * Shows promotion orders for one platform, chosen by SkipUIIdentifier, either for the partner
 * alone or for the team. The platform and me/team buttons set fields and then call showOrders,
 * which swaps the visible container. For the team it puts a fresh TeamTgOrderFragment, given type
 * "0" and the platform, into fl_team. For the partner it requests page 1 itself. The partner list
 * grows through addData when scrolling stops on the footer. onAccessComplete either builds a new
 * adapter ("get") or appends to its list ("add").
 */
package com.evrivo.www.ui.partner;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.PartnerMeTgOrderAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.PartnerMeTgOrder;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 我的推广订单: the partner's own promotion orders, 20 to a page, or the team's (TeamTgOrderFragment),
 * for Taobao, JD or Pinduoduo. "type" is the orders' state, "0" for all of them.
 */
public class MeTgOrderActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    /**
     * Picks the endpoint in request. pub_ksrkpinduoduo and pub_ksrkjingdong have their own URLs,
     * and any other value, including this Taobao default, uses Urls.METGORDER.
     */
    private String SkipUIIdentifier = "pub_ksrktaobao";
    /**
     * Starts as false, so the partner's own orders show first.
     */
    private boolean isTeam;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PartnerMeTgOrderAdapter adapter;
    private List<PartnerMeTgOrder> list;
    /**
     * The page last requested. showOrders resets it to 1, and addData raises it before the request
     * is sent.
     */
    private int p;
    /**
     * Updated on every scroll so onScrollStateChanged can compare it with the item count when
     * scrolling stops.
     */
    private int lastVisibleItem;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_tg_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的推广订单");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rb_taobao).clicked(this);
        mq.id(R.id.rb_jd).clicked(this);
        mq.id(R.id.rb_pdd).clicked(this);
        mq.id(R.id.rb_me).clicked(this);
        mq.id(R.id.rb_team).clicked(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_me);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stopped on the footer: the next page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null
                        && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                    addData();
                }
            }
        });
    }

    @Override
    public void initView() {
        showOrders();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                // Uses return rather than break, so back skips the showOrders call below the
                // switch.
                return;
            case R.id.rb_taobao:
                SkipUIIdentifier = "pub_ksrktaobao";
                break;
            case R.id.rb_jd:
                SkipUIIdentifier = "pub_ksrkjingdong";
                break;
            case R.id.rb_pdd:
                SkipUIIdentifier = "pub_ksrkpinduoduo";
                break;
            case R.id.rb_me:
                isTeam = false;
                break;
            case R.id.rb_team:
                isTeam = true;
                break;
        }
        // Every other tap reloads the current view from its start, even one that changes nothing.
        showOrders();
    }

    private void showOrders() {
        mq.id(R.id.ll_me).visibility(isTeam ? View.GONE : View.VISIBLE);
        mq.id(R.id.fl_team).visibility(isTeam ? View.VISIBLE : View.GONE);
        if (isTeam) {
            TeamTgOrderFragment fragment = new TeamTgOrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "0");
            bundle.putString("SkipUIIdentifier", SkipUIIdentifier);
            fragment.setArguments(bundle);
            // Each call replaces the old fragment with a new one, so changing platform while on
            // the team view reloads the team orders.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_team, fragment).commit();
        } else {
            // Starting over at page 1 with flag "get" makes onAccessComplete build a new adapter
            // instead of appending.
            p = 1;
            request("get");
        }
    }

    private void addData() {
        p++;
        request("add");
    }

    private void request(String flag) {
        // For example, with pub_ksrkjingdong the first test fails and the second picks
        // Urls.JDMETGORDER.
        String url = SkipUIIdentifier.equals("pub_ksrkpinduoduo") ? Urls.PDDMETGORDER
                : SkipUIIdentifier.equals("pub_ksrkjingdong") ? Urls.JDMETGORDER : Urls.METGORDER;
        HashMap<String, String> map = new HashMap<>();
        // The state sent is always "0", all orders.
        map.put("type", "0");
        map.put("p", "" + p);
        mq.okRequest().setParams2(map).setFlag(flag).byPost(url, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        // The orders sit under data.order, not directly under data.
        JSONArray jsarr = JSONObject.parseObject(result).getJSONObject("data").getJSONArray("order");
        List<PartnerMeTgOrder> page = JSON.parseArray(jsarr.toJSONString(), PartnerMeTgOrder.class);
        if (flag.equals("get")) {
            list = page;
            // Each "get" gets a new adapter, which drops the old rows. adapter is null until the
            // first answer arrives, which is why the scroll listener checks it.
            adapter = new PartnerMeTgOrderAdapter(this, list);
            recyclerView.setAdapter(adapter);
            // The empty notice depends only on the first page.
            mq.id(R.id.tv_me_empty).visibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            list.addAll(page);
        }
        // A page of fewer than 20 is the last.
        if (page.size() < 20) {
            // The footer is never turned back on here, which stops addData; only the next "get"
            // builds a new adapter with its own default.
            adapter.isShowFooter(false);
        }
        adapter.notifyDataSetChanged();
    }
}
