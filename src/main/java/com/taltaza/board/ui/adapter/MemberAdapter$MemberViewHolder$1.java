package com.taltaza.board.ui.adapter;

import android.view.View;

import com.taltaza.board.api.Topic;
import com.taltaza.board.model.user.Member;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.DateUtil;

/**
 * Follow button handler for one member row; it captures the values from the bind that created it.
 */
class MemberAdapter$MemberViewHolder$1 implements View.OnClickListener {
    final MemberAdapter$MemberViewHolder holder;
    final String userIdStr;
    final Member member;
    final User user;

    MemberAdapter$MemberViewHolder$1(MemberAdapter$MemberViewHolder holder, String userIdStr, Member member, User user) {
        this.holder = holder;
        this.userIdStr = userIdStr;
        this.member = member;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Sends the opposite of the follow state captured at bind time, so a toggle needs a rebind
        // before the next click sends the reverse.
        CoreDelegate.publish(holder.holderContext, DateUtil.currentSnowflakeBase(), "followUser",
                Topic.followUser(userIdStr, member.getTagId(), !user.isFollowing()));
    }
}
