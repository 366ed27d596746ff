// Stand-in for the app's backend: the answer shapes the app reads ({success, msg, data}) and list paging.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class Json {
    private Json() {
    }

    /** {success:"1", msg:"", data} */
    public static JSONObject ok(Object data) {
        return ok("", data);
    }

    /** {success:"1", msg, data} */
    public static JSONObject ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", "1");
        o.put("msg", msg);
        o.put("data", data == null ? new JSONObject() : data);
        return o;
    }

    /** {success:"0", msg} */
    public static JSONObject fail(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("success", "0");
        o.put("msg", msg);
        return o;
    }

    /** Page `p` (from 1) of `num` items (the request's fields; num defaults to defaultNum). */
    public static JSONArray page(List<?> all, Request request, int defaultNum) {
        int num = Math.max(1, request.intParam("num", defaultNum));
        int from = (Math.max(1, request.intParam("p", 1)) - 1) * num;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + num); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /** A copy of a JSON object without the named keys. */
    public static JSONObject without(JSONObject o, String... keys) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(o);
        for (String k : keys) {
            copy.remove(k);
        }
        return copy;
    }
}
