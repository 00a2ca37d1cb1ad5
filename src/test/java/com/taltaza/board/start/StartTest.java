package com.taltaza.board.start;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.api.HttpConstants;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.profile.ProfileSteps;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.RpcError;
import com.taltaza.board.server.Store;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.BoardStartActivity;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.fragment.mainpage.PageChatFragment;
import com.taltaza.board.ui.fragment.mainpage.PageFindFragment;
import com.taltaza.board.ui.fragment.mainpage.PageNotifyFragment;
import com.taltaza.board.ui.fragment.mainpage.PageProfileFragment;
import com.taltaza.board.ui.fragment.mainpage.PageTagFragment;
import com.taltaza.board.widget.BoardSignView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

import io.realm.Realm;

import static com.taltaza.board.BoardTestSupport.idleTasks;
import static com.taltaza.board.BoardTestSupport.logIn;
import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.registerElsewhere;
import static com.taltaza.board.BoardTestSupport.resetPassword;
import static com.taltaza.board.BoardTestSupport.server;
import static com.taltaza.board.BoardTestSupport.signInElsewhere;
import static com.taltaza.board.BoardTestSupport.statuses;
import static com.taltaza.board.BoardTestSupport.signUpForm;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.until;
import static com.taltaza.board.BoardTestSupport.waitForMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1-5: the launcher, sign-up, log-in, the forgotten password and the forced log-out, each
 * from the launcher against the stand-in, as a new user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Leaves no user connected and no service running for the next test. */
    @After
    public void handTheAppOn() {
        newPhone();
    }

    private static String newEmail() {
        return "u" + Long.toString(System.nanoTime(), 36) + "@example.com";
    }

    /**
     * Job 2: sign-up with the mailed code and a cropped portrait lands on the five tabs; a wrong
     * code is refused, and the right one then signs up with the portrait already picked.
     */
    @Test
    public void newUserSignsUpAndLandsOnTheMainScreen() throws Exception {
        String email = newEmail();
        Activity reg = signUpForm(email, "Ann", "secret12");
        String code = text(reg, R.id.edit_verify_code);
        // out of the server's reach the portrait's upload fails: the screen says so and stops
        String address = System.getProperty(HttpConstants.SERVER_PROPERTY);
        try {
            System.setProperty(HttpConstants.SERVER_PROPERTY, server().getHost() + ":1");
            menu(reg, R.id.action_settings);
            until("the failed upload", () -> reg.getString(R.string.error_default).equals(ShadowToast.getTextOfLatestToast()) && !spinning(reg));
        } finally {
            System.setProperty(HttpConstants.SERVER_PROPERTY, address);
        }
        type(reg, R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");
        menu(reg, R.id.action_settings);
        until("the refusal", () -> ErrorCode.messages.get(RpcError.BAD_VCODE.code).equals(ShadowToast.getTextOfLatestToast()) && !spinning(reg));
        type(reg, R.id.edit_verify_code, code);
        // and so does the register request that does not reach the server
        int toasts = ShadowToast.shownToastCount();
        try {
            System.setProperty(HttpConstants.SERVER_PROPERTY, server().getHost() + ":1");
            menu(reg, R.id.action_settings);
            until("the failed request", () -> ShadowToast.shownToastCount() > toasts && !spinning(reg));
        } finally {
            System.setProperty(HttpConstants.SERVER_PROPERTY, address);
        }
        menu(reg, R.id.action_settings);
        String id = waitForMain();

        MainActivity main = Phone.top(MainActivity.class);
        SmartTabLayout tabs = (SmartTabLayout) main.findViewById(R.id.main_tpi);
        assertEquals(5, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Class<?>[] pages = {PageTagFragment.class, PageFindFragment.class, PageChatFragment.class,
                PageNotifyFragment.class, PageProfileFragment.class};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(pages[i].isInstance(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i)));
        }

        Store.User user = server().store.users.get(id);
        assertEquals(email, user.email);
        assertEquals("Ann", user.nickname);
        // the 400x300 picture, cropped 1:1 and uploaded before register
        BufferedImage portrait = ImageIO.read(new ByteArrayInputStream(server().store.uploads.get(user.portrait).bytes));
        assertEquals(portrait.getWidth(), portrait.getHeight());
    }

    /** Jobs 3 and 1: log-in opens the main screen; the launcher then goes straight there. */
    @Test
    public void loggedInUserGoesStraightToTheMainScreen() throws Exception {
        String email = newEmail();
        String id = registerElsewhere(email, "Bea", "secret12");
        assertEquals(id, logIn(email, "secret12"));

        Phone.launch();
        assertTrue(Phone.top() instanceof MainActivity);
        for (Activity activity : Phone.activities()) {
            assertFalse(activity instanceof BoardStartActivity);
        }
        BoardServer server = server();
        until("the connection", () -> server.isOnline(id));
    }

    /**
     * Job 5, then 3: signed in elsewhere, the phone is refused when it connects again; it drops
     * the user and the local data and shows the start screen, where the user logs back in.
     */
    @Test
    public void refusedConnectionLogsOutAndTheUserLogsBackIn() throws Exception {
        String email = newEmail();
        String id = registerElsewhere(email, "Cid", "secret12");
        logIn(email, "secret12");
        until("the user's profile", () -> Realm.getDefaultInstance().where(User.class).findAll().size() > 0);

        signInElsewhere(email, "secret12");
        int toasts = ShadowToast.shownToastCount();
        Phone.networkChanged();
        until("the start screen", () -> Phone.top() instanceof BoardStartActivity);
        assertEquals(1, Phone.activities().size());
        // the five tabs all hear it: one toast, one sign-out
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(Phone.top().getString(R.string.text_version_conflict), ShadowToast.getTextOfLatestToast());
        assertNull(BoardPreference.getInstance().getUser());
        assertEquals(0, Realm.getDefaultInstance().where(User.class).findAll().size());
        assertFalse(server().isOnline(id));

        // a second attempt, under way with the old password when the user was signed out, is
        // refused too before the user has typed again
        until("the last attempt's refusal", () -> statuses().get(statuses().size() - 1) != CoreService.ConnectionStatus.CONNECTING);
        assertEquals(id, logIn(email, "secret12"));
    }

    /**
     * Job 1: Back out of the main screen and the icon again keep the live connection: a nickname
     * changed at once reaches the server, and the status stays CONNECTED.
     */
    @Test
    public void reopenedAppKeepsItsConnection() throws Exception {
        String email = newEmail();
        String id = registerElsewhere(email, "Flo", "secret12");
        logIn(email, "secret12");
        Phone.back();
        int from = statuses().size();
        Phone.launch();
        PreferenceFragment form = ProfileSteps.editProfile();
        ProfileSteps.tapPreference(form, "nick_setting");
        MaterialDialog nick = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) nick.getCustomView().findViewById(R.id.nickname_et)).setText("Flo Green");
        nick.getActionButton(DialogAction.POSITIVE).performClick();
        BoardServer server = server();
        Store.User user = onServer(server, () -> server.store.users.get(id));
        until("the new nickname on the server", () -> onServer(server, () -> user.nickname).equals("Flo Green"));
        pause(2000);
        List<CoreService.ConnectionStatus> statuses = statuses();
        System.out.println("statuses broadcast: " + statuses + ", from the icon on: " + statuses.subList(from, statuses.size()));
        assertEquals(CoreService.ConnectionStatus.CONNECTED, statuses.get(statuses.size() - 1));
        assertFalse(statuses.subList(from, statuses.size()).contains(CoreService.ConnectionStatus.CONNECTING));
        assertTrue(server.isOnline(id));
    }

    /** Job 4: the mailed code sets a new password; the old one is refused, the new one taken. */
    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String email = newEmail();
        registerElsewhere(email, "Dee", "secret12");
        // a wrong code is refused on the form, which can then be left
        BoardStartActivity first = (BoardStartActivity) Phone.launch();
        type(first, R.id.sign_email, email);
        tap(first, R.id.forget_pwd);
        until("the new-password screen", () -> Phone.top() instanceof CommonActivity);
        Activity reset = Phone.top();
        type(reset, R.id.edit_verify_code, "000000");
        type(reset, R.id.pass_new, "better34");
        type(reset, R.id.pass_new_repeat, "better34");
        tap(reset, R.id.btn_save_setting);
        ProfileSteps.refusalShown(reset, RpcError.BAD_VCODE);

        // the right code, and the form left before the reply comes: the reply finds no screen
        type(reset, R.id.edit_verify_code, server().lastMailedCode(email));
        synchronized (server().store) {
            tap(reset, R.id.btn_save_setting);
            Phone.back();
        }
        idleTasks();
        assertTrue(Phone.top() == first);

        resetPassword(email, "better34");

        BoardStartActivity start = Phone.top(BoardStartActivity.class);
        type(start, R.id.sign_password, "secret12");
        tap(start, R.id.btn_sign_in);
        until("the refusal", () -> errorText(start, R.id.sign_password).length() > 0);
        assertEquals(ErrorCode.messages.get(RpcError.BAD_PASSWORD.code), errorText(start, R.id.sign_password));

        logIn(email, "better34");
    }

    /**
     * What the start screen refuses itself (an empty e-mail) and what the server refuses (an
     * address already taken, one it does not know) show in the row they are about.
     */
    @Test
    public void startScreenShowsWhatIsWrongInTheRow() throws Exception {
        String taken = newEmail();
        registerElsewhere(taken, "Eve", "secret12");
        BoardStartActivity start = (BoardStartActivity) Phone.launch();

        type(start, R.id.sign_password, "secret12");
        tap(start, R.id.btn_sign_in);
        assertEquals("Please enter an email address", errorText(start, R.id.sign_email));
        assertTrue(Phone.top() == start);

        tap(start, R.id.sign_switch);
        type(start, R.id.sign_email, taken);
        type(start, R.id.sign_username, "someone");
        tap(start, R.id.btn_sign_in);
        until("the sign-up refusal", () -> errorText(start, R.id.sign_email).length() > 0);
        assertEquals(ErrorCode.messages.get(RpcError.EMAIL_CONFLICT.code), errorText(start, R.id.sign_email));
        assertTrue(Phone.top() == start);

        tap(start, R.id.sign_switch);
        type(start, R.id.sign_email, newEmail());
        tap(start, R.id.forget_pwd);
        until("the reset refusal", () -> errorText(start, R.id.sign_email).length() > 0);
        assertEquals(ErrorCode.messages.get(RpcError.EMAIL_NOT_FOUND.code), errorText(start, R.id.sign_email));
        assertTrue(Phone.top() == start);
    }

    /**
     * The start screen's input row as a layout sets it up: an e-mail row takes text as an e-mail
     * address, a row marked loading does not, and Next on a row nobody listens to does nothing.
     */
    @Test
    public void signRowFollowsItsAttributesAndTakesNextWithoutAListener() {
        Activity start = Phone.launch();
        EditText email = (EditText) new BoardSignView(start, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emailInput, "true").build()).findViewById(R.id.inputEditText);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.getInputType());
        EditText loading = (EditText) new BoardSignView(start, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loading, "true").build()).findViewById(R.id.inputEditText);
        assertEquals(0, loading.getInputType() & InputType.TYPE_MASK_VARIATION);
        email.onEditorAction(EditorInfo.IME_ACTION_NEXT);
    }

    /** Whether the sign-up screen's spinner runs. */
    private static boolean spinning(Activity reg) {
        return ((android.graphics.drawable.Animatable) reg.findViewById(R.id.progress_pv_circular_inout_colors).getBackground()).isRunning();
    }

    private static String errorText(Activity start, int row) {
        TextView error = (TextView) start.findViewById(row).findViewById(R.id.tvErrorText);
        assertNotNull(error);
        return error.getText().toString();
    }
}
