package com.taltaza.board.profile;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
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
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.CreateTagActivity;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ProfileEditActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.mainpage.PageProfileFragment;
import com.taltaza.board.utils.Board;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;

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
 * Steps of the profile jobs that several tests take, each done on the screen as a user does it.
 */
final class ProfileSteps {

    private ProfileSteps() {
    }

    /** A name no other test has used (e-mail names, nicknames, tag names). */
    static String unique(String base) {
        return base + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /** Reads the server's state under its lock. */
    static <T> T onServer(BoardServer server, Supplier<T> read) {
        synchronized (server.store) {
            return read.get();
        }
    }

    static boolean follows(BoardServer server, String follower, String followed) {
        return onServer(server, () -> Store.setOf(server.store.follows, follower).contains(followed));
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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a tab of the main screen: 0 tags, 1 find, 2 chat, 3 notifications, 4 profile. */
    static MainActivity tab(int index) {
        MainActivity main = Phone.top(MainActivity.class);
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tpi)).getChildAt(0);
        strip.getChildAt(index).performClick();
        Phone.settle();
        return main;
    }

    /** The rows of a RecyclerView, laid out now. */
    static int rows(RecyclerView list) {
        layout(list.getRootView());
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int index) {
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }

    /** The row of a RecyclerView whose TextView (by id) shows this text, or null. */
    static View rowWith(RecyclerView list, int id, String shown) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (row != null && row.findViewById(id) != null && shown.equals(text(row, id))) {
                return row;
            }
        }
        return null;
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
    static Activity profileRow(int position) {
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
    static PreferenceFragment editProfile() {
        ProfileEditActivity edit = (ProfileEditActivity) profileRow(0);
        return (PreferenceFragment) edit.getFragmentManager().findFragmentByTag("ProfileEditFragment");
    }

    /** Taps the row of a preference screen that has this key. */
    static void tapPreference(PreferenceFragment form, String key) {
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
    static String crouton(Activity activity) {
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.croutonContainer);
        return container.getChildCount() == 0 ? "" : textIn(container.getChildAt(0));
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
        wait(300);
        Dialog intro = ShadowDialog.getLatestDialog();
        if (intro != null && intro.isShowing()) {
            intro.findViewById(R.id.text_ok).performClick();
            Phone.settle();
        }
        return page;
    }

    /**
     * From the main screen: Find, New tag, public, a fresh picture picked and cropped, the name,
     * the description, Done; waits for the share screen, then goes back to the main screen.
     */
    static void createPublicTag(String name) {
        tap(tab(1), R.id.text_new_tag);
        CreateTagActivity create = Phone.top(CreateTagActivity.class);
        until("the public tag quota", () -> text(create, R.id.tag_type_desc).matches(".*[1-9].*"));
        menu(create, R.id.done);
        putPicture("tag-" + System.nanoTime() + ".png");
        tap(create, R.id.tag_info_image);
        pickAndCrop();
        type(create, R.id.tag_info_name, name);
        menu(create, R.id.done);
        type(create, R.id.tag_desc_edit, "About " + name);
        menu(create, R.id.done);
        wait(300);
        until("the share screen", () -> Phone.top() instanceof ShareTagActivity);
        backToMain();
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

    /**
     * On the picture picker: taps the newest picture (a fresh one is put there first) and crops
     * it; returns once the crop screen has closed.
     */
    static void pickAndCrop() {
        until("the picture picker", () -> Phone.top() instanceof MultiImageSelectorActivity);
        Activity picker = Phone.top();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.mis_grid);
        layout(picker.getWindow().getDecorView());
        until("the pictures", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        until("the crop screen", () -> Phone.top() instanceof CropActivity);
        menu(Phone.top(), R.id.menu_crop);
        until("the cropped picture", () -> !(Phone.top() instanceof CropActivity));
    }

    /** From anywhere: back to the main screen. */
    static MainActivity backToMain() {
        while (!(Phone.top() instanceof MainActivity)) {
            Phone.back();
        }
        return Phone.top(MainActivity.class);
    }
}
