/*
 * Shows a paged list of team orders in a RecyclerView, with pull-to-refresh and more pages loaded
 * on scroll. onCreateView reads the fragment arguments and picks one of three endpoints in
 * initData, then lazyLoad fetches page 1 once the fragment is both prepared and visible (isVisible
 * comes from LazyFragment). All replies come back through onAccessComplete and are routed by flag:
 * "get" rebuilds the list and adapter, and "add" appends the next page. The request parameter p
 * and the is_loading flag are shared between the two request paths and the scroll listener. The
 * scroll listener is attached only after the first successful "get" reply.
 */
package com.evrivo.www.ui.partner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.evrivo.www.R;
import com.evrivo.www.adapter.PartnerMeTgOrderAdapter;
import com.evrivo.www.enty.PartnerMeTgOrder;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetAccess;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.widget.LazyFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;

public class TeamTgOrderFragment extends LazyFragment implements NetAccess.NetAccessListener {

    private MQuery mq;
    /**
     * Set to 1 by getData and raised by addData; its current value is sent as the "p" request
     * parameter.
     */
    private int p;

    PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Set to true only by the pull-to-refresh handler; once it is true, getData no longer calls
     * showDialog(false) on its request.
     */
    private boolean is_refresh = false;
    /**
     * True from the moment a request is sent until its reply arrives; initView and the scroll
     * listener check it so that a second load does not start while one is pending.
     */
    private boolean is_loading = false;
    private LinearLayoutManager linearLayoutManager;
    private PartnerMeTgOrderAdapter adapter;
    private List<PartnerMeTgOrder> list;
    /**
     * Becomes true only after initData has found the views, so a lazyLoad call that arrives
     * earlier does nothing.
     */
    private boolean isPrepared;
    private View head_view;
    private String type;
    /**
     * Written on every scroll event and read when scrolling stops, to tell whether the footer row
     * has been reached.
     */
    private int lastVisibleItem;
    private String SkipUIIdentifier;
    private String url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initData needs the inflated view, isPrepared is set only after the
        // views exist, and lazyLoad then loads straight away if the fragment is already visible.
        view = inflater.inflate(R.layout.fragment_metgorder, container, false);
        mq = new MQuery(view);
        initData();
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }

    public void initData() {
        // Both arguments must be present, because SkipUIIdentifier.equals is called on the value
        // directly; type is sent with every request.
        type = getArguments().getString("type");
        SkipUIIdentifier=getArguments().getString("SkipUIIdentifier");
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        initPullToRefresh();
        // Two identifiers have their own endpoint; any other value falls through to the default
        // team-order endpoint.
        if(SkipUIIdentifier.equals("pub_ksrkpinduoduo")){
            url = "https://www.mall-host.example/?mod=super&act=appPddShareOrder&ctrl=hhrTeamOrder";
        }else if(SkipUIIdentifier.equals("pub_ksrkjingdong")){
            url = "https://www.mall-host.example/?mod=super&act=appJdShareOrder&ctrl=hhrTeamOrder";
        } else{
            url = "https://www.mall-host.example/?mod=super&act=appHhr&ctrl=myteamOrder";
        }

        Log.i("zzzzzzz", SkipUIIdentifier + "        " + url);
    }


    public void initView() {
        // Skips the load while a request is pending, so becoming visible again mid-request does
        // not send a duplicate page-1 request.
        if (!is_loading) {
            getData();
        }
    }

    private void getData() {
        // Both the first load and pull-to-refresh go back to page 1, so their reply replaces the
        // whole list.
        p = 1;
        is_loading = true;
        Log.i("zzzzz", "he has load url");
        HashMap map = new HashMap();
        map.put("type", type);
        map.put("p", "" + p);
        // The refresh path leaves out showDialog(false) and keeps whatever default the request
        // builder has.
        if (!is_refresh) {
            mq.request().setParams2(map).setFlag("get").showDialog(false).byPost(url, this);
        } else {
            mq.request().setParams2(map).setFlag("get").byPost(url, this);
        }
    }

    private void addData() {
        // The page number advances before the request, so the first scroll load asks for page 2.
        // is_loading holds off further loads until the answer comes.
        p++;
        is_loading = true;
        HashMap map = new HashMap();
        map.put("type", type);
        map.put("p", "" + p);
        mq.request().setParams2(map).setFlag("add").byPost(url, this);
    }

    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // A release starts a page-1 reload; pulling is allowed only when the content can be pulled
        // down, that is, when it is scrolled to the top.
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
        // With pull-to-refresh off, the refresh starts on release once the pull passes 1.2 times
        // the header height; the header stays visible during the refresh and then closes over 1000
        // ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("get")) {
            Log.i("zzzzzz", "but he return ");
            // is_loading is cleared and the header is closed before the success check, so a failed
            // reply still ends the spinner and allows new loads.
            is_loading = false;
            mPtrFrame.refreshComplete();
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                // Orders are expected under data.order in the reply.
                JSONArray jsarr = JSONObject.parseObject(object).getJSONObject
                        ("data").getJSONArray("order");
                list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTgOrder.class);
                // A new adapter is built on every successful page-1 reply, so any rows from
                // earlier pages are dropped.
                adapter = new PartnerMeTgOrderAdapter(getActivity(), list);
                recyclerView.setAdapter(adapter);
                // Pages hold up to 20 rows, so a shorter page means there is nothing more to load.
                // For example, 13 orders hide the footer, and because the scroll listener requires
                // the footer, no page 2 is requested. Exactly 20 orders keep the footer, so
                // scrolling to the end asks for page 2.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // An empty first page shows the empty-state layout in place of the list.
                if (jsarr.size() == 0) {
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }
                // Removing before adding keeps repeated refreshes from stacking copies of the same
                // listener.
                recyclerView.removeOnScrollListener(mOnScrollListener);
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        // "add" replies page onto the list that the last "get" reply created.
        if (flag.equals("add")) {
            is_loading=false;
            if (NetResult.isSuccess(getActivity(), success, object, error)) {
                JSONArray jsarr = JSONObject.parseObject(object).getJSONObject
                        ("data").getJSONArray("order");

                // An empty page means the previous page was exactly the last one, so only the
                // footer is hidden.
                if (jsarr.size() == 0) {
                    //数据已经全部加载
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                } else {
                    // Appends to list, the object handed to the adapter's constructor, and then
                    // notifies the adapter to redraw.
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTgOrder.class));
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The page was not shown: the next scroll to the footer asks for it again.
                p--;
            }
        }

    }

    /**
     * Records the last visible position while the list moves and decides on the next load when
     * movement stops.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //获取最后一个可见的ItemPosition
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 停止滑动且已到底部时加载下一页
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter
                    .getItemCount() && adapter.isShowFooter() && !is_loading) {
                addData();
            }
        }
    };
}
