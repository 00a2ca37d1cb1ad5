package com.taltaza.board;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.api.HttpConstants;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.BoardStartActivity;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.CreateTagActivity;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.RegActivity;
import com.taltaza.board.ui.activity.SearchActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.mainpage.PageFindFragment;
import com.taltaza.board.utils.task.AsyncTask;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;
import com.taltaza.board.widget.BoardSignView;

import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend stand-in per test JVM, with the app's server setting pointed at
 * it, and a wait that keeps the main looper running while the app works in the background; the
 * start path as a user takes it (signUp, logIn, resetPassword), what another phone does to an
 * account (registerElsewhere, signInElsewhere), and taps and typing on the screens; the small
 * steps the tests of several areas take (lists and their rows, the main screen's tabs, a new tag,
 * a tag found by search).
 */
public final class BoardTestSupport {

    private static BoardServer server;

    private BoardTestSupport() {
    }

    /**
     * Starts the stand-in on loopback once (HTTP on a free port, MQTT on 1883). The system
     * property board.test.host picks another loopback address (e.g. 127.0.0.2), so that two test
     * runs at once do not both want port 1883 of the same address.
     */
    public static synchronized BoardServer server() throws IOException {
        if (server == null) {
            String host = System.getProperty("board.test.host", BoardServer.DEFAULT_HOST);
            server = new BoardServer(host, 0, BoardServer.DEFAULT_MQTT_PORT).start();
            System.setProperty(HttpConstants.SERVER_PROPERTY, server.getAddress());
        }
        return server;
    }

    /** The stand-in when it has been started, else null. */
    static synchronized BoardServer running() {
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after 15 seconds. Meanwhile the phone
     * (Phone.settle) runs the services and opens the activities the app starts.
     */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " on " + Phone.top() + ", last toast: "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            Phone.settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // ---------------------------------------------------------------- the start path, as a user

    /**
     * Signs a new user up through the app, as the user would: taps the launcher (Phone.launch),
     * switches the start screen to sign-up, types the e-mail, the password and a username made
     * from the e-mail's name (at least 4 characters), taps Sign up; on RegActivity types the
     * nickname and the code the server mailed, taps the portrait, picks a fresh picture in the
     * picker, crops it, taps Submit; then waits for MainActivity and the MQTT connection.
     * Returns the new user's id; the app is left on MainActivity (Phone.top()).
     * Run it with a fresh e-mail, in a test with @GraphicsMode(NATIVE) so the portrait has pixels.
     */
    public static String signUp(String email, String nickname, String password) throws IOException {
        Activity reg = signUpForm(email, nickname, password);
        menu(reg, R.id.action_settings);
        return waitForMain();
    }

    /** signUp up to Submit: RegActivity, filled in, on top. */
    public static Activity signUpForm(String email, String nickname, String password) throws IOException {
        server();
        Activity start = Phone.top() instanceof BoardStartActivity ? Phone.top() : Phone.launch();
        Phone.top(BoardStartActivity.class);
        tap(start, R.id.sign_switch);
        String username = email.substring(0, email.indexOf('@')).replaceAll("[^A-Za-z0-9_.]", "");
        username = username.substring(0, Math.min(15, username.length()));
        type(start, R.id.sign_email, email);
        type(start, R.id.sign_password, password);
        type(start, R.id.sign_username, (username + "user").substring(0, Math.max(4, username.length())));
        tap(start, R.id.btn_sign_in);
        until("the sign-up screen", () -> Phone.top() instanceof RegActivity || refused(start));
        if (!(Phone.top() instanceof RegActivity)) fail("sign-up refused: " + refusal(start));

        Activity reg = Phone.top();
        type(reg, R.id.edit_nick_name, nickname);
        type(reg, R.id.edit_verify_code, server.lastMailedCode(email));
        putPicture("portrait-" + System.nanoTime() + ".png");
        tap(reg, R.id.upload_img);
        until("the picture picker", () -> Phone.top() instanceof MultiImageSelectorActivity);
        // show_camera: the camera tile comes first, then the pictures, newest first
        RecyclerView grid = (RecyclerView) Phone.top().findViewById(R.id.mis_grid);
        until("the pictures", () -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        until("the crop screen", () -> Phone.top() instanceof CropActivity);
        menu(Phone.top(), R.id.menu_crop);
        until("the cropped portrait", () -> Phone.top() == reg);
        idleTasks();
        return reg;
    }

    /**
     * Logs in through the app's start screen with e-mail and password (launching the app first
     * when the start screen is not on top) and waits for MainActivity and the MQTT connection.
     * Returns the user's id.
     */
    public static String logIn(String email, String password) throws IOException {
        server();
        Activity start = Phone.top() instanceof BoardStartActivity ? Phone.top() : Phone.launch();
        Phone.top(BoardStartActivity.class);
        type(start, R.id.sign_email, email);
        type(start, R.id.sign_password, password);
        tap(start, R.id.btn_sign_in);
        until("the main screen", () -> Phone.top() instanceof MainActivity || refused(start));
        if (!(Phone.top() instanceof MainActivity)) fail("log-in refused: " + refusal(start));
        return waitForMain();
    }

    /**
     * Resets a forgotten password through the app: on the start screen (launching the app when
     * it is not on top) types the e-mail, taps "Forgot password?", types the code the server
     * mailed and the new password twice, taps Done, and waits to be back on the start screen.
     */
    public static void resetPassword(String email, String newPassword) throws IOException {
        server();
        Activity start = Phone.top() instanceof BoardStartActivity ? Phone.top() : Phone.launch();
        Phone.top(BoardStartActivity.class);
        type(start, R.id.sign_email, email);
        int mailed = mails(email);
        tap(start, R.id.forget_pwd);
        until("the new-password screen", () -> Phone.top() instanceof CommonActivity || refused(start));
        if (!(Phone.top() instanceof CommonActivity)) fail("reset refused: " + refusal(start));
        Activity reset = Phone.top();
        until("the mail with the code", () -> mails(email) > mailed);
        type(reset, R.id.edit_verify_code, server.lastMailedCode(email));
        type(reset, R.id.pass_new, newPassword);
        type(reset, R.id.pass_new_repeat, newPassword);
        tap(reset, R.id.btn_save_setting);
        until("the start screen again", () -> Phone.top() == start);
    }

    /** How many mails the stand-in has sent to the address. */
    private static int mails(String email) {
        synchronized (server.store) {
            return (int) server.store.outbox.stream().filter(mail -> mail.to.equalsIgnoreCase(email)).count();
        }
    }

    /**
     * Makes an account on "another phone": the sign-up requests sent straight to the stand-in
     * (preRegister, the mailed code, register, without a portrait). Returns the new user's id.
     */
    public static String registerElsewhere(String email, String nickname, String password) throws IOException {
        server();
        JSONObject args = new JSONObject();
        args.put("email", email);
        args.put("lang", "en");
        rpc("preRegister", args);
        args = new JSONObject();
        args.put("email", email);
        args.put("nickname", nickname);
        args.put("password", password);
        args.put("portrait", "");
        args.put("vcode", server.lastMailedCode(email));
        return rpc("register", args).getString("id");
    }

    /**
     * Logs the account in on "another phone" (a log-in request straight to the stand-in): the
     * stand-in gives the account a new secret and drops this phone's connection, so this phone
     * is refused when it connects again. When this phone is signed in to that account, waits
     * until it has noticed the lost connection.
     */
    public static void signInElsewhere(String email, String password) throws IOException {
        server();
        JSONObject args = new JSONObject();
        args.put("email", email);
        args.put("password", password);
        String id = rpc("login", args).getString("id");
        BaseUser user = BoardPreference.getInstance().getUser();
        if (user != null && user.getId().equals(id)) {
            until("this phone to lose its connection", () -> !CoreService.connected);
        }
    }

    /** A JSON-RPC request to the stand-in's /rpc, as the app sends it; the result, or fails. */
    private static JSONObject rpc(String method, JSONObject args) throws IOException {
        JSONObject ctx = new JSONObject();
        ctx.put("userid", "0");
        JSONObject params = new JSONObject();
        params.put("__ctx", ctx);
        params.put("args", args);
        JSONObject request = new JSONObject();
        request.put("jsonrpc", "2.0");
        request.put("method", method);
        request.put("id", 1);
        request.put("params", params);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + server.getAddress() + "/rpc").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject response;
        try (InputStream in = connection.getInputStream()) {
            response = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (response.get("error") != null) fail(method + ": " + response.get("error"));
        return response.getJSONObject("result");
    }

    /**
     * Stores a signed-in user, as RegActivity does after sign-up (the password is the token made
     * from the secret), for code that reads the user from BoardPreference without the start path.
     * The phone first takes the app as freshly installed, so the user is not cleared after.
     */
    public static com.taltaza.board.model.user.BaseUser signIn(String id) {
        Phone.settle();
        com.taltaza.board.model.user.BaseUser user = new com.taltaza.board.model.user.BaseUser();
        user.setId(id);
        user.setSecret(java.util.Base64.getEncoder().encodeToString(("secret of " + id).getBytes(StandardCharsets.UTF_8)));
        user.setPassword(com.taltaza.board.utils.Board.toTokenJson(com.taltaza.board.utils.Board.encryptFromBase64(user.getSecret())));
        BoardPreference.getInstance().saveUser(user);
        return user;
    }

    /** Whether a row of the start screen shows an error. */
    private static boolean refused(Activity start) {
        return !refusal(start).isEmpty();
    }

    /** The error texts the start screen's rows show, joined; "" when none. */
    public static String refusal(Activity start) {
        StringBuilder text = new StringBuilder();
        for (int row : new int[]{R.id.sign_email, R.id.sign_password, R.id.sign_username}) {
            CharSequence error = ((TextView) start.findViewById(row).findViewById(R.id.tvErrorText)).getText();
            if (error.length() > 0) text.append(text.length() > 0 ? " / " : "").append(error);
        }
        return text.toString();
    }

    public static String waitForMain() {
        until("the main screen", () -> Phone.top() instanceof MainActivity);
        String id = BoardPreference.getInstance().getUser().getId();
        until("the connection of user " + id, () -> server.isOnline(id));
        // the user's own profile (userInfo) is on the phone before the user goes on
        until("the profile of user " + id, () -> {
            io.realm.Realm realm = io.realm.Realm.getDefaultInstance();
            try {
                return new com.taltaza.board.dao.UserDao(realm).getUserById(id) != null;
            } finally {
                realm.close();
            }
        });
        return id;
    }

    /**
     * Hands the app to someone else, as on a freshly installed phone: the screens close, the
     * stored user goes, the core service stops and with it the user's connection, and the local
     * data go. The next signUp or logIn starts at the launcher. At the end of a test it also keeps
     * what the app still had going from reaching the next test.
     */
    public static void newPhone() {
        for (Activity activity : Phone.activities()) {
            activity.finish();
        }
        Phone.settle();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.taltaza.board.model.user.BaseUser user = BoardPreference.getInstance().getUser();
        if (user != null) {
            // what already came in is done with before the user goes
            idleTasks();
            BoardPreference.getInstance().clearUser();
        }
        boolean running = Phone.running(CoreService.class);
        int refusals = refusals();
        app.stopService(new android.content.Intent(app, CoreService.class));
        if (user != null) {
            server.disconnect(user.getId());
        }
        // The service, started again as it stops, finds no user and reports the refusal: that
        // comes here, not on the next user's screens.
        if (running) {
            until("the old service's last refusal", () -> refusals() > refusals);
        }
        Phone.settle();
        io.realm.Realm.setDefaultConfiguration(com.taltaza.board.config.RealmConfig.getRealmConfiguration(app));
    }

    /** How many times the app's service has reported a refused connection (CONFLICT). */
    private static int refusals() {
        return java.util.Collections.frequency(statuses(), CoreService.ConnectionStatus.CONFLICT);
    }

    /** The connection statuses that the app's service has broadcast, in order. */
    public static java.util.List<CoreService.ConnectionStatus> statuses() {
        java.util.List<CoreService.ConnectionStatus> statuses = new java.util.ArrayList<>();
        for (android.content.Intent intent : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.taltaza.board.services.mqtt.CLIENT_STATUS".equals(intent.getStringExtra("statusAction"))) {
                statuses.add(CoreService.ConnectionStatus.values()[intent.getIntExtra("com.taltaza.board.services.mqtt.STATUS_CODE", 0)]);
            }
        }
        return statuses;
    }

    /** Taps a view of the activity (found by id) and lets the phone settle. */
    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) fail("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        view.performClick();
        Phone.settle();
    }

    /** Types text into an EditText, or into a BoardSignView row's field, found by id. */
    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof BoardSignView) {
            view = view.findViewById(R.id.inputEditText);
        }
        ((EditText) view).setText(text);
    }

    /** Taps an item of the activity's options menu (the action bar). */
    public static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        Phone.settle();
    }

    /**
     * Puts a 400x300 PNG in the phone's public Pictures folder, where the picture picker finds it;
     * returns its path.
     */
    public static String putPicture(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x1E5F9E));
        g.fillRect(0, 0, 400, 300);
        g.setColor(Color.ORANGE);
        g.fillOval(100, 50, 200, 200);
        g.dispose();
        try {
            dir.mkdirs();
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * Waits until the app's background tasks (utils.task.AsyncTask, one after another) have run
     * and delivered their results.
     */
    public static void idleTasks() {
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
                done.set(true);
            }
        }.execute();
        until("the app's background tasks", done::get);
    }

    // ---------------------------------------------------------------- steps the tests share

    /** A name no other test has used, at most 15 characters like the app's tag names. */
    public static String unique(String base) {
        return base + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /** Reads the server's state under its lock. */
    public static <T> T onServer(BoardServer server, Supplier<T> read) {
        synchronized (server.store) {
            return read.get();
        }
    }

    /** Lets the clock run on, for what the app posts with a delay. */
    public static void pause(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Phone.settle();
    }

    /** Lays a view tree out on a 480 x 800 screen, so lists make their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The rows of a RecyclerView, laid out now. */
    public static int rows(RecyclerView list) {
        layout(list.getRootView());
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A row of a RecyclerView, scrolled onto the screen; null when the list has no such row. */
    public static View row(RecyclerView list, int index) {
        layout(list.getRootView());
        list.scrollToPosition(index);
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView;
    }

    /** The row of a RecyclerView whose TextView (by id) shows this text, or null. */
    public static View rowWith(RecyclerView list, int id, String shown) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (row != null && row.findViewById(id) != null && shown.equals(text(row, id))) {
                return row;
            }
        }
        return null;
    }

    /** The text of a TextView (by id) in a view tree. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of a TextView (by id) on a screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view (by id) in a view tree is set visible. */
    public static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A tab of the main screen: 0 tags, 1 find, 2 chat, 3 notifications, 4 profile. */
    public static View tabView(MainActivity main, int index) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tpi)).getChildAt(0);
        return strip.getChildAt(index);
    }

    /** Taps a tab of the main screen (see tabView); returns the main screen. */
    public static MainActivity tab(int index) {
        MainActivity main = Phone.top(MainActivity.class);
        tabView(main, index).performClick();
        Phone.settle();
        return main;
    }

    /** The view of a screen's page (a fragment) of this class, e.g. a page of the main screen. */
    public static View page(AppCompatActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " on " + activity);
    }

    /** From anywhere: back to the main screen. */
    public static MainActivity backToMain() {
        while (!(Phone.top() instanceof MainActivity)) {
            Phone.back();
        }
        return Phone.top(MainActivity.class);
    }

    /** Taps the positive button of the dialog on top (a confirmation). */
    public static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Phone.settle();
    }

    /**
     * On the picture picker: taps the newest picture (a fresh one is put there first) and crops
     * it; returns once the crop screen has closed.
     */
    public static void pickAndCrop() {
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

    /**
     * From the main screen: Find, New tag, public or private, a fresh picture picked and cropped,
     * the name, the description, Done; waits for the share screen the app opens on the new tag.
     * Returns the tag as the server keeps it.
     */
    public static Store.Tag createTag(BoardServer server, String name, String desc, boolean isPublic) {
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
        pause(300);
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
     * From anywhere: back to the main screen, Find, and once its page lists the featured tags,
     * the search field; returns the search screen. Find asks for the featured tags when it first
     * shows, and their answer comes as the same event as a search's: on the search screen it
     * would be taken for the result. So, as a user who sees the Find page first, this waits for
     * them, and there must be a public tag on the server.
     */
    public static SearchActivity openSearch() {
        MainActivity main = backToMain();
        tab(1);
        ListView featured = (ListView) page(main, PageFindFragment.class).findViewById(R.id.listview);
        // the list's first row is its header
        until("the featured tags", () -> featured.getAdapter() != null
                && featured.getAdapter().getCount() > featured.getHeaderViewsCount());
        tap(main, R.id.text_search_tag);
        return Phone.top(SearchActivity.class);
    }

    /**
     * From anywhere: Find, search for the tag's name (openSearch), open the one result; returns
     * the tag's page as it opens.
     */
    public static ThreadListActivity searchAndOpen(String name) {
        SearchActivity search = openSearch();
        type(search, R.id.search_edit, name.toLowerCase());
        ((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerview);
        until("the search result", () -> rows(results) == 1);
        row(results, 0).performClick();
        Phone.settle();
        return Phone.top(ThreadListActivity.class);
    }

    /** From anywhere: back to the main screen, My Tags, its first tag; returns the tag's page. */
    public static ThreadListActivity openFromMyTags() {
        MainActivity main = backToMain();
        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        until("the tag in My Tags", () -> rows(tags) > 0);
        row(tags, 0).performClick();
        Phone.settle();
        return Phone.top(ThreadListActivity.class);
    }
}
