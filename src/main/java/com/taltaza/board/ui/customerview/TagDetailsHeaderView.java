/*
 * Shows a tag's header: name, member avatars, cover and portrait, and one action button whose
 * label and effect depend on the tag. init inflates the layout, injects views and reads the
 * signed-in user's id; setTag stores the tag and fills every view; the click handlers then read
 * that stored tag. The button shows members when the tag has clearance 40 or an id containing a
 * hyphen; otherwise it offers join when the tag is not followed and invite when it is.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.widget.BoardButton;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

public class TagDetailsHeaderView extends FrameLayout {
    @InjectView(R.id.tag_user_group)
    TagUserGroupView tag_user_group;

    @InjectView(R.id.img_tag_avatar)
    SimpleDraweeView img_tag_avatar;

    @InjectView(R.id.img_tag_backgroud)
    SimpleDraweeView img_tag_backgroud;

    @InjectView(R.id.img_tag_name)
    TextView img_tag_name;

    @InjectView(R.id.btn_member)
    BoardButton btn_member;

    /**
     * Set by setTag; showMembers, joinTag and joinOrInvite read it, so they need setTag to have
     * run first.
     */
    private Tags tag;
    private String userId;

    private String secretHash;
    private View rootView;
    /**
     * Kept from init and used to start activities and publish requests.
     */
    private Context context;

    public TagDetailsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public TagDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagDetailsHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        rootView = inflate(context, R.layout.widget_tag_details_header, this);
        ButterKnife.inject(this, rootView);

        BaseUser mUser = BoardPreference.getInstance().getUser();
        userId = mUser.getId();
        secretHash = Board.encryptFromBase64(mUser.getSecret());
    }

    /**
     * Opens CommonActivity in its "Members" mode with the tag's display name and id.
     */
    public void showMembers() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "Members");
        bundle.putString("tagName", tag.getDisplayName());
        bundle.putString("tagId", tag.getId());

        UiUtil.startActivity(context, CommonActivity.class, bundle);
    }

    public void setTag(Tags tag) {
        this.tag = tag;

        // setTagGroupValue runs before setBorderAvatarGroup, which receives the list from
        // getFtUsers and the total user count.
        tag_user_group.setTagGroupValue();
        tag_user_group.setBorderAvatarGroup(tag.getFtUsers(), tag.getUserCount());

        img_tag_name.setText(tag.getDisplayName());
        btn_member.setVisibility(VISIBLE);

        // The same condition is checked in joinOrInvite, so the label and the click action stay
        // matched only if both are changed together. Example: clearance 10, no hyphen in the id
        // and isFollow false shows tag_join, and a click calls joinTag.
        if (tag.getClearance() == 40 || tag.getId().contains("-")) {
            btn_member.setText(getResources().getString(R.string.tag_members));
        } else {
            if(tag.isFollow()) {
                btn_member.setText(getResources().getString(R.string.tag_invite));
            } else {
                btn_member.setText(getResources().getString(R.string.tag_join));
            }
        }

        String portrait = tag.getPortrait();
        String bg = tag.getBackground();

        String avatarFile = tag.getLocalPortrait();
        String coverFile = tag.getLocalBackground();

        // A local file is used over the remote image when its path is set and the file exists; the
        // local avatar is decoded resized to 160 by 160, while the remote one uses the small size.
        if(!TextUtils.isEmpty(coverFile) && FileUtil.fileExists(coverFile)){
            DisplayImage.loadUriWithFlag(coverFile, false, img_tag_backgroud);
        }else{
            DisplayImage.loadThumb(bg, img_tag_backgroud);
        }

        if(!TextUtils.isEmpty(avatarFile) && FileUtil.fileExists(avatarFile)){
            DisplayImage.loadFile(avatarFile, new ResizeOptions(160, 160), false, img_tag_avatar);
        }else{
            DisplayImage.loadSized(portrait, DisplayImage.defaultViewMode, DisplayImage.smallSize, img_tag_avatar);
        }

    }

    public void joinTag() {
        // Always requests following with true; the button label changes only when setTag runs
        // again with updated data.
        CoreDelegate.publish(context, DateUtil.currentSnowflakeBase(), "followTag", Topic.buildTagFollowParams(tag.getId(), true));
    }

    @OnClick(R.id.btn_member)
    public void joinOrInvite() {
        if (tag.getClearance() == 40 || tag.getId().contains("-")) {
            showMembers();
        } else {
            // Not followed sends a join request; followed opens ShareTagActivity with the tag id.
            if(!tag.isFollow()) {
                joinTag();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("tagId", tag.getId());
                UiUtil.startActivity(context, ShareTagActivity.class, bundle);
            }
        }
    }

    @OnClick(R.id.tag_user_group)
    public void members() {
        showMembers();
    }
}
