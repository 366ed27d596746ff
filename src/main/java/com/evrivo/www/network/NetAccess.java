/*
 * Sends one form POST through a single shared Volley queue. Callers set the parameters (with the
 * token added), the flag and the dialog choice, and then call byPost. byPost copies the non-null
 * parameters, captures the flag, decodes the body as UTF-8, and hands either the answer or the
 * error to the listener together with that flag. The optional progress dialog is closed on both
 * paths.
 */
package com.evrivo.www.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evrivo.www.utils.Token;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * One form POST through Volley, built like OkhttpUtils: parameters, flag, optional progress dialog,
 * then byPost. Volley delivers the answer on the main thread.
 */
public class NetAccess {
    /**
     * A single queue serves the whole process; it is created lazily from the application context,
     * so it does not keep an activity.
     */
    private static RequestQueue queue;

    private final Context context;
    /**
     * Starts empty, so byPost without setParams2 sends an empty form.
     */
    private Map<String, String> params = new HashMap<>();
    private String flag = "";
    private boolean showDialog;

    public NetAccess(Context context) {
        this.context = context;
    }

    /** The parameters plus the signed-in user's token. */
    public NetAccess setParams2(Map<String, String> params) {
        // Copies the map before adding the token, so the caller's map is left unchanged and any
        // "token" key it had is overwritten.
        this.params = new HashMap<>(params);
        this.params.put("token", Token.getToken(context));
        return this;
    }

    public NetAccess setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public NetAccess showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void byPost(String url, final NetAccessListener listener) {
        // The dialog needs an Activity; with any other context no dialog shows, even when one was
        // asked for.
        final ProgressDialog dialog = showDialog && context instanceof Activity
                ? ProgressDialog.show(context, null, "加载中...") : null;
        // The flag is captured now, so later setFlag calls do not change what this request
        // reports.
        final String requestFlag = flag;
        final Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out, so a parameter or token that is null is simply not sent.
            if (entry.getValue() != null) {
                form.put(entry.getKey(), entry.getValue());
            }
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(dialog);
                listener.onAccessComplete(true, response, null, requestFlag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                listener.onAccessComplete(false, null, error, requestFlag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return form;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The server writes UTF-8; Volley's own default would be ISO-8859-1.
                return Response.success(new String(response.data, Charset.forName("UTF-8")),
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Caching is off, so every call goes to the network.
        request.setShouldCache(false);
        // 10-second timeout, 0 retries, backoff 1: a request that times out fails once, and the
        // listener gets false.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        getQueue(context).add(request);
    }

    private static void dismiss(ProgressDialog dialog) {
        // The isShowing check keeps an already closed dialog from being dismissed again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // The first call creates the queue and later calls reuse it; synchronized makes sure
            // only one is ever created.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public interface NetAccessListener {
        void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag);
    }
}
