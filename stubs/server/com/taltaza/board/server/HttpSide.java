/*
 * Stand-in backend (test scope, not part of the app): its HTTP side, on the JDK's HttpServer.
 *   POST /rpc     JSON-RPC 2.0 as the app's RpcManager sends it: params {__ctx:{userid}, args},
 *                 args an object or a string holding one; the id is echoed as the same integer.
 *   POST /upload  the upload service's form upload (multipart: token, key, file, crc32), as the
 *                 upload SDK posts it; keeps the bytes under the key that the token was issued for.
 *   GET  /images  ?key=..&viewmode=..&w=..&h=.. with Basic auth (user id : Board token); serves
 *                 what was uploaded, scaled where the parameters ask for it.
 *   GET  /apk/board.apk  the app build that checkUpdate offers (Store.release).
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.taltaza.board.utils.Board;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

class HttpSide {

    private final BoardServer server;
    private HttpServer http;
    private ExecutorService executor;

    HttpSide(BoardServer server) {
        this.server = server;
    }

    int start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/rpc", exchange -> handle(exchange, this::rpc));
        http.createContext("/upload", exchange -> handle(exchange, this::upload));
        http.createContext("/images", exchange -> handle(exchange, this::images));
        http.createContext("/apk", exchange -> handle(exchange, this::apk));
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "board-server-http");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.start();
        return http.getAddress().getPort();
    }

    void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            handler.handle(exchange);
        } catch (Exception e) {
            server.log("http " + exchange.getRequestURI() + ": " + e);
            send(exchange, 500, "application/json", "{\"error\":\"internal\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---------------------------------------------------------------- JSON-RPC

    private void rpc(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        JSONObject reply = new JSONObject(true);
        reply.put("jsonrpc", "2.0");
        Object id = null;
        try {
            // Only a single request object is taken. A JSON-RPC 2.0 batch (a JSON array) is not
            // answered as a batch, and the request's "jsonrpc" member is never checked, though the
            // standard requires it to be exactly "2.0".
            JSONObject request = JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            if (request == null) {
                throw RpcError.BAD_REQUEST.failure();
            }
            id = request.get("id");
            Functions.Func func = server.functions.http.get(request.getString("method"));
            if (func == null) {
                throw RpcError.BAD_RPCFUN.failure();
            }
            JSONObject params = Functions.asObject(request.get("params"));
            JSONObject ctx = Functions.asObject(params.get("__ctx"));
            JSONObject args = Functions.asObject(params.get("args"));
            Object result;
            synchronized (server.store) {
                result = func.call(new Functions.Call(server.store.userById(ctx.getString("userid")), args));
            }
            reply.put("id", id);
            reply.put("result", result);
        } catch (RpcError.Failure failure) {
            reply.put("id", id);
            reply.put("error", error(failure.error));
        } catch (com.alibaba.fastjson.JSONException e) {
            reply.put("id", id);
            reply.put("error", error(RpcError.BAD_REQUEST));
        }
        // A request without an id still gets a reply here, with "id": null, whereas JSON-RPC 2.0
        // sends nothing back for such a notification.
        send(exchange, 200, "application/json",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject error(RpcError error) {
        JSONObject json = new JSONObject(true);
        json.put("code", error.code);
        json.put("message", error.message);
        return json;
    }

    // ---------------------------------------------------------------- upload

    private void upload(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("X-Reqid", server.store.randomToken(9));
        if (!"POST".equals(exchange.getRequestMethod())) {
            sendJson(exchange, 405, "{\"error\":\"only form upload is served\"}");
            return;
        }
        Map<String, Part> parts = Part.parse(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
        Part token = parts.get("token");
        Part file = parts.get("file");
        if (token == null || file == null) {
            sendJson(exchange, 400, "{\"error\":\"token and file are needed\"}");
            return;
        }
        Part crc = parts.get("crc32");
        if (crc != null) {
            CRC32 crc32 = new CRC32();
            crc32.update(file.data);
            if (!String.valueOf(crc32.getValue()).equals(crc.text())) {
                sendJson(exchange, 406, "{\"error\":\"crc32 not match\"}");
                return;
            }
        }
        String key;
        synchronized (server.store) {
            Store.UploadGrant grant = server.store.grants.get(token.text());
            if (grant == null || !server.checkUploadToken(token.text())) {
                sendJson(exchange, 401, "{\"error\":\"bad token\"}");
                return;
            }
            Part keyPart = parts.get("key");
            key = keyPart == null ? grant.key : keyPart.text();
            if (!key.equals(grant.key)) {
                sendJson(exchange, 403, "{\"error\":\"key does not match the token\"}");
                return;
            }
            Store.Upload upload = new Store.Upload();
            upload.key = key;
            upload.bytes = file.data;
            upload.contentType = Images.contentType(file.data, file.contentType);
            upload.userId = grant.userId;
            server.store.uploads.put(key, upload);
        }
        JSONObject reply = new JSONObject(true);
        reply.put("hash", hash(file.data));
        reply.put("key", key);
        sendJson(exchange, 200, reply.toJSONString());
    }

    private static String hash(byte[] data) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- update

    /**
     * GET /apk/board.apk: the build checkUpdate offers (Store.release), with its length.
     */
    private void apk(HttpExchange exchange) throws IOException {
        Store.Release release;
        synchronized (server.store) {
            release = server.store.release;
        }
        if (release == null || !"/apk/board.apk".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "application/vnd.android.package-archive", release.apk);
    }

    // ---------------------------------------------------------------- images

    private void images(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Store.Upload upload;
        synchronized (server.store) {
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                server.log("image request refused: bad credentials");
                exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"images\"");
                send(exchange, 401, "text/plain", new byte[0]);
                return;
            }
            upload = server.store.uploads.get(query.getOrDefault("key", ""));
        }
        if (upload == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Images.Result image = Images.view(upload.bytes, upload.contentType,
                intParam(query, "viewmode"), intParam(query, "w"), intParam(query, "h"));
        server.log("image " + upload.key + " viewmode " + query.get("viewmode") + " " + query.get("w") + "x" + query.get("h")
                + ": " + image.bytes.length + " bytes");
        send(exchange, 200, image.contentType, image.bytes);
    }

    /**
     * Basic user id : Board.encryptFromBase64(secret), as the app's image fetcher sends it.
     */
    private boolean authorized(String header) {
        // Only the exact prefix "Basic " is accepted, while HTTP treats authentication scheme
        // names as case-insensitive.
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String credential;
        try {
            credential = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = credential.indexOf(':');
        if (colon < 0) {
            return false;
        }
        Store.User user = server.store.userById(credential.substring(0, colon));
        return user != null && credential.substring(colon + 1).equals(Board.encryptFromBase64(user.secret));
    }

    private static int intParam(Map<String, String> query, String name) {
        try {
            return Integer.parseInt(query.getOrDefault(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    // ---------------------------------------------------------------- plumbing

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * One part of a multipart/form-data body.
     */
    static class Part {
        String name;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }

        static Map<String, Part> parse(String contentType, byte[] body) {
            Map<String, Part> parts = new HashMap<>();
            if (contentType == null || !contentType.contains("boundary=")) {
                return parts;
            }
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
            if (boundary.startsWith("\"")) {
                boundary = boundary.substring(1, boundary.length() - 1);
            }
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                // This assumes the CRLF follows the delimiter at once. RFC 2046 lets linear
                // whitespace padding come between the boundary and that CRLF, and requires
                // receivers to accept it.
                start += 2; // CRLF after the delimiter
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delimiter, start);
                if (headerEnd < 0 || next < 0) {
                    break;
                }
                Part part = new Part();
                for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        int n = lower.indexOf("name=\"");
                        if (n >= 0) {
                            part.name = line.substring(n + 6, line.indexOf('"', n + 6));
                        }
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the next delimiter
                part.data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
                if (part.name != null) {
                    parts.put(part.name, part);
                }
                pos = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }
}
