/*
 * Places the visible children in wrapping rows. onMeasure and onLayout run the same walk: a child
 * goes on the current row unless it would pass the right padding, and then it starts a new row.
 * onMeasure gives the height, and onLayout puts each child where that walk left it, so the two
 * loops must keep the same rules.
 */
package com.evrivo.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next one does not fit
 * (keyword tags), 8dp apart.
 */
public class WrapViewGroup extends ViewGroup {

    private final int spacing;

    public WrapViewGroup(Context context) {
        this(context, null);
    }

    public WrapViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same gap is used between children in a row and between rows: 16 px at density 2.
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        boolean unspecified = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // An unspecified width gives no right edge, so all children stay on one row.
        int maxRight = unspecified ? Integer.MAX_VALUE : width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child that is too wide still goes first on its row, since the check needs x past
            // the left padding. Example: width 300, no padding, gap 16, widths 120 each. The first
            // child is at 0, the second at 136 (256 ≤ 300), and the third would end at 392, so it
            // wraps.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // The widest row's right edge, without the gap that follows the last child.
            usedWidth = Math.max(usedWidth, x + w);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // Rows plus the gaps between them; the last row adds no gap.
        int height = y + lineHeight + getPaddingBottom();
        if (unspecified) {
            // Only here does the content set the width; otherwise the given size is kept as is.
            width = usedWidth + getPaddingRight();
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge comes from the laid-out width, so rows can break differently if it
        // differs from the measured one.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
