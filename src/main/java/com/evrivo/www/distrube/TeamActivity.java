/*
 * Shows a team member list fetched page by page from one POST endpoint, with a load-more footer
 * under the list and pull-to-refresh above it. initData binds the views and the scroll listener,
 * and initView then sends page 1 and sets up the pull frame. getData and addData tag their
 * requests "get" or "add", and onAccessComplete branches on that tag. A "get" reply replaces the
 * list and adapter, while an "add" reply appends to them. The page counter, the isLoadingMore flag
 * and the footer's presence are shared between the scroll listener and the reply handler.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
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

public class TeamActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {

    /**
     * Created in initData. Every request and the title text go through it, so it must exist before
     * initView runs.
     */
    private MQuery mq;
    private ListView team_list;

    // 上拉加载
    private int itemCount = 0;   //列表项总数
    private boolean isLoadingMore = false;  // 是否正在加载更多
    private View loadMoreView;

    /**
     * Page number sent as "p". getData resets it to 1, addData advances it before sending, and a
     * rejected "add" reply steps it back.
     */
    private int page;

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set by the pull handler and never cleared, so only the very first load shows the request
     * dialog.
     */
    private boolean is_refresh;// 该属性判断是否是刷新动作，

    /**
     * Replaced on each "get" reply and extended on each "add" reply; it stays null until the first
     * page arrives.
     */
    private List<Team> list;
    private TeamAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        team_list = (ListView) findViewById(R.id.team_list);
        // Inflated with no parent and added before any adapter exists, so the list shows it from
        // the start; onAccessComplete later removes or re-adds it according to page size.
        loadMoreView = getLayoutInflater().inflate(R.layout.layout_load_more, null);
        team_list.addFooterView(loadMoreView);
        team_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            //当滚动状态发生改变时调用该方法，该方法有两个参数，第一个参数是触发事件的AbsListView对象。第二个参数是滚动状态值，有三个值：

            //OnScrollListener.SCROLL_STATE_FLING 开始滚动，表示是用户在用力滑的意思

            //OnScrollListener.SCROLL_STATE_IDLE 滚动停止时激发。

            //OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 表示正在滚动。
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisibleIndex = team_list.getLastVisiblePosition();
                Log.i("zzzzToatal", "" + lastVisibleIndex);
                //滑动到底
                if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == itemCount - 1 && !isLoadingMore) {
                    // totalItemCount counts the footer. With 20 rows plus the footer, itemCount is
                    // 21, so the load starts when position 20 is the last visible one as scrolling
                    // stops. The flag blocks a second request until the "add" reply clears it.
                    isLoadingMore = true;
                    Log.i("zzzz", "zzzzzzz");
                    addData();
                }

            }

            //当滚动ListView时调用此方法，该方法有四个参数，

            //第一个参数是触发事件的AbsListView对象，

            //第二个参数是第一个可视的项的索引值，

            //第三个参数是可见项的数量，

            //第四个参数是项的总数。

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refreshed on every scroll callback so the idle check above compares against a
                // count that includes the footer.
                itemCount = totalItemCount;
                Log.i("zzzzToatal", "" + totalItemCount);
            }
        });

    }

    @Override
    public void initView() {
        // Uses mq and mPtrFrame, so it relies on initData having run first.
        getData();
        initPullToRefresh();
    }

    // 获取第一页列表

    private void getData() {
        // A first load and a pull refresh both start over at page 1, because the "get" reply
        // rebuilds the adapter instead of appending.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + page);

        if (!is_refresh) {
            mq.okRequest().setParams2(map).setFlag("get").showDialog(true).byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy", this);
        }
    }

    // 加载更多
    private void addData() {
        // Advanced before sending so the request asks for the next unseen page; the failure branch
        // of the "add" reply undoes this.
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + page);

        mq.okRequest().setParams2(map).setFlag("add").byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy", this);

    }

    private void initPullToRefresh() {
        // Keys the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            // Allows a pull only when the list is already at its top, so a downward drag mid-list
            // scrolls instead of refreshing.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //检查是否可以执行刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉执行刷新回调
                is_refresh = true;
                // is_refresh is set first, so this reload skips the dialog and restarts at page 1.
                getData();

            }
        });
        // The header follows the finger at 1/1.7 of its travel, and a pull must pass 1.2 times the
        // header height to refresh. The two closing animations take 200 ms and 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // 松手后才触发刷新
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部视图显示
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            JSONObject json = JSONObject.parseObject(object);
            if (flag.equals("get")) {
                // Called before the success check so the pull header closes whether or not the
                // page was accepted.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, error)) {
                    if (json.getString("title") != null) {
                        mq.id(R.id.title).text(json.getString("title"));
                    } else {
                        mq.id(R.id.title).text("团队成员");

                    }
                    // Rows are read from data.list; if that object is missing, the exception is
                    // caught below and the handler ends.
                    JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                    // A page shorter than 20 rows is taken as the last one; for example, 13 rows
                    // removes the footer. A full page puts it back.
                    if (jsarr.size() < 20) {
                        team_list.removeFooterView(loadMoreView);
                    } else if (team_list.getFooterViewsCount() == 0) {
                        team_list.addFooterView(loadMoreView);
                    }

                    // Each "get" reply makes a fresh list and adapter, so a refresh discards rows
                    // added by earlier "add" pages.
                    list = JSON.parseArray(jsarr.toJSONString(), Team.class);
                    adapter = new TeamAdapter(list, this);
                    team_list.setAdapter(adapter);
                }
            }

            if (flag.equals("add")) {
                Log.i("zzz  is Adding", "yes");
                // Cleared before the success check, so a rejected page does not block later scroll
                // loads.
                isLoadingMore = false;
                if (NetResult.isSuccess3(this, success, object, error)) {

                    JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                    // 没有更多数据时移除加载更多视图
                    if (jsarr.size() < 20) {

                        team_list.removeFooterView(loadMoreView);
                    }

                    List<Team> addlist = JSON.parseArray(jsarr.toJSONString(), Team.class);
                    // Appended to the list from the last "get" reply, and the adapter built with
                    // it is then told to redraw.
                    list.addAll(addlist);


                    adapter.notifyDataSetChanged();

                } else {
                    // The page did not come, so the next load asks for it again.
                    page--;
                }
            }
        } catch (Exception e) {
        }
    }
}
