/*
 * Reads the QR code in a picture file. The picture is loaded downscaled through
 * PhotoEditor.getbitmap and its pixels become a zxing luminance source. Decoding is tried first
 * with a hybrid binarizer and then with a global histogram one, and the result is the decoded text
 * or null.
 */
package com.evrivo.www.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别本地图片中的二维码（zxing）
 */
public class QRCodeDecoder {

    /**
     * 同步识别，耗时，请在子线程调用。识别不出返回 null
     */
    public static String syncDecodeQRCode(String picturePath) {
        // The bitmap's longer side is at most 1280 px, which bounds the pixel array below; a file
        // that cannot be decoded gives null here.
        Bitmap bitmap = PhotoEditor.getbitmap(picturePath);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row, with a stride equal to the width, into the array that
        // zxing reads.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search; the character set hint applies to
        // the decoded text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            try {
                // The second pass thresholds the whole picture at once instead of by local blocks;
                // if it also fails the result is null.
                return reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)), hints).getText();
            } catch (Exception e2) {
                return null;
            }
        }
    }
}
