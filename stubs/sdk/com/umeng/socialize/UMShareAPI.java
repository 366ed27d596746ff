// Stand-in for the Umeng share SDK's UMShareAPI: QQ/WeChat sign-in answers with a fixed stand-in account of that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Never opens the platform's app and always answers onComplete with a fixed account, where the
     * real SDK can also report onError or onCancel.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * Empty here; the real SDK finishes a pending sign-in from this result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The answer arrives later on the main thread, as it would from the other app. */
    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        String id = "standin_" + platform.name().toLowerCase();
        final Map<String, String> data = new HashMap<>();
        data.put("openid", id + "_openid");
        data.put("unionid", id + "_unionid");
        data.put("access_token", id + "_access_token");
        data.put("refresh_token", id + "_refresh_token");
        data.put("expires_in", "7200");
        if (action == ACTION_GET_PROFILE) {
            data.put("screen_name", platform == SHARE_MEDIA.QQ ? "QQ用户" : "微信用户");
            data.put("gender", "男");
            data.put("country", "中国");
            data.put("province", "浙江");
            data.put("city", "杭州");
            data.put("language", "zh_CN");
            data.put("profile_image_url", "");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
