/*
 * Shows a dialog describing one tag: its name, description and background thumbnail, plus a line
 * naming its owner. The tag id comes from the arguments, and the tag is read from the default
 * Realm. The owner's nickname comes from the stored user record; when that record is missing, a
 * "userInfo" request is published instead. The owner line is then filled either by the Realm
 * change listener re-running loadOwner or by a task-type 81 TaskEvent from the EventBus, which is
 * registered only between onResume and onPause.
 */
package com.taltaza.board.ui.fragment.post;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.task.TagsTask;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class IntroDialogFragment extends DialogFragment {
    private Bundle arguments;
    private Dialog dialog;
    private View dialogView;

    private String tagId;
    private String ownerId;
    private String userId;
    private String userSecret;

    private Realm realm;
    private RealmChangeListener realmListener;

    @InjectView(R.id.invite_tag_bg)
    SimpleDraweeView invite_tag_bg;
    @InjectView(R.id.invite_tag_name)
    TextView invite_tag_name;
    @InjectView(R.id.invite_tag_owner)
    TextView invite_tag_owner;
    @InjectView(R.id.invite_tag_info)
    TextView invite_tag_info;
    @InjectView(R.id.text_ok)
    TextView text_ok;

    @OnClick(R.id.text_ok)
    public void ok() {
        dialog.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();

        BaseUser user = BoardPreference.getInstance().getUser();
        userId = user.getId();
        userSecret = Board.encryptFromBase64(user.getSecret());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is inflated and its fields bound before the dialog is returned, so the
        // bound views already exist when onActivityCreated fills them.
        dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_intro_tag, null);
        ButterKnife.inject(this, dialogView);
        dialog.setContentView(dialogView);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tagId = arguments.getString("tagId");
        realm = Realm.getDefaultInstance();
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                loadOwner();
            }
        };
        realm.addChangeListener(realmListener);

        TagsDao tagsDao = new TagsDao(realm);
        // The tag must already be stored, since its fields are read without a null check. ownerId
        // is set here, before loadOwner uses it.
        Tags tags = tagsDao.findTagById(tagId);

        ownerId = tags.getOwner();
        invite_tag_name.setText(tags.getDisplayName());
        invite_tag_info.setText(tags.getDesc());
        DisplayImage.loadThumb(tags.getBackground(), invite_tag_bg);

        loadOwner();
        new TagsTask(39).start(new String[]{tagId});
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("IntroDialogFragment");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IntroDialogFragment");
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TaskEvent event) {
        switch (event.taskType) {
            case 81:
                // The event's realmObject is cast to User, so events of this type must carry a
                // user there.
                User user = (User) event.realmObject;
                invite_tag_owner.setText(getString(R.string.tag_by) + " " + user.getNickname());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener before closing keeps loadOwner from running on a closed Realm.
        if(realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    /**
     * Looks the owner up locally. A miss publishes a request through the app context and leaves
     * the owner line unchanged until the listener or an event fills it.
     */
    final void loadOwner() {
        UserDao userDao = new UserDao(realm);
        User user = userDao.getUserById(ownerId);

        if (user == null) {
            CoreDelegate.publish(BoardApp.getAppContext(), DateUtil.currentSnowflakeBase(), "userInfo",
                    Topic.buildUserIdParams(ownerId));
        }else invite_tag_owner.setText(getString(R.string.tag_by) + " " + user.getNickname());
    }
}
