/*
 * Acts as the client side of CoreService. Each call builds an Intent for CoreService with an
 * action string and passes it through startService, so starting, publishing and stopping all go
 * through the same service. Both publish methods first record an RpcRequest in RpcManager under
 * the sid, then attach topic, content and sid as extras. StatusReceiver turns the service's status
 * broadcasts into calls on the StatusHandler objects registered with it.
 */
package com.taltaza.board.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.RpcRequest;

import java.util.ArrayList;
import java.util.List;

public class CoreDelegate {

    public static void startService(Context context) {
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.START");
        context.startService(intent);
    }

    /**
     * The topic is built by Topic.buildRpcTopicJson from sid and type, for request types such as
     * "filePut" rather than channel topics.
     */
    public static void publish(Context context, long sid, String type, String content) {
        RpcManager.getInstance().putRequest(new RpcRequest(sid, type, content));
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.PUBLISH");
        intent.putExtra("topic", Topic.buildRpcTopicJson(sid, type));
        intent.putExtra("content", content);
        intent.putExtra("sid", sid);
        context.startService(intent);
    }

    /**
     * The topic is the channel and topic joined; for example channel "t/" and tag "abc" give
     * "t/abc". The RpcRequest keeps channel and topic as separate values.
     */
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

    /**
     * Stopping also goes through startService, with the STOP action, for the service to act on.
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.STOP");
        context.startService(intent);
    }

    public interface StatusHandler {
        void onStatusChanged(CoreService.ConnectionStatus status, String statusMsg);

        void onResponseError(int errorCode, String errorTopic, boolean hasRPCRequest);
    }

    public static class StatusReceiver extends BroadcastReceiver {

        /**
         * addHandler and removeHandler check membership first, so each handler appears at most
         * once and is notified once per broadcast.
         */
        private List<CoreDelegate.StatusHandler> handlers = new ArrayList<CoreDelegate.StatusHandler>();

        public StatusReceiver() {
        }

        public void addHandler(CoreDelegate.StatusHandler statusHandler) {
            if (!handlers.contains(statusHandler))
                handlers.add(statusHandler);
        }

        public void removeHandler(CoreDelegate.StatusHandler statusHandler) {
            if (handlers.contains(statusHandler))
                handlers.remove(statusHandler);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the STATUS action is handled, and the statusAction extra chooses which callback
            // runs. Any other statusAction value is ignored.
            if (intent != null && intent.getAction().equals("com.taltaza.board.services.mqtt.STATUS")) {

                String statusAction = intent.getStringExtra("statusAction");

                if (statusAction.equals("com.taltaza.board.services.mqtt.CLIENT_STATUS")) {
                    // the status code is the ordinal of the connection status
                    CoreService.ConnectionStatus status = CoreService.ConnectionStatus.class.getEnumConstants()[intent.getIntExtra("com.taltaza.board.services.mqtt.STATUS_CODE", 0)];
                    String message = intent.getStringExtra("com.taltaza.board.services.mqtt.STATUS_MSG");
                    for (CoreDelegate.StatusHandler handler : handlers) {
                        handler.onStatusChanged(status, message);
                    }
                } else if (statusAction.equals("com.taltaza.board.services.mqtt.RESPONSE_ERROR")) {
                    int errorCode = intent.getIntExtra("errorCode", 0);
                    String errorTopic = intent.getStringExtra("errorTopic");
                    for (CoreDelegate.StatusHandler handler : handlers)
                        handler.onResponseError(errorCode, errorTopic, true);

                }

            }
        }
    }
}
