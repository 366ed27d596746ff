/*
 * Reuses LingQuanActivity's goods list with three changes: a brand header built from the intent's
 * extras, requests to the brand-goods address carrying the brand id, and the goods read from the
 * answer's data array.
 */
package com.evrivo.www.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SystemTime;
import com.evrivo.www.widget.HomeDownTimerView;

import java.util.HashMap;

/**
 * 品牌专区: a brand special (HomeSpecialAdapter, HomeYXJPAdapter: id, goods_img, name, description,
 * time (end, in seconds), logo) with the time left, over its goods (品牌专区商品, LingQuanActivity's rows),
 * a page of 10 at a time.
 */
public class BrandDetailsActivity extends LingQuanActivity {

    @Override
    public void initData() {
        super.initData();
        mq.id(R.id.title).text(getIntent().getStringExtra("name"));
    }

    /**
     * The header is inflated against recyclerView with attachToRoot false, so it takes the list's
     * layout parameters but is left for the caller to add. The countdown splits the seconds left:
     * if time is 7384 seconds after now, it shows 2 h (7384 / 3600), 3 min (7384 / 60 = 123, 123 %
     * 60 = 3) and 4 s (7384 % 60). Both time and SystemTime.getTime() must be integer strings, or
     * parseInt throws.
     */
    @Override
    protected View header() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_brand_details, recyclerView, false);
        ImageUtils.loadImageViewLoding(this, getIntent().getStringExtra("goods_img"), header.findViewById(R.id.goods_img), R.mipmap.app_err_image, R.mipmap.app_err_image);
        ImageUtils.loadImageViewLoding(this, getIntent().getStringExtra("logo"), header.findViewById(R.id.logo), R.mipmap.app_err_image, R.mipmap.app_err_image);
        ((TextView) header.findViewById(R.id.name)).setText(getIntent().getStringExtra("name"));
        ((TextView) header.findViewById(R.id.description)).setText(getIntent().getStringExtra("description"));
        // The same countdown as the brand's row in the list (an ended special shows 00:00:00).
        int endtime = Integer.parseInt(getIntent().getStringExtra("time")) - Integer.parseInt(SystemTime.getTime());
        ((HomeDownTimerView) header.findViewById(R.id.rob_red_time)).setTime(endtime / 3600, endtime / 60 % 60, endtime % 60);
        return header;
    }

    @Override
    protected void getData(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        map.put("p", p + "");
        map.put("num", pageSize() + "");
        // Only the request flagged "get" shows the progress dialog. The flag comes back with the
        // answer, so the parent can tell which request it belongs to.
        mq.okRequest().setParams(map).setFlag(flag).showDialog(flag.equals("get")).byPost(Urls.BrandGoods, this);
    }

    @Override
    protected int pageSize() {
        return 10;
    }

    @Override
    protected JSONArray goods(String result, String flag) {
        return JSONObject.parseObject(result).getJSONArray("data");
    }
}
