/*
 * Shows goods results for a search keyword passed in the launching intent, after first asking the
 * server for a link that may send the user to another page instead. initData wires up the sort
 * tabs, the coupon checkbox and the scroll handling, and puts the keyword at the front of a saved
 * search history. initView then calls getUrl, whose "url" reply in onAccessComplete either opens
 * another activity and finishes, or calls getData. getData and addData post the same filter fields
 * and differ only in page number and reply flag: a "get" reply replaces the list adapter, while an
 * "add" reply appends a page. Tab clicks, the checkbox and the screen activity's result change
 * those shared filter fields, and each change reloads from page 1.
 */
package com.evrivo.www.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrivo.www.R;
import com.evrivo.www.adapter.HomeGoodsAdapter;
import com.evrivo.www.adapter.SearchResultAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.HomeGoods;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener, BaseQuickAdapter.RequestLoadMoreListener {


    private MQuery mq;
    private RecyclerView mRvSearchGoods;
    private boolean is_refresh = false;
    /**
     * Page number of the last goods request; getData resets it to 1 and addData increments it
     * before posting.
     */
    private int p;
    private List<HomeGoods> list;
    private SearchResultAdapter adapter;
    private HomeGoodsAdapter mHomeGoodsAdapter;// RecyclerView适配器
    private String keyword = "";
    private String start_price = "";
    private String end_price = "";
    private String source = "";
    /**
     * Sort code sent to the server: "1" comprehensive, "2" sales, "3" and "4" the two price orders
     * the price tab alternates between.
     */
    private String sort = "1";
    /**
     * Taken from the intent's home_type extra. It is sent as "type" to getUrl and as "gnType" to
     * goods requests, and it picks the redirect branch in onAccessComplete.
     */
    private String home_module_type = "";
    private String act_quick_type = "";
    /**
     * Which price order the next price-tab tap picks: false gives "3", true gives "4". Choosing
     * another tab leaves it unchanged, so the alternation resumes where it stopped.
     */
    private boolean is_price = false;
    /**
     * Coupon filter sent as "yhq": "1" while the checkbox is checked, "0" otherwise.
     */
    private String yhq = "0";
    private LinearLayoutManager mLayoutManager;
    private TextView mTvGoToTop;
    private LinearLayout mLlSearchLayout;
    /**
     * Bottom edge in pixels of the search layout, refreshed on every layout pass; the scroll
     * listener compares getScrollY against it.
     */
    private int mLayoutBottom;
    private LinearLayoutManager linearLayoutManager;
    private int lastVisibleItem;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_result);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_search).clicked(this);
        mq.id(R.id.search).clicked(this);
        mq.id(R.id.ll_comprehensive).clicked(this);
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        mq.id(R.id.ll_screen).clicked(this);
        mq.id(R.id.cb).clicked(this);
        mTvGoToTop = (TextView) findViewById(R.id.tv_goto_top);
        mTvGoToTop.setOnClickListener(this);
        mLlSearchLayout = (LinearLayout) findViewById(R.id.ll_search_layout);
        // A stored "1" starts the checkbox unchecked with yhq "0"; any other value, including
        // unset, starts it checked with yhq "1".
        if (SPUtils.getPrefString(this, "dgapp_yhq_onoff", "").equals("1")) {
            yhq = "0";
            mq.id(R.id.cb).checked(false);
        } else {
            yhq = "1";
            mq.id(R.id.cb).checked(true);
        }
        mq.id(R.id.search_tv).text(getIntent().getStringExtra("title"));

        String title = getIntent().getStringExtra("title");
        String show = SPUtils.getPrefString(this, "search_history", "");
        // History is stored as entries each followed by ",#". split drops the trailing empty
        // piece, so "a,#b,#" becomes [a, b].
        String[] array = show.split(",#");
        List<String> cacheList = new ArrayList<>(Arrays.asList(array));
        if (cacheList.size() > 0) {
            // Removes the first entry equal to the title, then inserts the title at index 0. For
            // example, [a, b] with title "b" becomes [b, a], saved as "b,#a,#".
            for (int i = 0; i < cacheList.size(); i++) {
                if (title.equals(cacheList.get(i))) {
                    cacheList.remove(i);
                    break;
                }
            }
            cacheList.add(0, title);
        }
        // The insert adds at most one entry, so removing index 10 keeps the newest ten.
        if (cacheList.size() > 10) {
            cacheList.remove(10);
        }

        if (cacheList.size() > 0) {
            StringBuilder strMore = new StringBuilder();
            for (int i = 0; i < cacheList.size(); i++) {
                strMore.append(cacheList.get(i)).append(",#");
            }
            SPUtils.setPrefString(this, "search_history", strMore.toString());
        } else {
            SPUtils.setPrefString(this, "search_history", title + ",#");
        }

        // The keyword starts as the title extra; a result from the screen activity can replace it
        // later without touching the history.
        keyword = getIntent().getStringExtra("title");
        if (getIntent().getStringExtra("home_type") != null) {
            home_module_type = getIntent().getStringExtra("home_type");
        }

        mRvSearchGoods = (RecyclerView) findViewById(R.id.rv_search_goods);
        // 设置RecyclerView 布局
        mLayoutManager = new LinearLayoutManager(this);
        mRvSearchGoods.setLayoutManager(mLayoutManager);
        // Shows the go-to-top button while scrolling upward once the list has moved past the
        // search layout's bottom or its first item is off screen. Scrolling down hides it, and dy
        // of 0 leaves it as it is.
        mRvSearchGoods.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean flag = Math.abs(dy) > 0;
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                // Near the top, where neither condition holds, the button is hidden whatever the
                // direction.
                if (getScrollY() > mLayoutBottom || mLayoutManager.findFirstVisibleItemPosition() > 0) {
                    if (flag) {
                        if (dy > 0) {
                            mTvGoToTop.setVisibility(View.GONE);
                        } else {
                            mTvGoToTop.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mTvGoToTop.setVisibility(View.GONE);
                }
            }
        });

        // Replaces the primary clip with an empty plain-text clip each time results open; any
        // exception is only printed.
        setClipboardText();
    }

    /**
     * 按首个可见项估算 RecyclerView 的滚动距离
     */
    public int getScrollY() {
        // Sums how far the first child sits above the top and its position times its height. For
        // example, top -30 at position 2 with height 200 gives 30 + 400 = 430. With no children
        // the result is 0.
        int scrollY = 0;
        View c = mRvSearchGoods.getChildAt(0);
        if (c == null) {
            return scrollY;
        } else {
            int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
            int top = c.getTop();
            return -top + firstVisiblePosition * c.getHeight();
        }
    }

    private void setClipboardText() {
        try {
            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData cd = ClipData.newPlainText("", "");
            cm.setPrimaryClip(cd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // Needs mLlSearchLayout, which initData assigns, so initData has to run first. The
        // listener stays registered and updates mLayoutBottom after every layout.
        ViewTreeObserver vto = mLlSearchLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLayoutBottom = mLlSearchLayout.getBottom();
            }
        });
        // The reply to this request decides whether results load here or another screen opens.
        getUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back, search and the search bar all call onBackPressed and then finish,
                // returning to the previous screen.
                onBackPressed();
                finish();
                break;
            case R.id.ll_comprehensive:
                // Each sort tab turns its own label red, greys the other two and resets the price
                // arrow before reloading from page 1.
                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_price).image(R.mipmap.price_off);
                sort = "1";//综合 排序
                getData();
                break;
            case R.id.ll_sales:
                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this, R.color.red));
                mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.img_price).image(R.mipmap.price_off);
                sort = "2";//销量 排序
                getData();
                break;
            case R.id.ll_price:
                mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(this, R.color.gray1));
                mq.id(R.id.tv_price).textColor(ContextCompat.getColor(this, R.color.red));
                // Taps alternate "3" and "4", swapping the arrow image each time.
                if (!is_price) {
                    is_price = true;
                    mq.id(R.id.img_price).image(R.mipmap.price_uo);
                    sort = "3";//价格 排序
                } else {
                    is_price = false;
                    mq.id(R.id.img_price).image(R.mipmap.price_down);
                    sort = "4";//价格 倒序
                }
                getData();
                break;
            case R.id.ll_screen:
                // Request code 1 routes the screen activity's result to onActivityResult.
                Intent intent = new Intent(SearchResultActivity.this, ScreenActivity.class);
                intent.putExtra("title", keyword);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_goto_top:// 回到顶部
                mRvSearchGoods.scrollToPosition(0);
                break;

            case R.id.search:
                onBackPressed();
                finish();
                break;
            case R.id.ll_search:
                onBackPressed();
                finish();
                break;
            case R.id.cb:
                // The checked state is read after the click has toggled it, so yhq follows the
                // box's new state.
                if (mq.id(R.id.cb).isChecked()) {
                    yhq = "1";
                    getData();
                } else {
                    yhq = "0";
                    getData();
                }
                break;
        }
    }

    /**
     * 获取新链接
     */
    private void getUrl() {
        // A token is sent only when one exists. The "url" flag routes the reply to the redirect
        // logic in onAccessComplete.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", home_module_type);
        map.put("keyword", keyword);
        if (!Token.getNewToken().equals("")) {
            map.put("token", Token.getNewToken());
        }
        mq.okRequest().setParams(map).setFlag("url").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appQTB&ctrl=getUrl", SearchResultActivity.this);
    }

    private void getData() {
        // Resetting to page 1 together with the "get" flag makes the reply replace the whole list
        // instead of appending.
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        map.put("is_index", "0");
        map.put("is_act", "0");
        map.put("num", "20");
        map.put("type", act_quick_type);
        map.put("gnType", home_module_type);
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        map.put("yhq", yhq);
        // While is_refresh is false the loading dialog is suppressed; otherwise the request
        // builder's default applies.
        if (!is_refresh) {
            mq.okRequest().setParams(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", SearchResultActivity.this);
        } else {
            mq.okRequest().setParams(map).setFlag("get").byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", SearchResultActivity.this);
        }
    }

    private void addData() {
        // Increments the page before building the request. It sends the same filter fields as
        // getData so the appended pages match the current filters.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        map.put("is_index", "0");
        map.put("is_act", "0");
        map.put("num", "20");
        map.put("type", act_quick_type);
        map.put("gnType", home_module_type);
        map.put("keyword", keyword);
        map.put("start_price", start_price);
        map.put("end_price", end_price);
        map.put("source", source);
        map.put("sort", sort);
        map.put("yhq", yhq);
        mq.okRequest().setParams(map).setFlag("add").byPost("https://www.shop.example/?mod=super&act=appGoods&ctrl=getGoods", SearchResultActivity.this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // The flag names the request that produced the reply; each branch runs only when
        // NetResult.isSuccess3 accepts it.
        if (flag.equals("url")) {
            if (NetResult.isSuccess3(SearchResultActivity.this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONObject url_data = jsonObject.getJSONObject("data");
                // The switch defaults to "1", which hides the results while a redirect is
                // considered. "0" loads the goods directly, and any other value loads nothing.
                String rybsearch_wl_ys = SPUtils.getPrefString(this, "rybsearch_wl_ys", "1");
                if (rybsearch_wl_ys.equals("1")) {
                    mq.id(R.id.ll_header_search).visibility(View.GONE);
                    mq.id(R.id.ll_search_result_goods).visibility(View.GONE);

                    // Types "1" and "2" behave the same: switch "0" opens the link with
                    // toAliBaichuan, "1" opens it with toWebActivity. Any other value falls
                    // through to loading the goods here.
                    if (home_module_type.equals("1")) {
                        if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("0")) {
                            ActivityJump.toAliBaichuan(SearchResultActivity.this, url_data.getString("url"));//跳转
                            finish();
                        } else if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("1")) {
                            ActivityJump.toWebActivity(SearchResultActivity.this, url_data.getString("url"));//跳转
                            finish();
                        }
                    } else if (home_module_type.equals("2")) {
                        if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("0")) {
                            ActivityJump.toAliBaichuan(SearchResultActivity.this, url_data.getString("url"));//跳转
                            finish();
                        } else if (SPUtils.getPrefString(this, "appopentaobao_onoff", "").equals("1")) {
                            ActivityJump.toWebActivity(SearchResultActivity.this, url_data.getString("url"));//跳转
                            finish();
                        }
                    } else if (home_module_type.equals("3")) {//京东
                        // Type "3" leaves only when the returned url is non-empty and
                        // jd_issearchs8 is "1"; the return skips the loading below.
                        if (url_data.getString("url") != null && !url_data.getString("url").equals("")) {
                            if (SPUtils.getPrefString(this, "jd_issearchs8", "").equals("1")) {
                                Intent intent = new Intent(SearchResultActivity.this, WebJDActivity.class);
                                intent.putExtra("url", url_data.getString("url"));
                                startActivity(intent);
                                finish();
                                return;
                            }
                        }
                    }
                    // No platform page opened (no such type, or its switch off or unset): the goods show here.
                    if (!isFinishing()) {
                        // The isFinishing check stops a type "1" or "2" branch that has already
                        // called finish from also loading goods.
                        getData();
                        mq.id(R.id.ll_header_search).visibility(View.VISIBLE);
                        mq.id(R.id.ll_search_result_goods).visibility(View.VISIBLE);
                    }
                } else {
                    if (rybsearch_wl_ys.equals("0")) {
                        getData();
                        mq.id(R.id.ll_header_search).visibility(View.VISIBLE);
                        mq.id(R.id.ll_search_result_goods).visibility(View.VISIBLE);
                    }
                }
            }
        }
        if (flag.equals("get")) {
            if (NetResult.isSuccess3(SearchResultActivity.this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                // Even a goods reply can redirect, when it carries a non-empty jd_searchurl and
                // jd_issearchs8 is "1".
                if (jsonObject.getString("jd_searchurl") != null && !jsonObject.getString("jd_searchurl").equals("")
                        && SPUtils.getPrefString(this, "jd_issearchs8", "").equals("1")) {
                    Intent intent = new Intent(SearchResultActivity.this, WebJDActivity.class);
                    intent.putExtra("url", jsonObject.getString("jd_searchurl"));
                    startActivity(intent);
                    finish();
                    return;
                }
                JSONArray jsarr = jsonObject.getJSONArray("data");
                // A new adapter is built for every page-1 reply, which discards earlier pages and
                // re-registers the load-more listener on it.
                list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                mHomeGoodsAdapter = new HomeGoodsAdapter(this, R.layout.item_goods, list);
                mHomeGoodsAdapter.setOnLoadMoreListener(this);
                mRvSearchGoods.setAdapter(mHomeGoodsAdapter);
            }
        }
        // Load-more requests come only from the adapter built for a "get" reply, so
        // mHomeGoodsAdapter exists before any "add" reply arrives.
        if (flag.equals("add")) {
            if (NetResult.isSuccess3(SearchResultActivity.this, success, object, error)) {
                JSONObject jsonObject = JSONObject.parseObject(object);
                JSONArray jsarr = jsonObject.getJSONArray("data");

                // The page is appended and loading marked complete. An empty page then calls
                // loadMoreEnd so no further pages are requested; for example, a reply with "data":
                // [] ends paging.
                mHomeGoodsAdapter.addData(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                mHomeGoodsAdapter.loadMoreComplete();
                if (JSON.parseArray(jsarr.toJSONString(), HomeGoods.class).size() == 0) {
                    mHomeGoodsAdapter.loadMoreEnd();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 2 applies the returned keyword, price range, source and sort,
                // then reloads from page 1. Any other result leaves the filters as they were.
                if (resultCode == 2) {
                    keyword = data.getStringExtra("keyword");
                    start_price = data.getStringExtra("low_price");
                    end_price = data.getStringExtra("high_price");
                    source = data.getStringExtra("source");
                    sort = data.getStringExtra("sort");
                    getData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The adapter calls this when the list nears its end; addData fetches the next page.
        addData();
    }
}
