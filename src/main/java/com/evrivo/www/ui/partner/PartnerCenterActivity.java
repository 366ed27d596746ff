/*
 * Builds the partner centre from three kinds of request. "center" fills the header's profile and
 * income and the counts on menu rows 1 and 2. "classify" adds one category tab per returned item.
 * The goods requests fill the list below. The header view is inflated in createActivity, wrapped
 * by hq and added to goodsAdapter as its header, so everything scrolls as one list. Selecting a
 * tab stores its id in cid and reloads page 1 ("goods"). The adapter's load-more callback asks for
 * the next page ("more"), and onAccessComplete replaces or appends accordingly.
 */
package com.evrivo.www.ui.partner;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrivo.www.R;
import com.evrivo.www.RequestUtils;
import com.evrivo.www.adapter.ParnterCneterAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.distrube.PosterActivity;
import com.evrivo.www.enty.PartnerCenter;
import com.evrivo.www.enty.PartnerGoods;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.network.Urls;
import com.evrivo.www.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合伙人中心: the partner's figures, the menu of the partner screens (ParnterCneterAdapter; row 1
 * shows the fans, row 2 the promotion orders) and the goods to promote by category, each with the
 * commission it earns. Tapping a goods makes its promotion picture.
 */
public class PartnerCenterActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private MQuery mq;
    /**
     * Looks up views inside head_view, the goods list's header, rather than in the activity's own
     * layout.
     */
    private MQuery hq;
    private View head_view;
    /**
     * Rows follow the order of the addMenu calls, which has to match targets and the indexes 1 and
     * 2 used for the fans and orders counts.
     */
    private List<PartnerCenter> menu = new ArrayList<>();
    // The screen each menu row opens, in the rows' order.
    private Class<?>[] targets = {StatementIncomeActivity.class, MeFansActivity.class, MeTgOrderActivity.class, PosterActivity.class};
    private ParnterCneterAdapter menuAdapter;
    private BaseQuickAdapter<PartnerGoods, BaseViewHolder> goodsAdapter;
    private List<PartnerGoods> goods = new ArrayList<>();
    /**
     * The category id sent with every goods request; it stays empty until a tab is selected.
     */
    private String cid = "";
    /**
     * The goods page last requested: 1 after a tab change, then one more for each load-more call.
     */
    private int p;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_partner_center);
        // Inflated here with no parent because initData needs it for hq, the menu, the tabs and
        // the adapter's header.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_partner_center, null);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        hq = new MQuery(head_view);
        mq.id(R.id.title).text("合伙人中心");
        mq.id(R.id.back).clicked(this);
        addMenu(R.mipmap.partner_statement, "收益报表");
        addMenu(R.mipmap.partner_fans, "我的粉丝");
        addMenu(R.mipmap.partner_order, "我的推广订单");
        addMenu(R.mipmap.partner_poster, "推广海报");
        menuAdapter = new ParnterCneterAdapter(this, menu);
        hq.id(R.id.lv_menu).adapter(menuAdapter).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes targets directly: row 0 opens StatementIncomeActivity and row 3
                // opens PosterActivity.
                startActivity(new Intent(PartnerCenterActivity.this, targets[position]));
            }
        });
        ((TabLayout) head_view.findViewById(R.id.tab_classify)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the category id set on the tab when the "classify" answer added it.
                cid = (String) tab.getTag();
                getGoods();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Starts on the goods list itself; each page 1 later replaces it through setNewData.
        goodsAdapter = new BaseQuickAdapter<PartnerGoods, BaseViewHolder>(R.layout.item_partner_goods, goods) {
            @Override
            protected void convert(BaseViewHolder helper, PartnerGoods item) {
                ImageUtils.loadImageViewLoding(mContext, item.getGoods_img(), (ImageView) helper.getView(R.id.goods_img),
                        R.mipmap.app_err_image, R.mipmap.app_err_image);
                helper.setText(R.id.goods_title, item.getGoods_title());
                // Prices are shown as the fields give them, for example 券后 ¥9.9 and 赚 ¥1.2.
                helper.setText(R.id.goods_price, "券后 ¥" + item.getGoods_cost_price());
                helper.setText(R.id.tv_commission, "赚 ¥" + item.getCommission());
            }
        };
        goodsAdapter.addHeaderView(head_view);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the fnuo_id from goods, which is kept as the same list the adapter shows.
                new RequestUtils(PartnerCenterActivity.this).getHeChengImage(goods.get(position).getFnuo_id());
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Makes onLoadMoreRequested the adapter's callback when this list is scrolled to its end.
        goodsAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(goodsAdapter);
    }

    private void addMenu(int img, String name) {
        PartnerCenter item = new PartnerCenter();
        item.setImg(img);
        item.setName(name);
        menu.add(item);
    }

    @Override
    public void initView() {
        // The profile and categories are fetched in parallel. Goods are not requested here; they
        // load once the first tab is added and selected.
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("center").byPost(Urls.PARTNERCENTER, this);
        mq.okRequest().setParams2(new HashMap<String, String>()).setFlag("classify").byPost(Urls.PARTNERCLASSIFY, this);
    }

    private void getGoods() {
        p = 1;
        requestGoods("goods");
    }

    @Override
    public void onLoadMoreRequested() {
        p++;
        requestGoods("more");
    }

    private void requestGoods(String flag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("p", "" + p);
        mq.okRequest().setParams2(map).setFlag(flag).byPost(Urls.PARTNERGOODS, this);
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
            // Only a failed "more" is reported to the adapter, so its load-more footer can offer a
            // retry. Other failures leave the screen as it was.
            if (flag.equals("more")) {
                goodsAdapter.loadMoreFail();
            }
            return;
        }
        JSONObject json = JSONObject.parseObject(result);
        if (flag.equals("center")) {
            JSONObject data = json.getJSONObject("data");
            ImageUtils.loadImageViewLoding(this, data.getString("head_img"), (ImageView) head_view.findViewById(R.id.img_head),
                    R.mipmap.app_err_image, R.mipmap.app_err_image);
            hq.id(R.id.tv_name).text(data.getString("nickname"));
            hq.id(R.id.tv_income).text("累计推广收入 ¥" + data.getString("income"));
            // Indexes 1 and 2 are the fans and orders rows in addMenu order; an orders value of 12
            // reads 共12单.
            menu.get(1).setStr(data.getString("fans"));
            menu.get(2).setStr("共" + data.getString("orders") + "单");
            menuAdapter.notifyDataSetChanged();
        } else if (flag.equals("classify")) {
            TabLayout tabLayout = (TabLayout) head_view.findViewById(R.id.tab_classify);
            JSONArray arr = json.getJSONArray("data");
            // Adding the first tab selects it, which loads its goods.
            for (int i = 0; i < arr.size(); i++) {
                // Each tab keeps the category name as its text and the id as its tag, which
                // onTabSelected copies into cid.
                tabLayout.addTab(tabLayout.newTab().setText(arr.getJSONObject(i).getString("name"))
                        .setTag(arr.getJSONObject(i).getString("id")));
            }
        } else {
            List<PartnerGoods> page = JSON.parseArray(json.getJSONArray("data").toJSONString(), PartnerGoods.class);
            if (flag.equals("goods")) {
                // Pointing goods at the new page and passing it to setNewData keeps goods and the
                // adapter on one list, so item clicks read the right row.
                goods = page;
                goodsAdapter.setNewData(goods);
            } else {
                // addData appends to the adapter's list, which is goods after setNewData.
                goodsAdapter.addData(page);
            }
            // A page of fewer than 20 is the last.
            if (page.size() < 20) {
                // loadMoreEnd stops further load-more calls for this category. loadMoreComplete
                // lets the next scroll to the end call onLoadMoreRequested again.
                goodsAdapter.loadMoreEnd();
            } else {
                goodsAdapter.loadMoreComplete();
            }
        }
    }
}
