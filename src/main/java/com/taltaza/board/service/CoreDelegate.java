package com.taltaza.board.service;

import android.content.Context;
import android.content.Intent;

import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.RpcRequest;

/**
 * Every action goes to CoreService as an intent; publish calls also record the request with
 * RpcManager first, so a reply can be matched to its sid.
 */
public class CoreDelegate {

    public static void startService(Context context) {
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.START");
        context.startService(intent);
    }

    public static void publish(Context context, long sid, String type, String content) {
        RpcManager.getInstance().putRequest(new RpcRequest(sid, type, content));
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.PUBLISH");
        // Plain publish builds the topic from sid and type, while publishWithLog uses the channel
        // prefix plus topic, for example "t/" + tag.
        intent.putExtra("topic", Topic.buildTopic(sid, type));
        intent.putExtra("content", content);
        intent.putExtra("sid", sid);
        context.startService(intent);
    }

    public static void publishWithLog(Context context, long sid, String channel, String topic, String content) {
        Logger.d(channel + "+++++++" + topic + "+++++++" + sid);
        Logger.json(content);
        RpcManager.getInstance().putRequest(new RpcRequest(sid, channel, topic, content));
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.PUBLISH");
        intent.putExtra("topic", channel + topic);
        intent.putExtra("content", content);
        intent.putExtra("sid", sid);
        context.startService(intent);
    }

    public static void stopService(Context context) {
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.STOP");
        context.startService(intent);
    }

}
