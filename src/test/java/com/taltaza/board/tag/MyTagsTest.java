package com.taltaza.board.tag;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.logIn;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7: My Tags on the home tab (unread counts, pull to refresh, paging) and the update
 * check with the download of the new build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTagsTest {

    /** Whatever the app still has going stays with this test. */
    @After
    public void handOverThePhone() {
        BoardTestSupport.newPhone();
    }

    private static RecyclerView myTags(MainActivity main) {
        tab(0);
        return (RecyclerView) main.findViewById(R.id.recyclerview);
    }

    @Test
    public void myTagsCountWhatOthersPostedUntilTheTagIsRead() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String ownerEmail = unique("host") + "@example.com";
        String owner = signUp(ownerEmail, "Hana", "secret123");
        Store.Tag tag = createTag(server, unique("Frogs"), "Ponds", true);
        newPhone();

        // another user joins with the owner's code and posts
        signUp(unique("poster") + "@example.com", "Pia", "secret123");
        String code = onServer(server, () -> server.store.invitations.values().stream()
                .filter(invitation -> invitation.tagId.equals(tag.id)).findFirst().get().code);
        MainActivity main = TagSteps.joinWithCode(code);
        RecyclerView joined = myTags(main);
        until("the joined tag", () -> joined.getAdapter().getItemCount() == 1);
        row(joined, 0).performClick();
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        TagSteps.closeIntro();
        tap(page, R.id.fab);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_thread_content)).setText("A frog sang");
        editor.findViewById(R.id.edit_thread_send).performClick();
        until("the thread on the server", () -> onServer(server, () -> server.store.threads.values().stream()
                .anyMatch(thread -> thread.attachments.containsKey(tag.id))));
        newPhone();

        // the owner sees one unread thread until opening the tag
        logIn(ownerEmail, "secret123");
        main = Phone.top(MainActivity.class);
        RecyclerView tags = myTags(main);
        until("the tag in My Tags", () -> tags.getAdapter().getItemCount() == 1);
        assertEquals(tag.name, text(row(tags, 0), R.id.item_tag_list_name));
        assertEquals("1", text(row(tags, 0), R.id.item_tag_list_new_post_count));
        assertEquals("2", text(row(tags, 0), R.id.item_tag_list_group_user_size));

        row(tags, 0).performClick();
        Phone.settle();
        TagSteps.closeIntro();
        RecyclerView threads = (RecyclerView) Phone.top(ThreadListActivity.class).findViewById(R.id.recyclerview);
        until("the thread", () -> threads.getAdapter() != null && threads.getAdapter().getItemCount() == 1);
        backToMain();
        assertEquals("", text(row(tags, 0), R.id.item_tag_list_new_post_count));
        long newest = onServer(server, () -> server.store.threads.values().stream()
                .filter(thread -> thread.attachments.containsKey(tag.id))
                .mapToLong(thread -> Long.parseLong(thread.attachments.get(tag.id))).max().getAsLong());
        assertEquals(newest, (long) onServer(server, () -> tag.members.get(owner).readMark));
    }

    @Test
    public void myTagsRefreshOnPullAndComeAPageAtATime() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String user = signUp(unique("many") + "@example.com", "Max", "secret123");
        MainActivity main = Phone.top(MainActivity.class);
        RecyclerView tags = myTags(main);
        until("the empty list", () -> main.findViewById(R.id.empty_view).isShown());

        // meanwhile the user is put in 22 private tags
        onServer(server, () -> {
            for (int i = 0; i < 22; i++) {
                Store.Tag tag = new Store.Tag();
                tag.id = user + "-" + server.store.newId();
                tag.nickname = "Page" + i + user;
                tag.ownerId = user;
                Store.Member member = new Store.Member();
                member.clearance = 40;
                member.joinTime = server.store.newId();
                tag.members.put(user, member);
                server.store.tags.put(tag.id, tag);
            }
            return null;
        });

        // pull: the first page, newest first
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh);
        layout(main.getWindow().getDecorView());
        long now = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 100, 0));
        for (int y = 110; y <= 700; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 240, 700, 0));
        pause(1000);
        until("the first page", () -> tags.getAdapter().getItemCount() == 20);
        assertEquals("Page21" + user, text(row(tags, 0), R.id.item_tag_list_name));

        // scrolling to the end brings the rest
        tags.smoothScrollToPosition(19);
        pause(2000);
        until("the second page", () -> tags.getAdapter().getItemCount() == 22);
    }

    @Test
    public void aNewerBuildIsOfferedAndDownloaded() throws Exception {
        BoardServer server = BoardTestSupport.server();
        Store.Release release = new Store.Release();
        release.versionCode = 2;
        release.whatsNew = "Faster tags";
        release.apk = new byte[30000];
        Arrays.fill(release.apk, (byte) 7);
        onServer(server, () -> server.store.release = release);
        try {
            signUp(unique("updater") + "@example.com", "Uma", "secret123");
            until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Faster tags", text(dialog.getCustomView(), R.id.message));
            dialog.getActionButton(DialogAction.POSITIVE).performClick();

            File apk = new File(AppConfig.apkDir, "board.apk");
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            String installText = RuntimeEnvironment.getApplication().getString(R.string.please_install);
            until("the install notification", () -> shadowOf(notifications).getAllNotifications().stream()
                    .anyMatch(n -> installText.equals(shadowOf(n).getContentText())));
            assertArrayEquals(release.apk, Files.readAllBytes(apk.toPath()));
        } finally {
            onServer(server, () -> server.store.release = null);
        }
    }
}
