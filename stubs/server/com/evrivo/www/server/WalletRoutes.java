// Stand-in for the app's backend: the wallet and me pages (earnings, balances, withdrawals, icons, ads, activities,
// invite rewards), an order's detail, the scan records and the receipt upload.
package com.evrivo.www.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Data: data.json "wallet" {me (the me pages' icons, ad, activities, invite and partner rows), page (the wallet pages'
 * texts and pictures), withdraw {min, txStr}, newAccount, accounts {tid: wallet state}, scans, receipts}. A user's
 * balance is their "commission" (accounts.users); their wallet state holds the annual rate, what was spent and
 * withdrawn from the balance, what was withdrawn from the invite rewards (laxin_withdrawn), the fan and promotion
 * order counts, today's estimated earnings and those of the six days before (newest first). Total income = balance +
 * spent + withdrawn. The invite figures and rewards are the team's (InviteTeamRoutes), the distribution commission
 * the distribution centre's (DistributionRoutes). The user's orders are data.json "orders".orders (OrderRoutes); each
 * withdrawal joins "earnings".records (type 3), the list the earning records show.
 */
final class WalletRoutes implements StandInServer.Area {

    private static final String[] ORDER_STATES = {"订单未付款，付款后返利将计入钱袋", "订单已付款，确认收货后返利存入钱袋",
            "返利已存入钱袋", "返利存入失败，请联系客服", "订单已失效，无返利"};

    private StandInServer server;
    private Users users;
    private JSONObject wallet;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        this.users = server.users();
        this.wallet = server.section("wallet");
        JSONObject me = wallet.getJSONObject("me");
        JSONObject page = wallet.getJSONObject("page");

        // Urls.FAST_TRACK ?mod=super&act=appNewRYB&ctrl=mem_index {token} (MeFragment2; signed out too) ->
        // {data:{appico:[MeFastTrack], guanggao:[WalletActivity], sysz:[{name, val}: total income, balance],
        // order:[TBOrder] (the user's newest), hd:{db_content, jc_content, hd_list:[MeActivity]}}}.
        server.route("super", "appNewRYB", "mem_index", r -> {
            JSONObject user = r.user();
            JSONObject data = new JSONObject(true);
            data.put("appico", me.getJSONArray("appico"));
            data.put("guanggao", me.getJSONArray("guanggao"));
            JSONArray sysz = new JSONArray();
            sysz.add(nameVal("累计收益(元)", user == null ? "0.00" : money(total(user))));
            sysz.add(nameVal("可提现余额(元)", user == null ? "0.00" : user.getString("commission")));
            data.put("sysz", sysz);
            List<JSONObject> orders = user == null ? new ArrayList<>() : orders(user);
            data.put("order", orders.subList(0, Math.min(orders.size(), me.getIntValue("recentOrders"))));
            data.put("hd", me.getJSONObject("hd"));
            return Json.ok(data);
        });

        // Urls.INVITED_DEPOSIT ...&act=appSYD&ctrl=mem_jlck {token} (MeFragment2) -> {data:{title,
        // shuzu:[InvitedDeposit{name, val}]}}: the user's invited and activated friends and invite rewards.
        server.route("super", "appSYD", "mem_jlck", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject invite = me.getJSONObject("invite");
            JSONObject data = new JSONObject(true);
            data.put("title", invite.getString("title"));
            data.put("shuzu", counted(invite.getJSONArray("shuzu"),
                    server.area(InviteTeamRoutes.class).invites(user.getString("tid")), "val"));
            return Json.ok(data);
        });

        // Urls.USERICO ?mod=super&act=appNew&ctrl=userico {token} (MeFragment) -> {data:{hhr_title, hhr_tgimg,
        // hhr_img:[UserHhr{img, title, count, UIIdentifier}] (the user's fans and promotion orders), userico:[MyGrid]}}.
        server.route("super", "appNew", "userico", r -> {
            JSONObject user = r.user();
            JSONObject data = new JSONObject(true);
            data.put("hhr_title", me.getString("hhr_title"));
            data.put("hhr_tgimg", me.getString("hhr_tgimg"));
            data.put("hhr_img", counted(me.getJSONArray("hhr_img"), user == null ? null : account(user), "count"));
            data.put("userico", me.getJSONArray("userico"));
            return Json.ok(data);
        });

        // Urls.MeGuangGao ?mod=super&act=appQTB&ctrl=Userpic (MeFragment) -> {data:[MeGuangGao{UIIdentifier, name,
        // f_name, img, bj_img, url}]}.
        server.route("super", "appQTB", "Userpic", r -> Json.ok(me.getJSONArray("userpic")));

        // Urls.WALLET_INDEX ?mod=super&act=appNewRYB&ctrl=wallet {token} (SuperWalletUpgradeFragment2) -> {data:{ftitle,
        // symx:{earingToday, commission, user_annual, nhl_max, xiaofei:[{name, val}: spent, total income, orders paid
        // in]}, nhsy:{title, ljnhl_url}, znhsy:{title, img:[WalletActivity]}, hd:{title, content, db_str, img:[...]}}}.
        server.route("super", "appNewRYB", "wallet", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject account = account(user);
            JSONObject symx = new JSONObject(true);
            symx.put("earingToday", money(sum(account.getJSONArray("today"))));
            symx.put("commission", user.getString("commission"));
            symx.put("user_annual", account.getString("annual"));
            symx.put("nhl_max", page.getString("nhl_max"));
            JSONArray xiaofei = new JSONArray();
            xiaofei.add(nameVal("总消费(元)", account.getString("spent")));
            xiaofei.add(nameVal("总收益(元)", money(total(user))));
            int paidIn = 0;
            for (JSONObject o : orders(user)) {
                paidIn += "2".equals(o.getString("t")) ? 1 : 0;
            }
            xiaofei.add(nameVal("存入笔数", String.valueOf(paidIn)));
            symx.put("xiaofei", xiaofei);
            JSONObject nhsy = new JSONObject(true);
            nhsy.put("title", String.format(page.getString("nhsy_title"), percent(account.getString("annual")),
                    percent(page.getString("nhl_max"))));
            nhsy.put("ljnhl_url", page.getString("ljnhl_url"));
            JSONObject data = new JSONObject(true);
            data.put("ftitle", page.getString("ftitle"));
            data.put("symx", symx);
            data.put("nhsy", nhsy);
            data.put("znhsy", page.getJSONObject("znhsy"));
            data.put("hd", page.getJSONObject("hd"));
            return Json.ok(data);
        });

        // Urls.WALLETUPGRADE ?mod=super&act=appFamily&ctrl=wallet {token, p} (SuperWalletUpgradeFragment) ->
        // {data:{earingTotal:[SuperWallet{str, earingMoney}], ggt:[WalletGuangGao{title, str, img, url}] (20 a page),
        // earingUrl, is_up ("1" today's earnings are not below yesterday's), bj_img, earingToday, user_annual (%),
        // str, earingTime}}.
        server.route("super", "appFamily", "wallet", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject account = account(user);
            BigDecimal today = sum(account.getJSONArray("today"));
            JSONObject data = new JSONObject(true);
            data.put("earingTotal", earnings(user));
            data.put("ggt", Json.page(page.getJSONArray("ggt"), r, 20));
            data.put("earingUrl", page.getString("earingUrl"));
            data.put("is_up", today.compareTo(new BigDecimal(account.getJSONArray("week").getString(0))) >= 0 ? "1" : "0");
            data.put("bj_img", page.getString("bj_img"));
            data.put("earingToday", money(today));
            data.put("user_annual", percent(account.getString("annual")));
            data.put("str", page.getString("dialStr"));
            data.put("earingTime", "更新于" + new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date()));
            return Json.ok(data);
        });

        // Urls.MEEARNING ?mod=super&act=appMember&ctrl=myEaring {token} (MeEarningActivity) -> {data:{strTop,
        // earingsSum (total income), earingTotal:[SuperWallet{str, earingMoney}]}}.
        server.route("super", "appMember", "myEaring", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject data = new JSONObject(true);
            data.put("strTop", "累计收益(元)");
            data.put("earingsSum", money(total(user)));
            data.put("earingTotal", earnings(user));
            return Json.ok(data);
        });

        // Urls.TODAYEARNING ?mod=super&act=appEaring&ctrl=todayEaring {token} (TodayEarningActivity) ->
        // {data:{earingsSum, seveEaring:[LineChartModel{earingTime (MM-dd), earingMoney}] (the last 7 days, today
        // last), thEaring:[TodayEarningBottom{str, earingMoney}] (today's by kind)}}.
        server.route("super", "appEaring", "todayEaring", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject account = account(user);
            JSONArray today = account.getJSONArray("today");
            JSONArray week = account.getJSONArray("week");
            SimpleDateFormat day = new SimpleDateFormat("MM-dd", Locale.CHINA);
            JSONArray seven = new JSONArray();
            for (int i = week.size(); i >= 0; i--) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -i);
                JSONObject point = new JSONObject(true);
                point.put("earingTime", day.format(c.getTime()));
                point.put("earingMoney", i == 0 ? money(sum(today)) : week.getString(i - 1));
                seven.add(point);
            }
            JSONObject data = new JSONObject(true);
            data.put("earingsSum", money(sum(today)));
            data.put("seveEaring", seven);
            data.put("thEaring", today);
            return Json.ok(data);
        });

        // Urls.TXCODE ?mod=super&act=appQTB&ctrl=getCode {token, username: the account's phone} -> {success, msg}: an
        // SMS code for the withdrawal.
        server.route("super", "appQTB", "getCode", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            if (user.getString("phone").isEmpty()) {
                return Json.fail("请先绑定手机号");
            }
            if (!user.getString("phone").equals(r.param("username"))) {
                return Json.fail("手机号与账号绑定的不一致");
            }
            users.sendCode(user.getString("phone"));
            return Json.ok("验证码已发送", null);
        });

        // Urls.GETWITHDRAWAL ?mod=super&act=appMember&ctrl=withdraw {token, type?} and
        // Urls.INVITED_NEW_FRIENDS_WITHDRAW ?mod=super&act=appLaXin&ctrl=withdraw {token} (WithdrawalActivity) ->
        // {data:{money, moneyStr, txStr}}: the balance a withdrawal draws on (see balance) and the rule.
        server.route("super", "appMember", "withdraw", r -> withdrawable(r, false));
        server.route("super", "appLaXin", "withdraw", r -> withdrawable(r, true));

        // Urls.TXQTB ?mod=super&act=appQTB&ctrl=txDoing {token, money, type?} and
        // Urls.INVITED_NEW_FRIENDS_WITHDRAW_OPERATE ?mod=super&act=appLaXin&ctrl=txDoing {token, money}
        // (WithdrawalActivity) -> {success, msg}: withdraws to the bound Alipay account.
        server.route("super", "appQTB", "txDoing", r -> withdraw(r, false));
        server.route("super", "appLaXin", "txDoing", r -> withdraw(r, true));

        // Urls.GETORDERDETAILS ?mod=super&act=appOrder&ctrl=orderDetail {token, oid: the order's id or number}
        // (OrderDetailsActivity) -> {data: TBOrder + str (its state), jdArr:[OrderDetailsTopTime{strJd, time}] (its
        // steps), fnuo_id, fnuo_url (Taobao/Pinduoduo page), jd_url (JD page), sendMoney, sendTime (paid in)}.
        server.route("super", "appOrder", "orderDetail", this::orderDetail);

        // Urls.GETSCANCODERECORD ?mod=super&act=appPrice&ctrl=getRecord {token, p, num?} (ScanCodeRecordActiviy) ->
        // {data:[ScanCodeRecord{code_num, goods_title, goods_img, goods_price, goods_count, time, dateTime}]}: the
        // user's scans, newest first, 20 a page.
        server.route("super", "appPrice", "getRecord", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONArray scans = wallet.getJSONArray("scans");
            List<Object> mine = new ArrayList<>();
            for (int i = 0; i < scans.size(); i++) {
                if (scans.getJSONObject(i).getString("uid").equals(user.getString("tid"))) {
                    mine.add(Json.without(scans.getJSONObject(i), "uid"));
                }
            }
            return Json.ok(Json.page(mine, r, 20));
        });

        // Urls.SendXp ?mod=super&act=appXP&ctrl=upload {token, img: the receipt photo, base64} (SmallTicketPhotoActivity)
        // -> {success, msg, data:{id, img, status, time}}: keeps the picture and the receipt, waiting for review.
        server.route("super", "appXP", "upload", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            if (!r.has("img")) {
                return Json.fail("请先拍摄小票");
            }
            JSONArray receipts = wallet.getJSONArray("receipts");
            JSONObject receipt = new JSONObject(true);
            receipt.put("id", String.valueOf(receipts.size() + 1));
            receipt.put("uid", user.getString("tid"));
            receipt.put("img", server.saveImage(r.param("img"), "receipt_" + receipt.getString("id")));
            receipt.put("status", "审核中");
            receipt.put("time", now());
            receipts.add(0, receipt);
            return Json.ok("小票上传成功，请等待审核", Json.without(receipt, "uid"));
        });
    }

    private Object withdrawable(Request r, boolean invite) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        String balance = money(balance(r, user, invite));
        JSONObject withdraw = wallet.getJSONObject("withdraw");
        JSONObject data = new JSONObject(true);
        data.put("money", balance);
        data.put("moneyStr", "可提现金额 ¥" + balance);
        data.put("txStr", String.format(withdraw.getString("txStr"), withdraw.getString("min")));
        return Json.ok(data);
    }

    /** Refused signed out, with no Alipay, below the minimum, past the balance or with no SMS code sent. */
    private Object withdraw(Request r, boolean invite) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        if (user.getString("alipay").isEmpty()) {
            return Json.fail("请先绑定支付宝");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("money")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            return Json.fail("请输入正确的提现金额");
        }
        String min = wallet.getJSONObject("withdraw").getString("min");
        if (amount.compareTo(new BigDecimal(min)) < 0) {
            return Json.fail("单笔最低提现" + min + "元");
        }
        BigDecimal balance = balance(r, user, invite);
        if (amount.compareTo(balance) > 0) {
            return Json.fail("提现金额超过可提现金额" + money(balance) + "元");
        }
        String phone = user.getString("phone");
        if (users.code(phone) == null) {
            return Json.fail("请先获取短信验证码");
        }
        users.useCode(phone);
        JSONObject account = account(user);
        boolean commission = r.param("type").equals("2");
        if (invite) {
            account.put("laxin_withdrawn", money(new BigDecimal(account.getString("laxin_withdrawn")).add(amount)));
        } else if (commission) {
            server.area(DistributionRoutes.class).withdraw(user, amount);
        } else {
            user.put("commission", money(balance.subtract(amount)));
            account.put("withdrawn", money(new BigDecimal(account.getString("withdrawn")).add(amount)));
        }
        JSONObject record = new JSONObject(true);
        record.put("uid", user.getString("tid"));
        record.put("type", "3");
        record.put("str", (invite ? "邀请奖励" : commission ? "佣金" : "") + "提现到支付宝 "
                + user.getString("alipay"));
        record.put("money", "-" + money(amount));
        record.put("time", now());
        server.section("earnings").getJSONArray("records").add(0, record);
        JSONObject data = new JSONObject(true);
        data.put("money", money(balance.subtract(amount)));
        return Json.ok("提现申请已提交，1-3个工作日到账", data);
    }

    private Object orderDetail(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        JSONObject order = null;
        for (JSONObject o : orders(user)) {
            if (r.param("oid").equals(o.getString("id")) || r.param("oid").equals(o.getString("orderId"))) {
                order = o;
            }
        }
        if (order == null) {
            return Json.fail("订单不存在");
        }
        int t = order.getIntValue("t");
        String goods = order.getString("goodsId");
        String platform = order.getString("platform");
        String sendTime = "";
        if (t == 2) {
            JSONArray records = server.section("earnings").getJSONArray("records");
            for (int i = 0; i < records.size(); i++) {
                JSONObject rec = records.getJSONObject(i);
                if (rec.getString("uid").equals(user.getString("tid")) && rec.getString("str").contains(order.getString("orderId"))) {
                    sendTime = rec.getString("time");
                }
            }
        }
        JSONArray steps = new JSONArray();
        steps.add(step("订单创建", order.getString("createDate")));
        if (t >= 1 && t <= 3) {
            steps.add(step("订单付款", order.getString("createDate")));
        }
        if (t >= 2) {
            steps.add(step(t == 2 ? "返利存入" : t == 3 ? "存入失败" : "订单失效", sendTime));
        }
        JSONObject data = new JSONObject(true);
        data.putAll(order);
        data.put("str", ORDER_STATES[Math.max(0, Math.min(4, t))]);
        data.put("jdArr", steps);
        data.put("fnuo_id", goods);
        data.put("fnuo_url", platform.equals("taobao") ? "https://item.taobao.com/item.htm?id=" + goods
                : platform.equals("pinduoduo") ? "http://mobile.yangkeduo.com/goods.html?goods_id=" + goods : "");
        data.put("jd_url", platform.equals("jingdong") ? "https://item.m.jd.com/product/" + goods + ".html" : "");
        data.put("sendMoney", t == 2 ? order.getString("fcommission") : "0.00");
        data.put("sendTime", sendTime);
        return Json.ok(data);
    }

    /** The user's wallet state, made from newAccount on first use. */
    private JSONObject account(JSONObject user) {
        JSONObject accounts = wallet.getJSONObject("accounts");
        JSONObject account = accounts.getJSONObject(user.getString("tid"));
        if (account == null) {
            account = JSON.parseObject(wallet.getJSONObject("newAccount").toJSONString());
            accounts.put(user.getString("tid"), account);
        }
        return account;
    }

    /** The user's orders, newest first. */
    private List<JSONObject> orders(JSONObject user) {
        JSONArray all = server.section("orders").getJSONArray("orders");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            if (all.getJSONObject(i).getString("uid").equals(user.getString("tid"))) {
                mine.add(all.getJSONObject(i));
            }
        }
        return mine;
    }

    private BigDecimal total(JSONObject user) {
        JSONObject account = account(user);
        return new BigDecimal(user.getString("commission")).add(new BigDecimal(account.getString("spent")))
                .add(new BigDecimal(account.getString("withdrawn")));
    }

    /** The earnings summary rows (SuperWallet) of MeEarningActivity and the old wallet page. */
    private JSONArray earnings(JSONObject user) {
        JSONObject account = account(user);
        BigDecimal today = sum(account.getJSONArray("today"));
        BigDecimal week = today;
        for (int i = 0; i < account.getJSONArray("week").size(); i++) {
            week = week.add(new BigDecimal(account.getJSONArray("week").getString(i)));
        }
        String[][] rows = {{"今日预估收益", money(today)}, {"近7日预估收益", money(week)},
                {"累计收益", money(total(user))}, {"可提现余额", user.getString("commission")},
                {"累计提现", account.getString("withdrawn")}, {"累计消费", account.getString("spent")}};
        JSONArray list = new JSONArray();
        for (String[] row : rows) {
            JSONObject o = new JSONObject(true);
            o.put("str", row[0]);
            o.put("earingMoney", row[1]);
            list.add(o);
        }
        return list;
    }

    /**
     * The balance a withdrawal draws on: the settled invite rewards less those withdrawn (appLaXin), the distribution
     * commission free to withdraw (type 2), else the user's balance.
     */
    private BigDecimal balance(Request r, JSONObject user, boolean invite) {
        if (invite) {
            return new BigDecimal(server.area(InviteTeamRoutes.class).invites(user.getString("tid")).getString("settled"))
                    .subtract(new BigDecimal(account(user).getString("laxin_withdrawn")));
        }
        return r.param("type").equals("2") ? server.area(DistributionRoutes.class).available(user)
                : new BigDecimal(user.getString("commission"));
    }

    /** The rows with the field `into` set from the figure (account or team) each row names in "of" ("" when none or no user). */
    private static JSONArray counted(JSONArray rows, JSONObject account, String into) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = Json.without(rows.getJSONObject(i), "of");
            String of = rows.getJSONObject(i).getString("of");
            row.put(into, account == null || of.isEmpty() ? "" : account.getString(of));
            out.add(row);
        }
        return out;
    }

    private static BigDecimal sum(JSONArray items) {
        BigDecimal sum = BigDecimal.ZERO;
        for (int i = 0; i < items.size(); i++) {
            sum = sum.add(new BigDecimal(items.getJSONObject(i).getString("earingMoney")));
        }
        return sum;
    }

    private static JSONObject nameVal(String name, String val) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("val", val);
        return o;
    }

    private static JSONObject step(String strJd, String time) {
        JSONObject o = new JSONObject(true);
        o.put("strJd", strJd);
        o.put("time", time);
        return o;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "0.035" -> "3.50" */
    private static String percent(String rate) {
        return money(new BigDecimal(rate).movePointRight(2));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
