package com.taltaza.board.profile;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.RpcError;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ProfileEditActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.mainpage.PageProfileFragment;
import com.taltaza.board.utils.Board;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;

import org.robolectric.shadows.ShadowDialog;

import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.rowWith;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Steps of the profile jobs that several tests take, each done on the screen as a user does it.
 */
public final class ProfileSteps {

    private ProfileSteps() {
    }

    /** Whether the Realm that a screen opened (its field realm) is closed. */
    static boolean realmClosed(Activity screen) throws ReflectiveOperationException {
        java.lang.reflect.Field field = screen.getClass().getDeclaredField("realm");
        field.setAccessible(true);
        try {
            ((io.realm.Realm) field.get(screen)).checkIfValid();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    static boolean follows(BoardServer server, String follower, String followed) {
        return onServer(server, () -> Store.setOf(server.store.follows, follower).contains(followed));
    }

    /** The page of a ViewPager of fragments shown now (its fragment's view). */
    static View page(ViewPager pager) {
        layout(pager.getRootView());
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return shown.getView();
    }

    /** On a screen with a SmartTabLayout (by id): taps its tab at this index. */
    static void tapTab(Activity activity, int tabsId, int index) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(tabsId)).getChildAt(0);
        strip.getChildAt(index).performClick();
        Phone.settle();
    }

    /**
     * Taps the row of a thread list that shows this text; waits for the thread's page to show it
     * as its opening post.
     */
    static ThreadDetailActivity openThread(RecyclerView list, String text) {
        until("the thread " + text, () -> rowWith(list, R.id.item_threads_content, text) != null);
        rowWith(list, R.id.item_threads_content, text).performClick();
        Phone.settle();
        ThreadDetailActivity detail = Phone.top(ThreadDetailActivity.class);
        RecyclerView posts = (RecyclerView) detail.findViewById(R.id.recyclerview_thread);
        until("the opening post", () -> rowWith(posts, R.id.item_threads_content, text) != null);
        return detail;
    }

    /** From the main screen: the profile tab, then its row (0 edit profile, 1 settings). */
    public static Activity profileRow(int position) {
        MainActivity main = tab(4);
        ListView rows = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof PageProfileFragment) {
                rows = (ListView) page.getView().findViewById(R.id.listview);
            }
        }
        layout(rows.getRootView());
        rows.performItemClick(rows.getChildAt(position), position, 0);
        Phone.settle();
        return Phone.top();
    }

    /** From the main screen: the profile tab's first row; the form of ProfileEditActivity. */
    public static PreferenceFragment editProfile() {
        ProfileEditActivity edit = (ProfileEditActivity) profileRow(0);
        return (PreferenceFragment) edit.getFragmentManager().findFragmentByTag("ProfileEditFragment");
    }

    /** Taps the row of a preference screen that has this key. */
    public static void tapPreference(PreferenceFragment form, String key) {
        ListView list = form.getListView();
        layout(list.getRootView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                Phone.settle();
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    static String summary(PreferenceFragment form, String key) {
        CharSequence summary = form.findPreference(key).getSummary();
        return summary == null ? "" : summary.toString();
    }

    /** The message a Crouton shows in the screen's croutonContainer, or "". */
    public static String crouton(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.croutonContainer);
        return container.getChildCount() == 0 ? "" : textIn(container.getChildAt(0));
    }

    /**
     * Waits for the server's refusal on the screen: its Crouton says the app's message for the
     * code, then the code, and the wait dialog has closed.
     */
    public static void refusalShown(Activity screen, RpcError refusal) {
        until("the refusal", () -> !crouton(screen).isEmpty());
        assertEquals(ErrorCode.messages.get(refusal.code) + "(" + refusal.code + ")", crouton(screen));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    return text;
                }
            }
        }
        return "";
    }

    /**
     * An account without an e-mail address, as one made through another service's sign-in is
     * (the app's User has weiboId and weixinId; the stand-in has no such sign-in, so the account
     * is made in its state), signed in on this phone the way the start screen stores a user, then
     * the app started from the launcher. Returns the user's id; the app is on MainActivity.
     */
    static String signInWithoutEmail(BoardServer server, String nickname) {
        Phone.top();
        Store.User user = new Store.User();
        synchronized (server.store) {
            user.id = server.store.newUserId();
            user.name = unique("user");
            user.nickname = nickname;
            user.secret = server.store.randomBase64(16);
            server.store.users.put(user.id, user);
        }
        BaseUser stored = new BaseUser();
        stored.setId(user.id);
        stored.setSecret(user.secret);
        stored.setPassword(Board.toTokenJson(Board.encryptFromBase64(user.secret)));
        BoardPreference.getInstance().saveUser(stored);
        Phone.launch();
        until("the main screen", () -> Phone.top() instanceof MainActivity);
        until("the connection", () -> server.isOnline(user.id));
        return user.id;
    }

    /** From the main screen: the profile tab, then the header, to the user's own profile. */
    static ProfileActivity ownProfile() {
        MainActivity main = tab(4);
        until("the own user on the profile tab", () -> !text(main, R.id.profile_user_nick).isEmpty());
        tap(main, R.id.layout_user_info);
        return Phone.top(ProfileActivity.class);
    }

    /** On the own profile: taps a counter (favourites, followers, following); its list opens. */
    static CommonActivity openCounter(ProfileActivity profile, int counterId) {
        until("the counters", () -> profile.findViewById(R.id.profile_layout_num).isShown());
        tap(profile, counterId);
        return Phone.top(CommonActivity.class);
    }

    /**
     * From the main screen: Find, the featured tag with this name; its page opens.
     */
    static ThreadListActivity openFeaturedTag(String name) {
        MainActivity main = tab(1);
        ListView list = (ListView) main.findViewById(R.id.listview);
        until("the featured tag " + name, () -> {
            layout(list.getRootView());
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = (TextView) list.getChildAt(i).findViewById(R.id.search_tag_name);
                if (title != null && name.equals(title.getText().toString())) {
                    View row = list.getChildAt(i);
                    list.performItemClick(row, list.getPositionForView(row), 0);
                    return true;
                }
            }
            return false;
        });
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        until("the tag's header", () -> text(page, R.id.img_tag_name).equals(name));
        // the intro the page shows 300 ms after it first opens
        pause(300);
        Dialog intro = ShadowDialog.getLatestDialog();
        if (intro != null && intro.isShowing()) {
            intro.findViewById(R.id.text_ok).performClick();
            Phone.settle();
        }
        return page;
    }

    /**
     * On a tag's page: the post button, the text, Post; waits until the server has the thread.
     * Returns its id.
     */
    static String postThread(BoardServer server, ThreadListActivity page, String text) {
        until("the post button", () -> page.findViewById(R.id.fab).isShown());
        tap(page, R.id.fab);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((TextView) editor.findViewById(R.id.edit_thread_content)).setText(text);
        editor.findViewById(R.id.edit_thread_send).performClick();
        Phone.settle();
        until("the thread on the server", () -> onServer(server, () -> server.store.threads.values().stream()
                .anyMatch(thread -> thread.text.equals(text))));
        return onServer(server, () -> server.store.threads.values().stream()
                .filter(thread -> thread.text.equals(text)).findFirst().get().id);
    }

    /**
     * On a tag's page: the post button, a fresh picture from the picker, Post; waits until the
     * server has the picture thread (after its upload). Returns its id.
     */
    static String postPictureThread(BoardServer server, ThreadListActivity page) {
        int before = onServer(server, () -> server.store.threads.size());
        until("the post button", () -> page.findViewById(R.id.fab).isShown());
        tap(page, R.id.fab);
        Dialog editor = ShadowDialog.getLatestDialog();
        putPicture("thread-" + System.nanoTime() + ".png");
        editor.findViewById(R.id.edit_thread_image_select).performClick();
        Phone.settle();
        until("the picture picker", () -> Phone.top() instanceof MultiImageSelectorActivity);
        Activity picker = Phone.top();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.mis_grid);
        layout(picker.getWindow().getDecorView());
        // the camera tile first, then the pictures, newest first
        until("the pictures", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        menu(picker, R.id.mis_done);
        until("the editor again", () -> Phone.top() == page);
        editor.findViewById(R.id.edit_thread_send).performClick();
        Phone.settle();
        until("the picture thread on the server", () -> onServer(server, () -> server.store.threads.size() > before
                && server.store.threads.values().stream().anyMatch(thread -> thread.t == 2 && !thread.uri.isEmpty())));
        return onServer(server, () -> server.store.threads.values().stream()
                .filter(thread -> thread.t == 2).reduce((first, second) -> second).get().id);
    }
}
