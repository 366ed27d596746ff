/*
 * Builds a wallet dashboard: onResume requests the index data every time the fragment returns, but
 * only for a logged-in user, and the "index_data" response fills the text views, the rate dial and
 * the images. The response also stores a web URL and two lists of image entries, which onClick
 * reads later, so those taps do nothing useful until a response has arrived. Most taps check the
 * login state first and send a logged-out user to login. Withdrawal first goes through a bind
 * screen when no "alipay" preference is saved, and onActivityResult continues to the withdrawal
 * screen once that screen answers.
 */
package com.evrivo.www.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.enty.IncomeDetail;
import com.evrivo.www.enty.WalletActivity;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.NetResult;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.EarningRecordActivity;
import com.evrivo.www.ui.ShareEarningActivity;
import com.evrivo.www.ui.TodayEarningActivity;
import com.evrivo.www.ui.WithdrawalActivity;
import com.evrivo.www.ui.login.LoginActivity;
import com.evrivo.www.ui.person.BindAlipayActivity;
import com.evrivo.www.ui.person.PersonalMsgActivity;
import com.evrivo.www.utils.ActivityJump;
import com.evrivo.www.utils.ImageUtils;
import com.evrivo.www.utils.Jump2Activity;
import com.evrivo.www.utils.SPUtils;
import com.evrivo.www.utils.ScreenUtil;
import com.evrivo.www.utils.Token;
import com.evrivo.www.widget.CircleProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class SuperWalletUpgradeFragment2 extends BaseFragment implements
        View.OnClickListener, OkhttpUtils.OkhttpListener {
    private View view;
    private MQuery mq;

    private CircleProgress mCpInterestRate;
    /**
     * Entries of the "hd.img" array; only the first one is shown and opened, through iv_activity.
     */
    private List<WalletActivity> mWalletActivityList;
    private ImageView mIvActivity;
    /**
     * Set only by a successful index_data response and passed as it stands to the web screen by
     * two buttons.
     */
    private String mAnnualIncomeUrl;
    private ImageView mRivImgOne;
    private ImageView mRivImgTwo;
    /**
     * Entries of the "znhsy.img" array; index 0 backs riv_img_one and index 1 backs riv_img_two,
     * so the array needs at least two entries.
     */
    private List<WalletActivity> mRiseAnnualIncomeList;
    private CircleImageView mCivHeader;
    private LinearLayout mLlTitleBar;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_superwallet_upgrade2, container, false);
        return view;
    }

    @Override
    public void initData() {
        mq = new MQuery(view);

        mLlTitleBar = (LinearLayout) view.findViewById(R.id.view_title_bar);
        // From KITKAT up, the title bar's top padding is set to the height that
        // ScreenUtil.getStateHeight returns, and its left, right and bottom padding are set to 0;
        // older versions keep the layout's padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mLlTitleBar.setPadding(0, ScreenUtil.getStateHeight(getActivity()),0,0);
        }

        mq.id(R.id.tv_wallet_title).text("钱袋");

        //利率
        mCpInterestRate = (CircleProgress) view.findViewById(R.id.cp_interest_rate);
        //我的资产活动
        mIvActivity = (ImageView) view.findViewById(R.id.iv_activity);
        //提升年收益
        mRivImgOne = (ImageView) view.findViewById(R.id.riv_img_one);
        mRivImgTwo = (ImageView) view.findViewById(R.id.riv_img_two);

        //头像
        mCivHeader = (CircleImageView) view.findViewById(R.id.civ_header);
        // The avatar takes a plain click listener; the other clickable views are wired through
        // MQuery below, and every one of them leads to onClick.
        mCivHeader.setOnClickListener(this);

        mq.id(R.id.btn_understand_annual_income).clicked(this);
        mq.id(R.id.btn_show_annual_income).clicked(this);
        mq.id(R.id.iv_activity).clicked(this);
        mq.id(R.id.riv_img_one).clicked(this);
        mq.id(R.id.riv_img_two).clicked(this);
        mq.id(R.id.btn_withdraw).clicked(this);
        mq.id(R.id.ll_available_balance).clicked(this);
        mq.id(R.id.ll_total_income).clicked(this);
        mq.id(R.id.ll_total_consumption).clicked(this);
        mq.id(R.id.ll_today_income).clicked(this);
        mq.id(R.id.tv_improve_annual).clicked(this);
    }

    /**
     * Left empty because loading happens in onResume, which runs on each return to the fragment
     * and not just once.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is refreshed on each resume as well, from the "head" preference when logged
        // in and from the bundled default image otherwise, so it follows login or logout done on
        // other screens.
        getWalletIndexData();

        if (Token.isLogin()) {
            ImageUtils.setImage(getActivity(), SPUtils.getPrefString(getContext(), "head", ""), mCivHeader);
        } else {
            Glide.with(getContext()).load(R.mipmap.head).into(mCivHeader);
        }
    }

    private void getWalletIndexData() {
        HashMap<String, String> map = new HashMap<>();
        // Sends no request when logged out, so the views keep whatever the last response put
        // there.
        if (Token.isLogin()) {
            mq.okRequest()
                    .setParams2(map)
                    .setFlag("index_data")
                    .showDialog(false)
                    .byPost("https://www.wallet.example/?mod=super&act=appNewRYB&ctrl=wallet", this);
        }

    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {
        // Any other flag, or a failed request as judged by NetResult.isSuccess3, leaves the screen
        // unchanged.
        if (flag.equals("index_data") && NetResult.isSuccess3(getActivity(), success, object, error)) {
            JSONObject jsonObjectData = JSONObject.parseObject(object).getJSONObject("data");
            //标题描述
            mq.id(R.id.tv_wallet_desc).text(jsonObjectData.getString("ftitle"));
            //收益明细
            JSONObject jsonObjectIncomeDetail = jsonObjectData.getJSONObject("symx");
            //今日收益
            mq.id(R.id.tv_income_today).text(jsonObjectIncomeDetail.getString("earingToday"));
            //可提现余额
            mq.id(R.id.tv_available_balance).text(jsonObjectIncomeDetail.getString("commission"));
            //qiandai利率
            float rate = Float.parseFloat(jsonObjectIncomeDetail.getString("user_annual")) * 1000;
            float maxRate = Float.parseFloat(jsonObjectIncomeDetail.getString("nhl_max")) * 1000;
            JSONArray jsonArrayConsume = jsonObjectIncomeDetail.getJSONArray("xiaofei");
            // Both user_annual and nhl_max are scaled by 1000 so the value and the maximum share
            // one unit, while the hint shows the raw user_annual string. For example, "0.035" and
            // "0.1" give a value of 35 and a maximum of 100.
            mCpInterestRate.setMaxValue(maxRate);
            mCpInterestRate.setValue(rate);
            mCpInterestRate.setHint(jsonObjectIncomeDetail.getString("user_annual"));
            // The "xiaofei" array is read by position and needs at least three entries: 0 is total
            // consumption, 1 is total income and 2 is the deposit count. Each entry's name goes to
            // a title view and its val goes to the value view next to it.
            List<IncomeDetail> incomeDetailList = JSON.parseArray(jsonArrayConsume.toJSONString(), IncomeDetail.class);
            mq.id(R.id.tv_total_consumption_title).text(incomeDetailList.get(0).getName());
            mq.id(R.id.tv_total_consumption).text(incomeDetailList.get(0).getVal());
            mq.id(R.id.tv_total_income_title).text(incomeDetailList.get(1).getName());
            mq.id(R.id.tv_total_income).text(incomeDetailList.get(1).getVal());
            mq.id(R.id.tv_num_deposit_title).text(incomeDetailList.get(2).getName());
            mq.id(R.id.tv_num_deposit).text(incomeDetailList.get(2).getVal());
            //年收益
            JSONObject jsonObjectAnnualIncome = jsonObjectData.getJSONObject("nhsy");
            mq.id(R.id.tv_annual_income).text(jsonObjectAnnualIncome.getString("title"));
            mAnnualIncomeUrl = jsonObjectAnnualIncome.getString("ljnhl_url");
            //提升年水益
            JSONObject jsonObjectRiseAnnualIncome = jsonObjectData.getJSONObject("znhsy");
            // Only the first two images of this array are loaded, into the two image views used as
            // shortcuts.
            JSONArray jsonArrayRiseAnnualIncome = jsonObjectRiseAnnualIncome.getJSONArray("img");
            mq.id(R.id.tv_rise_annual_income_title).text(jsonObjectRiseAnnualIncome.getString("title"));
            mRiseAnnualIncomeList = JSON.parseArray(jsonArrayRiseAnnualIncome.toJSONString(), WalletActivity.class);
            ImageUtils.setImage(getActivity(), mRiseAnnualIncomeList.get(0).getImg(), mRivImgOne);
            ImageUtils.setImage(getActivity(), mRiseAnnualIncomeList.get(1).getImg(), mRivImgTwo);

            //我的资产活动
            JSONObject jsonObjectActivity = jsonObjectData.getJSONObject("hd");
            // Fills the activity card's three texts, then loads the first image of its "img" array
            // into iv_activity.
            mq.id(R.id.tv_activity_title).text(jsonObjectActivity.getString("title"));
            mq.id(R.id.tv_activity_content).text(jsonObjectActivity.getString("content"));
            mq.id(R.id.tv_activity_desc).text(jsonObjectActivity.getString("db_str"));
            JSONArray jsonArrayActivity = jsonObjectActivity.getJSONArray("img");
            mWalletActivityList = JSON.parseArray(jsonArrayActivity.toJSONString(), WalletActivity.class);
            ImageUtils.setImage(getActivity(), mWalletActivityList.get(0).getImg(), mIvActivity);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three record rows open one screen, told apart by the "p" extra: "1" for total
            // income, "0" for available balance and "2" for total consumption.
            case R.id.ll_total_income://总收益
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    Intent intent = new Intent(getContext(), EarningRecordActivity.class);
                    intent.putExtra("p", "1");
                    startActivity(intent);
                }
                break;
            case R.id.ll_available_balance://可提现余额
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    Intent intent = new Intent(getContext(), EarningRecordActivity.class);
                    intent.putExtra("p", "0");
                    startActivity(intent);
                }
                break;
            case R.id.ll_today_income://今日收益
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    Intent intent = new Intent(getContext(), TodayEarningActivity.class);
                    startActivity(intent);
                }
                break;
            // Unlike most cases, a logged-out tap on the avatar starts LoginActivity directly
            // instead of going through ActivityJump.toLogin.
            case R.id.civ_header://头像
                if (Token.isLogin()) {
                    Intent intent = new Intent(getContext(), PersonalMsgActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_withdraw://提现
                if (Token.isLogin()) {
                    // An empty "alipay" preference opens the bind screen with bind_type "1" and
                    // request code 11; onActivityResult then starts the withdrawal once the bind
                    // screen returns 12.
                    if (SPUtils.getPrefString(getContext(), "alipay", "").equals("")) {
                        Intent intent = new Intent(getContext(), BindAlipayActivity.class);
                        intent.putExtra("title", "绑定支付宝");
                        intent.putExtra("bind_type", "1");
                        startActivityForResult(intent, 11);
                    } else {
                        Intent intent = new Intent(getContext(), WithdrawalActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

                break;
            // Both views open the same stored URL and need no login.
            case R.id.btn_understand_annual_income://了解年水益
            case R.id.tv_improve_annual:
                ActivityJump.toWebActivity(getActivity(), mAnnualIncomeUrl);
                break;
            case R.id.btn_show_annual_income://晒年水益
                if (Token.isLogin()) {
                    Intent intent = new Intent(getContext(), ShareEarningActivity.class);
                    startActivity(intent);
                } else {
                    ActivityJump.toLogin(getActivity());
                }
                break;
            case R.id.riv_img_one:
                if (Token.isLogin()) {
                    // The array passes url, name and skip identifier in this order, next to the
                    // identifier and view type. mRiseAnnualIncomeList is only set by a successful
                    // index_data response; until then the tap does nothing.
                    if (mRiseAnnualIncomeList == null) {
                        break;
                    }
                    Jump2Activity.jumpQuickMethod(getActivity(), mRiseAnnualIncomeList.get(0).getSkipUIIdentifier(),
                            mRiseAnnualIncomeList.get(0).getView_type(), new String[]{mRiseAnnualIncomeList.get(0).getUrl(),
                                    mRiseAnnualIncomeList.get(0).getName(), mRiseAnnualIncomeList.get(0).getSkipUIIdentifier()});
                } else {
                    ActivityJump.toLogin(getActivity());
                }
                break;
            // Works like riv_img_one, but with the second stored entry.
            case R.id.riv_img_two:
                if (Token.isLogin()) {
                    if (mRiseAnnualIncomeList == null) {
                        break;
                    }
                    Jump2Activity.jumpQuickMethod(getActivity(), mRiseAnnualIncomeList.get(1).getSkipUIIdentifier(),
                            mRiseAnnualIncomeList.get(1).getView_type(), new String[]{mRiseAnnualIncomeList.get(1).getUrl(),
                                    mRiseAnnualIncomeList.get(1).getName(), mRiseAnnualIncomeList.get(1).getSkipUIIdentifier()});
                } else {
                    ActivityJump.toLogin(getActivity());
                }
                break;
            // Works like riv_img_one, but with the first entry of the activity list and the same
            // argument order.
            case R.id.iv_activity:
                if (Token.isLogin()) {
                    if (mWalletActivityList == null) {
                        break;
                    }
                    Jump2Activity.jumpQuickMethod(getActivity(), mWalletActivityList.get(0).getSkipUIIdentifier(),
                            mWalletActivityList.get(0).getView_type(), new String[]{mWalletActivityList.get(0).getUrl(),
                                    mWalletActivityList.get(0).getName(), mWalletActivityList.get(0).getSkipUIIdentifier()});
                } else {
                    ActivityJump.toLogin(getActivity());
                }
                break;
            case R.id.ll_total_consumption://总消费
                if (!Token.isLogin()) {
                    ActivityJump.toLogin(getActivity());
                } else {
                    Intent intent = new Intent(getContext(), EarningRecordActivity.class);
                    intent.putExtra("p", "2");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the bind screen answers 12 once Alipay is bound: go on to the withdrawal
        if (requestCode == 11 && resultCode == 12) {
            startActivity(new Intent(getContext(), WithdrawalActivity.class));
        }
        // Runs for every result, so codes other than 11 and 12 still reach the base class
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
