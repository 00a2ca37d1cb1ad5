/*
 * Robolectric tests that drive the app through its screens against a test server, checking a tag's
 * page as a non-member sees it, paging through a long tag, and joining then leaving a tag.
 * ownerPosted builds the shared setup at most once per class run: an owner signs up, creates a
 * public tag, posts one thread through the editor and hands over to a fresh phone. Each test then
 * signs up a new user on that phone and reaches the tag by search. The paging test skips that
 * setup and writes its tag and threads straight into the server store.
 */
package com.taltaza.board.tag;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.post.ThreadsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.openFromMyTags;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12 and 13: a tag's page (header, intro on first open, threads) and joining and leaving
 * the tag. Its owner makes the tag and posts in it through the app (once for the class); each test
 * is then another user, who finds the tag by search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagPageTest {

    /** Whatever the app still has going stays with this test. */
    @After
    public void handOverThePhone() {
        BoardTestSupport.newPhone();
    }

    /**
     * Shared by every test in the class and null until ownerPosted first runs. Tests read its
     * fields inside onServer and expect them to follow what the server does, such as members
     * changing on join and leave.
     */
    private static Store.Tag tag;

    /**
     * The first call does the owner's whole setup and waits until the server holds a thread
     * attached to the tag. Later calls find tag set and only return the server, so the owner stays
     * the tag's single earlier member.
     */
    private static BoardServer ownerPosted() throws Exception {
        BoardServer server = BoardTestSupport.server();
        if (tag == null) {
            signUp(unique("keeper") + "@example.com", "Kim", "secret123");
            tag = createTag(server, unique("Bees"), "All about bees", true);
            ThreadListActivity page = openFromMyTags();
            TagSteps.closeIntro();
            tap(page, R.id.fab);
            Dialog editor = ShadowDialog.getLatestDialog();
            ((EditText) editor.findViewById(R.id.edit_thread_content)).setText("The hive woke up");
            editor.findViewById(R.id.edit_thread_send).performClick();
            // A thread belongs to the tag when its attachments map has the tag's id as a key.
            until("the thread on the server", () -> onServer(server, () -> server.store.threads.values().stream()
                    .anyMatch(thread -> thread.attachments.containsKey(tag.id))));
            // Drops the owner's session so that the next signUp starts on a fresh phone.
            newPhone();
        }
        return server;
    }

    /** Finds the tag by search and opens it (BoardTestSupport.searchAndOpen); waits for its header. */
    private static ThreadListActivity searchAndOpen(String name) {
        ThreadListActivity page = BoardTestSupport.searchAndOpen(name);
        // The header fills in after the page opens, so this waits until the tag name shows rather
        // than reading it at once.
        until("the tag's header", () -> text(page, R.id.img_tag_name).equals(name));
        return page;
    }

    @Test
    public void aTagsPageShowsItsHeaderIntroAndThreads() throws Exception {
        ownerPosted();
        signUp(unique("visitor") + "@example.com", "Vic", "secret123");
        ThreadListActivity page = searchAndOpen(tag.name);

        Dialog intro = TagSteps.closeIntro();
        // The intro's fields are read through the dialog's root view because they live in the
        // dialog, not in the page.
        assertEquals(tag.name, text(intro.findViewById(R.id.invite_tag_name).getRootView(), R.id.invite_tag_name));
        assertEquals("All about bees", text(intro.findViewById(R.id.invite_tag_info).getRootView(), R.id.invite_tag_info));
        // The count is "1" because only the owner belongs so far; the visitor has not joined.
        assertEquals("1", text(page, R.id.item_tag_list_group_user_size));
        // A non-member sees the join label, and the post button stays hidden until they join.
        assertEquals(page.getString(R.string.tag_join), text(page, R.id.btn_member));
        assertFalse(page.findViewById(R.id.fab).isShown());

        RecyclerView threads = (RecyclerView) page.findViewById(R.id.recyclerview);
        // The adapter may still be null while the page loads, so it is checked before its count.
        until("the owner's thread", () -> threads.getAdapter() != null && threads.getAdapter().getItemCount() == 1);
        assertEquals("The hive woke up", text(row(threads, 0), R.id.item_threads_content));

        // the author's avatar opens his profile
        row(threads, 0).findViewById(R.id.item_threads_user_avatar).performClick();
        Phone.settle();
        ProfileActivity profile = Phone.top(ProfileActivity.class);
        until("the owner's profile", () -> text(profile, R.id.profile_user_nick).equals("Kim"));
        // Leaves the profile and returns to the tag page.
        Phone.back();

        // the intro shows on the first open only
        Phone.back();
        // With the back above, this leaves the tag page before the tag is searched and opened a
        // second time.
        Phone.back();
        searchAndOpen(tag.name);
        // The 300 ms pause matches the intro's delay. If the latest dialog is still the first
        // intro object, no new intro was shown.
        pause(300);
        assertTrue(ShadowDialog.getLatestDialog() == intro);

        // the phone turns: the page comes back with one list of threads, not a second on top
        ThreadListActivity turned = (ThreadListActivity) Phone.turn();
        // After the turn, exactly one ThreadsFragment should be attached, not one restored and
        // another added.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ThreadsFragment).count());
    }

    @Test
    public void aLongTagComesAPageAtATime() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String reader = signUp(unique("scroller") + "@example.com", "Sol", "secret123");
        // meanwhile someone filled a tag with 25 threads
        Store.Tag busy = onServer(server, () -> {
            Store.Tag t = new Store.Tag();
            t.id = String.valueOf(server.store.newId());
            t.isPublic = true;
            t.name = unique("Busy");
            t.ownerId = reader;
            Store.Member member = new Store.Member();
            member.clearance = 40;
            member.joinTime = server.store.newId();
            t.members.put(reader, member);
            server.store.tags.put(t.id, t);
            for (int i = 0; i < 25; i++) {
                Store.Threads thread = new Store.Threads();
                thread.id = String.valueOf(server.store.newId());
                thread.authorId = reader;
                // Attaches the thread to the tag by mapping the tag id to the thread id, the same
                // key the page's threads are found by.
                thread.attachments.put(t.id, thread.id);
                thread.t = 1;
                thread.text = "Thread " + i;
                thread.uri = "";
                server.store.threads.put(thread.id, thread);
            }
            return t;
        });
        ThreadListActivity page = searchAndOpen(busy.name);
        RecyclerView threads = (RecyclerView) page.findViewById(R.id.recyclerview);
        // Only 20 of the 25 threads arrive in the first load. Row 0 shows "Thread 24", the last
        // one created.
        until("the first page", () -> threads.getAdapter() != null && threads.getAdapter().getItemCount() == 20);
        assertEquals("Thread 24", text(row(threads, 0), R.id.item_threads_content));

        // Scrolling to row 19, the last of the first page, makes the list fetch more. The wait
        // expects 25 rows, the 20 already shown plus the remaining 5.
        threads.smoothScrollToPosition(19);
        pause(2000);
        until("the second page", () -> threads.getAdapter().getItemCount() == 25);
        // Scrolls row 24 into layout so that row() can read it. The oldest thread, "Thread 0",
        // comes last.
        threads.scrollToPosition(24);
        assertEquals("Thread 0", text(row(threads, 24), R.id.item_threads_content));
    }

    @Test
    public void aUserJoinsATagFromItsPageAndLeavesItFromTheMenu() throws Exception {
        BoardServer server = ownerPosted();
        String member = signUp(unique("joiner") + "@example.com", "Jo", "secret123");
        ThreadListActivity page = searchAndOpen(tag.name);
        TagSteps.closeIntro();

        // After joining, the button turns into invite, the count becomes "2" (the owner and the
        // joiner) and the post button shows.
        tap(page, R.id.btn_member);
        until("the member on the server", () -> onServer(server, () -> tag.members.containsKey(member)));
        until("the invite button", () -> text(page, R.id.btn_member).equals(page.getString(R.string.tag_invite)));
        assertEquals("2", text(page, R.id.item_tag_list_group_user_size));
        assertTrue(page.findViewById(R.id.fab).isShown());

        // the last item of the menu leaves, after a confirmation
        menu(page, R.id.action_popup);
        ListView popup = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's rows exist only once it is laid out.
        layout(popup);
        // The leave item is the last one: with four items, count − 1 gives index 3. The same index
        // serves as both position and id in the click below.
        int leave = popup.getAdapter().getCount() - 1;
        assertEquals(page.getString(R.string.leave_tag), text(popup.getChildAt(leave), R.id.description));
        popup.performItemClick(popup.getChildAt(leave), leave, leave);
        Phone.settle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        // Both the server and the page must reflect leaving: the member is gone from the tag's map
        // and the button reads join again.
        until("the member gone from the server", () -> onServer(server, () -> !tag.members.containsKey(member)));
        until("the join button", () -> text(page, R.id.btn_member).equals(page.getString(R.string.tag_join)));

        MainActivity main = backToMain();
        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        // My Tags on tab 0 empties because the tag that was left was this user's only tag.
        until("My Tags without the tag", () -> tags.getAdapter().getItemCount() == 0);
    }
}
