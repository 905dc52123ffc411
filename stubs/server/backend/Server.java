// Stand-in for the parking app's own backend server (POST <base><Method> JSON API, sessions, file downloads), which can't be had here.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
    private final HttpServer http;
    private final State s;
    private final Map<String, Method> methods = new HashMap<>();

    private Server(int port, String dataJson) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s = State.load(dataJson, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        for (Class<?> k : new Class<?>[]{Account.class, Cars.class, Pay.class})
            for (Method m : k.getDeclaredMethods())
                if (Modifier.isStatic(m.getModifiers()) && !Modifier.isPrivate(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0] == Ctx.class)
                    methods.put(m.getName(), m);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Files.readString(Path.of(args.length > 1 ? args[1] : "stubs/server/sample-data.json")));
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    public static Server start(int port, String dataJson) {
        try {
            return new Server(port, dataJson);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return s.base;
    }

    public void stop() {
        http.stop(0);
    }

    public String lastSmsCode(String phone) {
        synchronized (s) {
            Sms m = s.sms.get(phone);
            return m == null ? null : m.code;
        }
    }

    public String lastCaptcha() {
        synchronized (s) {
            return s.captcha == null ? null : s.captcha[0];
        }
    }

    public boolean markPaid(long paymentId) {
        synchronized (s) {
            Payment p = s.payment(paymentId);
            if (p == null || p.zfzt != Pay.PENDING) return false;
            Pay.complete(s, p);
            return true;
        }
    }

    public Long lastPendingPaymentId() {
        synchronized (s) {
            Long id = null;
            for (Payment p : s.payments) if (p.zfzt == Pay.PENDING) id = p.id;
            return id;
        }
    }

    public void reviewCar(String hphm, boolean approve) {
        synchronized (s) {
            Cars.review(s, hphm, approve);
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String name = x.getRequestURI().getPath().substring(1);
            byte[] out;
            if ("GET".equals(x.getRequestMethod())) {
                try {
                    synchronized (s) {
                        out = s.file(name);
                    }
                } catch (RuntimeException e) {
                    out = null;
                }
                if (out == null) {
                    x.sendResponseHeaders(404, -1);
                    return;
                }
                x.getResponseHeaders().set("Content-Type", out[0] == '<' ? "text/html; charset=utf-8" : out[1] == 'P' ? "image/png" : "image/jpeg");
            } else {
                out = dispatch(name, new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
        } finally {
            x.close();
        }
    }

    private String dispatch(String name, String text) {
        JsonObject env = new JsonObject();
        try {
            Method m = methods.get(name);
            if (m == null) throw new Fail(1001, "接口不存在：" + name);
            Ctx c = new Ctx(s, text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
            Object r;
            synchronized (s) {
                r = m.invoke(null, c);
            }
            env.addProperty("code", 0);
            env.addProperty("message", c.msg);
            if (r != null) env.add("result", State.gson.toJsonTree(r));
            c.top.entrySet().forEach(e -> env.add(e.getKey(), e.getValue()));
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            if (!(t instanceof Fail)) t.printStackTrace();
            Fail f = t instanceof Fail ? (Fail) t : new Fail(1001, "请求参数有误");
            env.addProperty("code", f.code);
            env.addProperty("message", f.getMessage());
            if (f.result != null) env.addProperty("result", f.result);
        }
        return env.toString();
    }
}

class Fail extends RuntimeException {
    final int code;
    final String result;

    Fail(int code, String message) {
        this(code, message, null);
    }

    Fail(int code, String message, String result) {
        super(message);
        this.code = code;
        this.result = result;
    }
}

class Ctx {
    final State s;
    final JsonObject body, p, top = new JsonObject();
    String msg = "操作成功";

    Ctx(State s, JsonObject body) {
        this.s = s;
        this.body = body;
        JsonElement e = body.get("parameter");
        p = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    String str(String k) {
        JsonElement e = p.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    long lng(String k) {
        String v = str(k);
        return v.isEmpty() ? 0 : Math.round(Double.parseDouble(v));
    }

    int num(String k) {
        return (int) lng(k);
    }

    int page() {
        JsonElement e = body.has("current") ? body.get("current") : body.get("page");
        return e == null ? 1 : Math.max(1, e.getAsInt());
    }

    JsonObject paged(List<?> all, int size) {
        int from = Math.min(all.size(), (page() - 1) * size);
        JsonObject j = new JsonObject();
        j.addProperty("total", all.size());
        j.addProperty("size", size);
        j.addProperty("current", page());
        j.addProperty("searchCount", true);
        j.addProperty("pages", (all.size() + size - 1) / size);
        j.add("records", State.gson.toJsonTree(all.subList(from, Math.min(all.size(), from + size))));
        return j;
    }

    User user() {
        JsonElement k = body.get("authKey");
        long[] v = k == null || k.isJsonNull() ? null : s.sessions.get(k.getAsString());
        if (v == null) throw new Fail(1002, "请先登录");
        if (v[1] < State.now()) throw new Fail(1003, "登录已过期，请重新登录");
        return s.user(v[0]);
    }

    User visitor() {
        try {
            return user();
        } catch (Fail f) {
            return null;
        }
    }

    Fail fail(String message) {
        return new Fail(1001, message);
    }
}
