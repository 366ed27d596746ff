/*
 * Shows the invite-reward breakdown. On start the screen posts one request flagged "detail". The
 * reply fills up to four count label/value pairs and four grids built from the by_data, sy_data,
 * js_data and lj_data arrays. initData creates mQuery and sends the request, and initView wires
 * the clicks and gives the grids their layout managers, so initView needs mQuery to exist already,
 * and the reply handler needs the RecyclerView fields that initView sets. Taps go through onClick:
 * the three invite rows open SpreadDetailActivity with a position string, and the withdraw button
 * leads to login, Alipay binding or the withdrawal screen.
 */
package com.evrivo.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrivo.www.R;
import com.evrivo.www.adapter.InvitedNewFriendsDetailAdapter;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.enty.InvitedNewFriendsDetail;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.ui.upgrade.SpreadDetailActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click and network listener, so every tap reaches onClick and every reply
 * reaches onAccessComplete.
 */
public class InvitedNewFriendsDetailActivity extends BaseActivity implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    private MQuery mQuery;
    private RecyclerView mRvThisMonthEstimationEarnings;
    private RecyclerView mRvLastMonthEstimationEarning;
    private RecyclerView mRvClearingEarnings;
    private RecyclerView mRvEarnings;


    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invited_new_friends_detail);
    }

    @Override
    public void initData() {
        mQuery = new MQuery(this);
        // The request goes out here, before initView has looked up the RecyclerViews. Because
        // onAccessComplete sets adapters on those views, the reply has to be handled after
        // initView has run.
        getInvitedNewFriendsDetailData();

    }

    @Override
    public void initView() {
        mQuery.id(R.id.back).clicked(this);
        mQuery.id(R.id.title).text("拉新奖励明细");
        mQuery.id(R.id.rl_one_invited).clicked(this);
        mQuery.id(R.id.rl_two_invited).clicked(this);
        mQuery.id(R.id.rl_three_invited).clicked(this);
        mRvThisMonthEstimationEarnings = findViewById(R.id.rv_this_month_estimation_earnings);
        mRvLastMonthEstimationEarning = findViewById(R.id.rv_last_month_estimation_earnings);
        // The two estimated-earnings grids show four items per row, and the settlement and
        // cumulative grids set up below show two.
        mRvThisMonthEstimationEarnings.setLayoutManager(new GridLayoutManager(this,4));
        mRvLastMonthEstimationEarning.setLayoutManager(new GridLayoutManager(this,4));
        mRvClearingEarnings = findViewById(R.id.rv_clearing_earnings);
        mRvEarnings = findViewById(R.id.rv_earnings);
        mRvClearingEarnings.setLayoutManager(new GridLayoutManager(this,2));
        mRvEarnings.setLayoutManager(new GridLayoutManager(this,2));
        mQuery.id(R.id.tv_withdraw).clicked(this);



    }
    /**
     * Posts an empty parameter map. The "detail" flag is how onAccessComplete recognises the
     * reply.
     */
    private void getInvitedNewFriendsDetailData() {
        HashMap<String,String> map= new HashMap<>();
        mQuery.okRequest()
                .setParams2(map)
                .setFlag("detail")
                .byPost("https://www.shop-api.example/?mod=super&act=appLaXin&ctrl=detail",this);

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Nothing is drawn unless NetResult.isSuccess3 accepts the reply, and the flag check then
        // limits this handler to the detail request.
        if (NetResult.isSuccess3(this, success, object, error)) {
            JSONObject jsonObject = JSON.parseObject(object);
            if (flag.equals("detail")) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
               // Each array is read as a string, parsed, and serialised again so that fastjson can
               // bind it to InvitedNewFriendsDetail objects.
               JSONArray jsonArrayCounts = JSONArray.parseArray(jsonObjectData.getString("counts"));
                List<InvitedNewFriendsDetail> countsList= JSON.parseArray(jsonArrayCounts.toJSONString(), InvitedNewFriendsDetail.class);
                // Entries fill fixed slots by index: 0 goes to the total row, and 1 to 3 go to the
                // one, two and three rows. With two entries, only tv_all and tv_one change and the
                // other two rows keep the layout's text. Entries past the fourth are ignored.
                if(countsList.size()>0){
                    mQuery.id(R.id.tv_all).text(countsList.get(0).getName());
                    mQuery.id(R.id.tv_all_value).text(countsList.get(0).getVal());
                }
                if(countsList.size()>1){
                    mQuery.id(R.id.tv_one).text(countsList.get(1).getName());
                    mQuery.id(R.id.tv_one_value).text(countsList.get(1).getVal());
                }
                if(countsList.size()>2){
                    mQuery.id(R.id.tv_two).text(countsList.get(2).getName());
                    mQuery.id(R.id.tv_two_value).text(countsList.get(2).getVal());
                }
                if(countsList.size()>3){
                    mQuery.id(R.id.tv_three).text(countsList.get(3).getName());
                    mQuery.id(R.id.tv_three_value).text(countsList.get(3).getVal());
                }

                // Each of the four arrays gets a fresh adapter with the same item layout, so every
                // reply replaces what the grids showed before.
                JSONArray jsonArrayThisMonthEstimationEarnings = JSONArray.parseArray(jsonObjectData.getString("by_data"));
                List<InvitedNewFriendsDetail> thisMonthEstimationEarningsList= JSON.parseArray(jsonArrayThisMonthEstimationEarnings.toJSONString(), InvitedNewFriendsDetail.class);
                InvitedNewFriendsDetailAdapter thisMonthEstimationEarningsAdapter =new InvitedNewFriendsDetailAdapter(R.layout.item_invited_new_friends_detail,thisMonthEstimationEarningsList);
                mRvThisMonthEstimationEarnings.setAdapter(thisMonthEstimationEarningsAdapter);

                List<InvitedNewFriendsDetail> lastMonthEstimationEarningsList= JSON.parseArray(JSONArray.parseArray(jsonObjectData.getString("sy_data")).toJSONString(), InvitedNewFriendsDetail.class);
                InvitedNewFriendsDetailAdapter lastMonthEstimationEarningsAdapter =new InvitedNewFriendsDetailAdapter(R.layout.item_invited_new_friends_detail,lastMonthEstimationEarningsList);
                mRvLastMonthEstimationEarning.setAdapter(lastMonthEstimationEarningsAdapter);

                List<InvitedNewFriendsDetail> clearingEarningsList= JSON.parseArray(JSONArray.parseArray(jsonObjectData.getString("js_data")).toJSONString(), InvitedNewFriendsDetail.class);
                InvitedNewFriendsDetailAdapter clearingEarningsAdapter =new InvitedNewFriendsDetailAdapter(R.layout.item_invited_new_friends_detail,clearingEarningsList);
                mRvClearingEarnings.setAdapter(clearingEarningsAdapter);

                List<InvitedNewFriendsDetail> EarningsList= JSON.parseArray(JSONArray.parseArray(jsonObjectData.getString("lj_data")).toJSONString(), InvitedNewFriendsDetail.class);
                InvitedNewFriendsDetailAdapter EarningsAdapter =new InvitedNewFriendsDetailAdapter(R.layout.item_invited_new_friends_detail,EarningsList);
                mRvEarnings.setAdapter(EarningsAdapter);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl_one_invited:
                jump2SpreadDetail("0");
                break;
            case R.id.rl_two_invited:
                jump2SpreadDetail("1");
                break;
            case R.id.rl_three_invited:
                jump2SpreadDetail("2");
                break;
            case R.id.tv_withdraw:
                // An empty token sends the user to login. Otherwise, an empty saved "alipay"
                // preference opens binding first, with request code 11, and only a stored value
                // opens withdrawal with is_invited_enter set to true.
                if(Token.getNewToken().equals("")){
                    ActivityJump.toLogin(this);
                }else {
                    if(SPUtils.getPrefString(this,"alipay","").equals("")){
                        Intent intent =new Intent(this,BindAlipayActivity.class);
                        intent.putExtra("title","绑定支付宝");
                        intent.putExtra("bind_type","1");
                        startActivityForResult(intent,11);
                    }else {
                        Intent intent =new Intent(this,WithdrawalActivity.class);
                        intent.putExtra("is_invited_enter",true);
                        startActivity(intent);

                    }
                }

                break;
        }
    }

    /**
     * Opens SpreadDetailActivity with the row index as the string extra "pos": "0", "1" or "2" for
     * the first, second and third invite rows.
     */
    private void jump2SpreadDetail(String invited) {
        Intent intent =new Intent(this, SpreadDetailActivity.class);
        intent.putExtra("pos",invited);
        startActivity(intent);
    }
}
