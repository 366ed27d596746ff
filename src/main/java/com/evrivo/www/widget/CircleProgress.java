/*
 * Draws a ring progress view: a grey full circle, then a primary-colour arc from the top,
 * clockwise, covering value / maxValue of the turn. The hint text is centred inside. Each setter
 * stores its value and invalidates, so the next onDraw shows it.
 */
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
 * A ring that fills clockwise from the top by value / maxValue, with the hint text in its middle.
 */
public class CircleProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private float maxValue = 100;
    private float value;
    private String hint = "";

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setHint(String hint) {
        this.hint = hint == null ? "" : hint;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke width, so the 8 dp stroke, drawn centred on the
        // oval's edge, stays inside the largest centred square.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // For a 200 x 100 view with an 8 px stroke: size 100, half 4, left 54, top 4, and the oval
        // spans 54 to 146 across and 4 to 96 down.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        ringPaint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Clamped to 0..1, and 0 when maxValue is not positive so nothing divides by zero; value
        // 30 of 120 gives 0.25, a 90 degree arc.
        float ratio = maxValue > 0 ? Math.max(0, Math.min(1, value / maxValue)) : 0;
        ringPaint.setColor(textPaint.getColor());
        // Canvas angles start at 3 o'clock and grow clockwise, so -90 starts the arc at 12
        // o'clock; the arc takes the text colour.
        canvas.drawArc(oval, -90, 360 * ratio, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the text is centred vertically on the middle.
        canvas.drawText(hint, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
