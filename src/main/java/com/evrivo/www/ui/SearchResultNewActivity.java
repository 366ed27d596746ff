/*
 * Shows search results for a keyword as a paged product list. Three server requests drive it, and
 * each answers through onAccessComplete, told apart by its flag. The "radioground" reply fills up
 * to four source radio buttons, the "sort" reply fills the sort bar, and "get"/"add" replies
 * replace or extend the adapter's items. The filter fields (sort, yhq, source, price range,
 * skipUIIdentifierType) are shared state read by getHighReturn, so each control changes a field
 * and then calls getHighReturn(false) to reload from page one. The filter screen returns its
 * choices through onActivityResult under request code 1.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.NewSearchAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.GoodsAc;
import com.evrivo.www.enty.HomeGrid;
import com.evrivo.www.enty.MyGrid;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.BaseSortLayoutManager;
import com.evrivo.www.utils.HomeSortLayoutManager;
import com.evrivo.www.utils.SPUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultNewActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private LinearLayout sortLayout;
    private HomeSortLayoutManager homeSortLayoutManager;
    private MQuery mq;
    /**
     * False until the first goods request after start or after a source switch; getHighReturn uses
     * it so that only that request passes showDialog(false).
     */
    private boolean is_refresh = false;
    private String keyword = "";
    private String start_price = "";
    private String end_price = "";
    private String source = "";
    private String skipUIIdentifierType = "";
    /**
     * Sort type sent to the server; replaced by the first entry of the sort reply or by a tap on
     * the sort bar.
     */
    private String sort = "1";
    private String home_module_type = "";
    private String act_quick_type = "";
    private boolean is_price = false;
    /**
     * Checkbox filter sent as "yhq": "1" when search_cb_yhq is checked, otherwise "0".
     */
    private String yhq = "0";
    private String onlyText = "仅看天猫";
    private String isJustTmall = "0";
    private String jsutJDself = "0";
    /**
     * "1" shows item_search_list rows and "2" shows item_search_grid cells; sort-bar position 4
     * toggles it.
     */
    private String layoutType = "1";
    private NewSearchAdapter searchAdapter;
    private List<GoodsAc> goodList;
    /**
     * Last requested page, counted from 1; each fresh load resets it to 1 and each load-more
     * raises it by one.
     */
    private int page;
    private RecyclerView recyclerView;
    private RadioGroup goodSortGround;
    private List<HomeGrid> radioList;
    private List<MyGrid> sortList;
    /**
     * Four fixed button slots, filled in order from the "radioground" reply; slots past the
     * reply's length are hidden.
     */
    private int[] radioIds = {R.id.rb_taobao, R.id.rb_tmall, R.id.rb_jindong, R.id.rb_pingduoduo};


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_search_result);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.serach_tv_keyword).clicked(this);
        mq.id(R.id.search_cb_yhq).clicked(this).checked(SPUtils.getPrefString(this, "dgapp_yhq_onoff", "").equals("1"));

        goodSortGround = (RadioGroup) findViewById(R.id.choose_search);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        homeSortLayoutManager = new HomeSortLayoutManager(sortLayout, 0xFFFF6600);
        // Sort-bar taps arrive in onSortCheckLister with the tapped position.
        homeSortLayoutManager.setSortCheckLiustener(onSortCheckLister);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Mirrors the checkbox's initial state so the first request sends the same filter the user
        // sees.
        yhq = SPUtils.getPrefString(this, "dgapp_yhq_onoff", "").equals("1") ? "1" : "0";

        // Both extras come from the launching screen; getStringExtra gives null when an extra is
        // absent, which the radio loop checks for skipUIIdentifierType.
        skipUIIdentifierType = getIntent().getStringExtra("home_type");
        keyword = getIntent().getStringExtra("title");
        mq.id(R.id.serach_tv_keyword).text(keyword);
    }

    @Override
    public void initView() {
        // The three requests run independently and may complete in any order; the first goods load
        // uses the default sort "1" because the sort reply may not have arrived yet.
        getSource();
        getSortText();
        getHighReturn(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.ll_search:
                finish();
                break;

            // Reopens the keyword entry screen with the current source and keyword instead of
            // editing in place.
            case R.id.serach_tv_keyword:
                Intent intent = new Intent(SearchResultNewActivity.this, SearchNewActivity.class);
                intent.putExtra("home_type", skipUIIdentifierType);
                intent.putExtra("title", keyword);
                startActivity(intent);
                break;

            case R.id.search_cb_yhq:
                // Reads the new checked state, then reloads page one with it.
                yhq = mq.id(R.id.search_cb_yhq).isChecked() ? "1" : "0";
                getHighReturn(false);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

        JSONObject jsonObject = JSON.parseObject(object);

        if (flag.equals("radioground")) {

            if (NetResult.isSuccess3(this, success, object, error)) {
                radioList = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(), HomeGrid.class);
                // Walks all four slots; for example, with a three-item reply slots 0 to 2 get
                // names and slot 3 is hidden with empty text.
                for (int i = 0; i < 4; i++) {
                    mq.id(radioIds[i])
                            .text(i < radioList.size() ? radioList.get(i).getName() : "")
                            .visibility(i < radioList.size() ? View.VISIBLE : View.GONE);
                    // Pre-selects the slot whose identifier matches the one passed in by the
                    // intent.
                    if (skipUIIdentifierType != null && i < radioList.size() && skipUIIdentifierType.equals(radioList.get(i).getSkipUIIdentifier())) {
                        mq.id(radioIds[i]).checked(true);
                    }
                }

                // Attached only after the pre-selection above, so that programmatic check fires no
                // listener and triggers no extra reload.
                goodSortGround.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                        for (int i = 0; i < radioIds.length; i++) {
                            if (radioIds[i] == checkedId) {
                                // Switching source restarts paging and makes the next request go
                                // with showDialog(false) again; it also refetches the sort list
                                // for the new source.
                                is_refresh = false;
                                page = 1;
                                skipUIIdentifierType = radioList.get(i).getSkipUIIdentifier();
                                onlyText = skipUIIdentifierType.equals("pub_ksrktaobao") ? "只看天猫" : skipUIIdentifierType.equals("buy_jingdong") ? "只看自营" : "";
                                getHighReturn(false);
                                getSortText();
                            }
                        }

                    }
                });
            }
        }

        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONArray jsAy = JSON.parseObject(object).getJSONArray("data");
                // The first successful load creates the adapter and hooks up load-more; later
                // fresh loads swap the whole data set into the existing adapter.
                if (searchAdapter == null) {
                    goodList = JSON.parseArray(jsAy.toJSONString(), GoodsAc.class);
                    searchAdapter = new NewSearchAdapter(R.layout.item_search_list, goodList, this);
                    searchAdapter.setOnLoadMoreListener(requestLoadMoreListener);
                    recyclerView.setAdapter(searchAdapter);
                } else {
                    goodList = JSON.parseArray(jsAy.toJSONString(), GoodsAc.class);
                    searchAdapter.setNewData(goodList);
                }

                // The server is asked for 10 per page, so a short page means the last one: 7 items
                // ends load-more, while exactly 10 leaves it enabled.
                if (jsAy.size() < 10) {
                    searchAdapter.loadMoreEnd();
                }
            }
        }

        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSON.parseObject(object);
                // Appends the next page; loadMoreComplete clears the loading footer before the
                // short-page check may end paging.
                searchAdapter.addData(JSON.parseArray(json.getJSONArray("data").toJSONString(), GoodsAc.class));
                searchAdapter.loadMoreComplete();
                if (json.getJSONArray("data").size() < 10) {
                    searchAdapter.loadMoreEnd();
                }
            } else {
                // Marks the footer as failed so the adapter can offer a retry, which calls
                // getHighReturn(true) again.
                searchAdapter.loadMoreFail();
            }


        }

        if (flag.equals("sort")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSON.parseObject(object);
                sortList = JSON.parseArray(json.getJSONArray("data").toJSONString(), MyGrid.class);

                List<String> stringList = new ArrayList<>();
                for (MyGrid myGrid : sortList) {
                    stringList.add(myGrid.getName());
                }
                // Adopts the first listed sort as current without reloading; the next goods
                // request sends it.
                sort = sortList.get(0).getType();
                homeSortLayoutManager.setSortTextList(stringList);
            }
        }
    }

    private void getHighReturn(boolean isAdd) {

        // Fresh loads restart at page 1, and load-more asks for the page after the last requested
        // one, e.g. 2 then 3.
        page = isAdd ? page + 1 : 1;

        HashMap<String, String> map = new HashMap<>();
        map.put("sort", sort);
        map.put("is_index", "0");
        map.put("p", page + "");
        // Page size; the reply handlers compare against the same 10 to detect the last page.
        map.put("num", "10");
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("is_tm", isJustTmall);
        map.put("isJdSale", jsutJDself);
        map.put("keyword", keyword);
        map.put("SkipUIIdentifier", skipUIIdentifierType);
        map.put("yhq", yhq);
        map.put("source", source);

        // The first request of a cycle turns the loading dialog off; later ones leave MQuery's
        // default.
        if (!is_refresh) {
            is_refresh = true;
            mq.okRequest().setParams2(map).setFlag(isAdd ? "add" : "get").showDialog(false).byPost("https://www.shopapi.example/?mod=super&act=appGoods03&ctrl=getgoods", this);

        } else {
            mq.okRequest().setParams2(map).setFlag(isAdd ? "add" : "get").byPost("https://www.shopapi.example/?mod=super&act=appGoods03&ctrl=getgoods", this);

        }
    }

    private void getSortText() {
        Map<String, String> map = new HashMap<>();
        // The sort options depend on the selected source, so this is called again whenever the
        // source changes.
        map.put("SkipUIIdentifier", skipUIIdentifierType);
        map.put("type", "search");
        mq.okRequest().setFlag("sort").setParams2(map).
                byPost("https://www.shopapi.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);
    }

    private void getSource() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        // The reply arrives under "radioground" and fills the source buttons.
        mq.okRequest().setFlag("radioground").showDialog(true).setParams2(map).byPost("https://www.shopapi.example/?mod=super&act=appJdPdd&ctrl=getType", this);
    }

    // Index 3 opens the filter screen, index 4 toggles between list and grid layout
    private BaseSortLayoutManager.OnSortCheckLister onSortCheckLister = new BaseSortLayoutManager.OnSortCheckLister() {
        @Override
        public void check(int position, int state) {
            // Position 3 returns its choices through onActivityResult under request code 1.
            if (position == 3) {
                Intent intent = new Intent(SearchResultNewActivity.this, ScreenActivity.class);
                intent.putExtra("title", keyword);
                intent.putExtra("SkipUIIdentifier", skipUIIdentifierType);
                startActivityForResult(intent, 1);

            } else if (position == 4) {
                // The adapter is rebuilt because its item layout is fixed when it is constructed;
                // the new one keeps goodList and must get the load-more listener again.
                layoutType = layoutType.equals("1") ? "2" : "1";
                int layoutId = layoutType.equals("1") ? R.layout.item_search_list : R.layout.item_search_grid;
                searchAdapter = new NewSearchAdapter(layoutId, goodList, SearchResultNewActivity.this);
                searchAdapter.setOnLoadMoreListener(requestLoadMoreListener);
                recyclerView.setAdapter(searchAdapter);


            } else if (sortList != null) { // null when the sorts failed to load
                sort = sortList.get(position).getType();
                getHighReturn(false);
            }
        }
    };


    private BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {

            // Posts the request to the view's message queue instead of sending it from inside the
            // adapter's load-more callback.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    getHighReturn(true);
                }
            });

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 is what the filter screen returns with its choices; any other result
        // leaves the filters unchanged.
        if (requestCode == 1 && resultCode == 2) {
            mq.id(R.id.serach_tv_keyword).text(keyword);
            keyword = data.getStringExtra("keyword");
            start_price = data.getStringExtra("low_price");
            end_price = data.getStringExtra("high_price");
            source = data.getStringExtra("source");
            sort = data.getStringExtra("sort");
            // Reloads from page one with the returned keyword, price range, source and sort.
            getHighReturn(false);


        }
    }
}
