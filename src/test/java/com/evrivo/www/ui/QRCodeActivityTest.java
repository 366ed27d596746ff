/*
 * Tests the scan screen. Its bulb toggles between two icons, and a gallery picture of a QR code is
 * decoded and routed by what it holds. pickPictureOf draws the code into a bitmap, saves it as a
 * PNG in the cache directory, taps the pick-picture entry, hands the file back as the gallery
 * result and returns the next started Intent. A link goes to WebActivity with url, and a digit
 * code goes to ComparPriceResultActivity with code.
 */
package com.evrivo.www.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.evrivo.www.AppTests;
import com.evrivo.www.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @After
    public void settle() throws Exception {
        AppTests.settle();
    }

    @Test
    public void theBulbTurnsTheTorchOnAndOff() {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ImageView bulb = (ImageView) activity.findViewById(R.id.img_buld);
        bulb.performClick();
        // Each click flips which bulb image the view was last set from: on after the first click,
        // off after the second.
        assertEquals(R.mipmap.scan_bulb_on, shadowOf(bulb.getDrawable()).getCreatedFromResId());
        bulb.performClick();
        assertEquals(R.mipmap.scan_bulb_off, shadowOf(bulb.getDrawable()).getCreatedFromResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOfALinkOpensThePage() throws Exception {
        Intent next = pickPictureOf("http://www.app.example/?mod=wap&act=help&ctrl=newcomer");
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.app.example/?mod=wap&act=help&ctrl=newcomer", next.getStringExtra("url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureOfAGoodsCodeComparesItsPrices() throws Exception {
        Intent next = pickPictureOf("6920202888883");
        assertEquals(ComparPriceResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6920202888883", next.getStringExtra("code"));
    }

    /** Picks from the gallery a picture of a QR code of the text; the screen it opens. */
    private static Intent pickPictureOf(String text) throws Exception {
        // The writer is asked for a 240 by 240 matrix, the bitmap's size; each set bit becomes an
        // opaque black pixel and each clear bit an opaque white one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        File file = new File(activity.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.ly_scan_pic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file's URI is returned as the result data, as a gallery would return it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // peek leaves the Intent in place while waiting, and getNextStartedActivity then takes it.
        AppTests.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
