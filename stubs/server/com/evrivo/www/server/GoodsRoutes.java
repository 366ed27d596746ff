// Stand-in for the app's backend: goods requests (activity lists, goods details and coupons, brand goods, price comparison, goods sharing).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Data: data.json "goods" {items (with the home goods HomeRoutes adds), activities, compare}. */
final class GoodsRoutes implements StandInServer.Area {

    private static final String SHARE_PAGE = "http://www.app.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=";

    private JSONObject goods;
    /** "tid/fnuo_id" of each coupon a user has taken. */
    private final Set<String> couponsTaken = new HashSet<>();

    @Override
    public void register(StandInServer server) {
        goods = server.section("goods");

        // Urls.GETACINDEX 活动专区 {banner_type (ActivityJump) or gnType (Jump2Activity), p, num} ->
        // {data:{name, banner, goods:[GoodsAc]}}: the activity's goods, page by page.
        server.route("super", "appActivity", "actIndex", r -> {
            String key = r.has("banner_type") ? r.param("banner_type") : r.param("gnType");
            JSONObject act = goods.getJSONObject("activities").getJSONObject(key);
            if (act == null) {
                return Json.fail("活动已结束");
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : items()) {
                if (item.getJSONArray("acts").contains(key)) {
                    list.add(goodsAc(item));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("name", act.getString("name"));
            data.put("banner", act.getString("banner"));
            data.put("goods", Json.page(list, r, 20));
            return Json.ok(data);
        });

        // Goods details {fnuo_id} -> {data: GoodsAc + yhq_url, content}; Taobao (also RequestUtils.showDetail, which
        // reads fcommission and fnuo_url), JD, Pinduoduo.
        server.route("super", "newgoods_detail", "index", r -> detail(r, "taobao"));
        server.route("super", "appJdGoodsDetail", "jdIndex", r -> detail(r, "jd"));
        server.route("super", "appPddGoodsDetail", "pddIndex", r -> detail(r, "pdd"));

        // Urls.LINGQUANSTATUS {fnuo_id, token} -> {data:{status: "1" when this user has taken the goods' coupon}}
        server.route("super", "newgoods_detail", "lqss", r -> {
            JSONObject user = r.user();
            JSONObject data = new JSONObject();
            data.put("status", user != null && couponsTaken.contains(user.getString("tid") + "/" + r.param("fnuo_id"))
                    ? "1" : "0");
            return Json.ok(data);
        });

        // Urls.ADDLINGQUANSTATUS {fnuo_id, token}: the user takes the coupon -> {data:{status:"1", yhq_url}}
        server.route("super", "newgoods_detail", "click_yhq", r -> {
            JSONObject user = r.user();
            if (user == null) {
                return Json.fail("请先登录");
            }
            JSONObject item = find(r.param("fnuo_id"), null);
            if (item == null || money(item.getString("yhq_price")).signum() == 0) {
                return Json.fail("该商品暂无优惠券");
            }
            couponsTaken.add(user.getString("tid") + "/" + item.getString("fnuo_id"));
            JSONObject data = new JSONObject();
            data.put("status", "1");
            data.put("yhq_url", item.getString("yhq_url"));
            return Json.ok("领券成功", data);
        });

        // Urls.BrandGoods 品牌专区商品 {id: the brand's dp_id, p, num} -> {data:[GoodsAc]}
        server.route("super", "appNew", "brandGoods", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : items()) {
                if (item.getString("dp_id").equals(r.param("id"))) {
                    list.add(goodsAc(item));
                }
            }
            return Json.ok(Json.page(list, r, 10));
        });

        // Urls.GETCOMPARPRICERESULT 比价 {code: barcode} -> {data:{code_num, goods_title, goods_img,
        // list:[{name, price, url}] cheapest first}}; a signed-in user's comparison joins their scan records
        // (data.json "wallet".scans, newest first).
        server.route("super", "appPrice", "getResult", r -> {
            for (Object o : goods.getJSONArray("compare")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("code").equals(r.param("code"))) {
                    List<JSONObject> prices = c.getJSONArray("prices").toJavaList(JSONObject.class);
                    prices.sort(Comparator.comparing(p -> money(p.getString("price"))));
                    JSONObject data = new JSONObject(true);
                    data.put("code_num", c.getString("code"));
                    data.put("goods_title", c.getString("goods_title"));
                    data.put("goods_img", c.getString("goods_img"));
                    data.put("list", prices);
                    if (r.user() != null) {
                        JSONObject scan = new JSONObject(true);
                        scan.put("uid", r.user().getString("tid"));
                        scan.putAll(Json.without(data, "list"));
                        scan.put("goods_price", prices.get(0).getString("price"));
                        scan.put("goods_count", prices.size() + "家比价");
                        scan.put("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")));
                        scan.put("dateTime", LocalDate.now().toString());
                        server.section("wallet").getJSONArray("scans").add(0, scan);
                    }
                    return Json.ok(data);
                }
            }
            return Json.fail("暂未收录该商品");
        });

        // Urls.CREATESHARE {fnuo_id, getGoodsType, type ("1" JD, "2" Pinduoduo, else Taobao)} ->
        // {data:{goods_title, goods_img, content: the share text, url: the goods' share page}}
        server.route("appapi", "goods_fenxiang", null, r -> {
            JSONObject item = find(r.param("fnuo_id"), platform(r.param("type")));
            if (item == null) {
                return Json.fail("商品已下架");
            }
            JSONObject data = new JSONObject(true);
            data.put("goods_title", item.getString("goods_title"));
            data.put("goods_img", item.getString("goods_img"));
            data.put("content", shareText(item));
            data.put("url", SHARE_PAGE + item.getString("fnuo_id"));
            return Json.ok(data);
        });

        // Urls.SHARECONTNE (RequestUtils.getShareContent) {fnuo_id, type as above} -> {data:{content: the share text}}
        server.route("super", "fenxiang", null, r -> share(find(r.param("fnuo_id"), platform(r.param("type"))), false));
        // Urls.JINGDONGMORESHAREIMAGE, Urls.PINDUODUOSHAREIMAGEANDTEXT {fnuo_id} -> {data:{img: the goods' share
        // picture (in its picture's colour), content: the share text}}
        server.route("super", "appJdGoodsDetail", "more_share", r -> share(find(r.param("fnuo_id"), "jd"), true));
        server.route("super", "appPddGoodsDetail", "more_share", r -> share(find(r.param("fnuo_id"), "pdd"), true));

        // ?mod=super&act=fenxiang&ctrl=get (TaoKouLing) {code: a decoded Taobao password, the goods' link or share
        // text, which holds its fnuo_id} -> {data:{goods_img, fnuo_url, fnuo_id, goods_title, goods_price,
        // fcommission, yhq_span}} of the first Taobao goods it names; {data:{}} when it names none
        server.route("super", "fenxiang", "get", r -> {
            JSONObject data = new JSONObject(true);
            for (String id : r.param("code").split("\\D+")) {
                JSONObject item = find(id, "taobao");
                if (item != null) {
                    JSONObject g = goodsAc(item);
                    for (String k : new String[]{"goods_img", "fnuo_url", "fnuo_id", "goods_title", "goods_price",
                            "fcommission", "yhq_span"}) {
                        data.put(k, g.getString(k));
                    }
                    break;
                }
            }
            return Json.ok(data);
        });
    }

    private static String platform(String type) {
        return type.equals("1") ? "jd" : type.equals("2") ? "pdd" : "taobao";
    }

    private static Object share(JSONObject item, boolean picture) {
        if (item == null) {
            return Json.fail("商品已下架");
        }
        JSONObject data = new JSONObject(true);
        if (picture) {
            String img = item.getString("goods_img");
            data.put("img", StandInServer.IMAGE_ROOT + "share_" + item.getString("fnuo_id") + img.substring(img.lastIndexOf('_')));
        }
        data.put("content", shareText(item));
        return Json.ok(data);
    }

    /** A goods' share text: its title, prices and note, and the link that orders it. */
    private static String shareText(JSONObject item) {
        JSONObject g = goodsAc(item);
        return g.getString("goods_title") + "\n原价 ￥" + g.getString("goods_cost_price")
                + (g.getString("yhq").equals("1") ? "，券后价 ￥" + g.getString("goods_price") : "")
                + "\n" + item.getString("content") + "\n下单链接：" + SHARE_PAGE + g.getString("fnuo_id");
    }

    private Object detail(Request r, String platform) {
        JSONObject item = find(r.param("fnuo_id"), platform);
        if (item == null) {
            return Json.fail("商品已下架");
        }
        JSONObject data = goodsAc(item);
        data.put("yhq_url", item.getString("yhq_url"));
        data.put("content", item.getString("content"));
        return Json.ok(data);
    }

    private List<JSONObject> items() {
        return goods.getJSONArray("items").toJavaList(JSONObject.class);
    }

    /** The goods of that fnuo_id (and platform, when given), or null. */
    private JSONObject find(String fnuoId, String platform) {
        for (JSONObject item : items()) {
            if (item.getString("fnuo_id").equals(fnuoId) && (platform == null || item.getString("platform").equals(platform))) {
                return item;
            }
        }
        return null;
    }

    /** The GoodsAc fields of a goods: the stored ones plus its price after the coupon and its rush-buy state. */
    private static JSONObject goodsAc(JSONObject item) {
        JSONObject g = Json.without(item, "qg_sold", "qg_total", "platform", "acts", "content", "yhq_url");
        BigDecimal coupon = money(item.getString("yhq_price"));
        g.put("goods_price", money(item.getString("goods_cost_price")).subtract(coupon).setScale(2).toPlainString());
        g.put("yhq", coupon.signum() > 0 ? "1" : "0");
        g.put("yhq_span", coupon.signum() > 0 ? "券 ￥" + coupon.stripTrailingZeros().toPlainString() : "");
        int sold = item.getIntValue("qg_sold");
        int total = item.getIntValue("qg_total");
        g.put("qgStr", "已抢" + sold + "件");
        g.put("jindu", String.valueOf(total == 0 ? 0 : sold * 100 / total));
        g.put("is_qg", sold >= total ? "1" : "0");
        g.put("jd", item.getString("platform").equals("jd") ? "1" : "0");
        g.put("pdd", item.getString("platform").equals("pdd") ? "1" : "0");
        return g;
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s).setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
