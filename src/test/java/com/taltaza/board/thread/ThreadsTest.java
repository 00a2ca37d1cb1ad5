/*
 * Drives the board app's thread screens under Robolectric with native graphics. Tests click and
 * type into real views, then check both what the screens show and what the BoardServer's store
 * holds. The static tag and the owner's email and id are filled by ownerPosted on its first call
 * and reused by every later call, so each test calls it first and only then signs up its own user.
 * Asynchronous effects are awaited with until, and Phone.settle is called after clicks that start
 * work. The private helpers at the end read rows, floors, keyboard callbacks and picture view
 * modes for the assertions.
 */
package com.taltaza.board.thread;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.PhotoViewActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.mainpage.PageNotifyFragment;
import com.taltaza.board.ui.fragment.post.ThreadDetailFragment;
import com.taltaza.board.view.photoview.PhotoDraweeView;
import com.taltaza.board.widget.keyboard.KeyBoardLayout;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.taltaza.board.BoardTestSupport.confirm;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.page;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.rowWith;
import static com.taltaza.board.BoardTestSupport.rows;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14 to 19 and 39: threads and their replies. The tag's owner makes a public tag through
 * the app and posts a thread with a picture and a reply to it there (once for the class); each
 * test is then another user who finds the tag by search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThreadsTest {

    /**
     * The single password every user in these tests signs up and logs in with.
     */
    private static final String PASSWORD = "secret123";
    /**
     * Exact texts of the owner's thread and reply. Later tests find that thread and reply by these
     * strings on the server, in list rows and in reply rows, so changing one changes every lookup.
     */
    private static final String OWNERS_THREAD = "Tomatoes are ripe";
    private static final String OWNERS_REPLY = "Picked the first ones today";

    /**
     * Null until ownerPosted has made the tag; that null check is what limits the owner's setup to
     * one run.
     */
    private static Store.Tag tag;
    /**
     * Kept so later tests can log the owner in again on a new phone.
     */
    private static String ownerEmail;
    /**
     * The owner's user id as signUp returns it; her offline notifications on the server are keyed
     * by it.
     */
    private static String owner;

    /** What a test leaves signed in goes, so that nobody stays connected behind the next test. */
    @After
    public void handOver() {
        newPhone();
    }

    /**
     * Returns the shared server, running the owner's setup first if the tag doesn't exist yet. The
     * owner signs up, gets a tag with a unique name, opens it from her tags and posts the thread
     * with one picture. She then replies to it from the thread's screen. Each step waits on the
     * server before the next, so by the time a test gets the server both the thread and the reply
     * are stored.
     */
    private static BoardServer ownerPosted() throws Exception {
        BoardServer server = BoardTestSupport.server();
        if (tag == null) {
            ownerEmail = unique("olga") + "@example.com";
            owner = signUp(ownerEmail, "Olga", PASSWORD);
            String garden = unique("Garden");
            tag = createTag(server, garden, "Threads about " + garden, true);
            ThreadListActivity page = ThreadSteps.openFromMyTags();
            Dialog editor = ThreadSteps.openEditor(page);
            ((EditText) editor.findViewById(R.id.edit_thread_content)).setText(OWNERS_THREAD);
            // The name carries System.nanoTime so each run puts a picture with a fresh name. It is
            // put before the image-select click opens the picker, and pickPictures(1) then chooses
            // one.
            putPicture("tomatoes-" + System.nanoTime() + ".png");
            editor.findViewById(R.id.edit_thread_image_select).performClick();
            Phone.settle();
            ThreadSteps.pickPictures(1);
            editor.findViewById(R.id.edit_thread_send).performClick();
            Phone.settle();
            // A stored thread is not enough: the wait ends only once its uri contains key, the
            // field other tests parse as the upload's key.
            until("the picture thread on the server", () -> {
                Store.Threads thread = ThreadSteps.thread(server, tag, OWNERS_THREAD);
                return thread != null && thread.uri.contains("key");
            });
            // The reply is sent from the thread's own screen, opened from the tag page by the
            // thread's text.
            ThreadSteps.sendReply(ThreadSteps.openThread(page, OWNERS_THREAD), OWNERS_REPLY);
            until("the reply on the server", () -> ThreadSteps.reply(server, OWNERS_REPLY) != null);
            // Leaves the owner's session behind so the calling test starts on a fresh phone and
            // signs up its own user.
            newPhone();
        }
        return server;
    }

    /**
     * A member who joined the tag first tries an empty post, then closes the editor with text to
     * keep a draft. She then sends that text with two pictures. The app makes two threads, exactly
     * one of them carrying the text, uploads both pictures and opens an empty editor afterwards.
     */
    @Test
    public void aMemberPostsAThreadWithTextAndTwoPictures() throws Exception {
        BoardServer server = ownerPosted();
        String anna = signUp(unique("anna") + "@example.com", "Anna", PASSWORD);
        // join hands back the tag's thread list as Anna sees it after joining.
        ThreadListActivity page = ThreadSteps.join(server, tag, anna);

        // Nothing written, nothing picked: refused, the editor stays
        Dialog editor = ThreadSteps.openEditor(page);
        editor.findViewById(R.id.edit_thread_send).performClick();
        Phone.settle();
        // Empty text and no picture give the post_not_null toast, and the dialog stays open.
        assertEquals(page.getString(R.string.post_not_null), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isShowing());

        // Closed unsent: the text is kept as a draft and is there on the next open
        String text = "Two pictures from the garden";
        ((EditText) editor.findViewById(R.id.edit_thread_content)).setText(text);
        editor.findViewById(R.id.edit_thread_close).performClick();
        Phone.settle();
        assertFalse(editor.isShowing());
        // The floating button is back once the editor closes.
        assertTrue(page.findViewById(R.id.fab).isShown());
        editor = ThreadSteps.openEditor(page);
        assertEquals(text, ((EditText) editor.findViewById(R.id.edit_thread_content)).getText().toString());

        putPicture("beans-" + System.nanoTime() + ".png");
        putPicture("peas-" + System.nanoTime() + ".png");
        editor.findViewById(R.id.edit_thread_image_select).performClick();
        Phone.settle();
        ThreadSteps.pickPictures(2);
        // Each picked picture adds one child to the editor's image strip, so two are expected
        // here.
        assertEquals(2, ((LinearLayout) editor.findViewById(R.id.edit_thread_images)).getChildCount());
        editor.findViewById(R.id.edit_thread_send).performClick();
        Phone.settle();

        // One thread per picture, the text with the first; both pictures uploaded
        until("both threads on the server", () -> annasThreads(server, anna).stream().filter(t -> t.uri.contains("key")).count() == 2);
        List<Store.Threads> threads = annasThreads(server, anna);
        assertEquals(1, threads.stream().filter(thread -> thread.text.equals(text)).count());
        assertEquals(1, threads.stream().filter(thread -> thread.text.isEmpty()).count());
        for (Store.Threads thread : threads) {
            // Both threads have t equal to 2, the same value the picture thread built for Pia
            // further down is given.
            assertEquals(2, thread.t);
            // The uri is JSON; the key in it must name a stored upload. A uri like {"key":"k1"}
            // passes only if the store's uploads contain k1.
            String key = com.alibaba.fastjson.JSON.parseObject(thread.uri).getString("key");
            assertTrue(onServer(server, () -> server.store.uploads.containsKey(key)));
        }
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        // Rows are matched by nickname because the list also holds the owner's thread.
        until("both rows, sent", () -> rowsBy(list, "Anna").size() == 2);
        for (View row : rowsBy(list, "Anna")) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.item_threads_content_image).getVisibility());
            // The error mark stays hidden on both rows, so neither was left unsent.
            assertEquals(View.GONE, row.findViewById(R.id.meassge_content_error).getVisibility());
        }
        assertTrue(page.findViewById(R.id.fab).isShown());

        // Posted: no draft left
        editor = ThreadSteps.openEditor(page);
        // After a send the editor opens empty, with no images, unlike after a close.
        assertEquals("", ((EditText) editor.findViewById(R.id.edit_thread_content)).getText().toString());
        assertEquals(0, ((LinearLayout) editor.findViewById(R.id.edit_thread_images)).getChildCount());
    }

    /**
     * The server cuts Ben's connection. The thread he posts while offline stays on his screen with
     * the error mark and never reaches the server. Once he is online again, a tap on that mark
     * posts it under his id and clears the mark.
     */
    @Test
    public void aThreadThatCouldNotBeSentIsSentAgainFromItsRow() throws Exception {
        BoardServer server = ownerPosted();
        String ben = signUp(unique("ben") + "@example.com", "Ben", PASSWORD);
        ThreadListActivity page = ThreadSteps.join(server, tag, ben);

        // The phone loses its connection; the thread posted meanwhile is marked unsent
        server.disconnect(ben);
        // CoreService.connected is the app's own connection flag. The editor is used only after it
        // turns false, so the send happens offline.
        until("the app offline", () -> !CoreService.connected);
        String text = "Written on the train";
        Dialog editor = ThreadSteps.openEditor(page);
        ((EditText) editor.findViewById(R.id.edit_thread_content)).setText(text);
        editor.findViewById(R.id.edit_thread_send).performClick();
        Phone.settle();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        until("the row marked unsent", () -> {
            View row = rowWith(list, R.id.item_threads_content, text);
            return row != null && row.findViewById(R.id.meassge_content_error).isShown();
        });
        // While offline, the server holds no thread with this text.
        assertNull(ThreadSteps.thread(server, tag, text));

        // Connected again, the mark sends it
        // the app marks itself connected a moment after the server has the connection
        until("the app online again", () -> server.isOnline(ben) && CoreService.connected);
        // The error mark itself takes the click that resends the thread.
        rowWith(list, R.id.item_threads_content, text).findViewById(R.id.meassge_content_error).performClick();
        Phone.settle();
        until("the thread on the server", () -> ThreadSteps.thread(server, tag, text) != null);
        // The resent thread is stored as Ben's.
        assertEquals(ben, ThreadSteps.thread(server, tag, text).authorId);
        // The row is looked up again on each poll until it no longer shows the mark.
        until("the mark gone", () -> !rowWith(list, R.id.item_threads_content, text)
                .findViewById(R.id.meassge_content_error).isShown());
    }

    /**
     * Rita, who reached the tag by search, reads the owner's thread with its text, nickname,
     * loaded picture and the owner's reply. An empty reply is refused. She then replies to the
     * thread and checks the keyboard callbacks. A tap on the owner's reply makes her next reply
     * answer that floor. Finally the test checks that the owner's offline notifications list both
     * replies in order.
     */
    @Test
    public void aReaderSeesTheThreadAndItsPictureAndRepliesToItAndToAReply() throws Exception {
        BoardServer server = ownerPosted();
        String rita = signUp(unique("rita") + "@example.com", "Rita", PASSWORD);
        ThreadDetailActivity detail = ThreadSteps.openThread(ThreadSteps.searchAndOpen(tag), OWNERS_THREAD);
        RecyclerView posts = (RecyclerView) detail.findViewById(R.id.recyclerview_thread);
        // Row 0 is the thread and row 1 the owner's reply, so at least two rows are awaited.
        until("the thread and the owner's reply", () -> rows(posts) >= 2);
        View header = row(posts, 0);
        assertEquals(OWNERS_THREAD, text(header, R.id.item_threads_content));
        assertEquals("Olga", text(header, R.id.item_threads_user_nick));
        SimpleDraweeView picture = (SimpleDraweeView) header.findViewById(R.id.item_threads_content_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // A drawee hierarchy reports hasImage only once an actual image is set, so this waits for
        // the download.
        until("the picture from the server", () -> picture.getHierarchy().hasImage());
        assertEquals(OWNERS_REPLY, text(row(posts, 1), R.id.item_post_content));
        Store.Threads thread = ThreadSteps.thread(server, tag, OWNERS_THREAD);

        // An empty reply is refused on the screen and not sent
        int before = rows(posts);
        ThreadSteps.sendReply(detail, "");
        // The refusal is the editor_hint_message toast.
        assertEquals(detail.getString(R.string.editor_hint_message), ShadowToast.getTextOfLatestToast());
        assertEquals(before, rows(posts));

        // To the thread
        ThreadSteps.sendReply(detail, "They look great");
        until("the reply on the server", () -> ThreadSteps.reply(server, "They look great") != null);
        Store.Post toThread = ThreadSteps.reply(server, "They look great");
        assertEquals(thread.id, toThread.threadId);
        // A reply to the thread itself points at floor 1.
        assertEquals(1, toThread.toFloor);
        until("the reply on the screen", () -> rowWith(posts, R.id.item_post_content, "They look great") != null);
        // The input is cleared once the reply is sent.
        assertEquals("", ((EditText) detail.findViewById(R.id.edit_post_content)).getText().toString());

        // The keyboard: the screen is offered less height as it opens and its full height as it
        // closes; laid out again with it closed, a tap on a reply opens it
        int full = detail.findViewById(R.id.editLayout).getHeight();
        // Measured at full and then full - 300, the layout reports one shown call with delta 300,
        // the drop in height. The reverse, full - 300 then full, gives one hidden call with delta
        // 0.
        assertEquals(Arrays.asList("shown 300"), keyboard(detail, full, full - 300));
        assertEquals(Arrays.asList("hidden 0"), keyboard(detail, full - 300, full));
        EditText input = (EditText) detail.findViewById(R.id.edit_post_content);
        InputMethodManager keys = (InputMethodManager) detail.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft input is hidden and the layout measured at full height once more. The screen
        // thus counts the keyboard as closed before the tap below opens it.
        keys.hideSoftInputFromWindow(input.getWindowToken(), 0);
        keyboard(detail, full, full);

        // To the owner's reply: a tap on it chooses its floor
        ThreadSteps.tapRow(rowWith(posts, R.id.item_post_content, OWNERS_REPLY));
        assertTrue(shadowOf(keys).isSoftInputVisible());
        assertEquals(detail.getString(R.string.reply_user_label) + "  Olga:",
                ((EditText) detail.findViewById(R.id.edit_post_content)).getHint().toString());
        ThreadSteps.sendReply(detail, "How many plants?");
        until("the second reply on the server", () -> ThreadSteps.reply(server, "How many plants?") != null);
        Store.Post toReply = ThreadSteps.reply(server, "How many plants?");
        // The second reply's toFloor is the floor of the owner's reply.
        assertEquals(ThreadSteps.reply(server, OWNERS_REPLY).floor, toReply.toFloor);
        until("the second reply on the screen", () -> rowWith(posts, R.id.item_post_content, "How many plants?") != null);
        // The nickname line names who answered whom. For a target floor 2 it reads "Rita  " +
        // reply + " #2 Olga:".
        assertEquals("Rita  " + detail.getString(R.string.reply) + " #" + toReply.toFloor + " Olga:",
                text(rowWith(posts, R.id.item_post_content, "How many plants?"), R.id.item_post_user_nickname));
        // sent, the next reply goes to the thread again
        assertEquals(detail.getString(R.string.editor_label), ((EditText) detail.findViewById(R.id.edit_post_content)).getHint().toString());

        // The owner, offline, hears of both on her next connection: a comment and a reply
        List<JSONObject> notifs = onServer(server, () -> server.store.offlineNotifs.getOrDefault(owner, new java.util.ArrayList<>())
                .stream().filter(notif -> notif.getJSONObject("user").getString("id").equals(rita)).collect(Collectors.toList()));
        // In sending order: type 1 for the reply to the thread, type 2 for the reply to the
        // owner's reply.
        assertEquals(2, notifs.size());
        assertEquals(1, notifs.get(0).getIntValue("type"));
        // link2's extra is the thread id, a slash and the floor of Rita's reply, e.g. "17/3" for
        // floor 3 of thread 17.
        assertEquals(thread.id + "/" + toThread.floor, notifs.get(0).getJSONObject("link2").getString("extra"));
        assertEquals(2, notifs.get(1).getIntValue("type"));
        assertEquals(thread.id + "/" + toReply.floor, notifs.get(1).getJSONObject("link2").getString("extra"));
    }

    /**
     * Vera likes, dislikes, saves and unsaves the owner's thread from its header row. Each change
     * is checked on the server and on the screen. The like also leaves the owner an offline
     * notification of type 3 from Vera.
     */
    @Test
    public void aReaderLikesDislikesAndSavesAThread() throws Exception {
        BoardServer server = ownerPosted();
        String vera = signUp(unique("vera") + "@example.com", "Vera", PASSWORD);
        ThreadDetailActivity detail = ThreadSteps.openThread(ThreadSteps.searchAndOpen(tag), OWNERS_THREAD);
        RecyclerView posts = (RecyclerView) detail.findViewById(R.id.recyclerview_thread);
        until("the thread", () -> rows(posts) >= 1);
        Store.Threads thread = ThreadSteps.thread(server, tag, OWNERS_THREAD);
        // Counted first because the thread is shared and the like label depends on the count.
        int likes = onServer(server, () -> thread.upvoters.size());

        row(posts, 0).findViewById(R.id.post_operate_upvotes).performClick();
        Phone.settle();
        until("the like on the server", () -> onServer(server, () -> thread.upvoters.contains(vera)));
        until("the like counted on the screen", () -> text(row(posts, 0), R.id.post_text_like_num)
                .equals((likes + 1) + " " + detail.getString(likes == 0 ? R.string.vote_nb_like : R.string.vote_nb_likes)));
        assertTrue(onServer(server, () -> server.store.offlineNotifs.getOrDefault(owner, new java.util.ArrayList<>()).stream()
                .anyMatch(notif -> notif.getIntValue("type") == 3 && notif.getJSONObject("user").getString("id").equals(vera))));

        // A dislike takes the like back
        row(posts, 0).findViewById(R.id.post_operate_downvotes).performClick();
        Phone.settle();
        // Both sets are checked in one poll, so the wait ends only when the dislike is recorded
        // and the like removed.
        until("the dislike on the server", () -> onServer(server, () -> thread.downvoters.contains(vera) && !thread.upvoters.contains(vera)));
        // The dislike label must start with a count of 1.
        until("the dislike on the screen", () -> text(row(posts, 0), R.id.post_text_dislike_num).startsWith("1 "));

        // Saved, and unsaved with a second tap
        row(posts, 0).findViewById(R.id.post_operate_saves).performClick();
        Phone.settle();
        // getOrDefault with an empty set keeps the poll from failing before Vera has any saves.
        until("the save on the server", () -> onServer(server, () -> server.store.saves.getOrDefault(vera, java.util.Collections.emptySet()).contains(thread.id)));
        until("the save on the screen", () -> row(posts, 0).findViewById(R.id.post_text_save_num).isShown());
        row(posts, 0).findViewById(R.id.post_operate_saves).performClick();
        Phone.settle();
        // get(vera) is used directly because the save above already gave Vera an entry.
        until("the save taken back on the server", () -> onServer(server, () -> !server.store.saves.get(vera).contains(thread.id)));
    }

    /**
     * Dana replies and then deletes her reply after confirming; the owner's reply offers her no
     * delete button. The deleted reply's row shows comment_deleted and is found only by its floor.
     * A tap on it chooses no reply target, and its avatar has no click listener. On the owner's
     * phone, the same floor shows as deleted with no nickname.
     */
    @Test
    public void aReplyDeletedByItsAuthorShowsAsDeletedToOthers() throws Exception {
        BoardServer server = ownerPosted();
        signUp(unique("dana") + "@example.com", "Dana", PASSWORD);
        ThreadDetailActivity detail = ThreadSteps.openThread(ThreadSteps.searchAndOpen(tag), OWNERS_THREAD);
        RecyclerView posts = (RecyclerView) detail.findViewById(R.id.recyclerview_thread);
        String text = "Oops, wrong thread";
        ThreadSteps.sendReply(detail, text);
        until("the reply on the server", () -> ThreadSteps.reply(server, text) != null);
        Store.Post post = ThreadSteps.reply(server, text);
        until("the reply on the screen", () -> rowWith(posts, R.id.item_post_content, text) != null);

        // Only one's own replies can be deleted, after a confirmation
        assertFalse(rowWith(posts, R.id.item_post_content, OWNERS_REPLY).findViewById(R.id.item_post_content_delete).isShown());
        rowWith(posts, R.id.item_post_content, text).findViewById(R.id.item_post_content_delete).performClick();
        Phone.settle();
        confirm();
        // The server marks the deletion with a non-empty deleteId on the post.
        until("the reply deleted on the server", () -> onServer(server, () -> !post.deleteId.isEmpty()));
        String deleted = detail.getString(R.string.comment_deleted);
        // The reply's text is gone from its row, so the row is found by its floor label instead.
        until("the reply shown as deleted", () -> deleted.equals(text(floorRow(posts, post.floor), R.id.item_post_content)));
        assertNull(rowWith(posts, R.id.item_post_content, text));
        // its row, which showed the reply, neither answers the reply nor opens Dana's profile
        EditText input = (EditText) detail.findViewById(R.id.edit_post_content);
        // The hint is kept to show that tapping the deleted row doesn't make it the reply target.
        String hint = input.getHint().toString();
        ThreadSteps.tapRow(floorRow(posts, post.floor));
        assertEquals(hint, input.getHint().toString());
        assertFalse(floorRow(posts, post.floor).findViewById(R.id.item_post_user_avatar).hasOnClickListeners());

        // The owner, on her phone, sees it deleted too
        newPhone();
        BoardTestSupport.logIn(ownerEmail, PASSWORD);
        RecyclerView hers = (RecyclerView) ThreadSteps.openThread(ThreadSteps.openFromMyTags(), OWNERS_THREAD).findViewById(R.id.recyclerview_thread);
        until("the reply shown as deleted to the owner", () -> floorRow(hers, post.floor) != null
                && deleted.equals(text(floorRow(hers, post.floor), R.id.item_post_content)));
        // To the owner, the deleted reply's nickname is hidden too.
        assertFalse(floorRow(hers, post.floor).findViewById(R.id.item_post_user_nickname).isShown());
    }

    /**
     * Paul posts a thread and 24 replies, waiting for each one on the server before sending the
     * next. The owner's phone then shows 20 rows at first and all 25 after the list is dragged to
     * its end.
     */
    @Test
    public void aLongThreadLoadsItsRepliesPageByPage() throws Exception {
        BoardServer server = ownerPosted();
        String paul = signUp(unique("paul") + "@example.com", "Paul", PASSWORD);
        ThreadListActivity page = ThreadSteps.join(server, tag, paul);
        Store.Threads thread = ThreadSteps.post(server, page, tag, "Count with me");
        ThreadDetailActivity detail = ThreadSteps.openThread(page, "Count with me");
        // 24 replies plus the thread's own row make 25 rows once everything is loaded.
        for (int i = 1; i <= 24; i++) {
            String text = "Reply number " + i;
            ThreadSteps.sendReply(detail, text);
            until("reply " + i + " on the server", () -> ThreadSteps.reply(server, text) != null);
        }

        // On the owner's phone: 20 floors first, the rest once the list is scrolled to its end
        newPhone();
        BoardTestSupport.logIn(ownerEmail, PASSWORD);
        detail = ThreadSteps.openThread(ThreadSteps.openFromMyTags(), "Count with me");
        RecyclerView posts = (RecyclerView) detail.findViewById(R.id.recyclerview_thread);
        // The first page holds 20 rows: the thread at row 0 and replies 1 to 19 in rows 1 to 19,
        // so a row's index equals its reply number.
        until("the first page", () -> rows(posts) == 20);
        assertEquals("Reply number 19", text(row(posts, 19), R.id.item_post_content));
        ThreadSteps.dragUp(posts);
        // The remaining five replies are added after the drag: 20 + 5 = 25 rows, with reply 24 in
        // row 24.
        until("the second page", () -> rows(posts) == 25);
        assertEquals("Reply number 24", text(row(posts, 24), R.id.item_post_content));
        assertEquals(thread.id, ThreadSteps.reply(server, "Reply number 24").threadId);
    }

    /**
     * Nina's reply reaches the owner as a notification in the tab 3 list. Opening it opens the
     * thread with the input already addressed to Nina, so the owner's answer targets Nina's floor.
     */
    @Test
    public void aReplyNotificationOpensTheThreadReadyToAnswerIt() throws Exception {
        BoardServer server = ownerPosted();
        signUp(unique("nina") + "@example.com", "Nina", PASSWORD);
        ThreadDetailActivity detail = ThreadSteps.openThread(ThreadSteps.searchAndOpen(tag), OWNERS_THREAD);
        String text = "Which variety is it?";
        ThreadSteps.sendReply(detail, text);
        until("the reply on the server", () -> ThreadSteps.reply(server, text) != null);
        Store.Post post = ThreadSteps.reply(server, text);

        // The owner finds the notification in her list and opens it
        newPhone();
        BoardTestSupport.logIn(ownerEmail, PASSWORD);
        tab(3);
        RecyclerView notifs = (RecyclerView) page(Phone.top(MainActivity.class), PageNotifyFragment.class).findViewById(R.id.recyclerview);
        // The notification row is matched by the text of Nina's reply.
        until("the notification", () -> rowWith(notifs, R.id.item_notify_content, text) != null);
        rowWith(notifs, R.id.item_notify_content, text).performClick();
        Phone.settle();
        ThreadDetailActivity opened = Phone.top(ThreadDetailActivity.class);
        EditText input = (EditText) opened.findViewById(R.id.edit_post_content);
        // The hint naming Nina shows the notification chose her reply as the target.
        until("the reply's author as the one answered", () -> input.getHint().toString()
                .equals(opened.getString(R.string.reply_user_label) + "  Nina:"));
        ThreadSteps.sendReply(opened, "San Marzano");
        until("the answer on the server", () -> ThreadSteps.reply(server, "San Marzano") != null);
        // The answer's toFloor is the floor of Nina's reply.
        assertEquals(post.floor, ThreadSteps.reply(server, "San Marzano").toFloor);
    }

    /**
     * Tom posts two threads. His attempt to delete the owner's thread is refused with an alert,
     * and that thread stays. He then deletes one of his own after confirming, which removes it and
     * returns him to the tag page. The owner uses menu entry 1 without confirmation to take the
     * other out of her tag; the thread itself still exists on the server.
     */
    @Test
    public void theAuthorDeletesAThreadAndTheTagsOwnerRemovesOne() throws Exception {
        BoardServer server = ownerPosted();
        String tom = signUp(unique("tom") + "@example.com", "Tom", PASSWORD);
        ThreadListActivity page = ThreadSteps.join(server, tag, tom);
        Store.Threads sold = ThreadSteps.post(server, page, tag, "Sold my bike");
        Store.Threads lost = ThreadSteps.post(server, page, tag, "Lost a glove");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);

        // Someone else's thread cannot be deleted: refused, and it stays
        ThreadDetailActivity others = ThreadSteps.openThread(page, OWNERS_THREAD);
        // alerts shown before ("posted") go first: each leaves only after the screen it is on has
        // been laid out again, which a paused screen here never is
        Crouton.cancelAllCroutons();
        // Entry 2 with a confirmation, the same steps the author uses to delete his own thread
        // below.
        ThreadSteps.threadMenu(others, 2);
        confirm();
        ViewGroup alerts = (ViewGroup) others.findViewById(R.id.crouton_handle);
        // The refusal shows as a child added to the crouton_handle container.
        until("the refusal", () -> alerts.getChildCount() > 0);
        assertTrue(onServer(server, () -> server.store.threads.containsKey(ThreadSteps.thread(server, tag, OWNERS_THREAD).id)));
        // After the refusal the thread's screen stays open on top.
        assertTrue(Phone.top() == others);
        Phone.back();

        // The author deletes one of his, after a confirmation
        ThreadDetailActivity detail = ThreadSteps.openThread(page, "Sold my bike");
        ThreadSteps.threadMenu(detail, 2);
        confirm();
        // The deleted thread's id is no longer a key in the server's threads.
        until("the thread gone from the server", () -> onServer(server, () -> !server.store.threads.containsKey(sold.id)));
        until("back on the tag's page", () -> Phone.top() == page);
        until("the thread gone from the list", () -> rowWith(list, R.id.item_threads_content, "Sold my bike") == null);

        // The tag's owner removes the other one from her tag
        newPhone();
        BoardTestSupport.logIn(ownerEmail, PASSWORD);
        ThreadListActivity hers = ThreadSteps.openFromMyTags();
        detail = ThreadSteps.openThread(hers, "Lost a glove");
        // Entry 1 asks for no confirmation here.
        ThreadSteps.threadMenu(detail, 1);
        // Removal from the tag shows as the tag id leaving the thread's attachments.
        until("the thread out of the tag on the server", () -> onServer(server, () -> !lost.attachments.containsKey(tag.id)));
        until("back on the tag's page", () -> Phone.top() == hers);
        RecyclerView herList = (RecyclerView) hers.findViewById(R.id.recyclerview);
        until("the thread gone from her list", () -> rowWith(herList, R.id.item_threads_content, "Lost a glove") == null);
        // The thread itself remains stored, so taking it out of the tag doesn't delete it.
        assertTrue(onServer(server, () -> server.store.threads.containsKey(lost.id)));
    }

    /**
     * Pia opens the owner's picture full screen and closes it with a tap, then reaches the owner's
     * photos through the avatar and profile. A tall picture of her own, put straight into the
     * store, opens from her own profile with the thumbnail view mode.
     */
    @Test
    public void picturesOpenFullScreenOneOrAllOfAUsersPhotos() throws Exception {
        BoardServer server = ownerPosted();
        String pia = signUp(unique("pia") + "@example.com", "Pia", PASSWORD);
        ThreadDetailActivity detail = ThreadSteps.openThread(ThreadSteps.searchAndOpen(tag), OWNERS_THREAD);
        RecyclerView posts = (RecyclerView) detail.findViewById(R.id.recyclerview_thread);
        until("the thread", () -> rows(posts) >= 1);
        SimpleDraweeView picture = (SimpleDraweeView) row(posts, 0).findViewById(R.id.item_threads_content_image);
        until("the picture", () -> picture.getHierarchy().hasImage());

        // One picture: shown full screen, closed with a tap
        picture.performClick();
        Phone.settle();
        PhotoViewActivity photo = Phone.top(PhotoViewActivity.class);
        ViewPager pager = (ViewPager) photo.findViewById(R.id.viewpager);
        // One page, since the thread has one picture.
        assertEquals(1, pager.getAdapter().getCount());
        PhotoDraweeView full = (PhotoDraweeView) photo.findViewById(R.id.as);
        assertTrue(full.isShown());
        until("the full picture", () -> full.getHierarchy().hasImage());
        // A tap on the full picture closes it and returns to the thread's screen.
        ThreadSteps.tapView(full);
        until("the picture closed", () -> Phone.top() == detail);

        // The author's photos: her profile, the photos tab, a photo
        row(posts, 0).findViewById(R.id.item_threads_user_avatar).performClick();
        Phone.settle();
        ProfileActivity profile = Phone.top(ProfileActivity.class);
        ThreadSteps.photosOf(profile).performClick();
        Phone.settle();
        photo = Phone.top(PhotoViewActivity.class);
        pager = (ViewPager) photo.findViewById(R.id.viewpager);
        // The owner's photos hold one picture, the thread's.
        assertEquals(1, pager.getAdapter().getCount());
        PhotoDraweeView first = (PhotoDraweeView) photo.findViewById(R.id.as);
        until("the photo", () -> first.getHierarchy().hasImage());
        // it shows the thumbnail first and the full picture last
        assertEquals(String.valueOf(DisplayImage.defaultViewMode), lastViewMode(first));

        // A long picture of Pia's, posted from another phone: its page holds the thumbnail, and
        // the zoomable view loads the full picture
        String key = JSONObject.parseObject(ThreadSteps.thread(server, tag, OWNERS_THREAD).uri).getString("key");
        onServer(server, () -> {
            // Built in the store to stand for a post from another phone. Its author is Pia, it is
            // attached to the tag with the tag id mapping to the thread id, and it gets t 2 and
            // empty text like the picture threads the app posts.
            Store.Threads thread = new Store.Threads();
            thread.id = String.valueOf(server.store.newId());
            thread.authorId = pia;
            thread.attachments.put(tag.id, thread.id);
            thread.t = 2;
            thread.text = "";
            thread.uri = "{\"key\":\"" + key + "\",\"size\":\"{100,400}\"}";
            return server.store.threads.put(thread.id, thread);
        });
        MainActivity main = BoardTestSupport.backToMain();
        tab(4);
        // Waits for Pia's nickname on the profile tab before tapping her user info, which opens
        // her profile.
        until("her name on the profile tab", () -> text(main, R.id.profile_user_nick).equals("Pia"));
        tap(main, R.id.layout_user_info);
        ThreadSteps.photosOf(Phone.top(ProfileActivity.class)).performClick();
        Phone.settle();
        PhotoViewActivity tall = Phone.top(PhotoViewActivity.class);
        assertTrue(tall.findViewById(R.id.iv).isShown());
        // For this picture the first view mode is thumbViewMode, not defaultViewMode.
        assertEquals(String.valueOf(DisplayImage.thumbViewMode), lastViewMode((PhotoDraweeView) tall.findViewById(R.id.as)));
    }

    /** The view mode of the picture a drawee ends on: its controller names that request first. */
    private static String lastViewMode(PhotoDraweeView view) {
        // Only the first viewmode= match in the controller's toString is read, so "viewmode=2 ...
        // viewmode=0" gives "2". The assertion fails if there is none.
        java.util.regex.Matcher mode = java.util.regex.Pattern.compile("viewmode=(\\d+)").matcher(view.getController().toString());
        assertTrue(mode.find());
        return mode.group(1);
    }

    /**
     * The thread screen's layout measured at these heights, one pass after another, and laid out,
     * as the window does when the keyboard opens or closes: what it reports, passed on to the
     * screen.
     */
    private static List<String> keyboard(ThreadDetailActivity detail, int... heights) {
        KeyBoardLayout layout = (KeyBoardLayout) detail.findViewById(R.id.editLayout);
        // The fragment is found by the tag of its class name and receives the shown and hidden
        // calls.
        ThreadDetailFragment screen = (ThreadDetailFragment) detail.getSupportFragmentManager()
                .findFragmentByTag(ThreadDetailFragment.class.getName());
        List<String> heard = new java.util.ArrayList<>();
        layout.setOnResizeListener(new KeyBoardLayout.OnResizeListener() {
            public void onKeyboardHidden(int delta) {
                heard.add("hidden " + delta);
                screen.onKeyboardHidden(delta);
            }

            public void onKeyboardShown(int delta) {
                heard.add("shown " + delta);
                screen.onKeyboardShown(delta);
            }

            public void onKeyboardResized(int delta) {
                heard.add("resized " + delta);
            }
        });
        // forceLayout makes each measure pass run even when a height repeats, as in
        // keyboard(detail, full, full).
        layout.forceLayout();
        // Each height is measured in turn, exactly, at the layout's current width; the calls
        // recorded come from these passes and the layout that follows.
        for (int height : heights) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        // The screen goes back in as the listener, so later resizes reach it without being
        // recorded.
        layout.setOnResizeListener(screen);
        return heard;
    }

    /** The reply row of a floor ("# 3"), or null. */
    private static View floorRow(RecyclerView posts, int floor) {
        // Floor 3 is matched by a floor label reading "# 3".
        return rowWith(posts, R.id.item_post_floor, "# " + floor);
    }

    /** The rows of the tag's list that show threads by this nickname. */
    private static List<View> rowsBy(RecyclerView list, String nickname) {
        List<View> rows = new java.util.ArrayList<>();
        // Walks every row index; a null row is skipped rather than read.
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (row != null && text(row, R.id.item_threads_user_nick).equals(nickname)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's threads in the tag, as the server keeps them. */
    private static List<Store.Threads> annasThreads(BoardServer server, String userId) {
        // Read through onServer: threads by this author that are attached to the shared tag.
        return onServer(server, () -> server.store.threads.values().stream()
                .filter(thread -> thread.authorId.equals(userId) && thread.attachments.containsKey(tag.id))
                .collect(Collectors.toList()));
    }
}
