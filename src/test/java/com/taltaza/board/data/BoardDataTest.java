/*
 * Feeds canned server replies through the app's data layer and checks what ends up in Realm. For
 * each step, reply records a request in RpcManager under a fresh id, hands the matching reply to
 * BoardData.dispatchAction, and blocks until onEvent has received a TaskEvent of the expected task
 * type. The assertions then read rows back through the DAOs on the Realm opened in setup. Steps
 * share three pieces of state: the static sid counter, the commits counter fed by a Realm change
 * listener, and the finished list, which reply clears before every dispatch.
 */
package com.taltaza.board.data;

import android.content.Intent;

import com.taltaza.board.api.RpcManager;
import com.taltaza.board.dao.ChatListDao;
import com.taltaza.board.dao.MemberDao;
import com.taltaza.board.dao.MessageDao;
import com.taltaza.board.dao.NotifyDao;
import com.taltaza.board.dao.PostDao;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.dao.ThreadDao;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.RpcRequest;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import static com.taltaza.board.BoardTestSupport.signIn;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The data layer as the app drives it: server replies go through BoardData.dispatchAction (with
 * the request recorded as CoreDelegate.publish records it), the tasks write through the DAOs on
 * their background thread and report on EventBus, and a Realm opened on the main thread, as the
 * screens open theirs, is told of each commit and reads the result back through the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardDataTest {

    /**
     * Id of the signed-in user. Setup signs in as it, and the joined-tag, chat-list and message
     * queries are keyed by it.
     */
    private static final String ME = "1000";
    /** kickUser's task posts no event. */
    private static final int NO_EVENT = -1;
    /**
     * Each reply takes the current value and then increments it, so request ids never repeat and
     * sid - 1 is always the id of the latest request.
     */
    private static long sid = 1;

    private Realm realm;
    /**
     * Raised once per change notification the main-thread Realm receives. The kick step compares
     * it with an earlier value to know that a background commit has landed.
     */
    private int commits;
    /**
     * Task types of every TaskEvent delivered so far. It is cleared per reply, so an event left
     * over from an earlier step cannot end the wait.
     */
    private final List<Integer> finished = new ArrayList<>();

    @Before
    public void openRealm() {
        signIn(ME);
        EventBus.getDefault().register(this);
        realm = Realm.getDefaultInstance();
        // This listener runs on the test thread for each commit the background tasks make; commits
        // is the only sign of completion for tasks that post no event.
        realm.addChangeListener(() -> commits++);
        // Stores the user's own profile with nickname "Me" before every test. The follows test
        // later sends a userInfo reply without a nickname and checks that "Me" survives.
        reply("userInfo", "{\"UserId\":\"1000\"}", "{\"id\":\"1000\",\"name\":\"me\",\"nickname\":\"Me\"}", 71);
    }

    @After
    public void closeRealm() {
        realm.close();
        // Unregistering keeps the default EventBus from delivering later tests' events to this
        // finished instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Follows greenrobot EventBus's onEvent naming, so it is called for each posted TaskEvent; it
     * only records the type for reply to poll.
     */
    public void onEvent(TaskEvent event) {
        finished.add(event.taskType);
    }

    @Test
    public void tagsAreStoredWithTheirMembersAndSeenOnTheMainThread() {
        TagsDao tags = new TagsDao(realm);
        List<Integer> seen = new ArrayList<>();
        // Records the joined-tag count at every commit. The last entry shows what the main thread
        // could read after the final commit.
        realm.addChangeListener(() -> seen.add(tags.getJoinedTags(ME).size()));
        reply("userTags", "{\"userid\":\"1000\",\"mark\":\"0\",\"limit\":20}", """
                {"nextMark":"m2","tags":[
                 {"id":"10","name":"cats","ftUsers":[{"id":"2000","nickname":"Ann"}],"userTagInfo":{"joinTime":"5"}},
                 {"id":"11","name":"dogs","ftUsers":[],"userTagInfo":{"joinTime":"9"}}]}""", 25);

        assertEquals(Integer.valueOf(2), seen.get(seen.size() - 1));
        // Order follows joinTime, newest first: tag 11 joined at 9 comes before tag 10 joined at
        // 5.
        assertEquals(List.of("11", "10"), ids(tags.getJoinedTags(ME), Tags::getId));
        assertEquals(List.of("2000"), ids(tags.findTagById("10").getFtUsers(), User::getId));

        // Ann's tag, seen on her profile: following it adds me to its users and keeps her there
        reply("userTags", "{\"userid\":\"2000\",\"mark\":\"0\",\"limit\":20}",
                "{\"tags\":[{\"id\":\"12\",\"name\":\"birds\",\"ftUsers\":[]}]}", 25);
        // Tag 12 was stored only from the other user's list. Following it puts it first among my
        // joined tags, and it stays in that user's tags.
        reply("followTag", "{\"tagId\":\"12\",\"follow\":true}", "{}", 36);
        // The userTags reply carries no user id, so the 2000 here can only have come from the
        // recorded request's userid.
        assertEquals(List.of("12"), ids(tags.getUserTags("2000"), Tags::getId));
        assertEquals(List.of("12", "11", "10"), ids(tags.getJoinedTags(ME), Tags::getId));

        List<String> page = new ArrayList<>(); // a full page of plain members, as the member list asks for
        for (int i = 1; i <= 20; i++) {
            page.add("{\"id\":\"" + (4000 + i) + "\"}");
        }
        reply("tagUsers", "{\"tagId\":\"10\"}", "{\"owner\":{\"id\":\"2000\",\"nickname\":\"Ann\"},\"admins\":[{\"id\":\"3000\"}],"
                + "\"users\":" + page + ",\"nextMark\":\"u\"}", 89);
        MemberDao members = new MemberDao(realm);
        List<String> ids = ids(members.findMembersByTag("10"), m -> m.getUser().getId());
        // 22 = 1 owner + 1 admin + 20 plain users; the first three entries are owner, admin, then
        // the first plain member.
        assertEquals(22, ids.size());
        assertEquals(List.of("2000", "3000", "4001"), ids.subList(0, 3));
        assertEquals(2, members.findMember("10", "3000").getPermission());
        assertEquals("Ann", new UserDao(realm).getUserById("2000").getNickname());

        int before = commits;
        // kickUser's task posts no TaskEvent, so the step waits for any commit after the count
        // taken just before.
        reply("kickUser", "{\"tagId\":\"10\",\"userId\":\"3000\"}", "{}", NO_EVENT);
        until("the kick", () -> commits > before);
        assertNull(members.findMember("10", "3000"));
        // 21 = the 22 members minus the kicked admin.
        assertEquals(21, members.findMembersByTag("10").size());
    }

    @Test
    public void threadsKeepTheirTagsAndRepliesAndAFreshPageReplacesTheFeed() {
        reply("tagInfo", "{\"tagId\":\"10\"}", "{\"tagInfo\":{\"id\":\"10\",\"name\":\"cats\"}}", 24);
        String first = """
                {"nextMark":"n1","consecutive":false,"threads":[
                 {"id":"101","attachId":"101","t":1,"text":"first","author":{"id":"2000","nickname":"Ann"},"tags":[{"id":"10","name":"cats"}]},
                 {"id":"102","attachId":"102","t":1,"text":"second","author":{"id":"2000"},"tags":[{"id":"10","name":"cats"}]}]}""";
        reply("enterTag", "{\"tagId\":\"10\",\"mark\":\"0\",\"limit\":20}", first, 41);
        // The same first page is sent twice. The next asserts show it stored once: one tag per
        // thread and two threads, not four.
        reply("enterTag", "{\"tagId\":\"10\",\"mark\":\"0\",\"limit\":20}", first, 41);
        ThreadDao threads = new ThreadDao(realm);
        assertEquals(1, threads.findThreadById("101").getTags().size());
        // The feed lists the higher id first: 102 before 101.
        assertEquals(List.of("102", "101"), ids(threads.getTagThreads("10"), Threads::getId));
        assertEquals("cats", threads.findThreadById("101").getTags().get(0).getName());
        assertEquals("Ann", threads.findThreadById("102").getAuthor().getNickname());
        // The page's nextMark is kept on the tag row, for the next request's mark.
        assertEquals("n1", new TagsDao(realm).findTagById("10").getNextMark());

        reply("enterThread", "{\"threadId\":\"101\",\"lastEditId\":\"0\",\"currentFloor\":0,\"maxFloor\":20}", """
                {"posts":[
                 {"id":"105","floor":2,"toFloor":1,"text":"reply","author":{"id":"1000"},"toAuthor":{"id":"2000"}},
                 {"id":"101","floor":1,"text":"first","author":{"id":"2000"}}]}""", 64);
        PostDao posts = new PostDao(realm);
        // Posts come back in floor order (floor 1, then floor 2), although the reply lists floor 2
        // first.
        assertEquals(List.of("101", "105"), ids(posts.findPostsByThread("101"), Post::getId));
        // The reply gives toAuthor only as an id; the nickname comes from the user row stored by
        // the earlier enterTag page.
        assertEquals("Ann", posts.findPost("105").getToAuthor().getNickname());
        // An empty result with no task. The next line checks that the request recorded under this
        // id is no longer in RpcManager afterwards.
        reply("enterThread", "{\"threadId\":\"101\",\"lastEditId\":\"0\",\"currentFloor\":2,\"maxFloor\":20}", "", NO_EVENT);
        assertNull(RpcManager.getInstance().getRequest(sid - 1));

        reply("enterTag", "{\"tagId\":\"10\",\"mark\":\"0\",\"limit\":20}", """
                {"nextMark":"n2","consecutive":false,"threads":[
                 {"id":"103","attachId":"103","t":1,"text":"third","author":{"id":"2000"},"tags":[{"id":"10","name":"cats"}]}]}""", 41);
        // A page requested with mark 0 replaces the feed instead of adding to it, so only 103 is
        // left.
        assertEquals(List.of("103"), ids(threads.getTagThreads("10"), Threads::getId));
    }

    @Test
    public void followsChatsMessagesAndNotificationsAreStored() {
        reply("userInfo", "{\"UserId\":\"1000\"}", "{\"id\":\"1000\",\"followers\":3}", 71);
        // A userInfo reply without a nickname leaves the stored one as it was.
        assertEquals("Me", new UserDao(realm).getUserById(ME).getNickname());
        reply("followeeList", "{\"userId\":\"1000\",\"mark\":\"0\",\"limit\":20}",
                "{\"followees\":[{\"id\":\"2000\"},{\"id\":\"3000\"}],\"nextMark\":\"f\"}", 82);
        reply("followerList", "{\"userId\":\"1000\",\"mark\":\"0\",\"limit\":20}",
                "{\"followers\":[{\"id\":\"4000\",\"following\":false}],\"nextMark\":\"f\"}", 82);
        // Unfollowing 3000 leaves 2000 as the only followee.
        reply("followUser", "{\"userId\":\"3000\",\"tagId\":\"\",\"follow\":false}", "{}", 80);
        UserDao users = new UserDao(realm);
        assertEquals(List.of("2000"), ids(users.getFollowingUsers(), User::getId));
        assertEquals(List.of("4000"), ids(users.getFollowerUsers(), User::getId));

        reply("chatList", "{}", """
                {"List":[{"id":"2000","nickname":"Ann","count":2,"lastMsg":{"uid":"900","buddy":"2000","text":"hi"}},
                         {"id":"3000","nickname":"Bo","count":3}]}""", 19);
        ChatListDao chats = new ChatListDao(realm);
        assertEquals(2, chats.findChatLists(ME).size());
        // Unread total 5 = count 2 + count 3 over the two chats.
        assertEquals(5, chats.getUnreadCount(ME));
        assertEquals("hi", chats.findChatListById("2000").getLastMsg().getText());

        String page = """
                {"Msgs":[{"uid":"902","buddy":"2000","t":1,"text":"b","byMe":true},
                         {"uid":"901","buddy":"2000","t":1,"text":"a"}]}""";
        reply("getMsgs", "{\"buddy\":\"2000\",\"maxId\":\"0\",\"limit\":30}", page, 2);
        reply("getMsgs", "{\"buddy\":\"2000\",\"maxId\":\"0\",\"limit\":30}", page, 2);
        // The page was sent twice yet holds two messages, oldest uid first, although the reply
        // lists 902 first.
        assertEquals(List.of("901", "902"), ids(new MessageDao(realm).findMessages("2000", ME), Message::getUid));

        reply("getNotifs", "{\"mark\":\"0\",\"type\":0,\"limit\":20}", """
                {"notifs":[{"id":"700","type":1,"user":{"id":"2000","text":"Ann"},"link1":{"id":"101","text":"first","type":2},"link2":{"id":"105","extra":"101/"}},
                           {"id":"701","type":2,"user":{"id":"3000","text":"Bo"},"link1":{"id":"102","text":"second","type":2}}]}""", 99);
        NotifyDao notifs = new NotifyDao(realm);
        // Notifications are listed with the higher id first.
        assertEquals(List.of("701", "700"), ids(notifs.findAllNotifs(), Notifs::getId));
        assertEquals("Ann", notifs.findNotifs("700").getUser().getText());
        assertEquals("second", notifs.findNotifs("701").getLink1().getText());
        assertEquals(1, notifs.findNotifs("701").getStatus());
        Intent open = NotifyDataType.createNotifyIntent(RuntimeEnvironment.getApplication(), notifs.findNotifs("700"), false);
        // For notification 700, whose second link's extra is "101/", the intent's bundle carries
        // toFloor 0.
        assertEquals(0, open.getBundleExtra("bundle").getInt("toFloor"));
    }

    /**
     * Hands BoardData a reply to a request recorded as CoreDelegate.publish records it, then waits
     * for the task it starts to post its TaskEvent.
     */
    private void reply(String action, String request, String result, int task) {
        long id = sid++;
        finished.clear();
        // Handlers read parameters from this recorded request (the userTags step takes its user id
        // from here), so it must be stored before dispatch.
        RpcManager.getInstance().putRequest(new RpcRequest(id, action, request));
        BoardData.dispatchAction(RuntimeEnvironment.getApplication(), id, action, result);
        if (task != NO_EVENT) {
            // Polls until a TaskEvent of the given type has arrived since the list was cleared.
            until(action, () -> finished.contains(task));
        }
    }

    /**
     * Collects ids in the list's own order, so the tests can compare orderings directly with
     * List.of.
     */
    private static <E extends RealmObject> List<String> ids(List<E> rows, Function<E, String> id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            out.add(id.apply(rows.get(i)));
        }
        return out;
    }
}
