/*
 * Stand-in backend (test scope, not part of the app): its MQTT 3.1.1 side, on netty's MQTT codec.
 * A client logs in as "uid/<id>" with the password the app computes from the user's secret
 * (Board.toTokenJson(Board.encryptFromBase64(secret))); anyone else gets CONNACK 4 (bad user name
 * or password) or 5 (not authorised). The app never subscribes, so everything meant for a user is
 * published to that user's connection. Payloads both ways are sealed with Board and the secret.
 *   rpc/{func,id}                 a request; answered on rpc/{func,id} (with "err":N on failure)
 *   t/<tag>, th/<thread>/<floor>, u/<buddy>
 *                                 content; answered with s/receipt {Sid, Uid[, CommentFloor]}
 *   anything else                 ignored (e.g. the app's keepalive topic)
 * After connecting, a user gets s/welcome {offlineMsg, offlineNotif} with what was kept while
 * offline, a moment after CONNACK.
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.utils.Board;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.MultiThreadIoEventLoopGroup;
import io.netty.channel.nio.NioIoHandler;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.mqtt.MqttConnectMessage;
import io.netty.handler.codec.mqtt.MqttConnectReturnCode;
import io.netty.handler.codec.mqtt.MqttDecoder;
import io.netty.handler.codec.mqtt.MqttEncoder;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessage;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.codec.mqtt.MqttUnacceptableProtocolVersionException;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

class MqttSide {

    /** How long after CONNACK s/welcome goes out. */
    static final long WELCOME_DELAY_MS = 500;

    private static final AttributeKey<String> USER = AttributeKey.valueOf("board.user");

    private final BoardServer server;
    private final Map<String, Channel> online = new ConcurrentHashMap<>();
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel listener;

    MqttSide(BoardServer server) {
        this.server = server;
    }

    int start(String host, int port) throws InterruptedException {
        boss = new MultiThreadIoEventLoopGroup(1, NioIoHandler.newFactory());
        workers = new MultiThreadIoEventLoopGroup(2, NioIoHandler.newFactory());
        listener = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel channel) {
                        channel.pipeline().addLast(new MqttDecoder(16 * 1024 * 1024), MqttEncoder.INSTANCE, new Handler());
                    }
                })
                .bind(new InetSocketAddress(host, port)).sync().channel();
        return ((InetSocketAddress) listener.localAddress()).getPort();
    }

    void stop() {
        if (listener != null) {
            listener.close().syncUninterruptibly();
            for (Channel channel : online.values()) {
                channel.close();
            }
            online.clear();
            boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            workers.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
            listener = null;
        }
    }

    boolean isOnline(String userId) {
        Channel channel = online.get(userId);
        return channel != null && channel.isActive();
    }

    /**
     * Closes the user's connection, as when the phone drops off the network. Does not wait for the
     * close: a caller may hold the store, which the connection's own thread may be waiting for.
     */
    void disconnect(String userId) {
        Channel channel = online.remove(userId);
        if (channel != null) {
            channel.close();
        }
    }

    /**
     * Publishes json, sealed with the user's secret, on topic to the user's connection. False
     * when the user is not connected.
     */
    boolean send(String userId, String topic, String json) {
        Channel channel = online.get(userId);
        Store.User user;
        synchronized (server.store) {
            user = server.store.userById(userId);
        }
        if (channel == null || !channel.isActive() || user == null) {
            return false;
        }
        MqttPublishMessage message = MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_MOST_ONCE)
                .retained(false)
                .payload(Unpooled.wrappedBuffer(Board.encode(user.secret, json)))
                .build();
        channel.writeAndFlush(message);
        return true;
    }

    private class Handler extends SimpleChannelInboundHandler<MqttMessage> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, MqttMessage message) {
            if (message.decoderResult().isFailure()) {
                if (message.decoderResult().cause() instanceof MqttUnacceptableProtocolVersionException) {
                    connAck(ctx, MqttConnectReturnCode.CONNECTION_REFUSED_UNACCEPTABLE_PROTOCOL_VERSION);
                }
                ctx.close();
                return;
            }
            MqttMessageType type = message.fixedHeader().messageType();
            String userId = ctx.channel().attr(USER).get();
            if (type == MqttMessageType.CONNECT) {
                connect(ctx, (MqttConnectMessage) message);
            } else if (userId == null) {
                ctx.close();
            } else if (type == MqttMessageType.PUBLISH) {
                publish(ctx, userId, (MqttPublishMessage) message);
            } else if (type == MqttMessageType.PINGREQ) {
                ctx.writeAndFlush(new MqttMessage(new MqttFixedHeader(MqttMessageType.PINGRESP, false, MqttQoS.AT_MOST_ONCE, false, 0)));
            } else if (type == MqttMessageType.DISCONNECT) {
                ctx.close();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            String userId = ctx.channel().attr(USER).get();
            if (userId != null) {
                online.remove(userId, ctx.channel());
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            server.log("mqtt: " + cause);
            ctx.close();
        }

        private void connect(ChannelHandlerContext ctx, MqttConnectMessage message) {
            if (ctx.channel().attr(USER).get() != null) {
                ctx.close(); // a second CONNECT is a protocol violation
                return;
            }
            String username = message.payload().userName();
            byte[] password = message.payload().passwordInBytes();
            if (username == null || password == null) {
                connAck(ctx, MqttConnectReturnCode.CONNECTION_REFUSED_NOT_AUTHORIZED);
                ctx.close();
                return;
            }
            Store.User user = null;
            if (username.startsWith("uid/")) {
                synchronized (server.store) {
                    user = server.store.userById(username.substring(4));
                }
            }
            if (user == null) {
                connAck(ctx, MqttConnectReturnCode.CONNECTION_REFUSED_NOT_AUTHORIZED);
                ctx.close();
                return;
            }
            if (!Functions.mqttPassword(user.secret).equals(new String(password, StandardCharsets.UTF_8))) {
                connAck(ctx, MqttConnectReturnCode.CONNECTION_REFUSED_BAD_USER_NAME_OR_PASSWORD);
                ctx.close();
                return;
            }
            ctx.channel().attr(USER).set(user.id);
            Channel previous = online.put(user.id, ctx.channel());
            if (previous != null && previous != ctx.channel()) {
                previous.close(); // the newer connection takes over
            }
            connAck(ctx, MqttConnectReturnCode.CONNECTION_ACCEPTED);
            final String userId = user.id;
            ctx.executor().schedule(() -> welcome(userId), WELCOME_DELAY_MS, TimeUnit.MILLISECONDS);
        }

        private void connAck(ChannelHandlerContext ctx, MqttConnectReturnCode code) {
            ctx.writeAndFlush(MqttMessageBuilders.connAck().returnCode(code).sessionPresent(false).build());
        }

        private void publish(ChannelHandlerContext ctx, String userId, MqttPublishMessage message) {
            String topic = message.variableHeader().topicName();
            byte[] payload = ByteBufUtil.getBytes(message.payload());
            if (message.fixedHeader().qosLevel() == MqttQoS.AT_LEAST_ONCE) {
                ctx.writeAndFlush(MqttMessageBuilders.pubAck().packetId(message.variableHeader().packetId()).build());
            }
            try {
                server.take(userId, topic, payload);
            } catch (RuntimeException e) {
                server.log("mqtt " + topic + ": " + e);
            }
        }
    }

    /**
     * Sends s/welcome with the messages and notifications kept for the user, and forgets them.
     */
    private void welcome(String userId) {
        JSONObject welcome = new JSONObject(true);
        List<JSONObject> messages;
        List<JSONObject> notifs;
        synchronized (server.store) {
            messages = new ArrayList<>(Store.listOf(server.store.offlineMsgs, userId));
            notifs = new ArrayList<>(Store.listOf(server.store.offlineNotifs, userId));
            welcome.put("offlineMsg", messages);
            welcome.put("offlineNotif", notifs);
            if (send(userId, "s/welcome", JSON.toJSONString(welcome))) {
                server.store.offlineMsgs.remove(userId);
                server.store.offlineNotifs.remove(userId);
            }
        }
    }
}
