// Stand-in for the app's backend: the partner screens' requests (application, partner centre and its goods, promotion orders, income statement).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Data: data.json "partner" {apply: the application page, classify: goods categories, goods: PartnerGoods with
 * their category cid, orders: promotion orders {uid (who promoted it), platform taobao/jd/pdd, status
 * 已付款/已结算/已失效, ...}}. A partner's fans are the team members it invited (data.json "team" members), and its
 * team orders the orders its fans promoted.
 */
final class PartnerRoutes implements StandInServer.Area {

    /** The order states by the "type" the order lists send ("0" or none: all). */
    private static final String[] STATES = {"", "已付款", "已结算", "已失效"};

    private StandInServer server;
    private JSONObject partner;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        this.partner = server.section("partner");

        // Urls.GETPARTNERAPPLICATION: {data:{img, str (the terms), is_hhr, hhr_checks}}
        server.route("super", "appHhr", "index", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.putAll(partner.getJSONObject("apply"));
            data.put("is_hhr", user.getString("is_hhr"));
            data.put("hhr_checks", user.getString("hhr_checks"));
            return Json.ok(data);
        });
        server.route("super", "appHhr", "sqhhr", this::apply);
        server.route("super", "appHhr", "hhrIndex", this::center);
        // Urls.PARTNERCLASSIFY: {data:[{id, name}]}
        server.route("super", "appHhr", "getCate", r -> Json.ok(partner.getJSONArray("classify")));
        // Urls.PARTNERGOODS {cid, p}: {data:[PartnerGoods]} of that category, 20 a page
        server.route("super", "appHhr", "getGoods", r -> {
            List<Object> goods = new ArrayList<>();
            for (Object o : partner.getJSONArray("goods")) {
                if (!r.has("cid") || r.param("cid").equals(((JSONObject) o).getString("cid"))) {
                    goods.add(o);
                }
            }
            return Json.ok(Json.page(goods, r, 20));
        });
        // My promotion orders (Urls.METGORDER, JDMETGORDER, PDDMETGORDER) and the team's (TEAMTGORDER,
        // JDTEAMTGORDER, PDDTEAMTGORDER: TeamTgOrderFragment) {type: state, p}: {data:{order:[order]}}, 20 a page
        server.route("super", "appHhr", "myOrder", r -> orders(r, "taobao", false));
        server.route("super", "appJdShareOrder", "hhrMyOrder", r -> orders(r, "jd", false));
        server.route("super", "appPddShareOrder", "hhrMyOrder", r -> orders(r, "pdd", false));
        server.route("super", "appHhr", "myteamOrder", r -> orders(r, "taobao", true));
        server.route("super", "appJdShareOrder", "hhrTeamOrder", r -> orders(r, "jd", true));
        server.route("super", "appPddShareOrder", "hhrTeamOrder", r -> orders(r, "pdd", true));
        server.route("super", "appHhr", "dl_list", this::statement);
    }

    /**
     * Urls.SENDPARTNERAPPLICATION {name, phone}: without review (settings hhr_openCheck "0") the user becomes a
     * partner at once, else the application waits for review (hhr_checks "0") -> {msg, data:{is_hhr, hhr_checks}}
     */
    private Object apply(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        if (!r.has("name")) {
            return Json.fail("请输入姓名");
        }
        if (!r.param("phone").matches("1\\d{10}")) {
            return Json.fail("请输入正确的手机号码！");
        }
        user.put("hhr_name", r.param("name"));
        user.put("hhr_phone", r.param("phone"));
        String msg;
        if (server.section("start").getJSONObject("settings").getString("hhr_openCheck").equals("0")) {
            user.put("is_hhr", "1");
            user.put("hhr_checks", "1");
            msg = "申请成功，您已成为合伙人";
        } else {
            user.put("hhr_checks", "0");
            msg = "申请已提交，请等待审核";
        }
        JSONObject data = new JSONObject(true);
        data.put("is_hhr", user.getString("is_hhr"));
        data.put("hhr_checks", user.getString("hhr_checks"));
        return Json.ok(msg, data);
    }

    /** Urls.PARTNERCENTER: {data:{head_img, nickname, tid, income (own orders not 已失效), fans, orders}} */
    private Object center(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        String tid = user.getString("tid");
        List<JSONObject> own = ordersOf(tid);
        BigDecimal income = BigDecimal.ZERO;
        for (JSONObject o : own) {
            if (!o.getString("status").equals("已失效")) {
                income = income.add(o.getBigDecimal("commission"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("head_img", user.getString("head_img"));
        data.put("nickname", user.getString("nickname"));
        data.put("tid", tid);
        data.put("income", income.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.put("fans", String.valueOf(fansOf(tid).size()));
        data.put("orders", String.valueOf(own.size()));
        return Json.ok(data);
    }

    private Object orders(Request r, String platform, boolean team) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        List<String> uids = new ArrayList<>();
        if (team) {
            for (JSONObject fan : fansOf(user.getString("tid"))) {
                uids.add(fan.getString("tid"));
            }
        } else {
            uids.add(user.getString("tid"));
        }
        String state = STATES[Math.max(0, Math.min(STATES.length - 1, r.intParam("type", 0)))];
        List<Object> list = new ArrayList<>();
        for (Object o : partner.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (uids.contains(order.getString("uid")) && order.getString("platform").equals(platform)
                    && (state.isEmpty() || order.getString("status").equals(state))) {
                list.add(order);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("order", Json.page(list, r, 20));
        return Json.ok(data);
    }

    /** Urls.STATEMENTINCOME: the own orders' commission (not 已失效) -> {data:{sum, list:[{earingTime: month, earingMoney}]}}, newest month first */
    private Object statement(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        Map<String, BigDecimal> months = new TreeMap<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject o : ordersOf(user.getString("tid"))) {
            if (!o.getString("status").equals("已失效")) {
                String month = o.getString("createDate").substring(0, 7);
                months.put(month, months.getOrDefault(month, BigDecimal.ZERO).add(o.getBigDecimal("commission")));
                sum = sum.add(o.getBigDecimal("commission"));
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, BigDecimal> m : months.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("earingTime", m.getKey());
            row.put("earingMoney", m.getValue().setScale(2, RoundingMode.HALF_UP).toPlainString());
            list.add(0, row);
        }
        JSONObject data = new JSONObject(true);
        data.put("sum", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        data.put("list", list);
        return Json.ok(data);
    }

    private List<JSONObject> ordersOf(String uid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : partner.getJSONArray("orders")) {
            if (uid.equals(((JSONObject) o).getString("uid"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private List<JSONObject> fansOf(String tid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.section("team").getJSONArray("members")) {
            if (tid.equals(((JSONObject) o).getString("parent"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }
}
