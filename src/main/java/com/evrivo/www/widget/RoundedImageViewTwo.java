/*
 * Clips the view to a rounded rectangle of its own size before the ImageView draws, so whatever
 * picture it shows gets round corners.
 */
package com.evrivo.www.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose picture has rounded corners (8dp).
 */
public class RoundedImageViewTwo extends AppCompatImageView {

    /**
     * Reused on every draw, so onDraw makes no new objects.
     */
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundedImageViewTwo(Context context) {
        this(context, null);
    }

    public RoundedImageViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius in pixels: at xhdpi (density 2) it is 16 px.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Saving and restoring limits the clip to the picture, so it does not stay on the canvas
        // after it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
