// Stand-in for the app's backend: one request as the routes see it (query and form fields merged).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public final class Request {
    public final StandInServer server;
    public final String method;
    public final String path;
    /** The query's fields, then the POST form's (a form field wins over a query field of the same name). */
    public final Map<String, String> params;

    Request(StandInServer server, String method, String path, Map<String, String> params) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.params = params;
    }

    /** A field's value, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    public int intParam(String name, int byDefault) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return byDefault;
        }
    }

    /** The user the `token` field names, or null. */
    public JSONObject user() {
        return server.users().byToken(param("token"));
    }
}
