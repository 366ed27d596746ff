// Stand-in for the app's backend: the start's requests (start picture, bottom bar, settings, version check, is_app).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONObject;

/** Data: data.json "start" {startPic, footNav, settings, version}. */
final class StartRoutes implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
        JSONObject start = server.section("start");

        // Urls.advertise ?act=api&ctrl=getstartpic (its caller, SplashActivity, is not in the first commit):
        // {success:"1", data:{img: picture URL, url: page opened when the picture is tapped}}.
        server.route(null, "api", "getstartpic", r -> Json.ok(start.getJSONObject("startPic")));

        // Urls.MainBottomImage ?mod=super&act=appNew&ctrl=footNav (its caller, MainActivity, is not in the first
        // commit): {success:"1", data:[MainBottomImage{id, name, img (not selected), img1 (selected), color_val (hex
        // without '#', selected text), is_check}]}, in tab order: home, wallet, messages, me.
        server.route("super", "appNew", "footNav", r -> Json.ok(start.getJSONArray("footNav")));

        // Urls.BASESETTING ?mod=super&act=appset&ctrl=getset (caller not in the first commit): {success:"1",
        // data:{name: value}}, each name being the preference key the app reads (appopentaobao_onoff, kf_type, ...).
        server.route("super", "appset", "getset", r -> Json.ok(start.getJSONObject("settings")));

        // ?mod=super&act=appset&ctrl=checkVersion {version: the app's versionCode} -> {data:{is_new: "1" when the
        // published version is newer, version, url: download page, con:[Update{con}]}}.
        server.route("super", "appset", "checkVersion", r -> {
            JSONObject published = start.getJSONObject("version");
            JSONObject data = new JSONObject(true);
            data.put("is_new", published.getIntValue("version") > r.intParam("version", 0) ? "1" : "0");
            data.putAll(published);
            return Json.ok(data);
        });

        // ?mod=super&act=appset&ctrl=is_app&token= (GET from a hidden WebView after login and logout; the app
        // ignores the answer): says whether the token is a signed-in app user.
        server.route("super", "appset", "is_app", r -> {
            JSONObject user = r.user();
            JSONObject data = new JSONObject(true);
            data.put("is_app", user == null ? "0" : "1");
            return user == null ? Json.fail("未登录") : Json.ok(data);
        });
    }
}
