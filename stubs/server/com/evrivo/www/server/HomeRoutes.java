// Stand-in for the app's backend: the home pages, search and goods lists (catalogue searched, filtered, sorted, paged).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Data: data.json "home": platforms (code taobao/tmall/jingdong/pinduoduo, shop_id 1-4, skip = its source id), categories
 * (id 1-8; "all" is the id 0 entry the tab lists start with), lists (the qtb_* goods lists and their rule), goods (the
 * catalogue: p platform, cid, title, price before coupon, coupon, sales, rate of rebate, self = JD's own shop, jp =
 * premium, tag video/yhb), hot words per platform, sorts, and the home pages' banners, tabs, ads, pop-ups, quick icons
 * and brand specials. A platform is named in requests as taobao/jingdong/pinduoduo, pub_ksrk*, or home_type 1 taobao,
 * 2 tmall, 3 jd; taobao includes tmall. The goods' fnuo_id is their id.
 */
final class HomeRoutes implements StandInServer.Area {

    private JSONObject home;
    private JSONArray goods;
    /** Searches made per platform and word, which raise the hot words. */
    private final Map<String, Integer> searches = new HashMap<>();
    /** The brand specials' end (unix seconds), counted from the server's start. */
    private final Map<String, Long> brandEnds = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        home = server.section("home");
        goods = home.getJSONArray("goods");
        // One goods table: the home goods (ids 60xx) join data.json "goods" items, where the goods details look.
        for (Object o : goods) {
            JSONObject item = row((JSONObject) o);
            item.put("platform", item.getString("jd").equals("1") ? "jd" : item.getString("pdd").equals("1") ? "pdd" : "taobao");
            item.put("qg_sold", "0");
            item.put("qg_total", item.getString("goods_sales"));
            item.put("dp_id", "");
            item.put("acts", new JSONArray());
            item.put("content", category(((JSONObject) o).getString("cid")).getString("note"));
            server.section("goods").getJSONArray("items").add(item);
        }
        long now = System.currentTimeMillis() / 1000;
        for (Object o : home.getJSONArray("brands")) {
            JSONObject b = (JSONObject) o;
            brandEnds.put(b.getString("id"), now + b.getLongValue("hours") * 3600);
        }

        // ---- HomeUpgradeFragment (api.shop.example) ----
        // Urls.HOME_UPGRADE ?mod=super&act=appNewRYB02&ctrl=index {token?} -> {data:{index_topnav_01:[{head_img (the
        // user's), img, str}], index_huandengpian_01:[BannerUpgrade], index_kuaisurukou_01:[HomeGrid{SkipUIIdentifier,
        // name, img}] (the platform tabs)}}
        server.route("super", "appNewRYB02", "index", r -> {
            JSONObject top = copy(home.getJSONObject("topnav"));
            if (r.user() != null) {
                top.put("head_img", r.user().getString("head_img"));
            }
            JSONObject data = new JSONObject(true);
            data.put("index_topnav_01", list(top));
            data.put("index_huandengpian_01", home.getJSONArray("banners"));
            data.put("index_kuaisurukou_01", home.getJSONArray("tabs"));
            return Json.ok(data);
        });
        // Urls.HOME_QUICK_CHILD ?mod=super&act=appNewRYB02&ctrl=child_ico {gnType} -> {data:{child_cate_01:[HomeGrid]
        // (the platform's categories, opening their goods list, then the qtb_* lists), child_tuwen1_01:
        // [HomeAdvertisement] (2), child_tuwen2_01:[HomeAdvertisement] (3)}}, each with that gnType; a qtb_* list's url
        // is its platform (Jump2Activity opens the list with url as the search type)
        server.route("super", "appNewRYB02", "child_ico", r -> {
            String gnType = r.param("gnType");
            JSONArray icons = new JSONArray();
            icons.addAll(categoryIcons(platformCode(gnType), gnType));
            for (Map.Entry<String, Object> e : home.getJSONObject("lists").entrySet()) {
                JSONObject l = (JSONObject) e.getValue();
                JSONObject icon = new JSONObject(true);
                icon.put("id", e.getKey());
                icon.put("name", l.getString("name"));
                icon.put("category_name", l.getString("name"));
                icon.put("img", image("list_" + e.getKey(), l.getString("color")));
                icon.put("NEWSkipUIIdentifier", e.getKey());
                icon.put("SkipUIIdentifier", e.getKey());
                icon.put("view_type", "");
                icon.put("url", gnType);
                icon.put("gn_type", gnType);
                icons.add(icon);
            }
            JSONObject data = new JSONObject(true);
            data.put("child_cate_01", icons);
            data.put("child_tuwen1_01", withGnType(home.getJSONArray("adsOne"), gnType));
            data.put("child_tuwen2_01", withGnType(home.getJSONArray("adsTwo"), gnType));
            return Json.ok(data);
        });
        // Urls.HOME_POP_WINDOW ?mod=super&act=appLaXin&ctrl=indexImg {token?} -> {data:[{SkipUIIdentifier, view_type,
        // url, title, gn_type, img}]}: the new-user red packet for a guest, the invitation for a user
        server.route("super", "appLaXin", "indexImg", r ->
                Json.ok(list(home.getJSONObject("homePop").getJSONObject(r.user() == null ? "guest" : "user"))));
        // Urls.SEARCHHEAD ?mod=super&act=appJdPdd&ctrl=getType {type: 2 home, 3 search} -> {data:[HomeGrid{
        // SkipUIIdentifier, name, is_check}]}: the platforms, taobao checked
        server.route("super", "appJdPdd", "getType", r -> {
            JSONArray list = new JSONArray();
            for (Object o : home.getJSONArray("platforms")) {
                JSONObject p = (JSONObject) o;
                JSONObject item = new JSONObject(true);
                item.put("SkipUIIdentifier", p.getString("skip"));
                item.put("name", p.getString("name"));
                item.put("is_check", list.isEmpty() ? "1" : "0");
                list.add(item);
            }
            return Json.ok(list);
        });
        // Urls.GOODCLASSIFY ?mod=super&act=appGoodsCate02&ctrl=getCate {type: shouye, SkipUIIdentifier} -> {data:
        // [MyGrid{id, name}]}: 精选 (id 0, all) and the categories holding that platform's goods
        server.route("super", "appGoodsCate02", "getCate", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : categories(platformCode(r.param("SkipUIIdentifier")), true)) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("name", c.getString("name"));
                list.add(item);
            }
            return Json.ok(list);
        });
        // Urls.SEARCHGOODS ?mod=super&act=appGoods03&ctrl=getgoods (HomeUpgradeFragment, SearchResultNewActivity)
        // {p, num (10), sort, SkipUIIdentifier (platform), cid, keyword, start_price, end_price, yhq, is_tm, isJdSale,
        // source} -> {data:[goods]}; an empty page ends the list
        server.route("super", "appGoods03", "getgoods", r -> Json.ok(Json.page(query(r), r, 10)));

        // ---- the goods lists: SearchResultUpgradeActivity, HomeCategoryResultActivity, OpenRedActivity ----
        // Urls.GOODS_LIST ?mod=super&act=appGoods02&ctrl=getGoods {p, gnType (platform), keyword, cid, SkipUIIdentifier
        // (a qtb_* list), yhq, is_tianmao, start_price, end_price, sort, is_yhb} -> {data:[goods]}, 10 a page
        server.route("super", "appGoods02", "getGoods", r -> Json.ok(Json.page(query(r), r, 10)));
        // Urls.GOODS_CATEGORY ?mod=super&act=appNewRYB02&ctrl=cates {gnType} -> {data:[HomeGrid{id, category_name}]}:
        // 精选 (id 0) and the categories holding that platform's goods
        server.route("super", "appNewRYB02", "cates", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : categories(platformCode(r.param("gnType")), true)) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("category_name", c.getString("name"));
                item.put("name", c.getString("name"));
                list.add(item);
            }
            return Json.ok(list);
        });
        // Urls.SEARCHGOODSORT ?mod=super&act=appGoodsCate02&ctrl=getSort {SkipUIIdentifier, type: search |
        // searchScreen} -> {data:[{id, name, type}]}: the sort codes the goods lists take (type for search, id for the
        // filter screen)
        server.route("super", "appGoodsCate02", "getSort", r -> {
            JSONArray sorts = home.getJSONObject("sorts").getJSONArray(r.param("type"));
            return Json.ok(sorts == null ? home.getJSONObject("sorts").getJSONArray("search") : sorts);
        });
        // Urls.SEARCHGOODSSOURCE ?mod=super&act=appGoodsCate02&ctrl=getSource {SkipUIIdentifier} -> {data:
        // [ScreenSource{id, source, name}]}: all, then each platform (id = its place in the list, source = shop_id,
        // the goods' source filter)
        server.route("super", "appGoodsCate02", "getSource", r -> {
            JSONArray list = new JSONArray();
            list.add(source("0", "", "全部"));
            String only = platformCode(r.param("SkipUIIdentifier"));
            for (Object o : home.getJSONArray("platforms")) {
                JSONObject p = (JSONObject) o;
                if (matches(only, p.getString("code"))) {
                    list.add(source(String.valueOf(list.size()), p.getString("shop_id"), p.getString("name")));
                }
            }
            return Json.ok(list);
        });
        // ?mod=super&act=appGoodsDetail&ctrl=index {url: a goods' fnuo_url} (GoodsUpgrade/GoodsList/HomeGoods adapters'
        // tap) -> {data:{yhq_type, is_not_dqst ("0": no JS page), fnuo_url, id, fnuo_id, yhq_url, yhq_price}}
        server.route("super", "appGoodsDetail", "index", r -> {
            for (Object o : goods) {
                JSONObject g = row((JSONObject) o);
                if (g.getString("fnuo_url").equals(r.param("url"))) {
                    JSONObject data = new JSONObject(true);
                    data.put("yhq_type", g.getString("yhq"));
                    data.put("is_not_dqst", "0");
                    for (String k : new String[]{"fnuo_url", "id", "fnuo_id", "yhq_url", "yhq_price"}) {
                        data.put(k, g.getString(k));
                    }
                    return Json.ok(data);
                }
            }
            return Json.fail("商品不存在或已下架");
        });
        // Urls.HiDELOADURL ?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id= (loaded in the goods adapters' hidden
        // WebView): a small page linking the goods
        server.route("appapi", "goods_fenxiang", "tdj", r -> {
            JSONObject g = byId(r.param("fnuo_id"));
            String body = g == null ? "<p>商品不存在</p>"
                    : "<a href=\"" + row(g).getString("fnuo_url") + "\">" + g.getString("title") + "</a>";
            return new StandInServer.Reply(200, "text/html; charset=utf-8",
                    ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });

        // ---- search ----
        // Urls.SEARCHHOT ?mod=super&act=appNew&ctrl=keyword {type: platform} -> {data:[HotSearch{name}]}: the
        // platform's hot words, the most searched first, 10 at most
        server.route("super", "appNew", "keyword", r -> {
            String code = platformCode(r.param("type"));
            JSONArray list = new JSONArray();
            for (String word : hotWords(code.isEmpty() ? "taobao" : code)) {
                JSONObject item = new JSONObject();
                item.put("name", word);
                list.add(item);
            }
            return Json.ok(list);
        });
        // Urls.SEARCH_KEYWORD ?mod=super&act=appNewRYB02&ctrl=getKeyword {keyword} -> {data:[SearchKeyword{title}]}:
        // hot words, categories and goods titles holding the text, 10 at most
        server.route("super", "appNewRYB02", "getKeyword", r -> {
            String text = r.param("keyword").toLowerCase(Locale.ROOT);
            Set<String> found = new LinkedHashSet<>();
            for (Object words : home.getJSONObject("hot").values()) {
                for (Object w : (JSONArray) words) {
                    add(found, (String) w, text);
                }
            }
            for (JSONObject c : categories("", false)) {
                add(found, c.getString("name"), text);
            }
            for (Object o : goods) {
                add(found, ((JSONObject) o).getString("title"), text);
            }
            JSONArray list = new JSONArray();
            for (String title : found) {
                if (list.size() < 10) {
                    JSONObject item = new JSONObject();
                    item.put("title", title);
                    list.add(item);
                }
            }
            return Json.ok(list);
        });
        // Urls.SEARCHCLASSIFY ?mod=super&act=appNew&ctrl=cate -> {data:[SearchClassify{img, catename, miaoshu}]}
        server.route("super", "appNew", "cate", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : categories("", false)) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("img", image("cate_" + c.getString("id"), c.getString("color")));
                item.put("catename", c.getString("name"));
                item.put("miaoshu", c.getString("note"));
                list.add(item);
            }
            return Json.ok(list);
        });
        // Urls.SEARCHJUMPURL ?mod=super&act=appQTB&ctrl=getUrl {type: home_type, keyword} -> {data:{url}}: the
        // platform's own search page for the keyword
        server.route("super", "appQTB", "getUrl", r -> {
            String code = platformCode(r.param("type"));
            JSONObject p = platform(code.isEmpty() ? "taobao" : code);
            count(p.getString("code"), r.param("keyword"));
            JSONObject data = new JSONObject();
            data.put("url", p.getString("search") + URLEncoder.encode(r.param("keyword"), "UTF-8"));
            return Json.ok(data);
        });
        // Urls.HOME_GOODS ?mod=super&act=appGoods&ctrl=getGoods (Home2Fragment, SearchResultActivity, PreferredActivity)
        // {p, num, ryb_cate_id | cid, gnType | indexType (home_type), keyword, start_price, end_price, source, sort 1-4,
        // yhq, is_jphh (premium only)} -> {data:[goods]}
        server.route("super", "appGoods", "getGoods", r -> Json.ok(Json.page(query(r), r, 20)));

        // ---- Home2Fragment (www.shop.example) ----
        // Urls.HomeTopGuangGao ?mod=super&act=appQTB&ctrl=getIndex -> {data:{searchword, guanggao:[QuickEntry{img,
        // type, title, url}], ksrk:[TaobaoTianMaoJd]}}; searchword is taobao's top hot word
        server.route("super", "appQTB", "getIndex", r -> {
            JSONObject data = copy(home.getJSONObject("qtbIndex"));
            data.put("searchword", hotWords("taobao").get(0));
            return Json.ok(data);
        });
        // Urls.HOME_FATHER_QUICK ?mod=super&act=appNewRYB&ctrl=index_list -> {data:[HomeFatherQuick{title, img,
        // new_type, xpstrategyUrl}]}
        server.route("super", "appNewRYB", "index_list", r -> Json.ok(home.getJSONArray("fatherQuick")));
        // Urls.HOME_CHILD_QUICK ?mod=super&act=appNewRYB&ctrl=index_child_list {type: a father's new_type} -> {data:
        // [HomeChildQuick{name, img, SkipUIIdentifier, view_type, url}]}
        server.route("super", "appNewRYB", "index_child_list", r -> {
            JSONArray list = home.getJSONObject("childQuick").getJSONArray(r.param("type"));
            return Json.ok(list == null ? new JSONArray() : list);
        });
        // Urls.HOME_AD_CLASSIFY ?mod=super&act=appNewRYB&ctrl=index_msg -> {data:{app_seach_str, guanggao:[HomeBanner],
        // cate:[HomeClassify{id, name}]}}
        server.route("super", "appNewRYB", "index_msg", r -> {
            JSONArray cate = new JSONArray();
            for (JSONObject c : categories("", false)) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("name", c.getString("name"));
                cate.add(item);
            }
            JSONObject data = new JSONObject(true);
            data.put("app_seach_str", home.getString("appSearchStr"));
            data.put("guanggao", home.getJSONArray("banners"));
            data.put("cate", cate);
            return Json.ok(data);
        });
        // Urls.HomeYXJP ?mod=super&act=appQTB&ctrl=getCate {p} -> {data:[HomeYXJP]}: the brand specials, 20 a page
        server.route("super", "appQTB", "getCate", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : home.getJSONArray("brands")) {
                JSONObject b = brand((JSONObject) o);
                b.put("img", b.getString("banner"));
                b.put("bj_img", image("brand_bj_" + b.getString("dp_id"), "eeeeee"));
                b.put("catename", b.getString("name"));
                b.put("miaoshu", b.getString("str"));
                list.add(b);
            }
            return Json.ok(Json.page(list, r, 20));
        });
        // Urls.POPHOMEGOODS ?act=api&ctrl=getkuang -> {success, data:[{goods_img, id, yhq_price, fnuo_url, fnuo_id,
        // yhq_url, goods_title, goods_price, goods_cost_price, bei}]}: today's deal, the Taobao goods with the largest
        // coupon for its price
        server.route(null, "api", "getkuang", r -> {
            JSONObject best = null;
            for (Object o : goods) {
                JSONObject g = (JSONObject) o;
                if (matches("taobao", g.getString("p"))
                        && (best == null || couponRate(g) > couponRate(best))) {
                    best = g;
                }
            }
            JSONObject deal = row(best);
            deal.put("bei", home.getString("dealBei"));
            return Json.ok(list(deal));
        });

        // ---- HomeTaoBaoFragment (www.shop.example) {type: home_type} ----
        // Urls.GETHOMEINDEXT ?mod=super&act=appIndex&ctrl=tabList -> {data:{keyword (search hint), searchWord,
        // strategyUrl, topList:[QuickEntry], bomList:[QuickEntry]}}
        server.route("super", "appIndex", "tabList", r -> {
            String code = platformCode(r.param("type"));
            List<String> hot = hotWords(code.isEmpty() ? "taobao" : code);
            JSONObject data = new JSONObject(true);
            data.put("keyword", "大家都在搜：" + hot.get(0));
            data.put("searchWord", hot.get(0));
            data.put("strategyUrl", home.getString("strategyUrl"));
            data.put("topList", home.getJSONArray("quickTop"));
            data.put("bomList", home.getJSONArray("quickBottom"));
            return Json.ok(data);
        });
        // Urls.HomeLearning ?mod=super&act=appNew&ctrl=indexImg -> {data:{img}}: the platform's tutorial picture
        server.route("super", "appNew", "indexImg", r -> {
            String code = platformCode(r.param("type"));
            JSONObject data = new JSONObject();
            data.put("img", String.format(home.getString("learningImg"), code.isEmpty() ? "taobao" : code));
            return Json.ok(data);
        });
        // Urls.HomeSpecial ?mod=super&act=appNew&ctrl=indexBrand {p} -> {data:[HomeSpecial{banner, logo, name, str,
        // str1, end_time, dp_id, dpbanner}]}, 10 a page
        server.route("super", "appNew", "indexBrand", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : home.getJSONArray("brands")) {
                list.add(brand((JSONObject) o));
            }
            return Json.ok(Json.page(list, r, 10));
        });

        // ---- PreferredActivity (www.shop.example) ----
        // Urls.PerferredGoods ?mod=super&act=appJingpinhaohuo&ctrl=index {type: home_type} -> {data:{name, slide,
        // ico:[HomeGrid] (the platform's categories), banner:[PreferredGuangGao], ico_min:[HomeGrid]}}
        server.route("super", "appJingpinhaohuo", "index", r -> {
            String code = platformCode(r.param("type"));
            JSONObject p = platform(code.isEmpty() ? "taobao" : code);
            String searchType = p.getString("code").equals("tmall") ? "taobao" : p.getString("code");
            JSONObject data = new JSONObject(true);
            data.put("name", p.getString("name") + "精选");
            data.put("slide", home.getJSONArray("banners"));
            data.put("ico", categoryIcons(p.getString("code"), searchType));
            data.put("banner", home.getJSONArray("preferredBanner"));
            data.put("ico_min", home.getJSONArray("preferredIcoMin"));
            return Json.ok(data);
        });
        // Urls.GETCATE ?mod=super&act=appGoodsDetail&ctrl=getCate -> {data:[ClassifyOne{id, name}]}: 全部 (id 0) and the
        // categories
        server.route("super", "appGoodsDetail", "getCate", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : categories("", true)) {
                JSONObject item = new JSONObject(true);
                item.put("id", c.getString("id"));
                item.put("name", c.getString("id").equals("0") ? "全部" : c.getString("name"));
                list.add(item);
            }
            return Json.ok(list);
        });
    }

    /**
     * The catalogue filtered and sorted as the request says: platform (gnType, indexType or SkipUIIdentifier), a qtb_*
     * list (SkipUIIdentifier), category (cid or ryb_cate_id; 0 = all), keyword (every word in the title, category or
     * platform name), price range on the price after coupon, yhq=1 coupon only, is_tianmao/is_tm=1 Tmall only,
     * isJdSale=1 JD's own shop only, source = shop_id, is_jphh=1 premium only, is_yhb=1 red-packet goods only; sort 2
     * sales high first, 7 sales low first, 3 price low first, 4 price high first, else catalogue order.
     */
    private List<JSONObject> query(Request r) {
        String platform = platformCode(r.param("gnType"));
        if (platform.isEmpty()) {
            platform = platformCode(r.param("indexType"));
        }
        if (platform.isEmpty()) {
            platform = platformCode(r.param("SkipUIIdentifier"));
        }
        JSONObject rule = home.getJSONObject("lists").getJSONObject(r.param("SkipUIIdentifier"));
        String cid = r.has("cid") ? r.param("cid") : r.param("ryb_cate_id");
        String keyword = r.param("keyword").toLowerCase(Locale.ROOT);
        double low = number(r.param("start_price"), 0);
        double high = number(r.param("end_price"), Double.MAX_VALUE);
        if (!keyword.isEmpty() && r.intParam("p", 1) <= 1) {
            count(platform.isEmpty() ? "taobao" : platform, r.param("keyword"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (Object o : goods) {
            JSONObject g = (JSONObject) o;
            double price = finalPrice(g);
            if (!matches(platform, g.getString("p"))
                    || !cid.isEmpty() && !cid.equals("0") && !cid.equals(g.getString("cid"))
                    || price < low || price > high
                    || r.param("yhq").equals("1") && g.getIntValue("coupon") == 0
                    || (r.param("is_tianmao").equals("1") || r.param("is_tm").equals("1")) && !g.getString("p").equals("tmall")
                    || r.param("isJdSale").equals("1") && !"1".equals(g.getString("self"))
                    || !r.param("source").isEmpty() && !r.param("source").equals(platform(g.getString("p")).getString("shop_id"))
                    || r.param("is_jphh").equals("1") && !"1".equals(g.getString("jp"))
                    || r.param("is_yhb").equals("1") && !"yhb".equals(g.getString("tag"))
                    || rule != null && !follows(g, rule)
                    || !keyword.isEmpty() && !hasWords(g, keyword)) {
                continue;
            }
            found.add(g);
        }
        Comparator<JSONObject> order = null;
        switch (r.param("sort")) {
            case "2":
                order = Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed();
                break;
            case "7":
                order = Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales"));
                break;
            case "3":
                order = Comparator.<JSONObject>comparingDouble(HomeRoutes::finalPrice);
                break;
            case "4":
                order = Comparator.<JSONObject>comparingDouble(HomeRoutes::finalPrice).reversed();
                break;
            default:
                break;
        }
        if (order != null) {
            found.sort(order);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : found) {
            rows.add(row(g));
        }
        return rows;
    }

    /** A qtb_* list's rule: max_price (after coupon), min_coupon_rate, tag. */
    private static boolean follows(JSONObject g, JSONObject rule) {
        return (!rule.containsKey("max_price") || finalPrice(g) <= rule.getDoubleValue("max_price"))
                && (!rule.containsKey("min_coupon_rate") || couponRate(g) >= rule.getDoubleValue("min_coupon_rate"))
                && (!rule.containsKey("tag") || rule.getString("tag").equals(g.getString("tag")));
    }

    private boolean hasWords(JSONObject g, String keyword) {
        String text = (g.getString("title") + " " + category(g.getString("cid")).getString("name") + " "
                + platform(g.getString("p")).getString("name")).toLowerCase(Locale.ROOT);
        for (String word : keyword.split("\\s+")) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A goods as every list reads it (GoodsUpgrade, GoodsAc, HomeGoods): fnuo_id, fnuo_url, goods_title, goods_img,
     * goods_price (after coupon), goods_cost_price, goods_sales, shop_id, shop_img, yhq, yhq_price, yhq_span, yhq_url,
     * zhe, cr_str, price_str, is_support, isJdSale, zuan_str, zuan_money, fcommission, pdd, jd, qgStr, is_qg.
     */
    private JSONObject row(JSONObject g) {
        JSONObject p = platform(g.getString("p"));
        int coupon = g.getIntValue("coupon");
        double price = finalPrice(g);
        double rate = g.getDoubleValue("rate");
        JSONObject row = new JSONObject(true);
        row.put("id", g.getString("id"));
        row.put("fnuo_id", g.getString("id"));
        row.put("fnuo_url", p.getString("item") + g.getString("id") + (p.getString("code").equals("jingdong") ? ".html" : ""));
        row.put("goods_title", g.getString("title"));
        row.put("goods_img", image("goods_" + g.getString("id"), category(g.getString("cid")).getString("color")));
        row.put("goods_price", money(price));
        row.put("goods_cost_price", g.getString("price"));
        row.put("goods_sales", g.getString("sales"));
        row.put("shop_id", p.getString("shop_id"));
        row.put("shop_img", p.getString("img"));
        row.put("yhq", coupon > 0 ? "1" : "0");
        row.put("yhq_price", String.valueOf(coupon));
        row.put("yhq_span", coupon > 0 ? coupon + "元券" : "");
        row.put("yhq_url", coupon > 0 ? "https://uland.taobao.com/coupon/edetail?itemId=" + g.getString("id") : "");
        row.put("zhe", String.format(Locale.ROOT, "%.1f折", price * 10 / g.getDoubleValue("price")).replace(".0折", "折"));
        row.put("cr_str", "返" + Math.round(rate * 100) + "%");
        row.put("price_str", p.getString("name") + "价");
        row.put("is_support", rate > 0 ? "1" : "0");
        row.put("isJdSale", "1".equals(g.getString("self")) ? "1" : "0");
        row.put("zuan_str", "预估赚");
        row.put("zuan_money", money(price * rate));
        row.put("fcommission", money(price * rate));
        row.put("pdd", p.getString("code").equals("pinduoduo") ? "1" : "0");
        row.put("jd", p.getString("code").equals("jingdong") ? "1" : "0");
        row.put("qgStr", "已售" + g.getString("sales") + "件");
        row.put("is_qg", "0");
        return row;
    }

    /** A brand special as HomeSpecial: banner, logo, name, str, str1, end_time (unix seconds), dp_id, dpbanner. */
    private JSONObject brand(JSONObject b) {
        JSONObject s = new JSONObject(true);
        s.put("banner", image("brand_" + b.getString("id"), b.getString("color")));
        s.put("logo", image("brand_logo_" + b.getString("id"), b.getString("color")));
        s.put("name", b.getString("name"));
        s.put("str", b.getString("str"));
        s.put("str1", b.getString("str1"));
        s.put("end_time", String.valueOf(brandEnds.get(b.getString("id"))));
        s.put("dp_id", b.getString("id"));
        s.put("dpbanner", image("brand_top_" + b.getString("id"), b.getString("color")));
        return s;
    }

    /** The platform's categories as quick icons (HomeGrid) opening their goods list (ryb_goodslist) of searchType. */
    private JSONArray categoryIcons(String platform, String searchType) {
        JSONArray icons = new JSONArray();
        for (JSONObject c : categories(platform, false)) {
            JSONObject icon = new JSONObject(true);
            icon.put("id", c.getString("id"));
            icon.put("name", c.getString("name"));
            icon.put("category_name", c.getString("name"));
            icon.put("img", image("cate_" + c.getString("id"), c.getString("color")));
            icon.put("NEWSkipUIIdentifier", "ryb_goodslist");
            icon.put("SkipUIIdentifier", searchType);
            icon.put("UIIdentifier", "");
            icon.put("view_type", "");
            icon.put("url", "");
            icon.put("gn_type", searchType);
            icons.add(icon);
        }
        return icons;
    }

    /** The categories holding goods of the platform ("" = all), after the 精选 (id 0) entry when withAll. */
    private List<JSONObject> categories(String platform, boolean withAll) {
        List<JSONObject> list = new ArrayList<>();
        if (withAll) {
            list.add(home.getJSONObject("all"));
        }
        for (Object o : home.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            for (Object g : goods) {
                if (((JSONObject) g).getString("cid").equals(c.getString("id"))
                        && matches(platform, ((JSONObject) g).getString("p"))) {
                    list.add(c);
                    break;
                }
            }
        }
        return list;
    }

    /** The platform's seeded hot words, raised by the searches made on it (3 a search), 10 at most. */
    private List<String> hotWords(String platform) {
        Map<String, Integer> score = new HashMap<>();
        JSONArray seed = home.getJSONObject("hot").getJSONArray(platform);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < seed.size(); i++) {
            words.add(seed.getString(i));
            score.put(seed.getString(i), seed.size() - i);
        }
        synchronized (searches) {
            for (Map.Entry<String, Integer> e : searches.entrySet()) {
                if (e.getKey().startsWith(platform + "|")) {
                    String word = e.getKey().substring(platform.length() + 1);
                    if (!score.containsKey(word)) {
                        words.add(word);
                    }
                    score.put(word, score.getOrDefault(word, 0) + 3 * e.getValue());
                }
            }
        }
        words.sort(Comparator.comparingInt((String w) -> score.get(w)).reversed());
        return words.subList(0, Math.min(10, words.size()));
    }

    private void count(String platform, String word) {
        if (!word.trim().isEmpty()) {
            synchronized (searches) {
                searches.merge((platform.equals("tmall") ? "taobao" : platform) + "|" + word.trim(), 1, Integer::sum);
            }
        }
    }

    /** taobao, tmall, jingdong, pinduoduo from a code, a pub_ksrk* source or a home_type (1-4); else "". */
    private static String platformCode(String s) {
        String v = s == null ? "" : s.toLowerCase(Locale.ROOT);
        if (v.contains("tianmao") || v.contains("tmall") || v.equals("2")) {
            return "tmall";
        } else if (v.contains("taobao") || v.equals("1")) {
            return "taobao";
        } else if (v.contains("jingdong") || v.equals("jd") || v.equals("3")) {
            return "jingdong";
        } else if (v.contains("pinduoduo") || v.equals("pdd") || v.equals("4")) {
            return "pinduoduo";
        }
        return "";
    }

    /** Whether goods of platform p belong to the asked platform ("" = any; taobao takes in tmall). */
    private static boolean matches(String asked, String p) {
        return asked.isEmpty() || asked.equals(p) || asked.equals("taobao") && p.equals("tmall");
    }

    private JSONObject platform(String code) {
        for (Object o : home.getJSONArray("platforms")) {
            if (((JSONObject) o).getString("code").equals(code)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject category(String id) {
        for (Object o : home.getJSONArray("categories")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return home.getJSONObject("all");
    }

    private JSONObject byId(String id) {
        for (Object o : goods) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject source(String id, String source, String name) {
        JSONObject s = new JSONObject(true);
        s.put("id", id);
        s.put("source", source);
        s.put("name", name);
        return s;
    }

    private static JSONArray withGnType(JSONArray ads, String gnType) {
        JSONArray list = new JSONArray();
        for (Object o : ads) {
            JSONObject ad = copy((JSONObject) o);
            ad.put("gnType", gnType);
            if (ad.getString("SkipUIIdentifier").startsWith("qtb_")) {
                ad.put("url", gnType);
            }
            list.add(ad);
        }
        return list;
    }

    private static void add(Set<String> found, String text, String part) {
        if (!part.isEmpty() && text.toLowerCase(Locale.ROOT).contains(part)) {
            found.add(text);
        }
    }

    private static double finalPrice(JSONObject g) {
        return g.getDoubleValue("price") - g.getIntValue("coupon");
    }

    private static double couponRate(JSONObject g) {
        return g.getIntValue("coupon") / g.getDoubleValue("price");
    }

    private static double number(String s, double byDefault) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return byDefault;
        }
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String image(String name, String colour) {
        return StandInServer.IMAGE_ROOT + name + "_" + colour + ".png";
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject c = new JSONObject(true);
        c.putAll(o);
        return c;
    }

    private static JSONArray list(Object item) {
        JSONArray a = new JSONArray();
        a.add(item);
        return a;
    }
}
