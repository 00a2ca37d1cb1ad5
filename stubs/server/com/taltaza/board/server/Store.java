/*
 * Stand-in backend (test scope, not part of the app): all of its state, in memory. Users with
 * ids, password hashes and secrets; pending e-mail codes and the mails "sent"; issued upload
 * tokens and uploaded objects; what is kept for a user while offline; the threads, replies and
 * chat messages taken from the content channels. Callers hold the store's lock (synchronized on
 * it) for each whole request.
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    /**
     * The epoch of the app's ids: a display time is (id >> 22) + EPOCH ms (DateUtil).
     */
    public static final long EPOCH = 1413763200000L;
    /**
     * How long an e-mailed code stays good.
     */
    public static final long CODE_LIFETIME_MS = 30 * 60 * 1000L;

    private final SecureRandom random = new SecureRandom();
    private long lastId;
    private long nextUserId = 100001;

    public final Map<String, User> users = new LinkedHashMap<>();
    /** Pending codes by purpose ("register", "reset") and e-mail address. */
    public final Map<String, Code> codes = new HashMap<>();
    /** Every mail "sent", oldest first. */
    public final List<Mail> outbox = new ArrayList<>();
    /** Upload tokens handed out, by token. */
    public final Map<String, UploadGrant> grants = new HashMap<>();
    /** Uploaded objects by key. */
    public final Map<String, Upload> uploads = new HashMap<>();
    /** Chat messages and notifications kept for users while they are offline, by user id. */
    public final Map<String, List<JSONObject>> offlineMsgs = new HashMap<>();
    public final Map<String, List<JSONObject>> offlineNotifs = new HashMap<>();
    /** Every notification pushed to a user, oldest first, by user id (getNotifs). */
    public final Map<String, List<JSONObject>> notifs = new HashMap<>();
    /** Up to which message uid a user has read a conversation, by "userId/buddyId" (chatList). */
    public final Map<String, Long> chatReadMarks = new HashMap<>();
    /** Who follows whom: follower id to the ids followed. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** Saved threads by user id. */
    public final Map<String, Set<String>> saves = new HashMap<>();
    public final Map<String, Threads> threads = new LinkedHashMap<>();
    /** The thread a user's content publish made, by "userId/sid", so a repeat only adds a tag. */
    public final Map<String, String> threadBySid = new HashMap<>();
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** Tags by id (a private tag's id holds a "-"), with their members. */
    public final Map<String, Tag> tags = new LinkedHashMap<>();
    /** Invitation codes to the tag each opens. */
    public final Map<String, Invitation> invitations = new HashMap<>();
    /** The app build offered by checkUpdate and served at /apk/board.apk; null offers none. */
    public Release release;

    /**
     * A fresh id in the app's form: (ms since EPOCH) << 22, plus a counter within the same ms.
     */
    public synchronized long newId() {
        long id = (System.currentTimeMillis() - EPOCH) << 22;
        if (id <= lastId) {
            id = lastId + 1;
        }
        lastId = id;
        return id;
    }

    public synchronized String newUserId() {
        return String.valueOf(nextUserId++);
    }

    /** Random bytes as Base64: the user secrets. */
    public String randomBase64(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    /** Random bytes as URL-safe Base64 without padding: tokens. */
    public String randomToken(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** A 6-digit verification code. */
    public String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public static String hashPassword(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public User userById(String id) {
        return id == null ? null : users.get(id);
    }

    public User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    public User userByName(String name) {
        for (User user : users.values()) {
            if (user.name != null && user.name.equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The code last mailed to this address for this purpose, or null.
     */
    public String pendingCode(String purpose, String email) {
        Code code = codes.get(purpose + "/" + email.toLowerCase());
        return code == null ? null : code.code;
    }

    public static Set<String> setOf(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> new HashSet<>());
    }

    public static List<JSONObject> listOf(Map<String, List<JSONObject>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    public static class User {
        public String id;
        public String email;
        public String name;
        public String nickname;
        public String salt;
        public String passwordHash;
        public String secret;
        public int sex;
        public String portrait = "";
        public String background = "";
        public boolean canChangeName = true;

        public boolean checkPassword(String password) {
            return password != null && hashPassword(salt, password).equals(passwordHash);
        }
    }

    public static class Code {
        public String email;
        public String code;
        public long expires;
        /** For sign-up: the user name asked for, and the portrait upload handed out with the code. */
        public String username;
        public String portraitKey;
    }

    public static class Mail {
        public String to;
        public String subject;
        public String code;
    }

    public static class UploadGrant {
        public String token;
        public String key;
        public String userId;
        public String usage;
        public String category;
        public String forId;
    }

    public static class Upload {
        public String key;
        public byte[] bytes;
        public String contentType;
        public String userId;
    }

    public static class Threads {
        public String id;
        public String authorId;
        /** tagId to attachId: where the thread stands. */
        public final Map<String, String> attachments = new LinkedHashMap<>();
        public int t;
        public String text;
        public String uri;
        /** Who voted the thread up and down (votePost). */
        public final Set<String> upvoters = new HashSet<>();
        public final Set<String> downvoters = new HashSet<>();
    }

    public static class Post {
        public String id;
        public String threadId;
        public int floor;
        public int toFloor;
        public String authorId;
        public int t;
        public String text;
        public String uri;
        /** Set when the reply was deleted (deleteComment); it then shows as deleted. */
        public String deleteId = "";
    }

    public static class Message {
        public String uid;
        public String from;
        public String to;
        public int t;
        public String text;
        public String uri;
        public JSONObject origin;
    }

    public static class Tag {
        public String id;
        public boolean isPublic;
        /** A public tag goes by its name, a private one by its nickname. */
        public String name = "";
        public String nickname = "";
        public String desc = "";
        public String portrait = "";
        public String background = "";
        /** 1 anyone, 2 after review, 3 admins only. */
        public int postControl = 1;
        public String ownerId;
        /** Members by user id, in the order they joined. */
        public final Map<String, Member> members = new LinkedHashMap<>();

        public String displayName() {
            return isPublic ? name : nickname;
        }
    }

    public static class Member {
        /** 40 owner, 30 admin, 20 member. */
        public int clearance;
        /** When the member joined, and up to which thread the member has read (both app ids). */
        public long joinTime;
        public long readMark;
    }

    public static class Invitation {
        public String code;
        public String tagId;
        public String inviterId;
    }

    public static class Release {
        public int versionCode;
        public String whatsNew;
        public byte[] apk;
    }
}
