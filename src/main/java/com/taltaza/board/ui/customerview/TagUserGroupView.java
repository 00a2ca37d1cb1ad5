/*
 * A compound row view that shows a group icon, a user count and a horizontal strip of user
 * avatars. Each constructor inflates the layout into the view itself and binds the three child
 * views through ButterKnife. Callers then fill the strip with setAvatarGroup, or with the bordered
 * variant setBorderAvatarGroup, and may restyle the icon and count with setTagGroupValue.
 * Construction also reads the current user's id from BoardPreference, plus a value derived from
 * that user's secret.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.Board;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.RealmList;

public class TagUserGroupView extends LinearLayout {

    /**
     * Filled by ButterKnife.inject in init. It holds one inflated avatar per user and is emptied
     * by both avatar setters.
     */
    @InjectView(R.id.ll_avatar_group)
    LinearLayout avatarGroup;

    @InjectView(R.id.iv_group)
    ImageView groupImage;

    @InjectView(R.id.tv_users)
    TextView userTotal;

    /**
     * Cached in init so the avatar setters can read dimension values without going back to the
     * context.
     */
    private Resources resources;
    private String userId, userSecret;

    public TagUserGroupView(Context context) {
        super(context);
        init(context);
    }

    public TagUserGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagUserGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.ui_tag_group_users, this);
        ButterKnife.inject(this, view);
        resources = getContext().getResources();

        // This is the default icon; setTagGroupValue swaps it for the tag icon.
        groupImage.setBackgroundResource(R.drawable.group_tag);

        // This runs on every construction, so a user must already be stored in BoardPreference
        // when this view is created.
        BaseUser baseUser = BoardPreference.getInstance().getUser();
        userId = baseUser.getId();
        userSecret = Board.encryptFromBase64(baseUser.getSecret());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setAvatarGroup(RealmList<User> items, int total) {
        // The count is set and the previous avatars cleared before the empty check, so a null or
        // empty list still updates the total and shows no avatars; repeated calls replace rather
        // than append.
        userTotal.setText("" + total);
        avatarGroup.removeAllViews();
        if (items == null || items.size() == 0)
            return;
        // Avatars are square: the same pixel size is used for both width and height.
        int size = resources.getDimensionPixelSize(R.dimen.item_user_height);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // A single LayoutParams instance is shared by every avatar in the loop, so all children
        // get the same size and the same 6px right gap.
        params.rightMargin = 6;
        for (User item : items) {
            // The avatar is inflated without a parent, so its params must be set explicitly before
            // addView.
            View view = inflate(this.getContext(), R.layout.ui_avatar, null);
            view.setLayoutParams(params);
            SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            String icon = item.getPortrait();
            // A user whose portrait URL is null or empty gets the bundled author drawable instead
            // of a network load.
            if (TextUtils.isEmpty(icon)) {
                DisplayImage.setResourceImage(R.drawable.author, avatarView);
            } else {
                DisplayImage.loadSized(icon, DisplayImage.defaultViewMode, DisplayImage.avatarSize, avatarView);
            }
            avatarGroup.addView(view);
        }

    }

    /**
     * Follows the same flow as setAvatarGroup, but uses the bordered avatar layout, the smaller
     * chat size, and 6px left plus 10px right margins. Like setAvatarGroup, it resets the count
     * and clears old avatars before the empty-list return.
     */
    public void setBorderAvatarGroup(RealmList<User> items, int total) {
        userTotal.setText("" + total);
        avatarGroup.removeAllViews();
        if (items == null || items.size() == 0)
            return;
        int size = resources.getDimensionPixelSize(R.dimen.chat_small_user_height);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = 10;
        params.leftMargin = 6;
        for (User item : items) {
            View view = inflate(this.getContext(), R.layout.ui_avatar_with_border, null);
            view.setLayoutParams(params);
            SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
            String icon = item.getPortrait();
            if (TextUtils.isEmpty(icon)) {
                DisplayImage.setResourceImage(R.drawable.author, avatarView);
            } else {
                DisplayImage.loadSized(icon, DisplayImage.defaultViewMode, DisplayImage.avatarSize, avatarView);
            }
            avatarGroup.addView(view);
        }

    }

    /**
     * Restyles only the icon and the count text, leaving the avatars alone, so it can be called
     * before or after either setter.
     */
    public void setTagGroupValue() {
        groupImage.setBackgroundResource(R.drawable.ic_tag_user);
        userTotal.setTextColor(resources.getColor(R.color.comment_date));
        userTotal.setTextSize(14);
    }
}
