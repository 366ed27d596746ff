// Stand-in for the app's backend: the daily sign-in (state, record, signing once a day).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data: data.json "sign" {points: the points of day 1, 2, ... of a run of days (the last one from then on), rule,
 * records:[{uid, date (yyyy-MM-dd), jf}]}, newest first.
 */
final class SignRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        JSONObject section = server.section("sign");
        JSONArray points = section.getJSONArray("points");
        JSONArray records = section.getJSONArray("records");

        // Urls.SIGN_DATA ?mod=super&act=dg_fls&ctrl=qiandao {token} -> {data:{is_sign ("1" signed today), days (the
        // run of days signed up to today), jf (all points), next_jf (points of the next sign), rule}}.
        server.route("super", "dg_fls", "qiandao", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            String uid = user.getString("tid");
            int total = 0;
            synchronized (records) {
                for (int i = 0; i < records.size(); i++) {
                    if (records.getJSONObject(i).getString("uid").equals(uid)) {
                        total += records.getJSONObject(i).getIntValue("jf");
                    }
                }
                int days = run(records, uid);
                JSONObject data = new JSONObject(true);
                data.put("is_sign", signed(records, uid, LocalDate.now()) ? "1" : "0");
                data.put("days", String.valueOf(days));
                data.put("jf", String.valueOf(total));
                data.put("next_jf", points.getString(Math.min(days, points.size() - 1)));
                data.put("rule", section.getString("rule"));
                return Json.ok(data);
            }
        });

        // Urls.SIGN_DETAIL ?mod=super&act=dg_fls&ctrl=qd_jl {token, p} -> {data:[{time, str, jf}]}, 20 a page.
        server.route("super", "dg_fls", "qd_jl", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            List<Object> mine = new ArrayList<>();
            synchronized (records) {
                for (int i = 0; i < records.size(); i++) {
                    JSONObject o = records.getJSONObject(i);
                    if (o.getString("uid").equals(user.getString("tid"))) {
                        JSONObject line = new JSONObject(true);
                        line.put("time", o.getString("date"));
                        line.put("str", "签到奖励");
                        line.put("jf", "+" + o.getString("jf"));
                        mine.add(line);
                    }
                }
            }
            return Json.ok(Json.page(mine, r, 20));
        });

        // Urls.SIGN_OPERATE ?mod=super&act=dg_fls&ctrl=qd_doing {token} -> signs today in: {msg, data:{jf: the
        // points won}}; refused when the user has signed today already.
        server.route("super", "dg_fls", "qd_doing", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            String uid = user.getString("tid");
            synchronized (records) {
                if (signed(records, uid, LocalDate.now())) {
                    return Json.fail("今天已经签到过了，明天再来吧");
                }
                String jf = points.getString(Math.min(run(records, uid), points.size() - 1));
                JSONObject record = new JSONObject(true);
                record.put("uid", uid);
                record.put("date", LocalDate.now().toString());
                record.put("jf", jf);
                records.add(0, record);
                JSONObject data = new JSONObject(true);
                data.put("jf", jf);
                return Json.ok("签到成功，获得" + jf + "积分", data);
            }
        });
    }

    private static boolean signed(JSONArray records, String uid, LocalDate day) {
        for (int i = 0; i < records.size(); i++) {
            JSONObject o = records.getJSONObject(i);
            if (o.getString("uid").equals(uid) && o.getString("date").equals(day.toString())) {
                return true;
            }
        }
        return false;
    }

    /** The days signed in a row, ending today (or yesterday, when today is not signed yet). */
    private static int run(JSONArray records, String uid) {
        Set<String> dates = new HashSet<>();
        for (int i = 0; i < records.size(); i++) {
            if (records.getJSONObject(i).getString("uid").equals(uid)) {
                dates.add(records.getJSONObject(i).getString("date"));
            }
        }
        LocalDate day = LocalDate.now();
        if (!dates.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int days = 0;
        while (dates.contains(day.toString())) {
            days++;
            day = day.minusDays(1);
        }
        return days;
    }
}
