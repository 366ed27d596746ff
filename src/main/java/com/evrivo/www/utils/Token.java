/*
 * Reads the saved login token from preferences, where an empty string means no user is logged in.
 */
package com.evrivo.www.utils;

import android.content.Context;

import com.evrivo.www.push.MyApplication;

public class Token {

    /**
     * 从sp获得用户token值
     * 参数需要context
     */
    public static String getToken(Context context){
        return SPUtils.getPrefString(context,"token","");
    }

    /**
     * 从sp获得用户token值
     * 不需要参数
     */
    public static String getNewToken(){
        // Uses the application context, so it can be called without a Context at hand.
        return SPUtils. getPrefString(MyApplication.getContext(),"token","");
    }

    /**
     * 从sp获得用户状态
     * 不需要参数
     */
    public static boolean isLogin(){
        String token = SPUtils.getPrefString(MyApplication.getContext(), "token", "");
        return !token.equals("");
    }
}
