/*
 * Stand-in backend (test scope, not part of the app): every function it serves, in one place.
 * "http" holds the JSON-RPC methods of POST /rpc, "mqtt" the funcs asked for on rpc/{func,id},
 * "channels" what it does with content published on t/, th/ and u/. Each job of the app adds
 * its functions to the constructor below; all of them work on the Store, under its lock.
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.utils.Board;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Functions {

    /**
     * A function: its answer (anything fastjson writes) or a thrown RpcError.Failure.
     */
    public interface Func {
        Object call(Call call);
    }

    /**
     * What a content channel does with one publish; returns the s/receipt payload, or null for
     * no receipt.
     */
    public interface Channel {
        JSONObject take(Call call, String target);
    }

    /**
     * One request: the caller (null over HTTP when __ctx.userid names no user) and its arguments.
     */
    public static class Call {
        public final Store.User user;
        public final JSONObject args;

        public Call(Store.User user, JSONObject args) {
            this.user = user;
            this.args = args == null ? new JSONObject() : args;
        }

        /** The caller, who must be a known user. */
        public Store.User me() {
            if (user == null) {
                throw RpcError.ACCESS_DENIED.failure();
            }
            return user;
        }

        /** A string argument that must be there and not be empty. */
        public String need(String key) {
            String value = args.getString(key);
            if (value == null || value.trim().isEmpty()) {
                throw RpcError.BAD_REQUEST.failure();
            }
            return value.trim();
        }

        /** A string argument, "" when missing. */
        public String opt(String key) {
            String value = args.getString(key);
            return value == null ? "" : value.trim();
        }
    }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    final Map<String, Func> http = new HashMap<>();
    final Map<String, Func> mqtt = new HashMap<>();
    final Map<String, Channel> channels = new LinkedHashMap<>();

    private final BoardServer server;
    private final Store store;
    final ThreadFunctions threads;
    final TagFunctions tags;

    public Functions(BoardServer server) {
        this.server = server;
        this.store = server.store;

        // Sign-up and log-in (HTTP)
        http.put("preRegister", this::preRegister);
        http.put("register", this::register);
        http.put("login", this::login);
        http.put("updatePassword", this::updatePassword);
        http.put("preResetPassword", this::preResetPassword);
        http.put("resetPassword", this::resetPassword);

        // Profile and uploads (MQTT)
        mqtt.put("userInfo", this::userInfo);
        mqtt.put("filePut", this::filePut);

        // Threads and replies (MQTT)
        threads = new ThreadFunctions(server, this);

        // Tags, invitations and the update check (MQTT)
        tags = new TagFunctions(server, this);

        // Users: profiles, follows, name, e-mail (MQTT)
        new UserFunctions(server, this);

        // Chat and notifications (MQTT)
        new ChatFunctions(server, this);

        // Content channels
        channels.put("u/", this::chat);
        channels.put("t/", this::newThread);
        channels.put("th/", this::reply);
    }

    // ---------------------------------------------------------------- sign-up and log-in

    /**
     * Sign-up, step 1: {email, lang, username?}. Mails a 6-digit code and hands out the upload
     * token and key for the portrait: {"Uri":{"Token","Key"}}, as filePut does.
     */
    private Object preRegister(Call call) {
        String email = checkEmail(call.need("email"));
        if (store.userByEmail(email) != null) {
            throw RpcError.EMAIL_CONFLICT.failure();
        }
        String username = call.opt("username");
        if (!username.isEmpty() && store.userByName(username) != null) {
            throw RpcError.USER_CONFLICT.failure();
        }
        Store.Code code = mailCode("register", email);
        code.username = username;
        Store.UploadGrant grant = grant(null, "portrait", "user", email);
        code.portraitKey = grant.key;
        return tokenReply(grant);
    }

    /**
     * Sign-up, step 2: {email, nickname, password, portrait, vcode}. Answers the new user
     * {id, secret, firstLogon, portraint}.
     */
    private Object register(Call call) {
        String email = checkEmail(call.need("email"));
        String nickname = call.need("nickname");
        String password = call.need("password");
        Store.Code code = takeCode("register", email, call.need("vcode"));
        if (store.userByEmail(email) != null) {
            throw RpcError.EMAIL_CONFLICT.failure();
        }
        Store.User user = new Store.User();
        user.id = store.newUserId();
        user.email = email;
        user.name = uniqueName(code.username.isEmpty() ? email.substring(0, email.indexOf('@')) : code.username);
        user.nickname = nickname;
        user.salt = store.randomToken(12);
        user.passwordHash = Store.hashPassword(user.salt, password);
        user.secret = store.randomBase64(16);
        user.portrait = call.opt("portrait");
        store.users.put(user.id, user);
        return baseUser(user, true);
    }

    /**
     * Log-in: {email, password, vCode} (Topic.buildLoginParams; the code is not asked for).
     * Answers the user as register does, with a new secret: a phone still holding the old one
     * loses its connection and is refused when it connects again (the app's CONFLICT, "signed in
     * elsewhere").
     */
    private Object login(Call call) {
        String email = call.need("email");
        Store.User user = store.userByEmail(email);
        if (user == null) {
            throw RpcError.EMAIL_NOT_FOUND.failure();
        }
        if (!user.checkPassword(call.opt("password"))) {
            throw RpcError.BAD_PASSWORD.failure();
        }
        user.secret = store.randomBase64(16);
        server.disconnect(user.id);
        return baseUser(user, false);
    }

    /**
     * {username, oldPassword, newPassword} from the user in __ctx.
     */
    private Object updatePassword(Call call) {
        Store.User user = call.me();
        if (!user.name.equalsIgnoreCase(call.need("username"))) {
            throw RpcError.ACCESS_DENIED.failure();
        }
        if (!user.checkPassword(call.opt("oldPassword"))) {
            throw RpcError.BAD_PASSWORD.failure();
        }
        user.passwordHash = Store.hashPassword(user.salt, call.need("newPassword"));
        return new JSONObject();
    }

    /**
     * Forgot password, step 1: {email, lang}. Mails a code to a registered address.
     */
    private Object preResetPassword(Call call) {
        String email = call.need("email");
        if (store.userByEmail(email) == null) {
            throw RpcError.EMAIL_NOT_FOUND.failure();
        }
        mailCode("reset", email);
        return new JSONObject();
    }

    /**
     * Forgot password, step 2: {email, password, vCode}.
     */
    private Object resetPassword(Call call) {
        String email = call.need("email");
        Store.User user = store.userByEmail(email);
        if (user == null) {
            throw RpcError.EMAIL_NOT_FOUND.failure();
        }
        String password = call.need("password");
        takeCode("reset", email, call.need("vCode"));
        user.passwordHash = Store.hashPassword(user.salt, password);
        return new JSONObject();
    }

    String checkEmail(String email) {
        if (!EMAIL.matcher(email).matches()) {
            throw RpcError.INVALID_EMAIL.failure();
        }
        return email;
    }

    Store.Code mailCode(String purpose, String email) {
        Store.Code code = new Store.Code();
        code.email = email;
        code.code = store.newCode();
        code.expires = System.currentTimeMillis() + Store.CODE_LIFETIME_MS;
        store.codes.put(purpose + "/" + email.toLowerCase(), code);
        Store.Mail mail = new Store.Mail();
        mail.to = email;
        mail.subject = purpose;
        mail.code = code.code;
        store.outbox.add(mail);
        server.log("mail to " + email + " (" + purpose + "): code " + code.code);
        return code;
    }

    Store.Code takeCode(String purpose, String email, String given) {
        String slot = purpose + "/" + email.toLowerCase();
        Store.Code code = store.codes.get(slot);
        if (code == null || !code.code.equals(given)) {
            throw RpcError.BAD_VCODE.failure();
        }
        if (code.expires < System.currentTimeMillis()) {
            store.codes.remove(slot);
            throw RpcError.INVALID_EXPIRED.failure();
        }
        store.codes.remove(slot);
        return code;
    }

    private String uniqueName(String base) {
        String name = base.replaceAll("[^A-Za-z0-9_.]", "");
        if (name.length() < 4) {
            name = (name + "user").substring(0, 4);
        }
        String candidate = name;
        for (int i = 2; store.userByName(candidate) != null; i++) {
            candidate = name + i;
        }
        return candidate;
    }

    private static JSONObject baseUser(Store.User user, boolean firstLogon) {
        JSONObject json = new JSONObject(true);
        json.put("id", user.id);
        json.put("secret", user.secret);
        json.put("firstLogon", firstLogon);
        json.put("portraint", user.portrait);
        return json;
    }

    // ---------------------------------------------------------------- profile and uploads

    /**
     * {UserId}: the bare User, as the caller sees it.
     */
    private Object userInfo(Call call) {
        Store.User me = call.me();
        Store.User user = store.userById(call.need("UserId"));
        if (user == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        return userJson(user, me.id);
    }

    /**
     * {usage, category, forId}: a key for the new object and the token to upload it with.
     */
    private Object filePut(Call call) {
        Store.User me = call.me();
        return tokenReply(grant(me.id, call.need("usage"), call.need("category"), call.opt("forId")));
    }

    /**
     * The User JSON the app reads (model/user/User), with the relations to the viewer.
     */
    public JSONObject userJson(Store.User user, String viewerId) {
        JSONObject json = new JSONObject(true);
        json.put("id", user.id);
        json.put("name", user.name);
        json.put("nickname", user.nickname);
        json.put("portrait", user.portrait);
        json.put("background", user.background);
        if (user.id.equals(viewerId)) {
            json.put("email", user.email);
        }
        json.put("sex", user.sex);
        json.put("followings", Store.setOf(store.follows, user.id).size());
        int followers = 0;
        for (Map.Entry<String, java.util.Set<String>> entry : store.follows.entrySet()) {
            if (entry.getValue().contains(user.id)) {
                followers++;
            }
        }
        json.put("followers", followers);
        json.put("Saves", Store.setOf(store.saves, user.id).size());
        json.put("follower", viewerId != null && Store.setOf(store.follows, user.id).contains(viewerId));
        json.put("following", viewerId != null && Store.setOf(store.follows, viewerId).contains(user.id));
        json.put("canChangeName", user.canChangeName);
        return json;
    }

    /**
     * Hands out an upload key and a token in the upload service's form: accessKey, signature and
     * the Base64 policy {scope: "board:key", deadline}, signed with the server's upload secret.
     */
    private Store.UploadGrant grant(String userId, String usage, String category, String forId) {
        Store.UploadGrant grant = new Store.UploadGrant();
        grant.key = category + "/" + usage + "/" + store.newId();
        grant.userId = userId;
        grant.usage = usage;
        grant.category = category;
        grant.forId = forId;
        grant.token = server.uploadToken(grant.key);
        store.grants.put(grant.token, grant);
        return grant;
    }

    private static JSONObject tokenReply(Store.UploadGrant grant) {
        JSONObject uri = new JSONObject(true);
        uri.put("Token", grant.token);
        uri.put("Key", grant.key);
        JSONObject json = new JSONObject();
        json.put("Uri", uri);
        return json;
    }

    // ---------------------------------------------------------------- content channels

    /**
     * u/<buddy>: a chat message to another user. It is kept, delivered (or kept for the buddy's
     * s/welcome) and receipted with its uid.
     */
    private JSONObject chat(Call call, String buddy) {
        Store.User me = call.me();
        Store.User to = store.userById(buddy);
        if (to == null) {
            return null;
        }
        Store.Message message = new Store.Message();
        message.uid = String.valueOf(store.newId());
        message.from = me.id;
        message.to = to.id;
        message.t = call.args.getIntValue("t");
        message.text = call.opt("text");
        message.uri = call.opt("uri");
        message.origin = call.args.getJSONObject("origin");
        store.messages.add(message);
        server.deliverChat(message);
        return receipt(call, message.uid);
    }

    /**
     * t/<tagId>: a new thread in a tag, told to the tag's other members. A repeat of the same
     * sid (an image thread goes to each of its tags) puts the same thread in one more tag,
     * without a second receipt.
     */
    private JSONObject newThread(Call call, String tagId) {
        Store.User me = call.me();
        String sidKey = me.id + "/" + call.args.getLongValue("sid");
        String existing = store.threadBySid.get(sidKey);
        if (existing != null) {
            store.threads.get(existing).attachments.put(tagId, String.valueOf(store.newId()));
            tags.posted(me, tagId);
            return null;
        }
        Store.Threads thread = new Store.Threads();
        thread.id = String.valueOf(store.newId());
        thread.authorId = me.id;
        thread.attachments.put(tagId, thread.id);
        thread.t = call.args.getIntValue("t");
        thread.text = call.opt("text");
        thread.uri = call.opt("uri");
        store.threads.put(thread.id, thread);
        store.threadBySid.put(sidKey, thread.id);
        tags.posted(me, tagId);
        return receipt(call, thread.id);
    }

    /**
     * th/<threadId>/<toFloor>: a reply. Floor 1 is the thread itself, so replies start at 2.
     */
    private JSONObject reply(Call call, String target) {
        Store.User me = call.me();
        String[] parts = target.split("/");
        Store.Threads thread = store.threads.get(parts[0]);
        if (thread == null) {
            return null;
        }
        int floor = 2;
        for (Store.Post post : store.posts.values()) {
            if (post.threadId.equals(thread.id)) {
                floor++;
            }
        }
        Store.Post post = new Store.Post();
        post.id = String.valueOf(store.newId());
        post.threadId = thread.id;
        post.floor = floor;
        post.toFloor = parts.length > 1 ? Integer.parseInt(parts[1]) : 1;
        post.authorId = me.id;
        post.t = call.args.getIntValue("t");
        post.text = call.opt("text");
        post.uri = call.opt("uri");
        store.posts.put(post.id, post);
        threads.replied(me, thread, post);
        JSONObject receipt = receipt(call, post.id);
        receipt.put("CommentFloor", floor);
        return receipt;
    }

    private static JSONObject receipt(Call call, String uid) {
        JSONObject json = new JSONObject(true);
        json.put("Sid", call.args.getLongValue("sid"));
        json.put("Uid", uid);
        return json;
    }

    /**
     * The Message JSON a user receives for a chat message (model/message/Message): buddy is the
     * other side, from the receiver, and buddyInfo that user (the sender of what the receiver
     * gets), which the app stores so that the conversation gets its row in the chat list.
     */
    public JSONObject messageFor(Store.Message message, String receiverId) {
        JSONObject json = new JSONObject(true);
        json.put("uid", message.uid);
        boolean byMe = message.from.equals(receiverId);
        String buddy = byMe ? message.to : message.from;
        json.put("buddy", buddy);
        json.put("buddyInfo", userJson(store.userById(buddy), receiverId));
        json.put("from", receiverId);
        json.put("byMe", byMe);
        json.put("t", message.t);
        json.put("text", message.text);
        json.put("uri", message.uri);
        if (message.origin != null) {
            json.put("origin", message.origin);
        }
        return json;
    }

    /** Parses a JSON object that may come as an object or as a string holding one. */
    @SuppressWarnings("unchecked")
    static JSONObject asObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (value instanceof String && !((String) value).trim().isEmpty()) {
            Object parsed = JSON.parse((String) value);
            if (parsed instanceof JSONObject) {
                return (JSONObject) parsed;
            }
        }
        if (value == null) {
            return new JSONObject();
        }
        throw RpcError.BAD_REQUEST.failure();
    }

    /** The MQTT password the app computes from a secret. */
    static String mqttPassword(String secret) {
        return Board.toTokenJson(Board.encryptFromBase64(secret));
    }
}
