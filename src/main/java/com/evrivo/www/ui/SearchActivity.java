/*
 * Search entry screen that takes a keyword from the box, the enter key, a hot-keyword button or a
 * history button, and opens SearchResultActivity with it and the current platform type. type names
 * the platform ("1", "2" or "3") whose stored hint and hot keywords are shown, and iv_chose holds
 * the type the chooser icon switches to next. initView requests the hot keywords and the category
 * list, and onAccessComplete handles both replies by flag. The "hot" reply rebuilds the
 * hot-keyword buttons, and the "get" reply shows or hides the history area. The history buttons
 * are rebuilt from preferences on every onResume.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.SearchClassifyAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.HotSearch;
import com.evrivo.www.enty.SearchClassify;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.widget.EditTextWithDel;
import com.evrivo.www.widget.WrapViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class SearchActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private MQuery mq;
    private EditTextWithDel search_tv;
    // 线性布局，点的布局
    private LinearLayout mLlDot;
    // viewpager的分页数据的集合
    private List<View> mPagerList;
    // viewpager的页数
    private int pageCount;
    private ViewPager mPager;
    private RelativeLayout ry;
    /**
     * Platform code sent with the hot-keyword request and passed to results as home_type; initData
     * replaces it with the home_type extra.
     */
    private String type = "1";
    private String iv_chose;// 筛选搜索
    private String keyword = "";
    private List<SearchClassify> list;
    private List<HotSearch> list_hot;
    private int pageSize = 4;
    private LayoutInflater inflater;
    /**
     * Index of the dot currently shown as on; onPageSelected turns that dot off before lighting
     * the new page.
     */
    private int curIndex = 0;
    private WrapViewGroup wrapViewGroup_hot;
    private Button btn_hot;
    private Button mBtnSearchHistory;
    private WrapViewGroup mWvgSearchHistory;
    private String mHistoryStr = "";
    private String[] mSplitStr;
    private boolean mIsRemoved = false;
    private String mSearchHistory = "";
    private SearchClassifyAdapter adapter;
    private Set<String> mStringSet = new TreeSet<>();
    private String descriptionHtml;
    private TextView descible;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("搜索");
        mq.id(R.id.right_img).image(R.mipmap.search_learn).visibility(View.GONE).clicked(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_refresh).clicked(this);
        mq.id(R.id.search).clicked(this);
        mq.id(R.id.iv_chose).clicked(this);
        // The home_type extra picks the starting platform. Each branch sets the box hint from that
        // platform's stored keyword and sets iv_chose one step ahead, so the first tap on the
        // chooser moves 1 to 2, 2 to 3, and 3 back to 1.
        type = getIntent().getStringExtra("home_type");
        iv_chose = getIntent().getStringExtra("home_type");
        iv_chose = "2";
        if (type.equals("1")) {  //淘宝
            mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this, "keyword_tb", ""));
            type = "1";
            iv_chose = "2";
            mq.id(R.id.iv_chose).image(R.mipmap.search_taobao_choose);
        } else if (type.equals("2")) {
            mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this, "keyword_tm", ""));
            type = "2";
            iv_chose = "3";
            mq.id(R.id.iv_chose).image(R.mipmap.search_tmall_choose);
        } else if (type.equals("3")) {
            mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this, "keyword_jd", ""));
            type = "3";
            iv_chose = "1";
            mq.id(R.id.iv_chose).image(R.mipmap.search_jd_choose);
        }
        // A non-empty title extra opens the results screen at once, leaving this screen
        // underneath; an empty title does nothing.
        if (getIntent().getStringExtra("title") != null) {
            keyword = getIntent().getStringExtra("title");
            if (!keyword.equals("")) {
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("title", keyword);
                intent.putExtra("home_type", type);
                startActivity(intent);
            }
        }
        descible = findViewById(R.id.description);
        descriptionHtml = "购物越多，<font color='#FDC001'>收益</font>也越多哦！\n快来搜索商品~";
        // Html.fromHtml renders the font tag, so one word of the text is shown in color.
        descible.setText(Html.fromHtml(descriptionHtml));
        search_tv = findViewById(R.id.search_tv);
        // Pressing enter in the box searches the same way the search button does, through onKey
        // below.
        search_tv.setOnKeyListener(onKey);
        wrapViewGroup_hot = findViewById(R.id.hot_search);
        mWvgSearchHistory = findViewById(R.id.wvg_search_history);
    }

    @Override
    public void initView() {
        getSearchHot();
        getData();
    }

    @Override
    protected void onResume() {
        // History is rebuilt on each resume, so changes to the stored history made while another
        // screen was in front appear when the user returns.
        super.onResume();
        initSearchHistoryBtn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // An empty box shows a prompt and starts nothing. A non-empty one is saved under
                // "search_his" in preferences, replacing the previous value, and then opens the
                // results.
                String search = search_tv.getText().toString();
                if (search_tv.getText().toString().equals("")) {
                    T.showMessage(SearchActivity.this, "请输入您要查询的商品标题");
                } else {
                    mSearchHistory = search;
                    SPUtils.setPrefString(this, "search_his", mSearchHistory);
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("title", search);
                    intent.putExtra("home_type", type);
                    startActivity(intent);
                }
                break;
            case R.id.tv_refresh:
                getSearchHot();
                break;
            case R.id.iv_chose:
                // Switches to the platform held in iv_chose and moves iv_chose one step along the
                // cycle 1, 2, 3, 1. For example, with type 1 showing, iv_chose is 2, so a tap sets
                // type 2 and iv_chose 3. Both requests are then sent again.
                if (iv_chose.equals("1")) {
                    type = "1";
                    iv_chose = "2";
                    mq.id(R.id.iv_chose).image(R.mipmap.search_taobao_choose);
                    mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this, "keyword_tb", ""));
                    getSearchHot();
                    getData();
                } else if (iv_chose.equals("2")) {
                    type = "2";
                    iv_chose = "3";
                    mq.id(R.id.iv_chose).image(R.mipmap.search_tmall_choose);
                    mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this, "keyword_tm", ""));
                    getSearchHot();
                    getData();
                } else if (iv_chose.equals("3")) {
                    type = "3";
                    iv_chose = "1";
                    mq.id(R.id.iv_chose).image(R.mipmap.search_jd_choose);
                    mq.id(R.id.search_tv).hint(SPUtils.getPrefString(this, "keyword_jd", ""));
                    getSearchHot();
                    getData();
                }
                break;
        }
    }

    /**
     * Requests the hot keywords for the current type; the tv_refresh button and every platform
     * change call it again.
     */
    private void getSearchHot() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("hot").showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=keyword", this);
    }

    /**
     * Category request sent with no parameters; its reply fills list and decides whether the
     * history area is visible.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams(map).setFlag("get").showDialog(false)
                .byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=cate", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // An empty data array hides rl_search_history, and any other array shows it.
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject js = JSONObject.parseObject(object);
                JSONArray jsarr = js.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), SearchClassify.class);
                if (jsarr.size() == 0) {
                    mq.id(R.id.rl_search_history).visibility(View.GONE);
                } else {
                    mq.id(R.id.rl_search_history).visibility(View.VISIBLE);
                }
            }
        }

        if (flag.equals("hot")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject js = JSONObject.parseObject(object);
                JSONArray jsarr = js.getJSONArray("data");
                list_hot = JSON.parseArray(jsarr.toJSONString(), HotSearch.class);
                if (jsarr.size() == 0) {
                    mq.id(R.id.ll_hot).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_hot).visibility(View.VISIBLE);
                }
                // Old buttons are removed first, so a refresh or platform change replaces the hot
                // keywords instead of adding to them.
                wrapViewGroup_hot.removeAllViews();
                for (int i = 0; i < list_hot.size(); i++) {
                    btn_hot = new Button(this);
                    btn_hot.setTextSize(14);
                    btn_hot.setTextColor(ContextCompat.getColor(this, R.color.gray1));
                    btn_hot.setPadding(20, 10, 20, 10);
                    btn_hot.setBackgroundResource(R.drawable.search_his_btn);
                    btn_hot.setText(list_hot.get(i).getName());
                    wrapViewGroup_hot.addView(btn_hot);
                    // pos is a final copy of i, so each listener opens the keyword it was built
                    // for. type is read at tap time, so the platform is whichever one is current
                    // then.
                    final int pos = i;
                    btn_hot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                            intent.putExtra("title", list_hot.get(pos).getName());
                            intent.putExtra("home_type", type);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    // 搜索的键盘监听
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    //  获取输入框中的内容
                    String keyword = search_tv.getText().toString();
                    // 判断是否为空
                    if (TextUtils.isEmpty(keyword)) {
                        T.showMessage(SearchActivity.this, "请输入您要查询的商品标题!");
                    } else {
                        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                        intent.putExtra("title", keyword);
                        intent.putExtra("home_type", type);
                        startActivity(intent);
                    }
                    // 隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    return true;
                }
                return false;
            }
            return false;
        }
    };

    /**
     * Returns true when mSplitStr's first list.size() entries equal list's entries in order; an
     * empty list gives true.
     */
    private boolean isHasSearch(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            if (!mSplitStr[i].equals(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Rebuilds the history buttons from the "search_history" preference. Each button opens the
     * results for its own text with the type current at tap time.
     */
    private void initSearchHistoryBtn() {
        mHistoryStr = SPUtils.getPrefString(this, "search_history", "");
        // History entries are joined with ",#". For example "shoes,#bags" gives two buttons,
        // "shoes" and "bags". The ArrayList wrapper makes the fixed-size array list mutable. No
        // history yet splits into one empty entry, which is no search.
        final List<String> historyList = new ArrayList<>(Arrays.asList(mHistoryStr.split(",#")));
        // remove drops only the first empty entry, such as the single one an empty history splits
        // into.
        historyList.remove("");
        mWvgSearchHistory.removeAllViews();
        for (int i = 0; i < historyList.size(); i++) {
            mBtnSearchHistory = new Button(this);
            mBtnSearchHistory.setTextSize(14);
            mBtnSearchHistory.setTextColor(ContextCompat.getColor(this, R.color.gray1));
            mBtnSearchHistory.setPadding(20, 10, 20, 10);
            mBtnSearchHistory.setBackgroundResource(R.drawable.search_his_btn);
            mBtnSearchHistory.setText(historyList.get(i));
            mWvgSearchHistory.addView(mBtnSearchHistory);
            final int pos = i;
            mBtnSearchHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("title", historyList.get(pos));
                    intent.putExtra("home_type", type);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置小圆点
     */
    public void setOvalLayout() {
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
            if (i == 0) {
                mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_on);
            } else {
                mLlDot.getChildAt(i).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_off);
            }
        }

        if (pageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns off the dot at curIndex before lighting the new one, so only one dot is
                // on. With three pages, moving from page 0 to page 2 turns dot 0 off and dot 2 on,
                // then curIndex becomes 2.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_off);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.shop_spot_on);
                curIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
