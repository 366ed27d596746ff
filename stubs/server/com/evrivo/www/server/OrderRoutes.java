// Stand-in for the app's backend: the users' shop orders (lists by platform and status, the marquee, finding an
// order by its number, the Taobao order sync).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data: data.json "orders" {marqueeUrl, orders:[TBOrder fields + uid ("" = no user yet) + platform (taobao,
 * jingdong, pinduoduo)]}, newest first. An order's t is its rebate state (as OrderDetailsActivity reads it):
 * 0 未付款, 1 待存入, 2 已存入, 3 存入失败, 4 无效订单; status is its name.
 */
final class OrderRoutes implements StandInServer.Area {

    /** The t values of each `statu` the order list tabs send: 1 on the way, 2 paid in, 3 failed; else all. */
    private static final List<List<String>> STATU = Arrays.asList(Arrays.asList("0", "1", "2", "3", "4"),
            Arrays.asList("0", "1"), Arrays.asList("2"), Arrays.asList("3", "4"));

    @Override
    public void register(StandInServer server) {
        JSONObject section = server.section("orders");
        JSONArray orders = section.getJSONArray("orders");

        // The order lists of TBOrderAllFragment, one request a platform: ?mod=super&act=appOrder&ctrl=getOrder,
        // act=appOrder03&ctrl=getJdFloOrder, act=appOrder02&ctrl=getpddOrder. {token, statu, o_type, p} ->
        // {data:[TBOrder]}: the user's orders of that platform in that state, 20 a page.
        list(server, orders, "appOrder", "getOrder", "taobao");
        list(server, orders, "appOrder03", "getJdFloOrder", "jingdong");
        list(server, orders, "appOrder02", "getpddOrder", "pinduoduo");

        // Urls.ORDER_MARQUEE ?mod=super&act=appNewRYB02&ctrl=pmd -> {data:[Marquee{title, url}]}: the newest
        // rebates paid in, one line each.
        server.route("super", "appNewRYB02", "pmd", r -> {
            JSONArray lines = new JSONArray();
            for (int i = 0; i < orders.size() && lines.size() < 5; i++) {
                JSONObject o = orders.getJSONObject(i);
                JSONObject user = server.users().find("tid", o.getString("uid"));
                if (user != null && "2".equals(o.getString("t"))) {
                    JSONObject line = new JSONObject(true);
                    line.put("title", "用户" + user.getString("nickname").charAt(0) + "**的订单返利"
                            + o.getString("fcommission") + "元已存入");
                    line.put("url", section.getString("marqueeUrl"));
                    lines.add(line);
                }
            }
            return Json.ok(lines);
        });

        // Urls.FINDORDER ?act=api&ctrl=reorder {token, oid: order number} -> the order joins the user's orders
        // when no user has it yet: {msg, data: TBOrder}; refused when unknown or already someone's.
        server.route(null, "api", "reorder", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            if (!r.has("oid")) {
                return Json.fail("请输入订单号");
            }
            synchronized (orders) {
                for (int i = 0; i < orders.size(); i++) {
                    JSONObject o = orders.getJSONObject(i);
                    if (o.getString("orderId").equals(r.param("oid"))) {
                        if (o.getString("uid").equals(user.getString("tid"))) {
                            return Json.fail("该订单已在您的订单中");
                        }
                        if (!o.getString("uid").isEmpty()) {
                            return Json.fail("该订单已被其他用户找回");
                        }
                        o.put("uid", user.getString("tid"));
                        return Json.ok("找回成功", o);
                    }
                }
            }
            return Json.fail("没有找到该订单，请核对订单号");
        });

        // PCORODER ?mod=appapi&act=jsorder&ctrl=html {token, code: the HTML of the user's Taobao bought-items
        // page}: each order of no user yet whose number the page shows joins the user's orders.
        server.route("appapi", "jsorder", "html", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            int count = 0;
            synchronized (orders) {
                for (int i = 0; i < orders.size(); i++) {
                    JSONObject o = orders.getJSONObject(i);
                    if (o.getString("uid").isEmpty() && "taobao".equals(o.getString("platform"))
                            && r.param("code").contains(o.getString("orderId"))) {
                        o.put("uid", user.getString("tid"));
                        count++;
                    }
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("count", String.valueOf(count));
            return Json.ok("同步" + count + "个订单", data);
        });
    }

    private static void list(StandInServer server, JSONArray orders, String act, String ctrl, String platform) {
        server.route("super", act, ctrl, r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            List<String> states = STATU.get(Math.max(0, Math.min(3, r.intParam("statu", 0))));
            List<Object> mine = new ArrayList<>();
            for (int i = 0; i < orders.size(); i++) {
                JSONObject o = orders.getJSONObject(i);
                if (o.getString("uid").equals(user.getString("tid")) && platform.equals(o.getString("platform"))
                        && states.contains(o.getString("t"))) {
                    mine.add(o);
                }
            }
            return Json.ok(Json.page(mine, r, 20));
        });
    }
}
