/*
 * Shows today's earnings: on start it posts one request, then fills a total label, a line chart
 * and a list from the JSON reply. initView calls getData, and onAccessComplete handles the "get"
 * response. It reads earingsSum for the label and turns the seveEaring array into chart points
 * scaled to 130% of their largest value. It then binds the thEaring array to a list adapter.
 */
package com.evrivo.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.TodayEarningBottomAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.LineChartModel;
import com.evrivo.www.enty.TodayEarningBottom;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.widget.ClcxLineChart;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TodayEarningActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Selects which request builder getData uses. It starts false, and nothing in this class sets
     * it to true.
     */
    private boolean is_refresh = false;
    private MQuery mq;
    private ClcxLineChart lcv;
    private List<LineChartModel> list = new ArrayList<>();
    private TextView tv_today_earning;
    private LinearLayout ll_today_earning;
    private List<TodayEarningBottom> list2 = new ArrayList<>();
    private TodayEarningBottomAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_today_earning);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("今日收益");
        mq.id(R.id.back).clicked(this);
        lcv = (ClcxLineChart) findViewById(R.id.linecharview);
        tv_today_earning = (TextView) findViewById(R.id.tv_today_earning);
        ll_today_earning = (LinearLayout) findViewById(R.id.ll_today_earning);

    }

    @Override
    public void initView() {
        getData();
    }

    /**
     * 网络请求数据
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The first-load branch uses setParams2 without the request dialog. The other branch uses
        // setParams with the builder's default dialog setting.
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appEaring&ctrl=todayEaring", this);
        } else {
            mq.okRequest().setParams(map).setFlag("get").byPost("https://www.shop.example/?mod=super&act=appEaring&ctrl=todayEaring", this);

        }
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
    public void onAccessComplete(boolean isSuccess, String data, IOException e, String flag) {
        // Only the "get" flag is handled. Parsing expects data to hold an object whose "data"
        // member has an earingsSum value and the seveEaring and thEaring arrays.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(TodayEarningActivity.this, isSuccess, data, e)) {
                JSONObject object = JSONObject.parseObject(data);
                JSONObject jsonObject = object.getJSONObject("data");
                JSONArray jsarr = jsonObject.getJSONArray("seveEaring");
                mq.id(R.id.tv_today_earning).text(jsonObject.getString("earingsSum"));
                list = JSON.parseArray(jsarr.toJSONString(), LineChartModel.class);
                float[] value = new float[list.size()];
                // The running maximum starts at 0, so an empty or all-negative series yields a
                // maximum of 0.
                float maxValue = 0;
                for (int i = 0; i < list.size(); i++) {
                    value[i] = list.get(i).getEaringMoney();
                    if (value[i] > maxValue) {
                        maxValue = value[i];
                    }
                }
                // Adds 30% headroom above the highest point: a highest value of 50 gives a chart
                // ceiling of 65.
                float mvalue = maxValue + maxValue * 0.3F;
                lcv.initData(list, mvalue);
                JSONArray jsarr2 = jsonObject.getJSONArray("thEaring");
                list2 = JSON.parseArray(jsarr2.toJSONString(), TodayEarningBottom.class);
                // A new adapter is built and bound on each response rather than updating an
                // existing one.
                adapter = new TodayEarningBottomAdapter(TodayEarningActivity.this, list2);
                mq.id(R.id.listview).adapter(adapter);

            }
        }

    }
}
