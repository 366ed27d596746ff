/*
 * Shows one order's details. initData reads the "oid" and "t" intent extras and sets up a
 * horizontal list, and initView posts oid with flag "get". The reply fills the progress list from
 * jdArr along with the goods, amounts and times, and the value of t picks the amount text, colour
 * and status background. The reply also stores fnuo_url and jd_url and replaces the ly_details
 * click handler. After data has loaded, tapping that row opens one of those links through
 * ActivityJump.toAliBaichuan.
 */
package com.evrivo.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.OrderDetailsTopTimeAadapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.OrderDetailsTopTime;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;
    private String oid;
    /**
     * Compared against "0" to "4" in onAccessComplete to choose the status styling.
     */
    private String t;
    private RecyclerView recycler;
    private OrderDetailsTopTimeAadapter adapter;
    private List<OrderDetailsTopTime> list;
    private String fnuo_id;
    /**
     * Both links start empty and are overwritten only with non-null values, so the equals("")
     * checks in the click handler always have a string to compare.
     */
    private String fnuo_url = "";
    private String jd_url = "";


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_details);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("订单信息");
        mq.id(R.id.back).clicked(this);
        // Until the reply arrives, this tap goes to onClick, which has no case for ly_details, so
        // it does nothing. onAccessComplete later swaps in its own listener.
        mq.id(R.id.ly_details).clicked(this);
        oid = getIntent().getStringExtra("oid");
        t = getIntent().getStringExtra("t");
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the jdArr steps are laid out side by side.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("oid", oid);
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).
                byPost("https://www.shop-api.example/?mod=super&act=appOrder&ctrl=orderDetail", OrderDetailsActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("jdArr");
                list = JSON.parseArray(jsarr.toJSONString(), OrderDetailsTopTime.class);
                adapter = new OrderDetailsTopTimeAadapter(this, list);
                recycler.setAdapter(adapter);
                fnuo_id = data.getString("fnuo_id");
                if (data.getString("fnuo_url") != null) {
                    fnuo_url = data.getString("fnuo_url");
                }
                if (data.getString("jd_url") != null) {
                    jd_url = data.getString("jd_url");
                }
                mq.id(R.id.ly_details).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fnuo_url wins when both links are set. With both empty, the tap has no
                        // effect.
                        if (!fnuo_url.equals("")) {
                            ActivityJump.toAliBaichuan(OrderDetailsActivity.this, fnuo_url);
                        } else if (!jd_url.equals("")) {
                            ActivityJump.toAliBaichuan(OrderDetailsActivity.this, jd_url);
                        }
                    }
                });
                // The ll_fan_one row shows only when the saved "yytype" preference equals "0". A
                // missing preference reads as "" and hides the row.
                if (SPUtils.getPrefString(this, "yytype", "").equals("0")) {
                    mq.id(R.id.ll_fan_one).visibility(View.VISIBLE);
                } else {
                    mq.id(R.id.ll_fan_one).visibility(View.GONE);
                }

                // A t of "1" or "2" shows payment in red between a prefix and the "元" suffix, and
                // the two differ only in prefix and background. A t of "0", "3" or "4" shows
                // orderResult in gray, each with its own background. Any other value leaves the
                // amount views as the layout defines them.
                if (t.equals("3")) {
                    mq.id(R.id.money).text(data.getString("orderResult")).textColor(getResources().getColor(R.color.gray2));
                    mq.id(R.id.status).background(R.drawable.bg_order_statuts_savefails);
                } else if (t.equals("2")) {
                    mq.id(R.id.tv_str_left).text("已存入");
                    mq.id(R.id.money).text(data.getString("payment")).textColor(getResources().getColor(R.color.red));
                    mq.id(R.id.tv_str_right).text("元");
                    mq.id(R.id.status).background(R.drawable.bg_order_statuts_havesave);
                } else if (t.equals("1")) {
                    mq.id(R.id.tv_str_left).text("待存入");
                    mq.id(R.id.money).text(data.getString("payment")).textColor(getResources().getColor(R.color.red));
                    mq.id(R.id.tv_str_right).text("元");
                    mq.id(R.id.status).background(R.drawable.bg_order_statuts_notsave);
                } else if (t.equals("4")) {
                    mq.id(R.id.money).text(data.getString("orderResult")).textColor(getResources().getColor(R.color.gray2));
                    mq.id(R.id.status).background(R.drawable.bg_order_statuts_notuse);
                } else if (t.equals("0")) {
                    mq.id(R.id.money).text(data.getString("orderResult")).textColor(getResources().getColor(R.color.gray2));
                    mq.id(R.id.status).background(R.drawable.bg_order_statuts_notpay);
                }
                // These fields are set for every value of t, after the status-specific styling.
                mq.id(R.id.str).text(data.getString("str"));
                mq.id(R.id.status).text(data.getString("status"));
                mq.id(R.id.goods_img).image(data.getString("goods_img"));
                mq.id(R.id.goods_title).text(data.getString("goodsInfo"));
                mq.id(R.id.net_name).text(data.getString("shop_type"));
                mq.id(R.id.order_number).text(data.getString("orderId"));
                mq.id(R.id.tj_time).text(data.getString("createDate"));
                mq.id(R.id.order_money).text(data.getString("payment"));
                mq.id(R.id.fan_money).text(data.getString("fcommission"));
                mq.id(R.id.save_money).text(data.getString("sendMoney"));
                mq.id(R.id.save_time).text(data.getString("sendTime"));

            }
        }
    }


}
