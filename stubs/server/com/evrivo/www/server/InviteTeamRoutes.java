// Stand-in for the app's backend: invitations, fans and team, team orders and the distribution centre's requests.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Data: data.json "team" {rates (a user's share of a team order's commission by the buyer's level 1-3), laxin (reward
 * for each new friend by level), newUserReward, since (days since each account joined), invite (the invite pages'
 * pictures and texts), laxinPage (the new-friend rewards page; {1}..{3} stand for laxin), rules, members [{tid, parent
 * (who invited them), nickname, phone, days (joined that many days ago)}], orders [{id, tid (the buyer, a member),
 * platform taobao/jd/pdd, title, payment, commission (the order's rebate), status "1" valid or "3" invalid, days}]}.
 * The members are the app's one list of who invited whom (the fans, friends and team of every screen). A user's team
 * is the members below them: level 1 invited by the user, levels 2 and 3 by those. A valid order is settled ("2") on
 * the 25th of the month after it, else paid ("1").
 */
final class InviteTeamRoutes implements StandInServer.Area {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] LEVELS = {"", "一级", "二级", "三级"};
    private static final String[] STATUS = {"", "已付款", "已结算", "已失效"};

    private StandInServer server;
    private JSONObject team;
    private List<JSONObject> members;
    private List<JSONObject> orders;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        team = server.section("team");
        members = team.getJSONArray("members").toJavaList(JSONObject.class);
        orders = team.getJSONArray("orders").toJavaList(JSONObject.class);
        LocalDateTime start = LocalDateTime.now();
        for (JSONObject m : members) {
            m.put("reg_time", TIME.format(start.minusMinutes((long) (m.getDoubleValue("days") * 1440))));
        }
        for (JSONObject o : orders) {
            o.put("createDate", TIME.format(start.minusMinutes((long) (o.getDoubleValue("days") * 1440))));
        }
        members.sort(Comparator.comparing(m -> m.getString("reg_time")));
        orders.sort(Comparator.comparing((JSONObject o) -> o.getString("createDate")).reversed());

        // InviteActivity's ticker (Urls.INVITESTATUS): {data:{str: the newest invitation, "" when none}}
        server.route("super", "appInvite", "yqdt", r -> {
            JSONObject data = new JSONObject();
            JSONObject latest = members.isEmpty() ? null : members.get(members.size() - 1);
            data.put("str", latest == null ? "" : person(server, latest.getString("parent")).getString("nickname") + " "
                    + ago(latest.getString("reg_time")) + "邀请了好友 " + latest.getString("nickname"));
            return Json.ok(data);
        });
        server.route("super", "appInvite", "index", this::invitePage);
        server.route("super", "yqhy02", "index", this::invitePageUpgrade);
        server.route("super", "appLaXin", "detail", this::laxinDetail);
        server.route("super", "appHhr", "myFan", this::fans);
        server.route(null, "fxapi", "fxzx", this::centre);
        server.route(null, "fxapi", "qdcy", this::teamList);
        // InviteUpgradeActivity (Urls.HERO) {p, num}: {data: page of the user's invitations (see gains)}
        server.route("super", "appHhr", "yqFriend", r -> r.user() == null ? Json.fail("请先登录")
                : Json.ok(Json.page(gains(r.user().getString("tid")), r, 20)));
        server.route("super", "appSYD", "mem_list", this::levelMembers);
        server.route("super", "appSYD", "order_list", this::friendOrders);
        server.route("super", "appLaXin", "index", this::laxinPage);
        server.route("wap", "appInvite", "rule", r -> page("邀请规则", rules("invite")));
        // CommissionActivity's rules page (literal ?mod=wap&act=help&ctrl=fenxiao, opened in WebActivity)
        server.route("wap", "help", "fenxiao", r -> page("佣金规则", rules("distribution")));
    }

    /**
     * InviteActivity (Urls.INVITEFRENDS): {data:{invite_bj, newUserImg, oldUserImg, jlrule (rules page), share_url
     * (with the user's code), shareInfo, subHead, shareImg, yqrule, phbStr, phb: the ranking of inviters (InviteRank
     * {num, logo (top 3), nickname, head_img, commission_sum}), inviteGains: the user's invitations (InviteRank)}}.
     */
    private Object invitePage(Request r) {
        JSONObject user = r.user();
        JSONObject invite = team.getJSONObject("invite");
        JSONObject data = new JSONObject(true);
        for (String k : new String[]{"invite_bj", "newUserImg", "oldUserImg", "shareInfo", "shareImg"}) {
            data.put(k, invite.getString(k));
        }
        data.put("jlrule", ruleUrl());
        data.put("share_url", invite.getString("shareUrl") + (user == null ? "" : user.getString("tid")));
        data.put("subHead", fill(invite.getString("subHead")));
        data.put("yqrule", fill(invite.getString("yqrule")));
        data.put("phbStr", "按邀请好友带来的累计收益排名，更新于 " + LocalDateTime.now().getHour() + ":00");
        data.put("phb", ranking());
        data.put("inviteGains", user == null ? new JSONArray() : gains(user.getString("tid")));
        return Json.ok(data);
    }

    /**
     * InvitedUpgradeActivity (Urls.NEW_INVITED): {data:{bj_img, logo_bj_img, yqbj_img, top_img, btn_img, logo_img,
     * yqstr_img, str1 holding bili, bili (level-1 share), str2 holding money, money (new user's reward), jlrule,
     * share_img (the user's poster), inviteGains}}.
     */
    private Object invitePageUpgrade(Request r) {
        JSONObject user = r.user();
        JSONObject invite = team.getJSONObject("invite");
        JSONObject data = new JSONObject(true);
        for (String k : new String[]{"bj_img", "logo_bj_img", "yqbj_img", "top_img", "btn_img", "logo_img", "yqstr_img"}) {
            data.put(k, invite.getString(k));
        }
        data.put("bili", percent("1"));
        data.put("str1", fill(invite.getString("str1")));
        data.put("money", team.getString("newUserReward") + "元");
        data.put("str2", invite.getString("str2").replace("{money}", data.getString("money")));
        data.put("jlrule", ruleUrl());
        data.put("share_img", user == null ? invite.getString("shareImg")
                : invite.getString("posterImg").replace("{tid}", user.getString("tid")));
        data.put("inviteGains", user == null ? new JSONArray() : gains(user.getString("tid")));
        return Json.ok(data);
    }

    /**
     * InvitedNewFriendsDetailActivity (Urls.INVITED_NEW_FRIENDS_DETAILS), the new-friend rewards (laxin by level):
     * {data:{counts: [all, level 1, 2, 3] friends, by_data / sy_data: this / last month's rewards [all, level 1, 2,
     * 3], js_data: [settled, to settle], lj_data: [all rewards, friends]}}, each a list of {name, val}.
     */
    private Object laxinDetail(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        int[] count = new int[4];
        double[] thisMonth = new double[4];
        double[] lastMonth = new double[4];
        YearMonth now = YearMonth.now();
        for (Map.Entry<String, Integer> e : downline(user.getString("tid")).entrySet()) {
            int level = e.getValue();
            double reward = team.getJSONObject("laxin").getDoubleValue(String.valueOf(level));
            YearMonth month = YearMonth.from(LocalDateTime.parse(member(e.getKey()).getString("reg_time"), TIME));
            count[0]++;
            count[level]++;
            double[] of = month.equals(now) ? thisMonth : month.equals(now.minusMonths(1)) ? lastMonth : null;
            if (of != null) {
                of[0] += reward;
                of[level] += reward;
            }
        }
        JSONObject rewards = invites(user.getString("tid"));
        JSONObject data = new JSONObject(true);
        data.put("counts", pairs("累计邀请", count[0] + "人", "一级好友", count[1] + "人", "二级好友", count[2] + "人",
                "三级好友", count[3] + "人"));
        data.put("by_data", pairs("本月预估", money(thisMonth[0]), "一级奖励", money(thisMonth[1]),
                "二级奖励", money(thisMonth[2]), "三级奖励", money(thisMonth[3])));
        data.put("sy_data", pairs("上月预估", money(lastMonth[0]), "一级奖励", money(lastMonth[1]),
                "二级奖励", money(lastMonth[2]), "三级奖励", money(lastMonth[3])));
        data.put("js_data", pairs("已结算", rewards.getString("settled"), "待结算",
                money(rewards.getDoubleValue("invite_reward") - rewards.getDoubleValue("settled"))));
        data.put("lj_data", pairs("累计奖励", rewards.getString("invite_reward"), "邀请好友", count[0] + "人"));
        return Json.ok(data);
    }

    /**
     * The me tab's invite figures (WalletRoutes, Urls.INVITED_DEPOSIT), as the team lists and the rewards page count
     * them: invited (level-1 friends), activated (those with a valid order), invite_reward (the new-friend rewards of
     * the whole team) and settled (those of them settled).
     */
    JSONObject invites(String tid) {
        List<JSONObject> invited = children(tid);
        int activated = 0;
        for (JSONObject m : invited) {
            boolean active = false;
            for (JSONObject o : orders) {
                active |= o.getString("tid").equals(m.getString("tid")) && !status(o).equals("3");
            }
            activated += active ? 1 : 0;
        }
        double all = 0;
        double settled = 0;
        for (Map.Entry<String, Integer> e : downline(tid).entrySet()) {
            double reward = team.getJSONObject("laxin").getDoubleValue(String.valueOf(e.getValue()));
            all += reward;
            settled += settled(YearMonth.from(LocalDateTime.parse(member(e.getKey()).getString("reg_time"), TIME))) ? reward : 0;
        }
        JSONObject figures = new JSONObject();
        figures.put("invited", String.valueOf(invited.size()));
        figures.put("activated", String.valueOf(activated));
        figures.put("invite_reward", money(all));
        figures.put("settled", money(settled));
        return figures;
    }

    /**
     * MeFansActivity (Urls.MEFANS) {sort: 1/2 join time up/down, 3/4 commission up/down, p, num}: {data:{count,
     * sum (commission from all fans), fan: page of PartnerMeTeamList {id, nickname, head_img, phone (masked),
     * reg_time, level, tjnum (the fan's own fans), commission (the user's from this fan's orders), order_num}}}.
     */
    private Object fans(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        Map<String, Integer> down = downline(user.getString("tid"));
        List<JSONObject> rows = new ArrayList<>();
        double sum = 0;
        for (JSONObject fan : children(user.getString("tid"))) {
            double commission = 0;
            int count = 0;
            for (JSONObject o : orders) {
                if (o.getString("tid").equals(fan.getString("tid")) && !status(o).equals("3")) {
                    commission += share(down, o);
                    count++;
                }
            }
            JSONObject row = member(fan, down);
            row.put("commission", money(commission));
            row.put("order_num", String.valueOf(count));
            rows.add(row);
            sum += commission;
        }
        String sort = r.param("sort");
        Comparator<JSONObject> by = sort.equals("3") || sort.equals("4")
                ? Comparator.comparingDouble(o -> o.getDoubleValue("commission"))
                : Comparator.comparing(o -> o.getString("reg_time"));
        rows.sort(sort.equals("2") || sort.equals("4") ? by.reversed() : by);
        JSONObject data = new JSONObject(true);
        data.put("count", String.valueOf(rows.size()));
        data.put("sum", money(sum));
        data.put("fan", Json.page(rows, r, 20));
        return Json.ok(data);
    }

    /**
     * DistributionActivity (Urls.dis_center): {data:{tid, tjnum (fans), head_img, time (joined), lj_commission (all
     * the user's commission records of data.json "distribution")}}
     */
    private Object centre(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        String tid = user.getString("tid");
        double total = 0;
        for (Object o : server.section("distribution").getJSONArray("commissions")) {
            total += tid.equals(((JSONObject) o).getString("uid")) ? ((JSONObject) o).getDoubleValue("commission") : 0;
        }
        JSONObject data = new JSONObject(true);
        data.put("tid", tid);
        data.put("tjnum", String.valueOf(children(tid).size()));
        data.put("head_img", user.getString("head_img"));
        data.put("time", LocalDate.now().minusDays(team.getJSONObject("since").getIntValue(tid)).toString());
        data.put("lj_commission", money(total));
        return Json.ok(data);
    }

    /**
     * TeamActivity, TeamTwoActivity, TeamThreeActivity (Urls.dis_team) {p, id: a member of the user's team, absent
     * for the user's own}: {title, data:{list: 20 a page of Team {id, nickname, head_img, phone, level, tjnum (their
     * own invitees), commission (the user's from this member's orders), time (joined)}, newest first}}.
     */
    private Object teamList(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        String tid = user.getString("tid");
        Map<String, Integer> down = downline(tid);
        String id = r.param("id");
        if (!id.isEmpty() && (!down.containsKey(id) || down.get(id) >= 3)) {
            return Json.fail("只能查看自己团队的成员");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : children(id.isEmpty() ? tid : id)) {
            JSONObject row = member(m, down);
            double commission = 0;
            for (JSONObject o : orders) {
                if (o.getString("tid").equals(m.getString("tid")) && !status(o).equals("3")) {
                    commission += share(down, o);
                }
            }
            row.put("commission", money(commission));
            row.put("time", row.remove("reg_time"));
            rows.add(0, row);
        }
        JSONObject data = new JSONObject();
        data.put("list", Json.page(rows, r, 20));
        JSONObject answer = Json.ok(data);
        answer.put("title", (id.isEmpty() ? "团队成员" : member(id).getString("nickname") + "的团队")
                + "（" + rows.size() + "人）");
        return answer;
    }

    /**
     * InvitedVipFragment (Urls.INVITED_VIP) {type: "0".."2" the level less one, p}: {data:{title, str_one (how many),
     * str_two (how many have bought), list: page of 20 InvitedVip {num, nickname, head_img, reg_time (seconds),
     * login_time (their newest order, else their joining), orderSum, status}}}, newest first.
     */
    private Object levelMembers(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        int level = Math.max(1, Math.min(3, r.intParam("type", 0) + 1));
        Map<String, Integer> down = downline(user.getString("tid"));
        List<JSONObject> rows = new ArrayList<>();
        int active = 0;
        for (int i = members.size() - 1; i >= 0; i--) {
            JSONObject m = members.get(i);
            if (down.getOrDefault(m.getString("tid"), 0) == level) {
                double spent = 0;
                String seen = m.getString("reg_time");
                for (JSONObject o : orders) {
                    if (o.getString("tid").equals(m.getString("tid")) && !status(o).equals("3")) {
                        spent += o.getDoubleValue("payment");
                        seen = o.getString("createDate").compareTo(seen) > 0 ? o.getString("createDate") : seen;
                    }
                }
                JSONObject row = new JSONObject(true);
                row.put("num", String.valueOf(rows.size() + 1));
                row.putAll(person(server, m.getString("tid")));
                row.put("reg_time", String.valueOf(seconds(m.getString("reg_time"))));
                row.put("login_time", seen);
                row.put("orderSum", money(spent));
                row.put("status", spent > 0 ? "已激活" : "未激活");
                active += spent > 0 ? 1 : 0;
                rows.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("title", LEVELS[level] + "好友");
        data.put("str_one", LEVELS[level] + "好友 " + rows.size() + "人");
        data.put("str_two", "已激活 " + active + "人");
        data.put("list", Json.page(rows, r, 20));
        return Json.ok(data);
    }

    /**
     * MyOrderDetailFragment (Urls.MY_ORDER_DETAIL) {p}: {data: page of 20 of the team's orders, newest first, as
     * MyOrderDetail {orderId, goodsInfo, goods_img, createDate (seconds), status, payment, ck_commision (the user's
     * share)}}.
     */
    private Object friendOrders(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        Map<String, Integer> down = downline(user.getString("tid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            if (down.containsKey(o.getString("tid"))) {
                JSONObject row = new JSONObject(true);
                row.put("orderId", o.getString("id"));
                row.put("goodsInfo", o.getString("title"));
                row.put("goods_img", StandInServer.IMAGE_ROOT + "goods_" + o.getString("id") + ".png");
                row.put("createDate", String.valueOf(seconds(o.getString("createDate"))));
                row.put("status", STATUS[Integer.parseInt(status(o))]);
                row.put("payment", o.getString("payment"));
                row.put("ck_commision", money(status(o).equals("3") ? 0 : share(down, o)));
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
        JSONObject page = team.getJSONObject("laxinPage");
        JSONObject laxin = team.getJSONObject("laxin");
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
            double reward = 0;
            for (int level : down.values()) {
                reward += laxin.getDoubleValue(String.valueOf(level));
            }
            data.put("invite_str", "已邀请" + down.size() + "位好友，累计奖励" + money(reward) + "元");
            data.put("share_url", page.getString("share_url") + user.getString("tid"));
        }
        return Json.ok(data);
    }

    /** The ranking of inviters by their commission from their teams, top 10. */
    private JSONArray ranking() {
        Map<String, Integer> invited = new LinkedHashMap<>();
        for (JSONObject m : members) {
            invited.merge(m.getString("parent"), 1, Integer::sum);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : invited.entrySet()) {
            Map<String, Integer> down = downline(e.getKey());
            double total = 0;
            for (JSONObject o : orders) {
                if (!status(o).equals("3")) {
                    total += share(down, o);
                }
            }
            JSONObject row = new JSONObject(true);
            row.putAll(person(server, e.getKey()));
            row.put("commission_sum", money(total));
            row.put("count", e.getValue());
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JSONObject o) -> o.getDoubleValue("commission_sum"))
                .thenComparingInt(o -> o.getIntValue("count")).reversed());
        String[] medals = {"ffc107", "b0bec5", "ff8a65"};
        JSONArray top = new JSONArray();
        for (int i = 0; i < Math.min(10, rows.size()); i++) {
            JSONObject row = rows.get(i);
            row.remove("count");
            row.put("num", String.valueOf(i + 1));
            row.put("logo", i < 3 ? StandInServer.IMAGE_ROOT + "rank_" + (i + 1) + "_" + medals[i] + ".png" : "");
            top.add(row);
        }
        return top;
    }

    /** The user's invitations, newest first, as InviteRank {num, nickname, head_img, reg_time, orderSum, commission}. */
    private JSONArray gains(String tid) {
        Map<String, Integer> down = downline(tid);
        JSONArray rows = new JSONArray();
        for (JSONObject fan : children(tid)) {
            double payment = 0;
            double commission = 0;
            for (JSONObject o : orders) {
                if (o.getString("tid").equals(fan.getString("tid")) && !status(o).equals("3")) {
                    payment += o.getDoubleValue("payment");
                    commission += share(down, o);
                }
            }
            JSONObject row = new JSONObject(true);
            row.putAll(person(server, fan.getString("tid")));
            row.put("reg_time", fan.getString("reg_time"));
            row.put("orderSum", money(payment));
            row.put("commission", money(commission));
            row.put("commission_sum", money(commission));
            rows.add(0, row);
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.getJSONObject(i).put("num", String.valueOf(i + 1));
        }
        return rows;
    }

    /** The members below tid (levels 1-3) with their level, nearest first. */
    private Map<String, Integer> downline(String tid) {
        Map<String, Integer> down = new LinkedHashMap<>();
        List<String> level = new ArrayList<>();
        level.add(tid);
        for (int depth = 1; depth <= 3; depth++) {
            List<String> next = new ArrayList<>();
            for (String parent : level) {
                for (JSONObject m : children(parent)) {
                    down.put(m.getString("tid"), depth);
                    next.add(m.getString("tid"));
                }
            }
            level = next;
        }
        return down;
    }

    /** The members tid invited, oldest first. */
    private List<JSONObject> children(String tid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : members) {
            if (m.getString("parent").equals(tid)) {
                list.add(m);
            }
        }
        return list;
    }

    private JSONObject member(String tid) {
        for (JSONObject m : members) {
            if (m.getString("tid").equals(tid)) {
                return m;
            }
        }
        return null;
    }

    /** A team member as the lists show one. */
    private JSONObject member(JSONObject m, Map<String, Integer> down) {
        JSONObject row = new JSONObject(true);
        row.put("id", m.getString("tid"));
        row.putAll(person(server, m.getString("tid")));
        String phone = m.getString("phone");
        row.put("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        row.put("reg_time", m.getString("reg_time"));
        row.put("level", LEVELS[down.getOrDefault(m.getString("tid"), 0)]);
        row.put("tjnum", String.valueOf(children(m.getString("tid")).size()));
        return row;
    }

    /** "3" invalid, "2" settled (on the 25th of the month after), "1" paid. */
    private static String status(JSONObject order) {
        if (order.getString("status").equals("3")) {
            return "3";
        }
        return settled(YearMonth.from(LocalDateTime.parse(order.getString("createDate"), TIME))) ? "2" : "1";
    }

    private static boolean settled(YearMonth month) {
        YearMonth now = YearMonth.now();
        return month.isBefore(now.minusMonths(1)) || month.equals(now.minusMonths(1)) && LocalDate.now().getDayOfMonth() >= 25;
    }

    /** The commission the owner of the downline earns from an order of its team (0 outside it). */
    private double share(Map<String, Integer> down, JSONObject order) {
        Integer level = down.get(order.getString("tid"));
        return level == null ? 0 : order.getDoubleValue("commission") * team.getJSONObject("rates").getDoubleValue(level + "");
    }

    /** {nickname, head_img} of an account user or a team member. */
    static JSONObject person(StandInServer server, String tid) {
        JSONObject p = new JSONObject(true);
        JSONObject user = server.users().find("tid", tid);
        if (user != null) {
            p.put("nickname", user.getString("nickname"));
            p.put("head_img", user.getString("head_img"));
            return p;
        }
        for (Object m : server.section("team").getJSONArray("members")) {
            if (((JSONObject) m).getString("tid").equals(tid)) {
                p.put("nickname", ((JSONObject) m).getString("nickname"));
            }
        }
        p.put("head_img", StandInServer.IMAGE_ROOT + "head_" + tid + ".png");
        return p;
    }

    private static long seconds(String time) {
        return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前" */
    static String ago(String time) {
        long minutes = Duration.between(LocalDateTime.parse(time, TIME), LocalDateTime.now()).toMinutes();
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前"
                : minutes / 1440 + "天前";
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** A plain HTML page of a title and numbered paragraphs. */
    static StandInServer.Reply page(String title, List<String> items) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><ol>");
        for (String item : items) {
            b.append("<li>").append(item).append("</li>");
        }
        return new StandInServer.Reply(200, "text/html; charset=utf-8",
                b.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private List<String> rules(String name) {
        List<String> list = new ArrayList<>();
        for (Object line : team.getJSONObject("rules").getJSONArray(name)) {
            list.add(fill((String) line));
        }
        return list;
    }

    /** Puts the data's figures into a text: {bili}, {money}, {rates}, {laxin}, {r1}-{r3}. */
    private String fill(String text) {
        JSONObject laxin = team.getJSONObject("laxin");
        return text.replace("{bili}", percent("1")).replace("{money}", team.getString("newUserReward"))
                .replace("{rates}", percent("1") + "/" + percent("2") + "/" + percent("3"))
                .replace("{laxin}", laxin.getString("1") + "/" + laxin.getString("2") + "/" + laxin.getString("3"))
                .replace("{r1}", percent("1")).replace("{r2}", percent("2")).replace("{r3}", percent("3"));
    }

    private String percent(String level) {
        return Math.round(team.getJSONObject("rates").getDoubleValue(level) * 100) + "%";
    }

    private static String ruleUrl() {
        return "http://www.app.example/?mod=wap&act=appInvite&ctrl=rule";
    }

    /** [{name, val}, ...] from name, value, name, value... */
    private static JSONArray pairs(String... nameValue) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < nameValue.length; i += 2) {
            JSONObject o = new JSONObject(true);
            o.put("name", nameValue[i]);
            o.put("val", nameValue[i + 1]);
            list.add(o);
        }
        return list;
    }
}
