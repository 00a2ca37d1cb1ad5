/*
 * Handles each MQTT message broadcast to the app: it checks the action, reads the topic and
 * payload from the extras, decrypts the payload with the stored user's secret, then routes it by
 * topic. Welcome, notification, post-update and receipt topics go to BoardData or background
 * tasks. Rpc topics are parsed into an RpcTopic, and their error, file-upload and zipped cases
 * each take a separate path.
 */
package com.taltaza.board.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltaza.board.api.RpcManager;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.data.BoardData;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.RpcTopic;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.task.NotifyTask;
import com.taltaza.board.task.UpdatePostTask;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DeviceUtil;
import com.taltaza.board.utils.GZipUtil;
import com.alibaba.fastjson.JSON;

public class NotificationReceiver extends BroadcastReceiver {


    /**
     * String.replace removes every "rpc/" in the topic, not only a leading one; the rest must be
     * JSON that parses into RpcTopic.
     */
    public static String stripRpcPrefix(String topic) {
        return topic.replace("rpc/", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String intentAction = intent.getAction();
        if (!intentAction.equals("com.taltaza.board.notification.NOTIFICATION_RECEIVER"))
            return;

        Bundle extras = intent.getExtras();
        String topic = extras.getString("com.taltaza.board.services.mqtt.MSGRECVD_TOPIC");
        byte[] data = extras.getByteArray("com.taltaza.board.services.mqtt.MSGRECVD_MSG");
        BaseUser user = BoardPreference.getInstance().getUser();
        // Without a signed-in user or a non-empty secret there is no key to decrypt with, so the
        // message is dropped.
        if (user == null)
            return;
        String secret = user.getSecret();
        if (TextUtils.isEmpty(secret))
            return;

        String messageBody = Board.decryptData(secret, data);

        // Publish errors are ignored
        if (topic.equals("publish_error")) {
            return;
        }

        // Branches are tested in order, and rpc and update topics match with contains, so a topic
        // holding "rpc/" is handled as rpc even if it also matches a later pattern.
        if (topic.equals("s/welcome")) {
            BoardData.handleWelcome(messageBody);
        } else if (topic.contains("rpc/")) {
            //request and response
            RpcTopic rpcTopic = JSON.parseObject(stripRpcPrefix(topic), RpcTopic.class);

            long rpcId = rpcTopic.id;
            // On any positive error code the app is told through a status broadcast and the
            // pending request is removed, so no response is dispatched.
            if (rpcTopic.err > 0) {
                Logger.log("errorTopic:" + rpcTopic.func + "\nerror:" + rpcTopic.err);
                Intent i = new Intent();
                i.setAction("com.taltaza.board.services.mqtt.STATUS");
                i.putExtra("statusAction", "com.taltaza.board.services.mqtt.RESPONSE_ERROR");
                i.putExtra("errorCode", rpcTopic.err);
                i.putExtra("errorTopic", rpcTopic.func);
                context.sendBroadcast(i);

                RpcManager.getInstance().removeRequest(rpcId);
                return;
            }

            if (rpcTopic.func.equals("filePut")) {
                BoardData.postTokenEvent(rpcId, messageBody);
            } else {


                String body = messageBody;
                if (rpcTopic.zip) {
                    // Zipped payloads are decrypted again to raw bytes, because gunzip needs bytes
                    // rather than the text form from decryptData; the unzipped bytes then become
                    // the body.
                    byte[] b = Board.decryptBytes(secret, data);
                    body = new String(GZipUtil.decompress(b));
                }

                BoardData.dispatchAction(BoardApp.getAppContext(), rpcId, rpcTopic.func, body);
            }
        } else if (topic.equals("notif")) {
            Notifs notifs = JSON.parseObject(messageBody, Notifs.class);

            // The system notification is shown only while the app is in the background, but
            // NotifyTask runs in both cases.
            if (!DeviceUtil.isAppInForeground(BoardApp.getAppContext())) {
                NotificationHandler.getInstance(BoardApp.getAppContext()).showNotification(notifs);
            }
            new NotifyTask(100, notifs).executeTask();
        } else if (topic.contains("t/") && topic.contains("/update")) {
            Threads threads = JSON.parseObject(messageBody, Threads.class);
            Logger.log("update post attachId:" + threads.getAttachId());
            new UpdatePostTask(101, threads).executeTask();
        } else {
            BoardData.handleReceipt(topic, messageBody);
        }
    }

}
