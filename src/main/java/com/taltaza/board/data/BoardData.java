/*
 * Turns replies from the RPC layer into local work. dispatchAction receives a request id, an
 * action name and the reply text; it fetches the stored content of the original request from
 * RpcManager, picks a handler by action, and removes the request afterwards. Handlers parse the
 * reply, and often the original request, with fastjson. They then either start a numbered task to
 * store or update data or post an event on the default EventBus under a numeric code.
 * handleWelcome and handleReceipt are separate entry points for offline content and delivery
 * receipts, and every member is static with no fields.
 */
package com.taltaza.board.data;

import android.content.Context;
import android.text.TextUtils;

import com.taltaza.board.api.RpcManager;
import com.taltaza.board.event.SearchEvent;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.Invite;
import com.taltaza.board.model.Removals;
import com.taltaza.board.model.UpdateInfo;
import com.taltaza.board.model.Welcome;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyData;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.PostData;
import com.taltaza.board.model.post.TagThreadsData;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.tag.UserTags;
import com.taltaza.board.model.user.SearchUser;
import com.taltaza.board.model.user.User;
import com.taltaza.board.model.user.UserData;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.task.ChatListTask;
import com.taltaza.board.task.MemberTask;
import com.taltaza.board.task.MessageTask;
import com.taltaza.board.task.NotifyTask;
import com.taltaza.board.task.PostOperateTask;
import com.taltaza.board.task.PostTask;
import com.taltaza.board.task.TagsTask;
import com.taltaza.board.task.ThreadTask;
import com.taltaza.board.task.UserTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BoardData {


    /**
     * Reads the nested JSON held as a string in the reply's Uri field, posts its Key and Token in
     * a TaskEvent under code 256 with the request id, then drops the request from RpcManager.
     */
    public static void postTokenEvent(long objectId, String data) {

        JSONObject jsonObject = JSONObject.parseObject(data);

        JSONObject uriObject = JSONObject.parseObject(jsonObject.getString("Uri"));
        String token = uriObject.getString("Token");
        String key = uriObject.getString("Key");
        EventBus.getDefault().post(new TaskEvent(256, objectId, key, token));

        RpcManager rpcManager = RpcManager.getInstance();
        rpcManager.removeRequest(objectId);
    }

    public static void dispatchAction(Context context, long id, String action, String data) {

        RpcManager rpcManager = RpcManager.getInstance();
        // element is the stored content of the original request, so handlers read the ids they act
        // on (tagId, threadId, userId and the like) from it rather than from the reply in data.
        String element = rpcManager.getRequestContent(id);

        // An unmatched action does nothing here except the removal after the switch.
        switch (action) {
            case "userInfo":
                handleUserInfo(data);
                break;
            case "chatList":
                handleChatList(element, data);
                break;
            case "userTags":
                handleUserTags(element, data);
                break;
            case "getMsgs":
                handleMessages(data);
                break;
            case "enterThread":
                handlePosts(element, data);
                break;
            case "getThreads":
            case "enterTag":
                handleTagThreads(action, element, data);
                break;
            case "userPosts":
                handleUserPosts(element, data);
                break;
            case "tagUsers":
                handleTagUsers(element, data);
                break;
            case "removeFromTag":
                handleRemoveFromTag(element);
                break;
            case "followTag":
                handleFollowTag(element);
                break;
            case "searchTags":
            case "ftTags":
                handleSearchTags(data);
                break;
            case "searchUsers":
                handleSearchUsers(data);
                break;
            case "createTag":
                sendTagInfo(data, false);
                break;
            case "tagInfo":
                sendTagInfo(data, true);
                break;
            case "updateTag":
                handleUpdateTag(element, data);
                break;
            case "updateUser":
                handleUpdateUser(element, data);
                break;
            case "followUser":
                handleFollowUser(element);
                break;
            case "deleteComment":
                handleDeleteComment(data);
                break;
            case "deleteThread":
                handleDeleteThread(element);
                break;
            case "preCreateTag":
                // The reply carries the remaining tag quota, which is forwarded as-is under event
                // code 102.
                int quota = JSON.parseObject(data).getIntValue("PubTagQuota");
                EventBus.getDefault().post(new TaskEvent(102, quota));
                break;
            case "getNotifs":
                handleNotifs(data);
                break;
            case "votePost":
                handleVote(element, data);
                break;
            case "savePost":
                handleSavePost(element, data);
                break;
            case "toggleActive":
                Logger.debug(data);
                break;
            case "genInvi":
                if (!TextUtils.isEmpty(data)) {
                    Invite invite = JSON.parseObject(data, Invite.class);
                    EventBus.getDefault().post(invite);
                }

                break;
            case "followeeList":
                // Types 1, 2 and 3 select the followees, followers and candidates list of the
                // reply in handleUserList.
                handleUserList(data, 1);
                break;
            case "followerList":
                handleUserList(data, 2);
                break;
            case "inviCandidates":
                handleUserList(data, 3);
                break;
            case "useInvi":
                handleUseInvite(data);
                break;
            case "changeUsername":
                // The new name comes from the original request, not the reply, and is applied to
                // the current user taken from BoardPreference.
                JSONObject jsonObject = JSONObject.parseObject(element);
                String name = jsonObject.getString("newName");
                String userId = BoardPreference.getInstance().getUser().getId();
                UserTask userTask = new UserTask(73);
                // The nine slots follow the parameter order of UserDao.updateUserProfile (id,
                // nickname, portrait, background, sex, name, email, local portrait, local
                // background); empty strings and a sex of "0" are what that method skips, so under
                // its rules only the name would change.
                userTask.executeTask(new String[]{userId, "", "", "", "0", name, "", "", ""});
                break;
            case "preSetEmail":
                EventBus.getDefault().post(new TaskEvent(104));
                break;
            case "setEmail":
                JSONObject jsonObject1 = JSONObject.parseObject(element);
                String userId1 = BoardPreference.getInstance().getUser().getId();
                String email = jsonObject1.getString("email");
                UserTask userTask1 = new UserTask(73);
                // Same layout as the username case, with only the email slot filled.
                userTask1.executeTask(new String[]{userId1, "", "", "", "0", "", email, "", ""});
                break;
            case "kickUser":
                // kickUser, promoteToAdmin and demoteAdmin pass codes 0, 1 and 2 to
                // changeMemberRole.
                changeMemberRole(element, 0);
                break;
            case "promoteToAdmin":
                changeMemberRole(element, 1);
                break;
            case "demoteAdmin":
                changeMemberRole(element, 2);
                break;
            case "promoteToOwner":
                changeMemberRole(element, 3);
                break;
            case "checkUpdate":
                handleUpdateInfo(data);
                break;
        }

        // Runs after every case that returns normally, including handlers that catch their own
        // exceptions, so each request id is dropped once its reply has been handled.
        rpcManager.removeRequest(id);
    }

    /**
     * Each offline message gets its own MessageTask under code 1, while all offline notifications
     * go to a single NotifyTask under code 99, the same code handleNotifs uses. Null or empty
     * lists start nothing.
     */
    public static void handleWelcome(String data) {
        Welcome welcome = JSON.parseObject(data, Welcome.class);
        if (welcome != null) {
            ArrayList<Message> offlineMsg = welcome.getOfflineMsg();
            if (offlineMsg != null && offlineMsg.size() > 0) {
                for (Message msg : offlineMsg) {
                    new MessageTask(1, msg).executeTask(new String[0]);
                }
            }
            ArrayList<Notifs> offlineNotif = welcome.getOfflineNotif();
            if (offlineNotif != null && offlineNotif.size() > 0) {
                new NotifyTask(99, offlineNotif).executeTask();
            }

        }
    }

    /**
     * Reads tagId and userId from the original request. Role 0 starts MemberTask code 96; roles 1
     * and 2 share code 98 and differ only in the boolean, true for promoteToAdmin and false for
     * demoteAdmin.
     */
    private static void changeMemberRole(String element, int role) {

        JSONObject jsonObject = JSONObject.parseObject(element);
        String tagId = jsonObject.getString("tagId");
        String memberId = jsonObject.getString("userId");

        switch (role) {
            case 0:
                new MemberTask(96, memberId, tagId, true).executeTask(new String[0]);
                break;
            case 1:
                new MemberTask(98, memberId, tagId, true).executeTask(new String[0]);
                break;
            case 2:
                new MemberTask(98, memberId, tagId, false).executeTask(new String[0]);
                break;
        }

    }

    /**
     * A non-zero Sid ties the receipt to a request sent from here. For an s/receipt operate, the
     * operate of that stored request picks the task (u/ a message, th/ a post with its
     * CommentFloor, t/ a thread), each given the Sid and the server's Uid. The request is then
     * acknowledged and removed. A missing or zero Sid with an operate containing u/ is read as a
     * whole Message and recorded as sent by the current user.
     */
    public static void handleReceipt(String operate, String data) {
        Logger.debug(data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);
            if (jsonObject != null) {
                // getLong returns a boxed Long, so the null check keeps a missing Sid from failing
                // on unboxing and maps it to 0.
                long messageId = (jsonObject.getLong("Sid") == null ? 0 : jsonObject.getLong("Sid"));

                if (messageId != 0) {

                    String baseUrl = RpcManager.getInstance().getRequest(messageId).getOperate();
                    if (operate.equals("s/receipt")) {
                        if (baseUrl.equals("u/")) {
                            new MessageTask(3).executeTask(new String[]{messageId + "", jsonObject.getString("Uid")});
                        }
                        if (baseUrl.equals("th/")) {
                            new PostTask(65, messageId + "", jsonObject.getString("Uid"), jsonObject.getIntValue("CommentFloor")).executeTask(new String[0]);
                        }
                        if (baseUrl.equals("t/")) {
                           new ThreadTask(48).executeTask(new String[]{jsonObject.getString("Uid"), messageId + ""});
                        }
                    }

                    // Acknowledge and removal run for any non-zero Sid, whether or not the operate
                    // was s/receipt.
                    RpcManager.getInstance().acknowledge(messageId);
                    RpcManager.getInstance().removeRequest(messageId);
                } else {
                    if (operate.contains("u/")) {
                        Message msg = JSON.parseObject(data, Message.class);
                        if (msg != null) {
                            msg.setFrom(BoardPreference.getInstance().getUser().getId());
                            new MessageTask(6, msg).executeTask(new String[0]);
                        }
                    }

                }

            }
        }

    }



    /**
     * The tag id comes from the original request. Four parts of the reply are handled separately:
     * new threads (code 41, with the next mark and pull-up flag), updates (50), removals (52) and
     * tag info (37). Only an empty thread list is signalled, with event 105. Any parse or task
     * error is printed and swallowed, so dispatchAction still removes the request.
     */
    public static void handleTagThreads(String action, String element, String data) {


        if (!TextUtils.isEmpty(data)) {
            try {
                Logger.debug(data);
                JSONObject jsonObject = JSONObject.parseObject(element);
                String tagId = jsonObject.getString("tagId");
                TagThreadsData tagThreadsData = JSON.parseObject(data, TagThreadsData.class);
                ArrayList<Threads> threads = tagThreadsData.getThreads();
                ArrayList<Threads> updates = tagThreadsData.getUpdates();
                ArrayList<Removals> mRemovals = tagThreadsData.getRemovals();
                Tags tagInfo = tagThreadsData.getTagInfo();
                // For enterTag the pull-up flag comes from the reply's consecutive field;
                // getThreads always counts as a pull-up, so even with consecutive false it passes
                // true.
                boolean isPullUp = tagThreadsData.isConsecutive();
                if (action.equals("getThreads")) {
                    isPullUp = true;
                }
                if (threads != null && threads.size() > 0) {
                    new ThreadTask(41, tagId, tagThreadsData.getNextMark(), isPullUp, threads).executeTask(new String[0]);
                } else {
                    EventBus.getDefault().post(new TaskEvent(105));
                }
                if (updates != null && updates.size() > 0) {
                    new ThreadTask(50,tagId,null,updates).executeTask(new String[0]);
                }

                if (mRemovals != null && mRemovals.size() > 0) {
                    new ThreadTask(52,mRemovals).executeTask(new String[0]);
                }

                if (tagInfo != null) {
                    new TagsTask(37,tagInfo).executeTask(new String[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * createTag passes false and tagInfo passes true as the undercover flag; both start TagsTask
     * code 24 with the tag info of the reply.
     */
    private static void sendTagInfo(String data, boolean isUndercover) {

        if (!TextUtils.isEmpty(data)) {
            TagThreadsData parseTagResult = JSON.parseObject(data, TagThreadsData.class);
            Tags tags = parseTagResult.getTagInfo();
            new TagsTask(24,tags,isUndercover).executeTask(new String[0]);
        }
    }

    /**
     * The reply is the user object itself; handleUpdateUser instead unwraps it from UserData
     * before starting the same UserTask code 71.
     */
    public static void handleUserInfo(String data) {
        Logger.debug(data);
        User user = JSON.parseObject(data, User.class);
        new UserTask(71,user).executeTask(new String[0]);
    }

    /**
     * Followees and followers both start UserTask code 82, told apart by the flag (true for
     * followees) and stored with the reply's next mark; an empty list of either starts nothing.
     * Candidates skip storage and go straight to event 103, an empty list included, with only null
     * dropped.
     */
    private static void handleUserList(String data, int type) {

        if (!TextUtils.isEmpty(data)) {
            UserData userData = JSON.parseObject(data, UserData.class);
            if (type == 1) {
                ArrayList<User> followees = userData.getFollowees();
                if (followees != null && followees.size() > 0) {
                    new UserTask(82,followees,true, userData.getNextMark()).executeTask(new String[0]);
                }
            } else if (type == 2) {
                ArrayList<User> followers = userData.getFollowers();
                if (followers != null && followers.size() > 0) {
                    new UserTask(82,followers,false, userData.getNextMark()).executeTask(new String[0]);
                }
            } else if (type == 3) {
                ArrayList<User> candidates = userData.getCandidates();
                if (candidates != null) {
                    EventBus.getDefault().post(new TaskEvent(103, candidates, userData.getNextMark()));
                }
            }
        }
    }

    public static void handleUserTags(String element, String data) {

        try {
            if (!TextUtils.isEmpty(element)) {
                JSONObject jsonObject = JSONObject.parseObject(element);
                // The key read here is lowercase userid; without it nothing is stored or posted.
                String userId = jsonObject.getString("userid");

                if (!TextUtils.isEmpty(userId)) {
                    UserTags userTags = JSON.parseObject(data, UserTags.class);
                    List<Tags> mTags = userTags.getTags();

                    // A non-empty list is stored with the reply's next mark under TagsTask 25; an
                    // empty or missing list posts event 113.
                    if (mTags != null && mTags.size() > 0) {
                        new TagsTask(25, userId, mTags, userTags.getNextMark()).executeTask(new String[0]);
                    } else {
                        EventBus.getDefault().post(new TaskEvent(113));
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }

    public static void handleMessages(String data) {

        if (!TextUtils.isEmpty(data)) {
            try {

                JSONObject jsonObject = JSONObject.parseObject(data);
                // The Msgs array is written back to text and parsed again so fastjson builds typed
                // Message objects; a reply without Msgs throws here and is only logged.
                String messageList = jsonObject.getJSONArray("Msgs").toJSONString();
                ArrayList<Message> mList = (ArrayList<Message>) JSONArray.parseArray(messageList, Message.class);
                new MessageTask(2,mList).executeTask(new String[0]);
            } catch (Exception e) {
                Logger.error(e, e.getMessage());
            }
        }

    }


    /**
     * The thread id comes from the request; new posts start PostTask 64 and changed posts 66, each
     * only when non-empty, and a reply that parses to null does nothing.
     */
    public static void handlePosts(String element, String data) {

        JSONObject jsonObject = JSONObject.parseObject(element);
        String threadId = jsonObject.getString("threadId");
        PostData postData = JSON.parseObject(data, PostData.class);
        if (postData == null) {
            return;
        }
        ArrayList<Post> posts = postData.getPosts();
        ArrayList<Post> updates = postData.getUpdates();
        if (posts != null && posts.size() > 0) {
            new PostTask(64,threadId,posts).executeTask(new String[0]);
        }

        if (updates != null && updates.size() > 0) {
            new PostTask(66,threadId,updates).executeTask(new String[0]);
        }
    }


    private static void handleUpdateInfo(String data) {

        Logger.debug(data);
        UpdateInfo info = JSON.parseObject(data, UpdateInfo.class);
        EventBus.getDefault().post(new TaskEvent(116, info));
    }

    /**
     * A reply without a List field posts event 112; a List that is present but empty does nothing,
     * and a non-empty one is parsed into ChatList items for ChatListTask 19.
     */
    public static void handleChatList(String element, String data) {

        if (!TextUtils.isEmpty(element) && !TextUtils.isEmpty(data)) {
            try {
                JSONObject listObject = JSONObject.parseObject(data);
                if (listObject.getString("List") == null) {
                    EventBus.getDefault().post(new TaskEvent(112));
                } else {
                    JSONArray jsonArray = listObject.getJSONArray("List");
                    if (jsonArray != null && jsonArray.size() > 0) {
                       List<ChatList> chatLists = JSONArray.parseArray(jsonArray.toJSONString(), ChatList.class);
                        new ChatListTask(19,chatLists).executeTask(new String[0]);
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * The tag is nested as a string under TagData.TagInfo; once parsed it takes the same path as a
     * created tag, TagsTask 24 with the undercover flag false.
     */
    private static void handleUseInvite(String data) {

        JSONObject jsonObject = JSONObject.parseObject(data);
        JSONObject tagInfoJsonObject = jsonObject.getJSONObject("TagData");
        String tagInfo = tagInfoJsonObject.getString("TagInfo");

        Tags tags = JSON.parseObject(tagInfo, Tags.class);
        new TagsTask(24,tags,false).executeTask(new String[0]);
    }

    /**
     * Thread id and vote direction come from the request; the reply is only checked for being
     * non-empty.
     */
    private static void handleVote(String element, String data) {

        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(element)) {

            JSONObject jsonObject = JSON.parseObject(element);
            String threadId = jsonObject.getString("thread");
            boolean up = jsonObject.getBoolean("up");
            new PostOperateTask(55, up, threadId).executeTask(new String[0]);
        }
    }

    /**
     * An empty or missing notification list posts event 115 instead of starting NotifyTask 99.
     */
    private static void handleNotifs(String data) {

        Logger.debug(data);
        if (!TextUtils.isEmpty(data)) {
            NotifyData notifyData = JSON.parseObject(data, NotifyData.class);
            if (notifyData.notifs == null || notifyData.notifs.size() == 0) {
                EventBus.getDefault().post(new TaskEvent(115));
            } else {
                new NotifyTask(99, notifyData.notifs).executeTask();
            }

        }

    }

    /**
     * Same checks as handleVote, but the boolean passed to PostOperateTask 56 is fixed at false
     * and only the thread id is read.
     */
    private static void handleSavePost(String element, String data) {

        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(element)) {
            Logger.debug(element);
            JSONObject jsonObject = JSON.parseObject(element);
            String threadId = jsonObject.getString("thread");
            new PostOperateTask(56, false, threadId).executeTask(new String[0]);
        }
    }

    /**
     * Search results are not stored; the user list goes straight out as SearchEvent 1003.
     */
    private static void handleSearchUsers(String data) {

        if (!TextUtils.isEmpty(data)) {
            SearchUser userResult = JSON.parseObject(data, SearchUser.class);
            List<User> users = userResult.getUsers();
            EventBus.getDefault().post(new SearchEvent(1003, users));
        }

    }

    /**
     * data must hold a user info object; an empty reply stores nothing. element is not used.
     */
    private static void handleUpdateUser(String element, String data) {
        UserData userData = JSON.parseObject(data, UserData.class);
        if (userData == null) {
            return;
        }

        User user = userData.getUserInfo();
        new UserTask(71,user).executeTask(new String[0]);
    }

    /**
     * Serves both searchTags and ftTags; the tags are posted as SearchEvent 1002 with the flag
     * true, without being stored.
     */
    private static void handleSearchTags(String data) {

        if (!TextUtils.isEmpty(data)) {
            UserTags userTags = JSON.parseObject(data, UserTags.class);
            ArrayList<Tags> tagses = userTags.getTags();
            EventBus.getDefault().post(new SearchEvent(1002, tagses, true));
        }

    }

    /**
     * The reply must be non-empty and parse as a JSON object, but every value passed on comes from
     * the request: tag id, portrait, background, name, nickname, description, two empty slots,
     * then postControl, nine strings for TagsTask 37.
     */
    private static void handleUpdateTag(String element, String data) {

        if (!TextUtils.isEmpty(data)  && !TextUtils.isEmpty(element) && JSON.parseObject(data) != null) {
            JSONObject jsonObject = JSON.parseObject(element);
            String tagId = jsonObject.getString("tagId");
            String portrait = jsonObject.getString("portrait");
            String background = jsonObject.getString("background");
            String name = jsonObject.getString("name");
            String nickName = jsonObject.getString("nickName");
            String desc = jsonObject.getString("desc");
            new TagsTask(37).executeTask(tagId, portrait, background, name, nickName, desc, "", "", jsonObject.getString("postControl"));
        }

    }

    /**
     * The follow flag of the request picks TagsTask 36 to follow or 33 to unfollow.
     */
    private static void handleFollowTag(String element) {

        if (!TextUtils.isEmpty(element)) {
            JSONObject jsonObject = JSONObject.parseObject(element);
            boolean follow = jsonObject.getBoolean("follow");
            String tagId = jsonObject.getString("tagId");

            if (follow) {
                new TagsTask(36,tagId).executeTask(new String[0]);
            } else {
                new TagsTask(33,tagId).executeTask(new String[0]);
            }
        }

    }

    /**
     * The type comes from the request; type 3, the value of UserPostType.SAVES, is stored under
     * ThreadTask 85 and every other type under 84, both with the reply's next mark. No posts, or a
     * reply that parses to null, post event 105 instead.
     */
    private static void handleUserPosts(String element, String data) {

        Logger.debug(element);
        Logger.debug(data);
        if (!TextUtils.isEmpty(element)) {
            int type = JSON.parseObject(element).getInteger("type");
            TagThreadsData tagThreadsData = JSON.parseObject(data, TagThreadsData.class);
            ArrayList<Threads> threads = tagThreadsData == null ? null : tagThreadsData.getPosts();

            if (threads == null || threads.size() == 0) {
                EventBus.getDefault().post(new TaskEvent(105));
            } else {
                if (type == 3) {
                    new ThreadTask(85, null, tagThreadsData.getNextMark(), threads).executeTask(new String[0]);
                } else {
                    new ThreadTask(84, null, tagThreadsData.getNextMark(), threads).executeTask(new String[0]);
                }
            }
        }
    }

    /**
     * ThreadTask 52, the code handleTagThreads uses for removals, gets the tag id and then the
     * attached post id from the request.
     */
    private static void handleRemoveFromTag(String element) {

        if (!TextUtils.isEmpty(element)) {
            JSONObject jsonObject = JSONObject.parseObject(element);
            String postId = jsonObject.getString("attachId");
            String tagId = jsonObject.getString("tagId");
            new ThreadTask(52).executeTask(tagId,postId);
        }

    }

    /**
     * The reply is passed whole as UserData to MemberTask 89 together with the request's tag id.
     */
    private static void handleTagUsers(String element, String data) {


        if (!TextUtils.isEmpty(element) && !TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(element);
            String tagId = jsonObject.getString("tagId");
            UserData userData = JSONObject.parseObject(data, UserData.class);
            if (userData != null) {
                new MemberTask(89, tagId, userData).executeTask(new String[0]);
            }
        }

    }

    /**
     * Reuses ThreadTask 52 with the thread id as its only argument.
     */
    private static void handleDeleteThread(String element) {
        if (!TextUtils.isEmpty(element)) {
            JSONObject jsonObject = JSONObject.parseObject(element);
            String threadId = jsonObject.getString("threadId");
            new ThreadTask(52).executeTask(threadId);
        }
    }

    /**
     * Unlike most handlers it reads both ids from the reply, CommentId then DeleteId, and passes
     * them in that order to PostTask 68.
     */
    private static void handleDeleteComment(String data) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String commentId = jsonObject.getString("CommentId");
            String deletedId = jsonObject.getString("DeleteId");
            new PostTask(68).executeTask(new String[]{commentId,deletedId});
        }
    }

    /**
     * With a tagId in the request, MemberTask 80 gets the user and tag ids; without one, UserTask
     * 80 gets only the user id.
     */
    private static void handleFollowUser(String element) {

        if (!TextUtils.isEmpty(element)) {
            JSONObject jsonObject = JSONObject.parseObject(element);
            String userId = jsonObject.getString("userId");
            String tagId = jsonObject.getString("tagId");
            if (!TextUtils.isEmpty(tagId)) {
                new MemberTask(80, userId, tagId).executeTask(new String[0]);
            } else {
                new UserTask(80,userId).executeTask(new String[0]);
            }
        }
    }
}
