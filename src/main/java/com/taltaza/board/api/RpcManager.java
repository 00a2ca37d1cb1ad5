/*
 * Sends JSON-RPC 2.0 calls to the backend's /rpc URL and tracks each call by a long request id.
 * sendRequest stores the listener, builds an RpcRequestTask whose constructor announces the start
 * and records the request content, then runs the task. The task calls sendRpcSync, which wraps the
 * params with the user context and posts them through a JSONRPC2Session. handleResponse then turns
 * the reply into onSuccess or onError, looking up failed codes in ErrorCode, and clears the map
 * entries for that request.
 */
package com.taltaza.board.api;

import android.text.TextUtils;

import com.taltaza.board.R;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.RpcRequest;
import com.taltaza.board.model.RpcResponse;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.task.AsyncTask;
import com.alibaba.fastjson.JSON;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;

import io.realm.RealmObject;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RpcManager {


    /**
     * The maps below are keyed by request id (requests by the RpcRequest's sid); as
     * ConcurrentHashMaps they reject null keys and values.
     */
    private ConcurrentHashMap<Long, RpcRequest> requests;
    private ConcurrentHashMap<Long, Message> messages;
    private ConcurrentHashMap<Long, RealmObject> realmObjects;
    private ConcurrentHashMap<Long, RpcRequestTask> tasks;
    private ConcurrentHashMap<Long, RpcRequestListener> listeners;


    private static class BoardRpcManager {
        static final RpcManager INSTANCE = new RpcManager();
    }


    RpcManager() {
        requests = new ConcurrentHashMap<>();
        messages = new ConcurrentHashMap<>();
        realmObjects = new ConcurrentHashMap<>();
        tasks = new ConcurrentHashMap<>();
        listeners = new ConcurrentHashMap<>();
    }

    public static RpcManager getInstance() {
        return BoardRpcManager.INSTANCE;
    }

    /**
     * Wraps param as {"__ctx": {"userid": id}, "args": param}. With no stored user the id is "0",
     * so a param {"page":1} is sent as {"__ctx":{"userid":"0"},"args":{"page":1}}. The map is
     * logged as JSON before it is returned.
     */
    public Map<String, Object> buildParams(Object param) {


        BaseUser user = BoardPreference.getInstance().getUser();
        String userId = user != null ? user.getId() : "0";

        Map<String, String> ctx = new HashMap<>();
        ctx.put("userid", userId);

        Map<String, Object> args = new HashMap<>();
        args.put("__ctx", ctx);
        args.put("args", param);

        Logger.json(JSON.toJSONString(args));
        return args;
    }

    public void removeRequest(long key) {
        if (getRequest(key) != null) {
            requests.remove(key);
        }

    }

    public void putTask(long key, RpcRequestTask task) {
        tasks.put(key, task);

    }

    public void putRealmObject(long key, RealmObject realmObject) {
        realmObjects.put(key, realmObject);

    }

    /**
     * The task is built with the listener read back from the map, so the put must come first:
     * without it the task's constructor would call onRequestStart on null.
     */
    public void sendRequest(final long requestId, final String method, Object params, final RpcRequestListener listener) {

        listeners.put(requestId, listener);
        RpcRequestTask task = new RpcRequestTask(this, requestId, method, params, getListener(requestId));
        putTask(requestId, task);
        task.execute();
    }


    public void cancelTask(RpcRequestTask task) {
        task.cancel(true);

    }

    public void putRequest(RpcRequest request) {
        requests.put(request.getSid(), request);
    }

    public RpcRequest getRequest(long key) {

        return requests.get(key);
    }

    /**
     * Blocks until the server answers. Any exception reports onError with code 6 and the
     * exception's message and cause, then returns null, and handleResponse does nothing for a null
     * response.
     */
    public JSONRPC2Response sendRpcSync(final long requestId, final String method,
                                        Object params, final RpcRequestListener listener) {
        JSONRPC2Response response = null;

        try {
            Map<String, Object> args = buildParams(params);

            URL serverURL = HttpConstants.getRpcUrl();
            JSONRPC2Session mySession = new JSONRPC2Session(serverURL);

            // The request id is also the JSON-RPC id, which ties the reply to this call.
            JSONRPC2Request request = new JSONRPC2Request(method, args, requestId);

            response = mySession.send(request);


        } catch (Exception e) {
            Logger.error(e.getMessage());
            e.printStackTrace();
            listener.onError(method, 6, e.getMessage(), e.getCause());
        }
        return response;

    }

    /**
     * Returns the content stored for requestId, or null when the id is 0 or nothing is stored; an
     * id of 0 is never looked up.
     */
    public String getRequestContent(long requestId) {
        String content = null;
        if (requestId != 0) {
            RpcRequest request = getRequest(requestId);
            if (request != null) {
                content = request.getContent();
            }
        }

        return content;
    }

    /**
     * The server has taken the content sent under this sid (its s/receipt came back): drops what
     * was held for it while it was pending.
     */
    public void acknowledge(long key) {
        removeRealmObject(key);
        removeMessage(key);
    }

    public Message getMessage(long key) {
        return messages.get(key);
    }

    public void removeMessage(long key) {
        if (getMessage(key) != null) {
            messages.remove(key);
        }

    }

    public RealmObject getRealmObject(long key) {
        return realmObjects.get(key);
    }

    public void removeRealmObject(long key) {
        if (getRealmObject(key) != null) {
            realmObjects.remove(key);
        }

    }


    public RpcRequestTask getTask(long key) {
        return tasks.get(key);
    }


    /**
     * Cancels the task with interruption unless it is already cancelled, then drops it from the
     * map.
     */
    public void removeTask(long key) {

        RpcManager.RpcRequestTask task = getTask(key);
        if (task != null && !task.isCancelled()) {
            cancelTask(task);
        }
        tasks.remove(key);

    }

    public RpcRequestListener getListener(long requestId) {
        return listeners == null ? null : listeners.get(requestId);
    }

    public void removeListener(long key) {
        if (getListener(key) != null) {
            listeners.remove(key);
        }

    }

    /**
     * Runs one RPC call: the constructor records it, executeRequest performs the blocking send,
     * and onPostExecute passes the result to handleResponse.
     */
    class RpcRequestTask extends AsyncTask<String, String, JSONRPC2Response> {

        final RpcManager manager;
        private long requestId;
        private String method;
        private Object params;
        private RpcManager.RpcRequestListener listener;
        RpcRequest request;


        public RpcRequestTask(RpcManager manager, long requestId, String method, Object params, RpcRequestListener listener) {


            this.manager = manager;
            this.requestId = requestId;
            this.method = method;
            this.params = params;

            this.listener = listener;
            this.listener.onRequestStart(method);
            // A Map param is stored as its fastjson text and a String as it is; getRequestContent
            // later returns this content.
            if (params instanceof Map) {
                request = new RpcRequest(
                        requestId, method, JSON.toJSONString(params));
            } else if (params instanceof String) {
                request = new RpcRequest(
                        requestId, method, (String) params);
            }
            manager.putRequest(this.request);

        }

        @Override
        protected JSONRPC2Response executeRequest(String... param) {
            return manager.sendRpcSync(requestId, method, params, listener);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            manager.removeListener(requestId);
            manager.removeRequest(requestId);
            manager.removeTask(requestId);

        }

        /**
         * On success the listener gets the whole response as JSON text. On failure the reply is
         * re-parsed into RpcResponse to read error.code, and the listener gets the ErrorCode
         * message for that code, or R.string.error_default when the code has no entry; for
         * example, code 200 has no entry and falls back.
         */
        protected void handleResponse(JSONRPC2Response response) {
            super.onPostExecute(response);

            if (response != null) {
                if (response.indicatesSuccess())
                    listener.onSuccess(method, response.toJSONString());
                else {
                    RpcResponse rpcResponse = JSON.parseObject(response.toJSONString(), RpcResponse.class);
                    int code = rpcResponse.error.code;
                    String message = ErrorCode.messages.get(code);
                    if (TextUtils.isEmpty(message)) {
                        message = BoardApp.getInstance().getResources().getString(R.string.error_default);
                    }
                    listener.onError(method, code, message, null);
                }

                // Entries are cleared only when a response has arrived.
                manager.removeListener(requestId);
                manager.removeRequest(requestId);
                manager.removeTask(requestId);
            }
        }

        @Override
        protected void onPostExecute(JSONRPC2Response response) {

            handleResponse(response);
        }

        @Override
        protected void onProgressUpdate(String[] values) {
            dispatchProgress(values);
        }

        protected void dispatchProgress(String... values) {
            super.onProgressUpdate(values);
        }


    }


    /**
     * onError gets either a server error code with its looked-up message and no throwable, or code
     * 6 with the exception's message and cause from sendRpcSync.
     */
    public interface RpcRequestListener {

        public void onRequestStart(String method);

        public void onError(String method, int code, String message, Throwable throwable);

        public void onSuccess(String method, String result);


    }


}
