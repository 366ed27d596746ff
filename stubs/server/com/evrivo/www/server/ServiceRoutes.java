// Stand-in for the app's backend: the users' feedback to customer service.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Data: data.json "service" {feedback:[{uid, content, time, reply ("" until answered)}]}, newest first. */
final class ServiceRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        JSONArray feedback = server.section("service").getJSONArray("feedback");

        // Urls.COMMENT ?mod=super&act=appServer&ctrl=serverEvaluate {token, content (a new feedback, optional), p}
        // -> the content is kept, then {msg, data:[{content, time, reply}]}: the user's feedback, 20 a page.
        server.route("super", "appServer", "serverEvaluate", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            List<Object> mine = new ArrayList<>();
            synchronized (feedback) {
                if (r.has("content")) {
                    JSONObject o = new JSONObject(true);
                    o.put("uid", user.getString("tid"));
                    o.put("content", r.param("content"));
                    o.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    o.put("reply", "");
                    feedback.add(0, o);
                }
                for (int i = 0; i < feedback.size(); i++) {
                    if (feedback.getJSONObject(i).getString("uid").equals(user.getString("tid"))) {
                        mine.add(Json.without(feedback.getJSONObject(i), "uid"));
                    }
                }
            }
            return Json.ok(r.has("content") ? "提交成功" : "", Json.page(mine, r, 20));
        });
    }
}
