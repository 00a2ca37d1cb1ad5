/*
 * Builds the client's outgoing data: model objects for chats, messages, posts and threads filled
 * from caller values, and JSON strings used as RPC topics and parameters. Most parameter builders
 * chain RPCParams.addParam calls, take the map from getParams and serialize it with fastjson, so
 * each returns a fresh JSON object string whose keys are exactly the literals shown. The methods
 * hold nothing between calls. Their outside inputs are the current user from BoardPreference, the
 * default Locale and the app's package info.
 */
package com.taltaza.board.api;

import android.content.Context;
import android.text.TextUtils;

import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.PortraitUri;
import com.taltaza.board.model.PublishMsg;
import com.taltaza.board.model.RpcTopic;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DeviceUtil;
import com.taltaza.board.utils.RPCParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Topic {

    public static int counter = 0;

    /**
     * Copies the arguments onto a new ChatList; buddy becomes the list's id, so the same buddy
     * value identifies the same conversation.
     */
    public static ChatList buildChatList(String buddy, String name, String nickname, String portrait, User user) {
        ChatList chatList = new ChatList();
        chatList.setId(buddy);
        chatList.setName(name);
        chatList.setNickname(nickname);
        chatList.setPortrait(portrait);
        chatList.setUser(user);
        return chatList;
    }

    /**
     * Builds a locally authored outgoing message. It is marked byMe with status 1 and isacked 1,
     * its numeric uid is stored as a decimal string (42 becomes "42"), and from is the signed-in
     * user's id read from BoardPreference.
     */
    public static Message buildMessage(String buddy, String text, BoardDataType.MediaType t, long uid, String uri, String localUri, String size, Origin origin) {
        Message message = new Message();
        message.setByMe(true);
        message.setText(text);
        message.setBuddy(buddy);
        message.setStatus(1);
        message.setIsacked(1);
        message.setT(t.getType());
        message.setUid("" + uid);
        // A null or empty uri is skipped, so the Message keeps whatever uri it had on construction
        // instead of being given an empty one.
        if (!TextUtils.isEmpty(uri)) {
            message.setUri(uri);
        }
        message.setLocalUri(localUri);
        message.setSize(size);
        message.setFrom(BoardPreference.getInstance().getUser().getId());
        // A null origin is likewise left unset rather than written.
        if (origin != null) {
            message.setOrigin(origin);
        }
        return message;
    }

    /**
     * Straight field copy; floor is this post's position in the thread and toFloor the floor it
     * answers, alongside the matching author and toAuthor.
     */
    public static Post buildPost(String id, String threadId, BoardDataType.MediaType t, String text, String uri, int floor, int toFloor, User author, User toAuthor) {
        Post post = new Post();
        post.setId(id);
        post.setThreadId(threadId);
        post.setText(text);
        post.setT(t.getType());
        post.setUri(uri);
        post.setFloor(floor);
        post.setToFloor(toFloor);
        post.setAuthor(author);
        post.setToAuthor(toAuthor);
        return post;
    }

    /**
     * The single id fills both attachId and id.
     */
    public static Threads buildThreads(String id, String text, String currentTagId, String tagId, String uri, String localUri, String size, User user, BoardDataType.MediaType mediaType) {
        Threads threads = new Threads();
        threads.setAttachId(id);
        threads.setId(id);
        threads.setT(mediaType.getType());
        threads.setText(text);
        // tagId is wrapped in a one-element list and stored as a JSON array string, so "t1" is
        // stored as ["t1"], while currentTagId stays a plain string.
        List<String> tagIds = new ArrayList<>();
        tagIds.add(tagId);
        threads.setTagId(JSONArray.toJSONString(tagIds));
        threads.setCurrentTagId(currentTagId);
        threads.setUri(uri);
        threads.setLocalUri(localUri);
        threads.setSize(size);
        threads.setAuthor(user);
        return threads;
    }

    /**
     * Decides by the default locale's country, not its language. A China locale has country "CN",
     * which lowercases to "cn" and yields "cn"; US or Taiwan locales yield "en".
     */
    public static String getLanguageCode() {
        return Locale.getDefault().getCountry().toLowerCase().contains("cn") ? "cn" : "en";
    }

    /**
     * The topic is the prefix "rpc/" followed by the JSON of an RpcTopic holding func and id; for
     * example id 7 with func "login" gives "rpc/" plus an object with those two fields.
     */
    public static String buildRpcTopicJson(long id, String func) {
        RpcTopic topic = new RpcTopic();
        topic.func = func;
        topic.id = id;
        return "rpc/" + JSON.toJSONString(topic);
    }

    /**
     * Sends the fixed client type "Android" with the installed package's versionCode as
     * currentVersion.
     */
    public static String buildClientInfoParams(Context context) {
        return JSON.toJSONString(new RPCParams()
                .addParam("clientType", "Android")
                .addParam("currentVersion", DeviceUtil.getPackageInfo(context).versionCode)
                .getParams());
    }

    public static String buildPublishMsg(BoardDataType.MediaType t, String text, String docType, long currentTime) {
        return JSON.toJSONString(new PublishMsg(t.getType(), text, docType, currentTime));
    }

    public static String buildPublishMsgWithOrigin(BoardDataType.MediaType t, String text, String docType, Origin origin, long currentTime) {
        t.getType();
        if (origin != null) {
            // messages with an origin are always published as type 3
            return JSON.toJSONString(new PublishMsg(3, text, docType, origin, currentTime));
        } else {
            // Without an origin the type comes from t, via the plain builder.
            return buildPublishMsg(t, text, docType, currentTime);
        }
    }

    /**
     * Serializes a PortraitUri.FilePut, with the usage and category enums reduced to their
     * getUsage and getCategory values.
     */
    public static String buildFilePutParams(BoardDataType.Usage usage, BoardDataType.Category category, String forId) {
        PortraitUri.FilePut param = new PortraitUri.FilePut();
        param.usage = usage.getUsage();
        param.category = category.getCategory();
        param.forId = forId;
        return JSON.toJSONString(param);
    }

    public static String buildUserIdParams(String id) {
        // Unlike its neighbours this goes through Board.toJsonPair instead of RPCParams, with the
        // capitalised key "UserId".
        return Board.toJsonPair("UserId", id);
    }

    public static String buildThreadFloorParams(String threadId, int floor) {
        return JSON.toJSONString(new RPCParams().addParam("threadId", threadId).addParam("floor", floor).getParams());
    }

    public static String buildMarkTypeLimitParams(String mark, int type, int limit) {
        return JSON.toJSONString(new RPCParams()
                .addParam("mark", mark)
                .addParam("type", type)
                .addParam("limit", limit)
                .getParams());
    }

    public static String buildUndoFloorParams(String thread, int floor, boolean undo) {
        return JSON.toJSONString(new RPCParams()
                .addParam("thread", thread)
                .addParam("floor", floor)
                .addParam("undo", undo)
                .getParams());
    }

    public static String buildFloorVoteParams(String thread, int floor, boolean up, boolean undo) {
        return JSON.toJSONString(new RPCParams()
                .addParam("thread", thread)
                .addParam("floor", floor)
                .addParam("up", up)
                .addParam("undo", undo)
                .getParams());
    }

    public static String buildTagAttachParams(String tagId, String attachId) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .addParam("attachId", attachId)
                .getParams());
    }

    /**
     * Serializes a Message.GetMsg, with buddyId sent in its buddy field and maxId and limit as
     * given.
     */
    public static String buildGetMsgParams(String maxId, String buddyId, int limit) {
        Message.GetMsg param = new Message.GetMsg();
        param.maxId = maxId;
        param.buddy = buddyId;
        param.limit = limit;
        return JSON.toJSONString(param);
    }

    public static String buildEditFloorParams(String threadId, String lastEditId, int currentFloor, int maxFloor) {
        return JSON.toJSONString(new RPCParams()
                .addParam("threadId", threadId)
                .addParam("lastEditId", lastEditId)
                .addParam("currentFloor", currentFloor)
                .addParam("maxFloor", maxFloor)
                .getParams());
    }

    /**
     * The UserPostType enum is sent as its getUserPostType value under "type".
     */
    public static String buildUserPostParams(String user, String mark, BoardDataType.UserPostType type, int limit) {
        return JSON.toJSONString(new RPCParams()
                .addParam("user", user)
                .addParam("mark", mark)
                .addParam("type", type.getUserPostType())
                .addParam("limit", limit)
                .getParams());
    }

    public static String buildLoginParams(String email, String password, String vCode) {
        return JSON.toJSONString(new RPCParams()
                .addParam("email", email)
                .addParam("password", password)
                .addParam("vCode", vCode)
                .getParams());
    }

    /**
     * The map is logged through Logger.json, then serialized a second time for the return value.
     */
    public static String buildUserProfileParams(String nickname, String portrait, String background, int sex, String username) {
        Map<String, Object> params = new RPCParams()
                .addParam("nickname", nickname)
                .addParam("portrait", portrait)
                .addParam("background", background)
                .addParam("sex", sex)
                .addParam("username", username)
                .getParams();
        Logger.json(JSON.toJSON(params).toString());
        return JSON.toJSONString(params);
    }

    /**
     * title goes out under "name", and nickname under the camel-case key "nickName".
     */
    public static String buildTagUpdateParams(String tagId, String portrait, String background, String title, String nickname, String desc, int postControl) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .addParam("portrait", portrait)
                .addParam("background", background)
                .addParam("name", title)
                .addParam("nickName", nickname)
                .addParam("desc", desc)
                .addParam("postControl", postControl)
                .getParams());
    }

    /**
     * Here the nickname key is lowercase "nickname", isPublic is sent under "public", and the
     * PostControl enum is reduced to getPostControl.
     */
    public static String buildCreateTagParams(String name, String nickName, String imageKey, String desc, boolean isPublic, BoardDataType.PostControl postControl) {
        return JSON.toJSONString(new RPCParams()
                .addParam("name", name)
                .addParam("nickname", nickName)
                .addParam("imageKey", imageKey)
                .addParam("public", isPublic)
                .addParam("desc", desc)
                .addParam("postControl", postControl.getPostControl())
                .getParams());
    }

    public static String buildUserFollowParams(String userId, String tagId, boolean isFollow) {
        return JSON.toJSONString(new RPCParams()
                .addParam("userId", userId)
                .addParam("tagId", tagId)
                .addParam("follow", isFollow)
                .getParams());
    }

    public static String buildTagFollowParams(String tagId, boolean isFollow) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .addParam("follow", isFollow)
                .getParams());
    }

    public static String buildActiveParams(boolean active) {
        return JSON.toJSONString(new RPCParams()
                .addParam("active", active)
                .getParams());
    }

    public static String buildThreadIdParams(String threadId) {
        return JSON.toJSONString(new RPCParams()
                .addParam("threadId", threadId)
                .getParams());
    }

    public static String buildTagUserParams(String tagId, String userId) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .addParam("userId", userId)
                .getParams());
    }

    /**
     * The key is lowercase "userid"; buildUserMarkLimitParamsFollow sends the same three values
     * with "userId". Each key string is sent exactly as written.
     */
    public static String buildUserMarkLimitParams(String userid, String mark, int limit) {
        return JSON.toJSONString(new RPCParams()
                .addParam("userid", userid)
                .addParam("mark", mark)
                .addParam("limit", limit)
                .getParams());
    }

    /**
     * The key is capitalised "Keyword".
     */
    public static String buildKeywordParams(String keyword) {
        return JSON.toJSONString(new RPCParams()
                .addParam("Keyword", keyword)
                .getParams());
    }

    /**
     * Produces the same keys and values as buildTagUserParams.
     */
    public static String buildTagUserIdParams(String tagId, String userId) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .addParam("userId", userId)
                .getParams());
    }

    public static String buildTagMarkLimitParams(String tagId, String mark, int limit) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .addParam("mark", mark)
                .addParam("limit", limit)
                .getParams());
    }

    public static String buildTagIdParams(String tagId) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .getParams());
    }

    /**
     * Besides the caller's values, "type" is always 1.
     */
    public static String buildTagStartLimitParams(String tagId, String startId, int limit) {
        return JSON.toJSONString(new RPCParams()
                .addParam("tagId", tagId)
                .addParam("startId", startId)
                .addParam("limit", limit)
                .addParam("type", 1)
                .getParams());
    }

    /**
     * enterAfterUser is always true; the map is logged before being serialized again for the
     * return value.
     */
    public static String buildCodeParams(String code) {
        Map<String, Object> params = new RPCParams()
                .addParam("code", code)
                .addParam("enterAfterUser", true)
                .getParams();
        Logger.json(JSON.toJSON(params).toString());
        return JSON.toJSONString(params);
    }

    public static String buildTagMarkLimitTypeParams(String tagId, String mark, int limit) {
        return JSON.toJSONString(new RPCParams()
                .addParam("mark", mark)
                .addParam("limit", limit)
                .addParam("tagId", tagId)
                .getParams());
    }

    public static String buildNewNameParams(String newName) {
        return JSON.toJSONString(new RPCParams()
                .addParam("newName", newName)
                .getParams());
    }

    public static String buildUserMarkLimitParamsFollow(String userId, String mark, int limit) {
        return JSON.toJSONString(new RPCParams()
                .addParam("userId", userId)
                .addParam("mark", mark)
                .addParam("limit", limit)
                .getParams());
    }

    /**
     * lang comes from getLanguageCode, so it is either "cn" or "en".
     */
    public static String buildEmailLangParams(String email) {
        return JSON.toJSONString(new RPCParams()
                .addParam("email", email)
                .addParam("lang", Topic.getLanguageCode())
                .getParams());
    }

}
