/*
 * Stand-in backend (test scope, not part of the app): the functions of users and their profiles.
 * A user's threads and saved threads (userPosts), who follows whom (followeeList, followerList;
 * following itself is followUser in TagFunctions), the profile (updateUser: nickname, sex, and
 * the avatar and cover uploaded through filePut), the user name, which may be changed once
 * (changeUsername), and an e-mail address with a password for an account that has none yet
 * (preSetEmail mails a code, setEmail takes it). Registered by one line in Functions.
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.server.Functions.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class UserFunctions {

    /** userPosts types (the app's BoardDataType.UserPostType): the user's threads, saved ones. */
    static final int POSTS_TEXT = 1;
    static final int POSTS_SAVES = 3;
    /** A user name: 4 to 20 letters, digits, "_" or "." (the app asks for at least 4). */
    private static final Pattern USER_NAME = Pattern.compile("[A-Za-z0-9_.]{4,20}");
    /** The app's nickname field takes 15 characters. */
    static final int MAX_NICKNAME = 15;

    private final Store store;
    private final Functions functions;

    UserFunctions(BoardServer server, Functions functions) {
        this.store = server.store;
        this.functions = functions;
        functions.mqtt.put("userPosts", this::userPosts);
        functions.mqtt.put("followeeList", call -> followList(call, true));
        functions.mqtt.put("followerList", call -> followList(call, false));
        functions.mqtt.put("updateUser", this::updateUser);
        functions.mqtt.put("changeUsername", this::changeUsername);
        functions.mqtt.put("preSetEmail", this::preSetEmail);
        functions.mqtt.put("setEmail", this::setEmail);
    }

    // ---------------------------------------------------------------- a user's threads

    /**
     * {user, mark, type, limit}: TagThreadsData {posts, nextMark}, newest first. Type 1 gives the
     * threads the user wrote that the caller may read (in a public tag or one the caller is in),
     * type 3 the threads the caller saved (only the caller's own list). mark is "0" for the first
     * page, else the id of the last thread already had; nextMark is the last id of a full page,
     * "" after the last one.
     */
    private Object userPosts(Call call) {
        Store.User me = call.me();
        Store.User user = store.userById(call.need("user"));
        if (user == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        int type = call.args.getIntValue("type");
        List<Store.Threads> threads = new ArrayList<>();
        if (type == POSTS_TEXT) {
            for (Store.Threads thread : store.threads.values()) {
                if (thread.authorId.equals(user.id) && !readableTags(thread, me).isEmpty()) {
                    threads.add(thread);
                }
            }
        } else if (type == POSTS_SAVES) {
            if (!user.id.equals(me.id)) {
                throw RpcError.ACCESS_DENIED.failure();
            }
            Set<String> saved = Store.setOf(store.saves, me.id);
            for (Store.Threads thread : store.threads.values()) {
                if (saved.contains(thread.id) && !readableTags(thread, me).isEmpty()) {
                    threads.add(thread);
                }
            }
        } else {
            throw RpcError.BAD_REQUEST.failure();
        }
        threads.sort(Comparator.comparingLong((Store.Threads thread) -> Long.parseLong(thread.id)).reversed());
        int start = after(ids(threads), call.opt("mark"));
        int end = Math.min(threads.size(), start + limit(call));
        JSONArray posts = new JSONArray();
        for (Store.Threads thread : threads.subList(start, end)) {
            posts.add(threadJson(thread, me));
        }
        JSONObject json = new JSONObject(true);
        json.put("posts", posts);
        json.put("nextMark", end < threads.size() ? threads.get(end - 1).id : "");
        return json;
    }

    /**
     * The Threads JSON (model/post/Threads) of a thread on a profile: the tags it stands in that
     * the viewer may read, the first of them giving its attachId.
     */
    private JSONObject threadJson(Store.Threads thread, Store.User viewer) {
        List<Store.Tag> tags = readableTags(thread, viewer);
        JSONObject json = new JSONObject(true);
        json.put("id", thread.id);
        json.put("attachId", thread.attachments.get(tags.get(0).id));
        json.put("t", thread.t);
        json.put("text", thread.text);
        json.put("uri", thread.uri);
        functions.threads.counters(json, thread, viewer.id);
        json.put("author", functions.userJson(store.userById(thread.authorId), viewer.id));
        JSONArray tagArray = new JSONArray();
        for (Store.Tag tag : tags) {
            tagArray.add(functions.tags.tagJson(tag, viewer.id, viewer.id));
        }
        json.put("tags", tagArray);
        return json;
    }

    private List<Store.Tag> readableTags(Store.Threads thread, Store.User viewer) {
        List<Store.Tag> tags = new ArrayList<>();
        for (String tagId : thread.attachments.keySet()) {
            Store.Tag tag = store.tags.get(tagId);
            if (tag != null && (tag.isPublic || tag.members.containsKey(viewer.id))) {
                tags.add(tag);
            }
        }
        return tags;
    }

    // ---------------------------------------------------------------- follows

    /**
     * {userId, mark, limit}: UserData {followees or followers, nextMark}: the users userId
     * follows, or who follow userId, by id, with the relations to the caller. mark and nextMark
     * page as in userPosts.
     */
    private Object followList(Call call, boolean followees) {
        Store.User me = call.me();
        Store.User user = store.userById(call.need("userId"));
        if (user == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        List<String> ids = new ArrayList<>();
        if (followees) {
            ids.addAll(Store.setOf(store.follows, user.id));
        } else {
            for (Map.Entry<String, Set<String>> entry : store.follows.entrySet()) {
                if (entry.getValue().contains(user.id)) {
                    ids.add(entry.getKey());
                }
            }
        }
        ids.sort(Comparator.comparingLong(Long::parseLong));
        int start = after(ids, call.opt("mark"));
        int end = Math.min(ids.size(), start + limit(call));
        JSONArray users = new JSONArray();
        for (String id : ids.subList(start, end)) {
            users.add(functions.userJson(store.userById(id), me.id));
        }
        JSONObject json = new JSONObject(true);
        json.put(followees ? "followees" : "followers", users);
        json.put("nextMark", end < ids.size() ? ids.get(end - 1) : "");
        return json;
    }

    // ---------------------------------------------------------------- the profile

    /**
     * {nickname, portrait, background, sex, username}: "" or 0 leaves a field as it is. A picture
     * must be one the caller uploaded; sex is 1 or 2. The user name is changed by changeUsername
     * only. Answers {"userInfo": User}.
     */
    private Object updateUser(Call call) {
        Store.User me = call.me();
        String nickname = call.opt("nickname");
        String portrait = call.opt("portrait");
        String background = call.opt("background");
        int sex = call.args.getIntValue("sex");
        if (nickname.length() > MAX_NICKNAME || sex < 0 || sex > 2
                || !ownUpload(me, portrait) || !ownUpload(me, background)) {
            throw RpcError.BAD_REQUEST.failure();
        }
        if (!nickname.isEmpty()) {
            me.nickname = nickname;
        }
        if (!portrait.isEmpty()) {
            me.portrait = portrait;
        }
        if (!background.isEmpty()) {
            me.background = background;
        }
        if (sex != 0) {
            me.sex = sex;
        }
        JSONObject json = new JSONObject();
        json.put("userInfo", functions.userJson(me, me.id));
        return json;
    }

    private boolean ownUpload(Store.User me, String key) {
        if (key.isEmpty()) {
            return true;
        }
        Store.Upload upload = store.uploads.get(key);
        return upload != null && me.id.equals(upload.userId);
    }

    /**
     * {newName}: the caller's new user name, once: afterwards canChangeName is false and a
     * second change is refused.
     */
    private Object changeUsername(Call call) {
        Store.User me = call.me();
        String name = call.need("newName");
        if (!me.canChangeName) {
            throw RpcError.ACCESS_DENIED.failure();
        }
        if (!USER_NAME.matcher(name).matches()) {
            throw RpcError.INVALID_USER_NAME.failure();
        }
        Store.User other = store.userByName(name);
        if (other != null && other != me) {
            throw RpcError.USER_CONFLICT.failure();
        }
        me.name = name;
        me.canChangeName = false;
        return new JSONObject();
    }

    // ---------------------------------------------------------------- e-mail and password

    /**
     * {email, lang}: for an account without an e-mail address, mails a code to the new one.
     */
    private Object preSetEmail(Call call) {
        Store.User me = call.me();
        String email = call.need("email");
        if (me.email != null && !me.email.isEmpty()) {
            throw RpcError.ACCESS_DENIED.failure();
        }
        functions.checkEmail(email);
        if (store.userByEmail(email) != null) {
            throw RpcError.EMAIL_CONFLICT.failure();
        }
        functions.mailCode("setEmail", email);
        return new JSONObject();
    }

    /**
     * {email, password, vCode}: with the code mailed by preSetEmail, the address and the password
     * become the account's log-in.
     */
    private Object setEmail(Call call) {
        Store.User me = call.me();
        String email = call.need("email");
        String password = call.need("password");
        if (me.email != null && !me.email.isEmpty()) {
            throw RpcError.ACCESS_DENIED.failure();
        }
        functions.takeCode("setEmail", email, call.need("vCode"));
        if (store.userByEmail(email) != null) {
            throw RpcError.EMAIL_CONFLICT.failure();
        }
        me.email = email;
        if (me.salt == null) {
            me.salt = store.randomToken(12);
        }
        me.passwordHash = Store.hashPassword(me.salt, password);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- paging

    private static List<String> ids(List<Store.Threads> threads) {
        List<String> ids = new ArrayList<>();
        for (Store.Threads thread : threads) {
            ids.add(thread.id);
        }
        return ids;
    }

    /** Where a page starts: 0 for mark "0" or "", else after the id mark (the end if unknown). */
    private static int after(List<String> ids, String mark) {
        if (mark.isEmpty() || mark.equals("0")) {
            return 0;
        }
        int index = ids.indexOf(mark);
        return index < 0 ? ids.size() : index + 1;
    }

    private static int limit(Call call) {
        int limit = call.args.getIntValue("limit");
        return limit > 0 ? limit : 20;
    }
}
