/*
 * Search entry screen with three parts: hot keywords from the server, saved search history, and
 * live keyword suggestions while the user types. Each of them, and the search button, opens
 * SearchResultUpgradeActivity with a "keyword" and the current "search_type". The type starts from
 * the launching intent and can be cycled by tapping its icon; the choice is kept in both
 * mSearchType and mChooseType, which must change together. Both network answers come back through
 * the single onAccessComplete callback and are told apart by their request flag.
 */
package com.evrivo.www.ui.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.SearchKeywordAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.HotSearch;
import com.evrivo.www.enty.SearchKeyword;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.widget.WrapViewGroup;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchUpgradeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Value sent as "search_type" to the results screen. It must stay in step with mChooseType.
     */
    private String mSearchType = "taobao";

    // 2 = taobao, 3 = jingdong, 4 = pinduoduo
    private int mChooseType = 2;

    /**
     * Created in initData and used by initView, so initData must run first.
     */
    private MQuery mQuery;

    private WrapViewGroup mWvgHot;

    private WrapViewGroup mWvgHistory;

    private EditText mEtSearch;

    private List<HotSearch> mHotList;

    private RecyclerView mRvKeyword;

    private Button mBtnHot;

    private Button mBtnSearchHistory;

    private List<SearchKeyword> mSearchKeywordList;

    /**
     * Set in onTextChanged. The platform calls it before afterTextChanged for each edit, so
     * afterTextChanged reads the text as it is after the change.
     */
    private CharSequence mKeyword;
    /**
     * Raw stored history string, reread from preferences on every resume.
     */
    private String mHistoryStr = "";

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_upgrade);

    }

    @Override
    public void initData() {

        mQuery = new MQuery(this);
        // This runs before the intent's "search_type" is read below, so the request carries the
        // default type. It is sent only once, and switching the type later does not send it again.
        getSearchHot();

        // An extra that is missing, empty or not one of the three known values leaves the defaults
        // in place.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("search_type"))) {
            if (getIntent().getStringExtra("search_type").equals("taobao")) {
                mQuery.id(R.id.iv_search_type).image(R.mipmap.search_taobao);
                mChooseType = 2;
                mSearchType = "taobao";

            } else if (getIntent().getStringExtra("search_type").equals("jingdong")) {

                mQuery.id(R.id.iv_search_type).image(R.mipmap.search_jd);
                mChooseType = 3;
                mSearchType = "jingdong";

            } else if (getIntent().getStringExtra("search_type").equals("pinduoduo")) {

                mQuery.id(R.id.iv_search_type).image(R.mipmap.search_pdd);
                mChooseType = 4;
                mSearchType = "pinduoduo";

            }

        }

    }

    @Override
    public void initView() {

        mQuery.id(R.id.iv_back).clicked(this);
        mQuery.id(R.id.iv_search_type).clicked(this);
        mQuery.id(R.id.tv_search).clicked(this);

        mWvgHot = (WrapViewGroup) findViewById(R.id.wvg_search_hot);
        mWvgHistory = (WrapViewGroup) findViewById(R.id.wvg_search_history);
        mRvKeyword = (RecyclerView) findViewById(R.id.rv_keyword);
        mRvKeyword.setLayoutManager(new LinearLayoutManager(this));
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mKeyword = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each non-empty edit sends one suggestion request and shows the list. Clearing
                // the field hides the list but keeps the last adapter.
                if (mKeyword.length() > 0) {

                    mRvKeyword.setVisibility(View.VISIBLE);
                    getKeyword(mKeyword.toString());


                } else {

                    mRvKeyword.setVisibility(View.GONE);

                }


            }
        });



    }

    private void getSearchHot() {

        HashMap<String, String> map = new HashMap<>();
        map.put("type",mSearchType);

        // The flag "hot" routes the answer to the first branch of onAccessComplete.
        mQuery.okRequest().setParams(map).setFlag("hot").byPost("https://www.shop-search.example/?mod=super&act=appNew&ctrl=keyword", this);

    }

    private void getKeyword(String keyword) {

        HashMap<String, String> map = new HashMap<>();
        map.put("keyword",keyword);
        // The flag "keyword" routes the answer to the suggestion branch of onAccessComplete.
        mQuery.okRequest().setParams(map).setFlag("keyword").byPost("https://www.shop-search.example/?mod=super&act=appNewRYB02&ctrl=getKeyword", this);

    }

    private void initSearchHistoryBtn() {

        // History entries are stored as one string joined by ",#"
        mHistoryStr = SPUtils.getPrefString(this, "search_history", "");
        // Splitting an empty string yields one empty element: it is dropped, so an empty history
        // builds no button.
        final List<String> historyList = new ArrayList<>(Arrays.asList(mHistoryStr.split(",#")));
        historyList.remove("");

        // Old buttons are cleared first because this runs on every resume; otherwise each return
        // to the screen would add the entries again.
        mWvgHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {

            // A new Button is made for each entry. The field only holds the last one created.
            mBtnSearchHistory = new Button(this);
            mBtnSearchHistory.setTextSize(14);
            mBtnSearchHistory.setTextColor(ContextCompat.getColor(this,R.color.gray1));
            mBtnSearchHistory.setPadding(20 ,10 ,20 ,10);
            mBtnSearchHistory.setBackgroundResource(R.drawable.search_his_btn);
            mBtnSearchHistory.setText(historyList.get(i));
            mWvgHistory.addView(mBtnSearchHistory);
            // The loop index is copied into a final local so that each listener opens its own
            // entry.
            final int pos = i;
            mBtnSearchHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(SearchUpgradeActivity.this, SearchResultUpgradeActivity.class);
                    intent.putExtra("keyword", historyList.get(pos));
                    intent.putExtra("search_type", mSearchType);
                    startActivity(intent);

                }
            });

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here means a change to the stored history made while another screen was in
        // front shows up when the user comes back.
        initSearchHistoryBtn();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_back:

                finish();

                break;

            // The icon cycles the type 2 to 3 to 4 and back to 2. For example, two taps from the
            // default go 2, then 3, then 4. Image, string and number are updated together.
            case R.id.iv_search_type:

                if (mChooseType == 2) {

                    mQuery.id(R.id.iv_search_type).image(R.mipmap.search_jd);
                    mSearchType = "jingdong";
                    mChooseType = 3;

                } else if (mChooseType == 3) {

                    mQuery.id(R.id.iv_search_type).image(R.mipmap.search_pdd);
                    mSearchType = "pinduoduo";
                    mChooseType = 4;

                } else if (mChooseType == 4) {

                    mQuery.id(R.id.iv_search_type).image(R.mipmap.search_taobao);
                    mSearchType = "taobao";
                    mChooseType = 2;

                }

                break;

            case R.id.tv_search:

                // The trimmed text decides the case, so input made only of spaces counts as empty
                // and shows a prompt message instead.
                if (!TextUtils.isEmpty(mQuery.id(R.id.et_search).getTirmText())) {

                    Intent intent = new Intent(this ,SearchResultUpgradeActivity.class);
                    intent.putExtra("keyword", mQuery.id(R.id.et_search).getTirmText());
                    intent.putExtra("search_type", mSearchType);
                    startActivity(intent);

                } else {

                    T.showMessage(this ,"请输入搜索关键词");

                }

                break;

            default:
                break;

        }

    }

    @Override
    public void onAccessComplete(boolean success, final String object, IOException error, String flag) {

        if (flag.equals("hot") && NetResult.isSuccess3(this, success, object, error)) {

            JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
            mHotList = JSON.parseArray(jsonArrayData.toJSONString(), HotSearch.class);
            // The old hot buttons are removed before the new list is added, so a second answer
            // replaces the first instead of adding to it.
            mWvgHot.removeAllViews();
            for (int i = 0; i < mHotList.size(); i++) {

                mBtnHot = new Button(this);
                mBtnHot.setTextSize(14);
                mBtnHot.setTextColor(ContextCompat.getColor(this,R.color.gray1));
                mBtnHot.setPadding(30 ,16 ,30 ,16);
                mBtnHot.setBackgroundResource(R.drawable.search_his_btn_upgrade);
                mBtnHot.setText(mHotList.get(i).getName());
                mWvgHot.addView(mBtnHot);
                final int pos = i;
                mBtnHot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(SearchUpgradeActivity.this, SearchResultUpgradeActivity.class);
                        // The name is read from mHotList at tap time. A later "hot" answer
                        // replaces the list, and with it what each index refers to.
                        intent.putExtra("keyword", mHotList.get(pos).getName());
                        intent.putExtra("search_type", mSearchType);
                        startActivity(intent);

                    }
                });

            }

        }

        if (flag.equals("keyword") && NetResult.isSuccess3(this, success, object, error)) {

            Logger.wtf(object);
            JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
            mSearchKeywordList = JSON.parseArray(jsonArrayData.toJSONString(), SearchKeyword.class);


            // A new adapter is built for each suggestion answer. Whichever answer arrives last
            // decides the list shown.
            SearchKeywordAdapter searchKeywordAdapter = new SearchKeywordAdapter(R.layout.item_search_keyword, mSearchKeywordList);
            searchKeywordAdapter.setOnItemClickListener(this);
            mRvKeyword.setAdapter(searchKeywordAdapter);

        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        Intent intent = new Intent(this ,SearchResultUpgradeActivity.class);
        intent.putExtra("keyword", mSearchKeywordList.get(position).getTitle());
        intent.putExtra("search_type", mSearchType);
        startActivity(intent);

    }

}
