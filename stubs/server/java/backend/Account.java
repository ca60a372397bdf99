// Replacement backend, account paths: launch image, phone/guest/third-party login, registration,
// SMS codes and password reset, unread counts.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

class Account {

    private static final Random RANDOM = new Random();

    static void register(final Backend b) {
        b.route("member/getSendPic", false, r -> {
            JsonObject d = new JsonObject();
            d.addProperty("pic", b.host() + "/static/launch.png");
            d.addProperty("pic_version", b.seed.get("launch_pic_version").getAsInt());
            return d;
        });
        b.route("bind/login", false, r -> {
            Backend.User u = b.findUser(x -> !x.tel.isEmpty() && x.tel.equals(r.get("tel")));
            if (u == null || !u.password.equals(r.get("password"))) {
                throw new Backend.Fail(500, "账号或密码错误");
            }
            return profile(b, u, b.issueToken(u));
        });
        b.route("member/loginByIMEI", false, r -> {
            String imei = r.get("imei");
            if (imei.isEmpty()) {
                throw new Backend.Fail(500, "缺少设备号");
            }
            Backend.User u = b.findUser(x -> x.guest && x.imei.equals(imei));
            if (u == null) {
                u = b.newUser();
                u.guest = true;
                u.imei = imei;
                u.nickname = "游客";
            }
            JsonObject d = new JsonObject();
            d.addProperty("uid", String.valueOf(u.uid));
            d.addProperty("avatar", avatar(b, u));
            d.addProperty("token", b.issueToken(u));
            return d;
        });
        b.route("bind/loginByother", false, r -> {
            String from = r.get("from");
            String thirdid = r.get("thirdid");
            if (from.isEmpty() || thirdid.isEmpty()) {
                throw new Backend.Fail(500, "第三方账号信息不全");
            }
            Backend.User u = b.findUser(x -> x.from.equals(from) && x.thirdid.equals(thirdid));
            if (u == null) {
                u = b.newUser();
                u.from = from;
                u.thirdid = thirdid;
                u.nickname = r.get("nickname");
                u.regType = "2";
            }
            return profile(b, u, b.issueToken(u));
        });
        b.route("member/getCodereg", false, r -> {
            String tel = r.get("tel");
            checkTel(tel);
            if (b.findUser(x -> x.tel.equals(tel)) != null) {
                throw new Backend.Fail(500, "该手机号已注册");
            }
            return sendCode(b, tel);
        });
        b.route("member/getCode", false, r -> {
            String tel = r.get("tel");
            checkTel(tel);
            return sendCode(b, tel);
        });
        b.route("member/register", false, r -> {
            String tel = r.get("tel");
            checkTel(tel);
            checkCode(b, tel, r.get("code"));
            if (r.get("password").length() < 6) {
                throw new Backend.Fail(500, "密码至少6位");
            }
            if (b.findUser(x -> x.tel.equals(tel)) != null) {
                throw new Backend.Fail(500, "该手机号已注册");
            }
            Backend.User u = b.newUser();
            u.tel = tel;
            u.password = r.get("password");
            u.nickname = "用户" + tel.substring(tel.length() - 4);
            return profile(b, u, b.issueToken(u));
        });
        b.route("member/forgetPassword", false, r -> {
            String tel = r.get("tel");
            Backend.User u = b.findUser(x -> x.tel.equals(tel));
            if (u == null) {
                throw new Backend.Fail(500, "该手机号未注册");
            }
            checkCode(b, tel, r.get("code"));
            if (r.get("password").length() < 6) {
                throw new Backend.Fail(500, "密码至少6位");
            }
            u.password = r.get("password");
            return Backend.reply(200, "密码已重置");
        });
        b.route("active/getLittleRed", true, r -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"video", "vip", "order", "card", "last", "test", "message", "half", "mine"}) {
                d.addProperty(k + "_count", Counts.unread(b, r.user, k));
            }
            return d;
        });
    }

    private static void checkTel(String tel) throws Backend.Fail {
        if (!tel.matches("1\\d{10}")) {
            throw new Backend.Fail(500, "请输入正确的手机号");
        }
    }

    private static JsonElement sendCode(Backend b, String tel) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        b.smsCodes.put(tel, code);
        return Backend.reply(200, "验证码已发送");
    }

    private static void checkCode(Backend b, String tel, String code) throws Backend.Fail {
        String sent = b.smsCodes.get(tel);
        if (sent == null || !sent.equals(code)) {
            throw new Backend.Fail(500, "验证码错误");
        }
        b.smsCodes.remove(tel);
    }

    static String avatar(Backend b, Backend.User u) {
        return u.avatar.isEmpty() ? b.host() + "/static/avatar" + u.uid + ".png" : u.avatar;
    }

    /** The profile the app stores after a login (LoginActivity.addSP), with the session's token. */
    static JsonObject profile(Backend b, Backend.User u, String token) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", String.valueOf(u.uid));
        d.addProperty("token", token);
        d.addProperty("nickname", u.nickname);
        d.addProperty("avatar", avatar(b, u));
        d.addProperty("avatar_name", "avatar" + u.uid + ".png");
        d.addProperty("reg_type", u.regType);
        d.addProperty("tel", u.tel);
        d.addProperty("level", u.vip ? "2" : "1");
        d.addProperty("note", u.note);
        d.addProperty("province", u.province);
        d.addProperty("province_id", u.provinceId);
        d.addProperty("city", u.city);
        d.addProperty("city_id", u.cityId);
        d.addProperty("cat_id", u.catId);
        d.addProperty("cat_id_2", u.catId2);
        d.addProperty("cat_name", u.catName);
        d.addProperty("cat_name_2", u.catName2);
        d.addProperty("incode", "Y" + u.uid);
        d.addProperty("incode_tip", "邀请好友注册，双方各得优惠券");
        JsonObject share = b.seed.getAsJsonObject("share");
        for (String k : new String[]{"qq", "weixin", "title", "title_bottom", "share_title", "share_text", "listen_status", "welcome"}) {
            d.addProperty(k, share.get(k).getAsString());
        }
        d.addProperty("share_qrcode", b.host() + "/static/qrcode.png");
        d.addProperty("share_url", b.host() + "/share?incode=Y" + u.uid);
        d.addProperty("y_code", "Y" + u.uid);
        d.addProperty("is_bind", u.tel.isEmpty() ? "0" : "1");
        d.addProperty("thirdid", u.thirdid);
        return d;
    }
}
