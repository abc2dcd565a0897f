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
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 本机上代替各个服务器的 HTTP 服务
 */
public class StubServer {

    public static final int DEFAULT_PORT = 18089;

    private static final String CONTROL = "/__stub/";
    private static final String PING_ANSWER = "stubserver";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PLACEHOLDER_PNG = solidPng(90, 120, 0xd8, 0xd8, 0xd8);

    private static HttpServer server;
    private static Store store;
    private static AppServer appServer;
    private static SideServers sideServers;
    /** 端口已由另一个类加载器里的本服务占用时，测试调用经 HTTP 转给它 */
    private static int remotePort;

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
        if (server != null || remotePort != 0) return;
        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (BindException e) {
            // 同一个 JVM 里另一个类加载器（例如另一个 Robolectric 沙箱）已经启动了本服务
            if (PING_ANSWER.equals(call(port, "ping", new String[0]))) {
                remotePort = port;
                return;
            }
            throw new IllegalStateException("port " + port + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        store = new Store(Catalog.load());
        appServer = new AppServer(store);
        sideServers = new SideServers(store);
        s.createContext("/", new Handler());
        s.setExecutor(daemonPool());
        // 分发线程继承启动它的线程是否为守护线程：从守护线程里启动，测试的 JVM 才能自己退出
        final HttpServer toStart = s;
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                toStart.start();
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

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT);
        start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- 测试专用

    /** 给用户加阅币（userId 按 app 发送的样子，游客为 "0"） */
    public static void addCoins(String userId, int coins) {
        control("addCoins", "userId", userId, "coins", String.valueOf(coins));
    }

    /** 把已有的和以后的所有包月订单都当作已支付 */
    public static void markOrdersPaid() {
        control("markOrdersPaid");
    }

    /** 把一个包月订单当作已支付 */
    public static void markOrderPaid(String orderId) {
        control("markOrderPaid", "orderId", orderId);
    }

    /** 最近一次发给这个手机号的验证码，没有时为 null */
    public static String smsCode(String phone) {
        String code = control("smsCode", "phone", phone);
        return code.isEmpty() ? null : code;
    }

    /** 清空所有保存的状态，回到只有书库数据的样子 */
    public static void reset() {
        control("reset");
    }

    private static String control(String op, String... kv) {
        int port;
        synchronized (StubServer.class) {
            if (server == null && remotePort == 0) start();
            if (server != null) {
                Params p = new Params();
                for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
                return doControl(op, p);
            }
            port = remotePort;
        }
        String answer = call(port, op, kv);
        if (answer == null) throw new IllegalStateException("stub server on port " + port + " does not answer");
        return answer;
    }

    private static String doControl(String op, Params p) {
        synchronized (store) {
            switch (op) {
                case "ping":
                    return PING_ANSWER;
                case "addCoins":
                    store.addCoins(p.str("userId", "0"), p.integer("coins", 0));
                    return "";
                case "markOrdersPaid":
                    store.allOrdersPaid = true;
                    return "";
                case "markOrderPaid":
                    store.orders.put(p.str("orderId", ""), true);
                    return "";
                case "smsCode":
                    String code = store.smsCodes.get(p.str("phone", ""));
                    return code == null ? "" : code;
                case "reset":
                    store.clear();
                    return "";
                default:
                    throw new IllegalArgumentException(op);
            }
        }
    }

    /** 直连（不经代理）本机端口上的控制路径 */
    private static String call(int port, String op, String[] kv) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                q.append(i == 0 ? "?" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            URL url = new URL("http://127.0.0.1:" + port + CONTROL + op + q);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            try (InputStream in = conn.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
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
        if (path.startsWith(CONTROL)) {
            return Reply.text(doControl(path.substring(CONTROL.length()), p));
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            return new Reply(200, "image/png", PLACEHOLDER_PNG);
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

        static Reply text(String s) {
            return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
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

    /** 一张纯色的 PNG，用作封面和轮播图 */
    private static byte[] solidPng(int w, int h, int r, int g, int b) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) r;
                    row[2 + x * 3] = (byte) g;
                    row[3 + x * 3] = (byte) b;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
