// Stand-in for the parking app's own backend (server, can't be had here): sign-in, profile, garages, notices, invites, version, adverts, feedback.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.UUID;

class Account {
    private static final Random random = new Random();
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    static Object getTuXingYanZhengMa(Ctx c) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 4; i++) b.append(CHARS.charAt(random.nextInt(CHARS.length())));
        c.s.captcha = new String[]{b.toString(), String.valueOf(State.now() + 300)};
        return Base64.getEncoder().encodeToString(State.png(true, b.toString()));
    }

    static Object GainLoginPassCodes(Ctx c) {
        String sjh = c.str("sjh");
        if (!sjh.matches("1\\d{10}")) throw c.fail("请输入正确的手机号");
        String[] cap = c.s.captcha;
        c.s.captcha = null;
        if (cap == null || Integer.parseInt(cap[1]) < State.now() || !cap[0].equalsIgnoreCase(c.str("imageCode")))
            throw c.fail("图形验证码错误");
        Sms m = c.s.sms.get(sjh);
        if (m != null && m.sent + 60 > State.now()) throw c.fail("验证码发送过于频繁，请稍后再试");
        m = new Sms();
        m.code = String.format("%04d", random.nextInt(10000));
        m.sent = State.now();
        m.exp = m.sent + 300;
        c.s.sms.put(sjh, m);
        System.out.println("[短信] " + sjh + " 验证码 " + m.code);
        c.msg = "验证码已发送";
        return null;
    }

    private static void checkCode(Ctx c, String sjh, String code) {
        Sms m = c.s.sms.get(sjh);
        if (m == null || m.exp < State.now() || !m.code.equals(code)) throw c.fail("验证码错误或已过期");
        m.exp = 0;
    }

    private static JsonObject login(Ctx c, User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        c.s.sessions.put(key, new long[]{u.id, State.now() + 30 * 86400});
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("shid", u.shid);
        j.addProperty("dlmc", u.sjh);
        j.addProperty("sjh", u.sjh);
        j.addProperty("authKey", key);
        c.msg = "登录成功";
        return j;
    }

    static Object PassCodeLogins(Ctx c) {
        String sjh = c.str("sjh");
        checkCode(c, sjh, c.str("mmyz"));
        User u = c.s.userByPhone(sjh);
        if (u == null) {
            User n = u = new User();
            n.id = c.s.id();
            n.sjh = sjh;
            n.yhxm = "用户" + sjh.substring(7);
            n.cjsj = State.now();
            if (!c.str("shid").isEmpty()) n.shid = c.str("shid");
            n.sjxh = c.str("sjxh");
            for (User k : c.s.users) if (!c.str("yqm").isEmpty() && c.str("yqm").equalsIgnoreCase(k.yqm)) n.inviterId = k.id;
            do {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 6; i++) b.append(CHARS.charAt(random.nextInt(CHARS.length())));
                n.yqm = b.toString();
            } while (c.s.users.stream().anyMatch(k -> n.yqm.equals(k.yqm)));
            c.s.users.add(n);
        }
        return login(c, u);
    }

    static Object AutoLogins(Ctx c) {
        User u = c.user();
        if (!u.sjh.equals(c.str("sjh"))) throw new Fail(1002, "请先登录");
        c.s.sessions.remove(c.body.get("authKey").getAsString());
        return login(c, u);
    }

    static Object UpdateLoginPassword(Ctx c) {
        User u = c.user();
        if (!u.sjh.equals(c.str("dlmc"))) throw c.fail("手机号与当前账号不符");
        if (c.str("dlmm").length() < 6) throw c.fail("密码至少为6位");
        checkCode(c, u.sjh, c.str("mmyz"));
        try {
            u.dlmm = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((u.id + ":" + c.str("dlmm")).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        c.msg = "密码设置成功";
        return true;
    }

    static Object Verificationcodelogin(Ctx c) {
        User u = c.user();
        String sjh = c.str("sjh");
        if (!u.sjh.equals(c.str("dlmc"))) throw c.fail("手机号与当前账号不符");
        if (!sjh.matches("1\\d{10}")) throw c.fail("请输入正确的手机号");
        if (c.s.userByPhone(sjh) != null) throw c.fail("该手机号已被注册");
        checkCode(c, sjh, c.str("mmyz"));
        u.sjh = sjh;
        c.s.sessions.values().removeIf(v -> v[0] == u.id);
        c.msg = "修改成功，请重新登录";
        return true;
    }

    static Object GetUserMember(Ctx c) {
        User u = c.user();
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("yhxm", u.yhxm);
        j.addProperty("sjh", Long.parseLong(u.sjh));
        j.addProperty("yxdz", u.yxdz);
        j.addProperty("sex", u.sex);
        j.addProperty("age", u.age);
        j.addProperty("yhtx", u.yhtx);
        j.addProperty("yhlx", u.yhlx);
        j.addProperty("yqm", u.yqm);
        return j;
    }

    static Object AppUserUpdateName(Ctx c) {
        User u = c.user();
        if (c.str("yhxm").isEmpty()) throw c.fail("昵称不能为空");
        u.yhxm = c.str("yhxm");
        return true;
    }

    static Object AppUserUpdateSex(Ctx c) {
        User u = c.user();
        if (!c.str("sex").matches("[12]")) throw c.fail("性别有误");
        u.sex = c.str("sex");
        return true;
    }

    static Object AppUserUpdateAge(Ctx c) {
        User u = c.user();
        if (c.num("age") < 1 || c.num("age") > 100) throw c.fail("年龄有误");
        u.age = String.valueOf(c.num("age"));
        return true;
    }

    static Object AppUserUpdateHead(Ctx c) {
        User u = c.user();
        if (c.str("yhtx").isEmpty()) throw c.fail("请选择头像");
        u.yhtx = c.s.save(c.str("yhtx"), "avatar" + u.id);
        return true;
    }

    private static double distance(Garage g, double lat, double lng) {
        double la = Math.toRadians(Double.parseDouble(g.cczbwd)), lb = Math.toRadians(lat);
        double h = Math.pow(Math.sin((lb - la) / 2), 2)
                + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(Math.toRadians(lng - Double.parseDouble(g.cczbjd)) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(h));
    }

    private static JsonObject garage(Ctx c, Garage g) {
        JsonObject j = State.json(g);
        j.addProperty("cwkxsl", c.s.free(g));
        j.addProperty("cctp", c.s.base + "img/garage/" + g.id + ".png");
        j.addProperty("yygsid", g.gsid);
        if (!c.str("cczbwd").isEmpty())
            j.addProperty("ccjl", Math.round(distance(g, Double.parseDouble(c.str("cczbwd")), Double.parseDouble(c.str("cczbjd")))));
        return j;
    }

    static Object findGarageMap(Ctx c) {
        JsonArray a = new JsonArray();
        for (Garage g : c.s.garages)
            if (distance(g, Double.parseDouble(c.str("cczbwd")), Double.parseDouble(c.str("cczbjd"))) < 5000) a.add(garage(c, g));
        return a;
    }

    static Object findGarageList(Ctx c) {
        List<JsonObject> l = new ArrayList<>();
        for (Garage g : c.s.garages) if (c.str("cclx").isEmpty() || c.num("cclx") == g.cclx) l.add(garage(c, g));
        if (!c.str("cczbwd").isEmpty()) l.sort(Comparator.comparingLong(j -> j.get("ccjl").getAsLong()));
        return l;
    }

    static Object getGarageInfo(Ctx c) {
        Garage g = c.s.garage(c.lng("id"));
        if (g == null) throw c.fail("车场不存在");
        return garage(c, g);
    }

    static Object postMsgSysData(Ctx c) {
        User u = c.user();
        JsonObject j = new JsonObject();
        j.addProperty("zsl", c.s.notices.stream().filter(n -> n.yhid == u.id).count());
        j.addProperty("wdsl", c.s.notices.stream().filter(n -> n.yhid == u.id && !n.read).count());
        return j;
    }

    static Object postMyNewsData(Ctx c) {
        User u = c.user();
        List<Notice> l = new ArrayList<>();
        for (Notice n : c.s.notices) if (n.yhid == u.id) l.add(n);
        l.sort(Comparator.comparingInt(n -> -n.tssj));
        JsonObject j = c.paged(l, 10);
        l.forEach(n -> n.read = true);
        return j;
    }

    static Object getYQM(Ctx c) {
        return String.valueOf(c.user().yqm != null);
    }

    static Object getMyInviteCode(Ctx c) {
        return c.user().yqm;
    }

    static Object getMyInviteRcord(Ctx c) {
        User u;
        try {
            u = c.user();
        } catch (Fail f) {
            throw new Fail(f.code, f.getMessage(), f.getMessage());
        }
        JsonArray a = new JsonArray();
        c.s.users.stream().filter(k -> k.inviterId != null && k.inviterId == u.id).sorted(Comparator.comparingInt(k -> -k.cjsj)).forEach(k -> {
            JsonObject j = new JsonObject();
            j.addProperty("sjh", k.sjh);
            j.addProperty("cjsj", k.cjsj);
            a.add(j);
        });
        JsonObject j = new JsonObject();
        j.addProperty("total", a.size());
        j.add("records", a);
        return j;
    }

    static Object checkVersion(Ctx c) {
        Version v = c.s.versions.stream().max(Comparator.comparingInt(k -> k.bbh)).orElse(null);
        if (v == null) return null;
        JsonObject j = State.json(v);
        j.addProperty("gxdz", c.s.base + "files/parking-" + v.bbh + ".apk");
        return j;
    }

    static Object AppUserAdvertising(Ctx c) {
        int now = State.now(), lxid = c.num("lxid");
        JsonArray a = new JsonArray();
        c.s.adverts.stream().filter(k -> k.lxid == lxid && k.sfsc == 0
                        && (lxid != 1 || k.sfqy == 1 && k.glhdkssj <= now && (k.glhdjssj == 0 || now <= k.glhdjssj)))
                .sorted(Comparator.comparingInt(k -> k.tpsx)).forEach(k -> {
                    JsonObject j = State.json(k);
                    j.addProperty("zttp", c.s.base + "img/advert/" + k.id + ".png");
                    j.addProperty("xqtp", c.s.base + "page/advert/" + k.id);
                    j.addProperty("tpdz", c.s.base + "page/advert/" + k.id);
                    a.add(j);
                });
        return a;
    }

    static Object getFindApp(Ctx c) {
        return AppUserAdvertising(c);
    }

    static Object AppUserSubmite(Ctx c) {
        User u = c.user();
        if (c.str("fknr").isEmpty()) throw c.fail("请输入反馈内容");
        Feedback f = new Feedback();
        f.id = c.s.id();
        f.userId = u.id;
        f.fknr = c.str("fknr");
        f.cjsj = State.now();
        c.s.feedback.add(f);
        c.msg = "提交成功";
        return true;
    }
}
