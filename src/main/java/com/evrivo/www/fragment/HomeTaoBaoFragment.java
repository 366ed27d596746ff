/*
 * A home tab fragment that shows a search bar, two horizontal rows of quick entries, and a panel
 * that switches between a tutorial image and a paged list of special collections. initData binds
 * the views, reads the "type" argument and registers a clipboard listener. initView must run after
 * it, because it fires the POST requests through mq and needs both the recyclers and type. Every
 * response comes back to onAccessComplete, which routes it by its flag string. The field p and the
 * scroll listener together drive paging: getSpecial loads page 1, and each idle scroll that
 * reaches the end loads the next page through addData.
 */
package com.evrivo.www.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.HomeQuickOneAdapter;
import com.evrivo.www.adapter.HomeQuickTwoAdapter;
import com.evrivo.www.adapter.HomeSpecialAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.HomeSpecial;
import com.evrivo.www.enty.QuickEntry;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.SearchActivity;
import com.evrivo.www.ui.SearchHomeActivity;
import com.evrivo.www.utils.DensityUtil;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.ScreenUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class HomeTaoBaoFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    private View view;
    /**
     * Public and static, so other fragments can reach this tab's views; the clipboard code here
     * does the same with HomeJDFragment.mq to hide that tab's copy banner.
     */
    public static MQuery mq;
    private ImageView img_learning;
    private RecyclerView recyclerView, recyclerViewOne, recyclerViewTwo;
    private LinearLayoutManager linearLayoutManager, linearLayoutManagerOne, linearLayoutManagerTwo;
    private HomeSpecialAdapter adapter;
    private HomeQuickOneAdapter adapter_one;
    private HomeQuickTwoAdapter adapter_two;
    private List<HomeSpecial> list;
    private List<QuickEntry> list_one, list_two;

    /**
     * Read from the fragment arguments, sent with every request and passed as "home_type" to the
     * search screens.
     */
    private String type;
    private String searchWord, strategyUrl;
    /**
     * p is the special-list page last requested; lastVisibleItem is refreshed on every scroll and
     * read when scrolling stops.
     */
    private int lastVisibleItem, p;

    /**
     * Text last shown in the copy banner, loaded from the "copy_str" preference rather than from
     * the clipboard itself.
     */
    private String str = "";
    /**
     * Kept in a field so onDestroyView can unregister the same listener instance.
     */
    private ClipboardManager.OnPrimaryClipChangedListener mClipListener;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_taobao, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.btn_search).clicked(this);
        mq.id(R.id.ll_search).clicked(this);
        mq.id(R.id.ll_learning).clicked(this);
        mq.id(R.id.ll_special).clicked(this);

        // getArguments() must be non-null with a "type" entry, because type is sent with every
        // request.
        type = getArguments().getString("type");

        // Both quick-entry rows are forced to full screen width and 80dp height, and the top
        // search bar to 45dp, before any data arrives.
        ViewGroup.LayoutParams layoutParams1 = view.findViewById(R.id.recycler_one).getLayoutParams();
        layoutParams1.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams1.height = DensityUtil.dip2px(getActivity(), 80);
        view.findViewById(R.id.recycler_one).setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = view.findViewById(R.id.recycler_two).getLayoutParams();
        layoutParams2.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams2.height = DensityUtil.dip2px(getActivity(), 80);
        view.findViewById(R.id.recycler_two).setLayoutParams(layoutParams2);

        ViewGroup.LayoutParams layoutParams3 = view.findViewById(R.id.ll_top_search).getLayoutParams();
        layoutParams3.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams3.height = DensityUtil.dip2px(getActivity(), 45);
        view.findViewById(R.id.ll_top_search).setLayoutParams(layoutParams3);

        img_learning = (ImageView) view.findViewById(R.id.img_learning);

        recyclerViewOne = (RecyclerView) view.findViewById(R.id.recycler_one);
        linearLayoutManagerOne = new LinearLayoutManager(getActivity());
        linearLayoutManagerOne.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewOne.setLayoutManager(linearLayoutManagerOne);

        recyclerViewTwo = (RecyclerView) view.findViewById(R.id.recycler_two);
        linearLayoutManagerTwo = new LinearLayoutManager(getActivity());
        linearLayoutManagerTwo.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewTwo.setLayoutManager(linearLayoutManagerTwo);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Clipboard setup is wrapped so that a failure here only prints a stack trace and the rest
        // of the tab still works.
        try {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.addPrimaryClipChangedListener(mClipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    // Only the first item of the new clip is compared.
                    ClipData cd = cm.getPrimaryClip();
                    ClipData.Item item = cd.getItemAt(0);
                    // When the comparison shows a change, the banner is refreshed from the stored
                    // preference and its click handlers are set again each time.
                    if (!str.equals(item.getText())) {
                        str = SPUtils.getPrefString(getActivity(), "copy_str", "");
                        mq.id(R.id.fl_copy).visibility(View.VISIBLE);
                        mq.id(R.id.tv_copy_str).text(str);
                        // Tapping the banner hides it on this tab and on the JD tab if that tab's
                        // mq exists, then opens SearchHomeActivity with the banner text as the
                        // title.
                        mq.id(R.id.ll_copy_str).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mq.id(R.id.fl_copy).visibility(View.GONE);
                                if (HomeJDFragment.mq != null) {
                                    HomeJDFragment.mq.id(R.id.fl_copy).visibility(View.GONE);
                                }
                                Intent intent2 = new Intent(getActivity(), SearchHomeActivity.class);
                                intent2.putExtra("title", str);
                                intent2.putExtra("home_type", type);
                                startActivity(intent2);
                            }
                        });
                        // The close button only hides the banners and starts nothing.
                        mq.id(R.id.close).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mq.id(R.id.fl_copy).visibility(View.GONE);
                                if (HomeJDFragment.mq != null) {
                                    HomeJDFragment.mq.id(R.id.fl_copy).visibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // registered by initData, once for each view
        ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(mClipListener);
    }

    @Override
    public void initView() {
        getHomeIndext();
        getHomeLearning();
        // The stored flag "0" opens the tutorial tab; any other value, including a missing
        // preference read as "", opens the special list.
        if (SPUtils.getPrefString(getActivity(), "app_indexshowpp", "").equals("0")) {
            initLearningSpecial(0);
        } else {
            initLearningSpecial(1);
        }
        getSpecial();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("home_type", type);
                startActivity(intent);
                break;
            // searchWord stays null until the "indext" response arrives, so an early tap opens the
            // search screen without a title.
            case R.id.btn_search:
                Intent intent2 = new Intent(getActivity(), SearchActivity.class);
                intent2.putExtra("title", searchWord);
                intent2.putExtra("home_type", type);
                startActivity(intent2);
                break;
            case R.id.ll_learning:
                initLearningSpecial(0);
                break;
            case R.id.ll_special:
                initLearningSpecial(1);
                break;
        }
    }

    /**
     * 首页快捷入口
     */
    private void getHomeIndext() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The "indext" flag routes the response to the quick-entry branch of onAccessComplete.
        mq.okRequest().setParams(map).setFlag("indext").byPost("https://www.shop.example/?mod=super&act=appIndex&ctrl=tabList", this);
    }

    /**
     * 学习与专场切换
     */
    private void initLearningSpecial(int position) {
        // Position 0 highlights the tutorial tab and shows its image; position 1 highlights the
        // special tab and shows the list. Any other value changes nothing.
        if (position == 0) {
            mq.id(R.id.tv_learning).text("超级教程").textColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.line1).backgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.tv_special).text("淘宝专场").textColor(ContextCompat.getColor(getActivity(), R.color.black));
            mq.id(R.id.line2).backgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            mq.id(R.id.img_learning).visibility(View.VISIBLE);
            mq.id(R.id.recycler).visibility(View.GONE);
        } else if (position == 1) {
            mq.id(R.id.tv_learning).text("超级教程").textColor(ContextCompat.getColor(getActivity(), R.color.black));
            mq.id(R.id.line1).backgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
            mq.id(R.id.tv_special).text("淘宝专场").textColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.line2).backgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            mq.id(R.id.img_learning).visibility(View.GONE);
            mq.id(R.id.recycler).visibility(View.VISIBLE);
        }
    }

    /**
     * 首页超级教程
     */
    private void getHomeLearning() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        mq.okRequest().setParams(map).setFlag("learning").byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=indexImg", this);
    }

    /**
     * 获取淘宝专场
     */
    private void getSpecial() {
        // Resets paging, so every call starts again from page 1 and the response replaces the
        // whole list and adapter.
        p = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        mq.okRequest().setParams(map).setFlag("special").byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=indexBrand", this);
    }

    /**
     * 加载更多淘宝专场
     */
    private void addData() {
        // Increments p before sending; if the "add" request fails, onAccessComplete steps it back.
        p++;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("p", p + "");
        mq.okRequest().setParams(map).setFlag("add").byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=indexBrand", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Each branch first matches its flag and then asks NetResult.isSuccess3 whether the
        // response is usable, so a failed response leaves the current views unchanged.
        if (flag.equals("indext") && NetResult.isSuccess3(getActivity(), success, object, error)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");

            // The server keyword becomes the search hint and is stored under "keyword_tb";
            // searchWord is what the search button passes on.
            mq.id(R.id.ed_home_search).hint(data.getString("keyword"));
            SPUtils.setPrefString(getActivity(), "keyword_tb", data.getString("keyword"));
            searchWord = data.getString("searchWord");
            strategyUrl = data.getString("strategyUrl");

            // topList fills the first horizontal row and bomList the second, each with a new
            // adapter.
            JSONArray jsarr1 = data.getJSONArray("topList");
            list_one = JSON.parseArray(jsarr1.toJSONString(), QuickEntry.class);
            adapter_one = new HomeQuickOneAdapter(getActivity(), list_one);
            recyclerViewOne.setAdapter(adapter_one);

            JSONArray jsarr2 = data.getJSONArray("bomList");
            list_two = JSON.parseArray(jsarr2.toJSONString(), QuickEntry.class);
            adapter_two = new HomeQuickTwoAdapter(getActivity(), list_two);
            recyclerViewTwo.setAdapter(adapter_two);
        }
        if (flag.equals("learning") && NetResult.isSuccess3(getActivity(), success, object, error)) {
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            // The tutorial image is sized to full screen width with wrap-content height, and the
            // error image serves as both the loading and the failure placeholder.
            ViewGroup.LayoutParams layoutParams = img_learning.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            img_learning.setLayoutParams(layoutParams);
            ImageUtils.loadImageViewLoding(getActivity(), data.getString("img"), img_learning, R.mipmap.app_err_image, R.mipmap.app_err_image);
        }
        if (flag.equals("special") && NetResult.isSuccess3(getActivity(), success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            ViewGroup.LayoutParams layoutParams = img_learning.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            img_learning.setLayoutParams(layoutParams);
            // Replaces list and adapter, so addData appends to this new list.
            list = JSON.parseArray(jsarr.toJSONString(), HomeSpecial.class);
            adapter = new HomeSpecialAdapter(getActivity(), list);
            recyclerView.setAdapter(adapter);

            // Pages hold up to 10 items: a first page of 7 hides the footer, and the scroll
            // listener then stops asking for more.
            if (jsarr.size() < 10) {
                adapter.isShowFooter(false);
            }
            // Attached only after the adapter exists, because the listener reads
            // adapter.getItemCount().
            recyclerView.addOnScrollListener(mOnScrollListener);
        }
        if (flag.equals("add") && NetResult.isSuccess3(getActivity(), success, object, error)) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");

            // An empty page hides the footer so loading ends. Otherwise the items are appended,
            // and a short page such as 4 items also hides the footer.
            if (jsarr.size() == 0) {
                adapter.isShowFooter(false);
                adapter.notifyDataSetChanged();
            } else {
                list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeSpecial.class));
                if (jsarr.size() < 10) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (flag.equals("add")) {
            // the page failed: the next scroll asks for it again
            p--;
        }
    }

    /**
     * 专场上拉加载更多
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Records the last visible position on every scroll so the idle check has it ready.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // More data is requested only when scrolling has stopped at the adapter's final
            // position. For example, with getItemCount() of 11, lastVisibleItem must be 10.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // A hidden footer means the last page has loaded, so no further request is sent.
                if (adapter.isShowFooter()) {
                    addData();
                }
            }
        }
    };
}
