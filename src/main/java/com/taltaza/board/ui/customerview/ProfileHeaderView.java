/*
 * Shows a user's profile header: cover and avatar images, nickname and handle, and either the
 * signed-in user's own counts or follow and chat buttons for anyone else. Construction inflates
 * the header layout, injects its views and reads the signed-in user's id from the stored
 * preferences. setUser records the shown id, then calls setupData, which stores the user and fills
 * the views. The click handlers later read that stored user to open lists, start a chat or publish
 * a follow change.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.MessageActivity;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.widget.BoardButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileHeaderView extends RelativeLayout {
    @InjectView(R.id.profile_image_cover)
    SimpleDraweeView profile_image_cover;

    @InjectView(R.id.profile_user_avatar)
    SimpleDraweeView profile_user_avatar;

    @InjectView(R.id.profile_user_at)
    TextView profile_user_at;

    @InjectView(R.id.profile_folowing_status)
    TextView profile_folowing_status;

    @InjectView(R.id.profile_user_nick)
    TextView profile_user_nick;

    @InjectView(R.id.profile_layout_num)
    RelativeLayout profile_layout_num;

    @InjectView(R.id.profile_user_favorite_num)
    TextView profile_user_favorite_num;

    @InjectView(R.id.profile_user_followed_num)
    TextView profile_user_followed_num;

    @InjectView(R.id.profile_user_following_num)
    TextView profile_user_following_num;

    @InjectView(R.id.btn_following)
    BoardButton btn_following;

    @InjectView(R.id.btn_chat)
    BoardButton btn_chat;

    /**
     * Set only by setupData; chat and following read it, so they need setupData to have run with a
     * non-null user.
     */
    private User user;

    /**
     * Id given to setUser; setupData loads the cover only when the displayed user has this id.
     */
    private String userId;
    /**
     * Id of the signed-in user, read once in init; comparing against it chooses between the
     * own-profile and other-user layouts.
     */
    private String selfId;
    private String secretHash;

    private View rootView;

    public ProfileHeaderView(Context context) {
        super(context);
        init(context);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // Inflating with this view as root attaches the layout's children to the header, so the
        // injection on the next line finds them under rootView.
        rootView = inflate(context, R.layout.widget_profile_header, this);
        ButterKnife.inject(this, rootView);

        // Read at construction, so every constructor path needs a stored signed-in user in
        // BoardPreference.
        BaseUser mUser = BoardPreference.getInstance().getUser();
        selfId = mUser.getId();
        secretHash = Board.encryptFromBase64(mUser.getSecret());

        // Both buttons start in their default text and icon; setupData switches btn_following to
        // the following state when needed.
        btn_chat.setDrawableLeftText(R.string.btn_message, R.drawable.ic_message_white);
        btn_following.setDrawableLeftText(R.string.btn_follow, R.drawable.ic_follow);

    }

    /**
     * CommonActivity receives the list kind under the "from" key; the three count views pass
     * "favorite", "follower" and "following".
     */
    private void openCommonList(String from) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        UiUtil.startActivity(getContext(), CommonActivity.class, bundle);
    }

    public void setUser(User user){
        this.userId = user.getId();
        setupData(user);
    }

    @OnClick(R.id.btn_chat)
    public void chat(){
        // Passes the stored user's name, nickname, id and portrait to the chat screen, with null
        // and an empty string for the last two arguments.
        UiUtil.startChatActivity(getContext(), MessageActivity.class, user.getName(), user.getNickname(), user.getId(), user.getPortrait(), null,"");
    }

    @OnClick(R.id.profile_user_favorite_num)
    public void favoriteList() {
        openCommonList("favorite");
    }


    @OnClick(R.id.profile_user_followed_num)
    public void followedList() {
        openCommonList("follower");
    }


    @OnClick(R.id.btn_following)
    public void following(){
        // Publishes the opposite of the current state, e.g. isFollowing true gives followNow
        // false, an unfollow request; the button text is not changed here and refreshes only when
        // setupData runs again with new data.
        boolean followNow = !user.isFollowing();
        CoreDelegate.publish(getContext(), DateUtil.currentSnowflakeBase(), "followUser", Topic.buildUserFollowParams(user.getId(), "", followNow));
    }

    @OnClick(R.id.profile_user_following_num)
    public void followingList() {
        openCommonList("following");
    }

    public void setupData(User mUser){
        // A null user leaves the views and the stored user unchanged.
        if(mUser == null) return;

        user = mUser;

        String avatarFile = user.getLocalPortrait();
        String coverFile = user.getLocalBackground();

        // A local portrait copy is used when its path is non-empty and the file exists; otherwise
        // the remote portrait loads at the small size.
        if(!TextUtils.isEmpty(avatarFile) && FileUtil.fileExists(avatarFile)){
            DisplayImage.loadUriWithFlag(avatarFile, false, profile_user_avatar);
        } else {
            DisplayImage.loadSized(user.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, profile_user_avatar);
        }

        // Through setUser this id always matches, so the check only matters when setupData is
        // called directly, and it needs userId set first.
        if(userId.equals(user.getId())) {
            if(!TextUtils.isEmpty(coverFile) && FileUtil.fileExists(coverFile)){
                DisplayImage.loadUriWithFlag(coverFile, false, profile_image_cover);
            } else {
                DisplayImage.loadThumb(user.getBackground(), profile_image_cover);
            }
        }

        profile_user_nick.setText(user.getNickname());
        profile_user_at.setText("@" + user.getName());

        // Own profile: the count row is shown, both buttons are hidden, and the counts become text
        // by string concatenation.
        if (user.getId().equals(selfId)) {
            profile_layout_num.setVisibility(View.VISIBLE);
            btn_following.setVisibility(View.GONE);
            btn_chat.setVisibility(View.GONE);

            profile_user_favorite_num.setText(user.getFavs() + "");
            profile_user_followed_num.setText(user.getFollowers() + "");
            profile_user_following_num.setText(user.getFollowings() + "");
        } else {
            // Another user's profile: no counts; the follow button shows following or follow by
            // isFollowing, and the status label and chat button appear only when isFollower is
            // true.
            profile_layout_num.setVisibility(View.GONE);

            if(user.isFollowing()){
                btn_following.setDrawableLeftText(R.string.btn_following, R.drawable.ic_following);
            }else{
                btn_following.setDrawableLeftText(R.string.btn_follow, R.drawable.ic_follow);
            }
            btn_following.setVisibility(View.VISIBLE);

            if (user.isFollower()){
                profile_folowing_status.setVisibility(View.VISIBLE);
                btn_chat.setVisibility(View.VISIBLE);
            }else{
                profile_folowing_status.setVisibility(View.GONE);
                btn_chat.setVisibility(View.GONE);
            }

        }
    }
}
