package com.taltaza.board;

import android.app.Activity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.api.HttpConstants;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.BoardStartActivity;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.RegActivity;
import com.taltaza.board.utils.task.AsyncTask;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;
import com.taltaza.board.widget.BoardSignView;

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
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one backend stand-in per test JVM, with the app's server setting pointed at
 * it, and a wait that keeps the main looper running while the app works in the background; the
 * start path as a user takes it (signUp, logIn, resetPassword), what another phone does to an
 * account (registerElsewhere, signInElsewhere), and taps and typing on the screens.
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
        menu(reg, R.id.action_settings);
        return waitForMain();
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

    private static String waitForMain() {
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
     * signed-in user's connection drops, the stored user and the local data go, the core service
     * stops. The next signUp or logIn starts at the launcher. At the end of a test it also keeps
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
            server.disconnect(user.getId());
            // what already came in is done with before the user goes
            idleTasks();
            BoardPreference.getInstance().clearUser();
        }
        app.stopService(new android.content.Intent(app, com.taltaza.board.service.CoreService.class));
        Phone.settle();
        io.realm.Realm.a(com.taltaza.board.config.RealmConfig.getRealmConfiguration(app));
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
}
