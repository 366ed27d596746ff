/*
 * Shows a member list for the team named by the launching intent's "id" string extra, loaded page
 * by page with a footer for loading more and pull-to-refresh. initData binds the views and a
 * scroll listener that records the last visible position, and initView requests page 1 and sets up
 * the pull frame. getData and addData post page and id to one endpoint, tagged "get" or "add".
 * onAccessComplete uses that tag to either rebuild the adapter or append to it. The page counter,
 * isLoadingMore, the adapter and the footer are the state shared by the listener and the reply
 * handler.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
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

public class TeamTwoActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Created in initData. All requests and the title text depend on it, so initView must come
     * after initData.
     */
    private MQuery mq;
    private ListView team_list;

    // 上拉加载
    private int visibleLastIndex = 0;   //最后的可视项索引
    private boolean isLoadingMore = false;  // 是否正在加载更多
    private View loadMoreView;

    /**
     * Sent as "p". getData sets it to 1, addData raises it before posting, and a rejected "add"
     * reply lowers it again.
     */
    private int page;

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set by the pull handler and never reset, so the dialog only accompanies the very first load.
     */
    private boolean is_refresh;// 该属性判断是否是刷新动作，

    /**
     * Replaced by each "get" reply and extended by each "add" reply. It is null until the first
     * page arrives.
     */
    private List<Team> list;
    /**
     * Stays null until the first "get" reply, which the scroll listener checks before computing
     * positions.
     */
    private TeamTwoAdapter adapter;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mq.id(R.id.back).clicked(this);
        team_list = (ListView) findViewById(R.id.team_list);
        // Added before the first adapter is set, so it is visible from the start; page size later
        // decides whether it stays.
        loadMoreView = getLayoutInflater().inflate(R.layout.layout_load_more, null);
        team_list.addFooterView(loadMoreView);
        team_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            //当滚动状态发生改变时调用该方法，该方法有两个参数，第一个参数是触发事件的AbsListView对象。第二个参数是滚动状态值，有三个值：

            //OnScrollListener.SCROLL_STATE_FLING 开始滚动，表示是用户在用力滑的意思

            //OnScrollListener.SCROLL_STATE_IDLE 滚动停止时激发。

            //OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 表示正在滚动。
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 列表数据尚未加载
                if (adapter == null) {
                    return;
                }

                //判断ListView显示数据的最后一条索引
                int itemsLastIndex = adapter.getCount() - 1;
                //判断ListView底部视图的索引
                int lastIndex = itemsLastIndex + 1;
                //滑动到底
                if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && !isLoadingMore) {
                    // lastIndex equals adapter.getCount(), which excludes the footer, so it is the
                    // footer's own position. For example, with 20 rows, this triggers when
                    // position 20 is the last visible one. With the footer removed, no position
                    // reaches it and loading stops. One page at a time: only the "add" reply
                    // clears the flag.
                    isLoadingMore = true;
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
                // The bottom visible position, footer included. For example, first item 14 with 7
                // visible gives 20, the footer's position once 20 rows are loaded.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    @Override
    public void initView() {
        // Depends on mq and mPtrFrame from initData, so initData must run first.
        getData();
        initPullToRefresh();
    }


    private void initPullToRefresh() {
        // Links the header's last-update time to this activity.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            // A pull starts only while the list is at its top; lower down, the drag just scrolls
            // the list.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //检查是否可以执行刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }

            // is_refresh is set before getData, so the reload restarts at page 1 without the
            // dialog.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉执行刷新回调
                is_refresh = true;
                getData();


            }
        });
        // Finger travel is divided by 1.7 for the header, and a pull past 1.2 header heights
        // refreshes. The closing animations take 200 ms and 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // 松手后才触发刷新
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部视图显示
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    // 获取第一页列表
    private void getData() {
        // Restarts at page 1 because the "get" reply replaces the adapter rather than adding to
        // it.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + page);
        // Every page request sends the same id, so all pages belong to one list.
        map.put("id", getIntent().getStringExtra("id"));

        if (!is_refresh) {
            // Identical to the refresh branch except for the dialog, which only the initial load
            // shows.
            mq.okRequest().setParams2(map).setFlag("get").showDialog(true).byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy", this);
        } else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy", this);
        }

    }

    // 加载更多
    private void addData() {
        // Raised before posting so the request names the next page; a rejected reply lowers it
        // again.
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "" + page);
        // The id from getData is sent again so the next page continues the same list.
        map.put("id", getIntent().getStringExtra("id"));
        mq.okRequest().setParams2(map).setFlag("add").byPost("https://www.shop.example/?act=fxapi&ctrl=qdcy", this);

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
                // Runs before the success check, so the pull header closes even when the reply is
                // rejected.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess3(this, success, object, error)) {
                    if (json.getString("title") != null) {
                        mq.id(R.id.title).text(json.getString("title"));
                    } else {
                        mq.id(R.id.title).text("团队成员");

                    }
                    // Rows are read from data.list; a missing data object throws and the catch
                    // below quietly ends the handler.
                    JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");

                    // 没有更多数据时移除加载更多视图
                    if (jsarr.size() < 20) {

                        // For example, 7 rows removes the footer. Exactly 20 rows keeps it (or puts
                        // it back after a short page), so one more page is requested.
                        team_list.removeFooterView(loadMoreView);
                    } else if (team_list.getFooterViewsCount() == 0) {
                        team_list.addFooterView(loadMoreView);
                    }
                    // A fresh list and adapter per "get" reply mean a refresh drops rows appended
                    // by earlier pages.
                    list = JSON.parseArray(jsarr.toJSONString(), Team.class);
                    adapter = new TeamTwoAdapter(list, this);
                    team_list.setAdapter(adapter);
                }
            }

            if (flag.equals("add")) {
                // Cleared ahead of the success check so a rejected page still leaves later scroll
                // loads possible.
                isLoadingMore = false;
                if (NetResult.isSuccess3(this, success, object, error)) {

                    JSONArray jsarr = json.getJSONObject("data").getJSONArray("list");
                    // 没有更多数据时移除加载更多视图
                    if (jsarr.size() < 20) {

                        team_list.removeFooterView(loadMoreView);
                    }

                    List<Team> addlist = JSON.parseArray(jsarr.toJSONString(), Team.class);
                    // Adds the page to the list from the last "get" reply, then the adapter built
                    // with it redraws.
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
