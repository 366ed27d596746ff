package com.evrivo.www.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrivo.www.utils.Token;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One form-encoded POST through OkHttp: set the parameters, a flag naming the request and whether a
 * progress dialog shows while it runs, then byPost. The answer reaches the listener on the main
 * thread together with the flag.
 */
public class OkhttpUtils {
    private static OkHttpClient client;
    /** Per listener (main thread): requests asked and answers handed on; answers that wait for an earlier one. */
    private static final Map<String, int[]> counts = new HashMap<>();
    private static final Map<String, Runnable> waiting = new HashMap<>();

    private final Context context;
    private Map<String, String> params = new HashMap<>();
    private String flag = "";
    private boolean showDialog;

    public OkhttpUtils(Context context) {
        this.context = context;
    }

    public OkhttpUtils setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    /** The parameters plus the signed-in user's token. */
    public OkhttpUtils setParams2(Map<String, String> params) {
        this.params = new HashMap<>(params);
        this.params.put("token", Token.getToken(context));
        return this;
    }

    public OkhttpUtils setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public OkhttpUtils showDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public void byPost(String url, final OkhttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        final ProgressDialog dialog = showDialog && context instanceof Activity
                ? ProgressDialog.show(context, null, "加载中...") : null;
        final String requestFlag = flag;
        final Handler handler = new Handler(Looper.getMainLooper());
        // A listener's answers are handed on in the order asked, so a screen that asks again
        // (another tab, another sort) ends on its last answer, after any page it asked for before.
        final String key = String.valueOf(System.identityHashCode(listener));
        if (!counts.containsKey(key)) {
            counts.put(key, new int[2]);
        }
        final int number = counts.get(key)[0]++;
        getClient().newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(false, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(response.isSuccessful(), response.body().string(), null);
                } catch (IOException e) {
                    deliver(false, null, e);
                }
            }

            private void deliver(final boolean isSuccess, final String result, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        waiting.put(key + "#" + number, new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                listener.onAccessComplete(isSuccess, result, e, requestFlag);
                            }
                        });
                        int[] count = counts.get(key);
                        for (Runnable next; (next = waiting.remove(key + "#" + count[1])) != null; ) {
                            count[1]++;
                            next.run();
                        }
                    }
                });
            }
        });
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public interface OkhttpListener {
        void onAccessComplete(boolean isSuccess, String result, IOException e, String flag);
    }
}
