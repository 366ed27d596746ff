// Stand-in for the Alibaba Baichuan SDK's AlibcLogin: Taobao sign-in answers with a fixed stand-in session; sign-out clears it.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {

    private static final AlibcLogin instance = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session == null ? new Session() : session;
    }

    /** The answer arrives later on the main thread, as it would from the Taobao sign-in page. */
    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Session signedIn = new Session();
                signedIn.openId = "standin_taobao_openid";
                signedIn.nick = "淘宝用户";
                signedIn.avatarUrl = "";
                session = signedIn;
                callback.onSuccess(0);
            }
        });
    }

    public void logout(final AlibcLoginCallback callback) {
        session = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0);
            }
        });
    }
}
