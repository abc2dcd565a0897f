// Stand-in for the app's servers, which cannot be had here: the app server (/android/Home/...),
// the carrier account server (*.aspx of up/BaoBeiApi), the book text server (GetChapterInfo.aspx),
// the monthly-pass order server (/newwoshop/...), the recharge page and the cover and banner
// images, as one JDK HttpServer on 127.0.0.1. The app reaches it through the JVM's proxy
// properties (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so requests arrive with absolute
// URIs and are routed by path; the host does not matter. Answers are computed from catalog.json
// and from what earlier requests stored, in memory. Billing stays in force: coin balances start
// at 0 and orders are unpaid; only the test-only calls below change that.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 本机上代替各个服务器的 HTTP 服务
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18089;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static byte[] placeholderPng;

    private static HttpServer server;
    private static Store store;
    private static AppServer appServer;
    private static SideServers sideServers;

    /**
     * 以 stub.port 系统属性给出的端口（默认 18089）启动
     */
    public static void start() {
        start(Integer.getInteger("stub.port", DEFAULT_PORT));
    }

    /**
     * 在 127.0.0.1:port 启动；每个 JVM 只启动一次，再调用不做任何事
     */
    public static synchronized void start(int port) {
        if (server != null) return;
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            placeholderPng = readAll(StubServer.class.getResourceAsStream("placeholder.png"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        store = new Store(Catalog.load());
        appServer = new AppServer(store);
        sideServers = new SideServers(store);
        s.createContext("/", new Handler());
        s.setExecutor(daemonPool());
        // 分发线程继承启动它的线程是否为守护线程：从守护线程里启动，测试的 JVM 才能自己退出
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                s.start();
            }
        }, "stubserver-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = s;
    }

    // ---------------------------------------------------------------- 测试专用

    /** 给用户加阅币（userId 按 app 发送的样子，游客为 "0"） */
    public static void addCoins(String userId, int coins) {
        synchronized (store()) {
            store.addCoins(userId, coins);
        }
    }

    /** 把一个包月订单当作已支付 */
    public static void markOrderPaid(String orderId) {
        synchronized (store()) {
            store.orders.put(orderId, true);
        }
    }

    /** 最近一次发给这个手机号的验证码，没有时为 null */
    public static String smsCode(String phone) {
        synchronized (store()) {
            return store.smsCodes.get(phone);
        }
    }

    private static Store store() {
        start();
        return store;
    }

    // ---------------------------------------------------------------- 请求分发

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Reply reply;
            try {
                reply = route(exchange);
            } catch (RuntimeException e) {
                reply = new Reply(500, "text/plain; charset=utf-8",
                        String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
    }

    private static Reply route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path == null) path = "";
        Params p = new Params();
        p.parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            p.parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        }
        String lower = path.toLowerCase();
        // Every path ending in .jpg, .jpeg or .png gets the same placeholder picture, labelled
        // image/png even when a .jpg was asked for, whereas the real cover and banner hosts send
        // the image that was requested.
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            return new Reply(200, "image/png", placeholderPng);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Object answer;
        synchronized (store) {
            if (path.startsWith("/android/Home/")) {
                answer = appServer.handle(name, p);
            } else {
                answer = sideServers.handle(name, p);
            }
        }
        if (answer == null) {
            return new Reply(404, "application/json; charset=utf-8",
                    GSON.toJson(AppServer.fail("没有这个接口：" + path)).getBytes(StandardCharsets.UTF_8));
        }
        if (answer instanceof Reply) return (Reply) answer;
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** 请求参数（查询串和表单），名字不分大小写 */
    static class Params extends TreeMap<String, String> {
        Params() {
            super(String.CASE_INSENSITIVE_ORDER);
        }

        void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                put(decode(k), decode(v));
            }
        }

        boolean has(String name) {
            return containsKey(name);
        }

        String str(String name, String def) {
            String v = get(name);
            return v == null ? def : v;
        }

        int integer(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }

    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- 工具

    private static ExecutorService daemonPool() {
        return Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
