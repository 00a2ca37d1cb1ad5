/*
 * Stand-in backend (test scope, not part of the app): the functions of threads and their replies.
 * Threads and replies come in on the content channels (Functions: t/ and th/) and are kept in the
 * Store; here they are read back a page at a time (enterThread), voted on (votePost), saved
 * (savePost) and deleted (deleteComment, deleteThread, removeFromTag). A reply and a like push a
 * notification (type 1 or 2, and 3) to the author concerned. Registered by one line in Functions.
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.server.Functions.Call;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThreadFunctions {

    /** Notification types (the app's NotifyDataType). */
    static final int NOTIFY_COMMENT = 1;
    static final int NOTIFY_REPLY = 2;
    static final int NOTIFY_LIKE = 3;

    private final BoardServer server;
    private final Store store;
    private final Functions functions;

    ThreadFunctions(BoardServer server, Functions functions) {
        this.server = server;
        this.store = server.store;
        this.functions = functions;
        functions.mqtt.put("enterThread", this::enterThread);
        functions.mqtt.put("votePost", this::votePost);
        functions.mqtt.put("savePost", this::savePost);
        functions.mqtt.put("deleteComment", this::deleteComment);
        functions.mqtt.put("deleteThread", this::deleteThread);
        functions.mqtt.put("removeFromTag", this::removeFromTag);
    }

    // ---------------------------------------------------------------- reading a thread

    /**
     * {threadId, lastEditId, currentFloor, maxFloor}: PostData {posts, updates}. posts are the
     * next maxFloor floors after currentFloor, floor 1 being the thread itself with the thread's
     * id; updates are the floors already loaded, so that a deletion there reaches the reader.
     */
    private Object enterThread(Call call) {
        Store.User me = call.me();
        Store.Threads thread = thread(call.need("threadId"));
        int currentFloor = call.args.getIntValue("currentFloor");
        int maxFloor = call.args.getIntValue("maxFloor");
        if (maxFloor <= 0) {
            maxFloor = 20;
        }
        JSONArray posts = new JSONArray();
        JSONArray updates = new JSONArray();
        List<Store.Post> replies = replies(thread.id);
        if (currentFloor < 1) {
            posts.add(openingPost(thread, me.id));
        } else {
            updates.add(openingPost(thread, me.id));
        }
        for (Store.Post post : replies) {
            if (post.floor <= currentFloor) {
                updates.add(postJson(post, thread, me.id));
            } else if (posts.size() < maxFloor) {
                posts.add(postJson(post, thread, me.id));
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("posts", posts);
        json.put("updates", updates);
        return json;
    }

    /** Floor 1: the thread as a Post whose id is the thread's, with the thread's counters. */
    private JSONObject openingPost(Store.Threads thread, String viewerId) {
        JSONObject json = new JSONObject(true);
        json.put("id", thread.id);
        json.put("threadId", thread.id);
        json.put("floor", 1);
        json.put("toFloor", 0);
        json.put("t", thread.t);
        json.put("text", thread.text);
        json.put("uri", thread.uri);
        json.put("author", functions.userJson(store.userById(thread.authorId), viewerId));
        counters(json, thread, viewerId);
        return json;
    }

    private JSONObject postJson(Store.Post post, Store.Threads thread, String viewerId) {
        JSONObject json = new JSONObject(true);
        json.put("id", post.id);
        json.put("threadId", post.threadId);
        json.put("floor", post.floor);
        json.put("toFloor", post.toFloor);
        json.put("t", post.t);
        boolean deleted = !post.deleteId.isEmpty();
        json.put("text", deleted ? "" : post.text);
        json.put("uri", deleted ? "" : post.uri);
        if (deleted) {
            json.put("deleteId", post.deleteId);
        }
        json.put("author", functions.userJson(store.userById(post.authorId), viewerId));
        Store.User toAuthor = floorAuthor(thread, post.toFloor);
        if (toAuthor != null) {
            json.put("toAuthor", functions.userJson(toAuthor, viewerId));
        }
        return json;
    }

    /**
     * The thread's counters and the viewer's own vote and save, as the Threads and Post JSON
     * carry them.
     */
    public void counters(JSONObject json, Store.Threads thread, String viewerId) {
        json.put("replies", replies(thread.id).size());
        json.put("upvotes", thread.upvoters.size());
        json.put("downvotes", thread.downvoters.size());
        json.put("saves", savers(thread.id));
        json.put("upvoted", thread.upvoters.contains(viewerId));
        json.put("downvoted", thread.downvoters.contains(viewerId));
        json.put("saved", Store.setOf(store.saves, viewerId).contains(thread.id));
    }

    // ---------------------------------------------------------------- votes and saves

    /**
     * {thread, floor, up, undo}: undo takes back the vote in that direction; otherwise the vote
     * is cast, replacing one the other way. A new like tells the thread's author.
     */
    private Object votePost(Call call) {
        Store.User me = call.me();
        Store.Threads thread = thread(call.need("thread"));
        boolean up = call.args.getBooleanValue("up");
        boolean undo = call.args.getBooleanValue("undo");
        Set<String> same = up ? thread.upvoters : thread.downvoters;
        Set<String> other = up ? thread.downvoters : thread.upvoters;
        if (undo) {
            same.remove(me.id);
        } else {
            other.remove(me.id);
            boolean added = same.add(me.id);
            if (added && up) {
                notifyUser(thread.authorId, me, NOTIFY_LIKE, thread, null);
            }
        }
        JSONObject json = new JSONObject(true);
        json.put("upvotes", thread.upvoters.size());
        json.put("downvotes", thread.downvoters.size());
        return json;
    }

    /**
     * {thread, floor, undo}: saves the thread for the caller, or with undo takes it out again.
     */
    private Object savePost(Call call) {
        Store.User me = call.me();
        Store.Threads thread = thread(call.need("thread"));
        if (call.args.getBooleanValue("undo")) {
            Store.setOf(store.saves, me.id).remove(thread.id);
        } else {
            Store.setOf(store.saves, me.id).add(thread.id);
        }
        JSONObject json = new JSONObject(true);
        json.put("saves", savers(thread.id));
        return json;
    }

    // ---------------------------------------------------------------- deleting

    /**
     * {threadId, floor}: the caller's own reply is marked deleted. {CommentId, DeleteId}.
     */
    private Object deleteComment(Call call) {
        Store.User me = call.me();
        Store.Threads thread = thread(call.need("threadId"));
        int floor = call.args.getIntValue("floor");
        Store.Post post = null;
        for (Store.Post candidate : replies(thread.id)) {
            if (candidate.floor == floor) {
                post = candidate;
            }
        }
        if (post == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        if (!post.authorId.equals(me.id)) {
            throw RpcError.ACCESS_DENIED.failure();
        }
        if (!post.deleteId.isEmpty()) {
            throw RpcError.COMMENT_DELETED.failure();
        }
        post.deleteId = String.valueOf(store.newId());
        JSONObject json = new JSONObject(true);
        json.put("CommentId", post.id);
        json.put("DeleteId", post.deleteId);
        return json;
    }

    /**
     * {threadId}: the caller's own thread goes, with its replies, from every tag and every saved
     * list.
     */
    private Object deleteThread(Call call) {
        Store.User me = call.me();
        Store.Threads thread = thread(call.need("threadId"));
        if (!thread.authorId.equals(me.id)) {
            throw RpcError.ACCESS_DENIED.failure();
        }
        store.threads.remove(thread.id);
        store.posts.values().removeIf(post -> post.threadId.equals(thread.id));
        store.threadBySid.values().removeIf(id -> id.equals(thread.id));
        for (Set<String> saved : store.saves.values()) {
            saved.remove(thread.id);
        }
        JSONObject json = new JSONObject(true);
        json.put("threadId", thread.id);
        return json;
    }

    /**
     * {tagId, attachId}: a thread leaves one tag, by its author or the tag's owner or an admin;
     * attachId is the thread's id or its id in that tag. A thread left in no tag keeps its replies.
     */
    private Object removeFromTag(Call call) {
        Store.User me = call.me();
        String tagId = call.need("tagId");
        String attachId = call.need("attachId");
        Store.Threads thread = store.threads.get(attachId);
        if (thread == null) {
            for (Store.Threads candidate : store.threads.values()) {
                if (attachId.equals(candidate.attachments.get(tagId))) {
                    thread = candidate;
                }
            }
        }
        if (thread == null || !thread.attachments.containsKey(tagId)) {
            throw RpcError.NOT_FOUND.failure();
        }
        Store.Tag tag = store.tags.get(tagId);
        Store.Member member = tag == null ? null : tag.members.get(me.id);
        if (!thread.authorId.equals(me.id) && (member == null || member.clearance < 30)) {
            throw RpcError.ACCESS_DENIED.failure();
        }
        thread.attachments.remove(tagId);
        JSONObject json = new JSONObject(true);
        json.put("tagId", tagId);
        json.put("attachId", attachId);
        return json;
    }

    // ---------------------------------------------------------------- replies (th/)

    /**
     * Called by the th/ channel for a new reply: for a reply to a reply, that reply's author
     * hears of it (type 2); the thread's author hears of any other (type 1); nobody hears of
     * their own.
     */
    void replied(Store.User replier, Store.Threads thread, Store.Post post) {
        Store.User toAuthor = post.toFloor > 1 ? floorAuthor(thread, post.toFloor) : null;
        if (toAuthor != null) {
            notifyUser(toAuthor.id, replier, NOTIFY_REPLY, thread, post);
        }
        if (toAuthor == null || !toAuthor.id.equals(thread.authorId)) {
            notifyUser(thread.authorId, replier, NOTIFY_COMMENT, thread, post);
        }
    }

    /**
     * A Notifs for userId: user is the one who acted, link1 the thread, link2 (for a reply) the
     * reply, whose extra "threadId/floor" opens the thread at that floor.
     */
    private void notifyUser(String userId, Store.User actor, int type, Store.Threads thread, Store.Post post) {
        if (userId == null || userId.equals(actor.id) || store.userById(userId) == null) {
            return;
        }
        JSONObject user = new JSONObject(true);
        user.put("id", actor.id);
        user.put("text", actor.nickname);
        user.put("uri", actor.portrait);
        JSONObject link1 = new JSONObject(true);
        link1.put("id", thread.id);
        link1.put("text", thread.text);
        link1.put("uri", thread.uri);
        JSONObject notif = new JSONObject(true);
        notif.put("type", type);
        notif.put("status", 0);
        notif.put("user", user);
        notif.put("link1", link1);
        if (post != null) {
            JSONObject link2 = new JSONObject(true);
            link2.put("id", post.id);
            link2.put("text", post.text);
            link2.put("extra", thread.id + "/" + post.floor);
            notif.put("link2", link2);
        }
        server.pushNotif(userId, notif);
    }

    // ---------------------------------------------------------------- state

    private Store.Threads thread(String threadId) {
        Store.Threads thread = store.threads.get(threadId);
        if (thread == null) {
            throw RpcError.THREAD_DELETED.failure();
        }
        return thread;
    }

    /** The thread's replies by floor. */
    List<Store.Post> replies(String threadId) {
        List<Store.Post> replies = new ArrayList<>();
        for (Store.Post post : store.posts.values()) {
            if (post.threadId.equals(threadId)) {
                replies.add(post);
            }
        }
        replies.sort((a, b) -> Integer.compare(a.floor, b.floor));
        return replies;
    }

    /** The author of a floor of the thread (1 is the thread's), or null. */
    private Store.User floorAuthor(Store.Threads thread, int floor) {
        if (floor == 1) {
            return store.userById(thread.authorId);
        }
        for (Store.Post post : store.posts.values()) {
            if (post.threadId.equals(thread.id) && post.floor == floor) {
                return store.userById(post.authorId);
            }
        }
        return null;
    }

    private int savers(String threadId) {
        int count = 0;
        for (Map.Entry<String, Set<String>> entry : store.saves.entrySet()) {
            if (entry.getValue().contains(threadId)) {
                count++;
            }
        }
        return count;
    }
}
