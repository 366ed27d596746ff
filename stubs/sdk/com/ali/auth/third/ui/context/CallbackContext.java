// Stand-in for the Alibaba auth SDK's CallbackContext: hands activity results to the sign-in flow, which here needs none.
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

public class CallbackContext {

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
