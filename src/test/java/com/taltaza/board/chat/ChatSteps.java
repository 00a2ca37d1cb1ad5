package com.taltaza.board.chat;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.SearchActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.post.ThreadsFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.page;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.rows;
import static com.taltaza.board.BoardTestSupport.searchAndOpen;
import static com.taltaza.board.BoardTestSupport.tabView;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the chat and notification tests, done on the screen as a user does them.
 */
final class ChatSteps {

    private ChatSteps() {
    }

    /**
     * From the main screen: Find, search for the tag by its name and open it
     * (BoardTestSupport.searchAndOpen), open its newest post. Returns the post's screen once the
     * post is shown.
     */
    static ThreadDetailActivity openPost(String tag) {
        RecyclerView threads = page(searchAndOpen(tag), ThreadsFragment.class).findViewById(R.id.recyclerview);
        if (!within(5000, () -> rows(threads) > 0)) {
            // The app's request ids are the time in ms (DateUtil.currentSnowflakeBase): two
            // requests sent in the same ms share one, and the answer to one of them is lost.
            // A user opens the tag again then.
            Phone.back();
            RecyclerView results = Phone.top(SearchActivity.class).findViewById(R.id.recyclerview);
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
        return onServer(server, () -> server.store.userById(userId).portrait);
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

    /** An e-mail address no other test has used. */
    static String email(String name) {
        return unique(name) + "@example.com";
    }

    /** Taps a tab of the main screen (2 chat, 3 notifications) and returns that page's view. */
    static View tab(int index, Class<? extends Fragment> page) {
        return page(BoardTestSupport.tab(index), page);
    }

    /** The text of a tab's badge, or "" when the badge is hidden. */
    static String badge(MainActivity main, int index) {
        TextView badge = (TextView) tabView(main, index).findViewById(R.id.text_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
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
}
