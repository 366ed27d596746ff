package com.evrivo.www.textphoto;

/**
 * Receives the picture CameraHelper took: success, and the JPEG file's path (null on failure).
 */
public interface OnCaptureCallback {

    void onCapture(boolean success, String filepath);
}
