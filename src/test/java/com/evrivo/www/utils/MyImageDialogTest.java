/*
 * Shows a MyImageDialog made with only an activity and checks that its imageview_head_big image is
 * laid out as wide as ScreenUtil.getScreenWidth gives; the view is looked up after show(), which
 * builds the dialog's content.
 */
package com.evrivo.www.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import com.evrivo.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyImageDialogTest {

    @Test
    public void theOneArgumentDialogShowsItsImageAsWideAsTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyImageDialog dialog = new MyImageDialog(activity);
        dialog.show();
        ImageView image = dialog.findViewById(R.id.imageview_head_big);
        assertEquals(ScreenUtil.getScreenWidth(activity), image.getLayoutParams().width);
    }
}
