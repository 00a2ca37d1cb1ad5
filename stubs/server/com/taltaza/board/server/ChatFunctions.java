/*
 * Stand-in backend (test scope, not part of the app): the functions of chat and notifications.
 * Chat messages come in on u/ (Functions: the u/ channel) and are kept in the Store; here a
 * conversation is read back a page at a time (getMsgs), a user's conversations are listed with
 * their unread counts (chatList), and the notifications pushed to a user (BoardServer.pushNotif)
 * are read back a page at a time (getNotifs). Registered by one line in Functions.
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.server.Functions.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatFunctions {

    /** Page sizes when the caller gives none: the app asks for 30 messages, 20 notifications. */
    static final int MESSAGES = 30;
    static final int NOTIFS = 20;

    private final Store store;
    private final Functions functions;

    ChatFunctions(BoardServer server, Functions functions) {
        this.store = server.store;
        this.functions = functions;
        functions.mqtt.put("getMsgs", this::getMsgs);
        functions.mqtt.put("chatList", this::chatList);
        functions.mqtt.put("getNotifs", this::getNotifs);
    }

    // ---------------------------------------------------------------- chat

    /**
     * {buddy, maxId, limit}: {Msgs}, the conversation with buddy, oldest first: the newest limit
     * messages for maxId "0", else the limit messages before the one whose uid is maxId. Reading
     * the newest page marks the conversation read.
     */
    private Object getMsgs(Call call) {
        Store.User me = call.me();
        Store.User buddy = store.userById(call.need("buddy"));
        if (buddy == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        String maxId = call.opt("maxId");
        boolean newest = maxId.isEmpty() || maxId.equals("0");
        long before = newest ? Long.MAX_VALUE : parseId(maxId);
        int limit = call.args.getIntValue("limit") > 0 ? call.args.getIntValue("limit") : MESSAGES;
        List<Store.Message> conversation = conversation(me.id, buddy.id);
        List<Store.Message> older = new ArrayList<>();
        for (Store.Message message : conversation) {
            if (Long.parseLong(message.uid) < before) {
                older.add(message);
            }
        }
        JSONArray msgs = new JSONArray();
        for (Store.Message message : older.subList(Math.max(0, older.size() - limit), older.size())) {
            msgs.add(functions.messageFor(message, me.id));
        }
        if (newest && !conversation.isEmpty()) {
            store.chatReadMarks.put(me.id + "/" + buddy.id, Long.parseLong(conversation.get(conversation.size() - 1).uid));
        }
        JSONObject json = new JSONObject();
        json.put("Msgs", msgs);
        return json;
    }

    /**
     * "{}": {List}, the caller's conversations, the latest first: ChatList {id (the buddy's id),
     * name, nickname, portrait, lastMsg, count}. count is what the buddy sent since the caller
     * last read the conversation (getMsgs) or wrote in it. With no conversation the reply has no
     * List, which the app shows as its empty chat screen.
     */
    private Object chatList(Call call) {
        Store.User me = call.me();
        Map<String, Store.Message> last = new LinkedHashMap<>();
        for (Store.Message message : store.messages) {
            if (message.from.equals(me.id) || message.to.equals(me.id)) {
                String buddy = message.from.equals(me.id) ? message.to : message.from;
                last.remove(buddy);
                last.put(buddy, message);
            }
        }
        JSONObject json = new JSONObject();
        if (last.isEmpty()) {
            return json;
        }
        List<String> buddies = new ArrayList<>(last.keySet());
        JSONArray list = new JSONArray();
        for (int i = buddies.size() - 1; i >= 0; i--) {
            Store.User buddy = store.userById(buddies.get(i));
            if (buddy == null) {
                continue;
            }
            JSONObject chat = new JSONObject(true);
            chat.put("id", buddy.id);
            chat.put("name", buddy.name);
            chat.put("nickname", buddy.nickname);
            chat.put("portrait", buddy.portrait);
            JSONObject lastMsg = functions.messageFor(last.get(buddy.id), me.id);
            // The app stores lastMsg over the message of the same uid: without from it stays out
            // of the conversation until getMsgs brings it, and insertDate (its uid, as the app
            // sets it) keeps it in its place there.
            lastMsg.remove("from");
            lastMsg.put("insertDate", Long.parseLong(lastMsg.getString("uid")));
            chat.put("lastMsg", lastMsg);
            chat.put("count", unread(me.id, buddy.id));
            list.add(chat);
        }
        json.put("List", list);
        return json;
    }

    /** The messages between two users, oldest first. */
    private List<Store.Message> conversation(String userId, String buddyId) {
        List<Store.Message> messages = new ArrayList<>();
        for (Store.Message message : store.messages) {
            if ((message.from.equals(userId) && message.to.equals(buddyId))
                    || (message.from.equals(buddyId) && message.to.equals(userId))) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * What buddy sent after the user last read the conversation or wrote in it, less what is still
     * kept for s/welcome: the app counts those itself as they arrive.
     */
    private int unread(String userId, String buddyId) {
        Long read = store.chatReadMarks.get(userId + "/" + buddyId);
        List<String> kept = new ArrayList<>();
        for (JSONObject message : Store.listOf(store.offlineMsgs, userId)) {
            kept.add(message.getString("uid"));
        }
        int count = 0;
        for (Store.Message message : conversation(userId, buddyId)) {
            if (message.from.equals(userId)) {
                count = 0;
            } else if (!kept.contains(message.uid) && (read == null || Long.parseLong(message.uid) > read)) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- notifications

    /**
     * {mark, type, limit}: NotifyData {notifs}, the caller's notifications, the newest first: from
     * the newest for mark "0", else those older than the one whose id is mark.
     */
    private Object getNotifs(Call call) {
        Store.User me = call.me();
        String mark = call.opt("mark");
        long before = mark.isEmpty() || mark.equals("0") ? Long.MAX_VALUE : parseId(mark);
        int limit = call.args.getIntValue("limit") > 0 ? call.args.getIntValue("limit") : NOTIFS;
        List<JSONObject> mine = Store.listOf(store.notifs, me.id);
        JSONArray notifs = new JSONArray();
        for (int i = mine.size() - 1; i >= 0 && notifs.size() < limit; i--) {
            if (Long.parseLong(mine.get(i).getString("id")) < before) {
                notifs.add(mine.get(i));
            }
        }
        JSONObject json = new JSONObject();
        json.put("notifs", notifs);
        return json;
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw RpcError.BAD_REQUEST.failure();
        }
    }
}
