/*
 * Binds the swipe panel of a member row: inject stores the three action rows and the follow and
 * promote icons and labels in MemberSwipeView's fields, and gives each action row a debounced
 * listener that calls removeUser, promoteOrRevokeUser or followUser. Only the rows receive
 * listeners; the icons and labels are only stored. Every lookup is required, so a layout without
 * one of the seven ids fails during inject, and after reset all seven fields are null again.
 */
package com.taltaza.board.ui.customerview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

/**
 * Binds the swipe action rows, icons and labels, and wires the remove, promote and follow rows to
 * removeUser, promoteOrRevokeUser and followUser.
 */
public class MemberSwipeView$$ViewInjector<T extends MemberSwipeView> implements Injector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.member_layout_remove, "field 'member_layout_remove' and method 'removeUser'");
        target.member_layout_remove = finder.castView(view, R.id.member_layout_remove, "field 'member_layout_remove'");
        // Each handler is called with no arguments, so it works only from state MemberSwipeView
        // already holds.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.removeUser();
            }
        });
        view = finder.findRequiredView(source, R.id.member_layout_promote, "field 'member_layout_promote' and method 'promoteOrRevokeUser'");
        target.member_layout_promote = finder.castView(view, R.id.member_layout_promote, "field 'member_layout_promote'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.promoteOrRevokeUser();
            }
        });
        view = finder.findRequiredView(source, R.id.member_layout_follow, "field 'member_layout_follow' and method 'followUser'");
        target.member_layout_follow = finder.castView(view, R.id.member_layout_follow, "field 'member_layout_follow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.followUser();
            }
        });
        // From here on the views are only stored, with no listener of their own.
        view = finder.findRequiredView(source, R.id.member_image_follow, "field 'member_image_follow'");
        target.member_image_follow = finder.castView(view, R.id.member_image_follow, "field 'member_image_follow'");
        view = finder.findRequiredView(source, R.id.member_image_promote, "field 'member_image_promote'");
        target.member_image_promote = finder.castView(view, R.id.member_image_promote, "field 'member_image_promote'");
        view = finder.findRequiredView(source, R.id.member_text_follow, "field 'member_text_follow'");
        target.member_text_follow = finder.castView(view, R.id.member_text_follow, "field 'member_text_follow'");
        view = finder.findRequiredView(source, R.id.member_text_promote, "field 'member_text_promote'");
        target.member_text_promote = finder.castView(view, R.id.member_text_promote, "field 'member_text_promote'");
    }

    /**
     * Clears field references only; the click listeners stay on the views.
     */
    @Override public void reset(T target) {
        target.member_layout_remove = null;
        target.member_layout_promote = null;
        target.member_layout_follow = null;
        target.member_image_follow = null;
        target.member_image_promote = null;
        target.member_text_follow = null;
        target.member_text_promote = null;
    }
}
