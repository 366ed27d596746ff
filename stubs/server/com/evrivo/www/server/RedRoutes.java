// Stand-in for the app's backend: the shake-for-a-red-packet pages (draw, open, share to receive, winners feed, rules).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Data: data.json "red" {amount {min, max}, daily (draws a user has a day), page (the pages' pictures and texts),
 * rules, records (packets opened before the start: {tid of a team member, amount, minutes ago})}. A signed-in user
 * draws up to `daily` packets a day (zb_lhb), each of a random amount in the range; opening one (lhb_doing, or the
 * old page's open_hb) puts it in the winners feed; the new page's packet reaches the balance (the user's commission)
 * when it is shared (appShareMsg), the old page's at once. Packets are kept per user, in memory.
 */
final class RedRoutes implements StandInServer.Area {

    private static final String SHARE_TYPE = "yhb";

    private StandInServer server;
    private JSONObject red;
    private final Random random = new Random();
    /** Each user's packets by tid: {lq_id, amount, time, opened, received}. */
    private final Map<String, List<JSONObject>> packets = new HashMap<>();
    /** The opened packets, oldest first: {id, nickname, head_img, amount, tid}. */
    private final List<JSONObject> feed = new ArrayList<>();
    private int drawn;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        red = server.section("red");
        List<Object> records = new ArrayList<>(red.getJSONArray("records"));
        records.sort((a, b) -> ((JSONObject) b).getIntValue("minutes") - ((JSONObject) a).getIntValue("minutes"));
        for (Object o : records) {
            JSONObject record = (JSONObject) o;
            addToFeed(InviteTeamRoutes.person(server, record.getString("tid")), record.getString("amount"),
                    record.getString("tid"));
        }
        // RedActivity (appXJYhb, Urls.RED_INDEX / RED_RECORD / READY_OPEN_RED) and RedOldActivity (appYhb,
        // Urls.YAOHONGBAO / REDRECORD / READYTOOPENRED) share the requests and the user's daily draws.
        for (String act : new String[]{"appXJYhb", "appYhb"}) {
            server.route("super", act, "index", this::index);
            server.route("super", act, "yhb_jl", this::winners);
            server.route("super", act, "zb_lhb", this::draw);
        }
        // RedActivity (Urls.OPEN_RED) {id: lq_id} -> {success, msg}: opened; received when shared.
        server.route("super", "appXJYhb", "lhb_doing", r -> open(r, r.param("id"), false));
        // RedOldActivity (Urls.OPENREDHB) {lq_id} -> {data:{id, url (the packet's page), nhl, str}}: opened and received.
        server.route("super", "appYhb", "open_hb", r -> open(r, r.param("lq_id"), true));
        server.route("super", "appShareMsg", "index", this::shared);
        server.route("wap", "appYhb", "rule", r -> InviteTeamRoutes.page("红包规则", rules()));
        server.route("wap", "appYhb", "detail", r -> {
            JSONObject packet = packet(r.param("id"));
            return InviteTeamRoutes.page("我的红包", packet == null ? Arrays.asList("红包不存在")
                    : Arrays.asList("红包 " + packet.getString("amount") + " 元", packet.getBooleanValue("received")
                    ? "已存入账户余额" : "未领取"));
        });
    }

    /**
     * {data:{is_rock: "1" when the user may draw, tsy: why not, rule_url, pic, yhb_small_ico, yhb_top_title, str,
     * yhb_count: draws left today, num: today's amount, jd: percent of today's draws used}}
     */
    private Object index(Request r) {
        JSONObject user = r.user();
        JSONObject page = red.getJSONObject("page");
        int daily = red.getIntValue("daily");
        int used = 0;
        double today = 0;
        for (JSONObject p : user == null ? new ArrayList<JSONObject>() : mine(user)) {
            if (LocalDateTime.parse(p.getString("time"), InviteTeamRoutes.TIME).toLocalDate().equals(LocalDate.now())) {
                used++;
                today += p.getBooleanValue("opened") ? p.getDoubleValue("amount") : 0;
            }
        }
        int left = Math.max(0, daily - used);
        JSONObject data = new JSONObject(true);
        data.put("is_rock", user != null && left > 0 ? "1" : "0");
        data.put("tsy", user == null ? "请先登录后再摇红包" : left == 0 ? "今天的 " + daily + " 次机会已用完，明天再来吧" : "");
        data.put("rule_url", "http://www.app.example/?mod=wap&act=appYhb&ctrl=rule");
        data.put("pic", page.getString("pic"));
        data.put("yhb_small_ico", page.getString("yhb_small_ico"));
        data.put("yhb_top_title", page.getString("yhb_top_title"));
        data.put("str", "今日剩余次数");
        data.put("yhb_count", String.valueOf(left));
        data.put("num", "今日已领 " + InviteTeamRoutes.money(today) + " 元");
        data.put("jd", String.valueOf(Math.min(used, daily) * 100 / daily));
        return Json.ok(data);
    }

    /**
     * The winners feed {id: continue after this record, absent for the newest}: {data:{is_show: "1" for a signed-in
     * user, head_img, str: the user's opened packets, yhbjl: up to 10 Red {id, head_img, str}, oldest first}}. After
     * the newest record the feed starts again from the oldest.
     */
    private Object winners(Request r) {
        JSONObject user = r.user();
        List<JSONObject> list = new ArrayList<>();
        int n = Math.min(10, feed.size());
        int from = feed.size() - n;
        if (r.has("id")) {
            from = 0;
            for (int i = 0; i < feed.size(); i++) {
                if (feed.get(i).getString("id").equals(r.param("id"))) {
                    from = i + 1;
                }
            }
        }
        for (int i = 0; i < n; i++) {
            JSONObject record = feed.get((from + i) % feed.size());
            JSONObject row = new JSONObject(true);
            row.put("id", record.getString("id"));
            row.put("head_img", record.getString("head_img"));
            row.put("str", record.getString("nickname") + " 领到了 " + record.getString("amount") + " 元红包");
            list.add(row);
        }
        int count = 0;
        double total = 0;
        for (JSONObject p : user == null ? new ArrayList<JSONObject>() : mine(user)) {
            if (p.getBooleanValue("opened")) {
                count++;
                total += p.getDoubleValue("amount");
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("is_show", user != null ? "1" : "0");
        data.put("head_img", user != null ? user.getString("head_img") : "");
        data.put("str", user == null ? "" : count > 0 ? "我已拆开 " + count + " 个红包，共 "
                + InviteTeamRoutes.money(total) + " 元" : "我还没有拆过红包，摇一摇试试");
        data.put("yhbjl", list);
        return Json.ok(data);
    }

    /**
     * Draws one of today's packets: {data:{lq_id, nhl: amount, str, name, logo, yhb_khb_img, str1, str2, str3,
     * xjyhb_share_img, tuijian_img, ShareContentType}}.
     */
    private Object draw(Request r) {
        JSONObject index = ((JSONObject) index(r)).getJSONObject("data");
        if (!index.getString("is_rock").equals("1")) {
            return Json.fail(index.getString("tsy"));
        }
        JSONObject user = r.user();
        JSONObject amount = red.getJSONObject("amount");
        double min = amount.getDoubleValue("min");
        double cents = Math.floor((min + random.nextDouble() * (amount.getDoubleValue("max") - min)) * 100);
        JSONObject packet = new JSONObject(true);
        packet.put("lq_id", "HB" + user.getString("tid") + "x" + (++drawn));
        packet.put("amount", InviteTeamRoutes.money(cents / 100));
        packet.put("time", InviteTeamRoutes.TIME.format(LocalDateTime.now()));
        packet.put("opened", false);
        packet.put("received", false);
        mine(user).add(packet);
        JSONObject data = new JSONObject(true);
        data.putAll(red.getJSONObject("page"));
        data.remove("pic");
        data.remove("yhb_small_ico");
        data.remove("yhb_top_title");
        data.put("lq_id", packet.getString("lq_id"));
        data.put("nhl", packet.getString("amount"));
        data.put("str", packet.getString("amount") + "元");
        data.put("ShareContentType", SHARE_TYPE);
        return Json.ok(data);
    }

    /** Opens the user's packet; `receive` puts it in the balance at once (the old page). */
    private Object open(Request r, String lqId, boolean receive) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        JSONObject packet = null;
        for (JSONObject p : mine(user)) {
            packet = p.getString("lq_id").equals(lqId) ? p : packet;
        }
        if (packet == null) {
            return Json.fail("红包不存在");
        }
        if (packet.getBooleanValue("opened")) {
            return Json.fail("这个红包已经拆过了");
        }
        packet.put("opened", true);
        addToFeed(InviteTeamRoutes.person(server, user.getString("tid")), packet.getString("amount"),
                user.getString("tid"));
        if (!receive) {
            return Json.ok("红包已拆开，分享后领取", null);
        }
        receive(user, packet);
        JSONObject data = new JSONObject(true);
        data.put("id", lqId);
        data.put("url", "http://www.app.example/?mod=wap&act=appYhb&ctrl=detail&id=" + lqId);
        data.put("nhl", packet.getString("amount"));
        data.put("str", "已存入账户余额");
        return Json.ok("领取成功", data);
    }

    /**
     * OpenRedActivity's share to Moments (Urls.SHARE_SUCCESS) {type: the packet's ShareContentType, lq_id, share_type}:
     * the opened packet goes to the balance -> {success, msg}.
     */
    private Object shared(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        if (!r.param("type").equals(SHARE_TYPE)) {
            return Json.fail("未知的分享内容");
        }
        JSONObject packet = null;
        for (JSONObject p : mine(user)) {
            packet = p.getString("lq_id").equals(r.param("lq_id")) ? p : packet;
        }
        if (packet == null || !packet.getBooleanValue("opened")) {
            return Json.fail("请先拆开红包");
        }
        if (packet.getBooleanValue("received")) {
            return Json.fail("这个红包已经领取过了");
        }
        receive(user, packet);
        return Json.ok("分享成功，" + packet.getString("amount") + " 元已存入余额", null);
    }

    private void receive(JSONObject user, JSONObject packet) {
        packet.put("received", true);
        user.put("commission", InviteTeamRoutes.money(user.getDoubleValue("commission") + packet.getDoubleValue("amount")));
    }

    private List<JSONObject> mine(JSONObject user) {
        return packets.computeIfAbsent(user.getString("tid"), k -> new ArrayList<>());
    }

    private JSONObject packet(String lqId) {
        for (List<JSONObject> list : packets.values()) {
            for (JSONObject p : list) {
                if (p.getString("lq_id").equals(lqId)) {
                    return p;
                }
            }
        }
        return null;
    }

    private void addToFeed(JSONObject person, String amount, String tid) {
        JSONObject record = new JSONObject(true);
        record.put("id", String.valueOf(feed.size() + 1));
        record.putAll(person);
        record.put("amount", amount);
        record.put("tid", tid);
        feed.add(record);
    }

    private List<String> rules() {
        JSONObject amount = red.getJSONObject("amount");
        List<String> list = new ArrayList<>();
        for (Object line : red.getJSONArray("rules")) {
            list.add(((String) line).replace("{daily}", red.getString("daily"))
                    .replace("{min}", amount.getString("min")).replace("{max}", amount.getString("max")));
        }
        return list;
    }
}
