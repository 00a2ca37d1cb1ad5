package com.taltaza.board.thread;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.CreateTagActivity;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.SearchActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the thread jobs that several tests take, each done on the screen as a user does it.
 */
final class ThreadSteps {

    private ThreadSteps() {
    }

    /** A name no other test has used, at most 15 characters like the app's tag names. */
    static String unique(String base) {
        return base + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /** Reads the server's state under its lock. */
    static <T> T onServer(BoardServer server, Supplier<T> read) {
        synchronized (server.store) {
            return read.get();
        }
    }

    /** Lets the clock run on, for what the app posts with a delay. */
    static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Phone.settle();
    }

    /** Lays a view tree out on a 480 x 800 screen, so lists make their rows. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A row of a list, scrolled onto the screen; null when the list has no such row. */
    static View row(RecyclerView list, int index) {
        layout(list.getRootView());
        list.scrollToPosition(index);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps a tab of the main screen: 0 tags, 1 find, 2 chat, 3 notifications, 4 profile. */
    static MainActivity tab(int index) {
        MainActivity main = Phone.top(MainActivity.class);
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tpi)).getChildAt(0);
        strip.getChildAt(index).performClick();
        Phone.settle();
        return main;
    }

    /** The view of one page of the main screen (the order of the tabs). */
    static View page(MainActivity main, int index) {
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** From anywhere: back to the main screen. */
    static MainActivity backToMain() {
        while (!(Phone.top() instanceof MainActivity)) {
            Phone.back();
        }
        return Phone.top(MainActivity.class);
    }

    /** Taps the positive button of the dialog on top (a confirmation). */
    static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Phone.settle();
    }

    /**
     * From the main screen: Find, New tag, public, a fresh picture picked and cropped, the name,
     * the description, Done; waits for the share screen the app opens on the new tag. Returns the
     * tag as the server keeps it.
     */
    static Store.Tag createTag(BoardServer server, String name) {
        tap(tab(1), R.id.text_new_tag);
        CreateTagActivity create = Phone.top(CreateTagActivity.class);
        until("the public tag quota", () -> ((TextView) create.findViewById(R.id.tag_type_desc)).getText().toString().matches(".*[1-9].*"));
        menu(create, R.id.done);
        putPicture("tag-" + System.nanoTime() + ".png");
        tap(create, R.id.tag_info_image);
        until("the picture picker", () -> Phone.top() instanceof MultiImageSelectorActivity);
        Activity picker = Phone.top();
        layout(picker.getWindow().getDecorView());
        ((RecyclerView) picker.findViewById(R.id.mis_grid)).findViewHolderForAdapterPosition(0).itemView.performClick();
        until("the crop screen", () -> Phone.top() instanceof CropActivity);
        menu(Phone.top(), R.id.menu_crop);
        until("the cropped picture", () -> !(Phone.top() instanceof CropActivity));
        type(create, R.id.tag_info_name, name);
        menu(create, R.id.done);
        type(create, R.id.tag_desc_edit, "Threads about " + name);
        menu(create, R.id.done);
        // the upload starts 300 ms after Done
        wait(300);
        until("the share screen", () -> Phone.top() instanceof ShareTagActivity);
        return onServer(server, () -> server.store.tags.values().stream()
                .filter(tag -> tag.displayName().equals(name)).findFirst().get());
    }

    /**
     * Find, search for the tag's name, open the one result; the intro the page shows on its
     * first open is closed.
     */
    static ThreadListActivity searchAndOpen(Store.Tag tag) {
        awaitWelcome();
        backToMain();
        tap(tab(1), R.id.text_search_tag);
        SearchActivity search = Phone.top(SearchActivity.class);
        type(search, R.id.search_edit, tag.name.toLowerCase());
        ((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerview);
        until("the search result", () -> count(results) == 1);
        row(results, 0).performClick();
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        until("the tag's header", () -> text(page.findViewById(R.id.img_tag_name), R.id.img_tag_name).equals(tag.name));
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

    /** Opens the tag from My Tags; the tag's intro is closed if it shows. */
    static ThreadListActivity openFromMyTags() {
        awaitWelcome();
        MainActivity main = backToMain();
        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        until("the tag in My Tags", () -> count(tags) > 0);
        row(tags, 0).performClick();
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        closeIntro();
        return page;
    }

    /** The intro a tag's page shows 300 ms after its first open, closed if it is there. */
    static void closeIntro() {
        wait(300);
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

    /** The row of a list whose view id shows this text, or null. */
    static View rowWith(RecyclerView list, int id, String text) {
        for (int i = 0; i < count(list); i++) {
            View row = row(list, i);
            if (row != null && row.findViewById(id) != null && text.equals(text(row, id))) {
                return row;
            }
        }
        return null;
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
        wait(500);
    }

    /** A tap on a reply's row; the row answers once its ripple has run. */
    static void tapRow(View row) {
        tapView(row);
        wait(1000);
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
     * On another user's profile: the photos tab (the last), once the user's posts have come in;
     * returns the first photo of its grid.
     */
    static View photosOf(ProfileActivity profile) {
        ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
        until("the user's profile", () -> pager.getAdapter() != null);
        int photos = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(photos);
        Phone.settle();
        RecyclerView grid = (RecyclerView) ((ProfileActivity.PagerAdapter) pager.getAdapter()).getItem(photos)
                .getView().findViewById(R.id.recyclerview);
        until("the user's photos", () -> count(grid) > 0);
        return row(grid, 0).findViewById(R.id.item_photo_view);
    }
}
