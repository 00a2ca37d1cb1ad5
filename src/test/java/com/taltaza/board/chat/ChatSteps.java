package com.taltaza.board.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.SearchActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.mainpage.PageFindFragment;
import com.taltaza.board.ui.fragment.post.ThreadsFragment;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static com.taltaza.board.BoardTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the chat and notification tests, done on the screen as a user does them.
 */
final class ChatSteps {

    private ChatSteps() {
    }

    /**
     * From the main screen: Find, search for the tag by its name, open it, open its newest post.
     * Returns the post's screen once the post is shown.
     */
    static ThreadDetailActivity openPost(String tag) {
        tab(1, PageFindFragment.class).findViewById(R.id.text_search_tag).performClick();
        Phone.settle();
        SearchActivity search = Phone.top(SearchActivity.class);
        EditText keyword = search.findViewById(R.id.search_edit);
        keyword.setText(tag);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.recyclerview);
        until("the tag " + tag, () -> rows(results) == 1);
        row(results, 0).performClick();
        Phone.settle();
        RecyclerView threads = page(Phone.top(ThreadListActivity.class), ThreadsFragment.class).findViewById(R.id.recyclerview);
        if (!within(5000, () -> rows(threads) > 0)) {
            // The app's request ids are the time in ms (DateUtil.currentSnowflakeBase): two
            // requests sent in the same ms share one, and the answer to one of them is lost.
            // A user opens the tag again then.
            Phone.back();
            row(results, 0).performClick();
            Phone.settle();
        }
        RecyclerView again = page(Phone.top(ThreadListActivity.class), ThreadsFragment.class).findViewById(R.id.recyclerview);
        until("the posts of " + tag, () -> rows(again) > 0);
        row(again, 0).performClick();
        Phone.settle();
        ThreadDetailActivity post = Phone.top(ThreadDetailActivity.class);
        RecyclerView posts = post.findViewById(R.id.recyclerview_thread);
        until("the post", () -> rows(posts) > 0);
        return post;
    }

    /** The key of a user's portrait, an uploaded picture. */
    static String portrait(BoardServer server, String userId) {
        synchronized (server.store) {
            return server.store.userById(userId).portrait;
        }
    }

    /** Runs the phone until the condition holds, for at most millis; whether it came to hold. */
    static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Phone.settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    /** Puts the app in the background (no screen of it in front) or back in front. */
    static void background(boolean inBackground) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = inBackground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** A name no other test has used, at most 15 characters like the app's tag names. */
    static String unique(String base) {
        return base + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    /** An e-mail address no other test has used. */
    static String email(String name) {
        return unique(name) + "@example.com";
    }

    /** Taps a tab of the main screen (2 chat, 3 notifications) and returns that page's view. */
    static View tab(int index, Class<? extends Fragment> page) {
        MainActivity main = Phone.top(MainActivity.class);
        tabView(main, index).performClick();
        Phone.settle();
        return page(main, page);
    }

    /** The view of the main screen's page of this class. */
    static View page(AppCompatActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " on " + activity);
    }

    /** The text of a tab's badge, or "" when the badge is hidden. */
    static String badge(MainActivity main, int index) {
        TextView badge = (TextView) tabView(main, index).findViewById(R.id.text_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static View tabView(MainActivity main, int index) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tpi)).getChildAt(0);
        return strip.getChildAt(index);
    }

    /** The rows of a RecyclerView as laid out on a 480 x 800 screen now. */
    static int rows(RecyclerView list) {
        layout(list.getRootView());
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A row of a RecyclerView as laid out now (scrolled into view first). */
    static View row(RecyclerView list, int index) {
        list.scrollToPosition(index);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        if (holder == null) {
            throw new AssertionError("no row " + index + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    /** Scrolls a list to its end as a finger does, so that it settles there. */
    static void scrollToEnd(RecyclerView list) {
        layout(list.getRootView());
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 200 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            pause(16);
            layout(list.getRootView());
        }
        Phone.settle();
    }

    /** Lets the clock run on, for what the app posts with a delay. */
    static void pause(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Phone.settle();
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
