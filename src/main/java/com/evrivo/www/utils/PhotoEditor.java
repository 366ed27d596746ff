/*
 * Loads a picture file as a Bitmap shrunk by a power of two so that its longer side is at most
 * 1280 pixels. It also turns a Bitmap into a single-line Base64 JPEG string, and QRCodeDecoder
 * reads its pictures through getbitmap.
 */
package com.evrivo.www.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传图片用：读取本地图片、转成 Base64 字符串
 */
public class PhotoEditor {

    /** 读取本地图片，边长大于 1280 时按 2 的倍数缩小 */
    public static Bitmap getbitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the picture's width and height, without allocating pixels, so the sample size
        // can be picked before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles until the longer side fits: for 3000 px, 3000/1 and 3000/2 are too big and
        // 3000/4 = 750 fits, so sampleSize is 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 图片压缩成 JPEG(质量 80) 后转成 Base64 字符串（不换行） */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
