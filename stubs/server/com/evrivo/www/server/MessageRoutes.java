// Stand-in for the app's backend: the users' messages (paged, each new until the user has been shown it once).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Data: data.json "messages" {list:[Message fields + id + uid ("" = to every user)]}, newest first. */
final class MessageRoutes implements StandInServer.Area {

    /** The ids of the messages each user (tid) has been shown. */
    private final Map<String, Set<String>> shown = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        JSONArray list = server.section("messages").getJSONArray("list");

        // Urls.GETMESSAGE ?mod=super&act=appMember&ctrl=userMsg {token, p, num} (MessageFragment, MessageActiviy) ->
        // {data:[Message{title, second_title, image, url, time, dateTime, is_new}]}: the user's messages and those
        // to everyone, num a page; is_new "1" the first time a message is answered, "0" after.
        server.route("super", "appMember", "userMsg", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            Set<String> seen = shown.computeIfAbsent(user.getString("tid"), k -> new HashSet<>());
            List<Object> mine = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject m = list.getJSONObject(i);
                if (m.getString("uid").isEmpty() || m.getString("uid").equals(user.getString("tid"))) {
                    JSONObject message = Json.without(m, "uid");
                    message.put("is_new", seen.contains(m.getString("id")) ? "0" : "1");
                    mine.add(message);
                }
            }
            JSONArray page = Json.page(mine, r, 20);
            for (int i = 0; i < page.size(); i++) {
                seen.add(page.getJSONObject(i).getString("id"));
            }
            return Json.ok(page);
        });
    }
}
