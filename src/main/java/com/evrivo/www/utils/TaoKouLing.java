/*
 * Looks up a goods item from a decoded share code and shows it in a popup that leads to its detail
 * page. getData posts the code with flag "get"; onAccessComplete parses the reply, keeps the goods
 * fields in instance fields and in preferences, then calls showAppPop, which reads those fields.
 * showTBPop builds a second popup that offers a search by title. Both popups anchor on the view
 * with id pop_like, so the activity's layout must contain it.
 */
package com.evrivo.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.upgrade.SearchResultUpgradeActivity;
import com.evrivo.www.widget.PopupWindowUtils;

import java.io.IOException;
import java.util.HashMap;

public class TaoKouLing implements OkhttpUtils.OkhttpListener {
    private Activity activity;
    private MQuery mq;

    public TaoKouLing(Activity activity) {
        this.activity = activity;
        // MQuery is bound to the same activity and carries the one request type this class sends.
        mq = new MQuery(activity);
    }

    public void getData(String deCodeStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", deCodeStr);
        // The "get" flag is how onAccessComplete recognises this reply; the request runs through
        // MQuery and calls back on this object.
        mq.okRequest().setFlag("get").setParams(map).byPost("https://www.goods-share.example/?mod=super&act=fenxiang&ctrl=get", this);
    }

    @Override
    public void onAccessComplete(boolean success, String result, IOException e, String flag) {
        // The popup appears only if NetResult.isSuccess3 accepts the reply, the success field
        // equals "1", and data has at least one key; in every other case nothing is shown or
        // saved.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(activity, success, result, e)) {
                JSONObject allData = JSONObject.parseObject(result);
                if (allData.getString("success").equals("1")) {
                    JSONObject root = allData.getJSONObject("data");
                    if (root.size() != 0) {
                        // These fields must be set before showAppPop, which formats them into the
                        // popup text.
                        pop_good_img = root.getString("goods_img");
                        fnuo_url = root.getString("fnuo_url");
                        fnuo_id = root.getString("fnuo_id");
                        pop_goods_title = root.getString("goods_title");
                        pop_goods_price = root.getString("goods_price");
                        pop_fan_price = root.getString("fcommission");
                        pop_yhq_span = root.getString("yhq_span");
                        // Saves id, title, image and link in preferences under their response
                        // keys; price, commission and coupon text stay only in fields.
                        SPUtils.setPrefString(activity, "fnuo_id", root.getString("fnuo_id"));
                        SPUtils.setPrefString(activity, "goods_title", root.getString("goods_title"));
                        SPUtils.setPrefString(activity, "goods_img", root.getString("goods_img"));
                        SPUtils.setPrefString(activity, "fnuo_url", root.getString("fnuo_url"));
                        showAppPop();
                    }
                }
            }
        }

    }

    /**
     * Filled by a successful "get" reply and read by both popups; showTBPop also takes
     * pop_good_img as its image.
     */
    private String pop_good_img;
    private String pop_goods_title, pop_goods_price, pop_fan_price, pop_yhq_span;
    private String fnuo_url, fnuo_id;
    private LinearLayout ll_pop_bg;
    private ImageView goods_img;
    private TextView goods_title, goods_price;
    private TextView pop_cancel, pop_ok;
    private PopupWindowUtils popupWindowUtils;
    View pop_home_goods;

    /**
     * Each call inflates a new layout and replaces popupWindowUtils; the dismiss handlers read
     * that field, so they close whichever popup was created last.
     */
    public void showTBPop(String title) {
        pop_home_goods = LayoutInflater.from(activity).inflate(R.layout.pop_home_good, null);
        popupWindowUtils = new PopupWindowUtils(activity, pop_home_goods);
        goods_img = (ImageView) pop_home_goods.findViewById(R.id.goods_img);
        goods_title = (TextView) pop_home_goods.findViewById(R.id.goods_title);
        goods_price = (TextView) pop_home_goods.findViewById(R.id.goods_price);
        ImageUtils.loadImageViewLoding(activity, pop_good_img, goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        // Only title and image are filled here; the price view is looked up but keeps its layout
        // text.
        goods_title.setText(title);
        ll_pop_bg = (LinearLayout) pop_home_goods.findViewById(R.id.ll_pop_bg);
        pop_cancel = (TextView) pop_home_goods.findViewById(R.id.cancel);
        pop_ok = (TextView) pop_home_goods.findViewById(R.id.ok);
        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search uses the label's text as keyword with a fixed search type, then
                // closes the popup.
                Intent intent = new Intent(activity, SearchResultUpgradeActivity.class);
                intent.putExtra("keyword", goods_title.getText().toString());
                intent.putExtra("search_type", "taobao");
                activity.startActivity(intent);
                popupWindowUtils.dismiss();
            }
        });
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation((View) activity.findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
    }


    public void showAppPop() {
        pop_home_goods = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_password, null);
        popupWindowUtils = new PopupWindowUtils(activity, pop_home_goods);
        goods_img = (ImageView) pop_home_goods.findViewById(R.id.goods_img);
        goods_title = (TextView) pop_home_goods.findViewById(R.id.goods_title);
        goods_price = (TextView) pop_home_goods.findViewById(R.id.goods_price);
        final TextView goods_fan_price = (TextView) pop_home_goods.findViewById(R.id.goods_fan_price);
        // The coupon text goes into the view with id lq_fan_price.
        final TextView lq_yhq_span = (TextView) pop_home_goods.findViewById(R.id.lq_fan_price);

        ImageUtils.loadImageViewLoding(activity, pop_good_img, goods_img, R.mipmap.app_err_image, R.mipmap.app_err_image);
        goods_title.setText(pop_goods_title);
        // Price gets a ￥ prefix and commission a 元 suffix; the values are shown as received.
        goods_price.setText("￥" + pop_goods_price);
        goods_fan_price.setText(pop_fan_price + "元");
        lq_yhq_span.setText(pop_yhq_span);
        ll_pop_bg = (LinearLayout) pop_home_goods.findViewById(R.id.ll_pop_bg);
        pop_cancel = (TextView) pop_home_goods.findViewById(R.id.cancel);
        pop_ok = (TextView) pop_home_goods.findViewById(R.id.ok);
        pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page using fnuo_url from the last reply.
                ActivityJump.toGoodsDetail(activity, fnuo_url);
                popupWindowUtils.dismiss();
            }
        });
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowUtils.dismiss();
            }
        });
        popupWindowUtils.showAtLocation((View) activity.findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);
    }
}
