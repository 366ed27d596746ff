/*
 * Pages a fixed list of views already built in a ViewPager. instantiateItem adds the view at the
 * requested index to the container and returns it as the page key. destroyItem removes that view
 * again.
 */
package com.evrivo.www.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 说明:首页图标分页，每页是一个已建好的View(GridView)
 */
public class HomeViewPagerAdapter extends PagerAdapter {

    private List<View> mViewList;

    public HomeViewPagerAdapter(List<View> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
