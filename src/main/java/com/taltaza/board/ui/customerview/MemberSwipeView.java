/*
 * Shows the swipe-revealed actions for one member of a topic: remove, promote or demote, and
 * follow or unfollow. bind stores the member's identity and state, chooses which actions are
 * visible from memberLevel and memberRole, and sets the follow and promote labels. The click
 * handlers publish "followUser" directly, and publish "promoteToAdmin", "demoteAdmin" or
 * "kickUser" after a confirmation dialog. setSwipeLayout gives the view a SwipeLayout to close
 * once a confirmed action is sent. bind must run before any click, because the handlers read the
 * fields it sets.
 */
package com.taltaza.board.ui.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.DateUtil;
import com.daimajia.swipe.SwipeLayout;

public class MemberSwipeView extends LinearLayout {

    @InjectView(R.id.member_layout_remove)
    LinearLayout member_layout_remove;
    @InjectView(R.id.member_layout_promote)
    LinearLayout member_layout_promote;
    @InjectView(R.id.member_layout_follow)
    LinearLayout member_layout_follow;
    @InjectView(R.id.member_image_follow)
    ImageView member_image_follow;
    @InjectView(R.id.member_image_promote)
    ImageView member_image_promote;
    @InjectView(R.id.member_text_follow)
    TextView member_text_follow;
    @InjectView(R.id.member_text_promote)
    TextView member_text_promote;

    private View contentView;

    String userId, topicId;
    private String name;

    /**
     * followUser reads this to request the opposite state.
     */
    private boolean following;

    /**
     * This is read again at click time, so the confirmation text and the published action follow
     * the role given to the latest bind.
     */
    long memberRole;

    SwipeLayout swipeLayout;

    public MemberSwipeView(Context context) {
        super(context);
        init(context);
    }

    public MemberSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberSwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context){
        contentView = inflate(context, R.layout.view_members_swipe_layout, this);

        ButterKnife.inject(this, contentView);
    }

    /**
     * Visibility is set only for memberLevel 40 and 30. Any other level keeps the visibility the
     * layouts already had, which is the inflated default or the result of an earlier bind on a
     * reused view.
     */
    public void bind(String userId, int memberLevel, String topicId, String name, long memberRole, boolean isFollowUser) {
        this.userId = userId;
        this.topicId = topicId;
        this.name = name;
        this.following = isFollowUser;
        this.memberRole = memberRole;

        // Level 40 shows remove, promote/demote and follow; role 2 is offered demotion
        if (memberLevel == 40) {
            member_layout_remove.setVisibility(VISIBLE);
            member_layout_promote.setVisibility(VISIBLE);
            member_layout_follow.setVisibility(VISIBLE);
            // For example, role 2 gets the degrade icon and the demote text, while any other role,
            // including 3, gets the promote icon and text.
            if (memberRole == 2L) {
                member_image_promote.setBackgroundResource(R.drawable.board_icon_degrade);
                member_text_promote.setText(R.string.board_demote_admin);
            } else {
                member_image_promote.setBackgroundResource(R.drawable.board_icon_promote);
                member_text_promote.setText(R.string.board_operation_promote);
            }
        } else if (memberLevel == 30) {
            // At level 30, removal is offered only for role 3
            if (memberRole != 3L) {
                member_layout_remove.setVisibility(GONE);
                member_layout_promote.setVisibility(GONE);
                member_layout_follow.setVisibility(VISIBLE);
            } else {
                member_layout_remove.setVisibility(VISIBLE);
                member_layout_promote.setVisibility(GONE);
                member_layout_follow.setVisibility(VISIBLE);
            }
        }

        // The follow icon and label are set for every level, including levels that change no
        // visibility above.
        if (isFollowUser) {
            member_image_follow.setBackgroundResource(R.drawable.board_icon_unfollow);
            member_text_follow.setText(R.string.board_operation_unfollow);
        } else {
            member_image_follow.setBackgroundResource(R.drawable.board_icon_follow);
            member_text_follow.setText(R.string.board_operation_follow);
        }
    }

    @OnClick(R.id.member_layout_follow)
    public void followUser() {
        // The request carries the opposite of following, so following=true asks to unfollow. The
        // field is not changed here, so the label only changes when bind is called again.
        CoreDelegate.publish(getContext(), DateUtil.currentSnowflakeBase(), "followUser", Topic.buildUserFollowParams(topicId, userId, !following));
    }

    @OnClick(R.id.member_layout_promote)
    public void promoteOrRevokeUser() {
        confirmPromoteOrDemote();
    }

    @OnClick(R.id.member_layout_remove)
    public void removeUser() {
        confirmRemoveUser();
    }

    private void confirmPromoteOrDemote() {
        new MaterialDialog.Builder(getContext())
                .content(memberRole == 2L ? R.string.board_admin_confirm_demote : R.string.board_admin_confirm_promote)
                .positiveText(memberRole == 2L ? R.string.board_demote_admin : R.string.board_operation_promote)
                .negativeText(R.string.board_operation_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The same memberRole test that chose the dialog text picks the action
                        // here, so the confirmed action matches what the dialog said.
                        CoreDelegate.publish(getContext(), DateUtil.currentSnowflakeBase(),
                                memberRole == 2L ? "demoteAdmin" : "promoteToAdmin",
                                Topic.buildTagUserIdParams(userId, topicId));
                        // The swipe row only closes after a confirmed action; cancelling leaves it
                        // open. Without an attached SwipeLayout nothing is closed.
                        if (swipeLayout != null) {
                            swipeLayout.close();
                        }
                    }
                })
                .build()
                .show();
    }

    private void confirmRemoveUser() {
        new MaterialDialog.Builder(getContext())
                .content(R.string.board_confirm_remove_person)
                .positiveText(R.string.board_delete_ensure)
                .negativeText(R.string.board_operation_cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);

                        // The removal uses the same user and topic parameters as promotion, with
                        // the "kickUser" action.
                        CoreDelegate.publish(getContext(), DateUtil.currentSnowflakeBase(),
                                "kickUser", Topic.buildTagUserIdParams(userId, topicId));

                        if (swipeLayout != null) {
                            swipeLayout.close();
                        }
                    }
                })
                .build()
                .show();
    }

    /**
     * This is optional; when it is never called, confirmed actions still publish, but the row
     * stays open.
     */
    public void setSwipeLayout(SwipeLayout swipeLayout) {
        this.swipeLayout = swipeLayout;
    }
}
