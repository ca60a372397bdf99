// Replacement backend, purchase paths: VIP plans, coupons (list, use, activation codes), products,
// the order cart, WeChat pay orders (always left unpaid here) and the month card.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Shop {

    /** One user's purchase state: coupons, cart rows, pay orders, activated codes, month card. */
    static class Account {
        final List<JsonObject> coupons = new ArrayList<JsonObject>();
        final List<JsonObject> cart = new ArrayList<JsonObject>();
        final List<JsonObject> orders = new ArrayList<JsonObject>();
        final Set<String> codes = new HashSet<String>();
        boolean cardTaken;
    }

    private final Backend b;
    private final JsonObject seed = Backend.load("shop.json");
    private final Map<Integer, Account> accounts = new ConcurrentHashMap<Integer, Account>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** Each server's shop, for the parts that show what a user bought. */
    private static final Map<Backend, Shop> SHOPS = new ConcurrentHashMap<Backend, Shop>();

    private Shop(Backend b) {
        this.b = b;
    }

    static void register(final Backend b) {
        final Shop s = new Shop(b);
        SHOPS.put(b, s);
        // Whether the user holds a coupon it can still use (the paywalls then offer it): its id, or 0.
        b.route("user/getCouponStatus", true, r -> {
            Account a = s.account(r.user);
            String id = "0";
            synchronized (a) {
                for (JsonObject c : a.coupons) {
                    if ("0".equals(c.get("use_status").getAsString())) {
                        id = c.get("id").getAsString();
                        break;
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", Integer.parseInt(id));
            return d;
        });
        Mine.addUsers(b, s.seed);
        b.route("read/payConfig", true, r -> {
            JsonArray list = new JsonArray();
            // the older VIP screen reads the same plans as one intro line per module and one priced choice per type
            JsonArray intro = new JsonArray();
            JsonArray setting = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("vip")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("cat_id").getAsString().equals(catId(r))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String k : new String[]{"module_id", "module_name", "intro", "display_status", "show_status"}) {
                    row.addProperty(k, m.get(k).getAsString());
                }
                row.addProperty("status", "3");
                row.addProperty("hot_img", b.host() + "/static/hot.png");
                row.addProperty("end_time", "");
                JsonArray types = new JsonArray();
                for (JsonElement t : m.getAsJsonArray("types")) {
                    JsonObject type = t.getAsJsonObject().deepCopy();
                    type.addProperty("module_id", m.get("module_id").getAsString());
                    types.add(type);
                    JsonObject choice = new JsonObject();
                    choice.addProperty("description", m.get("module_name").getAsString() + " " + type.get("type_name").getAsString()
                            + " " + type.get("price").getAsString() + "元");
                    choice.addProperty("price", money(type.get("price").getAsString()));
                    setting.add(choice);
                }
                row.add("type_list", types);
                list.add(row);
                intro.add(m.get("module_name").getAsString() + "：" + m.get("intro").getAsString());
            }
            if (list.size() == 0) {
                throw new Backend.Fail(500, "该科目暂无会员");
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.addProperty("vip_message", r.user.vip ? "VIP会员" : "普通用户");
            d.addProperty("expire_time", r.user.vip ? "2099-12-31" : "0");
            d.addProperty("timstamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.add("vip_intro", intro);
            d.add("setting", setting);
            return d;
        });
        b.route("user/getUserCouponList", true, r -> {
            Account a = s.account(r.user);
            BigDecimal fee = money(r.get("total_fee"));
            boolean choosing = "1".equals(r.get("pay_or_product"));
            JsonArray coupons = new JsonArray();
            JsonArray unused = new JsonArray();
            boolean chosen = false;
            // the unused ones a page at a time, as the app pages them: page from 1, pagenum per page (10 by default)
            int size = Math.max(1, r.getInt("pagenum", 10));
            int page = Math.max(1, r.getInt("page", 1));
            int n = 0;
            synchronized (a) {
                for (JsonObject c : a.coupons) {
                    JsonObject row = c.deepCopy();
                    boolean usable = "0".equals(c.get("use_status").getAsString());
                    if (choosing && usable && fee.compareTo(money(c.get("min_fee").getAsString())) < 0) {
                        row.addProperty("use_status", "4");
                        usable = false;
                    }
                    row.addProperty("choose", choosing && usable && !chosen ? 1 : 0);
                    chosen |= choosing && usable;
                    coupons.add(row);
                    if (usable && n++ / size + 1 == page) {
                        JsonObject u = new JsonObject();
                        u.addProperty("id", c.get("id").getAsString());
                        u.addProperty("tip", c.get("coupon_cash").getAsString() + "元" + c.get("coupon_type_name").getAsString()
                                + "（" + c.get("coupon_tip").getAsString() + "）");
                        unused.add(u);
                    }
                }
            }
            JsonArray cards = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("cards")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("card_img", b.host() + "/static/" + c.get("card_img").getAsString());
                cards.add(c);
            }
            JsonArray intro = new JsonArray();
            for (JsonElement e : s.seed.getAsJsonArray("coupon_rules")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("icon", b.host() + "/static/rule.png");
                intro.add(c);
            }
            JsonObject list = new JsonObject();
            list.add("coupon_list", coupons);
            list.add("unuserd", unused);
            list.add("card_list", cards);
            list.add("intro_list", intro);
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("user/useCoupon", true, r -> {
            Account a = s.account(r.user);
            synchronized (a) {
                for (JsonObject c : a.coupons) {
                    if (c.get("id").getAsString().equals(r.get("id"))) {
                        if (!"0".equals(c.get("use_status").getAsString())) {
                            throw new Backend.Fail(500, "该优惠券已使用");
                        }
                        c.addProperty("use_status", "1");
                        return Backend.reply(200, "优惠券使用成功");
                    }
                }
            }
            throw new Backend.Fail(500, "没有这张优惠券");
        });
        b.route("coupon/activation", true, r -> {
            String code = r.get("code").trim().toUpperCase();
            JsonObject codes = s.seed.getAsJsonObject("codes");
            if (!codes.has(code)) {
                throw new Backend.Fail(500, "优惠码无效");
            }
            Account a = s.account(r.user);
            synchronized (a) {
                if (!a.codes.add(code)) {
                    throw new Backend.Fail(500, "您已激活过该优惠码");
                }
                JsonObject c = s.addCoupon(a, r.user, codes.getAsJsonObject(code));
                return Backend.reply(200, "激活成功，获得" + c.get("coupon_cash").getAsString() + "元优惠券");
            }
        });
        b.route("goods/getGoodsList", true, r -> {
            JsonArray list = new JsonArray();
            Set<String> seen = new HashSet<String>();
            // the modules on sale (a course's goods are sold on the course's page)
            for (JsonObject g : s.goods(catId(r))) {
                if (!s.moduleName(g.get("module_id").getAsString()).isEmpty() && seen.add(g.get("module_id").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.addProperty("module_id", g.get("module_id").getAsString());
                    row.addProperty("payname", s.moduleName(g.get("module_id").getAsString()));
                    row.addProperty("icon", b.host() + "/static/module" + g.get("module_id").getAsString() + ".png");
                    list.add(row);
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("goods/getGoodsInfo", true, r -> {
            String moduleId = r.get("module_id");
            String payId = r.get("pay_id");
            JsonArray types = new JsonArray();
            int selected = 0;
            for (JsonObject g : s.goods(catId(r))) {
                if (g.get("module_id").getAsString().equals(moduleId)) {
                    if (g.get("pay_id").getAsString().equals(payId)) {
                        selected = types.size();
                    }
                    types.add(s.typeRow(g));
                }
            }
            if (types.size() == 0) {
                throw new Backend.Fail(500, "该产品暂未开售");
            }
            JsonObject list = new JsonObject();
            list.add("type_list", types);
            list.addProperty("module_id", moduleId);
            list.addProperty("module_name", s.moduleName(moduleId));
            list.addProperty("selected", selected);
            JsonObject d = new JsonObject();
            d.add("list", list);
            d.add("active_list", new JsonArray());
            return d;
        });
        b.route("goods/addcart", true, r -> {
            JsonObject g = s.good(r.get("id"));
            if (g == null) {
                throw new Backend.Fail(500, "该产品暂未开售");
            }
            Account a = s.account(r.user);
            synchronized (a) {
                for (JsonObject c : a.cart) {
                    if (c.get("id").getAsString().equals(r.get("id"))) {
                        throw new Backend.Fail(500, "该产品已在订单中");
                    }
                }
                a.cart.add(s.cartRow(g));
            }
            return Backend.reply(200, "已加入订单");
        });
        b.route("goods/getCartList", true, r -> {
            JsonArray list = new JsonArray();
            Account a = s.account(r.user);
            if (!r.get("id").isEmpty()) {
                JsonObject g = s.good(r.get("id"));
                if (g == null) {
                    throw new Backend.Fail(500, "该产品暂未开售");
                }
                list.add(s.cartRow(g));
            } else {
                synchronized (a) {
                    for (JsonObject c : a.cart) {
                        list.add(c.deepCopy());
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });
        b.route("pay/payByWeixin", true, r -> {
            BigDecimal fee = money(r.get("totalFee"));
            if (fee.signum() <= 0) {
                throw new Backend.Fail(500, "订单金额错误");
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(r.get("productDescription")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Backend.Fail(500, "订单信息错误");
            }
            JsonArray products = body.has("productList") ? body.getAsJsonArray("productList") : new JsonArray();
            if (products.size() == 0) {
                throw new Backend.Fail(500, "订单信息错误");
            }
            String no = "WX" + System.currentTimeMillis() + s.nextId.getAndIncrement();
            JsonObject order = new JsonObject();
            order.addProperty("out_trade_no", no);
            order.addProperty("payname", r.get("productName"));
            order.addProperty("price", fee.divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            order.addProperty("user_coupon_id", body.has("user_coupon_id") ? body.get("user_coupon_id").getAsString() : "0");
            order.add("productList", products);
            order.addProperty("dateline", String.valueOf(System.currentTimeMillis() / 1000));
            order.addProperty("paid", false);
            Account a = s.account(r.user);
            synchronized (a) {
                a.orders.add(order);
            }
            // The prepay answer the app hands to WeChat; the order stays unpaid (no payment is ever confirmed here).
            JsonObject d = new JsonObject();
            d.addProperty("status", 200);
            d.addProperty("appid", "wx-standin");
            d.addProperty("partnerid", "standin");
            d.addProperty("prepayid", "prepay-" + no);
            d.addProperty("noncestr", Long.toHexString(no.hashCode()));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("sign", "unsigned");
            d.addProperty("out_trade_no", no);
            return d;
        });
        // The user's orders; from the my-account grid only the paid ones, still running (mine_type 1) or expired (2).
        b.route("order/orderList", true, r -> {
            Account a = s.account(r.user);
            JsonArray list = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            synchronized (a) {
                for (JsonObject o : a.orders) {
                    boolean paid = o.get("paid").getAsBoolean();
                    // An unpaid order holds no term: it ends when it was made. Times go out in seconds, as the order screens read them.
                    long expires = paid ? s.expires(o) : o.get("dateline").getAsLong();
                    boolean running = paid && expires > now;
                    if (r.get("mine_type").equals("1") && !running || r.get("mine_type").equals("2") && (!paid || running)) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("log_id", o.get("out_trade_no").getAsString());
                    row.addProperty("pay_id", o.getAsJsonArray("productList").get(0).getAsJsonObject().has("id")
                            ? o.getAsJsonArray("productList").get(0).getAsJsonObject().get("id").getAsString() : "");
                    row.addProperty("payname", o.get("payname").getAsString());
                    row.addProperty("module_name", o.get("payname").getAsString());
                    row.addProperty("price", o.get("price").getAsString());
                    row.addProperty("dateline", o.get("dateline").getAsString());
                    row.addProperty("type", paid ? "2" : "1");
                    row.addProperty("type_name", paid ? "已支付" : "待支付");
                    row.addProperty("intro", paid ? "已支付" : "待支付");
                    row.addProperty("expire_time", String.valueOf(expires));
                    row.addProperty("active_id", "0");
                    row.addProperty("active_name", "");
                    row.addProperty("discount_cash", "");
                    row.addProperty("icon", b.host() + "/static/order.png");
                    list.add(row);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("maxpage", 1);
            d.add("list", list);
            return d;
        });
        b.route("card/getMonthCardStatus", true, r -> {
            JsonObject d = s.seed.getAsJsonObject("month_card").deepCopy();
            for (String k : new String[]{"card_img"}) {
                d.addProperty(k, b.host() + "/static/" + d.get(k).getAsString());
            }
            d.addProperty("qrcode_img", b.host() + "/static/qrcode.png");
            d.addProperty("logo", b.host() + "/static/logo.png");
            d.addProperty("get_status", s.account(r.user).cardTaken ? "1" : "0");
            return d;
        });
        b.route("card/cardCallBack", true, r -> {
            if (!s.seed.getAsJsonObject("month_card").get("id").getAsString().equals(r.get("id"))) {
                throw new Backend.Fail(500, "没有这张月卡");
            }
            Account a = s.account(r.user);
            synchronized (a) {
                if (a.cardTaken) {
                    throw new Backend.Fail(500, "月卡已领取");
                }
                a.cardTaken = true;
            }
            return Backend.reply(200, s.seed.getAsJsonObject("month_card").get("share_success").getAsString());
        });
    }

    /** A test's own call standing for a confirmed payment: the user holding the token paid that order at paidAt (epoch seconds). */
    public static void orderPaid(Backend b, String token, String outTradeNo, long paidAt) {
        Account a = SHOPS.get(b).account(b.tokens.get(token));
        synchronized (a) {
            for (JsonObject o : a.orders) {
                if (o.get("out_trade_no").getAsString().equals(outTradeNo)) {
                    o.addProperty("paid", true);
                    o.addProperty("paid_at", paidAt);
                }
            }
        }
    }

    /** Whether the user holds a paid order for the product whose term still runs. */
    static boolean bought(Backend b, Backend.User u, String payId) {
        Shop s = SHOPS.get(b);
        Account a = s.account(u);
        synchronized (a) {
            for (JsonObject o : a.orders) {
                if (!o.get("paid").getAsBoolean() || s.expires(o) <= System.currentTimeMillis() / 1000) {
                    continue;
                }
                for (JsonElement p : o.getAsJsonArray("productList")) {
                    if (payId.equals(Backend.str(p.getAsJsonObject(), "id"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** When a paid order's term ends (epoch seconds): its payment time and the longest term among its products. */
    private long expires(JsonObject order) {
        long days = 0;
        for (JsonElement p : order.getAsJsonArray("productList")) {
            JsonObject g = good(Backend.str(p.getAsJsonObject(), "id"));
            days = Math.max(days, g == null ? 0 : g.get("use_day").getAsLong());
        }
        return order.get("paid_at").getAsLong() + days * 86400;
    }

    private static String catId(Backend.Req r) {
        return r.params.containsKey("cat_id") ? r.get("cat_id") : r.user.catId;
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The user's purchase state; a user seen for the first time gets the new-user coupons. */
    Account account(Backend.User u) {
        return accounts.computeIfAbsent(u.uid, k -> {
            Account a = new Account();
            for (JsonElement e : seed.getAsJsonArray("new_user_coupons")) {
                addCoupon(a, u, e.getAsJsonObject());
            }
            return a;
        });
    }

    JsonObject addCoupon(Account a, Backend.User u, JsonObject template) {
        JsonObject c = template.deepCopy();
        c.addProperty("id", String.valueOf(nextId.getAndIncrement()));
        c.addProperty("uid", String.valueOf(u.uid));
        c.addProperty("use_status", "0");
        c.addProperty("coupon_type", "1");
        c.addProperty("cat_id", u.catId);
        c.addProperty("cat_id_2", u.catId2);
        c.addProperty("desc", c.get("coupon_tip").getAsString());
        a.coupons.add(c);
        return c;
    }

    List<JsonObject> goods(String catId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("cat_id").getAsString().equals(catId)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject good(String payId) {
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("pay_id").getAsString().equals(payId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String moduleName(String moduleId) {
        for (JsonElement e : seed.getAsJsonArray("vip")) {
            if (e.getAsJsonObject().get("module_id").getAsString().equals(moduleId)) {
                return e.getAsJsonObject().get("module_name").getAsString();
            }
        }
        return "";
    }

    JsonObject typeRow(JsonObject g) {
        JsonObject t = new JsonObject();
        t.addProperty("id", g.get("pay_id").getAsString());
        t.addProperty("module_id", g.get("module_id").getAsString());
        t.addProperty("type_name", g.get("type_name").getAsString());
        t.addProperty("price", g.get("price").getAsString());
        t.addProperty("center_price", g.get("price").getAsString());
        t.addProperty("center_tip", "");
        t.addProperty("yuan_price", g.get("yuan_price").getAsString());
        t.addProperty("rebat", g.get("rebat").getAsString());
        t.addProperty("use_day", g.get("use_day").getAsString());
        t.addProperty("payname", g.get("payname").getAsString());
        return t;
    }

    JsonObject cartRow(JsonObject g) {
        JsonObject c = typeRow(g);
        c.addProperty("icon", b.host() + "/static/module" + g.get("module_id").getAsString() + ".png");
        c.addProperty("active_id", "0");
        c.addProperty("active_name", "");
        c.addProperty("discount_cash", "");
        c.addProperty("nopay_order_id", "0");
        return c;
    }
}
