// Stand-in for the app's backend: the distribution screens' requests (income, my commission and its sources, withdrawals, orders, QR code, posters).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Data: data.json "distribution" {posters: poster designs {id, img}, commissions: {uid, tid (the team member whose
 * order earned it), days_ago (the day it was earned, counted back from today), status 已结算/未结算, commission, ...}, orders: {uid, ...TBOrder fields}, withdrawals:
 * {uid, money, time, status 待到账/已到账/提现失败}}. Each list is the user's own (uid = tid).
 */
final class DistributionRoutes implements StandInServer.Area {

    private JSONObject dist;

    @Override
    public void register(StandInServer server) {
        dist = server.section("distribution");
        for (Object o : dist.getJSONArray("commissions")) {
            JSONObject c = (JSONObject) o;
            c.put("time", LocalDate.now().minusDays(c.getIntValue("days_ago")).toString());
            c.putAll(InviteTeamRoutes.person(server, c.getString("tid")));
        }

        // Urls.HAIBAO: {data:[{id, img}]}, the poster designs
        server.route("super", "cjms_dlsj", "ssAnnual", r -> Json.ok(dist.getJSONArray("posters")));
        server.route("super", "appHhr", "ercode", this::poster);
        server.route(null, "fxapi", "sytj", this::income);
        server.route(null, "fxapi", "wdyj", this::money);
        // Urls.dis_commission {p}: {data:[Commission {nickname, commission, time}]}, newest first, 20 a page
        server.route(null, "fxapi", "yjly", r -> r.user() == null ? Json.fail("请先登录")
                : Json.ok(Json.page(own("commissions", r.user()), r, 20)));
        // Urls.dis_order {p}: {data:[TBOrder{orderId, goods_img, goodsInfo, payment, commission, status, createDate}]}
        server.route(null, "fxapi", "order", r -> r.user() == null ? Json.fail("请先登录")
                : Json.ok(Json.page(own("orders", r.user()), r, 20)));
        // ?act=fxapi&ctrl=txjl {p} (WithDrawFragment): {data:[{money, time, status}]}
        server.route(null, "fxapi", "txjl", r -> r.user() == null ? Json.fail("请先登录")
                : Json.ok(Json.page(own("withdrawals", r.user()), r, 20)));
        // Urls.dis_qr: {data:{img: the QR code of url, url: the invite link, tid}}
        server.route(null, "fxapi", "qrcode", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("img", StandInServer.IMAGE_ROOT + "qr_" + user.getString("tid") + "_212121.png");
            data.put("url", "http://www.app.example/?mod=wap&act=invite&tid=" + user.getString("tid"));
            data.put("tid", user.getString("tid"));
            return Json.ok(data);
        });
    }

    /**
     * Urls.HECHENGTGIMG {id: a poster design, or fnuo_id: a goods} -> {data:{img}}: that poster or the goods'
     * picture, made with the user's code (a picture of the design's colour).
     */
    private Object poster(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        String tid = user.getString("tid");
        JSONObject data = new JSONObject(true);
        if (r.has("fnuo_id")) {
            data.put("img", StandInServer.IMAGE_ROOT + "goods_" + r.param("fnuo_id") + "_" + tid + "_ff7043.png");
            return Json.ok(data);
        }
        for (Object o : dist.getJSONArray("posters")) {
            JSONObject design = (JSONObject) o;
            if (design.getString("id").equals(r.param("id"))) {
                String img = design.getString("img");
                String colour = img.substring(img.lastIndexOf('_') + 1, img.lastIndexOf('.'));
                data.put("img", StandInServer.IMAGE_ROOT + "poster_" + r.param("id") + "_" + tid + "_" + colour + ".png");
                return Json.ok(data);
            }
        }
        return Json.fail("海报不存在");
    }

    /** Urls.dis_income: {data:{money0: today, money1: yesterday, money2: this month, money3: in all}} */
    private Object income(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        LocalDate today = LocalDate.now();
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (Object o : own("commissions", user)) {
            JSONObject c = (JSONObject) o;
            LocalDate day = LocalDate.parse(c.getString("time"));
            BigDecimal money = c.getBigDecimal("commission");
            boolean[] in = {day.equals(today), day.equals(today.minusDays(1)),
                    day.getYear() == today.getYear() && day.getMonth() == today.getMonth(), true};
            for (int i = 0; i < sums.length; i++) {
                if (in[i]) {
                    sums[i] = sums[i].add(money);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        for (int i = 0; i < sums.length; i++) {
            data.put("money" + i, text(sums[i]));
        }
        return Json.ok(data);
    }

    /**
     * Urls.dis_money: {data:{ddz_commission: withdrawals on their way (待到账), success_commission: withdrawn
     * (已到账), ky_commission: what may be withdrawn (see available), wjs_commission: unsettled}}
     */
    private Object money(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        BigDecimal[] sums = sums(user);
        JSONObject data = new JSONObject(true);
        data.put("ddz_commission", text(sums[2]));
        data.put("success_commission", text(sums[3]));
        data.put("ky_commission", text(sums[4]));
        data.put("wjs_commission", text(sums[1]));
        return Json.ok(data);
    }

    /** What the user may withdraw (WithdrawalActivity type 2): settled commission less the withdrawals not failed. */
    BigDecimal available(JSONObject user) {
        return sums(user)[4];
    }

    /** Records a withdrawal of the user's commission, on its way (待到账), newest first. */
    void withdraw(JSONObject user, BigDecimal amount) {
        JSONObject w = new JSONObject(true);
        w.put("uid", user.getString("tid"));
        w.put("money", text(amount));
        w.put("time", InviteTeamRoutes.TIME.format(LocalDateTime.now()));
        w.put("status", "待到账");
        dist.getJSONArray("withdrawals").add(0, w);
    }

    /**
     * The user's settled and unsettled commission, withdrawals on their way (待到账) and done (已到账), and what is
     * free to withdraw: the settled commission less those withdrawals.
     */
    private BigDecimal[] sums(JSONObject user) {
        BigDecimal settled = BigDecimal.ZERO;
        BigDecimal unsettled = BigDecimal.ZERO;
        for (Object o : own("commissions", user)) {
            JSONObject c = (JSONObject) o;
            if (c.getString("status").equals("已结算")) {
                settled = settled.add(c.getBigDecimal("commission"));
            } else {
                unsettled = unsettled.add(c.getBigDecimal("commission"));
            }
        }
        BigDecimal waiting = BigDecimal.ZERO;
        BigDecimal done = BigDecimal.ZERO;
        for (Object o : own("withdrawals", user)) {
            JSONObject w = (JSONObject) o;
            if (w.getString("status").equals("待到账")) {
                waiting = waiting.add(w.getBigDecimal("money"));
            } else if (w.getString("status").equals("已到账")) {
                done = done.add(w.getBigDecimal("money"));
            }
        }
        return new BigDecimal[]{settled, unsettled, waiting, done, settled.subtract(waiting).subtract(done)};
    }

    /** The user's entries of one list, in the data file's order (newest first). */
    private List<Object> own(String list, JSONObject user) {
        List<Object> mine = new ArrayList<>();
        JSONArray all = dist.getJSONArray(list);
        for (Object o : all) {
            if (user.getString("tid").equals(((JSONObject) o).getString("uid"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    private static String text(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
