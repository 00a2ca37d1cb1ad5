package com.taltaza.board.tag;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.CreateTagActivity;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;

import java.time.Duration;

import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.until;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the tag jobs that several tests take, each done on the screen as a user does it.
 */
final class TagSteps {

    private TagSteps() {
    }

    /** A name no other test has used, at most 15 characters like the app's tag names. */
    static String unique(String base) {
        String suffix = Long.toString(System.nanoTime() % 1000000000L, 36);
        return base + suffix;
    }

    /** Reads the server's state under its lock. */
    static <T> T onServer(BoardServer server, java.util.function.Supplier<T> read) {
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

    /** The row views of a list (a RecyclerView or a ListView) as laid out now. */
    static View row(View list, int index) {
        layout(list.getRootView());
        if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(index);
            return holder == null ? null : holder.itemView;
        }
        ListView listView = (ListView) list;
        return listView.getChildAt(index - listView.getFirstVisiblePosition());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        until("the crop screen", () -> Phone.top() instanceof CropActivity);
        menu(Phone.top(), R.id.menu_crop);
        until("the cropped picture", () -> !(Phone.top() instanceof CropActivity));
    }

    /**
     * From the main screen: Find, New tag, public or private, a fresh picture picked and cropped,
     * the name, the description, Done; waits for the share screen the app opens on the new tag.
     * Returns the tag as the server keeps it.
     */
    static Store.Tag createTag(BoardServer server, String name, String desc, boolean isPublic) {
        tap(tab(1), R.id.text_new_tag);
        CreateTagActivity create = Phone.top(CreateTagActivity.class);
        until("the public tag quota", () -> text(create, R.id.tag_type_desc).matches(".*[1-9].*"));
        if (!isPublic) {
            tap(create, R.id.tag_type_is_private);
        }
        menu(create, R.id.done);
        putPicture("tag-" + System.nanoTime() + ".png");
        tap(create, R.id.tag_info_image);
        pickAndCrop();
        type(create, R.id.tag_info_name, name);
        menu(create, R.id.done);
        type(create, R.id.tag_desc_edit, desc);
        menu(create, R.id.done);
        // the upload starts 300 ms after Done
        wait(300);
        until("the share screen", () -> Phone.top() instanceof ShareTagActivity);
        synchronized (server.store) {
            for (Store.Tag tag : server.store.tags.values()) {
                if (tag.displayName().equals(name)) {
                    return tag;
                }
            }
        }
        throw new AssertionError("no tag " + name + " on the server");
    }

    /**
     * On the main screen of a user who has just signed up: waits until My Tags has loaded (and
     * shows its empty page), then Find, the invitation code row, the code, Verify.
     */
    static MainActivity joinWithCode(String code) {
        MainActivity main = Phone.top(MainActivity.class);
        until("My Tags loaded", () -> main.findViewById(R.id.empty_home_layout).isShown());
        tap(tab(1), R.id.text_invitation_tag);
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.input_edit)).setText(code);
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        Phone.settle();
        return main;
    }

    /** Waits for the intro dialog a tag's page shows 300 ms after it opens, and closes it. */
    static android.app.Dialog closeIntro() {
        wait(300);
        android.app.Dialog intro = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.text_ok).performClick();
        Phone.settle();
        return intro;
    }

    /** From anywhere: back to the main screen. */
    static MainActivity backToMain() {
        while (!(Phone.top() instanceof MainActivity)) {
            Phone.back();
        }
        return Phone.top(MainActivity.class);
    }
}
