package com.evrivo.www.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.evrivo.www.utils.T;

import java.io.IOException;

/**
 * Checks a server answer: true when the request went through and the answer's success is "1".
 * Otherwise it shows the answer's msg, or a network error when the request failed.
 */
public class NetResult {

    /** For OkhttpUtils answers. */
    public static boolean isSuccess3(Context context, boolean isSuccess, String result, IOException e) {
        return check(context, isSuccess, result);
    }

    /** For NetAccess (Volley) answers. */
    public static boolean isSuccess(Context context, boolean isSuccess, String result, VolleyError error) {
        return check(context, isSuccess, result);
    }

    private static boolean check(Context context, boolean isSuccess, String result) {
        if (!isSuccess || result == null) {
            T.showMessage(context, "网络连接失败，请稍后重试");
            return false;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(result);
        } catch (JSONException ex) {
            T.showMessage(context, "数据解析失败");
            return false;
        }
        if (json != null && "1".equals(json.getString("success"))) {
            return true;
        }
        String msg = json == null ? null : json.getString("msg");
        if (!TextUtils.isEmpty(msg)) {
            T.showMessage(context, msg);
        }
        return false;
    }
}
