package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.user.Member;
import com.taltaza.board.model.user.User;
import com.taltaza.board.ui.customerview.MemberSwipeView;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.taltaza.board.widget.BoardButton;
import com.taltaza.board.widget.swipelayout.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Row holder for one member, with fields injected from R.layout.item_user.
 */
class MemberAdapter$MemberViewHolder extends RecyclerHolder<Member> {
    @InjectView(R.id.member_following_button)
    BoardButton member_following_button;
    @InjectView(R.id.member_list_pull)
    ImageView member_list_pull;
    @InjectView(R.id.member_swipe_view)
    MemberSwipeView member_swipe_view;
    @InjectView(R.id.member_user_name)
    TextView member_user_name;
    @InjectView(R.id.member_user_nickname)
    TextView member_user_nickname;
    @InjectView(R.id.simpleDraweeView)
    SimpleDraweeView simpleDraweeView;
    @InjectView(R.id.boardSwipeLayout)
    SwipeLayout swipeLayout;
    final MemberAdapter adapter;
    private Context context;
    private View rootView;

    public MemberAdapter$MemberViewHolder(MemberAdapter adapter2, View itemView) {
        super(itemView);
        this.adapter = adapter2;
        ButterKnife.inject(this, itemView);
        this.context = itemView.getContext();
        this.rootView = itemView;
    }

    /**
     * Only value[0] is read; any failure, such as a null user or an empty array, is printed and
     * leaves the row partly bound.
     */
    public void bind(final int i, Member... value) {
        try {
            Member member = value[0];
            User user = member.getUser();
            String userIdStr = user.getId();
            long permission = member.getPermission();
            DisplayImage.loadSized(user.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, this.simpleDraweeView);
            this.member_user_nickname.setText(user.getNickname());
            TextView textView = this.member_user_name;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("@");
            stringBuilder.append(user.getName());
            textView.setText(stringBuilder.toString());
            setClickListener(this.simpleDraweeView, new ViewClickListener(this.context, user.getId()));
            // Show mode and drag edge are set again on every bind because holders are recycled
            // between rows.
            this.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            SwipeLayout swipeLayout = this.swipeLayout;
            SwipeLayout.DragEdge dragEdge = SwipeLayout.DragEdge.Right;
            swipeLayout.setDrag(dragEdge, this.swipeLayout.findViewWithTag("dragview"));
            // Modes 40 and 30 show the pull handle and enable right swipe instead of the follow
            // button.
            if (this.adapter.mode == 40 || this.adapter.mode == 30) {
                this.member_following_button.setVisibility(8);
                this.member_list_pull.setVisibility(0);
                // The current user's own row gets neither the pull handle nor right swipe.
                if (userIdStr.equals(currentUserId)) {
                    this.member_list_pull.setVisibility(8);
                    this.swipeLayout.setRightSwipeEnabled(false);
                } else {
                    this.swipeLayout.setRightSwipeEnabled(true);
                }
            } else {
                // In every other mode swiping is disabled, and the follow button is shown for
                // everyone but the current user.
                this.swipeLayout.setRightSwipeEnabled(false);
                this.member_list_pull.setVisibility(8);
                if (userIdStr.equals(currentUserId)) {
                    this.member_following_button.setVisibility(8);
                } else {
                    this.member_following_button.setVisibility(0);
                    this.member_following_button.setButtonStatus(user.isFollowing());
                    if (user.isFollowing()) {
                        this.member_following_button.setText(this.holderContext.getResources().getString(R.string.friend_button_following));
                    } else {
                        this.member_following_button.setText(this.holderContext.getResources().getString(R.string.friend_button_follow));
                    }
                }
            }
            // The swipe view receives the layout before bind so it can act on the row it belongs
            // to.
            this.member_swipe_view.setSwipeLayout(this.swipeLayout);
            this.member_swipe_view.bind(member.getTagId(), this.adapter.mode, userIdStr, currentUserId, permission, user.isFollowing());
            this.member_following_button.setOnClickListener(new MemberAdapter$MemberViewHolder$1(this, userIdStr, member, user));
            this.member_list_pull.setOnClickListener(new MemberAdapter$MemberViewHolder$2(this));
            // Registers the row with the swipe manager under its position, which keeps open or
            // closed state consistent when the row is recycled.
            this.adapter.swipeItemManager.bindView(this.rootView, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
