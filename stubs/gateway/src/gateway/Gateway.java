/*
 * Stand-in for the app's server (GridIntf gateway and Gridmanage files), which can't be had.
 * GET /GridIntf/gateway.do?service=<name>&... answers {resultCode, resultMsg, resultData}
 * (100 success, 500 a stale userId/userToken) or, for the pages the app opens in a WebView, HTML.
 * /Gridmanage/ serves the seeded and uploaded files (with Range) and takes uploads. All data comes
 * from the seed files in stubs/gateway/seed and from what the app sends; nothing is canned.
 */
package gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class Gateway {
    /** One gateway service: answers a reply (see ok/reply/page), a bare result, or Html. */
    public interface Service {
        Object call(Req req) throws Exception;
    }

    /** A page the app shows in its WebView. */
    public static final class Html {
        final String text;

        public Html(String title, String body) {
            text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + body + "</body></html>";
        }
    }

    /** A refused call: its code and message go back as the reply. */
    public static final class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final int PAGE_SIZE = 10;

    final Map<String, Service> services = new HashMap<>();
    /** Milliseconds the file server waits after each KB it sends: a slow network, which tests may set. */
    public volatile int fileDelay;
    private int filePort = 8299;
    private final File seedDir;
    private final File filesDir;
    private final File uploadDir;
    private JsonObject db;
    private HttpServer api;
    private HttpServer files;
    /** Where the app reaches this gateway, such as http://127.0.0.1:8399/GridIntf/. */
    String baseUrl;

    public Gateway(File seedDir, File filesDir) throws IOException {
        this.seedDir = seedDir;
        this.filesDir = filesDir;
        this.uploadDir = Files.createTempDirectory("gateway-uploads").toFile();
        Accounts.install(this);
        Forum.install(this);
        Me.install(this);
        Home.install(this);
        Courses.install(this);
        Orders.install(this);
        Questions.install(this);
        Feedback.install(this);
        reset();
    }

    /** Starts a gateway with the seed under stubs/gateway: args [apiPort [filePort]]. */
    public static void main(String[] args) throws IOException {
        Gateway gateway = new Gateway(new File("stubs/gateway/seed"), new File("stubs/gateway/files"));
        gateway.start(args.length > 0 ? Integer.parseInt(args[0]) : 8399, args.length > 1 ? Integer.parseInt(args[1]) : 8299);
        System.out.println("gateway: http:/" + gateway.api.getAddress() + "/GridIntf/gateway.do, files http:/" + gateway.files.getAddress() + "/Gridmanage/");
    }

    /** Listens on the host the app is pointed at (the powernet.host setting, 127.0.0.1 by default). */
    public void start(int apiPort, int filePort) throws IOException {
        String host = System.getProperty("powernet.host", "127.0.0.1");
        api = HttpServer.create(new InetSocketAddress(host, apiPort), 0);
        baseUrl = "http://" + host + ":" + apiPort + "/GridIntf/";
        api.createContext("/GridIntf/", this::gateway);
        api.start();
        this.filePort = filePort;
        files = HttpServer.create(new InetSocketAddress(host, filePort), 0);
        files.createContext("/Gridmanage/", this::files);
        files.start();
    }

    public void stop() {
        api.stop(0);
        files.stop(0);
    }

    /** Forgets what the app sent: back to the seed. */
    public synchronized void reset() throws IOException {
        db = new JsonObject();
        Accounts.CODES.clear();
        fileDelay = 0;
        File[] seeds = seedDir.listFiles((dir, name) -> name.endsWith(".json"));
        for (File seed : seeds) {
            JsonObject part = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                db.add(entry.getKey(), entry.getValue());
            }
        }
        for (File upload : uploadDir.listFiles()) {
            upload.delete();
        }
    }

    /** A collection of the data, created empty on first use. */
    public synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** A single object of the data, such as the app version. */
    public synchronized JsonObject item(String name) {
        return db.getAsJsonObject(name);
    }

    public synchronized JsonObject find(String table, String key, Object value) {
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsString().equals(String.valueOf(value))) {
                return object;
            }
        }
        return null;
    }

    /** The next free number for key in table. */
    public synchronized int nextId(String table, String key) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    /** The absolute address of a file under /Gridmanage/, as the app is given it. */
    String fileUrl(String path) {
        return "http://" + System.getProperty("powernet.host", "127.0.0.1") + ":" + filePort + "/Gridmanage/" + path;
    }

    public static JsonObject ok(Object data) {
        return reply(100, "成功", data);
    }

    public static JsonObject reply(int code, String message, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("resultCode", code);
        reply.addProperty("resultMsg", message);
        reply.add("resultData", GSON.toJsonTree(data));
        return reply;
    }

    /** Page pageNo of rows; past the end 101 with no data. */
    public static JsonObject page(JsonArray rows, Req req) {
        JsonArray page = new JsonArray();
        int from = (req.pageNo() - 1) * PAGE_SIZE;
        for (int i = Math.max(from, 0); i < rows.size() && i < from + PAGE_SIZE; i++) {
            page.add(rows.get(i));
        }
        return page.size() == 0 ? reply(101, "没有更多了", null) : ok(page);
    }

    /** Calls a service in-process, as the app's query would: name, value, name, value... */
    public JsonObject call(String... params) throws Exception {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i + 1 < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return (JsonObject) serve(new Req(this, map));
    }

    /** The last SMS code sent to phone for type ("1" register, "2" reset), as its owner reads it. */
    public String smsCode(String phone, String type) {
        return Accounts.CODES.get(phone + ":" + type);
    }

    private synchronized Object serve(Req req) throws Exception {
        Service service = services.get(req.get("service"));
        if (service == null) {
            return reply(0, "未知服务 " + req.get("service"), null);
        }
        try {
            Object result = service.call(req);
            return result instanceof JsonObject && ((JsonObject) result).has("resultCode") || result instanceof Html ? result : ok(result);
        } catch (Fail fail) {
            return reply(fail.code, fail.getMessage(), null);
        }
    }

    private void gateway(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (exchange.getRequestURI().getPath().endsWith("/pay/notify")) {
                params.put("service", "pay.notify");
            }
            Object result = serve(new Req(this, params));
            if (result instanceof Html) {
                send(exchange, 200, "text/html; charset=utf-8", ((Html) result).text.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void files(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/Gridmanage/".length());
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("uploadImg.html")) {
            Object result;
            synchronized (this) {
                result = Uploads.receive(exchange, uploadDir);
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = path.startsWith(Uploads.FOLDER) ? new File(uploadDir, path.substring(Uploads.FOLDER.length())) : new File(filesDir, path);
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Long.parseLong(bounds[0]);
            to = bounds[1].isEmpty() ? to : Math.min(to, Long.parseLong(bounds[1]));
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().add("Content-Type", Files.probeContentType(file.toPath()) == null ? "application/octet-stream" : Files.probeContentType(file.toPath()));
        exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(from);
            byte[] buffer = new byte[1024];
            for (long left = to - from + 1; left > 0; ) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                out.flush();
                left -= n;
                if (fileDelay > 0) {
                    try {
                        Thread.sleep(fileDelay);
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

}
