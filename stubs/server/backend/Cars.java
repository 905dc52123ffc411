// Stand-in for the parking app's own backend (server, can't be had here): car bindings, licence reviews, parking orders and records.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Cars {

    private static JsonArray cars(Ctx c, User u) {
        JsonArray a = new JsonArray();
        for (Car k : c.s.cars(u.id)) {
            JsonObject j = State.json(k);
            if (k.rzzt != 3) j.addProperty("zdzf", 2);
            j.addProperty("sjh", u.sjh);
            j.addProperty("dlmc", u.sjh);
            j.addProperty("yhxm", u.yhxm);
            a.add(j);
        }
        return a;
    }

    static Object AppUsergetCarLists(Ctx c) {
        JsonArray a = cars(c, c.user());
        if (a.isEmpty()) throw new Fail(3001, "暂无车辆");
        return a;
    }

    static Object findLicensePlate(Ctx c) {
        return cars(c, c.user());
    }

    static boolean plate(String hphm) {
        return hphm.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,5}[A-Z0-9\\u4e00-\\u9fa5]");
    }

    static Object AppUsergetAddCars(Ctx c) {
        User u = c.user();
        String hphm = c.str("hphm").toUpperCase();
        int cpys = c.num("cpys");
        if (!plate(hphm)) throw new Fail(1001, "请输入正确的车牌号", "添加失败");
        if (c.s.car(u, hphm, cpys) != null) throw new Fail(1001, "该车辆已添加", "添加失败");
        if (c.s.cars(u.id).size() >= 5) throw new Fail(1001, "最多只能添加5辆车", "添加失败");
        for (Car k : c.s.cars)
            if (k.hphm.equals(hphm) && k.cpys == cpys)
                throw new Fail(k.rzzt == 3 ? 3004 : 3003, "绑定失败，该车辆已绑定其他用户", "绑定失败");
        Car k = new Car();
        k.id = c.s.id();
        k.yhid = u.id;
        k.hphm = hphm;
        k.cpys = cpys;
        k.clsx = c.s.cars(u.id).isEmpty() ? 1 : 0;
        k.cjsj = State.now();
        c.s.cars.add(k);
        c.msg = "添加成功";
        return null;
    }

    static Object AppUsergetDeleteCars(Ctx c) {
        User u = c.user();
        Car k = c.s.car(u, c.str("hphm"), c.num("cpys"));
        if (k == null) throw c.fail("车辆不存在");
        if (Pay.pending(c.s, k.hphm, k.cpys)) throw new Fail(3009, "该车辆有待支付的订单，请先完成支付");
        if (c.s.orders.stream().anyMatch(o -> o.hphm.equals(k.hphm) && o.cpys == k.cpys && o.qkje > 0))
            throw new Fail(3008, "该车辆有未缴纳的停车费，请先缴费");
        if (c.str("jb").equals("true")) {
            c.s.cars.remove(k);
            List<Car> l = c.s.cars(u.id);
            if (k.clsx == 1 && !l.isEmpty()) l.get(0).clsx = 1;
        }
        return true;
    }

    private static Car binding(Ctx c) {
        User u = c.user();
        return c.s.cars.stream().filter(k -> k.id == c.lng("id") && k.yhid == u.id).findFirst()
                .orElseThrow(() -> new Fail(1001, "车辆不存在", "车辆不存在"));
    }

    static Object AppUseIsOpenStanderCar(Ctx c) {
        Car k = binding(c);
        for (Car o : c.s.cars) if (o.yhid == k.yhid) o.clsx = o == k ? 1 : 0;
        return true;
    }

    static Object AppUseIsOpenAutoPay(Ctx c) {
        Car k = binding(c);
        if (k.rzzt != 3) throw new Fail(1001, "车辆认证后才能开通自动支付", "车辆认证后才能开通自动支付");
        k.zdzf = c.num("zdzf") == 1 ? 1 : 0;
        return true;
    }

    static Object vehicleCardInfo(Ctx c) {
        User u = c.user();
        return c.s.reviews.stream().filter(r -> r.yhid == u.id && r.hphm.equals(c.str("hphm")) && r.cpys == c.num("cpys"))
                .max(Comparator.comparingLong(r -> r.id)).orElse(null);
    }

    static Object CarVehiclecard(Ctx c) {
        return submit(c, 1);
    }

    static Object CarVehiclecard2(Ctx c) {
        return submit(c, 2);
    }

    private static Object submit(Ctx c, int shlx) {
        User u = c.user();
        String hphm = c.str("hphm").toUpperCase();
        Car k = c.s.car(u, hphm, c.num("cpys"));
        if (shlx == 1 && k == null) throw c.fail("请先添加该车辆");
        if (!plate(hphm)) throw c.fail("请输入正确的车牌号");
        if (c.str("xsztp").isEmpty()) throw c.fail("请上传行驶证照片");
        if (k == null) {
            k = new Car();
            k.id = c.s.id();
            k.yhid = u.id;
            k.hphm = hphm;
            k.cpys = c.num("cpys");
            k.clsx = c.s.cars(u.id).isEmpty() ? 1 : 0;
            k.cjsj = State.now();
            c.s.cars.add(k);
        }
        Review r = new Review();
        r.id = c.s.id();
        r.yhid = u.id;
        r.hphm = hphm;
        r.cpys = k.cpys;
        r.shlx = shlx;
        r.cjsj = State.now();
        r.xsztp = c.s.save(c.str("xsztp"), "licence" + r.id);
        c.s.reviews.add(r);
        k.rzzt = shlx == 1 ? 2 : 5;
        c.msg = "上传成功";
        return true;
    }

    static void review(State s, String hphm, boolean approve) {
        Review r = s.reviews.stream().filter(k -> k.hphm.equals(hphm) && k.shzt == 1).max(Comparator.comparingLong(k -> k.id)).orElse(null);
        if (r == null) return;
        r.shzt = approve ? 2 : 3;
        r.shsj = State.now();
        Car k = s.car(s.user(r.yhid), hphm, r.cpys);
        if (approve && r.shlx == 2)
            s.cars.removeIf(o -> o != k && o.hphm.equals(hphm) && o.cpys == r.cpys);
        k.rzzt = approve ? 3 : 4;
        if (approve) k.rzsj = r.shsj;
        s.notice(r.yhid, 3, approve ? "车辆认证通过" : "车辆认证未通过", hphm + (approve ? " 的行驶证审核已通过" : " 的行驶证审核未通过，请重新上传"), null);
    }

    private static JsonArray group(Ctx c, List<Order> l, User u) {
        l.sort(Comparator.comparingInt(o -> -o.rwsj));
        Map<String, JsonArray> m = new LinkedHashMap<>();
        for (Order o : l) m.computeIfAbsent(c.s.garage(o.ccid).gsmc, k -> new JsonArray()).add(c.s.order(o, u));
        JsonArray a = new JsonArray();
        m.forEach((k, v) -> {
            JsonObject j = new JsonObject();
            j.addProperty("gsmc", k);
            j.add("orderList", v);
            a.add(j);
        });
        return a;
    }

    static Object AppUsergetOrderRecordsByCompany(Ctx c) {
        User u = c.user();
        List<Order> l = new ArrayList<>();
        for (Order o : c.s.orders)
            if (o.qkje > 0 && c.s.car(u, o.hphm, o.cpys) != null && (c.str("hphm").isEmpty() || c.str("hphm").equals(o.hphm))
                    && (c.str("cpys").isEmpty() || c.num("cpys") == o.cpys) && (c.str("fbsj").isEmpty() || c.str("fbsj").equals(State.fmt(o.rwsj, "yyyy-MM"))))
                l.add(o);
        return group(c, l, u);
    }

    static Object findParkingOrderByCompany(Ctx c) {
        String hphm = c.str("hphm").toUpperCase();
        if (!plate(hphm)) throw c.fail("请输入正确的车牌号");
        List<Order> l = new ArrayList<>();
        for (Order o : c.s.orders) if (o.qkje > 0 && o.hphm.equals(hphm) && o.cpys == c.num("cpys")) l.add(o);
        return group(c, l, c.visitor());
    }

    static Object AppUsergetBillRecords(Ctx c) {
        User u = c.user();
        JsonArray a = new JsonArray();
        c.s.orders.stream().filter(o -> o.ddzt == 3 && c.s.car(u, o.hphm, o.cpys) != null && !o.hidden.contains(u.id)
                        && (c.str("fbsj").isEmpty() || c.str("fbsj").equals(State.fmt(o.rwsj, "yyyy-MM")))
                        && (c.str("hphm").isEmpty() || c.str("hphm").equals(o.hphm) && (c.str("cpys").isEmpty() || c.num("cpys") == o.cpys)))
                .sorted(Comparator.comparingInt(o -> -o.rwsj)).forEach(o -> a.add(c.s.order(o, u)));
        return a;
    }

    private static Order order(Ctx c, String key) {
        Order o = c.s.order(c.lng(key));
        if (o == null || !c.str("rwsj").isEmpty() && o.rwsj != c.lng("rwsj")) throw c.fail("订单不存在");
        return o;
    }

    static Object deleteOrder(Ctx c) {
        User u = c.user();
        Order o = order(c, "id");
        if (c.s.car(u, o.hphm, o.cpys) == null) throw c.fail("订单不存在");
        if (o.ddzt != 3) throw c.fail("未支付的订单不能删除");
        o.hidden.add(u.id);
        return true;
    }

    static Object findParkingOrderMoney(Ctx c) {
        Order o = order(c, "ddid");
        Garage g = c.s.garage(o.ccid);
        int end = o.lwsj > 0 ? o.lwsj : State.now();
        JsonArray a = new JsonArray();
        for (int t = o.rwsj; t < end || a.isEmpty(); t += 86400) {
            int e = Math.min(end, t + 86400), fee = c.s.fee(g, o.rwsj, e) - c.s.fee(g, o.rwsj, t);
            JsonObject j = new JsonObject();
            j.addProperty("kssj", State.fmt(t, "MM-dd HH:mm"));
            j.addProperty("jssj", State.fmt(e, "MM-dd HH:mm"));
            j.addProperty("ddje", fee);
            j.addProperty("sfmc", fee == 0 ? "免费时长" : g.sfmc);
            a.add(j);
        }
        return a;
    }

    static Object GetParkRecordImage(Ctx c) {
        Order o = order(c, "id");
        JsonArray a = new JsonArray();
        for (String t : o.lwsj > 0 ? new String[]{"in", "out"} : new String[]{"in"}) {
            JsonObject j = new JsonObject();
            j.addProperty("title", t.equals("in") ? "入位图片" : "离位图片");
            j.addProperty("imgUrl", c.s.base + "img/order/" + o.id + "/" + t + ".png");
            a.add(j);
        }
        return a;
    }

    static Object carPayRecord(Ctx c) {
        Order o = order(c, "ddid");
        List<Entry> l = new ArrayList<>();
        for (Payment p : c.s.payments) if (p.zfzt == Pay.PAID) for (Entry e : p.entries) if (e.ddid == o.id) l.add(e);
        return l;
    }

    static Object AppUsergetStopingCars(Ctx c) {
        User u = c.user();
        JsonArray a = new JsonArray();
        for (Order o : c.s.orders) {
            Car k = c.s.car(u, o.hphm, o.cpys);
            if (o.lwsj != 0 || k == null) continue;
            Garage g = c.s.garage(o.ccid);
            int fee = c.s.fee(g, o.rwsj, State.now());
            JsonObject j = new JsonObject();
            j.addProperty("id", o.id);
            j.addProperty("ccmc", g.ccmc);
            j.addProperty("cwbh", o.cwbh);
            j.addProperty("hphm", o.hphm);
            j.addProperty("tcsc", State.duration(State.now() - o.rwsj));
            j.addProperty("ysje", fee);
            j.addProperty("zfje", o.zfje);
            j.addProperty("qkje", fee - o.zfje);
            j.addProperty("cclx", g.cclx == 1 ? "路内" : "封闭");
            j.addProperty("rwsj", o.rwsj);
            j.addProperty("rwsjStr", State.fmt(o.rwsj, "yyyy-MM-dd HH:mm"));
            j.addProperty("rzzt", k.rzzt);
            j.addProperty("tcText", "停车中");
            a.add(j);
        }
        return a;
    }
}
