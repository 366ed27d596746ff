/*
 * Hosts a two-tab pager of commission sources and withdrawal records. initData builds the tab
 * titles and initView feeds them to MyAdapter, so initData must run first. The adapter's page
 * count comes from the title list, and getItem maps position 0 to CommissionResFragment and 1 to
 * WithDrawFragment. The tab strip is bound to the pager and follows its selection.
 */
package com.evrivo.www.distrube;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrivo.www.R;
import com.evrivo.www.dao.BaseFragment;
import com.evrivo.www.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CommissionFragment extends BaseFragment {

    public ViewPager viewPager;
    private View view;
    private PagerSlidingTabStrip tab;
    private ArrayList<String> titles;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_taobao_order, container, false);
        return view;
    }

    @Override
    public void initData() {
        titles = new ArrayList<>();
        titles.add("佣金来源");
        titles.add("提现记录");
    }

    @Override
    public void initView() {

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        tab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

        // A limit of 2 covers both pages, so neither tab's fragment is destroyed while the other
        // is shown.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
        tab.setViewPager(viewPager);
        // Converts 15sp to pixels using the display's font scale; at a scaled density of 3 that is
        // 45 px.
        tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        // Registered on the tab strip, but its callbacks are all empty, so page changes trigger
        // nothing here.
        tab.setOnPageChangeListener(new MyOnPageChangeListener());
        viewPager.setCurrentItem(0);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        List<String> _titles;

        public MyAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            _titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return _titles.get(position);
        }

        @Override
        public int getCount() {
            return _titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            // Any position other than 0 or 1 returns null, so each title needs a matching case
            // here.
            switch (position) {
                case 0:
                    fragment = new CommissionResFragment();
                    break;
                case 1:
                    fragment = new WithDrawFragment();
                    break;
            }

            return fragment;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float v, int j) {

        }

        @Override
        public void onPageSelected(int i) {

        }
    }


}
