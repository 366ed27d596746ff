/*
 * Lets the user pick goods-search filters (keyword, a price range, one source and one sort order)
 * and returns them to the caller as an activity result. initData wires the views and copies any
 * "title" extra into the keyword box. initView then starts two POST requests whose replies reach
 * onAccessComplete, told apart by the flags "get" and "sort". Each successful reply fills a list,
 * builds its grid adapter and preselects the first entry, and item clicks move the single checked
 * mark and update source or sort. Ok returns result code 2 with the five values, and reset puts
 * everything back to its defaults.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.ScreenGoodsClassifyAdapter;
import com.evrivo.www.adapter.ScreenGoodsClassifyTwoAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.ScreenSource;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.InputPriceUtis;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ScreenActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private EditText search_tv;
    private EditText ed_start_price;
    private EditText ed_end_price;
    private String keyword = "";
    private String start_price = "";
    private String end_price = "";
    /**
     * Empty until the source list loads. After that, the first entry's source is the default.
     */
    private String source = "";
    /**
     * Sort id sent back on ok. It is "1" until the sort list loads, then the first entry's id or
     * the id of the tapped entry.
     */
    private String sort = "1";
    /**
     * Read from the starting intent and sent as a parameter with both list requests, so it has to
     * be set before getData runs; it is null if the extra is absent.
     */
    private String SkipUIIdentifier;
    /**
     * list1 holds the source entries and list2 the sort entries, each parsed from the data array
     * of its reply; each stays null until its reply succeeds.
     */
    private List<ScreenSource> list1;
    private List<ScreenSource> list2;
    /**
     * Adapters are rebuilt on each successful reply and on reset; their isCheckMap marks the
     * selected position.
     */
    private ScreenGoodsClassifyAdapter adapter1;
    private ScreenGoodsClassifyTwoAdapter adapter2;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_screen);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("筛选");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.reset).clicked(this);
        mq.id(R.id.ok).clicked(this);
        search_tv = findViewById(R.id.search_tv);
        ed_start_price = findViewById(R.id.start_price);
        ed_end_price = findViewById(R.id.end_price);
        // A title from the caller fixes the keyword: the box shows it and cannot take focus, so
        // the user cannot edit it.
        if (getIntent().getStringExtra("title") != null) {
            keyword = getIntent().getStringExtra("title");
            search_tv.setText(keyword);
            search_tv.setFocusable(false);
            search_tv.setFocusableInTouchMode(false);
        }
        //显示个位的小数
        search_tv.setFilters(new InputFilter[] {new InputPriceUtis()});
        ed_start_price.setFilters(new InputFilter[] {new InputPriceUtis()});
        ed_end_price.setFilters(new InputFilter[] {new InputPriceUtis()});
        // getData sends this value with both requests.
        SkipUIIdentifier = getIntent().getStringExtra("SkipUIIdentifier");
    }

    @Override
    public void initView() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                Intent intent = new Intent();
                // The values are read from the views at the moment of the tap, so the prices come
                // back as typed text, or empty if nothing was typed.
                intent.putExtra("keyword", mq.id(R.id.search_tv).getText().toString()); // 商品标题
                intent.putExtra("low_price", mq.id(R.id.start_price).getText().toString()); // 最低价
                intent.putExtra("high_price", mq.id(R.id.end_price).getText().toString()); // 最高价
                intent.putExtra("source", source + ""); // 淘宝天猫
                intent.putExtra("sort", sort + ""); // 热销
                // Result code 2 carries the filters; the back button finishes without this class
                // setting any result.
                setResult(2, intent);
                finish();
                // A list that failed or has not come yet has no adapter.
                if (adapter1 != null) {
                    adapter1.notifyDataSetChanged();
                }
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.reset:
                // Reset restores the keyword the same way initData does and clears both prices.
                // Both loaded lists' adapters are rebuilt so their check state starts over, and
                // source and sort go back to the first entry's source and id. A list not loaded,
                // or empty, is left as it is.
                if (getIntent().getStringExtra("title") != null) {
                    keyword = getIntent().getStringExtra("title");
                    search_tv.setText(keyword);
                    search_tv.setFocusable(false);
                    search_tv.setFocusableInTouchMode(false);
                } else {
                    search_tv.setText("");
                }
                mq.id(R.id.start_price).text("");
                mq.id(R.id.end_price).text("");
                if (list1 != null && list1.size() > 0) {
                    adapter1 = new ScreenGoodsClassifyAdapter(this, list1);
                    source = list1.get(0).getSource();
                    mq.id(R.id.gridview).adapter(adapter1);
                    adapter1.notifyDataSetChanged();
                }
                if (list2 != null && list2.size() > 0) {
                    adapter2 = new ScreenGoodsClassifyTwoAdapter(this, list2);
                    sort = list2.get(0).getId();
                    mq.id(R.id.gridview_new_hot).adapter(adapter2);
                    adapter2.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the source and sort requests one after the other without waiting. Their replies may
     * arrive in either order, and onAccessComplete routes each one by its flag.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        mq.okRequest().setParams(map).setFlag("get").showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appGoodsCate02&ctrl=getSource", this);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("SkipUIIdentifier", SkipUIIdentifier);
        map2.put("type", "searchScreen");
        mq.okRequest().setParams(map2).setFlag("sort").showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // A reply is used only if NetResult.isSuccess3 accepts it; otherwise the list, adapter and
        // default stay as they were.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject js = JSONObject.parseObject(object);
                JSONArray jsarr1 = js.getJSONArray("data");
                list1 = JSON.parseArray(jsarr1.toJSONString(), ScreenSource.class);
                // The adapter is built even for an empty list, so adapter1 is non-null afterwards.
                // It is attached to the grid, and source is set, only when there is at least one
                // entry.
                adapter1 = new ScreenGoodsClassifyAdapter(this, list1);
                if (list1.size() == 0) {
                    return;
                }
                source = list1.get(0).getSource();
                mq.id(R.id.gridview).adapter(adapter1).itemClicked(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Single choice: the tapped position is marked, then every other key from
                        // 0 to the map's size minus one is cleared. For example, with three
                        // entries and a tap on 2, keys 0 and 1 become false and key 2 true.
                        adapter1.isCheckMap.put(position, true);
                        // Source is the item's source field, as by default and on reset.
                        source = list1.get(position).getSource();
                        for (int i = 0; i < adapter1.isCheckMap.size(); i++) {
                            if (i != position) {
                                adapter1.isCheckMap.put(i, false);
                            }
                        }
                        adapter1.notifyDataSetChanged();
                    }
                });
            }
        }


        // Same flow as the source reply, but the chosen value is the entry's id, and it goes into
        // sort.
        if (flag.equals("sort")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject js = JSONObject.parseObject(object);
                JSONArray jsarr2 = js.getJSONArray("data");
                list2 = JSON.parseArray(jsarr2.toJSONString(), ScreenSource.class);
                adapter2 = new ScreenGoodsClassifyTwoAdapter(this, list2);
                if (list2.size() == 0) {
                    return;
                }
                sort = list2.get(0).getId();
                mq.id(R.id.gridview_new_hot).adapter(adapter2).itemClicked(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter2.isCheckMap.put(position, true);
                        sort = list2.get(position).getId();
                        for (int i = 0; i < adapter2.isCheckMap.size(); i++) {
                            if (i != position) {
                                adapter2.isCheckMap.put(i, false);
                            }
                        }
                        adapter2.notifyDataSetChanged();
                    }
                });
            }

        }
    }
}
