/*
 * Shows a product result page for one search type ("taobao", "jingdong" or "pinduoduo") with a
 * category tab strip, three sort controls, a price filter dialog and a one-column and a two-column
 * product list. initData reads the Intent extras, sets up the sort controls, and sends the
 * category request and, when needed, the first goods request. Every network reply comes back
 * through onAccessComplete, which dispatches on the request flag. Tab taps, sort taps, filter
 * changes and view switches all reload page 1 through getGoodsList from the shared filter fields.
 * Scrolling to the end of either list asks for the next page through getMoreGoodsList, which reads
 * mPage.
 */
package com.evrivo.www.ui.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.evrivo.www.enty.HomeGrid;
import com.evrivo.www.enty.MyGrid;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.T;
import com.evrivo.www.utils.TabLayoutIndicatorWidthUtil;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler, as the callback for every request it sends, and as the load-more
 * listener of the grid adapter.
 */
public class HomeCategoryResultActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener {

    private MQuery mQuery; //网络查询
    private RadioGroup mRgCategory; //分类标签
    private TextView mTvGoToTop; //回到顶部
    private RecyclerView mRvGoodsGrid; //商品两列展示
    private RecyclerView mRvGoodsList; //商品一列展示
    private GoodsUpgradeAdapter mGoodsGridAdapter; //商品两列适配器
    private GoodsListAdapter mGoodsListAdapter; //商品一列适配器
    private String SkipUIIdentifier; //系统标识
    private String mSearchType = "taobao"; //搜索平台类型
    private String mKeyword; //搜索词
    /**
     * getGoodsList resets this to 1, each load-more request raises it first, and a failed
     * load-more lowers it again.
     */
    private int mPage = 1; //页码
    /**
     * A value of 1 means the single-column list is visible, and 2 means the grid is visible.
     */
    private int mSelectedShowType = 1; //商品展示方式（1为一列，2为两列）
    private String mSortType = "1"; //商品排序方式
    private String mCid; //分类id
    private String mStartPrice; //开始价格
    private String mEndPrice; //结束价格
    private String mOnlyCoupon; //只看优惠券
    private String mOnlyTmall; //只看天猫
    /**
     * True for "taobao" and "pinduoduo", which use the fixed codes "1" to "7". False for
     * "jingdong", whose sort codes are read from sortList.
     */
    private boolean mIsTaoBaoSort = true; //是否是淘宝排序
    private List<HomeGrid> mCategoryList; //分类集合
    /**
     * Filled only by the "sortText" reply, which is requested only for "jingdong". Entries 0, 1
     * and 2 pair with the comprehensive, sales and price controls in mSorts.
     */
    private List<MyGrid> sortList; //排序集合
    /**
     * The order matters: the "sortText" reply labels these views by index, and the JD branches
     * read sortList indices 1 and 2 for sales and price.
     */
    private int[] mSorts = {R.id.tv_sort_comprehensive, R.id.tv_sort_sales, R.id.tv_sort_price}; //排序控件集合
    private boolean mIsPriceUpSort = false; //是否是价格上升排序
    private boolean mIsSalesUpSort = false; //是否是销量上升排序
    private int mSelectedSortType; //选中的排序类型
    /**
     * Starts at -1 so that it matches no view id. Only the sales and price taps assign it.
     */
    private int mPreSelectedSortType = -1; //上一次排序类型
    private TabLayout mTlClassify; //tablayout分类控件

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_category_result);
    }

    @Override
    public void initData() {
        // Created first because every later view lookup and request goes through it.
        mQuery = new MQuery(this);
        SkipUIIdentifier = getIntent().getStringExtra("SkipUIIdentifier");
        mSearchType = getIntent().getStringExtra("search_type");
        // The search type picks the logo, whether the sales and price arrow icons show, and which
        // sort codes are used.
        if (mSearchType.equals("taobao")) {
            mIsTaoBaoSort = true;
            mQuery.id(R.id.iv_sort_sales).visibility(View.VISIBLE);
            mQuery.id(R.id.iv_sort_price).visibility(View.VISIBLE);
            mQuery.id(R.id.iv_search_type).image(R.mipmap.search_taobao);
        } else if (mSearchType.equals("jingdong")) {
            // Only this search type fetches its sort labels and codes from the server.
            getSortText();
            mIsTaoBaoSort = false;
            mQuery.id(R.id.iv_sort_sales).visibility(View.GONE);
            mQuery.id(R.id.iv_sort_price).visibility(View.GONE);
            mQuery.id(R.id.iv_search_type).image(R.mipmap.search_jd);
        } else if (mSearchType.equals("pinduoduo")) {
            mIsTaoBaoSort = true;
            mQuery.id(R.id.iv_sort_sales).visibility(View.VISIBLE);
            mQuery.id(R.id.iv_sort_price).visibility(View.VISIBLE);
            mQuery.id(R.id.iv_search_type).image(R.mipmap.search_pdd);
        }

        // With a SkipUIIdentifier extra, page 1 loads right away with the fields as they stand, so
        // keyword, cid, prices and filters are still unset and are left out of the request.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("SkipUIIdentifier"))) {
            getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall,
                    mKeyword, mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
            mQuery.id(R.id.title).text(getIntent().getStringExtra("title"));
        }
        // Categories are always requested. Their reply builds the tab strip and decides which
        // title bar shows.
        getCategory(getIntent().getStringExtra("search_type"));

    }

    private void getCategory(String stype) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gnType", stype);
        // The "category" flag routes the reply to the first branch of onAccessComplete.
        mQuery.okRequest().setParams(params).setFlag("category")
                .showDialog(true).byPost("https://www.shop.example/?mod=super&act=appNewRYB02&ctrl=cates", this);
    }

    @Override
    public void initView() {
        mQuery.id(R.id.iv_back).clicked(this);
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.tv_back_search).clicked(this);
        mRgCategory = (RadioGroup) findViewById(R.id.rg_category);
        mTvGoToTop = (TextView) findViewById(R.id.tv_goto_top);
        mTvGoToTop.setOnClickListener(this);
        mRvGoodsGrid = (RecyclerView) findViewById(R.id.rv_goods_grid);
        mRvGoodsList = (RecyclerView) findViewById(R.id.rv_goods_list);
        // Two columns for the grid. The same data is also bound to the single-column list.
        mRvGoodsGrid.setLayoutManager(new GridLayoutManager(this, 2));
        mRvGoodsList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mRvGoodsGrid.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) mRvGoodsList.getItemAnimator()).setSupportsChangeAnimations(false);
        mQuery.id(R.id.ll_switch_show_type).clicked(this);
        mQuery.id(R.id.ll_sort_comprehensive).clicked(this);
        mQuery.id(R.id.ll_sort_sales).clicked(this);
        mQuery.id(R.id.ll_sort_price).clicked(this);
        mQuery.id(R.id.ll_screen).clicked(this);
        // Both lists drive the same go-to-top view, so whichever list is visible controls it.
        back2Top(mRvGoodsList);
        back2Top(mRvGoodsGrid);
        mTlClassify = (TabLayout) findViewById(R.id.tl_classify);
        mTlClassify.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new category always starts from the first page.
                mPage = 1;
                try {
                    // The tab position indexes mCategoryList because the tabs were added in that
                    // list's order.
                    mCid = mCategoryList.get(tab.getPosition()).getId();
                    // Resets the sort to comprehensive and reloads page 1 for the new cid.
                    clickTvSortComprehensive();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * recyclerView回到顶部的监听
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
                // A zero dy changes nothing, so the button keeps its last state.
                boolean isSignificantDelta = Math.abs(dy) > 0;
                if (isSignificantDelta) {
                    // Scrolling down hides the button and scrolling up shows it.
                    if (dy > 0) {//大于0说明向下滑，小于0说明向上滑
                        mTvGoToTop.setVisibility(View.GONE);
                    } else {
                        mTvGoToTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获取排序
     */
    private void getSortText() {
        Map<String, String> params = new HashMap<>();
        // The SkipUIIdentifier parameter carries the search type here, not the Intent's
        // identifier.
        params.put("SkipUIIdentifier", mSearchType);
        params.put("type", "search");
        // The reply is handled in the "sortText" branch, which sets the labels and the starting
        // sort code.
        mQuery.okRequest().setFlag("sortText")
                .setParams2(params).byPost("https://www.shop.example/?mod=super&act=appGoodsCate02&ctrl=getSort", this);
    }

    /**
     * 获取商品列表（从第一页重新加载）
     */
    private void getGoodsList(String searchType, String isOnlyCoupon, String isOnlyTmall, String keyword,
                              String startPrice, String endPrice, String sort, String cid, String SkipUIIdentifier) {
        // Resets the page because the reply replaces both adapters instead of appending to them.
        mPage = 1;
        HashMap<String, String> params = new HashMap<>();
        // The token is added only for a logged-in user.
        if (Token.isLogin()) {
            params.put("token", Token.getNewToken());
        }
        // Only p and is_index are always sent. Each other parameter is added only when non-empty,
        // so a cleared price in the filter dialog drops the bound.
        params.put("p", String.valueOf(mPage));
        params.put("is_index", "0");
        if (!TextUtils.isEmpty(searchType)) {
            params.put("gnType", searchType);
        }
        if (!TextUtils.isEmpty(isOnlyCoupon)) {
            params.put("yhq", isOnlyCoupon);
        }
        if (!TextUtils.isEmpty(isOnlyTmall)) {
            params.put("is_tianmao", isOnlyTmall);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(startPrice)) {
            params.put("start_price", startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            params.put("end_price", endPrice);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        if (!TextUtils.isEmpty(SkipUIIdentifier)) {
            params.put("SkipUIIdentifier", SkipUIIdentifier);
        }
        // The "goods" flag makes the reply rebuild both adapters, and showDialog(true) is set here
        // but not for load-more.
        mQuery.okRequest().setParams(params).setFlag("goods")
                .showDialog(true).byPost("https://www.shop.example/?mod=super&act=appGoods02&ctrl=getGoods", this);
    }

    /**
     * 获取更多商品
     */
    private void getMoreGoodsList(String searchType, String isOnlyCoupon, String isOnlyTmall, String keyword,
                                  String startPrice, String endPrice, String sort, String cid, String SkipUIIdentifier) {
        // Unlike getGoodsList, this keeps mPage as the caller left it, so the caller must raise it
        // first.
        HashMap<String, String> params = new HashMap<>();
        if (Token.isLogin()) {
            params.put("token", Token.getNewToken());
        }
        params.put("p", String.valueOf(mPage));
        params.put("is_index", "0");
        if (!TextUtils.isEmpty(searchType)) {
            params.put("gnType", searchType);
        }
        if (!TextUtils.isEmpty(isOnlyCoupon)) {
            params.put("yhq", isOnlyCoupon);
        }
        if (!TextUtils.isEmpty(isOnlyTmall)) {
            params.put("is_tianmao", isOnlyTmall);
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(startPrice)) {
            params.put("start_price", startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            params.put("end_price", endPrice);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        if (!TextUtils.isEmpty(SkipUIIdentifier)) {
            params.put("SkipUIIdentifier", SkipUIIdentifier);
        }
        // The "more_goods" flag makes the reply append to both adapters, or mark loading as ended
        // or failed.
        mQuery.okRequest().setParams(params).setFlag("more_goods")
                .byPost("https://www.shop.example/?mod=super&act=appGoods02&ctrl=getGoods", this);
    }

    /**
     * 重新计算TabLayout的偏移量
     */
    private void recomputeTlOffset(final int position) {
        // Selecting the tab fires onTabSelected, which sets mCid and reloads the goods for that
        // category.
        if (mTlClassify.getTabAt(position) != null) {
            mTlClassify.getTabAt(position).select();
        }
        // Converts the estimate to pixels using the display density. For example, an estimate of
        // 94 at density 2 scrolls to 188.
        final int width = (int) (getTabLayoutOffsetWidth(position) * getResources().getDisplayMetrics().density);
        // Posted, so the scroll runs later on the view's queue instead of inside this call.
        mTlClassify.post(new Runnable() {
            @Override
            public void run() {
                mTlClassify.smoothScrollTo(width, 0);
            }
        });
    }

    /**
     * 获得TabLayout的偏移量
     */
    private int getTabLayoutOffsetWidth(int position) {
        String tabWidthText = "";
        // Joins the names of all tabs before position. For example, for position 2 with names "ab"
        // and "cde" the joined text has 5 characters, giving 5*14+2*12 = 94.
        for (int i = 0; i < position; i++) {
            tabWidthText += mCategoryList.get(i).getCategory_name();
        }

        return tabWidthText.length() * 14 + position * 12;
    }

    @Override
    public void onAccessComplete(boolean isok, String json, IOException e, String flag) {
        // Each branch needs both a matching flag and a success result from NetResult.isSuccess3.
        if (flag.equals("category") && NetResult.isSuccess3(this, isok, json, e)) {
            JSONObject jsonObject = JSONObject.parseObject(json);
            JSONArray jsonArrayData = jsonObject.getJSONArray("data");
            mCategoryList = JSON.parseArray(jsonArrayData.toJSONString(), HomeGrid.class);
            for (int i = 0; i < mCategoryList.size(); i++) {
                mTlClassify.addTab(mTlClassify.newTab().setText(mCategoryList.get(i).getCategory_name()));
            }
            TabLayoutIndicatorWidthUtil.setTabLayoutIndicatorWidth(this, mTlClassify);
            // An "id" extra shows the search-style title bar with tabs and preselects the matching
            // category. Otherwise the tabs are hidden and the plain title shows the "title" extra,
            // or "" if there is none.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
                mQuery.id(R.id.ll_search_title).visibility(View.VISIBLE);
                mQuery.id(R.id.ll_title).visibility(View.GONE);
                mQuery.id(R.id.view_line).visibility(View.VISIBLE);
                mQuery.id(R.id.tl_classify).visibility(View.VISIBLE);
                // The loop does not stop at a match, so if several ids match, the last one ends up
                // selected.
                for (int i = 0; i < mCategoryList.size(); i++) {
                    if (mCategoryList.get(i).getId().equals(getIntent().getStringExtra("id"))) {
                        recomputeTlOffset(i);
                    }
                }
            } else {
                mQuery.id(R.id.ll_search_title).visibility(View.GONE);
                mQuery.id(R.id.tl_classify).visibility(View.GONE);
                mQuery.id(R.id.view_line).visibility(View.GONE);
                mQuery.id(R.id.ll_title).visibility(View.VISIBLE).text(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "" : getIntent().getStringExtra("title"));
            }
        }
        // The reply's names label the sort views by position, and the first entry's type becomes
        // the starting sort code.
        if (flag.equals("sortText") && NetResult.isSuccess3(this, isok, json, e)) {
            sortList = JSON.parseArray(JSON.parseObject(json).getJSONArray("data").toJSONString(), MyGrid.class);
            for (int i = 0; i < sortList.size(); i++) {
                mQuery.id(mSorts[i]).text(sortList.get(i).getName());
            }
            mSortType = sortList.get(0).getType();
        }
        // A page-1 reply replaces both adapters with new ones built from the same results,
        // whichever list is visible.
        if (flag.equals("goods") && NetResult.isSuccess3(this, isok, json, e)) {
            JSONArray jsonArrayData = JSONObject.parseObject(json).getJSONArray("data");
            List<GoodsUpgrade> goodsList = JSON.parseArray(jsonArrayData.toJSONString(), GoodsUpgrade.class);
            mGoodsGridAdapter = new GoodsUpgradeAdapter(this, R.layout.item_goods_grid, goodsList);
            // The grid's load-more goes to this activity's onLoadMoreRequested. The list uses an
            // inner listener that does the same steps.
            mGoodsGridAdapter.setOnLoadMoreListener(this, mRvGoodsGrid);

            mGoodsListAdapter = new GoodsListAdapter(this, R.layout.item_goods_list, goodsList);
            mGoodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPage++;
                    getMoreGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword,
                            mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
                }
            }, mRvGoodsList);

            // Each adapter gets its own inflated empty view, because one View can have only one
            // parent.
            mGoodsGridAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, null));//空视图
            mGoodsListAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, null));//空视图
            mRvGoodsGrid.setAdapter(mGoodsGridAdapter);
            mRvGoodsList.setAdapter(mGoodsListAdapter);
        }
        // A successful next page is appended only while an adapter is in its loading state. An
        // empty page ends loading on both adapters.
        if (flag.equals("more_goods") && NetResult.isSuccess3(this, isok, json, e)) {
            JSONArray jsonArrayData = JSONObject.parseObject(json).getJSONArray("data");
            List<GoodsUpgrade> goodsList = JSON.parseArray(jsonArrayData.toJSONString(), GoodsUpgrade.class);
            if (mGoodsGridAdapter.isLoading() && (goodsList.size() > 0)) {
                mGoodsGridAdapter.addData(goodsList);
                mGoodsGridAdapter.loadMoreComplete();
            } else if (goodsList.size() <= 0) {
                mGoodsGridAdapter.loadMoreEnd();
            }
            if (mGoodsListAdapter.isLoading() && (goodsList.size() > 0)) {
                mGoodsListAdapter.addData(goodsList);
                mGoodsListAdapter.loadMoreComplete();
            } else if (goodsList.size() <= 0) {
                mGoodsListAdapter.loadMoreEnd();
            }
        } else if (flag.equals("more_goods")) {
            // The page was not shown: both lists offer a retry, which asks for it again.
            mPage--;
            mGoodsGridAdapter.loadMoreFail();
            mGoodsListAdapter.loadMoreFail();
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap that changes what is shown reloads from page 1 through getGoodsList.
        switch (v.getId()) {
            case R.id.back:
            case R.id.iv_back:
                finish();
                break;
            // Opens the search screen with the same search type and closes this one.
            case R.id.tv_back_search:
                Intent intent = new Intent(this, SearchUpgradeActivity.class);
                intent.putExtra("search_type", mSearchType);
                startActivity(intent);
                finish();
                break;
            // Both lists are reset, because only one is visible but both keep their own scroll
            // position.
            case R.id.tv_goto_top:
                mRvGoodsGrid.scrollToPosition(0);
                mRvGoodsList.scrollToPosition(0);
                mTvGoToTop.setVisibility(View.GONE);
                break;
            case R.id.ll_switch_show_type://商品展示方式
                // Reloads page 1 and then flips the visible list. Going from 1 shows the grid and
                // sets 2, and going from 2 shows the list and sets 1.
                mPage = 1;
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall,
                        mKeyword, mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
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
            case R.id.ll_sort_comprehensive://综合
                clickTvSortComprehensive();
                break;
            case R.id.ll_sort_sales://销量
                // Jingdong's sort codes come with its labels: until they arrive the tap does nothing.
                if (!mIsTaoBaoSort && sortList == null) {
                    break;
                }
                // Marks sales as selected. The loop colors it red and the other two controls
                // gray3.
                mSelectedSortType = R.id.tv_sort_sales;
                for (int i = 0; i < mSorts.length; i++) {
                    if (mSelectedSortType == mSorts[i]) {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
                    } else {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
                    }
                }

                // For "taobao" and "pinduoduo", repeated taps alternate the code: "7" with icon
                // price1_on, then "2" with price2_on, then "7" again. The price toggle is left as
                // it was.
                if (mIsTaoBaoSort) {
                    mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
                    mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price_off);
                    if (!mIsSalesUpSort) {
                        mIsSalesUpSort = true;
                        mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price1_on);
                        mSortType = "7";
                    } else {
                        if (mIsSalesUpSort) {
                            mIsSalesUpSort = false;
                            mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price2_on);
                            mSortType = "2";
                        }
                    }
                } else {
                    // JD uses the server's second sort entry. The null check above makes sure
                    // sortList has arrived.
                    mSortType = sortList.get(1).getType();
                }
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall,
                        mKeyword, mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
                // Remembers the last sort chosen by a tap, which clickTvSortComprehensive compares
                // against.
                mPreSelectedSortType = mSelectedSortType;
                break;
            case R.id.ll_sort_price://价格
                // Jingdong's sort codes come with its labels: until they arrive the tap does nothing.
                if (!mIsTaoBaoSort && sortList == null) {
                    break;
                }
                mSelectedSortType = R.id.tv_sort_price;
                for (int i = 0; i < mSorts.length; i++) {
                    if (mSelectedSortType == mSorts[i]) {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
                    } else {
                        mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray3));
                    }
                }

                if (mIsTaoBaoSort) {
                    mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
                    mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price_off);
                    // Works like the sales toggle: "4" with price1_on, then "3" with price2_on,
                    // then "4" again.
                    if (!mIsPriceUpSort) {
                        mIsPriceUpSort = true;
                        mQuery.id(R.id.iv_sort_price).image(R.mipmap.price1_on);
                        mSortType = "4";
                    } else {
                        if (mIsPriceUpSort) {
                            mIsPriceUpSort = false;
                            mQuery.id(R.id.iv_sort_price).image(R.mipmap.price2_on);
                            mSortType = "3";
                        }
                    }
                } else {
                    // JD price sorting uses the server's third sort entry.
                    mSortType = sortList.get(2).getType();
                }
                getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall,
                        mKeyword, mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
                mPreSelectedSortType = mSelectedSortType;
                break;
            case R.id.ll_screen://筛选
                // "pinduoduo" shows a message instead of the price dialog.
                if (mSearchType.equals("pinduoduo")){
                    T.showMessage(this,"拼多多暂不支持价格筛选");
                }else {
                    View view = LayoutInflater.from(this).inflate(R.layout.dialog_screen, null);
                    final EditText etStartPrice = (EditText) view.findViewById(R.id.et_start_price);
                    final EditText etEndPrice = (EditText) view.findViewById(R.id.et_end_price);
                    // Prefills the current bounds and puts the cursor at the end of each field.
                    if (!TextUtils.isEmpty(mStartPrice)) {
                        etStartPrice.setText(mStartPrice);
                        etStartPrice.setSelection(mStartPrice.length());
                    }
                    if (!TextUtils.isEmpty(mEndPrice)) {
                        etEndPrice.setText(mEndPrice);
                        etEndPrice.setSelection(mEndPrice.length());
                    }
                    // Cancel keeps the old bounds and sends nothing. Confirm replaces both bounds
                    // and reloads.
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
                                    // Trimmed values are stored as they are. An empty field
                                    // becomes "" and getGoodsList omits it.
                                    mStartPrice = etStartPrice.getText().toString().trim();
                                    mEndPrice = etEndPrice.getText().toString().trim();
                                    getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall,
                                            mKeyword, mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
                                }
                            }).show();
                }
                break;
            default:
        }
    }

    /**
     * 点击综合排序
     */
    private void clickTvSortComprehensive() {
        // Also called from onTabSelected, so a new category always begins with comprehensive
        // sorting and both arrow toggles reset.
        mSelectedSortType = R.id.tv_sort_comprehensive;
        mQuery.id(R.id.iv_sort_price).image(R.mipmap.price_off);
        mQuery.id(R.id.iv_sort_sales).image(R.mipmap.price_off);
        // Resetting both flags makes the next sales or price tap start from its first code, "7" or
        // "4".
        mIsPriceUpSort = false;
        mIsSalesUpSort = false;
        for (int i = 0; i < mSorts.length; i++) {
            if (mSelectedSortType == mSorts[i]) {
                mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.red));
            } else {
                mQuery.id(mSorts[i]).textColor(getResources().getColor(R.color.gray1));
            }
        }
        // mPreSelectedSortType is only ever -1 or the sales or price id, so every call here
        // reloads page 1.
        if (mPreSelectedSortType != mSelectedSortType) {
            // "1" is the fixed code for "taobao" and "pinduoduo", and "zonghe" is used for
            // "jingdong".
            mSortType = mIsTaoBaoSort ? "1" : "zonghe";
            getGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall,
                    mKeyword, mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Raises the page before the request. The "more_goods" failure branch lowers it again, so
        // a retry asks for the same page.
        mPage++;
        getMoreGoodsList(mSearchType, mOnlyCoupon, mOnlyTmall, mKeyword,
                mStartPrice, mEndPrice, mSortType, mCid, SkipUIIdentifier);
    }
}
