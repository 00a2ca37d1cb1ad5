/*
 * Exercises the profile and account settings screens end to end against the test server. Each test
 * creates its user through the app and opens the profile form via ProfileSteps. It then acts on
 * preferences, dialogs and setting screens, and checks both the server's Store record (read
 * through onServer) and what the form shows. Some changes are checked again after a restart, on a
 * second phone, or after a rotation. The helpers at the end read a field's error, decode an
 * uploaded picture, and test which picture a drawee view is loading.
 */
package com.taltaza.board.profile;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.model.user.User;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.RpcError;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.BoardStartActivity;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ProfileEditActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pickAndCrop;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static com.taltaza.board.profile.ProfileSteps.summary;
import static com.taltaza.board.profile.ProfileSteps.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 34 to 38: editing one's own profile (nickname, sex, avatar, cover) and account (user
 * name, e-mail, password), each user made through the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {

    /** Signs out and drops the connection, so that the next test's phone starts alone. */
    @After
    public void closePhone() {
        // newPhone is also called mid-test to get a phone with no local data, as in the
        // second-phone and log-in checks.
        BoardTestSupport.newPhone();
    }

    @Test
    public void nicknameSexAvatarAndCoverChangeAndShowWhenTheAppStartsAgain() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String email = unique("erin") + "@example.com";
        String erin = signUp(email, "Erin", "secret123");
        Store.User user = onServer(server, () -> server.store.userById(erin));
        // The sign-up portrait key is kept so the avatar upload can be detected later as a change
        // of key.
        String signUpPortrait = onServer(server, () -> user.portrait);
        PreferenceFragment form = ProfileSteps.editProfile();
        // The summary fills in only after the profile has loaded, hence the wait rather than a
        // direct assert.
        until("the nickname", () -> summary(form, "nick_setting").equals("Erin"));

        // an empty nickname is refused, a new one is taken
        tapPreference(form, "nick_setting");
        MaterialDialog nick = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) nick.getCustomView().findViewById(R.id.nickname_et);
        assertEquals("Erin", field.getText().toString());
        field.setText("");
        nick.getActionButton(DialogAction.POSITIVE).performClick();
        // An empty nickname gets the not_empty toast and is not sent.
        assertEquals(form.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
        // The preference is tapped again to get a fresh dialog for the accepted nickname.
        tapPreference(form, "nick_setting");
        MaterialDialog nick2 = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) nick2.getCustomView().findViewById(R.id.nickname_et)).setText("Erin Blue");
        nick2.getActionButton(DialogAction.POSITIVE).performClick();
        // The server's record is polled through onServer until the new nickname arrives, and only
        // then the form's summary.
        until("the new nickname on the server", () -> onServer(server, () -> user.nickname).equals("Erin Blue"));
        until("the new nickname shown", () -> summary(form, "nick_setting").equals("Erin Blue"));

        tapPreference(form, "sex_setting");
        MaterialDialog sex = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView choices = sex.getListView();
        // The dialog's list has no child rows until it is laid out; without this, getChildAt(1)
        // would return null.
        layout(choices.getRootView());
        // Row 1 is the second choice. The server stores it as 2 and the form shows "Female".
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        sex.getActionButton(DialogAction.POSITIVE).performClick();
        until("the sex on the server", () -> onServer(server, () -> user.sex) == 2);
        until("the sex shown", () -> summary(form, "sex_setting").equals("Female"));

        // avatar 1:1, cover 16:9, each cropped from a new picture and uploaded
        ProfileEditActivity edit = Phone.top(ProfileEditActivity.class);
        // A fresh file name each time makes the picked picture a new one, not one left from an
        // earlier run.
        putPicture("avatar-" + System.nanoTime() + ".png");
        tap(edit, R.id.btn_avatar);
        pickAndCrop();
        // The upload is detected by the portrait key moving away from the one assigned at sign-up.
        until("the new avatar on the server", () -> !onServer(server, () -> user.portrait).equals(signUpPortrait));
        putPicture("cover-" + System.nanoTime() + ".png");
        tap(edit, R.id.btn_background);
        pickAndCrop();
        // The cover key stays empty until the cropped cover has been uploaded.
        until("the cover on the server", () -> !onServer(server, () -> user.background).isEmpty());
        BufferedImage avatar = uploaded(server, user.portrait);
        assertEquals(avatar.getWidth(), avatar.getHeight());
        BufferedImage cover = uploaded(server, user.background);
        // The ratio is allowed ±0.02 around 16/9 ≈ 1.778; for example, 1600×900 gives exactly
        // 1.778.
        assertEquals(16.0 / 9, (double) cover.getWidth() / cover.getHeight(), 0.02);

        // the app started again shows them all
        for (Activity activity : Phone.activities()) {
            // Finishing every activity, settling and relaunching imitates a restart of the app on
            // the same phone, keeping its local data.
            activity.finish();
        }
        Phone.settle();
        Phone.launch();
        until("the main screen", () -> Phone.top() instanceof MainActivity);
        PreferenceFragment again = ProfileSteps.editProfile();
        until("the profile", () -> summary(again, "nick_setting").equals("Erin Blue"));
        assertEquals("Female", summary(again, "sex_setting"));
        // the pictures as cropped on this phone
        ProfileEditActivity header = Phone.top(ProfileEditActivity.class);
        // A Realm opened here reads the locally stored picture paths, and it is closed once both
        // views are checked.
        Realm realm = Realm.getDefaultInstance();
        User stored = new UserDao(realm).getUserById(erin);
        // Local paths start with "/", so shows matches them as they are, without URL-encoding.
        until("the avatar", () -> shows(header, R.id.profile_user_avatar, stored.getLocalPortrait()));
        until("the cover", () -> shows(header, R.id.profile_image_cover, stored.getLocalBackground()));
        realm.close();

        // and so does another phone, from the server
        BoardTestSupport.newPhone();
        BoardTestSupport.logIn(email, "secret123");
        PreferenceFragment fresh = ProfileSteps.editProfile();
        until("the profile", () -> summary(fresh, "nick_setting").equals("Erin Blue"));
        assertEquals("Female", summary(fresh, "sex_setting"));
        ProfileEditActivity freshHeader = Phone.top(ProfileEditActivity.class);
        until("the avatar", () -> shows(freshHeader, R.id.profile_user_avatar, user.portrait));
        until("the cover", () -> shows(freshHeader, R.id.profile_image_cover, user.background));
    }

    @Test
    public void theUserNameChangesOnceAndASecondChangeIsRefused() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String finn = signUp(unique("finn") + "@example.com", "Finn", "secret123");
        Store.User user = onServer(server, () -> server.store.userById(finn));
        PreferenceFragment form = ProfileSteps.editProfile();
        // The form shows the name the server assigned at sign-up, read from the server record.
        until("the user name", () -> summary(form, "username_setting").equals(onServer(server, () -> user.name)));

        // too short a name is refused on the screen
        tapPreference(form, "username_setting");
        CommonActivity screen = Phone.top(CommonActivity.class);
        // "fin" is three characters, which the screen refuses with username_range_error.
        type(screen, R.id.edit_username, "fin");
        tap(screen, R.id.btn_save_setting);
        assertEquals(screen.getString(R.string.username_range_error), error(screen, R.id.edit_username));

        String name = unique("finn_");
        type(screen, R.id.edit_username, name);
        tap(screen, R.id.btn_save_setting);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        until("the screen closed", () -> Phone.top() instanceof ProfileEditActivity);
        // On success the setting screen closes back to the profile form and a toast confirms the
        // change.
        assertEquals(screen.getString(R.string.username_change_done), ShadowToast.getTextOfLatestToast());
        assertEquals(name, onServer(server, () -> user.name));
        until("the new name shown", () -> summary(form, "username_setting").equals(name));

        // the second change is refused by the server, and the screen says so
        // (croutons show one at a time; the library's queue may still hold one of an earlier
        // test's screens, whose timer went with that test)
        Crouton.cancelAllCroutons();
        tapPreference(form, "username_setting");
        CommonActivity again = Phone.top(CommonActivity.class);
        type(again, R.id.edit_username, unique("finn_"));
        tap(again, R.id.btn_save_setting);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The expected crouton is the ErrorCode message followed by its code in parentheses, i.e.
        // message(code).
        String refused = ErrorCode.messages.get(RpcError.ACCESS_DENIED.code) + "(" + RpcError.ACCESS_DENIED.code + ")";
        until("the refusal", () -> ProfileSteps.crouton(again).equals(refused));
        // After the refusal the server keeps the first new name, and the setting screen stays on
        // top.
        assertEquals(name, onServer(server, () -> user.name));
        assertTrue(Phone.top() == again);
    }

    @Test
    public void aChangedPasswordIsWhatTheNextLogInTakes() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String email = unique("gina") + "@example.com";
        String gina = signUp(email, "Gina", "secret123");
        PreferenceFragment form = ProfileSteps.editProfile();
        until("the e-mail address", () -> summary(form, "email_setting").equals(email));
        tapPreference(form, "password_setting");
        CommonActivity screen = Phone.top(CommonActivity.class);

        // a wrong current password: the server's refusal shows and the wait ends
        type(screen, R.id.pass_current, "wrong999");
        type(screen, R.id.pass_new, "newpass456");
        type(screen, R.id.pass_new_repeat, "newpass456");
        tap(screen, R.id.btn_save_setting);
        // refusalShown checks that the screen reports the server's BAD_PASSWORD refusal; the same
        // screen is then reused.
        ProfileSteps.refusalShown(screen, RpcError.BAD_PASSWORD);

        // two different new passwords are refused on the screen
        type(screen, R.id.pass_current, "secret123");
        type(screen, R.id.pass_new, "newpass456");
        type(screen, R.id.pass_new_repeat, "newpass457");
        tap(screen, R.id.btn_save_setting);
        // Mismatched new passwords are caught on the screen, with the error on the repeat field.
        assertEquals(screen.getString(R.string.inconsistent_password), error(screen, R.id.pass_new_repeat));

        type(screen, R.id.pass_new_repeat, "newpass456");
        tap(screen, R.id.btn_save_setting);
        until("the screen closed", () -> Phone.top() instanceof ProfileEditActivity);
        assertEquals(screen.getString(R.string.pass_update), ShadowToast.getTextOfLatestToast());

        // the next log-in refuses the old password and takes the new one
        BoardTestSupport.newPhone();
        // With no session on the new phone, launching lands on the start screen.
        BoardStartActivity start = (BoardStartActivity) Phone.launch();
        type(start, R.id.sign_email, email);
        type(start, R.id.sign_password, "secret123");
        tap(start, R.id.btn_sign_in);
        // The old password is refused: an error appears under the password field and the start
        // screen stays on top.
        until("the refusal", () -> !text(start.findViewById(R.id.sign_password), R.id.tvErrorText).isEmpty());
        assertTrue(Phone.top() == start);
        // logIn returns the signed-in user's id, which must be the account created at sign-up.
        assertEquals(gina, BoardTestSupport.logIn(email, "newpass456"));
    }

    @Test
    public void anAccountWithoutAnEmailBindsOneWithAPasswordForTheNextLogIn() throws Exception {
        BoardServer server = BoardTestSupport.server();
        // The user is created with no e-mail address, so the form shows the blank string for it.
        String hana = ProfileSteps.signInWithoutEmail(server, "Hana");
        PreferenceFragment form = ProfileSteps.editProfile();
        until("the profile", () -> summary(form, "nick_setting").equals("Hana"));
        assertEquals(form.getString(R.string.blank), summary(form, "email_setting"));

        // no password to change before there is an address
        tapPreference(form, "password_setting");
        // With no address there is no password to change: a toast gives set_pwd_hint and the
        // profile form stays on top.
        assertEquals(form.getString(R.string.set_pwd_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.top() instanceof ProfileEditActivity);

        tapPreference(form, "email_setting");
        CommonActivity screen = Phone.top(CommonActivity.class);
        type(screen, R.id.edit_email, "hana.example.com");
        tap(screen, R.id.btn_save_setting);
        // An address without "@" is refused on the screen with invalid_email.
        assertEquals(screen.getString(R.string.invalid_email), error(screen, R.id.edit_email));
        String email = unique("hana") + "@example.com";
        type(screen, R.id.edit_email, email);
        tap(screen, R.id.btn_save_setting);
        // A valid address makes the screen show the code and new-password fields; the test waits
        // for them to appear.
        until("the code and password fields", () -> screen.findViewById(R.id.edit_verify_code).isShown());
        // The code is taken from the test server's record of the last code mailed to this address.
        String code = server.lastMailedCode(email);

        type(screen, R.id.edit_verify_code, code);
        type(screen, R.id.pass_new, "hanapass1");
        type(screen, R.id.pass_new_repeat, "hanapass2");
        tap(screen, R.id.btn_save_setting);
        assertEquals(screen.getString(R.string.inconsistent_password), error(screen, R.id.pass_new_repeat));
        type(screen, R.id.pass_new_repeat, "hanapass1");
        tap(screen, R.id.btn_save_setting);
        until("the screen closed", () -> Phone.top() instanceof ProfileEditActivity);
        assertEquals(email, onServer(server, () -> server.store.userById(hana).email));
        until("the address shown", () -> summary(form, "email_setting").equals(email));

        // the phone turns: one form again, and the screen it replaced has closed its Realm
        ProfileEditActivity before = Phone.top(ProfileEditActivity.class);
        ProfileEditActivity turned = (ProfileEditActivity) Phone.turn();
        // After rotation the container holds exactly one child, so the form is not added a second
        // time.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.container)).getChildCount());
        assertEquals(email, summary((PreferenceFragment) turned.getFragmentManager().findFragmentByTag("ProfileEditFragment"), "email_setting"));
        // The activity replaced by the rotation must have closed its Realm.
        assertTrue(ProfileSteps.realmClosed(before));

        BoardTestSupport.newPhone();
        // The bound address and the new password now log in to the same account.
        assertEquals(hana, BoardTestSupport.logIn(email, "hanapass1"));
    }

    /** The error a MaterialEditText (by id) shows. */
    private static String error(Activity activity, int id) {
        CharSequence error = ((MaterialEditText) activity.findViewById(id)).getError();
        // A field with no error gives "", so callers can compare it with equals.
        return error == null ? "" : error.toString();
    }

    /** The picture uploaded under this key, decoded. */
    private static BufferedImage uploaded(BoardServer server, String key) throws Exception {
        // The upload's bytes are read through onServer, then decoded here on the test thread.
        byte[] bytes = onServer(server, () -> server.store.uploads.get(key).bytes);
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /**
     * Whether the image view is set to load this picture: a stored key (URL-encoded in the image
     * address) or a local file.
     */
    private static boolean shows(Activity activity, int id, String picture) {
        SimpleDraweeView view = (SimpleDraweeView) activity.findViewById(id);
        // A view with no controller gives "", which matches no picture.
        String request = view.getController() == null ? "" : view.getController().toString();
        try {
            // Local paths are matched as they are. Stored keys are URL-encoded first, since the
            // image address holds them encoded; for example, a "/" in a key appears as %2F.
            return request.contains(picture.startsWith("/") ? picture : URLEncoder.encode(picture, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this catch can only be reached if that guarantee
            // fails.
            throw new AssertionError(e);
        }
    }
}
