/*
 * Sends the barcode with the user's token. On the flagged answer it fills in the goods' title and
 * picture and a plain list of price rows, built in the order the answer's list has them. A tap
 * uses its row position to look up the same entry's url in prices, which is kept as a field for
 * that.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 比价结果: the goods of a scanned barcode ("code") and its price on each platform, cheapest first.
 * Tapping a price opens that platform's page.
 */
public class ComparPriceResultActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private JSONArray prices;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_compar_price_result);
    }

    @Override
    public void initData() {
        // mq is created here, so initView, which sends the request through it, depends on this
        // running first.
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.title).text("比价结果");
        mq.id(R.id.tv_code).text("条形码：" + getIntent().getStringExtra("code"));
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        // A missing "code" extra puts null in the map, and OkhttpUtils.byPost leaves null values
        // out of the form, so the request then goes without it.
        map.put("code", getIntent().getStringExtra("code"));
        mq.okRequest().setParams2(map).setFlag("result").showDialog(true).byPost(Urls.GETCOMPARPRICERESULT, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // NetResult has already shown a message for a failed request or an answer whose success is
        // not "1", so nothing else happens here in that case.
        if (flag.equals("result") && NetResult.isSuccess3(this, isSuccess, result, e)) {
            JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
            mq.id(R.id.goods_title).text(data.getString("goods_title"));
            mq.id(R.id.goods_img).image(data.getString("goods_img"));
            prices = data.getJSONArray("list");
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < prices.size(); i++) {
                rows.add(prices.getJSONObject(i).getString("name") + "　￥" + prices.getJSONObject(i).getString("price"));
            }
            mq.id(R.id.lv_price).adapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows))
                    .itemClicked(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ComparPriceResultActivity.this, WebActivity.class);
                            intent.putExtra("url", prices.getJSONObject(position).getString("url"));
                            startActivity(intent);
                        }
                    });
        }
    }
}
