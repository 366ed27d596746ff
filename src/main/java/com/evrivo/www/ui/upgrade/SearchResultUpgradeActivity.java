/*
 * Shows goods search results for the keyword and source type passed in the intent, loading pages
 * from the shop endpoint into a two-column grid and a single-column list, of which one is visible
 * at a time. Every request goes through MQuery with this activity as listener, and
 * onAccessComplete dispatches on the flag: "sortText" loads server-defined sort labels, "goods"
 * rebuilds both adapters from page 1, and "more_goods" appends the next page. Filters, sort code
 * and page number live in fields, so each trigger updates its field and then re-requests with the
 * whole current set. Opening a search also moves the keyword to the front of a saved history and
 * overwrites the clipboard.
 */
package com.evrivo.www.ui.upgrade;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.GoodsListAdapter;
import com.evrivo.www.adapter.GoodsUpgradeAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.GoodsUpgrade;
import com.evrivo.www.enty.MyGrid;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.Token;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultUpgradeActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * The default is replaced by the intent extra in initData, which then picks one of three
     * branches: "taobao", "jingdong", or anything else, which is treated as the Pinduoduo setup.
     */
    private String mSearchType = "taobao";//搜索查询类型
    private MQuery mQuery;
    private String mKeyword; //关键字
    /**
     * Starts as null and is then set by the switch to "1" or ""; either null or "" leaves the
     * "yhq" parameter out of the request.
     */
    private String mOnlyCoupon; //是否仅显示有优惠券商品 传1表示仅显示有优惠券商品  默认不传
    private String mOnlyTmall; //是否仅显示天猫商品 传1表示仅显示天猫商品  默认不传
    private String mStartPrice;
    private String mEndPrice;
    /**
     * Page sent as "p"; getGoodsList forces it back to 1, onLoadMoreRequested raises it before
     * getMoreGoodsList, and a failed "more_goods" response lowers it again.
     */
    private int mPage = 1;
    /**
     * Starts at 1, meaning the list view; the switch-show-type click flips it between 1 and 2 and
     * sets the matching RecyclerView visibility.
     */
    private int mSelectedShowType = 1; //选中的显示类型 1列表显示，2九宫格显示
    private RecyclerView mRvGoodsGrid, mRvGoodsList;
    private GoodsUpgradeAdapter mGoodsGridAdapter;
    private GoodsListAdapter mGoodsListAdapter;
    private TextView mTvGoToTop;
    private String mSortType = "1"; //排序类型
    /**
     * When false (JD search), the sort codes come from sortList instead of the fixed codes in
     * onClick, and the sales and price arrow icons are hidden.
     */
    private boolean mIsTaoBaoSort = true; //是否是淘宝排序,淘宝排序要与其它排序区别对待
    private int mSelectedSortType;
    /**
     * Starts at -1 so it matches no view id, which makes the first comprehensive-sort click always
     * trigger a reload.
     */
    private int mPreSelectedSortType = -1;
    private SwitchButton mSbOnlyCoupon, mSbOnlyTmall;
    /**
     * Null until a "sortText" response arrives; index 0, 1 and 2 line up with the entries of
     * mSorts, giving the label and sort code for comprehensive, sales and price.
     */
    private List<MyGrid> sortList;
    /**
     * Chosen per search type in initData; it is sent with the sort-label request and compared in
     * onClick to block the price filter for Pinduoduo.
     */
    private String SkipUIIdentifier;
    private int[] mSorts = {R.id.tv_sort_comprehensive, R.id.tv_sort_sales, R.id.tv_sort_price}; //选中的排序分类，采用id数组的方式方便直接按下标取值
    /**
     * Ascending or descending is decided by whether this flag was false before the click, so it
     * toggles on each click and is reset by clickTvSortComprehensive.
     */
    private boolean mIsPriceUpSort = false; //当前是按价格升序还是降序排列，默认按降序排列
    private boolean mIsSalesUpSort = false; //当前是按销量升序还是降序排列，默认按降序排列

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result_upgrade);
    }

    @Override
    public void initData() {
        // mQuery is created here and initView uses it, so initData has to run before initView.
        mQuery = new MQuery(this);
        mKeyword = getIntent().getStringExtra("keyword");
        mSearchType = getIntent().getStringExtra("search_type");
        mQuery.id(R.id.tv_search).text(mKeyword);
        // This call throws a NullPointerException when the intent has no "search_type" extra, so
        // callers have to provide it.
        if (mSearchType.equals("taobao")) {
            SkipUIIdentifier = "pub_ksrktaobao";
            mIsTaoBaoSort = true;
            mQuery.id(R.id.iv_sort_sales).visibility(View.VISIBLE);
            mQuery.id(R.id.iv_sort_price).visibility(View.VISIBLE);
            mQuery.id(R.id.ll_screen_tmall).visibility(View.VISIBLE);
            mQuery.id(R.id.tv_search_source).text("仅看天猫商品");
            mQuery.id(R.id.img_search_source).image(R.mipmap.list_tmall);
        } else if (mSearchType.equals("jingdong")) {
            SkipUIIdentifier = "pub_ksrkjingdong";
            mQuery.id(R.id.iv_sort_sales).visibility(View.GONE);
            mQuery.id(R.id.iv_sort_price).visibility(View.GONE);
            mQuery.id(R.id.ll_screen_tmall).visibility(View.GONE);
            mIsTaoBaoSort = false;
            getSortText();
        } else {
            SkipUIIdentifier = "pub_ksrkpinduoduo";
            mQuery.id(R.id.iv_sort_sales).visibility(View.VISIBLE);
            mQuery.id(R.id.iv_sort_price).visibility(View.VISIBLE);
            mQuery.id(R.id.ll_screen_tmall).visibility(View.GONE);
            mIsTaoBaoSort = true;
        }
        // An empty keyword skips the first load, so the lists get no adapter until a later trigger
        // calls getGoodsList.
        if (!TextUtils.isEmpty(mKeyword)) {
            getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, String.valueOf(mSortType));
        }

        // The keyword is saved even when it is empty, since initSearchHistory runs whatever the
        // keyword holds.
        initSearchHistory();
        setClipboardText();
    }


    /**
     * Replaces the primary clip with a plain-text clip whose label and text are empty; any
     * exception from the clipboard service is printed and swallowed.
     */
    private void setClipboardText() {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("", "");
            cm.setPrimaryClip(cd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * History is one preference string of entries that each end in ",#". Example: stored
     * "a,#b,#c,#" with keyword "b" splits to [a, b, c], b is removed and re-inserted at the front,
     * and "b,#a,#c,#" is written back.
     */
    private void initSearchHistory() {
        String searchHistory = SPUtils.getPrefString(this, "search_history", "");
        // String.split drops trailing empty strings, so the final ",#" does not add an empty entry
        // to the list.
        String[] splits = searchHistory.split(",#");
        List<String> historyList = new ArrayList<>(Arrays.asList(splits));
        if (historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                // Only the first match is removed, which is enough because every save already
                // removes the duplicate before inserting.
                if (mKeyword.equals(historyList.get(i))) {
                    historyList.remove(i);//去掉重复的历史
                    break;
                }
            }
            historyList.add(0, mKeyword);
        }
        // Only index 10 is dropped, so a list that grows to 11 entries after the insert goes back
        // to 10, with the oldest entry removed.
        if (historyList.size() > 10)
            historyList.remove(10);
        if (historyList.size() > 0) {
            StringBuilder searchBuilder = new StringBuilder();
            for (int i = 0; i < historyList.size(); i++) {
                searchBuilder.append(historyList.get(i)).append(",#");
            }
            SPUtils.setPrefString(this, "search_history", searchBuilder.toString());
        } else {
            SPUtils.setPrefString(this, "search_history", mKeyword + ",#");
        }

    }


    @Override
    public void initView() {
        mQuery.id(R.id.iv_back).clicked(this);
        mTvGoToTop = findViewById(R.id.tv_goto_top);
        mTvGoToTop.setOnClickListener(this);
        mRvGoodsGrid = findViewById(R.id.rv_goods_grid);
        mRvGoodsList = findViewById(R.id.rv_goods_list);
        // The grid uses two columns; both RecyclerViews are set up here, and onAccessComplete
        // later gives each of them an adapter.
        mRvGoodsGrid.setLayoutManager(new GridLayoutManager(this, 2));
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mRvGoodsGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRvGoodsList.getItemAnimator()).setSupportsChangeAnimations(false);
        mSbOnlyCoupon = findViewById(R.id.sb_only_coupon);
        mSbOnlyTmall = findViewById(R.id.sb_only_tmall);
        mQuery.id(R.id.ll_switch_show_type).clicked(this);
        mQuery.id(R.id.ll_sort_comprehensive).clicked(this);
        mQuery.id(R.id.ll_sort_sales).clicked(this);
        mQuery.id(R.id.ll_sort_price).clicked(this);
        mQuery.id(R.id.ll_screen).clicked(this);
        // Each switch change stores its flag as "1" or "" and reloads from page 1 with all the
        // other filters kept.
        mSbOnlyTmall.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mPage = 1;
                mOnlyTmall = isChecked ? "1" : "";
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, String.valueOf(mSortType));
            }
        });
        mSbOnlyCoupon.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mPage = 1;
                mOnlyCoupon = isChecked ? "1" : "";
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, String.valueOf(mSortType));
            }
        });
        // Both lists get the same show/hide rule for the go-to-top button, so the list that is
        // visible controls it.
        back2Top(mRvGoodsList);
        back2Top(mRvGoodsGrid);
    }

    /**
     * setOnScrollListener keeps a single listener per RecyclerView, so calling this again on the
     * same view replaces the earlier one.
     */
    private void back2Top(RecyclerView recyclerView) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero delta, as reported for some non-drag scroll events, leaves the button as
                // it is; scrolling down hides it and scrolling up shows it.
                boolean isSignificantDelta = Math.abs(dy) > 0;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        mTvGoToTop.setVisibility(View.GONE);
                    } else {
                        mTvGoToTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the JD sort labels and codes; the reply comes back to onAccessComplete
     * with flag "sortText".
     */
    private void getSortText() {
        Map<String, String> map = new HashMap<>();
        map.put("SkipUIIdentifier", SkipUIIdentifier);
        map.put("type", "search");
        mQuery.okRequest()
                .setFlag("sortText")
                .setParams2(map)
                .byPost("https://www.shop.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);
    }

    /**
     * 获取商品列表
     *
     * @param searchType  搜索类型
     * @param isOnlyCoupon 是否仅显示有优惠券商品 传1表示仅显示有优惠券商品  默认不传
     * @param isOnlyTmall 是否仅显示天猫商品 传1表示仅显示天猫商品  默认不传
     * @param keyword     关键字
     * @param startPrice  开始价格区间
     * @param endPrice    结束价格区间
     * @param sort        排序方式
     */
    private void getGoodsList(String searchType, String isOnlyCoupon, String isOnlyTmall, String keyword, String startPrice, String endPrice, String sort) {
        // Any full reload starts again from page 1, so the callers that also reset mPage are not
        // relying on that alone.
        mPage = 1;
        HashMap<String, String> map = new HashMap<>();
        if (Token.isLogin())
            map.put("token", Token.getNewToken());
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "0");
        // Only non-empty values are sent, so a cleared price field or an unchecked switch removes
        // that filter from the request instead of sending an empty value.
        if (!TextUtils.isEmpty(searchType))
            map.put("gnType", searchType);
        if (!TextUtils.isEmpty(isOnlyCoupon))
            map.put("yhq", isOnlyCoupon);
        if (!TextUtils.isEmpty(isOnlyTmall))
            map.put("is_tianmao", isOnlyTmall);
        if (!TextUtils.isEmpty(keyword))
            map.put("keyword", keyword);
        if (!TextUtils.isEmpty(startPrice))
            map.put("start_price", startPrice);
        if (!TextUtils.isEmpty(endPrice))
            map.put("end_price", endPrice);
        if (!TextUtils.isEmpty(sort))
            map.put("sort", sort);
        // Shows a loading dialog; the reply arrives in onAccessComplete with flag "goods", which
        // replaces both adapters.
        mQuery.okRequest()
                .setParams(map)
                .setFlag("goods")
                .showDialog(true)
                .byPost("https://www.shop.example/?mod=super&act=appGoods02&ctrl=getGoods", this);
    }


    /**
     * 获取更多商品列表
     *
     * @param searchType  搜索类型
     * @param isOnlyCoupon 是否仅显示有优惠券商品 传1表示仅显示有优惠券商品  默认不传
     * @param isOnlyTmall 是否仅显示天猫商品 传1表示仅显示天猫商品  默认不传
     * @param keyword     关键字
     * @param startPrice  开始价格区间
     * @param endPrice    结束价格区间
     * @param sort        排序方式
     */
    private void getMoreGoodsList(String searchType, String isOnlyCoupon, String isOnlyTmall, String keyword, String startPrice, String endPrice, String sort) {
        // Builds the same parameters as getGoodsList but keeps the mPage the caller has already
        // raised, so it fetches the next page without resetting.
        HashMap<String, String> map = new HashMap<>();
        if (Token.isLogin())
            map.put("token", Token.getNewToken());
        map.put("p", String.valueOf(mPage));
        map.put("is_index", "0");
        if (!TextUtils.isEmpty(searchType))
            map.put("gnType", searchType);
        if (!TextUtils.isEmpty(isOnlyCoupon))
            map.put("yhq", isOnlyCoupon);
        if (!TextUtils.isEmpty(isOnlyTmall))
            map.put("is_tianmao", isOnlyTmall);
        if (!TextUtils.isEmpty(keyword))
            map.put("keyword", keyword);
        if (!TextUtils.isEmpty(startPrice))
            map.put("start_price", startPrice);
        if (!TextUtils.isEmpty(endPrice))
            map.put("end_price", endPrice);
        if (!TextUtils.isEmpty(sort))
            map.put("sort", sort);
        // No loading dialog here, since the adapters show their own load-more footer; the reply
        // uses flag "more_goods".
        mQuery.okRequest()
                .setParams(map)
                .setFlag("more_goods")
                .byPost("https://www.shop.example/?mod=super&act=appGoods02&ctrl=getGoods", this);

    }


    @Override
    public void onAccessComplete(boolean isSucceed, String object, IOException e, String flag) {
        // Each branch checks both its flag and NetResult.isSuccess3, so the response of one
        // request type never reaches the handler of another.
        if (flag.equals("sortText") && NetResult.isSuccess3(this, isSucceed, object, e)) {
            sortList = JSON.parseArray(JSON.parseObject(object).getJSONArray("data").toJSONString(), MyGrid.class);
            // The label loop runs once for each server entry and writes entry i into mSorts[i], so
            // the server list has to stay within the three sort views.
            for (int i = 0; i < sortList.size(); i++) {
                mQuery.id(mSorts[i]).text(sortList.get(i).getName());
            }
            // Sets the first server code as the active sort, but does not reload, so the first
            // results keep the sort they were requested with.
            mSortType = sortList.get(0).getType();
        }

        // A failed "goods" response leaves the old adapters in place, which means the old results
        // stay on screen.
        if (flag.equals("goods") && NetResult.isSuccess3(this, isSucceed, object, e)) {
            JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
            List<GoodsUpgrade> goodsList = JSON.parseArray(jsonArrayData.toJSONString(), GoodsUpgrade.class);
            // Both adapters are built from the same parsed list, so whichever view is visible
            // shows the same page-1 results.
            mGoodsGridAdapter = new GoodsUpgradeAdapter(this, R.layout.item_goods_grid, goodsList);
            mGoodsGridAdapter.setOnLoadMoreListener(this, mRvGoodsGrid);
            mGoodsListAdapter = new GoodsListAdapter(this, R.layout.item_goods_list, goodsList);
            // The list adapter has its own callback that does what onLoadMoreRequested does, while
            // the grid adapter uses this activity as its listener.
            mGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPage++;
                    getMoreGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, mSortType);
                }
            }, mRvGoodsList);
            // Each adapter needs its own inflated empty view, because one View can only have a
            // single parent.
            mGoodsGridAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, null));
            mGoodsListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, null));
            mRvGoodsGrid.setAdapter(mGoodsGridAdapter);
            mRvGoodsList.setAdapter(mGoodsListAdapter);
        }

        //获取更多商品列表
        if (flag.equals("more_goods") && NetResult.isSuccess3(this, isSucceed, object, e)) {
            // The adapters exist only after a "goods" response, and load-more can only start from
            // them, so this branch can rely on them being set.
            JSONArray jsonArrayData = JSONObject.parseObject(object).getJSONArray("data");
            List<GoodsUpgrade> goodsList = JSON.parseArray(jsonArrayData.toJSONString(), GoodsUpgrade.class);
            // Each adapter is updated only while its own load-more is running, so an adapter that
            // is not loading is left alone. An empty page ends load-more, so it stops asking for
            // pages.
            if (mGoodsGridAdapter.isLoading() && goodsList.size() > 0) {
                mGoodsGridAdapter.addData(goodsList);
                mGoodsGridAdapter.loadMoreComplete();
            } else if (goodsList.size() <= 0) {
                mGoodsGridAdapter.loadMoreEnd();
            }
            if (mGoodsListAdapter.isLoading() && goodsList.size() > 0) {
                mGoodsListAdapter.addData(goodsList);
                mGoodsListAdapter.loadMoreComplete();
            } else if (goodsList.size() <= 0) {
                mGoodsListAdapter.loadMoreEnd();
            }
        } else if (flag.equals("more_goods")) {
            // Rolls mPage back, so the retry that loadMoreFail lets the user start asks for the
            // same page again.
            mPage--;
            mGoodsGridAdapter.loadMoreFail();
            mGoodsListAdapter.loadMoreFail();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_screen:
                // The Pinduoduo branch in initData is the only one that sets this identifier, so
                // the price filter is blocked just for that search type.
                if (SkipUIIdentifier.equals("pub_ksrkpinduoduo")) {
                    T.showMessage(this, "拼多多暂不支持价格筛选");
                    break;
                }
                // The dialog fields start with the current range and the cursor at the end of the
                // text, so the user can change one bound and keep the other.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_screen, null);
                EditText etStartPrice = view.findViewById(R.id.et_start_price);
                EditText etEndPrice = view.findViewById(R.id.et_end_price);
                if (!TextUtils.isEmpty(mStartPrice)) {
                    etStartPrice.setText(mStartPrice);
                    etStartPrice.setSelection(mStartPrice.length());
                }
                if (!TextUtils.isEmpty(mEndPrice)) {
                    etEndPrice.setText(mEndPrice);
                    etEndPrice.setSelection(mEndPrice.length());
                }
                new MaterialDialog.Builder(this)
                        .title("请输入筛选价格区间")
                        .customView(view, true)
                        .positiveText("确定")
                        .negativeColor(ContextCompat.getColor(this, R.color.red))
                        .positiveColor(ContextCompat.getColor(this, R.color.red))
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Both bounds are trimmed and stored before the reload; a blank
                                // field becomes "" and is then left out of the request.
                                mStartPrice = etStartPrice.getText().toString().trim();
                                mEndPrice = etEndPrice.getText().toString().trim();
                                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, String.valueOf(mSortType));
                            }
                        })
                        .show();
                break;
            case R.id.ll_sort_comprehensive:
                clickTvSortComprehensive();
                break;
            case R.id.ll_sort_sales:
                // For JD searches the server codes are needed, so the click does nothing until the
                // "sortText" response has filled sortList.
                if (!mIsTaoBaoSort && sortList == null) {
                    break;
                }
                mSelectedSortType = R.id.tv_sort_sales;
                for (int i = 0; i < mSorts.length; i++) {
                    if (mSelectedSortType == mSorts[i]) {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
                    } else {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
                    }
                }
                // Both arrows are reset first, then only the sales arrow shows its direction.
                // First click: flag false, so it becomes true and code "7" is sent; second click:
                // code "2", and so on.
                if (mIsTaoBaoSort) {
                    mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
                    mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price_off);
                    if (!mIsSalesUpSort) {
                        mIsSalesUpSort = true;
                        mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price1_on);
                        mSortType = "7";
                    } else if (mIsSalesUpSort) {
                        mIsSalesUpSort = false;
                        mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price2_on);
                        mSortType = "2";
                    }
                } else {
                    // Index 1 of the server list is the sales entry, matching the position of
                    // tv_sort_sales in mSorts.
                    mSortType = sortList.get(1).getType();
                }
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, String.valueOf(mSortType));
                // Recording sales as the previous choice makes a later click on comprehensive
                // count as a change and reload.
                mPreSelectedSortType = mSelectedSortType;
                break;
            case R.id.ll_sort_price:
                if (!mIsTaoBaoSort && sortList == null) {
                    break;
                }
                // Unlike comprehensive, sales and price reload on every click, because a repeat
                // click reverses the direction.
                mSelectedSortType = R.id.tv_sort_price;
                for (int i = 0; i < mSorts.length; i++) {
                    if (mSelectedSortType == mSorts[i]) {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
                    } else {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
                    }
                }
                // Same toggle as sales: a first click sets the ascending flag and sends "4", the
                // next clears it and sends "3". The sales flag is not reset here.
                if (mIsTaoBaoSort) {
                    mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
                    mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price_off);
                    if (!mIsPriceUpSort) {
                        mIsPriceUpSort = true;
                        mQuery.id(R.id.iv_sort_price).image(R.mipmap.price1_on);
                        mSortType = "4";
                    } else if (mIsPriceUpSort) {
                        mIsPriceUpSort = false;
                        mQuery.id(R.id.iv_sort_price).image(R.mipmap.price2_on);
                        mSortType = "3";
                    }
                } else {
                    // Index 2 of the server list is the price entry, in line with the order of
                    // mSorts.
                    mSortType = sortList.get(2).getType();
                }
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, String.valueOf(mSortType));
                mPreSelectedSortType = mSelectedSortType;
                break;
            // Reloads page 1 before swapping views, which gives the newly shown view fresh
            // adapters and puts it back at the top.
            case R.id.ll_switch_show_type:
                mPage = 1;
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, mSortType);
                // Mode 1 is the list, so leaving it shows the grid, and the icon is set to offer
                // switching back to the list.
                if (mSelectedShowType == 1) {
                    mSelectedShowType = 2;
                    mRvGoodsGrid.setVisibility(View.VISIBLE);
                    mRvGoodsList.setVisibility(View.GONE);
                    mQuery.id(R.id.iv_show_type).image(R.mipmap.list_one);
                } else {
                    mSelectedShowType = 1;
                    mRvGoodsGrid.setVisibility(View.GONE);
                    mRvGoodsList.setVisibility(View.VISIBLE);
                    mQuery.id(R.id.iv_show_type).image(R.mipmap.list_two);
                }

                break;
            // Both lists are scrolled, since the hidden one will be at the top when it is shown
            // again.
            case R.id.tv_goto_top:
                mRvGoodsGrid.scrollToPosition(0);
                mRvGoodsList.scrollToPosition(0);
                mTvGoToTop.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Resets both direction flags and arrows, so the next sales or price click starts again from
     * the first code of its toggle.
     */
    private void clickTvSortComprehensive() {
        mSelectedSortType = R.id.tv_sort_comprehensive;
        mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
        mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price_off);
        mIsPriceUpSort = false;
        mIsSalesUpSort = false;
        for (int i = 0; i < mSorts.length; i++) {
            if (mSelectedSortType == mSorts[i]) {
                mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
            } else {
                mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray1));
            }
        }
        // Repeat clicks on comprehensive do nothing, because unlike sales and price it has no
        // direction to toggle.
        if (mPreSelectedSortType != mSelectedSortType) {
            // JD uses the fixed code "zonghe" here instead of the first server code that the
            // "sortText" branch stores.
            mSortType = mIsTaoBaoSort ? "1" : "zonghe";
            getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, mSortType);
            mPreSelectedSortType = mSelectedSortType;
        }
    }


    /**
     * Load-more callback for the grid adapter; the page is raised before the request, and a failed
     * reply rolls it back in onAccessComplete.
     */
    @Override
    public void onLoadMoreRequested() {
        mPage++;
        getMoreGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword, mStartPrice, mEndPrice, String.valueOf(mSortType));
    }
}
