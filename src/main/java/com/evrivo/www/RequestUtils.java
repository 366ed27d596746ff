package com.evrivo.www;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.T;

import java.io.IOException;
import java.util.HashMap;

/**
 * Goods requests shared by the goods lists and the share helper: opening a Taobao goods page with
 * its rebate, and fetching a goods' share picture and share text.
 */
public class RequestUtils implements OkhttpUtils.OkhttpListener {
    /** 百川返利信息: the rebate of the goods last opened by showDetail, passed on to WebTBActivity. */
    public static String return_price;

    private Activity activity;
    private MQuery mq;
    private String id = "";
    private String fnuoId = "";
    private String url = "";
    private String yhqUrl = "";
    private String yhqPrice = "";

    public RequestUtils(Activity activity) {
        this(activity, "0");
    }

    /**
     * isNotDqst is the goods' is_not_dqst; the lists call showDetail only for goods that are not
     * "1" (those they open themselves), so it changes nothing here.
     */
    public RequestUtils(Activity activity, String isNotDqst) {
        this.activity = activity;
        mq = new MQuery(activity);
    }

    public RequestUtils setId(String id) {
        this.id = id;
        return this;
    }

    public RequestUtils setFnuoId(String fnuoId) {
        this.fnuoId = fnuoId;
        return this;
    }

    /** The goods link; "" leaves the choice to the server's answer. */
    public RequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    /** The coupon link, opened in preference to the goods link; "" for none. */
    public RequestUtils setYhqUrl(String yhqUrl) {
        this.yhqUrl = yhqUrl;
        return this;
    }

    public RequestUtils setYhqPrice(String yhqPrice) {
        this.yhqPrice = yhqPrice;
        return this;
    }

    /**
     * Asks for the goods' detail (its rebate and link), then opens the coupon link, the goods link
     * or the answer's link in the Taobao page.
     */
    public void showDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("fnuo_id", fnuoId);
        map.put("yhq_price", yhqPrice);
        mq.okRequest().setParams2(map).setFlag("detail").showDialog(true).byPost(Urls.NEWGOODSDETAIL, this);
    }

    /** Asks for the goods' composed share picture and opens it. */
    public void getHeChengImage(String fnuo_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        mq.okRequest().setParams2(map).setFlag("image").showDialog(true).byPost(Urls.HECHENGTGIMG, this);
    }

    /** Asks for the goods' share text (type "0": Taobao) and copies it for pasting. */
    public void getShareContent(String fnuo_id, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        map.put("type", type);
        mq.okRequest().setParams2(map).setFlag("content").byPost(Urls.SHARECONTNE, this);
    }

    /** JD (type "1") or Pinduoduo (type "2") share picture and text: opens the one, copies the other. */
    public void getPinDuoDuoShareMessage(String fnuo_id, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuo_id);
        String shareUrl = type.equals("1") ? Urls.JINGDONGMORESHAREIMAGE : Urls.PINDUODUOSHAREIMAGEANDTEXT;
        mq.okRequest().setParams2(map).setFlag("share").showDialog(true).byPost(shareUrl, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(activity, isSuccess, result, e)) {
            return;
        }
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (flag.equals("detail")) {
            return_price = data.getString("fcommission");
            if (!TextUtils.isEmpty(yhqUrl)) {
                ActivityJump.toAliBaichuan(activity, yhqUrl);
            } else if (!TextUtils.isEmpty(url)) {
                ActivityJump.toAliBaichuan(activity, url);
            } else {
                ActivityJump.toAliBaichuan(activity, data.getString("fnuo_url"));
            }
        }
        if (flag.equals("content") || flag.equals("share")) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("share", data.getString("content")));
            T.showMessage(activity, "分享文案已复制");
        }
        if (flag.equals("image") || flag.equals("share")) {
            ActivityJump.toWebActivity(activity, data.getString("img"));
        }
    }
}
