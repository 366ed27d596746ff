/*
 * Detail screen that stacks two fragments, an invited-members pane and an order pane, in one
 * container and switches between them by hiding one and showing the other. The title and the two
 * invited-count TextViews are public so that code outside this class can write into them. The back
 * control leaves the screen, and the invite-detail link opens InvitedNewFriendsDetailActivity.
 */
package com.evrivo.www.ui.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFramActivity;
import com.evrivo.www.fragment.InvitedVipFragment;
import com.evrivo.www.fragment.MyOrderDetailFragment;
import com.evrivo.www.network.MQuery;
import com.evrivo.www.network.OkhttpUtils;
import com.evrivo.www.ui.InvitedNewFriendsDetailActivity;
import com.evrivo.www.widget.StatusBarUtil;

import java.io.IOException;

public class SpreadDetailActivity extends BaseFramActivity implements View.OnClickListener ,OkhttpUtils.OkhttpListener {
    InvitedVipFragment mInvitedVipFragment;
    MyOrderDetailFragment mMyOrderDetailFragment;
    /**
     * The title and the two lines above the panes, which InvitedVipFragment fills from its answer.
     */
    public TextView mTvTitle ;
    /**
     * Set up in initData, which also wires every click handler. initView does nothing here.
     */
    MQuery mq;
    public TextView mTvInvitedOne ;
    public TextView mTvInvitedTwo ;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_spread_detail);
        StatusBarUtil.setWhiteStatusBar(this);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.rb_vip).clicked(this);
        mq.id(R.id.rb_order).clicked(this);
        mq.id(R.id.tv_invite_detail).clicked(this);

        mTvTitle = (TextView) findViewById(R.id.title);
        mTvInvitedOne = (TextView) findViewById(R.id.tv_invited_one);
        mTvInvitedTwo = (TextView) findViewById(R.id.tv_invited_two);

        mInvitedVipFragment = new InvitedVipFragment();
        // The "pos" extra is passed on only when it is present and non-empty; otherwise the
        // fragment is created with no arguments.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("pos"))){
            String pos = getIntent().getStringExtra("pos");
            Bundle bundle = new Bundle();
            bundle.putString("pos", pos);
            mInvitedVipFragment.setArguments(bundle);
        }

        mMyOrderDetailFragment = new MyOrderDetailFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments are added once to the same container. Switching panes then just hides and
        // shows them, so each keeps its state and neither is recreated.
        ft.add(R.id.rl_contain,mInvitedVipFragment);
        ft.add(R.id.rl_contain,mMyOrderDetailFragment);
        ft.commit();

        // The order pane is hidden in a separate transaction, so the screen opens showing the
        // invited-members pane, the same state the rb_vip tap produces.
        getSupportFragmentManager().beginTransaction().hide(mMyOrderDetailFragment).show(mInvitedVipFragment).commit();

    }

    @Override
    public void initView() {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.rb_vip:
                // Both fragments are always named in the transaction, so exactly one pane stays
                // visible, whichever was showing before.
                getSupportFragmentManager().beginTransaction().hide(mMyOrderDetailFragment).show(mInvitedVipFragment).commit();

                break;
            case R.id.rb_order:
                getSupportFragmentManager().beginTransaction().hide(mInvitedVipFragment).show(mMyOrderDetailFragment).commit();

                break;
            case R.id.tv_invite_detail:
                startActivity(new Intent(this,InvitedNewFriendsDetailActivity.class));
                break;


        }


    }

    @Override
    public void onAccessComplete(boolean success, String object, IOException error, String flag) {

        try {
            if (flag.equals("invited_data")) {

            }

        } catch (Exception e) {

            e.printStackTrace();

        }


    }




}
