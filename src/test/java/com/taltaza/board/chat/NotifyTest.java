/*
 * Tests of the notification tab, driven the same way as ChatTest: the app on the simulated phone
 * plays one user. OtherPhone connections and server.pushNotif produce that user's notifications. A
 * notification is a JSON object with a numeric type, the acting user and up to two links, and
 * notif and link build direct pushes in that shape. The checks cover live delivery, the background
 * system notification and its intent, the tab badge, paging of the list, and the screen and bundle
 * that each type opens.
 */
package com.taltaza.board.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.mainpage.PageNotifyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.logIn;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.rows;
import static com.taltaza.board.BoardTestSupport.searchAndOpen;
import static com.taltaza.board.BoardTestSupport.server;
import static com.taltaza.board.BoardTestSupport.shown;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static com.taltaza.board.chat.ChatSteps.background;
import static com.taltaza.board.chat.ChatSteps.badge;
import static com.taltaza.board.chat.ChatSteps.email;
import static com.taltaza.board.chat.ChatSteps.openPost;
import static com.taltaza.board.chat.ChatSteps.portrait;
import static com.taltaza.board.chat.ChatSteps.scrollToEnd;
import static com.taltaza.board.chat.ChatSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 33: the notification tab, live notifications (in the app, and in the background as system
 * notifications), its badge, and each kind of notification opening its target.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyTest {

    /** Leaves no user connected and no local data for the next test. */
    @After
    public void handTheAppOn() {
        newPhone();
    }

    @Test
    public void repliesAreNotifiedAndOpenThePostAtTheReply() throws Exception {
        BoardServer server = server();
        String alEmail = email("al");
        String al = signUp(alEmail, "Al", "secret123");
        newPhone();
        signUp(email("bea"), "Bea", "secret123");
        MainActivity main = Phone.top(MainActivity.class);
        String tag = unique("Rides");
        // alsPhone stays open through most of this test, so Al receives "notif" messages at once;
        // it is closed before he logs in on the phone.
        OtherPhone alsPhone = new OtherPhone(server, al);
        String thread = alsPhone.post(alsPhone.createTag(tag, portrait(server, al)), "Ride on Sunday?");

        // nothing to tell yet
        View page = tab(3, PageNotifyFragment.class);
        until("the empty notification list", () -> shown(page, R.id.empty_notify_layout));

        // Bea replies to Al's post; Al is connected and hears of it at once
        ThreadDetailActivity post = openPost(tag);
        type(post, R.id.edit_post_content, "Count me in");
        tap(post, R.id.button_send);
        // Type 1 is the reply notice; link2's extra is the thread id, a slash and the floor, here
        // 2 because Bea's reply is the post's second entry.
        JSONObject commented = alsPhone.next("notif").json;
        assertEquals(1, commented.getIntValue("type"));
        assertEquals(thread + "/2", commented.getJSONObject("link2").getString("extra"));

        // with the app in the background, Al's answer to her reply shows as a system notification
        background(true);
        // Al answers floor 2, and his answer becomes floor 3, which the intent's toFloor must
        // carry.
        alsPhone.reply(thread, 2, "See you at nine");
        NotificationManager manager = (NotificationManager) main.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        until("the system notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification text starts with the actor's nickname.
        assertTrue(shadowOf(notification).getContentText().toString().startsWith("Al"));
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ThreadDetailActivity.class.getName(), target.getComponent().getClassName());
        Bundle extras = target.getBundleExtra("bundle");
        assertEquals(thread, extras.getString("threadId"));
        assertEquals(3, extras.getInt("toFloor"));
        assertEquals("notify", extras.getString("from"));
        background(false);

        // back in the app: the tab's badge, then the notification, which opens her post at his answer
        backToMain();
        // The badge reads 1 while the main page shows another tab.
        until("the badge", () -> badge(main, 3).equals("1"));
        RecyclerView notifications = tab(3, PageNotifyFragment.class).findViewById(R.id.recyclerview);
        // Opening the tab clears the badge at once.
        assertEquals("", badge(main, 3));
        until("the notification", () -> rows(notifications) == 1);
        View answered = row(notifications, 0);
        assertEquals("Al", text(answered, R.id.item_notify_user));
        assertEquals(main.getString(R.string.replied), text(answered, R.id.item_notify_operation));
        assertEquals("Ride on Sunday?", text(answered, R.id.item_notify_origin));
        assertEquals("See you at nine", text(answered, R.id.item_notify_content));
        answered.performClick();
        Phone.settle();
        RecyclerView posts = Phone.top(ThreadDetailActivity.class).findViewById(R.id.recyclerview_thread);
        // Three entries: Al's post, Bea's reply and Al's answer, which is row 2.
        until("the answer", () -> rows(posts) == 3);
        assertEquals("See you at nine", text(row(posts, 2), R.id.item_post_content));

        // on his phone, Al finds her reply among his notifications; it opens his post at her reply
        alsPhone.close();
        newPhone();
        logIn(alEmail, "secret123");
        RecyclerView alsNotifications = tab(3, PageNotifyFragment.class).findViewById(R.id.recyclerview);
        until("the notification", () -> rows(alsNotifications) == 1);
        View reply = row(alsNotifications, 0);
        assertEquals("Bea", text(reply, R.id.item_notify_user));
        assertEquals(main.getString(R.string.commented_on), text(reply, R.id.item_notify_operation));
        assertEquals("Count me in", text(reply, R.id.item_notify_content));
        reply.performClick();
        Phone.settle();
        ThreadDetailActivity atReply = Phone.top(ThreadDetailActivity.class);
        // toFloor 2 points at Bea's reply, which is row 1 of the posts.
        assertEquals(2, atReply.getIntent().getBundleExtra("bundle").getInt("toFloor"));
        RecyclerView alsPosts = atReply.findViewById(R.id.recyclerview_thread);
        until("the reply", () -> rows(alsPosts) == 3);
        assertEquals("Count me in", text(row(alsPosts, 1), R.id.item_post_content));
    }

    @Test
    public void theListPagesAndEachKindOfNotificationOpensItsTarget() throws Exception {
        BoardServer server = server();
        String al = signUp(email("al"), "Al", "secret123");
        newPhone();
        String beaEmail = email("bea");
        String bea = signUp(beaEmail, "Bea", "secret123");
        newPhone();
        String tag = unique("Walks");
        String other = unique("Lakes");
        String tagId;
        String otherId;
        String thread;
        String code;
        try (OtherPhone alsPhone = new OtherPhone(server, al)) {
            tagId = alsPhone.createTag(tag, portrait(server, al));
            otherId = alsPhone.createTag(other, portrait(server, al));
            thread = alsPhone.post(otherId, "By the lake");
            JSONObject params = new JSONObject();
            params.put("tagId", tagId);
            // The genInvi call with the tag id returns the invitation code that the type 5 notice
            // carries as its extra.
            code = alsPhone.rpc("genInvi", params).getString("code");
        }

        // Bea's other phone is told of 20 new posts, then of one of each kind, newest last
        try (OtherPhone beasPhone = new OtherPhone(server, bea)) {
            // The 20 type 6 notices go first, so the six pushed after them are the newest.
            for (int i = 0; i < 20; i++) {
                server.pushNotif(bea, notif(6, server, al, link(otherId, other, ""), null));
            }
            // Each type gets its own links: 1 and 2 point to floors 2 and 3 in link2, 3 to the
            // thread only, 4 to nothing, 5 to the tag with the code, and 6 to the other tag.
            server.pushNotif(bea, notif(1, server, al, link(thread, "By the lake", ""), link("101", "Nice", thread + "/2")));
            server.pushNotif(bea, notif(2, server, al, link(thread, "By the lake", ""), link("102", "Sure", thread + "/3")));
            server.pushNotif(bea, notif(3, server, al, link(thread, "By the lake", ""), null));
            server.pushNotif(bea, notif(4, server, al, null, null));
            server.pushNotif(bea, notif(5, server, al, link(tagId, tag, code), null));
            server.pushNotif(bea, notif(6, server, al, link(otherId, other, ""), null));
            // 26 = 20 + 6, all received before Bea logs in on this phone.
            until("all of them at her other phone", () -> beasPhone.count("notif") == 26);
        }

        // on this phone the list has them a page at a time
        logIn(beaEmail, "secret123");
        RecyclerView list = tab(3, PageNotifyFragment.class).findViewById(R.id.recyclerview);
        // The first page holds 20; scrolling to the end loads the remaining 6.
        until("the first page", () -> rows(list) == 20);
        scrollToEnd(list);
        until("the next page", () -> rows(list) == 26);

        // each kind opens its target, the newest first
        Bundle opened = open(list, 5, ThreadDetailActivity.class);
        assertEquals(thread, opened.getString("threadId"));
        assertEquals(2, opened.getInt("toFloor"));
        // toAuthorId carries the actor of the reply notice.
        assertEquals(al, opened.getString("toAuthorId"));
        opened = open(list, 4, ThreadDetailActivity.class);
        assertEquals(3, opened.getInt("toFloor"));
        // For the type 2 notice, its type is passed on in the bundle.
        assertEquals(2, opened.getInt("type"));
        opened = open(list, 3, ThreadDetailActivity.class);
        assertEquals(thread, opened.getString("threadId"));
        // Type 4 has no links and opens the actor's profile.
        assertEquals(al, open(list, 2, ProfileActivity.class).getString("userId"));
        opened = open(list, 0, ThreadListActivity.class);
        assertEquals(otherId, opened.getString("tagId"));
        assertEquals(other, opened.getString("tagName"));

        // the invitation opens its tag with it
        row(list, 1).performClick();
        Phone.settle();
        Bundle invitation = Phone.top(ThreadListActivity.class).getIntent().getBundleExtra("bundle");
        assertEquals(tagId, invitation.getString("tagId"));
        assertEquals(code, invitation.getString("invite_code"));
        // The pause lets the dialog opened by the invitation be shown before it is read.
        pause(300);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(dialog, R.id.invite_user_nick).startsWith("Al"));
        assertEquals(tag, text(dialog, R.id.invite_tag_name));
    }

    @Test
    public void aNewPostInATagIsNotifiedToItsMembersAndOpensTheTag() throws Exception {
        BoardServer server = server();
        String al = signUp(email("al"), "Al", "secret123");
        newPhone();
        String bea = signUp(email("bea"), "Bea", "secret123");
        String tag = unique("Hikes");
        try (OtherPhone alsPhone = new OtherPhone(server, al)) {
            String tagId = alsPhone.createTag(tag, portrait(server, al));
            // Bea joins Al's tag from its page; then Al posts in it
            ThreadListActivity page = searchAndOpen(tag);
            // Waits until the member button offers joining, meaning the tag's page has loaded.
            until("the join button", () -> text(page, R.id.btn_member).equals(page.getString(R.string.tag_join)));
            tap(page, R.id.btn_member);
            // Membership is checked on the server before Al posts, so Bea is among the members the
            // new post is told to.
            until("Bea in the tag", () -> onServer(server, () -> server.store.tags.get(tagId).members.containsKey(bea)));
            alsPhone.post(tagId, "Up the hill on Saturday");

            MainActivity main = backToMain();
            until("the badge", () -> badge(main, 3).equals("1"));
            RecyclerView notifications = tab(3, PageNotifyFragment.class).findViewById(R.id.recyclerview);
            until("the notification", () -> rows(notifications) == 1);
            View posted = row(notifications, 0);
            assertEquals("Al", text(posted, R.id.item_notify_user));
            assertEquals(main.getString(R.string.notify_new), text(posted, R.id.item_notify_operation));
            assertEquals(tag, text(posted, R.id.item_notify_origin));
            posted.performClick();
            Phone.settle();
            assertEquals(tagId, Phone.top(ThreadListActivity.class).getIntent().getBundleExtra("bundle").getString("tagId"));
            // Al, the poster, receives no notice of his own post.
            assertEquals(0, alsPhone.count("notif"));

            // a notice about the tag that names no user: the row it takes, Al's before, names
            // nobody and opens no profile
            JSONObject notice = notif(6, server, al, link(tagId, tag, ""), null);
            // The pushed notice keeps its type and links but has no user.
            notice.remove("user");
            server.pushNotif(bea, notice);
            // Newest first, the notice takes row 0 and rebinds the row that held Al's notice.
            until("the notice", () -> rows(notifications) == 2);
            View first = row(notifications, 0);
            assertEquals("", text(first, R.id.item_notify_user));
            // With no user, the avatar gets no click listener, so no profile opens.
            assertFalse(first.findViewById(R.id.item_notify_avatar).hasOnClickListeners());
        }
    }

    /** Taps a row of the list, checks what opens and returns the bundle it got; then back. */
    private static Bundle open(RecyclerView list, int index, Class<?> screen) {
        row(list, index).performClick();
        Phone.settle();
        // The bundle is read before going back, since back changes the top screen.
        Bundle bundle = Phone.top().getIntent().getBundleExtra("bundle");
        // The class must match exactly, not a subclass.
        assertEquals(screen, Phone.top().getClass());
        Phone.back();
        return bundle;
    }

    /** A notification as the server sends it: the actor as user, the links it points to. */
    private static JSONObject notif(int type, BoardServer server, String actorId, JSONObject link1, JSONObject link2) {
        // Passing true keeps the keys in insertion order, so the object is built in the same key
        // order each time.
        JSONObject user = new JSONObject(true);
        // Nickname and portrait are read under the store's lock.
        synchronized (server.store) {
            user.put("id", actorId);
            user.put("text", server.store.userById(actorId).nickname);
            user.put("uri", server.store.userById(actorId).portrait);
        }
        JSONObject notif = new JSONObject(true);
        notif.put("type", type);
        notif.put("status", 0);
        notif.put("user", user);
        // Links are put only when given, so type 4 has neither link and most notices have no
        // link2.
        if (link1 != null) {
            notif.put("link1", link1);
        }
        if (link2 != null) {
            notif.put("link2", link2);
        }
        return notif;
    }

    private static JSONObject link(String id, String text, String extra) {
        // The extra holds a thread id, a slash and a floor, an invitation code, or an empty
        // string, depending on the notice.
        JSONObject link = new JSONObject(true);
        link.put("id", id);
        link.put("text", text);
        link.put("extra", extra);
        return link;
    }
}
