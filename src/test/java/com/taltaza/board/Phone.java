package com.taltaza.board;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;

import butterknife.internal.DebouncingOnClickListener;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, for the tests and the start command: Robolectric only records what the app
 * starts, so this plays the system. It opens the launcher activity as the home screen does, runs
 * each activity the app starts on top of the one that started it (pausing and stopping that one,
 * clearing the task for NEW_TASK|CLEAR_TASK), hands a finished activity's result back to the one
 * that asked for it and resumes that one, and runs the services the app starts (one instance per
 * service class, each start delivered to onStartCommand). settle() does all that's pending;
 * BoardTestSupport.until() calls it while it waits.
 * <p>
 * Robolectric keeps the app's static state from one test to the next (the preference singleton
 * among it), so a new application starts as a freshly installed app in a new process: the last
 * one's MQTT connection ends (its client would otherwise go on setting CoreService's static
 * flags), no user is stored, ButterKnife's click debouncer is open (a test that ends before
 * the main looper re-opens it would otherwise leave every later @OnClick dead), and no Crouton of
 * the last one's screens waits in the queue before this one's.
 */
public final class Phone {

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        boolean resumed;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        void pause() {
            if (resumed) {
                controller.pause();
                resumed = false;
            }
        }

        void stop() {
            pause();
            if (!stopped) {
                controller.stop();
                stopped = true;
            }
        }

        void resume() {
            if (stopped) {
                controller.restart();
                stopped = false;
            }
            if (!resumed) {
                controller.resume();
                resumed = true;
            }
        }

        void close() {
            if (!controller.get().isDestroyed()) {
                stop();
                controller.destroy();
            }
        }
    }

    private static Application app;
    private static final List<Screen> stack = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    private Phone() {
    }

    private static ShadowApplication system() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            stack.clear();
            services.clear();
            BaseUser user = BoardPreference.getInstance().getUser();
            BoardServer server = BoardTestSupport.running();
            if (user != null && server != null) {
                server.disconnect(user.getId());
            }
            BoardPreference.getInstance().clearUser();
            Crouton.cancelAllCroutons();
            try {
                Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return shadowOf(app);
    }

    /**
     * Taps the app's icon: opens its launcher activity and lets it settle. Returns what is on top.
     */
    public static Activity launch() {
        system();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setComponent(new ComponentName(app.getPackageName(), launcher.activityInfo.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(intent, -1);
        settle();
        return top();
    }

    /** The activity on top, or null when none is open. */
    public static Activity top() {
        system();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The activity on top, which must be of this class. */
    public static <T extends Activity> T top(Class<T> cls) {
        Activity top = top();
        if (!cls.isInstance(top)) {
            throw new AssertionError("on top: " + (top == null ? "nothing" : top.getClass().getName()) + ", not " + cls.getName());
        }
        return cls.cast(top);
    }

    /** The open activities, bottom first. */
    public static List<Activity> activities() {
        system();
        List<Activity> list = new ArrayList<>();
        for (Screen screen : stack) {
            list.add(screen.controller.get());
        }
        return list;
    }

    /** The back key, pressed and released on the activity on top. */
    public static void back() {
        Activity top = top();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * The phone turned: the activity on top is made again from its saved state, as a
     * configuration change does. Returns the new one.
     */
    public static Activity turn() {
        top();
        stack.get(stack.size() - 1).controller.recreate();
        settle();
        return top();
    }

    /**
     * The system's word that the network changed (it is up), as when the phone comes back online.
     */
    public static void networkChanged() {
        system();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /**
     * Runs what is pending until nothing more is: the main looper, started and stopped services,
     * started activities, finished ones.
     */
    public static void settle() {
        ShadowApplication system = system();
        boolean again = true;
        while (again) {
            // the main looper's clock moves on, as a phone's does, so what is posted with a delay comes
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1));
            again = runServices(system) | startActivities(system) | finishActivities();
        }
    }

    /**
     * The starts pending now; those they cause wait for the next round, after the activities.
     */
    private static boolean runServices(ShadowApplication system) {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = system.getNextStartedService()) != null) {
            started.add(intent);
        }
        boolean any = !started.isEmpty();
        for (Intent start : started) {
            service(start).withIntent(start).startCommand(0, ++startId);
        }
        while ((intent = system.getNextStoppedService()) != null) {
            any = true;
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        return any;
    }

    /** Whether the phone runs a service of this class. */
    static boolean running(Class<? extends Service> cls) {
        return services.containsKey(cls.getName());
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> service(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            services.put(name, controller);
        }
        return controller;
    }

    /**
     * Started activities are recorded last first; they open in the order they were started.
     */
    private static boolean startActivities(ShadowApplication system) {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = system.getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        system.clearNextStartedActivities();
        for (ShadowActivity.IntentForResult start : started) {
            open(start.intent, start.requestCode);
        }
        return !started.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent, int requestCode) {
        Intent resolved = new Intent(intent);
        if (resolved.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(resolved, 0);
            if (info == null) {
                return; // nothing on this phone answers it
            }
            resolved.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((resolved.getFlags() & clear) == clear) {
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).close();
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            below.pause();
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(resolved.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Screen screen = new Screen(Robolectric.buildActivity(cls, resolved), requestCode);
        stack.add(screen);
        screen.controller.setup();
        screen.resumed = true;
        if (below != null) {
            below.stop();
        }
    }

    /**
     * A finished activity goes; one below it that asked for its result gets it, and the new top
     * comes back.
     */
    private static boolean finishActivities() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            any = true;
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            screen.pause();
            Screen caller = i > 0 ? stack.get(i - 1) : null;
            if (caller != null && screen.requestCode >= 0) {
                ShadowActivity finished = shadowOf(activity);
                shadowOf(caller.controller.get()).callOnActivityResult(screen.requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            if (wasTop && caller != null) {
                caller.resume();
            }
            screen.close();
        }
        return any;
    }
}
