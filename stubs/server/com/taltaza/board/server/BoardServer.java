/*
 * Stand-in backend (test scope, not part of the app): the one program that plays the app's
 * backend on this machine, with all state in memory (Store). Its HTTP side (HttpSide: JSON-RPC
 * at /rpc, the upload endpoint at /upload, images at /images) and its MQTT side (MqttSide) listen
 * on loopback; the functions they serve are in Functions.
 *
 * Start:  mvn -q test-compile exec:java -Dexec.classpathScope=test
 *             -Dexec.mainClass=com.taltaza.board.server.BoardServer [-Dexec.args="--http 8081 --mqtt 1883"]
 * In a test:  BoardServer server = new BoardServer("127.0.0.1", 0, 1883).start();
 *             System.setProperty(HttpConstants.SERVER_PROPERTY, server.getAddress());
 *             ... server.stop();
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.utils.Board;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BoardServer {

    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_HTTP_PORT = 8081;
    /** The app connects to MQTT on this port, always. */
    public static final int DEFAULT_MQTT_PORT = 1883;

    /** The upload service's account: the access key named in tokens and the key that signs them. */
    private static final String UPLOAD_ACCESS_KEY = "board-stand-in";
    private static final long UPLOAD_TOKEN_LIFETIME_S = 3600;

    public final Store store = new Store();
    final Functions functions;
    private final String host;
    private final int wantedHttpPort;
    private final int wantedMqttPort;
    private final byte[] uploadSecret;
    private final HttpSide http = new HttpSide(this);
    private final MqttSide mqtt = new MqttSide(this);
    private int httpPort;
    private int mqttPort;
    private boolean verbose;

    /**
     * Port 0 picks a free port (see getHttpPort / getMqttPort); the app itself only ever
     * connects to MQTT on 1883.
     */
    public BoardServer(String host, int httpPort, int mqttPort) {
        this.host = host;
        this.wantedHttpPort = httpPort;
        this.wantedMqttPort = mqttPort;
        this.uploadSecret = Base64.getDecoder().decode(store.randomBase64(32));
        this.functions = new Functions(this);
    }

    public BoardServer() {
        this(DEFAULT_HOST, DEFAULT_HTTP_PORT, DEFAULT_MQTT_PORT);
    }

    public synchronized BoardServer start() throws IOException {
        httpPort = http.start(host, wantedHttpPort);
        try {
            mqttPort = mqtt.start(host, wantedMqttPort);
        } catch (InterruptedException e) {
            http.stop();
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (RuntimeException e) {
            http.stop();
            throw new IOException("MQTT port " + wantedMqttPort + ": " + e, e);
        }
        return this;
    }

    public synchronized void stop() {
        mqtt.stop();
        http.stop();
    }

    public String getHost() {
        return host;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public int getMqttPort() {
        return mqttPort;
    }

    /**
     * "host:port" of the HTTP side: the value of the app's HttpConstants.SERVER_PROPERTY.
     */
    public String getAddress() {
        return host + ":" + httpPort;
    }

    /** Prints what the server does (mails sent, failures) on standard output. */
    public BoardServer setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    void log(String line) {
        if (verbose) {
            System.out.println("[board-server] " + line);
        }
    }

    // ---------------------------------------------------------------- for tests and other pushes

    /**
     * The code last mailed to this address (sign-up or password reset), or null.
     */
    public String lastMailedCode(String email) {
        synchronized (store) {
            for (int i = store.outbox.size() - 1; i >= 0; i--) {
                if (store.outbox.get(i).to.equalsIgnoreCase(email)) {
                    return store.outbox.get(i).code;
                }
            }
            return null;
        }
    }

    public boolean isOnline(String userId) {
        return mqtt.isOnline(userId);
    }

    /** Drops the user's MQTT connection, as when the phone goes off the network. */
    public void disconnect(String userId) {
        mqtt.disconnect(userId);
    }

    /**
     * Publishes json on topic to a connected user, sealed with the user's secret; false if the
     * user is not connected.
     */
    public boolean send(String userId, String topic, String json) {
        return mqtt.send(userId, topic, json);
    }

    /**
     * A notification (the app's Notifs JSON: id, type 1-6, user, link1, link2) for a user: sent
     * on "notif" when connected, else kept for the user's next s/welcome; kept for getNotifs
     * either way. An id is given when it has none.
     */
    public void pushNotif(String userId, JSONObject notif) {
        synchronized (store) {
            if (notif.getString("id") == null) {
                notif.put("id", String.valueOf(store.newId()));
            }
            Store.listOf(store.notifs, userId).add(notif);
            if (!send(userId, "notif", JSON.toJSONString(notif))) {
                Store.listOf(store.offlineNotifs, userId).add(notif);
            }
        }
    }

    /**
     * A chat message from one user to another, kept and delivered like one the app sent on u/.
     */
    public String pushChat(String fromUserId, String toUserId, String text) {
        synchronized (store) {
            Store.Message message = new Store.Message();
            message.uid = String.valueOf(store.newId());
            message.from = fromUserId;
            message.to = toUserId;
            message.t = 1;
            message.text = text;
            message.uri = "";
            store.messages.add(message);
            deliverChat(message);
            return message.uid;
        }
    }

    /**
     * To the receiver's connection on u/<sender>, or kept for the receiver's s/welcome.
     */
    void deliverChat(Store.Message message) {
        JSONObject json = functions.messageFor(message, message.to);
        if (!send(message.to, "u/" + message.from, json.toJSONString())) {
            Store.listOf(store.offlineMsgs, message.to).add(json);
        }
    }

    // ---------------------------------------------------------------- MQTT publishes

    /**
     * One publish from a connected user: an rpc/ request or content on a channel.
     */
    void take(String userId, String topic, byte[] payload) {
        Store.User user;
        synchronized (store) {
            user = store.userById(userId);
        }
        if (user == null) {
            return;
        }
        String content = Board.decryptData(user.secret, payload);
        if (topic.startsWith("rpc/")) {
            rpc(user, topic, content);
            return;
        }
        for (Map.Entry<String, Functions.Channel> channel : functions.channels.entrySet()) {
            if (topic.startsWith(channel.getKey())) {
                if (content == null) {
                    log("undecryptable publish on " + topic);
                    return;
                }
                JSONObject receipt;
                synchronized (store) {
                    receipt = channel.getValue().take(
                            new Functions.Call(user, Functions.asObject(content)), topic.substring(channel.getKey().length()));
                }
                if (receipt != null) {
                    send(userId, "s/receipt", receipt.toJSONString());
                }
                return;
            }
        }
        log("ignored publish on " + topic);
    }

    private void rpc(Store.User user, String topic, String content) {
        JSONObject request = JSON.parseObject(topic.substring(4));
        String func = request.getString("func");
        long id = request.getLongValue("id");
        JSONObject answerTopic = new JSONObject(true);
        answerTopic.put("func", func);
        answerTopic.put("id", id);
        String answer;
        try {
            Functions.Func f = functions.mqtt.get(func);
            if (f == null) {
                throw RpcError.BAD_RPCFUN.failure();
            }
            if (content == null) {
                throw RpcError.BAD_REQUEST.failure();
            }
            Object result;
            synchronized (store) {
                result = f.call(new Functions.Call(user, Functions.asObject(content)));
            }
            answer = result instanceof String ? (String) result : JSON.toJSONString(result);
        } catch (RpcError.Failure failure) {
            answerTopic.put("err", failure.error.code);
            answer = "{}";
        } catch (com.alibaba.fastjson.JSONException e) {
            answerTopic.put("err", RpcError.BAD_REQUEST.code);
            answer = "{}";
        }
        send(user.id, "rpc/" + answerTopic.toJSONString(), answer);
    }

    // ---------------------------------------------------------------- upload tokens

    /**
     * A token in the upload service's form: accessKey:sign:policy, where policy is the URL-safe
     * Base64 of {scope, deadline} and sign the URL-safe Base64 of its HMAC-SHA1.
     */
    String uploadToken(String key) {
        JSONObject policy = new JSONObject(true);
        policy.put("scope", "board:" + key);
        policy.put("deadline", System.currentTimeMillis() / 1000 + UPLOAD_TOKEN_LIFETIME_S);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return UPLOAD_ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /**
     * Whether a token was signed here and has not expired.
     */
    boolean checkUploadToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(UPLOAD_ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
            return false;
        }
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        return policy.getLongValue("deadline") >= System.currentTimeMillis() / 1000;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- command line

    /**
     * Runs until killed. Options: --host H (127.0.0.1), --http PORT (8081), --mqtt PORT (1883).
     */
    public static void main(String[] args) throws IOException {
        String host = DEFAULT_HOST;
        int httpPort = DEFAULT_HTTP_PORT;
        int mqttPort = DEFAULT_MQTT_PORT;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--host":
                    host = args[i + 1];
                    break;
                case "--http":
                    httpPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--mqtt":
                    mqttPort = Integer.parseInt(args[i + 1]);
                    break;
                default:
                    throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        BoardServer server = new BoardServer(host, httpPort, mqttPort).setVerbose(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[board-server] HTTP on " + server.getAddress() + ", MQTT on " + host + ":" + server.getMqttPort()
                + "; point the app at it with -Dboard.server=" + server.getAddress());
    }
}
