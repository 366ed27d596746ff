/*
 * Each flow has two steps, and both answer through the activity's onActivityResult. takePhoto or
 * openAlbum starts the first screen and the listener gets a path in this app's cache; the caller
 * then passes that path to cropPicture, whose result reaches the listener again. Each step writes
 * a fixed file name (photo.jpg, album.jpg, crop.jpg) in the same folder. A new picture therefore
 * replaces the last one, and result paths are rebuilt from those names rather than read from the
 * returned intent. The single instance holds no state of its own.
 */
package com.evrivo.www.permission;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture for the user's head image: takes a photo with the camera app, or picks one from
 * the album, then crops it square with the system's crop screen. The files live in the app's
 * cache (crop/), shared with those apps through the FileProvider "<package>.fileprovider".
 * The results come back through onActivityResult.
 */
public class CropImageUtils {

    /**
     * These codes tell onActivityResult which screen answered; results with any other code fall to
     * the default branch and are ignored.
     */
    private static final int REQUEST_TAKE_PHOTO = 0x61;
    private static final int REQUEST_OPEN_ALBUM = 0x62;
    private static final int REQUEST_CROP_PICTURE = 0x63;
    private static CropImageUtils instance;

    public static synchronized CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    public interface OnResultListener {
        void takePhotoFinish(String path);

        void selectPictureFinish(String path);

        void cropPictureFinish(String path);
    }

    public void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = uri(activity, file(activity, "photo.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The output URI also goes into the ClipData so that the read and write grants below cover
        // it when the intent is handed to the camera app.
        intent.setClipData(ClipData.newRawUri("", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_OPEN_ALBUM);
    }

    /** Crops the picture at imagePath to a 300x300 square. */
    public void cropPicture(Activity activity, String imagePath) {
        // The crop screen writes its result to crop.jpg through this URI; with return-data false
        // it does not hand the picture back in the result intent.
        Uri output = uri(activity, file(activity, "crop.jpg"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        // imagePath must lie under a folder the file provider shares, such as the cache crop
        // folder the other two steps write to; FileProvider.getUriForFile throws
        // IllegalArgumentException for any other path.
        intent.setDataAndType(uri(activity, new File(imagePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
    }

    /** Hands a finished photo, pick or crop to the listener; other results are not its own. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, OnResultListener listener) {
        // A cancelled or failed screen calls no listener method, so the caller gets no notice of
        // it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                listener.takePhotoFinish(file(activity, "photo.jpg").getAbsolutePath());
                break;
            case REQUEST_OPEN_ALBUM:
                // The album answers with a content URI that the crop screen may not be able to
                // read. The picture is first copied into album.jpg, and the listener hears only of
                // a successful copy.
                if (data != null && data.getData() != null) {
                    File picked = file(activity, "album.jpg");
                    if (copy(activity, data.getData(), picked)) {
                        listener.selectPictureFinish(picked.getAbsolutePath());
                    }
                }
                break;
            case REQUEST_CROP_PICTURE:
                listener.cropPictureFinish(file(activity, "crop.jpg").getAbsolutePath());
                break;
            default:
                break;
        }
    }

    /**
     * mkdirs runs on every call and its result is ignored; it only matters the first time, before
     * the crop folder exists.
     */
    private static File file(Activity activity, String name) {
        File dir = new File(activity.getCacheDir(), "crop");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static Uri uri(Activity activity, File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /** Copies the picked picture into the app's own file, which the crop screen can then read. */
    private static boolean copy(Activity activity, Uri from, File to) {
        // Streams the picture in 8192-byte chunks; a null input stream or any IOException makes
        // the copy report false.
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
