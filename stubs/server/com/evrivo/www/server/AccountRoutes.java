// Stand-in for the app's backend: the accounts' requests (SMS codes, registration, logins, user info and its changes).
package com.evrivo.www.server;

import com.alibaba.fastjson.JSONObject;

/** Data: data.json "accounts" {loginPage, links, newUser, users}. */
final class AccountRoutes implements StandInServer.Area {

    private StandInServer server;
    private Users users;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        this.users = server.users();
        JSONObject accounts = server.section("accounts");

        // LoginActivity's page: {data:{login_ryb_img, login_ryb_ico, login_ryb_str, url (terms), login_xrhb_img}}
        server.route("super", "appNewRYB", "login_msg", r -> Json.ok(accounts.getJSONObject("loginPage")));
        server.route("super", "appRegister", "getCode", this::getCode);
        server.route("super", "appRegister", "register", this::register);
        server.route("super", "appRegister", "login", this::login);
        server.route("super", "appRegister02", "login", this::phoneLogin);
        server.route("super", "appRegister", "threelogin", this::threeLogin);
        server.route("super", "appMember", "getUserInfo", r -> {
            JSONObject user = r.user();
            return user == null ? Json.fail("请先登录") : Json.ok(info(user));
        });
        server.route("super", "appMember", "updateUser", this::updateUser);
        server.route("super", "appMember", "updatePWD", this::updatePassword);
    }

    /** {username: phone, check: "1" = only for a phone not registered yet} -> {success, msg} */
    private Object getCode(Request r) {
        String phone = r.param("username");
        if (!isPhone(phone)) {
            return Json.fail("请输入正确的手机号码！");
        }
        if (r.param("check").equals("1") && users.find("phone", phone) != null) {
            return Json.fail("该手机号已注册");
        }
        users.sendCode(phone);
        return Json.ok("验证码已发送", null);
    }

    /**
     * {username, captch} checks the code (RegisterActivity's "next", BindPhoneActivity); with a password (MD5) too it
     * makes the account: loginname and phone are the number.
     */
    private Object register(Request r) {
        String phone = r.param("username");
        if (!isPhone(phone)) {
            return Json.fail("请输入正确的手机号码！");
        }
        if (!users.codeMatches(phone, r.param("captch"))) {
            return Json.fail("验证码错误");
        }
        if (!r.has("password")) {
            return Json.ok("验证成功", null);
        }
        if (users.find("phone", phone) != null) {
            return Json.fail("该手机号已注册");
        }
        JSONObject fields = new JSONObject();
        fields.put("loginname", phone);
        fields.put("phone", phone);
        fields.put("password", r.param("password"));
        fields.put("nickname", "用户" + phone.substring(7));
        JSONObject user = users.add(fields);
        users.useCode(phone);
        JSONObject data = new JSONObject();
        data.put("tid", user.getString("tid"));
        return Json.ok("注册成功", data);
    }

    /** {username: loginname or phone, password: MD5 hex} -> {data:{token, loginname, tid, alipay, phone ("" = none)}} */
    private Object login(Request r) {
        String name = r.param("username");
        JSONObject user = users.find("loginname", name);
        if (user == null) {
            user = users.find("phone", name);
        }
        if (user == null || user.getString("password").isEmpty()
                || !user.getString("password").equalsIgnoreCase(r.param("password"))) {
            return Json.fail("账号或密码错误");
        }
        return Json.ok("登录成功", session(user));
    }

    /** {phone, captch} -> the user of that phone (made when new), as login */
    private Object phoneLogin(Request r) {
        String phone = r.param("phone");
        if (!isPhone(phone) || !users.codeMatches(phone, r.param("captch"))) {
            return Json.fail("验证码错误");
        }
        JSONObject user = users.find("phone", phone);
        if (user == null) {
            JSONObject fields = new JSONObject();
            fields.put("loginname", phone);
            fields.put("phone", phone);
            fields.put("nickname", "用户" + phone.substring(7));
            user = users.add(fields);
        }
        users.useCode(phone);
        return Json.ok("登录成功", session(user));
    }

    /**
     * type 1 QQ {openid, nickname, figureurl_qq_2, ...}, 2 Taobao {taobaoid, user_nick_name_taobao, taobao_avatar_hd},
     * 3 WeChat {weixinid, weixin_screen_name, weixin_avatar_hd, ...}: finds the user of that id or makes one (no
     * phone yet), as login.
     */
    private Object threeLogin(Request r) {
        String[][] kinds = {{"openid", "nickname", "figureurl_qq_2"},
                {"taobaoid", "user_nick_name_taobao", "taobao_avatar_hd"},
                {"weixinid", "weixin_screen_name", "weixin_avatar_hd"}};
        int type = r.intParam("type", 0);
        if (type < 1 || type > 3 || !r.has(kinds[type - 1][0])) {
            return Json.fail("授权信息不完整");
        }
        String[] kind = kinds[type - 1];
        JSONObject user = users.find(kind[0], r.param(kind[0]));
        if (user == null) {
            JSONObject fields = new JSONObject();
            fields.put(kind[0], r.param(kind[0]));
            String nick = r.has(kind[1]) ? r.param(kind[1]) : kind[0] + r.param(kind[0]);
            fields.put("loginname", nick);
            fields.put("nickname", nick);
            if (r.has(kind[2])) {
                fields.put("head_img", r.param(kind[2]));
            }
            user = users.add(fields);
        }
        return Json.ok("登录成功", session(user));
    }

    /**
     * token + any of: {phone, captch} (binds the phone, code checked), {zfb_au, realname} (Alipay), {image: base64
     * picture} (head image), {nickname} -> {success, msg, data: the user's info}
     */
    private Object updateUser(Request r) {
        JSONObject user = r.user();
        if (user == null) {
            return Json.fail("请先登录");
        }
        if (r.has("phone")) {
            String phone = r.param("phone");
            if (!isPhone(phone) || !users.codeMatches(phone, r.param("captch"))) {
                return Json.fail("验证码错误");
            }
            JSONObject owner = users.find("phone", phone);
            if (owner != null && owner != user) {
                return Json.fail("该手机号已被绑定");
            }
            user.put("phone", phone);
            users.useCode(phone);
        }
        if (r.has("zfb_au")) {
            user.put("alipay", r.param("zfb_au"));
            user.put("realname", r.param("realname"));
        }
        if (r.has("image")) {
            user.put("head_img", server.saveImage(r.param("image"),
                    "head_" + user.getString("tid") + "_" + System.currentTimeMillis()));
        }
        if (r.has("nickname")) {
            user.put("nickname", r.param("nickname"));
        }
        return Json.ok("修改成功", info(user));
    }

    /**
     * Urls.FINDPASS (its caller, ui.login.FindPassActivity, is not in the first commit): {username: phone, captch,
     * password: MD5 hex} sets the password of the account of that phone.
     */
    private Object updatePassword(Request r) {
        String phone = r.param("username");
        JSONObject user = users.find("phone", phone);
        if (user == null) {
            return Json.fail("该手机号未注册");
        }
        if (!users.codeMatches(phone, r.param("captch"))) {
            return Json.fail("验证码错误");
        }
        if (!r.has("password")) {
            return Json.fail("请输入密码！");
        }
        user.put("password", r.param("password"));
        users.useCode(phone);
        return Json.ok("密码修改成功", null);
    }

    /** A new token and what the login screens keep of the user. */
    private JSONObject session(JSONObject user) {
        JSONObject data = new JSONObject(true);
        data.put("token", users.login(user));
        data.put("loginname", user.getString("loginname"));
        data.put("tid", user.getString("tid"));
        data.put("alipay", user.getString("alipay"));
        data.put("phone", user.getString("phone"));
        return data;
    }

    /** getUserInfo's data: the user's fields (no secrets), is_bindphone, is_bindzfb and the accounts' links. */
    private JSONObject info(JSONObject user) {
        JSONObject data = Json.without(user, "password", "token", "openid", "taobaoid", "weixinid");
        data.put("is_bindphone", user.getString("phone").isEmpty() ? "0" : "1");
        data.put("is_bindzfb", user.getString("alipay").isEmpty() ? "0" : "1");
        data.putAll(server.section("accounts").getJSONObject("links"));
        return data;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }
}
