// Stand-in for the app's backend: the invited friends, their orders and the new-friend rewards page.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data: data.json "invite" {page (the new-friend rewards page's picture and texts; {1}..{3} stand for laxin),
 * laxin (reward for each new friend by level 1-3), rates (the user's share of a friend's order commission by level),
 * members [{tid, parent (who invited them), nickname, head_img, days (joined that many days ago), login_days}],
 * orders [{orderId, tid (the buyer, a member), goodsInfo, goods_img, payment, commission, status "1" paid, "2"
 * settled, "3" invalid, days}]}. A user's friends: level 1 invited by the user, levels 2 and 3 by those.
 */
final class InviteRoutes implements StandInServer.Area {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] LEVELS = {"", "一级好友", "二级好友", "三级好友"};
    private static final String[] STATUS = {"", "已付款", "已结算", "已失效"};

    private JSONObject invite;
    private final List<JSONObject> members = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final LocalDateTime start = LocalDateTime.now();

    @Override
    public void register(StandInServer server) {
        invite = server.section("invite");
        members.addAll(invite.getJSONArray("members").toJavaList(JSONObject.class));
        orders.addAll(invite.getJSONArray("orders").toJavaList(JSONObject.class));
        members.sort(Comparator.comparingDouble(m -> m.getDoubleValue("days")));
        orders.sort(Comparator.comparingDouble(o -> o.getDoubleValue("days")));

        server.route("super", "appHhr", "yqFriend", this::friends);
        server.route("super", "appSYD", "mem_list", this::members);
        server.route("super", "appSYD", "order_list", this::orders);
        server.route("super", "appLaXin", "index", this::laxinPage);
    }

    /**
     * InviteUpgradeActivity (Urls.HERO) {p, num}: {data: page of the user's level-1 friends, newest first, as
     * InviteRank {nickname, head_img, reg_time, orderSum (their valid orders), commission (the user's share)}}.
     */
    private Object friends(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : downline(user.getString("tid")).entrySet()) {
            if (e.getValue() == 1) {
                JSONObject m = member(e.getKey());
                JSONObject row = new JSONObject(true);
                row.put("nickname", m.getString("nickname"));
                row.put("head_img", m.getString("head_img"));
                row.put("reg_time", TIME.format(ago(m.getDoubleValue("days"))));
                row.put("orderSum", money(spent(m.getString("tid"))));
                BigDecimal share = BigDecimal.ZERO;
                for (JSONObject o : orders) {
                    if (o.getString("tid").equals(m.getString("tid"))) {
                        share = share.add(share(o, 1));
                    }
                }
                row.put("commission", money(share));
                rows.add(row);
            }
        }
        return Json.ok(Json.page(rows, r, 20));
    }

    /**
     * InvitedVipFragment (Urls.INVITED_VIP) {type: "0".."2" the level less one, p}: {data:{title, str_one (how many),
     * str_two (how many have bought), list: page of 20 InvitedVip {num, nickname, head_img, reg_time (seconds),
     * login_time, orderSum, status}}}, newest first.
     */
    private Object members(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        int level = r.intParam("type", 0) + 1;
        level = level < 1 || level > 3 ? 1 : level;
        List<JSONObject> rows = new ArrayList<>();
        int active = 0;
        for (Map.Entry<String, Integer> e : downline(user.getString("tid")).entrySet()) {
            if (e.getValue() == level) {
                JSONObject m = member(e.getKey());
                BigDecimal spent = spent(m.getString("tid"));
                JSONObject row = new JSONObject(true);
                row.put("num", String.valueOf(rows.size() + 1));
                row.put("nickname", m.getString("nickname"));
                row.put("head_img", m.getString("head_img"));
                row.put("reg_time", String.valueOf(ago(m.getDoubleValue("days")).atZone(ZoneId.systemDefault())
                        .toEpochSecond()));
                row.put("login_time", TIME.format(ago(m.getDoubleValue("login_days"))));
                row.put("orderSum", money(spent));
                row.put("status", spent.signum() > 0 ? "已激活" : "未激活");
                active += spent.signum() > 0 ? 1 : 0;
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("title", LEVELS[level]);
        data.put("str_one", LEVELS[level] + " " + rows.size() + "人");
        data.put("str_two", "已激活 " + active + "人");
        data.put("list", Json.page(rows, r, 20));
        return Json.ok(data);
    }

    /**
     * MyOrderDetailFragment (Urls.MY_ORDER_DETAIL) {p}: {data: page of 20 of the friends' orders, newest first, as
     * MyOrderDetail {orderId, goodsInfo, goods_img, createDate (seconds), status, payment, ck_commision (the user's
     * share; none for an invalid order)}}.
     */
    private Object orders(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        Map<String, Integer> down = downline(user.getString("tid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            Integer level = down.get(o.getString("tid"));
            if (level != null) {
                JSONObject row = new JSONObject(true);
                row.put("orderId", o.getString("orderId"));
                row.put("goodsInfo", o.getString("goodsInfo"));
                row.put("goods_img", o.getString("goods_img"));
                row.put("createDate", String.valueOf(ago(o.getDoubleValue("days")).atZone(ZoneId.systemDefault())
                        .toEpochSecond()));
                row.put("status", STATUS[o.getIntValue("status")]);
                row.put("payment", o.getString("payment"));
                row.put("ck_commision", money(share(o, level)));
                rows.add(row);
            }
        }
        return Json.ok(Json.page(rows, r, 20));
    }

    /**
     * InviteNewFriendsActivity (Urls.INVITED_NEW_FRIENDS): {data:{title, img, str (the rewards), invite_str (the
     * user's friends and rewards so far), share_title, share_text, share_url (with the user's tid), share_img}}.
     */
    private Object laxinPage(Request r) {
        JSONObject user = r.user();
        JSONObject page = invite.getJSONObject("page");
        JSONObject laxin = invite.getJSONObject("laxin");
        JSONObject data = new JSONObject(true);
        data.putAll(page);
        String str = page.getString("str");
        for (int level = 1; level <= 3; level++) {
            str = str.replace("{" + level + "}", laxin.getString(String.valueOf(level)));
        }
        data.put("str", str);
        if (user == null) {
            data.put("invite_str", "登录后查看你的邀请奖励");
        } else {
            Map<String, Integer> down = downline(user.getString("tid"));
            BigDecimal reward = BigDecimal.ZERO;
            for (int level : down.values()) {
                reward = reward.add(laxin.getBigDecimal(String.valueOf(level)));
            }
            data.put("invite_str", "已邀请" + down.size() + "位好友，累计奖励" + money(reward) + "元");
            data.put("share_url", page.getString("share_url") + user.getString("tid"));
        }
        return Json.ok(data);
    }

    /** The members below the user (tid -> level 1-3), newest first. */
    private Map<String, Integer> downline(String tid) {
        Map<String, Integer> levels = new LinkedHashMap<>();
        levels.put(tid, 0);
        for (int level = 1; level <= 3; level++) {
            for (JSONObject m : members) {
                Integer parent = levels.get(m.getString("parent"));
                if (parent != null && parent == level - 1 && !levels.containsKey(m.getString("tid"))) {
                    levels.put(m.getString("tid"), level);
                }
            }
        }
        levels.remove(tid);
        Map<String, Integer> newest = new LinkedHashMap<>();
        for (JSONObject m : members) {
            if (levels.containsKey(m.getString("tid"))) {
                newest.put(m.getString("tid"), levels.get(m.getString("tid")));
            }
        }
        return newest;
    }

    private JSONObject member(String tid) {
        for (JSONObject m : members) {
            if (m.getString("tid").equals(tid)) {
                return m;
            }
        }
        return null;
    }

    /** What a member paid for their valid orders. */
    private BigDecimal spent(String tid) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            if (o.getString("tid").equals(tid) && !o.getString("status").equals("3")) {
                sum = sum.add(o.getBigDecimal("payment"));
            }
        }
        return sum;
    }

    /** The user's share of an order of a friend of that level. */
    private BigDecimal share(JSONObject order, int level) {
        if (order.getString("status").equals("3")) {
            return BigDecimal.ZERO;
        }
        return order.getBigDecimal("commission").multiply(invite.getJSONObject("rates").getBigDecimal(
                String.valueOf(level)));
    }

    private LocalDateTime ago(double days) {
        return start.minusMinutes((long) (days * 1440));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
