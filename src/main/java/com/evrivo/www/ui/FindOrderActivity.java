/*
 * Looks up an order by the number the user types. The find button takes the text from the order
 * field, rejects an empty entry, and posts it flagged "find". onAccessComplete parses the answer's
 * data as a TBOrder and fills the result block, which stays hidden until then.
 */
package com.evrivo.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.TBOrder;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.T;

import java.io.IOException;
import java.util.HashMap;

/**
 * 找回订单: the user gives an order number; an order no user has yet joins the user's orders and is shown.
 */
public class FindOrderActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mq;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("找回订单");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_find).clicked(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_find:
                // An empty entry stops here with a prompt and sends nothing.
                String oid = mq.id(R.id.ed_order_num).getTirmText();
                if (oid.equals("")) {
                    T.showMessage(this, "请输入订单号");
                    break;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("oid", oid);
                mq.okRequest().setParams2(map).setFlag("find").byPost(Urls.FINDORDER, this);
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, IOException e, String flag) {
        // Only a successful "find" answer changes the screen; any other answer leaves the result
        // block as it was.
        if (flag.equals("find") && NetResult.isSuccess3(this, isSuccess, result, e)) {
            JSONObject json = JSONObject.parseObject(result);
            // The server's own "msg" is shown before the order is displayed.
            T.showMessage(this, json.getString("msg"));
            TBOrder order = json.getObject("data", TBOrder.class);
            mq.id(R.id.ll_found).visibility(View.VISIBLE);
            ImageUtils.setImage(this, order.getGoods_img(), (ImageView) findViewById(R.id.iv_goods));
            mq.id(R.id.tv_goods_title).text(order.getGoodsInfo());
            // Builds one line of the order number and amount paid, for example "订单号：123  实付：9.9元".
            mq.id(R.id.tv_order_info).text("订单号：" + order.getOrderId() + "  实付：" + order.getPayment() + "元");
            mq.id(R.id.tv_order_state).text(order.getStatus() + "  返利：" + order.getFcommission() + "元");
        }
    }
}
