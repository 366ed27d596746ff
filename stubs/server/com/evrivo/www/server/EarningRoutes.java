// Stand-in for the app's backend: the users' earnings records and the earnings they show off.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Data: data.json "earnings" {share:{img, str ({money} = the user's income)}, records:[{uid, type ("1" income, "2"
 * spending, "3" withdrawal), str, money (signed), time}]}, newest first.
 */
final class EarningRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        JSONObject section = server.section("earnings");
        JSONArray records = section.getJSONArray("records");

        // Urls.EARNINGRECORD ?mod=super&act=appMember&ctrl=earingRecord {token, type ("0" all, "1", "2", "3"), p}
        // -> {data:[{str, money, time}]}: the user's records of that type, 20 a page.
        server.route("super", "appMember", "earingRecord", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            List<Object> mine = new ArrayList<>();
            for (int i = 0; i < records.size(); i++) {
                JSONObject o = records.getJSONObject(i);
                if (o.getString("uid").equals(user.getString("tid"))
                        && (r.intParam("type", 0) == 0 || o.getString("type").equals(r.param("type")))) {
                    mine.add(Json.without(o, "uid"));
                }
            }
            return Json.ok(Json.page(mine, r, 20));
        });

        // Urls.SHAREEARNING ?mod=super&act=appInvite&ctrl=ssAnnual {token} -> {data:{img: the poster, money: the
        // user's income so far, str: the words that go with the share}}.
        server.route("super", "appInvite", "ssAnnual", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            BigDecimal income = BigDecimal.ZERO;
            for (int i = 0; i < records.size(); i++) {
                JSONObject o = records.getJSONObject(i);
                if (o.getString("uid").equals(user.getString("tid")) && o.getString("type").equals("1")) {
                    income = income.add(new BigDecimal(o.getString("money").replace("+", "")));
                }
            }
            String money = income.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            JSONObject share = section.getJSONObject("share");
            JSONObject data = new JSONObject(true);
            data.put("img", share.getString("img"));
            data.put("money", money);
            data.put("str", share.getString("str").replace("{money}", money));
            return Json.ok(data);
        });
    }
}
