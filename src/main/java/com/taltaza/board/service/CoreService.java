/*
 * Keeps one MQTT connection to the board server open in a started background service and relays
 * traffic between it and the rest of the app through broadcasts. Intents reaching onStartCommand
 * choose an action: start, stop, keepalive, reconnect or publish. connect and the teardown in stop
 * run as tasks on one handler thread, so creating and closing a client happen in the order they
 * were posted. Failures go to handleReturnCode, which clears the flags, updates the status and,
 * for connection-type codes, calls reconnect. Incoming messages pass through BoardMqttCallBack and
 * are rebroadcast, and a failed publish resolves its pending RPC through failRequest.
 */
package com.taltaza.board.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.taltaza.board.api.HttpConstants;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.RpcRequest;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.task.MessageTask;
import com.taltaza.board.task.PostTask;
import com.taltaza.board.task.ThreadTask;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.DeviceUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class CoreService extends Service {
    /**
     * Read once when the class loads; connect combines it with port 1883 into the broker URL.
     */
    private static final String host = HttpConstants.getHost();
    /**
     * Static so the static nested callback can reach it. connect sets it, handleReturnCode and
     * connectionLost clear it, messageArrived sets it again, and the network receiver reads it.
     */
    public static boolean connected = false;
    final BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("------------------");
            // Reconnects only when a network is up and the flag says the link is down. reconnect
            // also ignores the call while an attempt is already running.
            if (isNetworkAvailable() && !connected) {
                reconnect();
            }
        }
    };
    /**
     * A single zero byte; the keepalive only needs some message on the topic.
     */
    private static final byte[] keepAlivePayload = new byte[]{(byte) 0};
    MqttDefaultFilePersistence filePersistence;
    MemoryPersistence memoryPersistence;
    MqttClient mqttClient;
    MqttConnectOptions connectOptions;
    private MqttTopic keepAliveTopic;
    private Handler handler;
    private AlarmManager alarmManager;
    private ConnectivityManager connectivityManager;
    String deviceId;
    /**
     * Becomes true after a successful connect and false after stop's handler task. isConnected
     * needs it as well as a connected client.
     */
    boolean active = false;
    /**
     * Set by reconnect before it calls connect. It is cleared when connect succeeds or in
     * handleReturnCode, so overlapping reconnect calls return early.
     */
    private boolean connecting;
    /**
     * Lets onDestroy unregister the receiver only after connect has registered it.
     */
    private boolean receiverRegistered;

    private ConnectionStatus status = ConnectionStatus.INITIAL;
    /**
     * getStatusTimeString dereferences this, so setStatus must run before any status text is
     * built; onCreate does that with INITIAL.
     */
    private Timestamp statusTime;

    /**
     * Both flags are cleared first, so the reconnect calls below are not blocked by the connecting
     * guard. A code outside these cases only clears the flags; the status is not changed or
     * broadcast.
     */
    private void handleReturnCode(int code) {
        connecting = false;
        connected = false;
        switch (code) {
            case MqttException.REASON_CODE_CONNECTION_LOST:
            case MqttException.REASON_CODE_CLIENT_NOT_CONNECTED:
            case MqttException.REASON_CODE_CLIENT_EXCEPTION:
                // For these codes the status changes without a broadcast, then a new connection is
                // tried at once.
                setStatus(ConnectionStatus.NOTCONNECTED_USERDISCONNECT);
                reconnect();
                break;
            case MqttException.REASON_CODE_CLIENT_TIMEOUT:
                setStatus(ConnectionStatus.NOTCONNECTED_WAITINGFORINTERNET);
                broadcastStatus(getStatusText());
                reconnect();
                break;
            // Authentication failures end here without reconnect, so a refused login is not
            // retried in a loop. Only a START or RECONNECT intent tries again.
            case MqttException.REASON_CODE_FAILED_AUTHENTICATION:
            case MqttException.REASON_CODE_NOT_AUTHORIZED:
                setStatus(ConnectionStatus.CONFLICT);
                broadcastStatus(getStatusText());
                break;
        }

    }

    private void setStatus(ConnectionStatus connectionStatus) {
        status = connectionStatus;
        Date date = new Date();
        statusTime = new Timestamp(date.getTime());

    }

    private void broadcastStatus(String message) {
        Intent intent = new Intent();
        intent.setAction("com.taltaza.board.services.mqtt.STATUS");
        intent.putExtra("statusAction", "com.taltaza.board.services.mqtt.CLIENT_STATUS");
        // The status code sent is the enum ordinal, so receivers depend on the declaration order
        // of ConnectionStatus. Reordering the constants changes the codes they see.
        intent.putExtra("com.taltaza.board.services.mqtt.STATUS_CODE", status.ordinal());
        intent.putExtra("com.taltaza.board.services.mqtt.STATUS_MSG", message);
        sendBroadcast(intent);
    }

    /**
     * Synchronized with the service's other synchronized methods, so a publish cannot interleave
     * with start, reconnect or failRequest. A null user from the preferences throws
     * NullPointerException here, which lands in the second catch.
     */
    private synchronized void publishMessage(String topic, final String content, final long sid) {
        try {
            String secret = BoardPreference.getInstance().getUser().getSecret();
            if (mqttClient == null) {
                // No client (before connect, or after stop): the item fails as an unsent one does.
                // No error is broadcast, as My Tags asks again at once on each error.
                failRequest(sid);
                return;
            }
            publishEncoded(mqttClient, secret, topic, content);


        } catch (MqttException e) {
            // The error goes out with the topic, the pending request is failed, and then the
            // reason code may start a reconnect through handleReturnCode.
            broadcastError(33000, topic);
            failRequest(sid);
            handleReturnCode(e.getReasonCode());
        } catch (NullPointerException e) {
            broadcastError(33000, topic);
            failRequest(sid);
            // A null inside publishing is treated as a broken client: reconnect drops it and
            // builds a new one if the network is up.
            reconnect();
        }

    }


    private void broadcastMessage(String topic, byte[] message) {
        Intent intent = new Intent();
        intent.setAction("com.taltaza.board.notification.NOTIFICATION_RECEIVER");
        intent.putExtra("com.taltaza.board.services.mqtt.MSGRECVD_TOPIC", topic);
        intent.putExtra("com.taltaza.board.services.mqtt.MSGRECVD_MSG", message);
        sendBroadcast(intent);
    }


    private synchronized void start() {
        // a live client stays: one with the same client id would drop it
        if (!isConnected()) {
            connect();
        }
    }

    /**
     * Nothing is posted unless a connect has succeeded (active). Because the task goes on the same
     * handler, it runs after any connect already queued and closes the client that connect made.
     */
    final synchronized void stop() {
        if (active) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A connected client refuses to close. The field may be cleared meanwhile
                        // (reconnect), so this works on the client it read.
                        MqttClient client = mqttClient;
                        if (client != null) {
                            if (client.isConnected()) {
                                client.disconnect();
                            }
                            client.close();
                        } else {
                            Logger.debug("mClient is null");
                        }

                    } catch (MqttException e) {
                        e.printStackTrace();
                    }

                    // Cleared even when disconnect or close threw, so the next reconnect builds a
                    // fresh client.
                    mqttClient = null;
                    active = false;
                }
            });
        }
    }

    /**
     * Only the URL is built on the caller's thread. The blocking work runs later on the handler
     * thread, so the synchronized lock covers just the posting.
     */
    private synchronized void connect() {
        final String url = String.format(Locale.US, "tcp://%s:%d", host, 1883);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final BaseUser user = BoardPreference.getInstance().getUser();
                    // A missing user is handled as an authentication failure: CONFLICT is
                    // broadcast with no retry. stop then posts a close only if an earlier
                    // connection had succeeded.
                    if (user == null) {
                        handleReturnCode(MqttException.REASON_CODE_FAILED_AUTHENTICATION);
                        stop();
                        return;
                    }
                    // a topic publishes through the client that made it: the new client makes its own
                    keepAliveTopic = null;
                    filePersistence = new MqttDefaultFilePersistence(getCacheDir().getAbsolutePath());
                    if (filePersistence != null) {
                        // The same device id is used as client id on every connection, which is
                        // why start leaves a live client in place.
                        mqttClient = new MqttClient(url, deviceId, filePersistence);
                    } else {
                        memoryPersistence = new MemoryPersistence();
                        mqttClient = new MqttClient(url, deviceId, memoryPersistence);
                    }
                    connectOptions = new MqttConnectOptions();
                    // With a clean session the broker keeps no session state for this client id
                    // between connections.
                    connectOptions.setCleanSession(true);
                    setStatus(ConnectionStatus.CONNECTING);
                    broadcastStatus(getStatusText());
                    // The user id gives the login name, e.g. id 42 becomes "uid/42".
                    connectOptions.setUserName("uid/" + user.getId());
                    connectOptions.setPassword(user.getPassword().toCharArray());
                    // The interval is in seconds: 240 means four minutes without traffic before
                    // the connection counts as dead.
                    connectOptions.setKeepAliveInterval(240);
                    // The callback is set before connect, so a message that arrives right after
                    // the connection opens is not lost.
                    mqttClient.setCallback(new BoardMqttCallBack(CoreService.this));
                    // This call blocks the handler thread. On failure it throws MqttException,
                    // skipping the flag and status updates below.
                    mqttClient.connect(connectOptions);
                    active = true;
                    connected = true;
                    connecting = false;
                    setStatus(ConnectionStatus.CONNECTED);
                    broadcastStatus(getStatusText());
                    // Connection completion
                    IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                    // Registered only after a successful connect, so the receiver only ever
                    // restores a connection that once worked.
                    registerReceiver(networkReceiver, intentFilter);
                    receiverRegistered = true;
                } catch (MqttException e) {
                    Logger.error("connect mqtt exception:" + e.getReasonCode());
                    handleReturnCode(e.getReasonCode());
                } catch (NullPointerException e) {
                    if (mqttClient != null) {
                        Logger.debug("client not null");
                    }
                    Logger.error("connect null exception");
                    handleReturnCode(MqttException.REASON_CODE_CLIENT_EXCEPTION);
                } catch (RuntimeException e) {
                    handleReturnCode(MqttException.REASON_CODE_FAILED_AUTHENTICATION);
                }
            }
        });
    }

    /**
     * Builds a PendingIntent equal to the KEEPALIVE start intent (same class, action and request
     * code 0). This is what lets AlarmManager find and cancel an alarm set with it.
     */
    private void cancelKeepAlive() {
        Intent intent = new Intent();
        intent.setClass(this, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.KEEPALIVE");
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, 0);
        alarmManager.cancel(pendingIntent);
    }

    private synchronized void keepAlive() {
        if (isConnected()) {
            publishKeepAlive();
        }
    }

    /**
     * Does nothing without a network. A client that exists but is not connected is dropped rather
     * than closed, so connect can replace it.
     */
    final synchronized void reconnect() {
        // use flag to ensure that only one reconnect is in progress
        if (connecting) {
            return;
        }
        if (isNetworkAvailable()) {

            if (!isConnected()) {
                mqttClient = null;
            }
            if (mqttClient == null) {
                connecting = true;
                setStatus(ConnectionStatus.CONNECTING);
                connect();
            }
        }
    }

    final boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    private boolean isConnected() {
        if (active && mqttClient != null) {
            if (!mqttClient.isConnected()) {
                //非正常断开
            }
        }
        boolean ret = false;
        if (mqttClient != null && active && mqttClient.isConnected()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Gives the delivery token, or null on any failure. A client or connectivity failure also
     * cancels the keepalive alarm, so no further keepalive intents arrive until it is set again.
     */
    private synchronized MqttDeliveryToken publishKeepAlive() {
        MqttDeliveryToken ret = null;
        try {
            if (!isConnected()) {
                throw new MqttConnectivityException(this);
            }

            if (keepAliveTopic == null) {
                // The topic is cached for the current client; connect clears it. For example,
                // device id "abc" gives "/users/abc/keepalive".
                keepAliveTopic = mqttClient.getTopic(String.format(Locale.US, "/users/%s/keepalive", deviceId));
            }
            Logger.info("Sending Keepalive to " + host);
            MqttMessage message = new MqttMessage(keepAlivePayload);
            // QoS 0: the message is sent once and the broker sends no acknowledgement.
            message.setQos(0);
            ret = keepAliveTopic.publish(message);


        } catch (MqttPersistenceException e) {
            e.printStackTrace();
        } catch (MqttException e) {
            cancelKeepAlive();
            e.printStackTrace();
        } catch (MqttConnectivityException e) {
            cancelKeepAlive();
            e.printStackTrace();
        }
        return ret;
    }

    private String getStatusTimeString() {
        return statusTime.toString();
    }

    /**
     * Maps the current status to the text broadcast with it; each case except INITIAL adds the
     * time of the last setStatus call.
     */
    public String getStatusText() {

        String statusText = "";

        switch (status) {
            case INITIAL:
                statusText = "Please wait";
                break;
            case CONNECTING:
                statusText = "Connecting @ " + getStatusTimeString();
                break;
            case CONNECTED:
                statusText = "Connected @ " + getStatusTimeString();
                break;
            case NOTCONNECTED_UNKNOWNREASON:
                statusText = "Not connected - waiting for network connection @ " + getStatusTimeString();
                break;
            case NOTCONNECTED_USERDISCONNECT:
                statusText = "Disconnected @ " + getStatusTimeString();
                break;
            case NOTCONNECTED_DATADISABLED:
                statusText = "Not connected - background data disabled @ " + getStatusTimeString();
                break;
            case NOTCONNECTED_WAITINGFORINTERNET:
                statusText = "Unable to connect @ " + getStatusTimeString();
                break;
            case CONFLICT:
                statusText = "Not connected - refused by the server @ " + getStatusTimeString();
                break;
        }

        return statusText;
    }

    /**
     * Uses the same action as status broadcasts; receivers tell the two apart by the statusAction
     * extra.
     */
    public void broadcastError(int errorCode, String topic) {
        Intent intent = new Intent();
        intent.setAction("com.taltaza.board.services.mqtt.STATUS");
        intent.putExtra("statusAction", "com.taltaza.board.services.mqtt.RESPONSE_ERROR");
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("errorTopic", topic);

        sendBroadcast(intent);
    }

    /**
     * Looks up the pending request by its id and launches the matching task, keyed by the
     * request's operate value, with the id as a string. An unknown operate or a missing request
     * launches nothing.
     */
    public synchronized void failRequest(long sid) {

        RpcRequest request = RpcManager.getInstance().getRequest(sid);
        if (request != null) {
            switch (request.getOperate()) {
                case "t/":
                    new ThreadTask(49).launch(sid + "");
                    break;
                case "u/":
                    new MessageTask(17).launch(sid + "");
                    break;
                case "th/":
                    new PostTask(67).launch(sid + "");
                    break;
            }

        }
        // Removed in every case, so a later lookup of the same sid finds nothing.
        RpcManager.getInstance().removeRequest(sid);
    }

    public void publishEncoded(final MqttClient mqttClient, String secret, String topic, final String content) throws MqttException {
        if (mqttClient != null) {
            // QoS 0 with the retained flag set: the broker keeps this as the topic's last message
            // and hands it to later subscribers. A null client publishes nothing and throws
            // nothing.
            mqttClient.getTopic(topic).publish(Board.encode(secret, content), 0, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only through started intents; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.deviceId = DeviceUtil.getDeviceId();
        Logger.debug(deviceId);
        // One worker thread per service instance; every connect and stop task runs on it in order.
        HandlerThread handlerThread = new HandlerThread("MqttService" + "[MqttService]");
        handlerThread.start();
        setStatus(ConnectionStatus.INITIAL);
        handler = new Handler(handlerThread.getLooper());
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    }

    @Override
    public void onDestroy() {
        // The service sends itself a START intent while being destroyed, so the system creates it
        // again and start reconnects.
        Intent intent = new Intent(this, CoreService.class);
        intent.setAction("com.taltaza.board.services.mqtt.START");
        startService(intent);
        if (receiverRegistered) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        String action = "com.taltaza.board.services.mqtt.START";
        // A null intent, which START_STICKY delivers on a restart, falls back to START. A non-null
        // intent with no action is only logged.
        if (intent != null) {
            action = intent.getAction();
        }
        if (action == null) {
            Logger.info("Starting service with no action\n Probably from a crash");
        } else {
            if (action.equals("com.taltaza.board.services.mqtt.START")) {
                start();
            } else if (action.equals("com.taltaza.board.services.mqtt.STOP")) {
                stop();
            } else if (action.equals("com.taltaza.board.services.mqtt.KEEPALIVE")) {
                keepAlive();
            } else if (action.equals("com.taltaza.board.services.mqtt.RECONNECT")) {
                reconnect();
            } else if (action.equals("com.taltaza.board.services.mqtt.PUBLISH")) {
                String topic = intent.getStringExtra("topic");
                String content = intent.getStringExtra("content");
                // A missing sid reads as 0, and failRequest then looks up request 0.
                long sid = intent.getLongExtra("sid", 0);
                publishMessage(topic, content, sid);

            }
        }
        // Asks the system to recreate the service after it is killed, passing a null intent that
        // the code above treats as START.
        return START_STICKY;
    }

    public enum ConnectionStatus {
        INITIAL, CONNECTING, CONNECTED, NOTCONNECTED_WAITINGFORINTERNET, NOTCONNECTED_USERDISCONNECT, NOTCONNECTED_DATADISABLED, NOTCONNECTED_UNKNOWNREASON, CONFLICT
    }

    /**
     * Thrown only by publishKeepAlive when isConnected is false, and caught there.
     */
    static class MqttConnectivityException extends Exception {
        final CoreService service;

        MqttConnectivityException(CoreService service) {
            this.service = service;
        }
    }

    /**
     * Holds the service so the client's callbacks can update its status and broadcast through it;
     * the client calls these methods itself, not through the service's handler.
     */
    static class BoardMqttCallBack implements MqttCallback {
        final CoreService service;

        BoardMqttCallBack(CoreService service) {
            this.service = service;
        }

        @Override
        public void connectionLost(Throwable cause) {
            // Only the flag changes here. A new connection waits for the network receiver, a
            // failed publish or a RECONNECT intent.
            connected = false;
            Logger.exception(cause, "error");
            cause.printStackTrace();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            // The first message after a loss shows the link works again, so the status returns to
            // CONNECTED and is broadcast.
            if (!connected) {
                connected = true;
                service.setStatus(ConnectionStatus.CONNECTED);
                service.broadcastStatus(service.getStatusText());
            }
            // On the welcome message the service reports whether the app is in the foreground,
            // passing a toggleActive request with true or false to CoreDelegate.publish.
            if (topic.equals("s/welcome")) {
                Logger.debug(topic);
                service.setStatus(ConnectionStatus.CONNECTED);
                service.broadcastStatus(service.getStatusText());
                Context context = BoardApp.getAppContext();
                if (DeviceUtil.isAppActive(context)) {
                    CoreDelegate.publish(context, DateUtil.currentSnowflakeBase(), "toggleActive", Topic.buildActiveParams(true));
                } else {
                    CoreDelegate.publish(context, DateUtil.currentSnowflakeBase(), "toggleActive", Topic.buildActiveParams(false));
                }
            }

            // Every message, the welcome one included, is rebroadcast with its raw payload bytes.
            service.broadcastMessage(topic, message.getPayload());
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

}
