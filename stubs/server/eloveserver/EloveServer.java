package eloveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the app's server, for the tests and the start harness (never part of the app). It
 * answers {@code POST /mobile/<action>} with the JSON body the app sends, in the shape the caller
 * parses (retcode "1" = ok, explanation = the text shown, payload in message or the key the caller
 * reads), computed from the request and an in-memory {@link Store} seeded from seed.json. It serves
 * the store's files at {@code GET /files/<name>} and takes uploads by {@code PUT /files/<name>} after
 * getfileupurl. The app's web pages are served at their own paths from pages/ beside this class (an enterprise
 * activity's sign-up and the fate test's result are worked out by ActActions and ContentActions). It binds 127.0.0.1 only. Payment, push and third-party sign-in are not rebuilt here.
 * Each area of the app adds its actions in its own class beside {@link StartActions}.
 */
public class EloveServer {

    /** One server action: the answer to the request body. Runs while the store is locked. */
    public interface Action {
        JSONObject answer(JSONObject request);
    }

    private static final String MOBILE = "/mobile/";
    private static final String FILES = "/files/";

    private final HttpServer httpServer;
    private final Store store;
    private final Map<String, Action> actions = new HashMap<>();

    private EloveServer(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = new Store(url());
        StartActions.register(actions, store);
        ActActions.register(actions, store);
        AccountActions.register(actions, store);
        AuthActions.register(actions, store);
        ProfileActions.register(actions, store);
        MsgActions.register(actions, store);
        WalletActions.register(actions, store);
        CircleActions.register(actions, store);
        PeopleActions.register(actions, store);
        ContentActions.register(actions, store);
        httpServer.createContext(MOBILE, this::handleAction);
        httpServer.createContext(FILES, this::handleFile);
        httpServer.createContext("/promotion", AdActions.handler(store));
        httpServer.createContext("/about/sign_up_submit", ActActions.signUpPage(store, actions.get("actApply")));
        httpServer.createContext("/emotiontest/resultpage", ContentActions.fateResultPage(store));
        httpServer.createContext("/", EloveServer::handlePage);
    }

    /** Starts a server on the port (0 = any free port) of 127.0.0.1. */
    public static EloveServer start(int port) throws IOException {
        EloveServer server = new EloveServer(port);
        server.httpServer.start();
        return server;
    }

    /** "http://127.0.0.1:port" */
    public String url() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** ok answer: retcode "1" with the payload in message (none when message is null). */
    public static JSONObject ok(Object message) {
        JSONObject answer = new JSONObject();
        answer.put("retcode", "1");
        answer.put("explanation", "成功");
        if (message != null) {
            answer.put("message", message);
        }
        return answer;
    }

    public static JSONObject fail(String retcode, String explanation) {
        JSONObject answer = new JSONObject();
        answer.put("retcode", retcode);
        answer.put("explanation", explanation);
        return answer;
    }

    private void handleAction(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(MOBILE.length());
        JSONObject answer;
        int status = 200;
        Action action = actions.get(name);
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer = fail("0", "请求方式错误");
        } else if (action == null) {
            answer = fail("0", "未知接口");
            log("未知接口 " + name);
        } else {
            JSONObject request;
            try {
                String body = new String(readBody(exchange), StandardCharsets.UTF_8);
                request = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
            } catch (JSONException | ClassCastException e) {
                request = null;
            }
            if (request == null) {
                answer = fail("0", "参数错误");
            } else {
                try {
                    synchronized (store) {
                        answer = action.answer(request);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    answer = fail("0", "服务器错误");
                }
            }
            log(name + " " + request + " -> " + answer.getString("retcode"));
        }
        send(exchange, status, "application/json; charset=utf-8",
                JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * GET serves a stored file. PUT stores the bytes under a name that getfileupurl handed out and
     * that has not been stored yet; the length must be the size given there, and a Content-MD5
     * header, when sent, must match the bytes.
     */
    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES.length());
        String method = exchange.getRequestMethod();
        if ("GET".equals(method)) {
            byte[] bytes;
            synchronized (store) {
                bytes = store.file(name);
            }
            if (bytes == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Store.contentType(name), bytes);
            }
        } else if ("PUT".equals(method)) {
            byte[] bytes = readBody(exchange);
            String md5 = exchange.getRequestHeaders().getFirst("Content-MD5");
            int status;
            synchronized (store) {
                if (md5 != null && !md5.equals(Store.base64Md5(bytes))) {
                    status = 400;
                } else {
                    status = store.takeUpload(name, bytes) ? 200 : 403;
                }
            }
            log("PUT " + name + " " + bytes.length + " bytes -> " + status);
            send(exchange, status, "text/plain; charset=utf-8", new byte[0]);
        } else {
            send(exchange, 405, "text/plain; charset=utf-8", new byte[0]);
        }
    }

    /**
     * GET of a web page the app shows: pages/&lt;path&gt; (index.html for a folder, .html added to a path
     * without one), each ${name} in it replaced by the query's value of name.
     */
    private static void handlePage(HttpExchange exchange) throws IOException {
        sendPage(exchange, exchange.getRequestURI().getPath(), AdActions.query(exchange.getRequestURI().getRawQuery()));
    }

    /** Sends the page at path with each ${name} in it replaced by the value of name. */
    static void sendPage(HttpExchange exchange, String path, Map<String, String> values) throws IOException {
        path = path.endsWith("/") ? path + "index.html" : path.contains(".") ? path : path + ".html";
        InputStream in = path.contains("..") ? null : EloveServer.class.getResourceAsStream("pages" + path);
        if (in == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page;
        try (Scanner scanner = new Scanner(in, "UTF-8")) {
            page = scanner.useDelimiter("\\A").next();
        }
        for (Map.Entry<String, String> value : values.entrySet()) {
            page = page.replace("${" + value.getKey() + "}", Store.escape(value.getValue()));
        }
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void log(String line) {
        System.out.println("[eloveserver] " + line);
    }

    /** Runs the server alone on the port given (default 8123) until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        EloveServer server = start(port);
        System.out.println(server.url());
    }
}
