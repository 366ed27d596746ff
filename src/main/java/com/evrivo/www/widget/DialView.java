package com.evrivo.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evrivo.www.R;

/**
 * A dial for the wallet's annual rate: a 270 degree scale whose filled part shows the value, the
 * value in the middle, the caption (str) above it and the time below it. The scale runs to 1, 10
 * or 100, the first that holds the value (a rate given as a fraction or as a percentage).
 */
public class DialView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private final int color;
    private float value;
    private String str = "";
    private String time = "";

    public DialView(Context context) {
        this(context, null);
    }

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        color = ContextCompat.getColor(context, R.color.colorPrimary);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setFloat(float value) {
        this.value = value;
        invalidate();
    }

    public void setStr(String str) {
        this.str = str == null ? "" : str;
        invalidate();
    }

    public void setTime(String time) {
        this.time = time == null ? "" : time;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight()) - 2 * half;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        arcPaint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 135, 270, false, arcPaint);
        float scale = value <= 1 ? 1 : (value <= 10 ? 10 : 100);
        arcPaint.setColor(color);
        canvas.drawArc(oval, 135, 270 * Math.max(0, Math.min(value, scale)) / scale, false, arcPaint);

        textPaint.setColor(0xFF999999);
        textPaint.setTextSize(12 * density);
        canvas.drawText(str, cx, cy - 20 * density, textPaint);
        canvas.drawText(time, cx, cy + 30 * density, textPaint);
        textPaint.setColor(color);
        textPaint.setTextSize(26 * density);
        canvas.drawText(String.valueOf(value), cx, cy + 9 * density, textPaint);
    }
}
