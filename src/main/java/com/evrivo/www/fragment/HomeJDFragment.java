/*
 * Builds the JD tab from two POSTs: initData wires the clicks, reads the "type" argument and sets
 * the layout managers, and initView then asks for the tab list (flag "indext") and page 1 of the
 * specials (flag "special"). onAccessComplete dispatches on the flag: "indext" fills the search
 * hint and both quick-entry rows, "special" builds the list and adapter, and "add" appends to
 * them. The scroll listener raises p and asks again with "add" once the list is idle at its end.
 * initView relies on mq and type already being set by initData, and the static mq is shared with
 * HomeTaoBaoFragment.
 */
package com.evrivo.www.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.evrivo.www.utils.SPUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The JD home, counterpart of HomeTaoBaoFragment (argument "type" is sent with its requests and
 * passed on as home_type): the search bar, the copy banner kept in step with HomeTaoBaoFragment's,
 * the quick entries and the JD specials (京东专场), 10 a page.
 */
public class HomeJDFragment extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /** Static so HomeTaoBaoFragment can hide this fragment's copy banner with its own. */
    public static MQuery mq;
    /**
     * p is the special page last asked for, and lastVisibleItem is the last row position seen
     * while scrolling; the scroll listener reads both.
     */
    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HomeSpecialAdapter adapter;
    private List<HomeSpecial> list;
    private String type;
    private int p, lastVisibleItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_jd, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);
        mq.id(R.id.ll_search).clicked(this);
        mq.id(R.id.ll_copy_str).clicked(this);
        mq.id(R.id.close).clicked(this);
        // getArguments() must return a Bundle, or this line throws; a missing "type" leaves null,
        // which then goes into every request map as is.
        type = getArguments().getString("type");
        ((RecyclerView) view.findViewById(R.id.recycler_one)).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) view.findViewById(R.id.recycler_two)).setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // A new copy shows the banner with the stored "copy_str", as HomeTaoBaoFragment does.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // The banner shows the stored "copy_str" preference rather than the clip itself,
                // so it shows whatever was last saved under that key.
                mq.id(R.id.fl_copy).visibility(View.VISIBLE);
                mq.id(R.id.tv_copy_str).text(SPUtils.getPrefString(getActivity(), "copy_str", ""));
            }
        });
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // Flag "indext" routes this answer to the branch that fills the hint and both quick-entry
        // rows.
        mq.okRequest().setParams(map).setFlag("indext").byPost("https://www.shop.example/?mod=super&act=appIndex&ctrl=tabList", this);
        // Starting at 1 makes the first special page page 1; its flag "special" builds a fresh
        // adapter instead of appending.
        p = 1;
        getSpecial("special");
    }

    private void getSpecial(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        // The page goes as text; for example, after two loads more p is 3, so "3" is sent.
        map.put("p", p + "");
        mq.okRequest().setParams(map).setFlag(flag).byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=indexBrand", this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("home_type", type);
                startActivity(intent);
                break;
            case R.id.ll_copy_str:
                // hideCopy only changes visibility, so tv_copy_str still holds the banner text
                // that is read just below.
                hideCopy();
                Intent intent2 = new Intent(getActivity(), SearchHomeActivity.class);
                intent2.putExtra("title", mq.id(R.id.tv_copy_str).getText().toString());
                intent2.putExtra("home_type", type);
                startActivity(intent2);
                break;
            case R.id.close:
                hideCopy();
                break;
        }
    }

    private void hideCopy() {
        mq.id(R.id.fl_copy).visibility(View.GONE);
        // HomeTaoBaoFragment.mq is static and may not be set yet, hence the null check.
        if (HomeTaoBaoFragment.mq != null) {
            HomeTaoBaoFragment.mq.id(R.id.fl_copy).visibility(View.GONE);
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // On a failed answer nothing in the list changes; p keeps the value it was raised to for
        // that request.
        if (!NetResult.isSuccess3(getActivity(), success, object, error)) {
            return;
        }
        if (flag.equals("indext")) {
            // The keyword is used as the search hint and also stored under "keyword_jd"; topList
            // and bomList must be present as arrays, because toJSONString is called on them.
            JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
            mq.id(R.id.ed_home_search).hint(data.getString("keyword"));
            SPUtils.setPrefString(getActivity(), "keyword_jd", data.getString("keyword"));
            List<QuickEntry> top = JSON.parseArray(data.getJSONArray("topList").toJSONString(), QuickEntry.class);
            ((RecyclerView) view.findViewById(R.id.recycler_one)).setAdapter(new HomeQuickOneAdapter(getActivity(), top));
            List<QuickEntry> bottom = JSON.parseArray(data.getJSONArray("bomList").toJSONString(), QuickEntry.class);
            ((RecyclerView) view.findViewById(R.id.recycler_two)).setAdapter(new HomeQuickTwoAdapter(getActivity(), bottom));
        } else if (flag.equals("special")) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            list = JSON.parseArray(jsarr.toJSONString(), HomeSpecial.class);
            adapter = new HomeSpecialAdapter(getActivity(), list);
            // The footer shows only when a full page of 10 came back; for example, 7 rows hide it,
            // and the scroll listener then stops loading because it requires isShowFooter().
            adapter.isShowFooter(jsarr.size() >= 10);
            recyclerView.setAdapter(adapter);
            // The listener is attached only once the adapter exists, since its idle check reads
            // adapter.
            recyclerView.addOnScrollListener(mOnScrollListener);
        } else if (flag.equals("add")) {
            JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
            // Appends to the same list the adapter holds, so this needs a "special" answer to have
            // arrived first.
            list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeSpecial.class));
            adapter.isShowFooter(jsarr.size() >= 10);
            adapter.notifyDataSetChanged();
        }
    }

    /** 专场上拉加载更多 */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Recorded on every scroll so the idle check knows whether the last position is in
            // view.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Loads only when scrolling stops on the last position while the footer shows; for
            // example, with getItemCount() at 11, lastVisibleItem must be 10.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()
                    && adapter.isShowFooter()) {
                // p is raised before the request, so the request carries the next page.
                p++;
                getSpecial("add");
            }
        }
    };
}
