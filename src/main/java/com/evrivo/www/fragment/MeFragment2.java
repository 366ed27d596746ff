/*
 * Runs the profile screen. It inflates the layout, wires click handlers in initData, and on every
 * resume sends up to three POST requests. All answers come back to onAccessComplete, which picks a
 * branch by the request's flag string and fills lists, texts and stored preferences. State is
 * shared between steps: mMeAdvertisementList is written by the "fast_track" answer and read by the
 * ad click, and the "head" and "alipay" preferences are written by the "get" answer and read by
 * onResume and the withdraw click. Withdrawal can pass through a bind screen, and onActivityResult
 * then continues to the withdrawal screen.
 */
package com.evrivo.www.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evrivo.www.R;
import com.evrivo.www.adapter.InvitedDepositAdapter;
import com.evrivo.www.adapter.MeActivityAdapter;
import com.evrivo.www.adapter.MeFastTrackAdapter;
import com.evrivo.www.adapter.TBOrderAllAdapter;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.IncomeDetail;
import com.evrivo.www.enty.InvitedDeposit;
import com.evrivo.www.enty.MeActivity;
import com.evrivo.www.enty.MeFastTrack;
import com.evrivo.www.enty.TBOrder;
import com.evrivo.www.enty.WalletActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.EarningRecordActivity;
import com.evrivo.www.ui.OrderActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.ui.service.ServiceActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.FullyLinearLayoutManager;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.utils.Token;
import com.evrivo.www.widget.RoundedImageViewTwo;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both listeners so that view clicks and every request started through mq report back
 * to this same instance.
 */
public class MeFragment2 extends BaseFragment implements View.OnClickListener, OkhttpUtils.OkhttpListener {
    /**
     * Created over mView in initData and used both to find views by id and to start network
     * requests, so nothing may use it before initData runs.
     */
    private MQuery mq;
    private View mView;
    private RecyclerView mRvFastTrack;
    private LinearLayout mLlTitleBar;
    private RoundedImageViewTwo mRivMeAdvertisement;
    private RecyclerView mRvMeOrder;
    private RecyclerView mRvMeActivity;
    private RecyclerView mRvInviteReward;
    private MeFastTrackAdapter mMeFastTrackAdapter;
    private TBOrderAllAdapter mTBOrderAllAdapter;
    private MeActivityAdapter mMeActivityAdapter;
    private InvitedDepositAdapter mInvitedDepositAdapter;
    private List<MeActivity> mMeActivityList;
    /**
     * Starts as an empty list in initData, so an ad tap before the first "fast_track" answer finds
     * size 0 and does nothing.
     */
    private List<WalletActivity> mMeAdvertisementList;
    private List<InvitedDeposit> mDepositList;
    private CircleImageView mCivHeader;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the view is kept because initData finds
        // every child view through it.
        mView = inflater.inflate(R.layout.fragment_me2, container, false);
        return mView;
    }

    @Override
    public void initData() {
        // Needs mView, so createView must have run before this method.
        mq = new MQuery(mView);
        mMeAdvertisementList = new ArrayList<>();
        mLlTitleBar = mView.findViewById(R.id.view_title_bar);
        // The top padding is set to the status bar height measured by ScreenUtil, and left, right
        // and bottom padding become 0; below KitKat the layout's own padding stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // leave room for the status bar
            mLlTitleBar.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        mq.id(R.id.ll_me_service).clicked(this);
        mq.id(R.id.btn_withdraw).clicked(this);
        mRvFastTrack = mView.findViewById(R.id.rv_fast_track);
        mCivHeader = (CircleImageView) mView.findViewById(R.id.civ_header);
        mRivMeAdvertisement = (RoundedImageViewTwo) mView.findViewById(R.id.riv_me_advertisement);
        mRivMeAdvertisement.setOnClickListener(this);
        mRvMeOrder = mView.findViewById(R.id.rv_me_order);
        // Only the order list gets its layout manager here. The fast-track list gets a new one per
        // answer, because its span count depends on how many icons arrive.
        mRvMeOrder.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        mCivHeader.setOnClickListener(this);
        mRvMeActivity = mView.findViewById(R.id.rv_me_activity);
        mRvInviteReward = mView.findViewById(R.id.rv_invite_reward);

        // The invite-reward grid has a fixed 3 columns, so it is set once here instead of in the
        // "deposit" branch.
        mRvInviteReward.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mq.id(R.id.tv_more_order).clicked(this);
        mq.id(R.id.ll_available_balance).clicked(this);
        mq.id(R.id.ll_total_income).clicked(this);
        // A logged-out user is sent to login, but setup still completes, and onResume will still
        // request the fast-track data.
        if (!Token.isLogin()) {
            ActivityJump.toLogin(getActivity());
        }

    }

    @Override
    public void initView() {
    }

    /**
     * Sends an empty parameter map with flag "fast_track" and no progress dialog; the answer is
     * handled by the "fast_track" branch of onAccessComplete.
     */
    private void getFastTrackData() {
        HashMap<String, String> map = new HashMap<>();
        mq.okRequest().setParams2(map).setFlag("fast_track").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appNewRYB&ctrl=mem_index", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info and invite data are requested only when a token is stored. The fast-track
        // request below goes out in every case, so that panel fills even for a logged-out user.
        if (!Token.getNewToken().equals("")) {
            getData();
            getInvitedDepositData();
        }
        getFastTrackData();

        // The avatar comes from the "head" preference, which is written by the "get" answer. A
        // resume therefore shows the URL stored by the previous answer, not the one now in flight.
        if (Token.isLogin()) {
            ImageUtils.setImage(getActivity(), SPUtils.getPrefString(getContext(), "head",""), mCivHeader);
        }else{
            Glide.with(getContext()).load(R.mipmap.head).into(mCivHeader);
        }
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        // Flag "get" routes the answer to the branch that fills the name, ID and commission and
        // stores the profile preferences.
        mq.okRequest().setParams2(map).setFlag("get").showDialog(false).byPost("https://www.shop.example/?mod=super&act=appMember&ctrl=getUserInfo", this);
    }

    private void getInvitedDepositData() {
        HashMap<String, String> map = new HashMap<>();
        // Flag "deposit" routes the answer to the branch that fills the invite-reward grid and its
        // title.
        mq.okRequest().setParams2(map).setFlag("deposit").byPost("https://www.shop.example/?mod=super&act=appNew&ctrl=footNav?mod=super&act=appSYD&ctrl=mem_jlck", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        try {
            if ((flag.equals("fast_track") && NetResult.isSuccess3(getActivity(), success, object, error))) {
                Logger.wtf(object);
                JSONObject json = JSONObject.parseObject(object);
                JSONObject jsonObjectData = json.getJSONObject("data");
                // The "fast_track" data object is read for the keys appico, guanggao, sysz, order
                // and hd, in that order.
                JSONArray jsonArrayFastTrack = jsonObjectData.getJSONArray("appico");
                List<MeFastTrack> meFastTrackList = JSON.parseArray(jsonArrayFastTrack.toJSONString(), MeFastTrack.class);
                // The span count equals the icon count, so all icons share one row; with zero
                // icons it is 1, as GridLayoutManager rejects a span count below 1.
                mRvFastTrack.setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, meFastTrackList.size())));
                mMeFastTrackAdapter = new MeFastTrackAdapter(getActivity(), R.layout.item_me_fast_track, meFastTrackList);
                mRvFastTrack.setAdapter(mMeFastTrackAdapter);

                // The field is replaced here, and the ad click reads its first entry. An empty
                // "guanggao" array leaves the ad image as it is.
                mMeAdvertisementList = JSON.parseArray(jsonObjectData.getJSONArray("guanggao").toJSONString(), WalletActivity.class);
                if (mMeAdvertisementList.size() > 0) {
                    ImageUtils.setImage(getActivity(), mMeAdvertisementList.get(0).getImg(), mRivMeAdvertisement);
                }
                List<IncomeDetail> incomeDetailList = JSON.parseArray(jsonObjectData.getJSONArray("sysz").toJSONString(), IncomeDetail.class);
                // The first "sysz" entry fills the total-income pair and the second fills the
                // available-balance pair. If only one entry arrives, get(1) throws, and the order
                // list and activity panel below are left unfilled.
                mq.id(R.id.tv_total_income_title).text(incomeDetailList.get(0).getName());
                mq.id(R.id.tv_total_income).text(incomeDetailList.get(0).getVal());

                mq.id(R.id.tv_available_balance_title).text(incomeDetailList.get(1).getName());
                mq.id(R.id.tv_available_balance).text(incomeDetailList.get(1).getVal());

                // A new order adapter replaces the old one on each answer instead of updating it.
                List<TBOrder> meOrderList = JSON.parseArray(jsonObjectData.getJSONArray("order").toJSONString(), TBOrder.class);
                mTBOrderAllAdapter = new TBOrderAllAdapter(getActivity(), meOrderList);
                mRvMeOrder.setAdapter(mTBOrderAllAdapter);
                mTBOrderAllAdapter.isShowFooter(false);

                // "hd" supplies the two activity texts and the "hd_list" array shown in the
                // three-column grid below.
                JSONObject jsonObjectActivity = jsonObjectData.getJSONObject("hd");
                mq.id(R.id.tv_activity_desc).text(jsonObjectActivity.getString("db_content"));
                mq.id(R.id.tv_activity_title).text(jsonObjectActivity.getString("jc_content"));

                mMeActivityList = JSON.parseArray(jsonObjectActivity.getJSONArray("hd_list").toJSONString(), MeActivity.class);


                // A new three-column layout manager and adapter are set on every answer, replacing
                // the previous ones.
                mRvMeActivity.setLayoutManager(new GridLayoutManager(getContext(), 3));
                mMeActivityAdapter = new MeActivityAdapter(getActivity(), R.layout.item_me_activity, mMeActivityList);
                mRvMeActivity.setAdapter(mMeActivityAdapter);
            }
            if (flag.equals("get") && NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                // Besides filling the header texts, the profile fields are stored as preferences.
                // Other code reads them, including "head" in onResume and "alipay" in the withdraw
                // click.
                JSONObject data = json.getJSONObject("data");
                mq.id(R.id.user_name).text(data.getString("nickname"));
                mq.id(R.id.tip).text("ID：" + data.getString("tid"));
                mq.id(R.id.money).text(data.getString("commission"));
                SPUtils.setPrefString(getActivity(), "head", data.getString("head_img"));
                SPUtils.setPrefString(getActivity(), "nickname", data.getString("nickname"));
                SPUtils.setPrefString(getActivity(), "phone", data.getString("phone"));
                SPUtils.setPrefString(getActivity(), "realname", data.getString("realname"));
                SPUtils.setPrefString(getActivity(), "loginname", data.getString("loginname"));
                SPUtils.setPrefString(getActivity(), "alipay", data.getString("alipay"));
                SPUtils.setPrefString(getActivity(), "is_bindphone", data.getString("is_bindphone"));
                SPUtils.setPrefString(getActivity(), "is_bindzfb", data.getString("is_bindzfb"));
                SPUtils.setPrefString(getActivity(), "appxxcourseUrl", data.getString("appxxcourseUrl"));
                // Note that the value of field "appcjmsUrl" is stored under the key
                // "appsupermodeUrl".
                SPUtils.setPrefString(getActivity(), "appsupermodeUrl", data.getString("appcjmsUrl")); //app超级模式

                SPUtils.setPrefString(getActivity(), "helperUrl", data.getString("helperUrl"));
                // "is_hhr" is stored only when it is non-null and non-empty, and "hhr_checks" only
                // when it is non-null; otherwise the value stored earlier stays.
                if (data.getString("is_hhr") != null && !data.getString("is_hhr").equals("")) {
                    SPUtils.setPrefString(getActivity(), "is_hhr", data.getString("is_hhr"));
                }
                if (data.getString("hhr_checks") != null) {
                    SPUtils.setPrefString(getActivity(), "hhr_checks", data.getString("hhr_checks"));
                }
            }
            if (flag.equals("deposit") && NetResult.isSuccess3(getActivity(), success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                JSONObject data = json.getJSONObject("data");
                JSONArray jsarshuzu = data.getJSONArray("shuzu");
                // An empty "shuzu" array hides both the header row and the grid, and any entry
                // shows them. The adapter below is set in both cases, even with an empty list.
                if (jsarshuzu.size() == 0) {
                    mq.id(R.id.ll_invite_reword).visibility(View.GONE);
                    mq.id(R.id.rv_invite_reward).visibility(View.GONE);
                } else {
                    mq.id(R.id.ll_invite_reword).visibility(View.VISIBLE);
                    mq.id(R.id.rv_invite_reward).visibility(View.VISIBLE);
                }

                mq.id(R.id.tv_partner_str).text(data.getString("title"));

                mDepositList = JSON.parseArray(jsarshuzu.toJSONString(), InvitedDeposit.class);
                mInvitedDepositAdapter = new InvitedDepositAdapter(getActivity(), R.layout.item_invited_deposit, mDepositList);
                mRvInviteReward.setAdapter(mInvitedDepositAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the profile header, the "more orders" link, the withdraw button and the two
        // income rows check login first; the service and ad taps do not.
        switch (v.getId()) {
            case R.id.civ_header:// 头像
                if (Token.isLogin()) {// 跳转到个人信息界面
                    startActivity(new Intent(getContext(), PersonalMsgActivity.class));
                } else {// 跳转到登录界面
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                break;
            case R.id.ll_me_service: // 客服
                Intent intent= new Intent(getActivity(), ServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.riv_me_advertisement: // 广告
                // Uses only the first ad entry, and passes its url, name and skip identifier as
                // the string array, with the identifier and view type also given separately.
                if (mMeAdvertisementList.size() > 0) {
                    Jump2Activity.jumpQuickMethod(getActivity(), mMeAdvertisementList.get(0).getSkipUIIdentifier(), mMeAdvertisementList.get(0).getView_type(), new String[]{mMeAdvertisementList.get(0).getUrl(), mMeAdvertisementList.get(0).getName(), mMeAdvertisementList.get(0).getSkipUIIdentifier()});
                }
                break;
            // Both income rows open EarningRecordActivity, with extra "p" set to "1" for total
            // income and "0" for available balance.
            case R.id.ll_total_income:
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(getActivity());
                    // This break leaves the switch after the login redirect, so the earnings
                    // screen does not open.
                    break;
                }
                Intent intent2 = new Intent(getContext(), EarningRecordActivity.class);
                intent2.putExtra("p", "1");
                startActivity(intent2);
                break;
            case R.id.ll_available_balance:
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(getActivity());
                    break;
                }
                Intent intent3 = new Intent(getContext(), EarningRecordActivity.class);
                intent3.putExtra("p", "0");
                startActivity(intent3);
                break;
            case R.id.btn_withdraw:
                if (Token.isLogin()) {
                    // An empty stored "alipay" value is taken as unbound. The bind screen then
                    // opens with request code 11, and onActivityResult picks up its answer.
                    if (SPUtils.getPrefString(getContext(), "alipay", "").equals("")) {// 没有绑定支付宝
                        Intent intent1 = new Intent(getContext(), BindAlipayActivity.class);
                        intent1.putExtra("title", "绑定支付宝");
                        intent1.putExtra("bind_type", "1");
                        // The bind screen receives a title and bind_type "1".
                        startActivityForResult(intent1, 11);
                    } else {// 已经绑定支付宝
                        startActivity(new Intent(getContext(), WithdrawalActivity.class));
                    }
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_more_order: // 全部订单查看更多
                if (Token.isLogin()) {
                    startActivity(new Intent(getContext(), OrderActivity.class));

                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the bind screen answers 12 once Alipay is bound: go on to the withdrawal
        if (requestCode == 11 && resultCode == 12) {
            // Any other request code or result falls through to the super call only.
            startActivity(new Intent(getContext(), WithdrawalActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
