/*
 * Draws five grid lines labelled from 0 up to the maximum, then the LineChartModel points spread
 * evenly across the width. The points are joined by one path, with the time label under the axis,
 * the amount above and a dot. initData sets the data and maximum and invalidates, and onDraw
 * recomputes every position from the view's size.
 */
package com.evrivo.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evrivo.www.R;
import com.evrivo.www.enty.LineChartModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A line chart of earnings: one point a LineChartModel (earingTime under it on the x axis,
 * earingMoney as its height), the y axis running from 0 to the given maximum.
 */
public class ClcxLineChart extends View {

    /**
     * Bands between grid lines; the loop draws ROWS + 1 lines, from the bottom to the top.
     */
    private static final int ROWS = 4;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private List<LineChartModel> list = new ArrayList<>();
    private float maxValue;

    public ClcxLineChart(Context context) {
        this(context, null);
    }

    public ClcxLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gridPaint.setColor(0xFFDDDDDD);
        gridPaint.setStrokeWidth(1);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(10 * density);
    }

    /** Shows the points; maxValue is the top of the y axis. */
    public void initData(List<LineChartModel> list, float maxValue) {
        // A null list is stored as empty so onDraw can always call size().
        this.list = list == null ? new ArrayList<LineChartModel>() : list;
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Plot area margins leave 40 dp on the left for the y labels and 24 dp at the bottom for
        // the time labels.
        float left = 40 * density, right = getWidth() - 16 * density;
        float top = 16 * density, bottom = getHeight() - 24 * density;
        // A maximum that is not positive is taken as 1, so the labels and heights never divide by
        // zero.
        float max = maxValue > 0 ? maxValue : 1;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= ROWS; i++) {
            // With bottom 300, top 20 and i = 1: y = 300 - 280 / 4 = 230.
            float y = bottom - (bottom - top) * i / ROWS;
            canvas.drawLine(left, y, right, y, gridPaint);
            // Line i is labelled max * i / 4; with a maximum of 200 the labels read 0.00, 50.00,
            // 100.00, 150.00 and 200.00, right-aligned 4 dp left of the plot.
            canvas.drawText(String.format(Locale.getDefault(), "%.2f", max * i / ROWS), left - 4 * density, y + 4 * density, textPaint);
        }
        int n = list.size();
        if (n == 0) {
            return;
        }
        // Five points over 280 px are 70 px apart; a single point has no spacing and is centred.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        linePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < n; i++) {
            LineChartModel model = list.get(i);
            float x = n > 1 ? left + step * i : (left + right) / 2;
            // Height is amount / max of the plot height, with amounts above the maximum held at
            // the top line.
            float y = bottom - (bottom - top) * Math.min(model.getEaringMoney(), max) / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            String time = model.getEaringTime() == null ? "" : model.getEaringTime();
            canvas.drawText(time, x, bottom + 16 * density, textPaint);
            // The label shows the raw amount even when the point is held at the top.
            canvas.drawText(String.valueOf(model.getEaringMoney()), x, y - 6 * density, textPaint);
        }
        canvas.drawPath(path, linePaint);
        // Dots are drawn in a second pass after the line so they sit on top of it, using the same
        // position formulas as the first loop.
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            float x = n > 1 ? left + step * i : (left + right) / 2;
            float y = bottom - (bottom - top) * Math.min(list.get(i).getEaringMoney(), max) / max;
            canvas.drawCircle(x, y, 3 * density, linePaint);
        }
    }
}
