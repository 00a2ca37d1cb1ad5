package com.taltaza.board.thread;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.rowWith;
import static com.taltaza.board.BoardTestSupport.rows;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the thread jobs that several tests take, each done on the screen as a user does it.
 */
final class ThreadSteps {

    private ThreadSteps() {
    }

    /**
     * Finds the tag by search and opens it (BoardTestSupport.searchAndOpen) once the server's
     * welcome is in; waits for its header, and the intro the page shows on its first open is
     * closed.
     */
    static ThreadListActivity searchAndOpen(Store.Tag tag) {
        awaitWelcome();
        ThreadListActivity page = BoardTestSupport.searchAndOpen(tag.name);
        until("the tag's header", () -> text(page, R.id.img_tag_name).equals(tag.name));
        closeIntro();
        return page;
    }

    /** A user's first visit to a tag: found by search, joined with the header's button. */
    static ThreadListActivity join(BoardServer server, Store.Tag tag, String userId) {
        ThreadListActivity page = searchAndOpen(tag);
        tap(page, R.id.btn_member);
        until("the member on the server", () -> onServer(server, () -> tag.members.containsKey(userId)));
        until("the post button", () -> page.findViewById(R.id.fab).isShown());
        return page;
    }

    /**
     * Waits for the server's welcome, which comes a moment after the connection, and for the
     * status change it brings, so that it does not meet a tag page still loading its tag.
     */
    static void awaitWelcome() {
        until("the server's welcome", () -> CoreService.connected);
        Phone.settle();
    }

    /** Opens the tag from My Tags (BoardTestSupport.openFromMyTags); its intro is closed if it shows. */
    static ThreadListActivity openFromMyTags() {
        awaitWelcome();
        ThreadListActivity page = BoardTestSupport.openFromMyTags();
        closeIntro();
        return page;
    }

    /** The intro a tag's page shows 300 ms after its first open, closed if it is there. */
    static void closeIntro() {
        pause(300);
        Dialog intro = ShadowDialog.getLatestDialog();
        if (intro != null && intro.isShowing() && intro.findViewById(R.id.text_ok) != null) {
            intro.findViewById(R.id.text_ok).performClick();
            Phone.settle();
        }
    }

    /** The post button, then the editor dialog it opens. */
    static Dialog openEditor(ThreadListActivity page) {
        tap(page, R.id.fab);
        Dialog editor = ShadowDialog.getLatestDialog();
        until("the editor", () -> editor.isShowing() && editor.findViewById(R.id.edit_thread_content) != null);
        return editor;
    }

    /** Writes a thread of text alone and posts it; waits for it on the server. */
    static Store.Threads post(BoardServer server, ThreadListActivity page, Store.Tag tag, String text) {
        Dialog editor = openEditor(page);
        ((EditText) editor.findViewById(R.id.edit_thread_content)).setText(text);
        editor.findViewById(R.id.edit_thread_send).performClick();
        Phone.settle();
        until("the thread on the server", () -> thread(server, tag, text) != null);
        return thread(server, tag, text);
    }

    /**
     * On the picture picker the editor opened: a fresh picture per name is put in Pictures
     * first; taps that many of the newest (after the camera tile), then Done.
     */
    static void pickPictures(int how) {
        until("the picture picker", () -> Phone.top() instanceof MultiImageSelectorActivity);
        Activity picker = Phone.top();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.mis_grid);
        for (int i = 1; i <= how; i++) {
            layout(picker.getWindow().getDecorView());
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            Phone.settle();
        }
        menu(picker, R.id.mis_done);
        until("the picker closed", () -> !(Phone.top() instanceof MultiImageSelectorActivity));
    }

    /** The thread of this text in the tag, as the server keeps it, or null. */
    static Store.Threads thread(BoardServer server, Store.Tag tag, String text) {
        return onServer(server, () -> server.store.threads.values().stream()
                .filter(thread -> thread.attachments.containsKey(tag.id) && text.equals(thread.text))
                .findFirst().orElse(null));
    }

    /** The reply of this text, as the server keeps it, or null. */
    static Store.Post reply(BoardServer server, String text) {
        return onServer(server, () -> server.store.posts.values().stream()
                .filter(post -> text.equals(post.text)).findFirst().orElse(null));
    }

    /**
     * The row of the tag's list that shows this text, tapped: opens the thread. A row opens only
     * once the server has taken the thread, so the tap is repeated until it does.
     */
    static ThreadDetailActivity openThread(ThreadListActivity page, String text) {
        RecyclerView threads = (RecyclerView) page.findViewById(R.id.recyclerview);
        until("the thread opened from the list", () -> {
            View row = rowWith(threads, R.id.item_threads_content, text);
            if (row != null) {
                row.performClick();
                Phone.settle();
            }
            return Phone.top() instanceof ThreadDetailActivity;
        });
        return Phone.top(ThreadDetailActivity.class);
    }

    /**
     * Types a reply into the thread's input bar, which shows once the thread is loaded, and taps
     * Send.
     */
    static void sendReply(ThreadDetailActivity detail, String text) {
        until("the input bar", () -> detail.findViewById(R.id.send_layout).isShown());
        type(detail, R.id.edit_post_content, text);
        tap(detail, R.id.button_send);
    }

    /** Taps an item of the thread screen's menu popup. */
    static void threadMenu(ThreadDetailActivity detail, int position) {
        menu(detail, R.id.action_thread_menu);
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(popup);
        popup.performItemClick(popup.getChildAt(position), position, position);
        Phone.settle();
    }

    /** A finger drawn slowly up a list, from near its bottom to near its top, and lifted. */
    static void dragUp(RecyclerView list) {
        layout(list.getRootView());
        long time = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 20f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < 10 && y > 40f; i++) {
            time += 100;
            y -= list.getHeight() / 12f;
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
            layout(list.getRootView());
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, x, y, 0));
        pause(500);
    }

    /** A tap on a reply's row; the row answers once its ripple has run. */
    static void tapRow(View row) {
        tapView(row);
        pause(1000);
    }

    /** A finger's tap in the middle of a view. */
    static void tapView(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Phone.settle();
    }

    /**
     * On a user's profile: the photos tab (the last on another user's, the second on one's own),
     * once the user's posts have come in; returns the first photo of its grid.
     */
    static View photosOf(ProfileActivity profile) {
        ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
        until("the user's profile", () -> pager.getAdapter() != null);
        int photos = pager.getAdapter().getCount() - 1;
        while (!pager.getAdapter().getPageTitle(photos).equals(profile.getString(R.string.title_photos))) {
            photos--;
        }
        pager.setCurrentItem(photos);
        Phone.settle();
        RecyclerView grid = (RecyclerView) ((ProfileActivity.PagerAdapter) pager.getAdapter()).getItem(photos)
                .getView().findViewById(R.id.recyclerview);
        until("the user's photos", () -> rows(grid) > 0);
        return row(grid, 0).findViewById(R.id.item_photo_view);
    }
}
