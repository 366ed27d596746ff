/*
 * Shows a store-specific featured goods screen, with a header view above a paged goods list and a
 * pinned copy of the category bar that appears once the header scrolls away. The header holds an
 * icon pager, a banner grid, a small-icon strip and a category strip. initData binds the views and
 * themes the header by the home_type extra. initView then fires three POST requests, and every
 * response returns through onAccessComplete, routed by its flag string ("prefer", "classify",
 * "get", "add"). The page number p, the category id cid, is_refresh and lastposition are shared
 * across these paths; pull-to-refresh repeats the three requests, a category tap reloads page 1,
 * and scrolling to the end appends the next page.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.HomeGridAdapter;
import com.evrivo.www.adapter.HomeViewPagerAdapter;
import com.evrivo.www.adapter.PreferredAdapter;
import com.evrivo.www.adapter.PreferredGGaoAdapter;
import com.evrivo.www.adapter.PreferredMinIcoAdapter;
import com.evrivo.www.adapter.PreferredTitleAdapter;
import com.evrivo.www.adapter.PreferredTitleHeaderAdapter;
import com.evrivo.www.dao.BaseFramActivity;
import com.evrivo.www.enty.ClassifyOne;
import com.evrivo.www.enty.GoodsAc;
import com.evrivo.www.enty.HomeGrid;
import com.evrivo.www.enty.PreferredGuangGao;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.SPUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//特选商品页面
public class PreferredActivity extends BaseFramActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Category id sent with every goods request; "0" is used until a category is tapped, after
     * which each tap replaces it and reloads page 1.
     */
    private String cid = "0";
    /**
     * Set by a tap in the pinned category strip so that the next "get" response scrolls the list
     * to its first goods row; cleared as soon as that scroll runs.
     */
    private boolean isCheck = false;
    private RecyclerView recyclerView, head_recycler_classify, recycler_classify;
    /**
     * Last visible adapter position, recorded in onScrolled and read when scrolling stops to
     * decide whether to load the next page.
     */
    private int lastVisibleItem;
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerclassify;
    private PreferredTitleAdapter classifyAdapter;
    private PreferredAdapter adapter;
    private LinearLayoutManager linearLayoutManagerclassifyhead;
    private PreferredTitleHeaderAdapter classifyHeaderAdapter;
    private List<ClassifyOne> list_classifyhead;
    /**
     * Bottom edge of the header's scroll_layout in pixels, updated on every global layout pass;
     * the scroll listener compares the scroll estimate against it to show the pinned bar.
     */
    private int layoutBottom;
    private LinearLayout scrollLinearLayout, head_returnLayout, returnLayout;
    private List<ClassifyOne> list_classify;
    private List<GoodsAc> list;
    private MQuery mq, hq;
    private String type, keyword;
    private View head_view;
    private GridView gridView;
    private List<PreferredGuangGao> list_ggao;
    private PreferredGGaoAdapter adapter_ggao;
    /**
     * p is the goods page last requested (getData resets it to 1, addData increments it);
     * pageCount is the number of icon pager pages computed in initViewPager.
     */
    private int p, pageCount;
    private RecyclerView recyclerView_min_ico;
    private LinearLayoutManager linearLayoutManager_min_ico;
    private List<HomeGrid> list_min_ico;
    private PreferredMinIcoAdapter adapter_min_ico;
    private HomeGridAdapter adapter1;
    private ViewPager mPager; // 页卡内容
    private List<HomeGrid> list1;
    private List<View> mPagerList; // Tab页面列表
    private RelativeLayout ry;
    private LinearLayout mLlDot;
    private LayoutInflater inflater;
    private int pageSize = 10; // 每页显示数据项个数
    private int curIndex = 0;// 当前页卡编号
    /**
     * Height in pixels of the category bar (45dp); after a category tap it is the scroll offset
     * that lands the first goods row just below the pinned bar.
     */
    private int offset;
    /**
     * Becomes true on the first pull-to-refresh and is never reset, so it changes the dialog
     * option of every later getData and getClassify call.
     */
    private boolean is_refresh = false;
    /**
     * Index of the selected category, shared by both category strips; being static, it keeps its
     * value across instances of this activity.
     */
    public static int lastposition = 0;
    PtrClassicFrameLayout mPtrFrame;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_preferred);
        // The header is inflated here, before initData, because initData wraps it in hq and looks
        // up most header views inside it; it is later attached to each new goods adapter.
        head_view = LayoutInflater.from(PreferredActivity.this).inflate(R.layout.header_preferred_copy, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        // mq queries the activity layout and hq queries the detached header view, so each view id
        // must be looked up through the one that contains it.
        hq = new MQuery(head_view);
        mq.id(R.id.rl_title).visibility(View.GONE);
        hq.id(R.id.back).clicked(this);
        hq.id(R.id.ll_search).clicked(this);
        hq.id(R.id.btn_search).clicked(this);
        // home_type must be present, because a missing extra leaves type null and the equals calls
        // throw. Values "1", "2" and "3" each pick a logo, a background, a search button and a
        // preference key for the search word; any other value leaves the header defaults.
        type = getIntent().getStringExtra("home_type");
        if (type.equals("1")) {
            hq.id(R.id.img_logo).image(R.mipmap.taobao_logo);
            hq.id(R.id.img_bg).image(R.mipmap.preferred_taobao_bj);
            hq.id(R.id.btn_search).background(R.mipmap.search_taobao_btn);
            SPUtils.setPrefString(PreferredActivity.this, "keyword_tb", getIntent().getStringExtra("searchword"));
        } else if (type.equals("2")) {
            hq.id(R.id.img_logo).image(R.mipmap.tmall_logo);
            hq.id(R.id.img_bg).image(R.mipmap.preferred_tmall_bj);
            hq.id(R.id.btn_search).background(R.mipmap.search_tmall_btn);
            SPUtils.setPrefString(PreferredActivity.this, "keyword_tm", getIntent().getStringExtra("searchword"));
        } else if (type.equals("3")) {
            hq.id(R.id.img_logo).image(R.mipmap.jd_logo);
            hq.id(R.id.img_bg).image(R.mipmap.preferred_jd_bj);
            hq.id(R.id.btn_search).background(R.mipmap.search_jd_btn);
            SPUtils.setPrefString(PreferredActivity.this, "keyword_jd", getIntent().getStringExtra("searchword"));
        }
        hq.id(R.id.ed_home_search).text(getIntent().getStringExtra("searchword"));
        // keyword is forwarded as the "title" extra when the search button opens SearchActivity.
        keyword = getIntent().getStringExtra("keyword");
        recyclerView = findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        gridView = head_view.findViewById(R.id.gridview);
        scrollLinearLayout = head_view.findViewById(R.id.scroll_layout);
        returnLayout = findViewById(R.id.return_title);
        head_returnLayout = head_view.findViewById(R.id.head_return_title);

        // The pinned bar and its header copy are both forced to full width and 45dp so that one
        // can stand in for the other; offset gets the same height from either assignment.
        ViewGroup.LayoutParams layoutParams = returnLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DensityUtil.dip2px(45);
        returnLayout.setLayoutParams(layoutParams);
        offset = layoutParams.height;

        ViewGroup.LayoutParams layoutParams_head = head_returnLayout.getLayoutParams();
        layoutParams_head.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams_head.height = DensityUtil.dip2px(45);
        head_returnLayout.setLayoutParams(layoutParams_head);
        offset = layoutParams_head.height;

        recycler_classify = (RecyclerView) findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(this);
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);

        head_recycler_classify = head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(this);
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);

        // The small-icon strip reuses the id R.id.recycler but is looked up in head_view, so it is
        // a different view from the goods list found in the activity layout.
        recyclerView_min_ico = head_view.findViewById(R.id.recycler);
        linearLayoutManager_min_ico = new LinearLayoutManager(this);
        linearLayoutManager_min_ico.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView_min_ico.setLayoutManager(linearLayoutManager_min_ico);
    }

    @Override
    public void initView() {
        // The three requests run at once and their responses may arrive in any order, which is why
        // the "get" handler checks the category lists for null.
        getPreferred();
        getClassify();
        getData();
        // Global layout fires repeatedly, so layoutBottom follows the header's current layout
        // rather than only its first measurement.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutBottom = scrollLinearLayout.getBottom();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_search:
                // The search field opens SearchActivity with only the store type; the search
                // button below also forwards keyword.
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("home_type", type);
                startActivity(intent);
                break;
            case R.id.btn_search:
                Intent intent2 = new Intent(this, SearchActivity.class);
                intent2.putExtra("title", keyword);
                intent2.putExtra("home_type", type);
                startActivity(intent2);
                break;
        }

    }

    /**
     * Always requests page 1 of 20 goods for the current cid and store type. Its "get" response
     * replaces the whole list and adapter, so the same call serves the initial load, a refresh and
     * a category change.
     */
    private void getData() {
        p = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + p);
        map.put("is_jphh", "1");
        map.put("num", "20");
        map.put("cid", cid);
        map.put("indexType", type);
        // Before any pull-to-refresh the request passes showDialog(false); after one, is_refresh
        // stays true and this option is no longer passed.
        if (!is_refresh) {
            mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        } else {
            mq.okRequest().setParams(map).setFlag("get").byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);
        }
    }

    /**
     * p is incremented before the request is built, so page numbers continue from the last page
     * asked for; the "add" response appends to the existing list instead of replacing it.
     */
    private void addData() {
        p++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + p);
        map.put("is_jphh", "1");
        map.put("num", "20");
        map.put("cid", cid);
        map.put("indexType", type);
        mq.okRequest().setParams(map).setFlag("add").byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", this);

    }

    /**
     * Fetches the header content for this store type; the "prefer" response fills the icon pager,
     * the banner grid, the small-icon strip and the screen title.
     */
    private void getPreferred() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("prefer").byPost("https://www.shop.example/?mod=super&act=appJingpinhaohuo&ctrl=index", this);

    }

    /**
     * Fetches the category list with an empty parameter map; the "classify" response builds both
     * category strips from the same array.
     */
    private void getClassify() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("classify").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("classify").byPost("https://www.shop.example/?mod=super&act=appGoodsDetail&ctrl=getCate", this);
        }

    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reissues all three initial requests; the "get" handler later
                // calls refreshComplete to close the refresh header.
                is_refresh = true;
                getPreferred();
                getClassify();
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is already scrolled to its top, as
                // decided by the library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // A resistance of 1.7 damps the pull against finger movement, and a pull of 1.2 times the
        // header height is needed to trigger. Because pull-to-refresh is off, the refresh starts
        // on release. The header stays visible while loading and closes over 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    //轮播图
    private void initViewPager() {
        ry = head_view.findViewById(R.id.ry);
        // Container height follows the icon count: 0 icons hides it along with quick_line, 1–5 use
        // 80dp, 6–10 use 160dp, and more than 10 use 170dp. For example, 7 icons give 160dp.
        if (list1.size() > 5 && list1.size() <= 10) {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(PreferredActivity.this, 160);
            ry.setVisibility(View.VISIBLE);
        } else if (list1.size() > 10) {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(PreferredActivity.this, 170);
            ry.setVisibility(View.VISIBLE);
        } else if (list1.size() <= 0) {
            ry.setVisibility(View.GONE);
            hq.id(R.id.quick_line).visibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = ry.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dip2px(PreferredActivity.this, 80);
            ry.setVisibility(View.VISIBLE);
        }
        mPager = head_view.findViewById(R.id.viewpager);
        mLlDot = head_view.findViewById(R.id.ll_dot);
        inflater = LayoutInflater.from(this);
        // Icons are split into pages of pageSize (10), so 23 icons give ceil(2.3) = 3 pages. Each
        // page's GridView adapter receives the full list together with the page index i and
        // pageSize.
        pageCount = (int) Math.ceil(list1.size() * 1.0 / pageSize);
        mPagerList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.header_home_grid, mPager, false);
            adapter1 = new HomeGridAdapter(list1, this, i, pageSize);
            gridView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
            mPagerList.add(gridView);
        }
        // setOvalLayout relies on pageCount and inflater, both set above, so it must run after
        // them.
        mPager.setAdapter(new HomeViewPagerAdapter(mPagerList));
        setOvalLayout();
    }

    // 小圆点
    public void setOvalLayout() {
        // The dots are rebuilt from scratch on each call, one per page, so a refresh with a
        // different page count leaves no stale dots; with a single page the row is hidden.
        mLlDot.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.layout_dot, null));
        }
        if (pageCount == 1) {
            mLlDot.setVisibility(View.GONE);
        }        // 默认显示第一页
        // This is reached only for a non-empty icon list, so pageCount is at least 1 and child 0
        // exists; curIndex restarts at 0 to match the new pager.
        curIndex = 0;
        mLlDot.getChildAt(0).findViewById(R.id.v_dot)
                .setBackgroundResource(R.mipmap.page_indicator_unfocused);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // On page selection, the dot at curIndex and the dot at the new position swap
            // indicator drawables, and the new position is stored so the next change knows which
            // dot to reset.
            @Override
            public void onPageSelected(int position) {
                // 取消圆点选中
                mLlDot.getChildAt(curIndex)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.page_indicator_focused);
                // 圆点选中
                mLlDot.getChildAt(position)
                        .findViewById(R.id.v_dot)
                        .setBackgroundResource(R.mipmap.page_indicator_unfocused);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Each branch acts on its flag only when NetResult.isSuccess3 accepts the result;
        // otherwise the screen keeps its current content.
        if (flag.equals("prefer")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");
                JSONArray jsarr = data.getJSONArray("slide");
                // The title view is looked up through mq, so it lives in the activity layout
                // rather than in the header.
                mq.id(R.id.title).text(data.getString("name"));
                JSONArray jsarr_ico = data.getJSONArray("ico");
                // An empty "ico" array hides the pager container; otherwise list1 is replaced and
                // the pager pages and dots are rebuilt.
                if (jsarr_ico.size() == 0) {
                    hq.id(R.id.ry).visibility(View.GONE);
                } else {
                    list1 = JSON.parseArray(jsarr_ico.toJSONString(), HomeGrid.class);
                    initViewPager();
                }
                JSONArray jsarr_ggao = data.getJSONArray("banner");
                // The banner adapter is installed even when the array is empty; the grid and the
                // ggao_line divider are then shown or hidden by the array size.
                list_ggao = JSON.parseArray(jsarr_ggao.toJSONString(), PreferredGuangGao.class);
                adapter_ggao = new PreferredGGaoAdapter(PreferredActivity.this, list_ggao);
                gridView.setAdapter(adapter_ggao);
                if (jsarr_ggao.size() == 0) {
                    gridView.setVisibility(View.GONE);
                    hq.id(R.id.ggao_line).visibility(View.GONE);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    hq.id(R.id.ggao_line).visibility(View.VISIBLE);
                }
                JSONArray jsarr_ico_min = data.getJSONArray("ico_min");
                if (jsarr.size() == 0) {
                    recyclerView_min_ico.setVisibility(View.GONE);
                } else {
                    recyclerView_min_ico.setVisibility(View.VISIBLE);
                }

                // The small-icon strip gets a new adapter on every "prefer" response, replacing
                // any earlier one.
                list_min_ico = JSON.parseArray(jsarr_ico_min.toJSONString(), HomeGrid.class);
                adapter_min_ico = new PreferredMinIcoAdapter(PreferredActivity.this, list_min_ico);
                recyclerView_min_ico.setAdapter(adapter_min_ico);

            }

        }
        if (flag.equals("classify")) {
            if (NetResult.isSuccess3(PreferredActivity.this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty category array hides both bars. A non-empty one shows only the header
                // copy and leaves the pinned bar to the scroll listener.
                if (jsarr.size() == 0) {
                    mq.id(R.id.return_title).visibility(View.GONE);
                    hq.id(R.id.head_return_title).visibility(View.GONE);
                } else {
                    hq.id(R.id.head_return_title).visibility(View.VISIBLE);
                }
                // Parsing the same array twice gives each strip its own list of objects, one per
                // adapter.
                list_classify = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                classifyAdapter = new PreferredTitleAdapter(PreferredActivity.this, list_classify);
                recycler_classify.setAdapter(classifyAdapter);
                classifyAdapter.setOnItemClickListener(new PreferredTitleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        lastposition = position;
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(position);
                        classifyAdapter.isCheckMap.put(position, true);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        isCheck = true;
                        cid = list_classify.get(position).getId();
                        getData();
                    }
                });


                list_classifyhead = JSON.parseArray(jsarr.toJSONString(), ClassifyOne.class);
                classifyHeaderAdapter = new PreferredTitleHeaderAdapter(PreferredActivity.this, list_classifyhead);
                head_recycler_classify.setAdapter(classifyHeaderAdapter);
                classifyHeaderAdapter.setOnItemClickListener(new PreferredTitleHeaderAdapter.OnItemClickListener() {
                    // A tap in the header strip clears every highlight entry, marks the tapped
                    // index and reloads page 1 for that category. It does not set isCheck, so no
                    // scroll is applied when the list reloads.
                    @Override
                    public void onItemClick(View view, int position) {
                        lastposition = position;
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(position);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        cid = list_classifyhead.get(position).getId();
                        classifyHeaderAdapter.isCheckMap.put(position, true);

                        getData();


                    }
                });

            }
        }
        if (flag.equals("get")) {
            // refreshComplete runs before the success check, so the refresh header closes even
            // when the request fails.
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess3(PreferredActivity.this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONArray jsarr = jsonObject.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), GoodsAc.class);
                // Every "get" response builds a new adapter, and head_view is attached to each one
                // as its header.
                adapter = new PreferredAdapter(PreferredActivity.this, list);
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);
                // A page shorter than the 20 requested means no more pages, so the load-more
                // footer is hidden; a page of 13 items hides it at once.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // Position 1 is placed offset pixels (45dp) from the top, just under the pinned
                // bar of the same height.
                if (isCheck) {
                    isCheck = false;
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                }
                // Removing the listener before adding it keeps exactly one registration, even
                // though this branch runs on every reload.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
                // Both category adapters keep their click listeners; their highlight follows lastposition.
                // Every isCheckMap entry is cleared first, then only lastposition is set to true.
                if (list_classify != null) {
                    // Runs only after the classify response has produced a non-empty list; until
                    // then classifyAdapter has not been created.
                    if (list_classify.size() != 0) {
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastposition);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastposition, true);

                    }
                }
                if (list_classifyhead != null) {
                    // Same guard for the header strip: it waits until the header adapter exists
                    // and has categories to highlight.
                    if (list_classifyhead.size() != 0) {
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastposition);
                        Iterator<Map.Entry<Integer, Boolean>> i = classifyHeaderAdapter.isCheckMap.entrySet().iterator();
                        while (i.hasNext()) {
                            Map.Entry<Integer, Boolean> entry = i.next();
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastposition, true);

                    }
                }

            }
        }
        if (flag.equals("add")) {
            if (NetResult.isSuccess3(this, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page hides the footer and redraws. A non-empty page is appended to
                // list, the list given to the current adapter, and the footer is hidden if fewer
                // than 20 items arrived.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), GoodsAc.class));
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

    //计算滑动距离
    public int getScrollY() {
        // Estimates the vertical scroll in pixels by treating every row above as tall as the first
        // visible child. With position 2 first visible, rows of 300px and that child's top at -50,
        // the result is 50 + 2 × 300 = 650. Returns 0 when no child is laid out.
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * The listener is held in a field so the "get" handler can remove and re-add the same
     * instance.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // The pinned bar appears once the estimate passes the bottom of scroll_layout or any
            // row after position 0 is first visible; otherwise it is hidden and the header copy is
            // seen instead.
            if (getScrollY() > layoutBottom || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                returnLayout.setVisibility(View.VISIBLE);
            } else {
                returnLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The next page loads only when scrolling stops with the last item visible; with 22
            // items, lastVisibleItem must be 21. The footer flag acts as the end-of-data switch,
            // so no request is sent once a short or empty page has hidden it.
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    addData();
                }


            }
        }
    };
}
