/*
 * Stand-in backend (test scope, not part of the app): the functions of tags. A user creates a
 * tag (preCreateTag, createTag) and becomes its owner; others find it (ftTags, searchTags,
 * tagInfo), join and leave it (followTag, or useInvi with an invitation code from genInvi or
 * sendInvi), read it (userTags, enterTag, getThreads) and are managed in it (tagUsers, kickUser,
 * promoteToAdmin, demoteAdmin, updateTag). Also the update check (checkUpdate, with the build in
 * Store.release) and the presence switch (toggleActive). Registered by one line in Functions.
 */
package com.taltaza.board.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.server.Functions.Call;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagFunctions {

    /** Clearance of a user in a tag (the app's Tags.clearance). */
    static final int OWNER = 40;
    static final int ADMIN = 30;
    static final int MEMBER = 20;
    /** How many public tags one user may own. */
    static final int PUBLIC_TAG_QUOTA = 5;
    /** A public tag's name may be this long at most (the app's name field allows 15). */
    static final int MAX_NAME = 15;
    /** How many tags the Find page features at most. */
    static final int FEATURED = 50;
    /** How many members a tag shows as its faces (Tags.ftUsers). */
    static final int FACES = 4;
    /** Notification types of a new follower, an invitation and a new post (the app's NotifyDataType). */
    static final int NOTIFY_FOLLOW = 4;
    static final int NOTIFY_INVITE = 5;
    static final int NOTIFY_NEW_POST = 6;

    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final BoardServer server;
    private final Store store;
    private final Functions functions;
    private final SecureRandom random = new SecureRandom();

    TagFunctions(BoardServer server, Functions functions) {
        this.server = server;
        this.store = server.store;
        this.functions = functions;
        functions.mqtt.put("toggleActive", this::toggleActive);
        functions.mqtt.put("checkUpdate", this::checkUpdate);
        functions.mqtt.put("userTags", this::userTags);
        functions.mqtt.put("ftTags", this::ftTags);
        functions.mqtt.put("searchTags", this::searchTags);
        functions.mqtt.put("preCreateTag", this::preCreateTag);
        functions.mqtt.put("createTag", this::createTag);
        functions.mqtt.put("tagInfo", this::tagInfo);
        functions.mqtt.put("enterTag", this::enterTag);
        functions.mqtt.put("getThreads", this::getThreads);
        functions.mqtt.put("followTag", this::followTag);
        functions.mqtt.put("updateTag", this::updateTag);
        functions.mqtt.put("tagUsers", this::tagUsers);
        functions.mqtt.put("kickUser", this::kickUser);
        functions.mqtt.put("promoteToAdmin", this::promoteToAdmin);
        functions.mqtt.put("demoteAdmin", this::demoteAdmin);
        functions.mqtt.put("followUser", this::followUser);
        functions.mqtt.put("genInvi", this::genInvi);
        functions.mqtt.put("sendInvi", this::sendInvi);
        functions.mqtt.put("inviCandidates", this::inviCandidates);
        functions.mqtt.put("useInvi", this::useInvi);
    }

    // ---------------------------------------------------------------- the app itself

    /** {active}: whether the app is in front; nothing depends on it here. */
    private Object toggleActive(Call call) {
        call.me();
        return new JSONObject();
    }

    /**
     * {clientType, currentVersion}: UpdateInfo {hasUpdate, whatsNew, url}. An update is offered
     * when a build newer than the caller's is kept (Store.release).
     */
    private Object checkUpdate(Call call) {
        call.me();
        Store.Release release = store.release;
        JSONObject json = new JSONObject(true);
        boolean hasUpdate = release != null && release.versionCode > call.args.getIntValue("currentVersion");
        json.put("hasUpdate", hasUpdate);
        if (hasUpdate) {
            json.put("whatsNew", release.whatsNew);
            json.put("url", "http://" + server.getAddress() + "/apk/board.apk");
        }
        return json;
    }

    // ---------------------------------------------------------------- lists of tags

    /**
     * {userid, mark, limit}: UserTags {tags, nextMark}, the tags a user is in, last joined first.
     * mark is "0" for the first page, else the id of the last tag already had; nextMark is the
     * last id of a full page, "" after the last one. Another user's private tags are left out
     * unless the caller is in them too.
     */
    private Object userTags(Call call) {
        Store.User me = call.me();
        Store.User user = store.userById(call.need("userid"));
        if (user == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        List<Store.Tag> tags = new ArrayList<>();
        for (Store.Tag tag : store.tags.values()) {
            if (tag.members.containsKey(user.id) && (tag.isPublic || tag.members.containsKey(me.id))) {
                tags.add(tag);
            }
        }
        tags.sort(Comparator.comparingLong((Store.Tag tag) -> tag.members.get(user.id).joinTime).reversed());
        String mark = call.opt("mark");
        int start = 0;
        if (!mark.isEmpty() && !mark.equals("0")) {
            start = tags.size();
            for (int i = 0; i < tags.size(); i++) {
                if (tags.get(i).id.equals(mark)) {
                    start = i + 1;
                }
            }
        }
        int end = Math.min(tags.size(), start + limit(call));
        JSONArray page = new JSONArray();
        for (Store.Tag tag : tags.subList(start, end)) {
            page.add(tagJson(tag, me.id, user.id));
        }
        JSONObject json = new JSONObject(true);
        json.put("tags", page);
        json.put("nextMark", end < tags.size() ? tags.get(end - 1).id : "");
        return json;
    }

    /** "{}": UserTags {tags}, the public tags with the most members first, then the newest. */
    private Object ftTags(Call call) {
        Store.User me = call.me();
        List<Store.Tag> tags = new ArrayList<>();
        for (Store.Tag tag : store.tags.values()) {
            if (tag.isPublic) {
                tags.add(tag);
            }
        }
        tags.sort(Comparator.comparingInt((Store.Tag tag) -> tag.members.size())
                .thenComparingLong(tag -> Long.parseLong(tag.id)).reversed());
        return tagList(tags.subList(0, Math.min(FEATURED, tags.size())), me.id);
    }

    /**
     * {Keyword}: UserTags {tags}, the public tags, and the caller's own private ones, whose name
     * holds the keyword (in any case).
     */
    private Object searchTags(Call call) {
        Store.User me = call.me();
        String keyword = call.need("Keyword").toLowerCase();
        List<Store.Tag> tags = new ArrayList<>();
        for (Store.Tag tag : store.tags.values()) {
            if ((tag.isPublic || tag.members.containsKey(me.id)) && tag.displayName().toLowerCase().contains(keyword)) {
                tags.add(tag);
            }
        }
        return tagList(tags, me.id);
    }

    private JSONObject tagList(List<Store.Tag> tags, String viewerId) {
        JSONArray array = new JSONArray();
        for (Store.Tag tag : tags) {
            array.add(tagJson(tag, viewerId, viewerId));
        }
        JSONObject json = new JSONObject(true);
        json.put("tags", array);
        return json;
    }

    // ---------------------------------------------------------------- creating and reading a tag

    /** "{ }": {PubTagQuota}, how many more public tags the caller may create. */
    private Object preCreateTag(Call call) {
        JSONObject json = new JSONObject();
        json.put("PubTagQuota", publicQuota(call.me()));
        return json;
    }

    /**
     * {name, nickname, imageKey, public, desc, postControl}: a public tag goes by name, which must
     * be free and within the quota; a private one by nickname. The picture must have been
     * uploaded. The caller becomes the owner. {tagInfo}.
     */
    private Object createTag(Call call) {
        Store.User me = call.me();
        boolean isPublic = call.args.getBooleanValue("public");
        String name = isPublic ? call.opt("name") : call.opt("nickname");
        if (name.isEmpty() || name.length() > MAX_NAME) {
            throw RpcError.INVALID_TAGNAME.failure();
        }
        if (isPublic) {
            if (publicTag(name) != null) {
                throw RpcError.TAGNAME_USED.failure();
            }
            if (publicQuota(me) <= 0) {
                throw RpcError.ACCESS_DENIED.failure();
            }
        }
        Store.Tag tag = new Store.Tag();
        tag.isPublic = isPublic;
        tag.id = isPublic ? String.valueOf(store.newId()) : me.id + "-" + store.newId();
        if (isPublic) {
            tag.name = name;
        } else {
            tag.nickname = name;
        }
        tag.desc = call.opt("desc");
        tag.portrait = uploadedKey(call.need("imageKey"));
        int postControl = call.args.getIntValue("postControl");
        tag.postControl = postControl >= 1 && postControl <= 3 ? postControl : 1;
        tag.ownerId = me.id;
        join(tag, me.id, OWNER);
        store.tags.put(tag.id, tag);
        return tagInfoReply(tag, me.id);
    }

    /** {tagId}: {tagInfo}, the tag as the caller sees it, member or not. */
    private Object tagInfo(Call call) {
        Store.User me = call.me();
        return tagInfoReply(tag(call.need("tagId")), me.id);
    }

    /**
     * {tagId, mark, limit}: TagThreadsData. mark is the newest thread the caller has of this tag
     * (its nextMark), "0" for none. The threads after it come back to be added when they all fit
     * in one page (consecutive); otherwise, and for "0", the newest page replaces what the
     * caller has. nextMark is the newest thread of the tag. The tag counts as read.
     */
    private Object enterTag(Call call) {
        Store.User me = call.me();
        Store.Tag tag = readableTag(call.need("tagId"), me);
        List<Store.Threads> threads = threadsOf(tag);
        String mark = call.opt("mark");
        long newestHad = mark.isEmpty() ? 0 : parseId(mark);
        int limit = limit(call);
        List<Store.Threads> newer = new ArrayList<>();
        for (Store.Threads thread : threads) {
            if (attachId(thread, tag) > newestHad) {
                newer.add(thread);
            }
        }
        boolean consecutive = newestHad > 0 && newer.size() <= limit;
        List<Store.Threads> page = consecutive ? newer : threads.subList(0, Math.min(limit, threads.size()));
        Store.Member member = tag.members.get(me.id);
        if (member != null && !threads.isEmpty()) {
            member.readMark = Math.max(member.readMark, attachId(threads.get(0), tag));
        }
        JSONObject json = threadsReply(page, tag, me.id);
        json.put("consecutive", consecutive);
        json.put("nextMark", threads.isEmpty() ? "" : String.valueOf(attachId(threads.get(0), tag)));
        json.put("tagInfo", tagJson(tag, me.id, me.id));
        return json;
    }

    /**
     * {tagId, startId, limit, type}: TagThreadsData {threads, nextMark}, the page of threads
     * older than startId (a thread's id, or its attachId in this tag).
     */
    private Object getThreads(Call call) {
        Store.User me = call.me();
        Store.Tag tag = readableTag(call.need("tagId"), me);
        String startId = call.need("startId");
        long start = parseId(startId);
        List<Store.Threads> threads = threadsOf(tag);
        for (Store.Threads thread : threads) {
            if (thread.id.equals(startId)) {
                start = attachId(thread, tag);
            }
        }
        List<Store.Threads> older = new ArrayList<>();
        for (Store.Threads thread : threads) {
            if (attachId(thread, tag) < start) {
                older.add(thread);
            }
        }
        List<Store.Threads> page = older.subList(0, Math.min(limit(call), older.size()));
        JSONObject json = threadsReply(page, tag, me.id);
        json.put("nextMark", page.isEmpty() ? "" : String.valueOf(attachId(page.get(page.size() - 1), tag)));
        return json;
    }

    private JSONObject threadsReply(List<Store.Threads> threads, Store.Tag tag, String viewerId) {
        JSONArray array = new JSONArray();
        for (Store.Threads thread : threads) {
            array.add(threadJson(thread, tag, viewerId));
        }
        JSONObject json = new JSONObject(true);
        json.put("threads", array);
        return json;
    }

    // ---------------------------------------------------------------- joining, leaving, managing

    /**
     * {tagId, follow}: joins a public tag as a member, or leaves a tag; the owner cannot leave,
     * and a private tag is joined only with an invitation code.
     */
    private Object followTag(Call call) {
        Store.User me = call.me();
        Store.Tag tag = tag(call.need("tagId"));
        Store.Member member = tag.members.get(me.id);
        if (call.args.getBooleanValue("follow")) {
            if (member != null) {
                throw RpcError.ALREADY_IN_TAG.failure();
            }
            if (!tag.isPublic) {
                throw RpcError.TAG_ACCESS_DENIED.failure();
            }
            join(tag, me.id, MEMBER);
        } else {
            if (member == null) {
                throw RpcError.NOT_FOUND.failure();
            }
            if (member.clearance == OWNER) {
                throw RpcError.ACCESS_DENIED.failure();
            }
            tag.members.remove(me.id);
        }
        return new JSONObject();
    }

    /**
     * {tagId, portrait, background, name, nickName, desc, postControl}, by the owner or an admin;
     * "" and 0 leave a field as it is. A public tag's new name must be free. {tagInfo}.
     */
    private Object updateTag(Call call) {
        Store.User me = call.me();
        Store.Tag tag = tag(call.need("tagId"));
        if (clearance(tag, me.id) < ADMIN) {
            throw RpcError.TAG_ACCESS_DENIED.failure();
        }
        String name = tag.isPublic ? call.opt("name") : call.opt("nickName");
        if (!name.isEmpty()) {
            if (name.length() > MAX_NAME) {
                throw RpcError.INVALID_TAGNAME.failure();
            }
            Store.Tag sameName = tag.isPublic ? publicTag(name) : null;
            if (sameName != null && sameName != tag) {
                throw RpcError.TAGNAME_USED.failure();
            }
        }
        int postControl = call.args.getIntValue("postControl");
        if (postControl < 0 || postControl > 3) {
            throw RpcError.BAD_REQUEST.failure();
        }
        String portrait = call.opt("portrait");
        String background = call.opt("background");
        if (!portrait.isEmpty()) {
            tag.portrait = uploadedKey(portrait);
        }
        if (!background.isEmpty()) {
            tag.background = uploadedKey(background);
        }
        if (!name.isEmpty()) {
            if (tag.isPublic) {
                tag.name = name;
            } else {
                tag.nickname = name;
            }
        }
        if (!call.opt("desc").isEmpty()) {
            tag.desc = call.opt("desc");
        }
        if (postControl != 0) {
            tag.postControl = postControl;
        }
        return tagInfoReply(tag, me.id);
    }

    /**
     * {tagId, mark, limit}: UserData {owner, admins, users, nextMark}. The owner and the admins
     * come with the first page ("0"); users are the members in the order they joined, a page
     * after the member whose id is mark. A private tag shows its members to members only.
     */
    private Object tagUsers(Call call) {
        Store.User me = call.me();
        Store.Tag tag = readableTag(call.need("tagId"), me);
        String mark = call.opt("mark");
        boolean first = mark.isEmpty() || mark.equals("0");
        JSONArray admins = new JSONArray();
        List<String> members = new ArrayList<>();
        for (Map.Entry<String, Store.Member> entry : tag.members.entrySet()) {
            if (entry.getValue().clearance == ADMIN && first) {
                admins.add(functions.userJson(store.userById(entry.getKey()), me.id));
            } else if (entry.getValue().clearance == MEMBER) {
                members.add(entry.getKey());
            }
        }
        int start = first ? 0 : members.indexOf(mark) + 1;
        int end = Math.min(members.size(), start + limit(call));
        JSONArray users = new JSONArray();
        for (String id : members.subList(start, end)) {
            users.add(functions.userJson(store.userById(id), me.id));
        }
        JSONObject json = new JSONObject(true);
        if (first) {
            json.put("owner", functions.userJson(store.userById(tag.ownerId), me.id));
            json.put("admins", admins);
        }
        json.put("users", users);
        json.put("nextMark", end < members.size() ? members.get(end - 1) : "");
        return json;
    }

    /** {tagId, userId}: the owner removes anyone but himself; an admin removes members. */
    private Object kickUser(Call call) {
        Store.User me = call.me();
        Store.Tag tag = tag(call.need("tagId"));
        Store.Member member = member(tag, call.need("userId"));
        int mine = clearance(tag, me.id);
        if (member.clearance == OWNER || mine < ADMIN || (mine == ADMIN && member.clearance != MEMBER)) {
            throw RpcError.TAG_ACCESS_DENIED.failure();
        }
        tag.members.remove(call.need("userId"));
        return new JSONObject();
    }

    /** {tagId, userId}: the owner makes a member an admin. */
    private Object promoteToAdmin(Call call) {
        return changeRole(call, MEMBER, ADMIN);
    }

    /** {tagId, userId}: the owner makes an admin a member again. */
    private Object demoteAdmin(Call call) {
        return changeRole(call, ADMIN, MEMBER);
    }

    private Object changeRole(Call call, int from, int to) {
        Store.User me = call.me();
        Store.Tag tag = tag(call.need("tagId"));
        if (clearance(tag, me.id) != OWNER) {
            throw RpcError.TAG_ACCESS_DENIED.failure();
        }
        Store.Member member = member(tag, call.need("userId"));
        if (member.clearance != from) {
            throw RpcError.BAD_REQUEST.failure();
        }
        member.clearance = to;
        return new JSONObject();
    }

    /**
     * {userId, tagId, follow}: the caller follows another user, or stops; tagId says where it
     * was done and changes nothing. A new follower is told to the one followed (type 4).
     */
    private Object followUser(Call call) {
        Store.User me = call.me();
        Store.User user = store.userById(call.need("userId"));
        if (user == null || user.id.equals(me.id)) {
            throw RpcError.BAD_REQUEST.failure();
        }
        Set<String> followed = Store.setOf(store.follows, me.id);
        if (call.args.getBooleanValue("follow")) {
            if (followed.add(user.id)) {
                JSONObject notif = new JSONObject(true);
                notif.put("type", NOTIFY_FOLLOW);
                notif.put("status", 0);
                notif.put("user", actor(me));
                server.pushNotif(user.id, notif);
            }
        } else {
            followed.remove(user.id);
        }
        return new JSONObject();
    }

    // ---------------------------------------------------------------- invitations

    /**
     * {tagId}: Invite {code}, the caller's invitation code for the tag (the same one each time).
     * Any member may invite to a public tag; only the owner and admins to a private one.
     */
    private Object genInvi(Call call) {
        Store.User me = call.me();
        Store.Invitation invitation = invitation(tag(call.need("tagId")), me);
        JSONObject json = new JSONObject();
        json.put("code", invitation.code);
        return json;
    }

    /**
     * {tagId, userId}: invites a user with the caller's code; the user gets a type-5
     * notification (user: the caller, link1: the tag, with the code as its extra).
     */
    private Object sendInvi(Call call) {
        Store.User me = call.me();
        Store.Tag tag = tag(call.need("tagId"));
        Store.User user = store.userById(call.need("userId"));
        if (user == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        if (tag.members.containsKey(user.id)) {
            throw RpcError.ALREADY_IN_TAG.failure();
        }
        Store.Invitation invitation = invitation(tag, me);
        JSONObject notif = tagNotif(NOTIFY_INVITE, me, tag);
        notif.getJSONObject("link1").put("extra", invitation.code);
        server.pushNotif(user.id, notif);
        return new JSONObject();
    }

    /** A notification of this type from the user about the tag (link1). */
    private JSONObject tagNotif(int type, Store.User user, Store.Tag tag) {
        JSONObject link1 = new JSONObject(true);
        link1.put("id", tag.id);
        link1.put("text", tag.displayName());
        link1.put("uri", tag.portrait);
        JSONObject notif = new JSONObject(true);
        notif.put("type", type);
        notif.put("status", 0);
        notif.put("user", actor(user));
        notif.put("link1", link1);
        return notif;
    }

    /**
     * Called by the t/ channel for a new thread in a tag: the tag's other members get a type-6
     * notification (user: the author, link1: the tag, which it opens).
     */
    void posted(Store.User author, String tagId) {
        Store.Tag tag = store.tags.get(tagId);
        if (tag == null) {
            return;
        }
        for (String memberId : tag.members.keySet()) {
            if (!memberId.equals(author.id)) {
                server.pushNotif(memberId, tagNotif(NOTIFY_NEW_POST, author, tag));
            }
        }
    }

    /**
     * {tagId, mark, limit}: UserData {candidates, nextMark}, the users the caller follows or is
     * followed by who are not in the tag, a page after the user whose id is mark.
     */
    private Object inviCandidates(Call call) {
        Store.User me = call.me();
        Store.Tag tag = tag(call.need("tagId"));
        List<String> candidates = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            boolean related = Store.setOf(store.follows, me.id).contains(user.id)
                    || Store.setOf(store.follows, user.id).contains(me.id);
            if (related && !tag.members.containsKey(user.id)) {
                candidates.add(user.id);
            }
        }
        String mark = call.opt("mark");
        int start = mark.isEmpty() || mark.equals("0") ? 0 : candidates.indexOf(mark) + 1;
        int end = Math.min(candidates.size(), start + limit(call));
        JSONArray users = new JSONArray();
        for (String id : candidates.subList(start, end)) {
            users.add(functions.userJson(store.userById(id), me.id));
        }
        JSONObject json = new JSONObject(true);
        json.put("candidates", users);
        json.put("nextMark", end < candidates.size() ? candidates.get(end - 1) : "");
        return json;
    }

    /** {code, enterAfterUser}: joins the tag the code opens. {TagData: {TagInfo}}. */
    private Object useInvi(Call call) {
        Store.User me = call.me();
        Store.Invitation invitation = store.invitations.get(call.need("code").toUpperCase());
        Store.Tag tag = invitation == null ? null : store.tags.get(invitation.tagId);
        if (tag == null) {
            throw RpcError.INVALID_CODE.failure();
        }
        if (tag.members.containsKey(me.id)) {
            throw RpcError.ALREADY_IN_TAG.failure();
        }
        join(tag, me.id, MEMBER);
        JSONObject tagData = new JSONObject();
        tagData.put("TagInfo", tagJson(tag, me.id, me.id));
        JSONObject json = new JSONObject();
        json.put("TagData", tagData);
        return json;
    }

    /** The one who acted, as a notification's user link. */
    private static JSONObject actor(Store.User user) {
        JSONObject json = new JSONObject(true);
        json.put("id", user.id);
        json.put("text", user.nickname);
        json.put("uri", user.portrait);
        return json;
    }

    private Store.Invitation invitation(Store.Tag tag, Store.User inviter) {
        int mine = clearance(tag, inviter.id);
        if (mine == 0 || (!tag.isPublic && mine < ADMIN)) {
            throw RpcError.TAG_ACCESS_DENIED.failure();
        }
        for (Store.Invitation invitation : store.invitations.values()) {
            if (invitation.tagId.equals(tag.id) && invitation.inviterId.equals(inviter.id)) {
                return invitation;
            }
        }
        Store.Invitation invitation = new Store.Invitation();
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
            }
            invitation.code = code.toString();
        } while (store.invitations.containsKey(invitation.code));
        invitation.tagId = tag.id;
        invitation.inviterId = inviter.id;
        store.invitations.put(invitation.code, invitation);
        return invitation;
    }

    // ---------------------------------------------------------------- JSON the app reads

    private JSONObject tagInfoReply(Store.Tag tag, String viewerId) {
        JSONObject json = new JSONObject();
        json.put("tagInfo", tagJson(tag, viewerId, viewerId));
        return json;
    }

    /**
     * The Tags JSON (model/tag/Tags): clearance and follow are the viewer's; userTagInfo gives
     * when infoUserId joined ("0" for not a member); ftUsers are the latest members to join.
     */
    public JSONObject tagJson(Store.Tag tag, String viewerId, String infoUserId) {
        JSONObject json = new JSONObject(true);
        json.put("id", tag.id);
        json.put("owner", tag.ownerId);
        json.put("name", tag.name);
        json.put("nickname", tag.nickname);
        json.put("displayName", tag.displayName());
        json.put("portrait", tag.portrait);
        json.put("background", tag.background);
        json.put("desc", tag.desc);
        json.put("public", tag.isPublic);
        json.put("postControl", tag.postControl);
        json.put("userCount", tag.members.size());
        List<Store.Threads> threads = threadsOf(tag);
        json.put("threadCount", threads.size());
        Store.Member viewer = tag.members.get(viewerId);
        json.put("clearance", viewer == null ? 0 : viewer.clearance);
        json.put("follow", viewer != null);
        int unread = 0;
        if (viewer != null) {
            for (Store.Threads thread : threads) {
                if (attachId(thread, tag) > viewer.readMark && !thread.authorId.equals(viewerId)) {
                    unread++;
                }
            }
        }
        json.put("unreadCount", unread);
        List<Map.Entry<String, Store.Member>> members = new ArrayList<>(tag.members.entrySet());
        members.sort(Comparator.comparingLong((Map.Entry<String, Store.Member> entry) -> entry.getValue().joinTime).reversed());
        JSONArray faces = new JSONArray();
        for (Map.Entry<String, Store.Member> entry : members.subList(0, Math.min(FACES, members.size()))) {
            faces.add(functions.userJson(store.userById(entry.getKey()), viewerId));
        }
        json.put("ftUsers", faces);
        Store.Member info = tag.members.get(infoUserId);
        JSONObject userTagInfo = new JSONObject(true);
        userTagInfo.put("joinTime", info == null ? "0" : String.valueOf(info.joinTime));
        userTagInfo.put("userId", infoUserId);
        json.put("userTagInfo", userTagInfo);
        return json;
    }

    /**
     * The Threads JSON (model/post/Threads) of a thread in this tag, with its author, the tag
     * and the counters as the viewer sees them.
     */
    private JSONObject threadJson(Store.Threads thread, Store.Tag tag, String viewerId) {
        JSONObject json = new JSONObject(true);
        json.put("id", thread.id);
        json.put("attachId", String.valueOf(attachId(thread, tag)));
        json.put("t", thread.t);
        json.put("text", thread.text);
        json.put("uri", thread.uri);
        functions.threads.counters(json, thread, viewerId);
        json.put("author", functions.userJson(store.userById(thread.authorId), viewerId));
        JSONArray tags = new JSONArray();
        for (String tagId : thread.attachments.keySet()) {
            Store.Tag other = store.tags.get(tagId);
            if (other != null) {
                tags.add(tagJson(other, viewerId, viewerId));
            }
        }
        json.put("tags", tags);
        return json;
    }

    // ---------------------------------------------------------------- state

    private Store.Tag tag(String tagId) {
        Store.Tag tag = store.tags.get(tagId);
        if (tag == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        return tag;
    }

    /** A tag whose threads and members the caller may see: any public one, a private one's own. */
    private Store.Tag readableTag(String tagId, Store.User me) {
        Store.Tag tag = tag(tagId);
        if (!tag.isPublic && !tag.members.containsKey(me.id)) {
            throw RpcError.TAG_ACCESS_DENIED.failure();
        }
        return tag;
    }

    private Store.Member member(Store.Tag tag, String userId) {
        Store.Member member = tag.members.get(userId);
        if (member == null) {
            throw RpcError.NOT_FOUND.failure();
        }
        return member;
    }

    private static int clearance(Store.Tag tag, String userId) {
        Store.Member member = tag.members.get(userId);
        return member == null ? 0 : member.clearance;
    }

    private void join(Store.Tag tag, String userId, int clearance) {
        Store.Member member = new Store.Member();
        member.clearance = clearance;
        member.joinTime = store.newId();
        member.readMark = member.joinTime;
        tag.members.put(userId, member);
    }

    private Store.Tag publicTag(String name) {
        for (Store.Tag tag : store.tags.values()) {
            if (tag.isPublic && tag.name.equalsIgnoreCase(name)) {
                return tag;
            }
        }
        return null;
    }

    private int publicQuota(Store.User user) {
        int owned = 0;
        for (Store.Tag tag : store.tags.values()) {
            if (tag.isPublic && user.id.equals(tag.ownerId)) {
                owned++;
            }
        }
        return Math.max(0, PUBLIC_TAG_QUOTA - owned);
    }

    /** A picture key must name an object uploaded here. */
    private String uploadedKey(String key) {
        if (!store.uploads.containsKey(key)) {
            throw RpcError.BAD_REQUEST.failure();
        }
        return key;
    }

    /** The tag's threads, newest first. */
    private List<Store.Threads> threadsOf(Store.Tag tag) {
        List<Store.Threads> threads = new ArrayList<>();
        for (Store.Threads thread : store.threads.values()) {
            if (thread.attachments.containsKey(tag.id)) {
                threads.add(thread);
            }
        }
        threads.sort(Comparator.comparingLong((Store.Threads thread) -> attachId(thread, tag)).reversed());
        return threads;
    }

    private static long attachId(Store.Threads thread, Store.Tag tag) {
        return Long.parseLong(thread.attachments.get(tag.id));
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            throw RpcError.BAD_REQUEST.failure();
        }
    }

    private static int limit(Call call) {
        int limit = call.args.getIntValue("limit");
        return limit > 0 ? limit : 20;
    }
}
