package com.evrivo.www.textphoto;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The back camera behind MaskSurfaceView: it is opened while that view is on screen, previews on
 * its surface and takes the pictures, each saved as a JPEG file in the view's cache folder.
 */
public class CameraHelper {

    private static CameraHelper helper;
    private Camera camera;
    private SurfaceHolder holder;
    private File dir;

    public static synchronized CameraHelper getInstance() {
        if (helper == null) {
            helper = new CameraHelper();
        }
        return helper;
    }

    /** Opens the camera; pictures go to dir. */
    void openCamera(File dir) {
        this.dir = dir;
        camera();
    }

    /** The surface the preview shows on. */
    void setPreviewDisplay(SurfaceHolder holder) {
        this.holder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        holder = null;
    }

    public void startPreview() {
        if (camera() != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Takes a picture and hands its file to callback. */
    public void tackPicture(final OnCaptureCallback callback) {
        if (camera() == null || dir == null) {
            callback.onCapture(false, null);
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File file = new File(dir, "ticket_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onCapture(false, null);
                    return;
                }
                callback.onCapture(true, file.getAbsolutePath());
            }
        });
    }

    /** The open camera, opened now if it is not yet (it may fail before the permission is granted). */
    private Camera camera() {
        if (camera == null && dir != null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (camera != null) {
                camera.setDisplayOrientation(90);
                if (holder != null) {
                    setPreviewDisplay(holder);
                }
            }
        }
        return camera;
    }
}
