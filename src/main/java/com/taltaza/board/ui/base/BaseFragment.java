/*
 * Base for the app's fragments. It loads the stored user the way BaseActivity does. While resumed,
 * it is subscribed to the default EventBus and to a broadcast receiver for the service's
 * connection status, and both are dropped again on pause. Status changes update the connected
 * flag, restart the background service or, on CONFLICT, sign the user out; task events of type 1
 * or 6 vibrate the phone. The static signOut path stops the service, clears the stored user and
 * every listed Realm table, and restarts at the start screen.
 */
package com.taltaza.board.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyLink;
import com.taltaza.board.model.post.MultipTagPost;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.ProfilePost;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.model.user.Member;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.BoardStartActivity;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.utils.VibratorHelper;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

public abstract class BaseFragment extends Fragment implements CoreDelegate.StatusHandler {

    public String userId;
    public String hashedSecret;

    /**
     * The host activity, captured in onCreate; receivers and toasts use it, so they depend on
     * onCreate having run first.
     */
    public Context context;
    public boolean connected;

    public abstract void onUserVisible();

    public abstract void onUserHidden();

    /**
     * Set only between onResume and onPause and null otherwise, so a second
     * unregisterStatusReceiver call does nothing.
     */
    private CoreDelegate.StatusReceiver statusReceiver;

    private void registerStatusReceiver() {
        statusReceiver = new CoreDelegate.StatusReceiver();
        statusReceiver.addHandler(this);
        // Each resume creates a fresh receiver for the status action, and unregisterStatusReceiver
        // releases it on pause.
        context.registerReceiver(statusReceiver, new IntentFilter("com.taltaza.board.services.mqtt.STATUS"));
    }

    private void unregisterStatusReceiver() {
        if (statusReceiver != null) {
            statusReceiver.removeHandler(this);
            context.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        BaseUser user = BoardPreference.getInstance().getUser();
        if (user != null) {
            userId = user.getId();
            hashedSecret = Board.encryptFromBase64(user.getSecret());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so events and status broadcasts reach the fragment
        // only while it is resumed.
        EventBus.getDefault().unregister(this);
        unregisterStatusReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        registerStatusReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Every call reaches one of the two hooks, including repeated calls with the same value.
        if (isVisibleToUser) {
            onUserVisible();
        } else {
            onUserHidden();
        }
    }

    @Override
    public void onResponseError(int errorCode, String method, boolean networkRetry) {
        // A toast appears only when the caller sets networkRetry and ErrorCode.messages has text
        // for the code; an unknown code shows nothing.
        if (networkRetry && ErrorCode.messages.get(errorCode) != null) {
            String text = ErrorCode.messages.get(errorCode);
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While the fragment is registered, the default EventBus delivers posted TaskEvents to this
     * onEvent method by its name.
     */
    public void onEvent(TaskEvent event) {
        handleTaskEvent(event, true);
    }

    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        // Types 1 and 6 vibrate for 500 ms when vibrate is true; any other type, or vibrate false,
        // does nothing.
        switch (event.taskType) {
            case 1:
            case 6:
                if (vibrate) {
                    VibratorHelper.vibrate(getActivity(), 500L);
                }
            default:
                break;
        }
    }

    @Override
    public void onStatusChanged(CoreService.ConnectionStatus status, String reason) {
        // INITIAL and NOTCONNECTED_USERDISCONNECT start the service again and leave connected
        // unchanged; CONNECTED is the only status that sets it true.
        switch (status) {
            case INITIAL:
                CoreDelegate.startService(context);
                break;

            case CONNECTING:
                connected = false;
                break;

            case CONNECTED:
                connected = true;
                break;

            case NOTCONNECTED_UNKNOWNREASON:
                connected = false;
                break;

            case NOTCONNECTED_USERDISCONNECT:
                CoreDelegate.startService(context);
                break;

            case NOTCONNECTED_DATADISABLED:
                connected = false;
                break;

            case NOTCONNECTED_WAITINGFORINTERNET:
                connected = false;
                Toast.makeText(context, R.string.text_reconnecting, Toast.LENGTH_SHORT).show();
                break;

            case CONFLICT:
                connected = false;
                refused(context);
                break;

            default:
                break;
        }
    }

    /**
     * Logged in elsewhere: stop the service, drop the user and local data, restart from the start
     * screen; once, by the first screen that hears it while a user is stored.
     */
    public static void refused(Context context) {
        if (BoardPreference.getInstance().getUser() != null) {
            Toast.makeText(context, R.string.text_version_conflict, Toast.LENGTH_SHORT).show();
            signOut(context);
        }
    }

    /**
     * Signs the user out on this phone, whether forced (CONFLICT) or asked for (the settings
     * screen).
     */
    public static void signOut(Context context) {
        // The service is stopped before the user and the data are cleared. The start screen is
        // launched last with NEW_TASK and CLEAR_TASK, which removes every existing screen in the
        // task; NEW_TASK also lets a context that is not an activity start it.
        CoreDelegate.stopService(context);
        BoardPreference.getInstance().clearUser();

        clearRealmData();
        UiUtil.startActivity(context, BoardStartActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    private static void clearRealmData() {
        // All twelve tables are emptied inside one transaction, so the commit applies them
        // together; the default instance is closed afterwards to release this reference.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(User.class).findAll().clear();
        realm.where(Tags.class).findAll().clear();
        realm.where(ChatList.class).findAll().clear();
        realm.where(Threads.class).findAll().clear();
        realm.where(Post.class).findAll().clear();
        realm.where(Message.class).findAll().clear();
        realm.where(Origin.class).findAll().clear();
        realm.where(Member.class).findAll().clear();
        realm.where(ProfilePost.class).findAll().clear();
        realm.where(MultipTagPost.class).findAll().clear();
        realm.where(Notifs.class).findAll().clear();
        realm.where(NotifyLink.class).findAll().clear();

        realm.commitTransaction();
        realm.close();
    }
}
