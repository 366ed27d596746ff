/*
 * Stacks a SurfaceView for the camera preview under a MaskView in one FrameLayout, and ties
 * CameraHelper's calls to their lifecycles. Attaching opens the camera with the cache folder for
 * pictures, and the surface's creation hands it the preview display. Any size change starts the
 * preview, destroying the surface stops it, and detaching releases the camera. setMaskSize only
 * stores the frame size and redraws the mask, which reads it on each draw.
 */
package com.evrivo.www.textphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The camera preview with a mask over it: the area outside a centred frame of the mask size is
 * dimmed and the frame is outlined, showing where the ticket goes. The camera (CameraHelper) is
 * open while this view is attached.
 */
public class MaskSurfaceView extends FrameLayout {

    private final MaskView maskView;
    private int maskWidth, maskHeight;

    public MaskSurfaceView(Context context) {
        this(context, null);
    }

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                CameraHelper.getInstance().setPreviewDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                CameraHelper.getInstance().startPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                CameraHelper.getInstance().stopPreview();
            }
        });
        // The preview is added first, so the FrameLayout draws the mask after it, on top of the
        // preview.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new MaskView(context);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The frame's size in pixels. */
    public void setMaskSize(int width, int height) {
        maskWidth = width;
        maskHeight = height;
        maskView.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CameraHelper.getInstance().openCamera(getContext().getCacheDir());
    }

    @Override
    protected void onDetachedFromWindow() {
        CameraHelper.getInstance().releaseCamera();
        super.onDetachedFromWindow();
    }

    private class MaskView extends View {

        private final Paint paint = new Paint();
        private final float density;

        MaskView(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            // The frame is centred: in a 1080x1920 view with a 900x600 mask, left = 90, top = 660,
            // right = 990 and bottom = 1260. Until setMaskSize is called both sizes are 0, so the
            // frame collapses to the centre point and the whole view is dimmed.
            int left = (w - maskWidth) / 2, top = (h - maskHeight) / 2;
            int right = left + maskWidth, bottom = top + maskHeight;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // Four bands surround the frame: full-width ones above and below, then left and right
            // strips spanning only top to bottom, so no area is dimmed twice.
            canvas.drawRect(0, 0, w, top, paint);
            canvas.drawRect(0, bottom, w, h, paint);
            canvas.drawRect(0, top, left, bottom, paint);
            canvas.drawRect(right, top, w, bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            // The outline is 2 dp wide, so with a density of 3 it is 6 pixels.
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.WHITE);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
