package com.taltaza.board.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.utils.Board;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.until;

/**
 * The phone of the user at the other end, for the chat and notification tests. The app under test
 * runs one user at a time, so the other user (signed up through the app before) is this plain MQTT
 * connection: it logs in as the app does, publishes what the app publishes (content on u/ and th/,
 * requests on rpc/), sealed with the user's secret, and keeps what the server sends it.
 */
final class OtherPhone implements AutoCloseable {

    /** One publish the server sent: its topic and the JSON it held. */
    static final class Received {
        final String topic;
        final JSONObject json;

        Received(String topic, JSONObject json) {
            this.topic = topic;
            this.json = json;
        }
    }

    private final String secret;
    private final MqttClient client;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private long lastSid;

    OtherPhone(BoardServer server, String userId) throws MqttException {
        secret = onServer(server, () -> server.store.userById(userId).secret);
        client = new MqttClient("tcp://" + server.getHost() + ":" + server.getMqttPort(),
                "other-" + userId + "-" + System.nanoTime(), new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                received.add(new Received(topic, JSON.parseObject(Board.decryptData(secret, message.getPayload()))));
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        options.setUserName("uid/" + userId);
        options.setPassword(Board.toTokenJson(Board.encryptFromBase64(secret)).toCharArray());
        client.connect(options);
    }

    /** Writes text to a user on u/<userId>, as the app's chat screen does. */
    void say(String userId, String text) throws MqttException {
        content("u/" + userId, 1, text);
    }

    /** Replies to a floor of a thread on th/<threadId>/<floor>, as the thread screen does. */
    void reply(String threadId, int floor, String text) throws MqttException {
        content("th/" + threadId + "/" + floor, 1, text);
    }

    /**
     * Creates a public tag with a picture uploaded before (e.g. the user's portrait), as the
     * create-tag screen does; returns the tag's id.
     */
    String createTag(String name, String imageKey) throws MqttException {
        JSONObject params = new JSONObject(true);
        params.put("name", name);
        params.put("nickname", "");
        params.put("imageKey", imageKey);
        params.put("public", true);
        params.put("desc", "");
        params.put("postControl", 1);
        return rpc("createTag", params).getJSONObject("tagInfo").getString("id");
    }

    /** Posts a text thread in a tag on t/<tagId>, as the thread editor does; returns its id. */
    String post(String tagId, String text) throws MqttException {
        return content("t/" + tagId, 1, text).getString("Uid");
    }

    /**
     * A request on rpc/{func,id}, as CoreDelegate.publish sends it; returns the answer's JSON and
     * fails on an error.
     */
    JSONObject rpc(String func, JSONObject params) throws MqttException {
        long id = nextSid();
        JSONObject topic = new JSONObject(true);
        topic.put("func", func);
        topic.put("id", id);
        String rpcTopic = "rpc/" + topic.toJSONString();
        client.publish(rpcTopic, Board.encode(secret, params.toJSONString()), 0, false);
        Received answer = next(rpcTopic.substring(0, rpcTopic.length() - 1));
        if (answer.topic.contains("err")) {
            throw new AssertionError(func + " failed: " + answer.topic);
        }
        return answer.json;
    }

    /** Waits for the first publish on a topic starting with prefix, takes it and returns it. */
    Received next(String prefix) {
        Received[] found = new Received[1];
        until("a publish on " + prefix, () -> {
            for (Received r : received) {
                if (r.topic.startsWith(prefix)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        received.remove(found[0]);
        return found[0];
    }

    /** The publishes on topics starting with prefix that no one has taken yet. */
    long count(String prefix) {
        return received.stream().filter(r -> r.topic.startsWith(prefix)).count();
    }

    /** Publishes content and returns the server's receipt {Sid, Uid}. */
    private JSONObject content(String topic, int t, String text) throws MqttException {
        JSONObject msg = new JSONObject(true);
        msg.put("t", t);
        msg.put("text", text);
        msg.put("uri", "");
        msg.put("sid", nextSid());
        client.publish(topic, Board.encode(secret, msg.toJSONString()), 0, false);
        return next("s/receipt").json;
    }

    private synchronized long nextSid() {
        long sid = (System.currentTimeMillis() - 1413763200000L) << 22;
        lastSid = Math.max(sid, lastSid + 1);
        return lastSid;
    }

    /** Goes off the network. */
    @Override
    public void close() throws MqttException {
        if (client.isConnected()) {
            client.disconnect();
        }
        client.close();
    }
}
