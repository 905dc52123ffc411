// Stand-in for the parking app's own backend (server, can't be had here): order payments, wallet, recharge, bills, month cards, coupons, invoices.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

class Pay {
    static final int PENDING = 1, PAID = 2, CLOSED = 3;

    static String channel(int zfqd) {
        return zfqd == 1 ? "微信支付" : zfqd == 2 ? "支付宝支付" : zfqd == 5 ? "余额支付" : "优惠券";
    }

    static void entry(Payment p, long ddid, String zfqd, int jyje) {
        Entry e = new Entry();
        e.ddid = ddid;
        e.zfqd = zfqd;
        e.jyje = jyje;
        e.zfsj = p.zfsj;
        p.entries.add(e);
    }

    static void link(State s, Payment p) {
        p.id = s.id();
        if (p.cjsj == 0) p.cjsj = State.now();
        p.fbsj = State.fmt(p.cjsj, "yyyy-MM");
        if (!p.rows.isEmpty()) {
            Order o = p.rows.get(0).o;
            p.hphm = o.hphm;
            p.cpys = o.cpys;
            p.gsid = s.garage(o.ccid).gsid;
        }
        s.payments.add(p);
    }

    static boolean pending(State s, String hphm, int cpys) {
        return s.payments.stream().anyMatch(p -> p.zfzt == PENDING && p.cjsj + 900 > State.now() && p.rows.stream().anyMatch(r -> r.o.hphm.equals(hphm) && r.o.cpys == cpys));
    }

    private static String yuan(int fen) {
        return String.format("%.2f", fen / 100.0);
    }

    private static byte[] hash(String alg, String text) {
        try {
            return MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject wx(State s, Payment p) {
        // The prepay id is built locally from the creation time and payment id, whereas in the
        // real WeChat Pay app flow the prepayid is issued by WeChat's unified-order API and cannot
        // be made up by the caller.
        p.zfjlid = "wx" + State.fmt(p.cjsj, "yyyyMMddHHmmss") + p.id;
        Map<String, String> m = new TreeMap<>();
        m.put("appid", s.wxAppId);
        m.put("partnerid", s.wxMchId);
        m.put("prepayid", p.zfjlid);
        m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timestamp", String.valueOf(p.cjsj));
        m.put("package", "Sign=WXPay");
        StringBuilder b = new StringBuilder();
        m.forEach((k, v) -> b.append(k).append('=').append(v).append('&'));
        JsonObject j = new JsonObject();
        m.forEach(j::addProperty);
        // The MD5 sign appends the merchant id as the key, whereas WeChat Pay (API v2) appends the
        // merchant's secret API key. A client that checks this sign against real WeChat rules will
        // see a mismatch.
        j.addProperty("sign", HexFormat.of().withUpperCase().formatHex(hash("MD5", b + "key=" + s.wxMchId)));
        return j;
    }

    private static String ali(State s, Payment p, String subject) {
        p.zfjlid = "ali" + State.fmt(p.cjsj, "yyyyMMddHHmmss") + p.id;
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", p.zfjlid);
        biz.addProperty("total_amount", yuan(p.zfje));
        biz.addProperty("subject", subject);
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("app_id", s.aliAppId);
        m.put("biz_content", biz.toString());
        m.put("charset", "utf-8");
        m.put("method", "alipay.trade.app.pay");
        m.put("sign_type", "RSA2");
        m.put("timestamp", State.fmt(p.cjsj, "yyyy-MM-dd HH:mm:ss"));
        m.put("version", "1.0");
        StringBuilder plain = new StringBuilder(), out = new StringBuilder();
        m.forEach((k, v) -> {
            plain.append(plain.length() > 0 ? "&" : "").append(k).append('=').append(v);
            out.append(k).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
        });
        // The sign here is a plain Base64 SHA-256 digest of the parameter string. Alipay's RSA2
        // sign_type instead requires an SHA256withRSA signature made with the merchant's RSA
        // private key, so Alipay would reject this order string.
        return out + "sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(hash("SHA-256", plain.toString())), StandardCharsets.UTF_8);
    }

    private static int balance(User u) {
        return u.czje + u.zsje + u.lpkje;
    }

    private static void deduct(User u, int fen) {
        int a = Math.min(u.czje, fen), b = Math.min(u.zsje, fen - a);
        u.czje -= a;
        u.zsje -= b;
        u.lpkje -= fen - a - b;
    }

    private static boolean usable(Coupon k) {
        return k.useSatus == 0 && k.staleDate > State.now();
    }

    private static int cardDisc(State s, Order o) {
        for (Card k : s.cards) {
            Product p = s.product(k.categoryId);
            if (k.plateNamber.equals(o.hphm) && k.carColor == o.cpys && k.forbiddenStatus != 1 && k.cardStatus < 5
                    && k.cardStartDate <= o.rwsj && o.lwsj <= k.cardEndDate && (p.parkingLotIds.isEmpty() || p.parkingLotIds.contains(o.ccid))
                    && (p.cardType == 1 || State.fmt(o.rwsj, "yyyyMMdd").equals(State.fmt(o.lwsj, "yyyyMMdd"))
                    && State.fmt(o.rwsj, "HH:mm").compareTo(p.startTime) >= 0 && State.fmt(o.lwsj, "HH:mm").compareTo(p.endTime) <= 0))
                return o.qkje;
        }
        return 0;
    }

    private static List<Row> plan(Ctx c, User u, boolean own, boolean pick) {
        JsonElement list = c.p.get("recordList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw c.fail("请选择要支付的订单");
        List<Row> rows = new ArrayList<>();
        Set<Coupon> used = new HashSet<>();
        boolean paid = true;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            Order o = c.s.order(r.get("ddid").getAsLong());
            if (o == null || o.rwsj != r.get("rwsj").getAsLong()) throw c.fail("订单不存在");
            if (own && c.s.car(u, o.hphm, o.cpys) == null) throw c.fail("该订单不属于您的车辆");
            paid &= o.ddzt == 3;
            Row w = new Row();
            w.o = o;
            w.disc = cardDisc(c.s, o);
            w.price = o.qkje - w.disc;
            String no = r.has("couponNumber") && !r.get("couponNumber").isJsonNull() ? r.get("couponNumber").getAsString() : "";
            String yhjid = r.has("yhjid") && !r.get("yhjid").isJsonNull() ? r.get("yhjid").getAsString() : "";
            for (Coupon k : c.s.coupons)
                if (u != null && k.userId == u.id && usable(k) && !used.contains(k) && k.conditionAmount <= w.price && k.couponAmount <= w.price
                        && (pick ? w.coupon == null || k.couponAmount > w.coupon.couponAmount : k.couponNo.equals(no) || String.valueOf(k.id).equals(yhjid)))
                    w.coupon = k;
            if (!pick && !(no + yhjid).isEmpty() && w.coupon == null) throw c.fail("优惠券不可用");
            if (w.coupon != null) {
                used.add(w.coupon);
                w.cp = w.coupon.couponAmount;
            }
            rows.add(w);
        }
        if (paid) throw new Fail(6008, "订单已支付");
        for (Row w : rows) if (w.o.qkje == 0) throw c.fail("订单" + w.o.ddbh + "无需支付");
        return rows;
    }

    private static Object pay(Ctx c, boolean own) {
        User u = own ? c.user() : c.visitor();
        int zfqd = c.num("zfqd");
        List<Row> rows = plan(c, u, own, false);
        Payment p = new Payment();
        p.yhid = u == null ? null : u.id;
        p.ztlx = 1;
        p.zfqd = zfqd;
        p.rows = rows;
        Set<String> nos = new LinkedHashSet<>(), names = new LinkedHashSet<>();
        for (Row w : rows) {
            p.zfje += w.price - w.cp;
            p.yhje += w.disc + w.cp;
            p.yhqje += w.cp;
            if (w.coupon != null) {
                nos.add(w.coupon.couponNo);
                names.add(w.coupon.couponName);
            }
        }
        p.sjzfje = p.zfje;
        p.yhqbm = nos.isEmpty() ? null : String.join(",", nos);
        p.couponName = names.isEmpty() ? null : String.join(",", names);
        if (zfqd == 5 && u == null) throw new Fail(1002, "请先登录");
        if (zfqd == 5 && p.zfje > balance(u)) throw new Fail(8005, "余额不足，请先充值");
        if (zfqd == 11 && p.zfje != 0) throw c.fail("优惠券金额不足以支付订单");
        if (zfqd != 1 && zfqd != 2 && zfqd != 5 && zfqd != 11) throw c.fail("不支持的支付方式");
        for (Payment q : c.s.payments)
            if (q.zfzt == PENDING && q.rows.stream().anyMatch(r -> rows.stream().anyMatch(w -> w.o == r.o))) q.zfzt = CLOSED;
        link(c.s, p);
        if (zfqd == 1 || zfqd == 2) {
            p.zfzt = PENDING;
            return zfqd == 1 ? wx(c.s, p) : ali(c.s, p, "停车费");
        }
        if (zfqd == 5) deduct(u, p.zfje);
        complete(c.s, p);
        c.msg = "支付成功";
        return State.fmt(p.zfsj, "yyyy-MM-dd HH:mm:ss");
    }

    static void complete(State s, Payment p) {
        p.zfzt = PAID;
        p.zfsj = State.now();
        if (p.ztlx == 1) {
            for (Row r : p.rows) {
                Order o = r.o;
                o.zkje += r.disc;
                o.ysje -= r.disc;
                o.zfje += r.price;
                o.qkje = 0;
                o.ddzt = 3;
                o.payTime = p.zfsj;
                if (r.price > r.cp) entry(p, o.id, channel(p.zfqd), r.price - r.cp);
                if (r.coupon != null) {
                    entry(p, o.id, "优惠券", r.cp);
                    r.coupon.useSatus = 1;
                    r.coupon.updateDate = p.zfsj;
                }
                if (p.yhid != null)
                    s.notice(p.yhid, 2, "缴费成功", o.hphm + "在" + s.garage(o.ccid).ccmc + "的停车费" + yuan(r.price) + "元已支付", o);
            }
        } else if (p.ztlx == 2) {
            User u = s.user(p.yhid);
            u.czje += p.zfje;
            u.zsje += p.bonus;
            s.notice(u.id, 4, "充值成功", "余额充值" + yuan(p.zfje) + "元" + (p.bonus > 0 ? "，赠送" + yuan(p.bonus) + "元" : "") + "已到账", null);
        } else {
            Product pr = p.product;
            Card k = new Card();
            k.id = s.id();
            k.categoryId = pr.id;
            k.yhid = p.yhid;
            k.plateNamber = p.hphm;
            k.carColor = p.cpys;
            k.activationTime = p.zfsj;
            k.paymentChannel = p.zfqd;
            ZoneId z = ZoneId.of("Asia/Shanghai");
            int start = pr.activateWay == 2 ? pr.cardStartDate : pr.activateWay == 3
                    ? (int) LocalDate.now(z).plusDays(1).atStartOfDay(z).toEpochSecond() : p.zfsj;
            if (pr.activateWay == 1)
                for (Card o : s.cards)
                    if (o.categoryId == pr.id && o.plateNamber.equals(k.plateNamber) && o.carColor == k.carColor && o.cardEndDate + 1 > start) {
                        start = o.cardEndDate + 1;
                        k.buyType = 2;
                    }
            k.cardStartDate = k.effectiveDate = start;
            k.cardEndDate = start + pr.cardDuration * 86400 - 1;
            k.cardStatus = start <= p.zfsj ? 3 : 2;
            s.cards.add(k);
            pr.stock--;
            p.jlid = k.id;
            s.notice(p.yhid, 5, "月卡购买成功", k.plateNamber + "的" + pr.cardName + "已购买，有效期至" + State.fmt(k.cardEndDate, "yyyy-MM-dd"), null);
        }
    }

    static Object parkingOrderPay(Ctx c) {
        return pay(c, true);
    }

    static Object MonyPay(Ctx c) {
        return pay(c, true);
    }

    static Object hphmkParkingOrderPay(Ctx c) {
        return pay(c, false);
    }

    static Object getDiscountPrice(Ctx c) {
        User u = c.visitor();
        JsonArray list = new JsonArray(), rel = new JsonArray();
        int disc = 0, due = 0, cp = 0;
        for (Row w : plan(c, u, false, true)) {
            JsonObject r = new JsonObject();
            r.addProperty("ddid", w.o.id);
            r.addProperty("rwsj", w.o.rwsj);
            r.addProperty("payPrice", w.price);
            r.addProperty("discountPrice", w.disc);
            r.addProperty("couponMoney", w.cp);
            r.addProperty("couponNumber", w.coupon == null ? "" : w.coupon.couponNo);
            r.addProperty("isUseCopuon", w.coupon != null);
            list.add(r);
            if (w.coupon != null) {
                JsonObject o = new JsonObject(), v = State.json(w.coupon);
                v.addProperty("isCheck", true);
                o.addProperty("ddid", w.o.id);
                o.addProperty("rwsj", w.o.rwsj);
                o.add("parkingUserCouponVo", v);
                rel.add(o);
            }
            disc += w.disc;
            due += w.price - w.cp;
            cp += w.cp;
        }
        JsonObject j = new JsonObject();
        j.addProperty("discountPrice", disc);
        j.addProperty("couponMoney", cp);
        j.addProperty("zfje", due);
        j.addProperty("zffs", 1);
        j.addProperty("zflx", 1);
        j.addProperty("zfzt", 4);
        j.addProperty("zfqd", c.num("zfqd"));
        if (u != null) j.addProperty("userId", u.id);
        j.add("recordList", list);
        j.add("couponOrderRelation", rel);
        return j;
    }

    static Object getUserCoupons(Ctx c) {
        User u = c.user();
        List<Coupon> l = new ArrayList<>();
        for (Coupon k : c.s.coupons) if (k.userId == u.id && usable(k)) l.add(k);
        l.sort(Comparator.comparingInt(k -> k.staleDate));
        return c.paged(l, Math.max(1, l.size()));
    }

    static Object AppUsergetTotalBalances(Ctx c) {
        User u = c.user();
        JsonObject j = new JsonObject();
        j.addProperty("zje", balance(u));
        j.addProperty("czje", u.czje);
        j.addProperty("zsje", u.zsje);
        j.addProperty("lpkje", u.lpkje);
        return j;
    }

    static Object AppUserBalancesReChargeList(Ctx c) {
        c.top.addProperty("type", c.s.tierType);
        List<Tier> l = new ArrayList<>(c.s.tiers);
        l.sort(Comparator.comparingInt(t -> t.czje));
        return l;
    }

    private static Object recharge(Ctx c, int zfqd) {
        User u = c.user();
        long fen = c.lng("zfje");
        if (fen <= 0 || fen >= 1000000) throw c.fail("请输入正确的充值金额");
        Payment p = new Payment();
        p.yhid = u.id;
        p.ztlx = 2;
        p.zfqd = zfqd;
        p.zfje = p.sjzfje = (int) fen;
        for (Tier t : c.s.tiers) if (t.czje <= fen) p.bonus = t.fxje;
        link(c.s, p);
        p.zfzt = PENDING;
        return zfqd == 1 ? wx(c.s, p) : ali(c.s, p, "余额充值");
    }

    static Object AppUserWeChatPayReCharge(Ctx c) {
        return recharge(c, 1);
    }

    static Object AppUserAliPayReCharge(Ctx c) {
        return recharge(c, 2);
    }

    static Object findPaymentRecord(Ctx c) {
        User u = c.user();
        List<Payment> l = new ArrayList<>();
        for (Payment p : c.s.payments)
            if (p.zfzt == PAID && p.yhid != null && p.yhid == u.id && (c.str("fbsj").isEmpty() || c.str("fbsj").equals(State.fmt(p.zfsj, "yyyy-MM")))
                    && (c.str("ztlx").isEmpty() || c.num("ztlx") == p.ztlx) && (c.str("zfqd").isEmpty() || c.num("zfqd") == p.zfqd)
                    && (c.str("zflx").isEmpty() || c.num("zflx") == p.zflx))
                l.add(p);
        l.sort(Comparator.comparingInt(p -> -p.zfsj));
        return l;
    }

    static Object findPaymentInfoById(Ctx c) {
        User u = c.user();
        Payment p = c.s.payment(c.lng("paymentId"));
        if (p == null || p.yhid == null || p.yhid != u.id) throw c.fail("账单不存在");
        JsonArray a = new JsonArray();
        List<String> nos = new ArrayList<>();
        for (Row r : p.rows) nos.add(r.o.ddbh);
        if (p.ztlx == 3) nos.add("YK" + p.jlid);
        for (String n : nos) {
            JsonObject j = new JsonObject();
            j.addProperty("orderNumber", n);
            a.add(j);
        }
        return a;
    }

    private static JsonObject card(State s, Card k) {
        Product p = s.product(k.categoryId);
        int now = State.now();
        if (k.cardStatus < 5) k.cardStatus = now < k.cardStartDate ? 2 : now <= k.cardEndDate ? 3 : 4;
        JsonObject j = State.json(p);
        State.json(k).entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        j.addProperty("categoryRecordId", k.id);
        j.addProperty("timeRemaining", k.cardStatus == 4 ? 0 : (k.cardEndDate - Math.max(now, k.cardStartDate) + 86399) / 86400);
        return j;
    }

    private static Object cards(Ctx c, boolean history) {
        User u = c.user();
        JsonElement e = c.body.get("parameter");
        List<Card> l = new ArrayList<>();
        for (JsonElement p : e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray()) {
            String hphm = p.getAsJsonObject().get("plateNamber").getAsString();
            int cpys = p.getAsJsonObject().get("carColor").getAsInt();
            if (c.s.car(u, hphm, cpys) != null)
                for (Card k : c.s.cards) if (k.plateNamber.equals(hphm) && k.carColor == cpys && !l.contains(k)) l.add(k);
        }
        l.sort(Comparator.comparingLong(k -> -k.id));
        JsonArray a = new JsonArray();
        for (Card k : l) {
            JsonObject j = card(c.s, k);
            if (history || k.cardStatus == 2 || k.cardStatus == 3) a.add(j);
        }
        JsonObject j = new JsonObject();
        j.addProperty("total", a.size());
        j.add("records", a);
        return j;
    }

    static Object postMonthCardData(Ctx c) {
        return cards(c, false);
    }

    static Object postMonthCardHistoryData(Ctx c) {
        return cards(c, true);
    }

    private static boolean onSale(Product p) {
        int now = State.now();
        return p.categoryStatus == 1 && (p.issuedDate == 0 || p.issuedDate <= now) && (p.underDate == 0 || now <= p.underDate);
    }

    static Object postMonthCardAndMyCarData(Ctx c) {
        c.user();
        List<Product> l = new ArrayList<>();
        for (Product p : c.s.products) if (onSale(p) && p.cardName.contains(c.str("cardName"))) l.add(p);
        return c.paged(l, c.body.has("size") ? c.body.get("size").getAsInt() : 10);
    }

    static Object postMonthCardZhiFuData(Ctx c) {
        User u = c.user();
        Product pr = c.s.product(c.lng("categoryId"));
        int zfqd = c.num("zfqd");
        if (pr == null || !onSale(pr)) throw c.fail("该月卡已停售");
        if (pr.stock <= 0) throw c.fail("该月卡库存不足");
        Car k = c.s.car(u, c.str("plateNamber"), c.num("carColor"));
        if (k == null || k.rzzt != 3) throw c.fail("请选择已认证的车辆");
        if (zfqd != 1 && zfqd != 2 && zfqd != 5) throw c.fail("不支持的支付方式");
        if (zfqd == 5 && u.czje < pr.actualPrice) throw new Fail(8005, "充值余额不足，赠送金额不能用于购买月卡");
        Payment p = new Payment();
        p.yhid = u.id;
        p.ztlx = 3;
        p.zfqd = zfqd;
        p.zfje = p.sjzfje = pr.actualPrice;
        p.product = pr;
        p.hphm = k.hphm;
        p.cpys = k.cpys;
        p.gsid = pr.companyId;
        link(c.s, p);
        JsonObject j = new JsonObject();
        if (zfqd == 5) {
            u.czje -= pr.actualPrice;
            complete(c.s, p);
            c.msg = "购买成功";
            return card(c.s, c.s.cards.get(c.s.cards.size() - 1));
        }
        p.zfzt = PENDING;
        if (zfqd == 1) j.add("pay_result", wx(c.s, p));
        else j.addProperty("pay_result", ali(c.s, p, pr.cardName));
        return j;
    }

    private static List<Payment> invoiceable(State s, User u) {
        List<Payment> l = new ArrayList<>();
        for (Payment p : s.payments)
            if (p.zfzt == PAID && p.yhid != null && p.yhid == u.id && !p.invoiced && p.zflx == 1 && (p.zfqd == 1 || p.zfqd == 2) && p.sjzfje > 0)
                l.add(p);
        l.sort(Comparator.comparingInt(p -> -p.zfsj));
        return l;
    }

    private static String label(Payment p) {
        return p.ztlx == 1 ? "停车费" : p.ztlx == 2 ? "余额充值" : "月卡";
    }

    static Object postFaPiaoQuota(Ctx c) {
        User u;
        try {
            u = c.user();
        } catch (Fail f) {
            throw new Fail(f.code, f.getMessage(), f.getMessage());
        }
        return String.valueOf(invoiceable(c.s, u).stream().mapToInt(p -> p.sjzfje).sum());
    }

    static Object postFPData(Ctx c) {
        User u = c.user();
        Set<Integer> types = new HashSet<>();
        JsonElement b = c.p.get("bizTypes");
        if (b != null && b.isJsonArray()) b.getAsJsonArray().forEach(e -> types.add(e.getAsInt()));
        List<JsonObject> l = new ArrayList<>();
        for (Payment p : invoiceable(c.s, u)) {
            int t = p.ztlx == 1 ? 1 : p.ztlx == 2 ? 5 : 10;
            if (!types.contains(t)) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", p.id);
            j.addProperty("amount", p.sjzfje);
            j.addProperty("bizContent", label(p) + (p.ztlx == 2 ? "" : " " + p.hphm));
            j.addProperty("payDate", p.zfsj);
            j.addProperty("bizType", t);
            l.add(j);
        }
        return c.paged(l, 10);
    }

    static Object postCommitFaPiaoData(Ctx c) {
        User u = c.user();
        List<Payment> all = invoiceable(c.s, u), l = new ArrayList<>();
        for (String id : c.str("orderIds").split(",")) {
            if (id.isBlank()) continue;
            Payment p = all.stream().filter(k -> k.id == Long.parseLong(id.trim())).findFirst().orElseThrow(() -> c.fail("开票记录不存在或已开票"));
            if (!l.contains(p)) l.add(p);
        }
        int sum = l.stream().mapToInt(p -> p.sjzfje).sum();
        if (l.isEmpty()) throw c.fail("请选择开票记录");
        if (c.num("amount") <= 0 || c.num("amount") > sum) throw c.fail("开票金额有误");
        if (c.str("titleName").isEmpty()) throw c.fail("请填写发票抬头");
        if (c.str("titleType").equals("5") && c.str("taxNo").isEmpty()) throw c.fail("请填写税号");
        Invoice i = new Invoice();
        i.id = c.s.id();
        i.userId = u.id;
        i.titleType = c.str("titleType");
        i.titleName = c.str("titleName");
        i.taxNo = c.str("taxNo");
        i.tel = c.str("tel");
        i.mailbox = c.str("mailbox");
        i.mailingAddress = c.str("mailingAddress");
        i.bank = c.str("bank");
        i.account = c.str("account");
        i.remarks = c.str("remarks");
        i.amount = c.num("amount");
        i.createDate = State.now();
        i.status = 10;
        Set<String> labels = new LinkedHashSet<>();
        l.forEach(p -> labels.add(label(p)));
        i.bizContent = String.join("、", labels) + " 共" + l.size() + "笔";
        Payment f = l.get(0);
        i.collectingCompany = f.ztlx == 3 ? f.product.company : f.ztlx == 1
                ? c.s.garages.stream().filter(g -> g.gsid == f.gsid).findFirst().map(g -> g.gsmc).orElse(c.s.company) : c.s.company;
        l.forEach(p -> p.invoiced = true);
        c.s.invoices.add(i);
        c.msg = "提交成功";
        return true;
    }

    static Object postFaPiaoHistoryData(Ctx c) {
        User u = c.user();
        List<Invoice> l = new ArrayList<>();
        for (Invoice i : c.s.invoices) if (i.userId == u.id) l.add(i);
        l.sort(Comparator.comparingLong(i -> -i.id));
        return c.paged(l, 10);
    }

    static Object postFaPiaoHistoryDetails(Ctx c) {
        User u = c.user();
        return c.s.invoices.stream().filter(i -> i.id == c.lng("id") && i.userId == u.id).findFirst()
                .orElseThrow(() -> new Fail(1001, "发票不存在", "发票不存在"));
    }
}
