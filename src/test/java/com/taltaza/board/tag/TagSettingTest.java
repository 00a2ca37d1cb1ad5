/*
 * Robolectric tests of a tag's settings screen as its owner uses it. settingsOfANewTag signs up an
 * owner, creates a tag and opens its settings from the first item of the tag page's popup menu.
 * The helpers find a preference row by its key in the settings fragment's list, tap it, read its
 * summary, or fill an edit dialog and press OK. One test changes the name, description, posting
 * permission, avatar and cover, checking each on the server and on screen, then logs out. The
 * other shows that an empty name and a name already taken are both turned down.
 */
package com.taltaza.board.tag;

import android.app.Fragment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.profile.ProfileSteps;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.BoardStartActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.SettingActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.confirm;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.pickAndCrop;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24: the owner's tag settings: name, description, who may post, avatar and cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagSettingTest {

    /** Whatever the app still has going stays with this test. */
    @After
    public void handOverThePhone() {
        BoardTestSupport.newPhone();
    }

    /** The owner signs up, makes a tag and opens its settings from the page's menu. */
    private static SettingActivity settingsOfANewTag(BoardServer server, String name) throws Exception {
        signUp(unique("admin") + "@example.com", "Ada", "secret123");
        createTag(server, name, "Old words", true);
        MainActivity main = backToMain();
        // Tab 0 holds My Tags, and a freshly signed-up owner has only the new tag there, so the
        // wait expects exactly one row.
        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        until("the tag in My Tags", () -> tags.getAdapter().getItemCount() == 1);
        BoardTestSupport.row(tags, 0).performClick();
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        TagSteps.closeIntro();
        menu(page, R.id.action_popup);
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(popup);
        // The first item of the tag page's popup opens the settings.
        popup.performItemClick(popup.getChildAt(0), 0, 0);
        Phone.settle();
        return Phone.top(SettingActivity.class);
    }

    /** The settings row with this key, as the list shows it. */
    private static View row(SettingActivity settings, String key) {
        // The fragment is found by its tag, and its list by the platform list id.
        Fragment fragment = settings.getFragmentManager().findFragmentByTag("TagSettingFragment");
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Laying out the whole window creates the list's children before they are read.
        layout(settings.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // Child views are indexed from the first visible row. For example, adapter
                // position 5 with first visible 2 gives child 3.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Reached when no preference in the adapter has this key.
        throw new AssertionError("no row " + key);
    }

    private static void tapRow(SettingActivity settings, String key) {
        View row = row(settings, key);
        ListView list = (ListView) row.getParent();
        // The position is taken back from the list so the click matches the row's adapter slot.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Phone.settle();
    }

    private static String summary(SettingActivity settings, String key) {
        return text(row(settings, key), android.R.id.summary);
    }

    /** Types into the open name or description dialog and taps OK. */
    private static void answer(String text) {
        // Assumes the latest dialog is the one the preceding tapRow opened.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.main_customview_editText)).setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Phone.settle();
    }

    @Test
    public void theOwnerRenamesDescribesRestrictsAndRepicturesTheTag() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String name = unique("Cats");
        SettingActivity settings = settingsOfANewTag(server, name);
        // The tag is found by its unique name; get() fails the test if no such tag exists.
        Store.Tag tag = onServer(server, () -> server.store.tags.values().stream()
                .filter(t -> name.equals(t.name)).findFirst().get());
        assertEquals(name, summary(settings, "tagname_setting"));

        String newName = unique("Kats");
        tapRow(settings, "tagname_setting");
        answer(newName);
        // Read through onServer, the same tag object shows the rename once the server applies it.
        // The summary is then checked separately.
        until("the new name on the server", () -> onServer(server, () -> tag.name).equals(newName));
        until("the new name on the screen", () -> summary(settings, "tagname_setting").equals(newName));

        tapRow(settings, "intro_setting");
        answer("Purring, mostly");
        until("the new description on the server", () -> onServer(server, () -> tag.desc).equals("Purring, mostly"));
        until("the new description on the screen", () -> summary(settings, "intro_setting").equals("Purring, mostly"));

        // admins only: the second choice
        tapRow(settings, "permission_setting");
        MaterialDialog choices = (MaterialDialog) ShadowDialog.getLatestDialog();
        layout(choices.getWindow().getDecorView());
        // Index 1 is the second choice. The list is laid out first so that its child exists to be
        // clicked.
        choices.getListView().performItemClick(choices.getListView().getChildAt(1), 1, 1);
        choices.getActionButton(DialogAction.POSITIVE).performClick();
        Phone.settle();
        // The server records the second choice as postControl 3, and the summary shows the
        // admin-only label.
        until("admins only on the server", () -> onServer(server, () -> tag.postControl) == 3);
        until("admins only on the screen", () -> summary(settings, "permission_setting")
                .equals(settings.getString(R.string.tag_setting_permission_admin)));
        // opened again, the dialog marks that choice
        tapRow(settings, "permission_setting");
        MaterialDialog again = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Reopening the dialog must preselect index 1, the choice saved above.
        assertEquals(1, again.getSelectedIndex());
        again.dismiss();

        // The old value is kept because the wait below only looks for a change.
        String oldPortrait = tag.portrait;
        // The nanoTime in the file name gives each run a fresh picture to pick.
        putPicture("avatar-" + System.nanoTime() + ".png");
        tapRow(settings, "avatar_setting");
        pickAndCrop();
        until("the new avatar on the server", () -> !onServer(server, () -> tag.portrait).equals(oldPortrait));
        // The upload stored under the new portrait value must hold some bytes.
        assertTrue(onServer(server, () -> server.store.uploads.get(tag.portrait).bytes.length) > 0);

        putPicture("cover-" + System.nanoTime() + ".png");
        tapRow(settings, "background_setting");
        pickAndCrop();
        // The cover counts as set once background is no longer empty.
        until("the cover on the server", () -> !onServer(server, () -> tag.background).isEmpty());
        assertTrue(onServer(server, () -> server.store.uploads.get(tag.background).bytes.length) > 0);

        // the settings left, the owner logs out, and the phone forgets the tag
        backToMain();
        // The system settings fragment is reached through the second profile row. Logging out from
        // it must bring the start screen to the top.
        PreferenceFragment system = (PreferenceFragment) ProfileSteps.profileRow(1).getFragmentManager().findFragmentByTag("SystemSettingFragment");
        ProfileSteps.tapPreference(system, "logout_setting");
        confirm();
        Phone.top(BoardStartActivity.class);
    }

    @Test
    public void anEmptyOrTakenNameIsRefused() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String name = unique("Dogs");
        SettingActivity settings = settingsOfANewTag(server, name);
        // someone else's public tag has the name the owner will try
        String taken = unique("Taken");
        // The competing tag is public and has a name but no owner or members.
        onServer(server, () -> {
            Store.Tag other = new Store.Tag();
            other.id = String.valueOf(server.store.newId());
            other.isPublic = true;
            other.name = taken;
            server.store.tags.put(other.id, other);
            return other;
        });

        tapRow(settings, "tagname_setting");
        // An empty name is rejected on the phone with the edit_warn2 toast.
        answer("");
        assertEquals(settings.getString(R.string.edit_warn2), ShadowToast.getTextOfLatestToast());

        tapRow(settings, "tagname_setting");
        answer(taken);
        // The pause leaves time for the server to answer. Afterwards the summary still shows the
        // old name, and the server still has a tag under it.
        pause(500);
        assertEquals(name, summary(settings, "tagname_setting"));
        assertTrue(onServer(server, () -> server.store.tags.values().stream().anyMatch(t -> name.equals(t.name))));
    }
}
