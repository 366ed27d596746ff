/*
 * Animates rings spreading from the centre. A Runnable, posted every 40 ms, drops rings that would
 * pass half the shorter side and grows the rest by 2 dp. It adds a ring at radius 0 when the
 * newest has passed a third of the way, then redraws. start begins the frames once, stop cancels
 * them and clears the rings, and detaching also cancels them; onDraw fades each ring by its
 * radius.
 */
package com.evrivo.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evrivo.www.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rings that spread out from the centre and fade, while started (the red packet's shake
 * background).
 */
public class DiffuseView extends View {

    private static final int FRAME_MS = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> radii = new ArrayList<>();
    private final float step;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            float max = Math.min(getWidth(), getHeight()) / 2f;
            for (Iterator<Float> it = radii.iterator(); it.hasNext(); ) {
                // Removal is checked before growing, so no ring is ever drawn beyond the edge.
                if (it.next() + step > max) {
                    it.remove();
                }
            }
            for (int i = 0; i < radii.size(); i++) {
                radii.set(i, radii.get(i) + step);
            }
            // The newest ring is last in the list; with a maximum radius of 300 px a new ring
            // starts once the newest passes 100 px.
            if (radii.isEmpty() || radii.get(radii.size() - 1) > max / 3) {
                radii.add(0f);
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        step = 2 * getResources().getDisplayMetrics().density;
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void start() {
        if (!running) {
            running = true;
            // The running flag keeps repeated start calls from posting a second frame chain, which
            // would grow the rings twice per frame.
            post(frame);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        radii.clear();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame chain once detached; the rings are kept until stop, and a later start
        // continues from them.
        removeCallbacks(frame);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (float r : radii) {
            // Alpha falls linearly from 200 at the centre to 0 at the edge, so a ring at half the
            // maximum radius gets 100.
            paint.setAlpha((int) (200 * (1 - r / max)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
