/*
 * Tests NavHttpCenterImplImpl's singleton under Robolectric against a local JDK HttpServer,
 * started fresh for each test, which records every request it gets and replies 200 "ok" with a
 * cookie. Each test makes one client call, blocks in Answer.await until the handler gets a
 * callback, then polls the recorded request to check its method, path, query, Cookie header and
 * multipart body.
 */
package control.generate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapframework.commonlib.asynchttp.NirvanaResponseHandlerInterface;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.impl.client.BasicCookieStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavHttpCenterImplImplTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards; the upload test writes its
     * file there.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * Scheme, host and port of the running server; each test appends its own path.
     */
    private String base;
    // method, path, raw query, Cookie header, content type, body
    private final ConcurrentLinkedQueue<String[]> received = new ConcurrentLinkedQueue<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, so runs do not clash; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path. The request is recorded before the reply is sent, so
        // once the client has its answer the entry is already in the queue.
        server.createContext("/", ex -> {
            received.add(new String[]{ex.getRequestMethod(), ex.getRequestURI().getPath(),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Cookie"),
                    ex.getRequestHeaders().getFirst("Content-Type"),
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
            // Every reply sets sid=abc, so a cookie store reused for a later request should send
            // it back; j77's second call checks this.
            ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
            // The declared length matches the body, so the client reads exactly "ok".
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    // J77: the params go URL-encoded onto the URL, after a query the URL already has; the cookie store is kept
    @Test
    public void j77GetSendsParamsInQuery() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("cczbwd", "30.27");
        params.put("name", "西湖 停车&场");
        BasicCookieStore cookies = new BasicCookieStore();

        Answer answer = new Answer();
        // The cookie store is still empty here, so this request carries no Cookie header.
        NavHttpCenterImplImpl.getInstance().get(false, base + "/nav/route", params, cookies, answer);
        answer.await();
        assertEquals("200 ok", answer.result);
        String[] r = received.poll();
        assertEquals("GET", r[0]);
        assertEquals("/nav/route", r[1]);
        // The value "西湖 停车&场" holds a space, non-ASCII text and '&'; it only comes back whole if
        // the client URL-encodes it, since a raw '&' would split the pair.
        assertEquals(params, query(r[2]));
        assertNull(r[3]);

        answer = new Answer();
        NavHttpCenterImplImpl.getInstance().get(false, base + "/nav/route?x=1", params, cookies, answer);
        answer.await();
        r = received.poll();
        // The URL's own query stays first, and the params follow after an '&'.
        assertTrue(r[2].startsWith("x=1&"));
        params.put("x", "1");
        assertEquals(params, query(r[2]));
        // The cookie set by the first reply came back, so the same store was used again.
        assertEquals("sid=abc", r[3]);
    }

    // J78: the fields and the file arrive as one multipart POST
    @Test
    public void j78UploadSendsFieldsAndFile() throws Exception {
        File photo = folder.newFile("car.jpg");
        Files.write(photo.toPath(), "photo-bytes".getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "7");
        params.put("bz", "入口照片");
        HashMap<String, File> files = new HashMap<>();
        files.put("file", photo);

        Answer answer = new Answer();
        NavHttpCenterImplImpl.getInstance().uploadFile(false, base + "/nav/upload", params, files, null, answer);
        answer.await();
        assertEquals("200 ok", answer.result);
        String[] r = received.poll();
        assertEquals("POST", r[0]);
        assertEquals("/nav/upload", r[1]);
        assertTrue(r[4].startsWith("multipart/form-data; boundary="));
        String body = r[5];
        // A multipart field part ends its headers with a blank line, then carries the value, then
        // CRLF before the next boundary.
        assertTrue(body.contains("name=\"id\"\r\n\r\n7\r\n"));
        assertTrue(body.contains("name=\"bz\"\r\n\r\n入口照片\r\n"));
        assertTrue(body.contains("name=\"file\"; filename=\"car.jpg\""));
        assertTrue(body.contains("\r\n\r\nphoto-bytes\r\n"));
    }

    /**
     * Splits on '&', then on the first '='; a pair with no '=' throws, a null query throws, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    /**
     * result stays null until one of the callbacks sets it, and await polls for that.
     */
    private static class Answer implements NirvanaResponseHandlerInterface {
        String result;

        @Override
        public void onSuccess(int statusCode, byte[] responseBody) {
            result = statusCode + " " + new String(responseBody, StandardCharsets.UTF_8);
        }

        @Override
        public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
            result = "failed " + statusCode + " " + error;
        }

        void await() throws InterruptedException {
            // Gives up after 10 seconds so a lost callback fails the test instead of hanging it.
            long deadline = System.currentTimeMillis() + 10000;
            while (result == null) {
                if (System.currentTimeMillis() > deadline) {
                    fail("no answer");
                }
                Thread.sleep(10);
                // Runs any tasks queued on Robolectric's main looper, so callbacks delivered
                // through it can run on this test thread.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
