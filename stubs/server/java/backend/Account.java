// Replacement backend, account paths: launch image, phone/guest/third-party login, registration,
// SMS codes and password reset, unread counts, completing the profile, binding a phone to a
// third-party account and merging the two, invite codes, the share reward and the ad-conversion ping.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Account {

    private static final Random RANDOM = new Random();
    /** The user who invited each user (by the invite code given when completing the profile). */
    static final Map<Backend.User, Backend.User> INVITED_BY = new ConcurrentHashMap<Backend.User, Backend.User>();
    /** A phone and password a third-party account asked to bind while that phone belongs to another account. */
    static final Map<Backend.User, String[]> PENDING_BIND = new ConcurrentHashMap<Backend.User, String[]>();
    /** Shares each user reported, and coupons earned that the app has not been told of yet. */
    static final Map<Backend.User, Integer> SHARES = new ConcurrentHashMap<Backend.User, Integer>();
    static final Map<Backend.User, List<String>> NEW_COUPONS = new ConcurrentHashMap<Backend.User, List<String>>();
    /** Registration conversions reported to the ad host, per server: the device ids (md5) sent. */
    static final Map<Backend, List<String>> CONVERSIONS = new ConcurrentHashMap<Backend, List<String>>();

    /** The last SMS code the server sent to the phone, as the user would read it from the message. */
    public static String sentCode(Backend b, String tel) {
        return b.smsCodes.get(tel);
    }

    /** The device ids whose registration was reported to the ad host. */
    public static List<String> conversions(Backend b) {
        return CONVERSIONS.getOrDefault(b, Collections.<String>emptyList());
    }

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
        b.route("coupon/getHaveCouponStatus", true, r -> {
            if (INVITED_BY.containsKey(r.user)) {
                throw new Backend.Fail(500, "已填写过邀请码");
            }
            return Backend.reply(200, "可以填写邀请码");
        });
        b.route("update/toPerfect", true, r -> {
            invite(b, r);
            perfect(b, r.user, r);
            return profile(b, r.user, r.get("token"));
        });
        b.route("bind/bindTel", true, r -> {
            String tel = r.get("tel");
            checkTel(tel);
            if (r.get("password").length() < 6) {
                throw new Backend.Fail(500, "密码至少6位");
            }
            checkCode(b, tel, r.get("code"));
            invite(b, r);
            Backend.User third = r.user;
            perfect(b, third, r);
            Backend.User owner = b.findUser(x -> x != third && x.tel.equals(tel));
            JsonObject d = new JsonObject();
            if (owner == null) {
                third.tel = tel;
                third.password = r.get("password");
                d.addProperty("save_from", "1");
                return ok(d, "绑定成功");
            }
            PENDING_BIND.put(third, new String[]{tel, r.get("password")});
            d.addProperty("save_from", "0");
            d.addProperty("tip", "该手机号已注册，请选择保留哪个账号的做题记录");
            d.add("user1", card(b, owner));
            d.add("user2", card(b, third));
            return ok(d, "请选择要保留的账号");
        });
        b.route("bind/chooseUid", true, r -> {
            Backend.User third = r.user;
            String[] bind = PENDING_BIND.get(third);
            if (bind == null || !bind[0].equals(r.get("tel")) || !String.valueOf(third.uid).equals(r.get("uid"))) {
                throw new Backend.Fail(500, "没有待合并的账号");
            }
            Backend.User owner = b.findUser(x -> x != third && x.tel.equals(bind[0]));
            if (owner == null || !(r.get("union_uid").equals(String.valueOf(third.uid))
                    || r.get("union_uid").equals(String.valueOf(owner.uid)))) {
                throw new Backend.Fail(500, "合并的账号不存在");
            }
            PENDING_BIND.remove(third);
            Backend.User keep = r.get("union_uid").equals(String.valueOf(owner.uid)) ? owner : third;
            Backend.User drop = keep == owner ? third : owner;
            keep.from = third.from;
            keep.thirdid = third.thirdid;
            keep.tel = bind[0];
            keep.password = bind[1];
            if (keep.catId.isEmpty() || keep.catId.equals("0")) {
                keep.catId = drop.catId;
                keep.catId2 = drop.catId2;
                keep.catName = drop.catName;
                keep.catName2 = drop.catName2;
                keep.provinceId = drop.provinceId;
                keep.cityId = drop.cityId;
            }
            synchronized (b) {
                b.users.remove(drop);
            }
            b.tokens.values().removeIf(x -> x == drop);
            if (keep == third) {
                return Backend.reply(200, "账号合并成功");
            }
            return ok(profile(b, keep, b.issueToken(keep)), "账号合并成功");
        });
        b.route("weixin/ad/upAd", false, r -> {
            CONVERSIONS.computeIfAbsent(b, k -> Collections.synchronizedList(new ArrayList<String>())).add(r.get("muid"));
            return Backend.reply(200, r.get("conv_type"));
        });
        b.route("coupon/addShareRecord", true, r -> {
            int n = SHARES.merge(r.user, 1, Integer::sum);
            if (n == 1) {
                NEW_COUPONS.computeIfAbsent(r.user, k -> Collections.synchronizedList(new ArrayList<String>()))
                        .add(b.seed.get("share_coupon").getAsString());
            }
            return Backend.reply(200, "已记录分享");
        });
        b.route("coupon/getLastCouponStatus", true, r -> {
            List<String> coupons = NEW_COUPONS.get(r.user);
            if (coupons == null || coupons.isEmpty()) {
                throw new Backend.Fail(500, "暂无新的优惠券");
            }
            JsonObject tip = new JsonObject();
            tip.addProperty("content", coupons.remove(0));
            JsonObject d = new JsonObject();
            d.add("tip", tip);
            return d;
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

    private static JsonObject ok(JsonElement data, String message) {
        JsonObject o = Backend.ok(data);
        o.addProperty("message", message);
        return o;
    }

    /** An invite code as the app sends it: "y" and what the user typed, which is the inviter's number. */
    private static void invite(Backend b, Backend.Req r) throws Backend.Fail {
        String code = r.get("incode").replaceFirst("^[yY]", "");
        if (code.isEmpty()) {
            return;
        }
        if (INVITED_BY.containsKey(r.user)) {
            throw new Backend.Fail(500, "已填写过邀请码");
        }
        Backend.User inviter = b.findUser(x -> x != r.user && String.valueOf(x.uid).equals(code));
        if (inviter == null) {
            throw new Backend.Fail(500, "邀请码不存在");
        }
        INVITED_BY.put(r.user, inviter);
    }

    /** The exam category and location chosen on the complete-profile screen. */
    private static void perfect(Backend b, Backend.User u, Backend.Req r) throws Backend.Fail {
        String cat = r.get("cat_id");
        if (cat.isEmpty() || cat.equals("0") || Home.categoryName(b, cat, "0").isEmpty()) {
            throw new Backend.Fail(500, "请选择考试");
        }
        u.catId = cat;
        u.catId2 = r.get("cat_id_2");
        u.catName = Home.categoryName(b, cat, "0");
        u.catName2 = Home.categoryName(b, cat, u.catId2);
        u.provinceId = r.get("province").isEmpty() ? "0" : r.get("province");
        u.cityId = r.get("city").isEmpty() ? "0" : r.get("city");
    }

    /** One account of a merge choice: who it is and how many questions it answered. */
    private static JsonObject card(Backend b, Backend.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(u.uid));
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", avatar(b, u));
        o.addProperty("count", Study.STATES.containsKey(u) ? Study.state(u).answers.size() : 0);
        return o;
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
