/*
 * Shows an invitation to join a tag. The inviter's avatar and name and the tag name come straight
 * from the arguments, while the tag's background, description and owner are read from the default
 * Realm. Accepting publishes a "useInvi" request with the invite code and closes the dialog;
 * declining only closes it. showTagInfo runs once after setup and again on every Realm change, so
 * details that arrive later fill in the dialog. The owner's nickname can also arrive as a
 * task-type 81 TaskEvent while the fragment is between onResume and onPause.
 */
package com.taltaza.board.ui.fragment.post;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class InviteDialogFragment extends DialogFragment {
    private Bundle arguments;
    private Dialog dialog;
    private View dialogView;

    private String inviteCode;
    private String tagId;
    private String inviterAvatar;
    private String inviterName;
    private String tagName;
    private String userId;
    private String userSecret;

    private Realm realm;
    private RealmChangeListener realmListener;

    @InjectView(R.id.invite_tag_bg)
    SimpleDraweeView invite_tag_bg;
    @InjectView(R.id.invite_user_avatar)
    SimpleDraweeView invite_user_avatar;
    @InjectView(R.id.invite_user_nick)
    TextView invite_user_nick;
    @InjectView(R.id.invite_tag_name)
    TextView invite_tag_name;
    @InjectView(R.id.invite_tag_owner)
    TextView invite_tag_owner;
    @InjectView(R.id.invite_tag_info)
    TextView invite_tag_info;
    @InjectView(R.id.text_ok)
    TextView text_ok;
    @InjectView(R.id.text_cancel)
    TextView text_cancel;

    @OnClick(R.id.text_ok)
    public void join() {
        // The invite code is sent before the dialog is cancelled, and the dialog closes without
        // waiting for any reply.
        Logger.log("invite_code used");
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "useInvi",
                Topic.buildCodeParams(inviteCode));
        dialog.cancel();
    }

    @OnClick(R.id.text_cancel)
    public void cancel() {
        dialog.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, since they are read without a check; a missing key leaves its
        // field null.
        arguments = getArguments();

        BaseUser user = BoardPreference.getInstance().getUser();
        userId = user.getId();
        userSecret = Board.encryptFromBase64(user.getSecret());

        inviterAvatar = arguments.getString("invite_user_avatar");
        inviterName = arguments.getString("invite_user");
        inviteCode = arguments.getString("invite_code");
        tagId = arguments.getString("tagId");
        tagName = arguments.getString("tagName");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_invite_tag, null);
        ButterKnife.inject(this, dialogView);
        dialog.setContentView(dialogView);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        realm = Realm.getDefaultInstance();
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                showTagInfo();
            }
        };
        realm.addChangeListener(realmListener);

        invite_tag_name.setText(tagName);
        DisplayImage.loadViewMode(inviterAvatar, DisplayImage.smallSize, invite_user_avatar);
        // The inviter's name is joined to the invite_mark_tag text with no separator, so a name X
        // shows as X followed directly by that text.
        String inviteNick = inviterName + getActivity().getResources().getString(R.string.invite_mark_tag);
        invite_user_nick.setText(inviteNick);

        // First fill from stored data. If the tag is not stored yet, those views stay empty until
        // a later change.
        showTagInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InviteDialogFragment");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InviteDialogFragment");
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(TaskEvent event) {
        switch (event.taskType) {
            case 81:
                // Only the tag owner's user info names the owner.
                User user = (User) event.realmObject;
                Tags tags = new TagsDao(realm).findTagById(tagId);
                if (user != null && tags != null && user.getId().equals(tags.getOwner())) {
                    invite_tag_owner.setText("by " + user.getNickname());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener before closing keeps showTagInfo from running against a closed
        // Realm.
        if (realm != null) {
            realm.removeChangeListener(realmListener);
            realm.close();
        }
    }

    final void showTagInfo() {
        TagsDao tagsDao = new TagsDao(realm);
        Tags tags = tagsDao.findTagById(tagId);

        // A tag that is not stored yet is skipped silently; this works because the change listener
        // runs the method again after each write.
        if (tags != null) {
            DisplayImage.loadThumb(tags.getBackground(), invite_tag_bg);
            // An empty or null description shows the tag_desc_empty text instead. Both branches
            // center the text.
            if (TextUtils.isEmpty(tags.getDesc())) {
                invite_tag_info.setGravity(Gravity.CENTER);
                invite_tag_info.setText(R.string.tag_desc_empty);
            } else {
                invite_tag_info.setGravity(Gravity.CENTER);
                invite_tag_info.setText(tags.getDesc());
            }

            UserDao userDao = new UserDao(realm);
            User user = userDao.getUserById(tags.getOwner());

            // A missing owner record triggers a "userInfo" request through the app context. Once
            // that user is stored, a later Realm change re-runs this method and fills the owner
            // line.
            if (user == null) {
                CoreDelegate.publish(BoardApp.getAppContext(), DateUtil.currentSnowflakeBase(), "userInfo",
                        Topic.buildUserIdParams(tags.getOwner()));
            } else invite_tag_owner.setText("by " + user.getNickname());
        }
    }
}
