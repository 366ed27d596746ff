/*
 * Two tab rows drive one ViewPager. The shop row, filled by hand, changes the platform field and
 * rebuilds the pager adapter. The state row is bound to the pager, so its tabs come from
 * getPageTitle. Each page is a new TBOrderAllFragment whose arguments carry its position as "type"
 * and the current platform, so platform must be set before the adapter is rebuilt. A
 * SuspensionFragment is added into its own container once, in initView.
 */
package com.evrivo.www.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseActivity;
import com.evrivo.www.fragment.SuspensionFragment;
import com.evrivo.www.fragment.TBOrderAllFragment;
import com.evrivo.www.network.MQuery;

/**
 * 我的订单: the user's orders of one shop (淘宝, 京东, 拼多多), a tab a rebate state (全部, 待存入, 已存入, 已失效), each
 * tab a TBOrderAllFragment; the extra "item_view" is the tab shown first. SuspensionFragment floats over the list
 * (one-touch Taobao order sync).
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {
    /** TBOrderAllFragment's SkipUIIdentifier of each shop tab. */
    private static final String[] PLATFORMS = {"pub_ksrktaobao", "pub_ksrkjingdong", "pub_ksrkpinduoduo"};
    /**
     * Same order as PLATFORMS: position i in the shop row selects PLATFORMS[i].
     */
    private static final String[] PLATFORM_NAMES = {"淘宝", "京东", "拼多多"};
    /** The state tabs; a tab's position is the "type" its list asks for. */
    private static final String[] STATES = {"全部", "待存入", "已存入", "已失效"};
    private MQuery mq;
    private ViewPager viewPager;
    /**
     * Matches the first shop tab, which is selected as it is added, before the listener exists.
     */
    private String platform = PLATFORMS[0];

    @Override
    public void createActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.title).text("我的订单");
        mq.id(R.id.back).clicked(this);
        viewPager = (ViewPager) findViewById(R.id.vp_order);
    }

    @Override
    public void initView() {
        TabLayout platformTabs = (TabLayout) findViewById(R.id.tl_platform);
        for (String name : PLATFORM_NAMES) {
            platformTabs.addTab(platformTabs.newTab().setText(name));
        }
        platformTabs.addOnTabSelectedListener(this);
        ((TabLayout) findViewById(R.id.tl_order_status)).setupWithViewPager(viewPager);
        viewPager.setAdapter(new OrderAdapter(getSupportFragmentManager()));
        if (getIntent().getStringExtra("item_view") != null) {
            // The extra must be a numeric string, or parseInt throws; for example "2" opens 已存入.
            viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("item_view")));
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fl_suspension, new SuspensionFragment()).commit();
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
    public void onTabSelected(TabLayout.Tab tab) {
        // A new shop: new lists, on the same state tab.
        platform = PLATFORMS[tab.getPosition()];
        // Keeps the state tab: from 已失效 (position 3), switching to 京东 shows 京东's 已失效 list.
        int item = viewPager.getCurrentItem();
        // A new adapter makes getItem run again, so the pages are rebuilt with the new platform.
        viewPager.setAdapter(new OrderAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(item);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private class OrderAdapter extends FragmentStatePagerAdapter {

        OrderAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // The position is the state asked for: 0 is 全部 and 3 is 已失效.
            bundle.putString("type", String.valueOf(position));
            bundle.putString("SkipUIIdentifier", platform);
            TBOrderAllFragment fragment = new TBOrderAllFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return STATES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return STATES[position];
        }
    }
}
