/*
 * Shows the user's fan list from the myFan endpoint in a RecyclerView whose header view carries
 * totals and a second copy of the time/commission sort bar, with pull-to-refresh and paging by 20
 * rows. createActivity inflates the layout and header, initData wires both sort bars and the pull
 * handler, and initView fires the first load. Each request posts sort, p and num and returns
 * through onAccessComplete keyed by flag: "get" and "gettwo" rebuild the adapter from page 1, and
 * "add" appends the next page. Both bars share one sort state, and a scroll listener shows the
 * activity's own bar once the header's bar scrolls out of view.
 */
package com.evrivo.www.ui.partner;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.PartnerMeTeamListAdapter;
import com.evrivo.www.dao.BaseFramActivity;
import com.evrivo.www.enty.PartnerMeTeamList;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.utils.DensityUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MeFansActivity extends BaseFramActivity implements View.OnClickListener,OkhttpUtils.OkhttpListener {
    /**
     * mq reaches views in the activity layout and hq reaches views inside head_view, so each of
     * the two sort bars is redrawn through its own query.
     */
    private MQuery mq;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set to true by a pull-to-refresh and not cleared anywhere in this class; while it is false,
     * requests also call showDialog(false).
     */
    private boolean is_refresh=false;
    private PartnerMeTeamListAdapter adapter;
    private List<PartnerMeTeamList> list;
    private MQuery hq;
    /**
     * Direction toggles per column; is_time keeps its value while commission is chosen, so
     * returning to time flips from its last direction.
     */
    private boolean is_time=false;
    private boolean is_commis=false;
    /**
     * "1"/"2" go with the time up/down icons and "3"/"4" with the commission up/down icons; "1" is
     * used until a column is clicked.
     */
    private String sort="1";
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set only by clicks on the activity's own bar, so that the next successful reload scrolls the
     * header out of the way.
     */
    private boolean isCheck=false;
    private LinearLayout returnLayout,head_returnLayout;
    private LinearLayout scrollLinearLayout;
    /**
     * lastVisibleItem is written in onScrolled and read when scrolling goes idle; layoutTop is
     * compared against getScrollY to decide when the activity's bar shows.
     */
    private int lastVisibleItem;
    private int offset;
    private int p;
    private int layoutTop;
    private LinearLayout layout_top;
    private View head_view;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_me_fans);
        // Inflated with no parent so it can be handed to each new adapter as its header; it must
        // exist before initData builds hq over it.
        head_view= LayoutInflater.from(MeFansActivity.this).inflate(R.layout.header_me_fans, null);
    }

    @Override
    public void initData() {
        mq=new MQuery(this);
        hq=new MQuery(head_view);
        mq.id(R.id.title).text("我的粉丝");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.ll_time).clicked(this);
        mq.id(R.id.ll_commis).clicked(this);
        hq.id(R.id.head_ll_time).clicked(this);
        hq.id(R.id.head_ll_commis).clicked(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        layout_top = (LinearLayout) head_view.findViewById(R.id.layout_top);
        returnLayout=(LinearLayout)findViewById(R.id.return_title);
        head_returnLayout=(LinearLayout)head_view.findViewById(R.id.head_return_title);
        //动态改变头部高度
        ViewGroup.LayoutParams param = returnLayout.getLayoutParams();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = DensityUtil.dip2px(48);
        returnLayout.setLayoutParams(param);
        // Both bars get the same 48dp height, so offset holds that pixel height whichever
        // assignment survives.
        offset=param.height;
        ViewGroup.LayoutParams param2 = head_returnLayout.getLayoutParams();
        param2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param2.height = DensityUtil.dip2px(48);
        head_returnLayout.setLayoutParams(param2);
        offset=param2.height;
        initPullToRefresh();
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        // The first load uses the "get" flag; the scroll listener that drives paging is attached
        // only after a load succeeds, so paging never starts without an adapter.
        getData();
        final ViewTreeObserver vto = layout_top.getViewTreeObserver();
        // Runs on every layout pass and is never removed, so layoutTop follows header size
        // changes; until the first pass it stays 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = layout_top.getBottom();
            }
        });
    }
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Marks that a pull happened and reloads page 1 with the current sort.
                is_refresh=true;
                getDataTwo();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The header must be dragged 1.2 times its height to trigger; setPullToRefresh(false)
        // makes the refresh start on release rather than while pulling.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_time:
                // Order matters: init_ll_time flips is_time and sets sort first, then
                // init_head_ll_time reads the flipped flag and draws the same direction on the
                // header bar.
                init_ll_time();
                init_head_ll_time();
                isCheck=true;
                getDataTwo();
                break;
            case R.id.ll_commis:
                init_ll_commis();
                init_head_ll_commis();
                isCheck=true;
                getDataTwo();
                break;
            // The header bar's clicks leave isCheck unset, so after the reload the list stays at
            // its top with the header visible.
            case R.id.head_ll_time:
                init_ll_time();
                init_head_ll_time();
                getDataTwo();
                break;
            case R.id.head_ll_commis:
                init_ll_commis();
                init_head_ll_commis();
                getDataTwo();
                break;
            default:
                break;
        }
    }

    private void init_ll_time() {
        mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.img_commis).image(R.mipmap.screen_off);
        // Example: with is_time false, a click shows the up icon, sets is_time to true and sends
        // sort "1"; the next click shows down and sends "2".
        if(!is_time){
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_time).image(R.mipmap.screen_up);
            is_time=true;
            sort="1";
        }else{
            mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_time).image(R.mipmap.screen_down);
            is_time=false;
            sort="2";
        }
    }
    private void init_head_ll_time() {
        hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this, R.color.black));
        hq.id(R.id.head_img_commis).image(R.mipmap.screen_off);
        // Mirrors the state init_ll_time just set: is_time true keeps sort "1" with the up icon,
        // false keeps "2" with the down icon.
        if(!is_time){
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_time).image(R.mipmap.screen_down);
            is_time=false;
            sort="2";
        }else{
            hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_time).image(R.mipmap.screen_up);
            is_time=true;
            sort="1";
        }
    }
    private void init_ll_commis() {
        mq.id(R.id.tv_time).textColor(ContextCompat.getColor(this, R.color.black));
        mq.id(R.id.img_time).image(R.mipmap.screen_off);
        // Same toggle for commission: false becomes true with sort "3" and the up icon, true
        // becomes false with "4" and the down icon.
        if(!is_commis){
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_commis).image(R.mipmap.screen_up);
            is_commis=true;
            sort="3";
        }else{
            mq.id(R.id.tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            mq.id(R.id.img_commis).image(R.mipmap.screen_down);
            is_commis=false;
            sort="4";
        }
    }
    private void init_head_ll_commis() {
        hq.id(R.id.head_tv_time).textColor(ContextCompat.getColor(this, R.color.black));
        hq.id(R.id.head_img_time).image(R.mipmap.screen_off);
        // Mirrors init_ll_commis: after it has run, is_commis false means sort "4" and the down
        // icon, true means "3" and up.
        if(!is_commis){
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_commis).image(R.mipmap.screen_down);
            is_commis=false;
            sort="4";
        }else{
            hq.id(R.id.head_tv_commis).textColor(ContextCompat.getColor(this,R.color.red));
            hq.id(R.id.head_img_commis).image(R.mipmap.screen_up);
            is_commis=true;
            sort="3";
        }
    }
    private void getData() {
        // Reloads always restart at page 1, so a later addData asks for page 2.
        p=1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort",sort);
        map.put("p", p+"");
        map.put("num", 20+"");
        if(!is_refresh){
            mq.okRequest().setParams2(map).setFlag("get").showDialog(false).
                    byPost("https://www.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);}
        else{
            mq.okRequest().setParams2(map).setFlag("get").
                    byPost("https://www.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
        }
    }
    /**
     * Same request as getData under the "gettwo" flag; used by pull-to-refresh and by sort clicks,
     * and handled in onAccessComplete exactly like "get".
     */
    private void getDataTwo() {
        p=1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort",sort);
        map.put("p", p+"");
        map.put("num", 20+"");
        if(!is_refresh){
            mq.okRequest().setParams2(map).setFlag("gettwo").showDialog(false).
                    byPost("https://www.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);}
        else{
            mq.okRequest().setParams2(map).setFlag("gettwo").
                    byPost("https://www.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
        }
    }
    /**
     * p is advanced before sending, and taken back in onAccessComplete when the page fails. The
     * page size of 20 must match the size checks in onAccessComplete.
     */
    private void addData() {
        p+=1;
        HashMap<String, String> map = new HashMap<>();
        map.put("sort",sort);
        map.put("p", p+"");
        map.put("num", 20+"");
       mq.okRequest().setParams2(map).setFlag("add").
                   byPost("https://www.shop.example/?mod=super&act=appHhr&ctrl=myFan",MeFansActivity.this);
    }
    private RecyclerView.OnScrollListener mOnScrollListener   = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // The activity's bar appears once the estimated scroll passes the bottom of the
            // header's sort area, or once the header is no longer the first visible row.
            if(getScrollY()> layoutTop||linearLayoutManager.findFirstVisibleItemPosition()>0){
                returnLayout.setVisibility(View.VISIBLE);
            }else{
                returnLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Only when scrolling stops with the last adapter position visible, and the footer
                // is still shown, is the next page requested.
                if (lastVisibleItem + 1 == adapter.getItemCount()&&adapter.isShowFooter()) {
                    addData();
                }
            }
        }
    };
    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        try{
            if(flag.equals("get")){
                // The pull header is closed whether or not the request succeeded.
                mPtrFrame.refreshComplete();
                // On failure nothing below runs and the previous adapter and list stay in place.
                if(NetResult.isSuccess3(MeFansActivity.this,isSuccess,result,e)){
                    JSONObject object = JSONObject.parseObject(result);
                    JSONObject data = object.getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计" + data.getString("count") + "人");
                    hq.id(R.id.price).text(data.getString("sum"));
                    JSONArray jsarr=data.getJSONArray("fan");
                    list=JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                    // Each reload replaces the adapter and list and re-attaches the same
                    // head_view, so the header keeps its totals and sort bar state.
                    adapter=new PartnerMeTeamListAdapter(MeFansActivity.this,list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // A page shorter than 20 is taken as the last one, so the footer is hidden and
                    // onScrollStateChanged stops requesting more.
                    if((jsarr.size()<20)){
                          adapter.isShowFooter(false);
                        }
                    // Position 1 is placed offset pixels from the top, leaving room for the 48dp
                    // sort bar; the flag is cleared so later reloads keep their position.
                    if(isCheck){
                        isCheck=false;
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(1,offset);
                        }
                    // Removing before adding keeps one listener even though every successful
                    // reload reaches this line.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                   }
            }
            if(flag.equals("gettwo")){
                mPtrFrame.refreshComplete();
                if(NetResult.isSuccess3(MeFansActivity.this,isSuccess,result,e)){
                    JSONObject object = JSONObject.parseObject(result);
                    JSONObject data = object.getJSONObject("data");
                    hq.id(R.id.total_sum).text("累计" + data.getString("count") + "人");
                    hq.id(R.id.price).text(data.getString("sum"));
                    JSONArray jsarr=data.getJSONArray("fan");
                    list=JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                    adapter=new PartnerMeTeamListAdapter(MeFansActivity.this,list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if((jsarr.size()<20)){
                        adapter.isShowFooter(false);
                    }
                    if(isCheck){
                        isCheck=false;
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(1,offset);
                    }
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }
            if(flag.equals("add")){
                if(NetResult.isSuccess3(MeFansActivity.this, isSuccess, result, e)){
                    JSONObject object = JSONObject.parseObject(result);
                    JSONArray jsarr = object.getJSONObject("data").getJSONArray("fan");
                    // An empty page hides the footer, which ends paging until the next reload.
                    if (jsarr.size() == 0) {
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Rows are appended to list, the object passed to the adapter on the last
                        // reload, before notifyDataSetChanged redraws.
                        list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class));
                        if(jsarr.size()<20){
                            adapter.isShowFooter(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // The page was not shown: the next scroll to the footer asks for it again.
                    p-=1;
                }
            }
        }catch (Exception ex){
            // Any exception, such as a response without data or fan, is printed and dropped,
            // leaving whatever UI updates already ran.
            ex.printStackTrace();
        }
    }
    /**
     * Estimates scroll distance as the first attached child's height times the first visible
     * position, minus that child's top; e.g. a 200px child at position 3 with top -50 gives 600 +
     * 50 = 650. Returns 0 when the list has no children.
     */
    public int getScrollY(){
        int distance = 0;
        View child = recyclerView.getChildAt(0);
        if (child != null) {
            distance = child.getHeight() * linearLayoutManager.findFirstVisibleItemPosition();
            distance -= child.getTop();
        }
        return distance;
    }
}
