// Stand-in for the app's backend: the users (data.json accounts.users), their login tokens and the SMS codes sent.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * A user is a JSON object of the data file (tid, loginname, password = MD5 hex, phone, nickname, head_img, alipay,
 * realname, commission, ...); areas may add their own keys. Each login issues a new token; earlier ones stay valid,
 * and a user's seeded "token" is valid from the start.
 */
public final class Users {
    private final JSONObject accounts;
    private final JSONArray list;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int logins;

    Users(JSONObject accounts) {
        this.accounts = accounts;
        this.list = accounts.getJSONArray("users");
        for (int i = 0; i < list.size(); i++) {
            JSONObject u = list.getJSONObject(i);
            if (u.getString("token") != null) {
                tokens.put(u.getString("token"), u);
            }
        }
    }

    public JSONArray all() {
        return list;
    }

    public JSONObject byToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    /** The first user whose field has this (non-empty) value, or null. */
    public JSONObject find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(field))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Makes a user from accounts.newUser and the given fields, with the next tid. */
    public JSONObject add(JSONObject fields) {
        int tid = 0;
        for (int i = 0; i < list.size(); i++) {
            tid = Math.max(tid, list.getJSONObject(i).getIntValue("tid"));
        }
        JSONObject u = new JSONObject(true);
        u.put("tid", String.valueOf(tid + 1));
        u.putAll(accounts.getJSONObject("newUser"));
        u.putAll(fields);
        list.add(u);
        StandInServer.log("new user " + u.getString("tid") + " " + u.getString("loginname"));
        return u;
    }

    /** Issues a new token for the user. */
    public String login(JSONObject user) {
        String token = "tk" + user.getString("tid") + "x" + (++logins) + "x" + Integer.toHexString(random.nextInt());
        tokens.put(token, user);
        return token;
    }

    /** Sends a new 6-digit code to the phone (written to the log, as an SMS gateway would deliver it). */
    public String sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        StandInServer.log("SMS to " + phone + ": 您的验证码是 " + code);
        return code;
    }

    /** The code last sent to the phone and not used yet, or null. */
    public String code(String phone) {
        return codes.get(phone);
    }

    public boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    /** A code is used up by the request it completes (registration, phone login, binding). */
    public void useCode(String phone) {
        codes.remove(phone);
    }
}
