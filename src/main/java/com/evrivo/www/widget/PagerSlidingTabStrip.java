/*
 * Ties a row of TextView tabs to a ViewPager. setViewPager builds one tab a page and registers a
 * PageListener. That listener moves the indicator on each scroll, restyles the tabs on selection
 * and forwards every event to the listener given in setOnPageChangeListener. currentPosition and
 * its offset drive the indicator in onDraw, and selectedPosition drives the text colours. The
 * pager's adapter must be set before setViewPager.
 */
package com.evrivo.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivo.www.R;

/**
 * A row of tabs over a ViewPager, one a page titled by the adapter's page titles. A tap on a tab
 * shows its page; a line under the tabs follows the pages as they slide, and the selected tab's
 * text takes the accent colour. The tabs share the width; when they do not fit, the row scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private final float density;
    private final int selectedColor;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Page at the left of the visible area during a scroll; the next field is how far, 0 to 1, it
     * has slid toward the following page.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * Page last reported as selected; decides which tab's text is coloured.
     */
    private int selectedPosition;
    private int textSize;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // Stretches the tab row to the strip's width when the tabs are narrower, so the weighted
        // tabs share the full width.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        // Both positions start at the pager's current page, so the indicator and the coloured tab
        // are right before any scroll happens.
        selectedPosition = currentPosition = pager.getCurrentItem();
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only moves the pager; tab colours and the indicator then change
                    // through the page listener.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Zero width with equal weights shares the row's width evenly among the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Applies the text size and the selected colour to the newly built tabs.
        updateTabStyles();
    }

    /** The tabs' text size in pixels. */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The strip keeps its own PageListener; this only sets where it forwards the events.
        delegatePageListener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Unselected tabs are grey.
            tab.setTextColor(i == selectedPosition ? selectedColor : 0xFF666666);
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the point offset of the way across the tab sits a third of the strip's
            // width from the left: tab left 400, width 100, offset 0.5 and strip width 300 give
            // scrollTo(350).
            scrollTo((int) (tab.getLeft() + offset * tab.getWidth()) - getWidth() / 3, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A position with no tab, as before any tabs exist, draws nothing.
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int height = getHeight();
        paint.setColor(0xFFE5E5E5);
        // A 1 dp grey line along the bottom across the whole tab row's width.
        canvas.drawRect(0, height - density, tabsContainer.getWidth(), height, paint);
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0 && next != null) {
            left += (next.getLeft() - left) * currentPositionOffset;
            // Slides both edges linearly toward the next tab: tab 0..100, next 100..250 and offset
            // 0.4 give an indicator from 40 to 160.
            right += (next.getRight() - right) * currentPositionOffset;
        }
        paint.setColor(selectedColor);
        // The 2 dp indicator is drawn after the grey line, so it covers it.
        canvas.drawRect(left, height - 2 * density, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly while the pages move; this pair follows the pages' current place
            // regardless of which page is selected.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colours change here; the indicator keeps following the scroll offsets.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the indicator snaps to the selected tab with no offset, so it
            // rests exactly under that tab even if the last scroll callback left a fraction.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                currentPosition = selectedPosition;
                currentPositionOffset = 0;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
