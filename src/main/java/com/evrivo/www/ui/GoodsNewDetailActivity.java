/*
 * Loads one goods item's details from the endpoint chosen by the isPdd and isJD extras, fills the
 * screen, and keeps the data in goods for the buy and coupon buttons. Three requests share
 * onAccessComplete and are told apart by flag. "detail" fills the page and, when the item has a
 * coupon and the user is logged in, chains a "status" request. "status" relabels the coupon button
 * if the coupon is already taken. "take" records the coupon and opens its link.
 */
package com.evrivo.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.RequestUtils;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;

/**
 * 商品详情 of a Taobao, JD ("isJD") or Pinduoduo ("isPdd") goods ("fnuo_id"): its picture, title,
 * prices, sales and rebate, its coupon (taken once per user: 领券状态 / 点击领券) and buying, both
 * opened as the goods lists open goods (ActivityJump.toAliBaichuan, with the rebate).
 */
public class GoodsNewDetailActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private String fnuoId;
    /**
     * Stays null until the detail answer arrives; buying is ignored before then, and open() reads
     * the rebate from it.
     */
    private JSONObject goods;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_goods_new_detail);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("商品详情");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_coupon).clicked(this);
        mq.id(R.id.tv_buy).clicked(this);
        fnuoId = getIntent().getStringExtra("fnuo_id");
    }

    @Override
    public void initView() {
        String url = Urls.NEWGOODSDETAIL;
        // isPdd is checked first, so when both extras are "1" the Pinduoduo endpoint is used; with
        // neither, the default endpoint is used.
        if ("1".equals(getIntent().getStringExtra("isPdd"))) {
            url = Urls.PDDGOODSDETAIL;
        } else if ("1".equals(getIntent().getStringExtra("isJD"))) {
            url = Urls.JDGOODSDETAIL;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuoId);
        map.put("getGoodsType", getIntent().getStringExtra("getGoodsType"));
        mq.okRequest().setParams2(map).setFlag("detail").showDialog(true).byPost(url, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_coupon:
                // A logged-out user is sent to login and no request is made.
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(this);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fnuo_id", fnuoId);
                    mq.okRequest().setParams2(map).setFlag("take").showDialog(true).byPost(Urls.ADDLINGQUANSTATUS, this);
                }
                break;
            case R.id.tv_buy:
                if (goods != null) {
                    open(goods.getString("fnuo_url"));
                }
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            return;
        }
        // Every flag reads the answer's "data" object here.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (flag.equals("detail")) {
            goods = data;
            mq.id(R.id.goods_img).image(data.getString("goods_img"));
            mq.id(R.id.goods_title).text(data.getString("goods_title"));
            // A "yhq" of "1" marks an item with a coupon, and its price is labelled as the
            // post-coupon price: "券后价 ￥19.9" rather than "￥19.9".
            mq.id(R.id.goods_price).text((data.getString("yhq").equals("1") ? "券后价 ￥" : "￥") + data.getString("goods_price"));
            mq.id(R.id.goods_cost_price).text("原价 ￥" + data.getString("goods_cost_price"));
            mq.id(R.id.goods_sales).text("月销" + data.getString("goods_sales"));
            mq.id(R.id.tv_fcommission).text("预估返 " + data.getString("fcommission") + " 元");
            mq.id(R.id.tv_content).text(data.getString("content"));
            if (data.getString("yhq").equals("1")) {
                mq.id(R.id.tv_coupon).text("领取 " + data.getString("yhq_price") + " 元优惠券").visibility(View.VISIBLE);
                // The taken-or-not state is only asked for when logged in; otherwise the button
                // keeps its 领取 text.
                if (Token.isLogin()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fnuo_id", fnuoId);
                    mq.okRequest().setParams2(map).setFlag("status").byPost(Urls.LINGQUANSTATUS, this);
                }
            }
        } else if (flag.equals("status")) {
            if (data.getString("status").equals("1")) {
                mq.id(R.id.tv_coupon).text("已领券，立即使用");
            }
        } else if (flag.equals("take")) {
            mq.id(R.id.tv_coupon).text("已领券，立即使用");
            T.showMessage(this, JSONObject.parseObject(result).getString("msg"));
            // After taking the coupon, its "yhq_url" page opens with the same rebate as buying.
            open(data.getString("yhq_url"));
        }
    }

    /** Opens the goods' or coupon's page as the goods lists do, with the goods' rebate (百川返利信息). */
    private void open(String url) {
        // The rebate goes into a static field read by class name, set before the jump so it
        // travels with the page.
        RequestUtils.return_price = goods.getString("fcommission");
        ActivityJump.toAliBaichuan(this, url);
    }
}
