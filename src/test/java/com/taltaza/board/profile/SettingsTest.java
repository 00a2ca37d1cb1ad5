/*
 * Robolectric tests of the settings screen, reached as row 1 of the profile tab through
 * ProfileSteps.profileRow. One test cancels and then confirms logging out. It checks that the
 * screens, the stored user, the server connection and the Realm User rows are all gone, and that
 * the account can still log in. The other signs the same account in elsewhere while the settings
 * are open, and expects exactly one toast, the start screen alone, and no stored user.
 */
package com.taltaza.board.profile;

import android.app.Activity;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.ui.activity.BoardStartActivity;
import com.taltaza.board.ui.activity.SettingActivity;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static com.taltaza.board.profile.ProfileSteps.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 40: the app's settings, opened from the profile tab, and logging out there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /** Signs out and drops the connection, so that the next test's phone starts alone. */
    @After
    public void closePhone() {
        BoardTestSupport.newPhone();
    }

    @Test
    public void loggingOutLeavesNothingOfTheUserOnThePhoneAndTheUserCanLogInAgain() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String email = unique("ivan") + "@example.com";
        String ivan = signUp(email, "Ivan", "secret123");
        Activity settings = ProfileSteps.profileRow(1);
        assertTrue(settings instanceof SettingActivity);
        // The form is found by its fragment tag, so tapPreference can tap the row keyed
        // "logout_setting".
        PreferenceFragment form = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SystemSettingFragment");

        // cancelled, nothing happens
        tapPreference(form, "logout_setting");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancelling must leave both the screen and the stored user as they were.
        Phone.settle();
        assertTrue(Phone.top() == settings);
        assertNotNull(BoardPreference.getInstance().getUser());

        tapPreference(form, "logout_setting");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Phone.settle();
        BoardStartActivity start = Phone.top(BoardStartActivity.class);
        // The start screen is the only activity left, so the whole back stack was closed.
        assertEquals(1, Phone.activities().size());
        assertTrue(start.findViewById(R.id.btn_sign_in).isShown());
        assertNull(BoardPreference.getInstance().getUser());
        until("the connection closed", () -> !server.isOnline(ivan));
        // getDefaultInstance opens a reference that the test must close itself. No User rows may
        // remain on the phone.
        Realm realm = Realm.getDefaultInstance();
        assertEquals(0, realm.where(User.class).findAll().size());
        realm.close();

        // The account still exists on the server, so logging in returns the same id.
        assertEquals(ivan, BoardTestSupport.logIn(email, "secret123"));
    }

    /** Job 5 with the settings open: the refusal signs out once and shows the start screen. */
    @Test
    public void aRefusalWhileTheSettingsAreOpenEndsOnTheStartScreen() throws Exception {
        String email = unique("jill") + "@example.com";
        BoardTestSupport.registerElsewhere(email, "Jill", "secret123");
        BoardTestSupport.logIn(email, "secret123");
        assertTrue(ProfileSteps.profileRow(1) instanceof SettingActivity);

        // A second sign-in to the same account elsewhere makes the server refuse this phone at its
        // next contact, which networkChanged triggers.
        BoardTestSupport.signInElsewhere(email, "secret123");
        int toasts = ShadowToast.shownToastCount();
        Phone.networkChanged();
        until("the start screen", () -> Phone.top() instanceof BoardStartActivity);
        assertEquals(1, Phone.activities().size());
        // Counting from the number shown before proves exactly one toast, meaning the sign-out
        // happened once.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(BoardPreference.getInstance().getUser());
    }
}
