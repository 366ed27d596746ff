/*
 * Shows a paged list of commission sources with pull-to-refresh and a load-more footer. getData
 * requests page 1 with flag "get", and its reply replaces the list and the adapter. Reaching the
 * footer while idle calls addData for the next page with flag "add", and that reply appends rows.
 * A reply of fewer than 20 rows is taken as the last page and removes the footer. isLoadingMore
 * keeps only one "add" request in flight, and page is rolled back when one fails.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CommissionResFragment extends BaseFragment implements OkhttpUtils.OkhttpListener {

    private View view;
    private ListView listview;
    private CommissionAdapter adapter;
    private MQuery mq;
    /**
     * Number of the last page requested: getData resets it to 1, addData raises it before sending,
     * and a failed "add" lowers it back.
     */
    private int page;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Position of the last visible row, footer included, kept current by onScroll.
     */
    private int visibleLastIndex = 0;
    /**
     * Set by the first pull and never cleared, so every later getData runs without the loading
     * dialog.
     */
    private boolean is_refresh = false;
    private boolean isLoadingMore = false;  // 是否正在加载更多
    private List<Commission> list;
    private View loadMoreView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yongjin, container, false);
        return view;
    }


    @Override
    public void initData() {
        mq = new MQuery(view);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        listview = (ListView) view.findViewById(R.id.commission_list);

        // The footer is added before any adapter is set; the "get" reply later removes or restores
        // it.
        listview.addFooterView(loadMoreView);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 列表数据尚未加载
                if (adapter == null) {
                    return;
                }
                int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
                // With 20 data rows, itemsLastIndex is 19 and lastIndex is 20, the footer's
                // position. Loading starts only when scrolling stops with the footer as the last
                // visible row.
                int lastIndex = itemsLastIndex + 1;           //加上底部的loadMoreView项
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && !isLoadingMore) {
                    // One page at a time: only the "add" reply clears it.
                    isLoadingMore = true;
                    addData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible row 12 with 9 rows on screen gives 20.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    public void initView() {
        getData();

    }

    private void getData() {
        // A refresh always restarts paging from the first page.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + page);
        if (!is_refresh) {
            // The first load shows a dialog; a pull refresh skips it because the pull header
            // already shows progress.
            mq.okRequest().setFlag("get").setParams2(map).showDialog(true).byPost("https://www.mall.example/?act=fxapi&ctrl=yjly", this);
        } else {
            Log.i("ZZZZZZ","1111111111");
            mq.okRequest().setFlag("get").setParams2(map).byPost("https://www.mall.example/?act=fxapi&ctrl=yjly", this);
        }
    }

    private void addData() {

        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + page);
        mq.okRequest().setFlag("add").setParams2(map).byPost("https://www.mall.example/?act=fxapi&ctrl=yjly", this);

    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        // Refresh fires on release after pulling 1.2 times the header height, against a pull
        // resistance of 1.7.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);

        // The header stays open until refreshComplete is called in the "get" reply.
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if (flag.equals("get")) {
                // Called before the success check so the header closes even when the request
                // fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), Commission.class);
                    // A short page is the last one. Once the footer is removed, visibleLastIndex
                    // can reach at most count-1, never count, so addData stops firing. A full page
                    // puts it back.
                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                    } else if (listview.getFooterViewsCount() == 0) {
                        listview.addFooterView(loadMoreView);
                    }
                    // A fresh adapter for each "get" drops any pages appended earlier.
                    adapter = new CommissionAdapter(list, getActivity());
                    listview.setAdapter(adapter);
                }
            }
            if (flag.equals("add")) {
                // Cleared before the success check so a failed load does not block the next
                // attempt.
                isLoadingMore = false;
                if (NetResult.isSuccess3(getActivity(), success, object, error)) {
                    JSONArray jsarr = JSONObject.parseObject(object).getJSONArray("data");
                    if (jsarr.size() < 20) {
                        listview.removeFooterView(loadMoreView);
                    }
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), Commission.class));
                    adapter.notifyDataSetChanged();
                } else {
                    // The page did not come, so the next footer hit asks for it again.
                    page--;
                }
            }
        } catch (Exception e) {
        }
    }
}
