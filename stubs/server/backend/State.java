// Stand-in for the parking app's own backend (server, can't be had here): its data model and in-memory state, seeded from a JSON file.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

class User {
    long id;
    String sjh, shid = "2", yhxm, sex = "", age = "", yhtx = "", yxdz = "", yqm, sjxh;
    int yhlx = 1, cjsj, czje, zsje, lpkje;
    Long inviterId;
    transient String dlmm;
}

class Car {
    long id, yhid;
    String hphm;
    int cpys, rzzt = 1, zdzf, clsx, cjsj;
    Integer rzsj;
}

class Review {
    long id, yhid;
    String hphm, xsztp;
    int cpys, shlx, shzt = 1, cjsj;
    Integer shsj;
}

class Garage {
    long id, gsid;
    String ccbh, ccmc, ccdz, cczbjd, cczbwd, gsmc, ssqy, sfmc;
    int cclx, cwsl, xzqhbh, qybh, dj, mfsc, fdje;
}

class Order {
    long id, ccid;
    String ddbh, hphm, cwbh, title, ms;
    int cpys, rwsj, lwsj, ddje, zkje, yjje, ysje, zfje, qkje, sfqf, ddzt, ddcjlx, cjsj, zfqd;
    Integer payTime;
    transient Set<Long> hidden = new HashSet<>();
}

class Payment {
    long id, jlid, gsid;
    Long yhid;
    int ztlx, zflx = 1, zfqd, zffs = 1, zfzt, zfje, sjzfje, yhje, yhqje, zfsj, cjsj, cpys;
    String zfjlid, fbsj, hphm, yhqbm, couponName;
    transient boolean invoiced;
    transient int bonus;
    transient List<Row> rows = new ArrayList<>();
    transient List<Entry> entries = new ArrayList<>();
    transient Product product;
}

class Row {
    Order o;
    int disc, price, cp;
    Coupon coupon;
}

class Entry {
    transient long ddid;
    String zfqd;
    int jyje, zfsj;
}

class Coupon {
    long id, userId;
    String couponCode, couponNo, couponName, couponDescribe;
    int couponAmount, conditionAmount, couponIndate, useSatus, staleDate, getDate, createDate, updateDate;
}

class Product {
    long id;
    String cardName, cardTemplateName, startTime, endTime, areaName, renewalBuy, company;
    int cardType = 1, cardDuration, priceTag, actualPrice, vehicleType = 1, activateWay = 1, stock, categoryStatus = 1,
            issuedDate, underDate, cardStartDate, companyId;
    List<Long> parkingLotIds = new ArrayList<>();
}

class Card {
    long id, categoryId, yhid;
    String plateNamber;
    int carColor, activationTime, effectiveDate, cardStartDate, cardEndDate, cardStatus, forbiddenStatus, paymentChannel, buyType = 1;
}

class Invoice {
    long id, userId;
    String titleType, titleName, taxNo, tel, mailbox, mailingAddress, bank, account, remarks, bizContent, collectingCompany;
    int amount, createDate, status;
}

class Notice {
    long id, yhid, ccid;
    int xxlx, tssj, tcjlid;
    String xxbt, xxnr, ccmc, tpdz;
    boolean read;
}

class Advert {
    int id, lxid, tpsx, sfqy = 1, sfsc, glhdkssj, glhdjssj, cjsj;
    String ztmc, hdlx, ms;
}

class Version {
    int id, bbh, cjsj;
    String ms, qzgs;
}

class Tier {
    int czje, fxje;
}

class Feedback {
    long id, userId;
    String fknr;
    int cjsj;
}

class Sms {
    String code;
    int exp, sent;
}

class State {
    static final Gson gson = new Gson();
    String company = "", wxAppId = "", wxMchId = "", aliAppId = "";
    int tierType = 1;
    List<User> users = new ArrayList<>();
    List<Car> cars = new ArrayList<>();
    List<Garage> garages = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Advert> adverts = new ArrayList<>();
    List<Version> versions = new ArrayList<>();
    List<Tier> tiers = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Card> cards = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Notice> notices = new ArrayList<>();
    transient List<Review> reviews = new ArrayList<>();
    transient List<Payment> payments = new ArrayList<>();
    transient List<Invoice> invoices = new ArrayList<>();
    transient List<Feedback> feedback = new ArrayList<>();
    Map<String, Long> storedSessions = new HashMap<>();
    transient Map<String, long[]> sessions = new HashMap<>();
    transient Map<String, Sms> sms = new HashMap<>();
    transient Map<String, byte[]> files = new HashMap<>();
    transient String[] captcha;
    transient String base;
    transient long seq = 10000;

    static State load(String json, String base) {
        State s = gson.fromJson(json, State.class);
        s.base = base;
        s.storedSessions.forEach((k, id) -> s.sessions.put(k, new long[]{id, now() + 30 * 86400}));
        for (Order o : s.orders) {
            if (o.cjsj == 0) o.cjsj = o.rwsj;
            if (o.lwsj == 0) {
                o.ddzt = 1;
                continue;
            }
            o.ddje = s.fee(s.garage(o.ccid), o.rwsj, o.lwsj);
            o.ysje = o.ddje;
            if (o.zfqd == 0 && o.ddje > 0) {
                o.qkje = o.ysje;
                o.ddzt = 2;
                o.sfqf = 1;
                continue;
            }
            o.ddzt = 3;
            o.zfje = o.ddje;
            o.payTime = o.lwsj + 300;
            if (o.ddje == 0) continue;
            Payment p = new Payment();
            Car c = s.cars.stream().filter(k -> k.hphm.equals(o.hphm) && k.cpys == o.cpys).findFirst().orElse(null);
            p.yhid = c == null ? null : c.yhid;
            p.ztlx = 1;
            p.zfqd = o.zfqd;
            p.zfje = p.sjzfje = o.ddje;
            p.cjsj = p.zfsj = o.payTime;
            p.zfzt = Pay.PAID;
            Row r = new Row();
            r.o = o;
            r.price = o.ddje;
            p.rows.add(r);
            Pay.entry(p, o.id, Pay.channel(o.zfqd), o.ddje);
            Pay.link(s, p);
        }
        for (Notice n : s.notices) {
            if (n.ccid > 0) n.ccmc = s.garage(n.ccid).ccmc;
            if (n.tcjlid > 0) n.tpdz = base + "img/order/" + n.tcjlid + "/in.png";
        }
        return s;
    }

    long id() {
        return ++seq;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static String fmt(long t, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(t * 1000));
    }

    static String duration(int secs) {
        int m = Math.max(secs, 0) / 60;
        return (m >= 1440 ? m / 1440 + "天" : "") + (m >= 60 ? m % 1440 / 60 + "小时" : "") + m % 60 + "分钟";
    }

    static JsonObject json(Object o) {
        return gson.toJsonTree(o).getAsJsonObject();
    }

    User user(long id) {
        return users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    User userByPhone(String sjh) {
        return users.stream().filter(u -> u.sjh.equals(sjh)).findFirst().orElse(null);
    }

    Garage garage(long id) {
        return garages.stream().filter(g -> g.id == id).findFirst().orElse(null);
    }

    Order order(long id) {
        return orders.stream().filter(o -> o.id == id).findFirst().orElse(null);
    }

    Payment payment(long id) {
        return payments.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    Product product(long id) {
        return products.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    List<Car> cars(long yhid) {
        List<Car> l = new ArrayList<>();
        for (Car c : cars) if (c.yhid == yhid) l.add(c);
        l.sort((a, b) -> b.clsx - a.clsx);
        return l;
    }

    Car car(User u, String hphm, int cpys) {
        if (u == null) return null;
        return cars.stream().filter(c -> c.yhid == u.id && c.hphm.equals(hphm) && c.cpys == cpys).findFirst().orElse(null);
    }

    int fee(Garage g, int from, int to) {
        int secs = to - from;
        if (secs <= g.mfsc * 60) return 0;
        int full = g.fdje > 0 ? secs / 86400 : 0, rest = secs - full * 86400, fee = (rest + 3599) / 3600 * g.dj;
        return full * g.fdje + (g.fdje > 0 ? Math.min(fee, g.fdje) : fee);
    }

    int free(Garage g) {
        return (int) Math.max(0, g.cwsl - orders.stream().filter(o -> o.ccid == g.id && o.lwsj == 0).count());
    }

    JsonObject order(Order o, User u) {
        Garage g = garage(o.ccid);
        Car c = car(u, o.hphm, o.cpys);
        JsonObject j = json(o);
        j.addProperty("ccmc", g.ccmc);
        j.addProperty("ccbh", g.ccbh);
        j.addProperty("cclx", g.cclx);
        j.addProperty("gsid", g.gsid);
        j.addProperty("gsmc", g.gsmc);
        j.addProperty("ssgs", g.gsmc);
        j.addProperty("ssqy", g.ssqy);
        j.addProperty("qybh", g.qybh);
        j.addProperty("tcsc", (o.lwsj > 0 ? o.lwsj : now()) - o.rwsj);
        j.addProperty("rzzt", c == null ? 1 : c.rzzt);
        return j;
    }

    void notice(long yhid, int xxlx, String xxbt, String xxnr, Order o) {
        Notice n = new Notice();
        n.id = id();
        n.yhid = yhid;
        n.xxlx = xxlx;
        n.xxbt = xxbt;
        n.xxnr = xxnr;
        n.tssj = now();
        if (o != null) {
            n.ccid = o.ccid;
            n.ccmc = garage(o.ccid).ccmc;
            n.tcjlid = (int) o.id;
            n.tpdz = base + "img/order/" + o.id + "/in.png";
        }
        notices.add(n);
    }

    String save(String b64, String name) {
        byte[] b = Base64.getMimeDecoder().decode(b64.replaceFirst("^data:[^,]*,", ""));
        name += "-" + id() + (b.length > 3 && b[1] == 'P' && b[2] == 'N' ? ".png" : ".jpg");
        files.put(name, b);
        return base + "files/" + name;
    }

    byte[] file(String path) {
        String[] p = path.split("/");
        if (p[0].equals("files") && p.length == 2) return files.get(p[1]);
        if (p.length < 3) return null;
        long id = Long.parseLong(p[2].replace(".png", ""));
        if (path.startsWith("img/order/") && p.length == 4) {
            Order o = order(id);
            boolean out = p[3].startsWith("out");
            return o == null || out && o.lwsj == 0 ? null
                    : png(false, out ? "离位图片" : "入位图片", o.hphm, garage(o.ccid).ccmc + " " + o.cwbh, fmt(out ? o.lwsj : o.rwsj, "yyyy-MM-dd HH:mm"));
        }
        if (path.startsWith("img/garage/")) {
            Garage g = garage(id);
            return g == null ? null : png(false, g.ccmc, g.ccdz);
        }
        Advert a = adverts.stream().filter(k -> k.id == id).findFirst().orElse(null);
        if (a == null) return null;
        if (path.startsWith("img/advert/")) return png(false, a.ztmc);
        return path.startsWith("page/advert/") ? ("<html><head><meta charset=\"utf-8\"><title>" + a.ztmc + "</title></head><body><h2>"
                + a.ztmc + "</h2><p>" + a.ms + "</p></body></html>").getBytes(StandardCharsets.UTF_8) : null;
    }

    static byte[] png(boolean captcha, String... lines) {
        int w = captcha ? 120 : 480, h = captcha ? 44 : 40 + lines.length * 34;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random r = new Random();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, w, h);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 26));
        if (captcha) {
            for (int i = 0; i < 6; i++) {
                g.setColor(new Color(r.nextInt(0xFFFFFF)));
                g.drawLine(r.nextInt(w), r.nextInt(h), r.nextInt(w), r.nextInt(h));
            }
            for (int i = 0; i < lines[0].length(); i++) {
                g.setColor(new Color(r.nextInt(0x90), r.nextInt(0x90), r.nextInt(0x90)));
                g.drawString(lines[0].substring(i, i + 1), 10 + i * 27, 30 + r.nextInt(8));
            }
        } else {
            g.setColor(new Color(0x1E5AA8));
            for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 16, 44 + i * 34);
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", o);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return o.toByteArray();
    }
}
