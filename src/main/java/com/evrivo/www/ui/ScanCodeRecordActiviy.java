/*
 * Shows the scan records list, loaded page by page from the server with pull-to-refresh. getData
 * resets to page 1 and rebuilds the list and adapter; addData requests the next page when
 * scrolling stops on the last item. Both reply through onAccessComplete, told apart by their flag.
 * A page shorter than 20 items hides the adapter footer, and that footer flag is what stops
 * further page loads.
 */
package com.evrivo.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.ScanCodeRecordAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.ScanCodeRecord;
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

public class ScanCodeRecordActiviy extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener{
    private MQuery mq;
    private LinearLayoutManager linearLayoutManager;
    private ScanCodeRecordAdapter adapter;
    private List<ScanCodeRecord> list;
    private RecyclerView recyclerView;
    /**
     * Number of the page last requested; getData resets it to 1 and addData increments it before
     * sending.
     */
    private int p;
    private boolean is_refresh=false;
    private int lastVisibleItem;
    PtrClassicFrameLayout mPtrFrame;
    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_code_record);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("扫码记录");
        mq.id(R.id.back).clicked(this);
        recyclerView= (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame= (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
       initPullToRefresh();
    }



    @Override
    public void initView() {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }

    }
    private void getData() {
        // Always page 1: the first load and each pull-to-refresh replace the whole list.
        p=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("p",p+"");
        // The first load passes showDialog(false); a pull-to-refresh request uses the default
        // setting.
        if(!is_refresh){
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appPrice&ctrl=getRecord",this);
        }else {
            mq.okRequest().setParams2(map).setFlag("get").byPost("https://www.shop.example/?mod=super&act=appPrice&ctrl=getRecord",this);
        }
    }
    private void addData() {
        p=p+1;
        HashMap<String,String> map=new HashMap<>();
        map.put("p",p+"");
        mq.okRequest().setParams2(map).setFlag("add").byPost("https://www.shop.example/?mod=super&act=appPrice&ctrl=getRecord",this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException e, String flag) {
        if(flag.equals("get")){
           // Called on failure too, so the refresh header always closes.
           mPtrFrame.refreshComplete();
            if(NetResult.isSuccess3(this,success,object,e)){
                JSONObject js= JSONObject.parseObject(object);
                JSONArray jsarr=js.getJSONArray("data");
               list= JSON.parseArray(jsarr.toJSONString(),ScanCodeRecord.class);
               // A new adapter on every page-1 load discards the records of any earlier pages.
               adapter=new ScanCodeRecordAdapter(this,list);
                recyclerView.setAdapter(adapter);
                // A page under 20 items is taken as the last one, so the footer is hidden and no
                // more pages load.
                if(jsarr.size()<20){
                    adapter.isShowFooter(false);
                }
                if(jsarr.size()==0){
                    mq.id(R.id.ll_empty).visibility(View.VISIBLE);
                    mq.id(R.id.ll_fill).visibility(View.GONE);
                }else {
                    mq.id(R.id.ll_empty).visibility(View.GONE);
                    mq.id(R.id.ll_fill).visibility(View.VISIBLE);
                }
                // a refresh must not register the listener a second time
                recyclerView.removeOnScrollListener(mOnScrollListener);
                // The listener is attached only after a successful first load, so adapter is never
                // null when it fires.
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
        if(flag.equals("add")){
            if(NetResult.isSuccess3(this,success,object,e)) {
                JSONObject js= JSONObject.parseObject(object);
                JSONArray jsarr=js.getJSONArray("data");
                // An empty page also ends paging by hiding the footer.
                if(jsarr.size()==0){
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                }else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(),ScanCodeRecord.class));

                    if(jsarr.size()<20){
                        adapter.isShowFooter(false);
                    }

                    adapter.notifyDataSetChanged();
                }

            }
        }
    }
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
           super.onScrolled(recyclerView,dx,dy);
            // Only records the position; the load decision waits until scrolling stops.
            lastVisibleItem=linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView,newState);
            // Loads the next page only once scrolling has settled on the adapter's final position
            // and the footer is still shown, e.g. with 20 records and a footer, stopping on the
            // footer row.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                addData();
            }
        }
    };
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                is_refresh=true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Allows a pull only when the content is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content, header);
            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // false makes the refresh start when the finger is released past the threshold, not while
        // still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

    }

}
