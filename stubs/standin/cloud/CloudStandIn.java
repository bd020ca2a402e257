// Stand-in for the vendor's cloud (the app's REST API): a small HTTP server on 127.0.0.1 that answers the
// paths the app calls (TGHttp, Http, the Retrofit services) from an in-memory store. Point the app at it with
// the system property tg.cloud.host (see EnvironmentProxy).
package standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The server: it reads each request (JSON body, query or form), finds the signed-in account from the
 * token (Authorization header or "token" field) and lets {@link CloudStore} answer. Answers use one
 * envelope that every client of the app reads: {"ok":1,"code":200,"msg":"ok","message":"ok","data":...}
 * on success, {"ok":0,"code":N,"msg":M,"message":M} on a refusal; a call without a valid token gets
 * HTTP 401, an unknown path HTTP 404.
 */
public class CloudStandIn {
    /** The system property that points the app at a cloud. */
    public static final String HOST_PROPERTY = "tg.cloud.host";
    /** The system property that points the toolbox's device log upload (ReportDeviceLogsActivity) at a server. */
    public static final String DEVICE_LOG_PROPERTY = "tg.device.log.upload";

    private final HttpServer server;
    public final CloudStore store;
    /** The persistent link (web socket) on the same port; its other connections reach the server. */
    public final CloudSocket socket;

    private CloudStandIn(HttpServer server, CloudStore store, CloudSocket socket) {
        this.server = server;
        this.store = store;
        this.socket = socket;
    }

    /** Starts a server on 127.0.0.1 at the port (0: any free one). */
    public static CloudStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CloudStore store = new CloudStore();
        CloudStandIn standIn = new CloudStandIn(server, store, new CloudSocket(port, server.getAddress().getPort(), store));
        store.socket = standIn.socket;
        server.createContext("/", standIn::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        standIn.store.storageEndPoint = standIn.url() + "/storage";
        return standIn;
    }

    /** Starts a server on a free port and sets {@link #HOST_PROPERTY} to it. */
    public static CloudStandIn startForApp() throws IOException {
        CloudStandIn standIn = start(0);
        System.setProperty(HOST_PROPERTY, standIn.url());
        System.setProperty(DEVICE_LOG_PROPERTY, standIn.url() + "/device_log_upload.php");
        // a device given its home Wi-Fi in AP mode goes online, its hotspot prefix dropped from its id
        // and the cloud tells the user's app over the persistent link
        com.p2p.ppcs.DeviceStandIn.networkListener = (device, userId, token) -> {
            CloudStore.Device bound = standIn.store.deviceOnline(device.did.replaceFirst("^AICAM_", ""), device.did, userId, token);
            JsonObject data = new JsonObject();
            data.addProperty("device_id", bound.id);
            data.addProperty("uuid", bound.uuid);
            standIn.socket.push(userId, "add_device", data);
        };
        return standIn;
    }

    public String url() {
        return "http://127.0.0.1:" + socket.port();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // an OSS client drops the endpoint's path: it puts to /<bucket>/<key>
            if ("PUT".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().startsWith("/" + CloudStore.LOG_BUCKET + "/")) {
                putStored(exchange);
                return;
            }
            if (exchange.getRequestURI().getPath().equals("/device_log_upload.php")) {
                putDeviceLog(exchange);
                return;
            }
            if (exchange.getRequestURI().getPath().startsWith("/storage/")) {
                serveStored(exchange);
                return;
            }
            if (exchange.getRequestURI().getPath().equals("/docs/viewer")) {
                serveDocument(exchange);
                return;
            }
            CloudRequest request = read(exchange);
            CloudStore.Answer answer = store.answer(request);
            byte[] bytes = answer.body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            byte[] bytes = CloudStore.error(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** A stored file of a device's cloud recording (GET /storage/<bucket>/<path>), an alarm sound or the share picture, or HTTP 404. */
    private void serveStored(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/storage/".length());
        byte[] bytes = path.startsWith("sounds/") ? store.alarmSoundFile(path)
                : path.equals(CloudStore.SHARE_PICTURE) ? store.sharePicture : store.storedFiles.get(path);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The document page of the code asked for (GET /docs/viewer?code=...), or HTTP 404. */
    private void serveDocument(HttpExchange exchange) throws IOException {
        JsonObject query = new JsonObject();
        if (exchange.getRequestURI().getRawQuery() != null) addForm(query, exchange.getRequestURI().getRawQuery());
        String page = store.documentPage(query.has("code") ? query.get("code").getAsString() : null);
        if (page == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An object put into the storage (PUT /<bucket>/<path>): kept under <bucket>/<path>, answered with its ETag. */
    private void putStored(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        store.storedFiles.put(exchange.getRequestURI().getPath().substring(1), bytes);
        exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
        exchange.sendResponseHeaders(200, -1);
    }

    /** A device log the toolbox uploads (multipart POST, part "file"): kept under device-logs/<file name>, answered {"success":1}. */
    private void putDeviceLog(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int name = body.indexOf("filename=\"");
        boolean kept = name >= 0 && type != null && type.contains("boundary=");
        if (kept) {
            int start = body.indexOf("\r\n\r\n", name) + 4;
            String file = body.substring(name + 10, body.indexOf('"', name + 10));
            String end = "\r\n--" + type.substring(type.indexOf("boundary=") + 9);
            store.storedFiles.put("device-logs/" + file, body.substring(start, body.indexOf(end, start)).getBytes(StandardCharsets.ISO_8859_1));
        }
        byte[] bytes = ("{\"success\":" + (kept ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static CloudRequest read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        JsonObject params = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            addForm(params, query);
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            JsonElement json = JsonParser.parseString(body);
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                params.add(entry.getKey(), entry.getValue());
            }
        } else if (!body.isEmpty() && body.contains("=")) {
            addForm(params, body);
        }
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if ((token == null || token.isEmpty()) && params.has("token") && params.get("token").isJsonPrimitive()) {
            token = params.get("token").getAsString();
        }
        return new CloudRequest(exchange.getRequestMethod(), path, params, token);
    }

    private static void addForm(JsonObject params, String form) {
        for (String pair : form.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                params.addProperty(URLDecoder.decode(pair.substring(0, at), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** One call to the cloud. */
    public static final class CloudRequest {
        public final String method;
        public final String path;
        public final JsonObject params;
        public final String token;

        CloudRequest(String method, String path, JsonObject params, String token) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.token = token;
        }

        /** A parameter as text (numbers too), or null. */
        public String text(String... names) {
            for (String name : names) {
                JsonElement value = params.get(name);
                if (value != null && value.isJsonPrimitive()) {
                    return value.getAsString();
                }
            }
            return null;
        }
    }
}
