/*
 * Lists the user's distribution orders in a RecyclerView backed by a BaseQuickAdapter, fetching
 * them one page at a time from Urls.dis_order. initView resets the page counter p to 1 and posts a
 * "get" request. Each load-more callback from the adapter increments p and posts a "more" request.
 * onAccessComplete parses the data array into TBOrder objects, replaces the adapter's data for
 * "get" or appends to it for "more", and then tells the adapter whether further pages may exist.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.TBOrder;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ImageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 推广订单: the orders that earn the user distribution commission, 20 to a page (Urls.dis_order).
 */
public class DistrubuteOrderActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MQuery mq;
    private BaseQuickAdapter<TBOrder, BaseViewHolder> adapter;
    /**
     * Page number sent as parameter p; it starts at 1 and goes up once per load-more request.
     */
    private int p;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_distrubute_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("推广订单");
        mq.id(R.id.back).clicked(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; rows arrive through setNewData and addData in onAccessComplete.
        adapter = new BaseQuickAdapter<TBOrder, BaseViewHolder>(R.layout.item_distrubute_order, null) {
            @Override
            protected void convert(BaseViewHolder helper, TBOrder item) {
                ImageUtils.loadImageViewLoding(mContext, item.getGoods_img(), (ImageView) helper.getView(R.id.goods_img),
                        R.mipmap.app_err_image, R.mipmap.app_err_image);
                helper.setText(R.id.goods_title, item.getGoodsInfo());
                helper.setText(R.id.tv_order, "订单号：" + item.getOrderId() + "  " + item.getCreateDate());
                helper.setText(R.id.tv_money, "付款 ¥" + item.getPayment() + "  佣金 ¥" + item.getCommission());
                helper.setText(R.id.tv_status, item.getStatus());
            }
        };
        // Registers this activity as the load-more listener for this recycler, which is how
        // onLoadMoreRequested gets called.
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        p = 1;
        request("get");
    }

    @Override
    public void onLoadMoreRequested() {
        p++;
        request("more");
    }

    /**
     * The flag comes back with the response in onAccessComplete, which uses it to choose between
     * replacing and appending.
     */
    private void request(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("p", "" + p);
        mq.okRequest().setParams2(map).setFlag(flag).byPost(Urls.dis_order, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        if (!NetResult.isSuccess3(this, isSuccess, result, e)) {
            // Only a failed page fetch is reported to the load-more footer; a failed first load
            // leaves the list as it was.
            if (flag.equals("more")) {
                adapter.loadMoreFail();
            }
            return;
        }
        List<TBOrder> page = JSON.parseArray(JSONObject.parseObject(result).getJSONArray("data").toJSONString(), TBOrder.class);
        if (flag.equals("get")) {
            // A first load replaces any existing rows and shows tv_empty only when the page holds
            // no orders.
            adapter.setNewData(page);
            mq.id(R.id.tv_empty).visibility(page.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            adapter.addData(page);
        }
        // A page of fewer than 20 is the last.
        if (page.size() < 20) {
            // For 45 orders the pages hold 20, 20 and 5, and the third ends loading; a last page
            // of exactly 20 leads to one more request, which returns 0 and ends it.
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }
}
