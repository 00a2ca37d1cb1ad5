/*
 * Connects FollowViewHolder to the views of its item_follow row: inject looks up four required ids
 * and casts each into the matching field (the avatar image, the nickname and name text views, and
 * the follow button), while reset sets all four fields back to null.
 */
package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class FollowListAdapter$FollowViewHolder$$ViewInjector<T extends FollowListAdapter.FollowViewHolder> implements Injector<T> {

    @Override public void reset(T target) {
        target.simpleDraweeView = null;
        target.member_user_nickname = null;
        target.member_user_name = null;
        target.member_following_button = null;
    }

    /**
     * Each field takes a find and then a cast against the same id; the quoted field name is the
     * label the finder reports when a lookup or cast fails.
     */
    @Override public void inject(Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.member_user_head, "field 'simpleDraweeView'");
        target.simpleDraweeView = finder.castView(view, R.id.member_user_head, "field 'simpleDraweeView'");
        view = finder.findRequiredView(source, R.id.member_user_nickname, "field 'member_user_nickname'");
        target.member_user_nickname = finder.castView(view, R.id.member_user_nickname, "field 'member_user_nickname'");
        view = finder.findRequiredView(source, R.id.member_user_name, "field 'member_user_name'");
        target.member_user_name = finder.castView(view, R.id.member_user_name, "field 'member_user_name'");
        view = finder.findRequiredView(source, R.id.member_following_button, "field 'member_following_button'");
        target.member_following_button = finder.castView(view, R.id.member_following_button, "field 'member_following_button'");
    }
}
