/*
 * Binds the views of a ProfileHeaderView to its fields and wires its click handlers, then unbinds
 * them in reset. For each field, inject looks up a view in the source by a numeric id. castView
 * then checks the view against the field's type, and the result is stored on the target. Five of
 * the views also get a debouncing click listener that forwards to a target method. reset clears
 * every field that inject set.
 */
package com.taltaza.board.ui.customerview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.widget.BoardButton;
import com.facebook.drawee.view.SimpleDraweeView;

public class ProfileHeaderView$$ViewInjector<T extends ProfileHeaderView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final Finder finder, final T target, Object source) {
        target.profile_image_cover = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, 2131624088, "field 'profile_image_cover'"), 2131624088, "field 'profile_image_cover'");
        target.profile_user_avatar = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, 2131624091, "field 'profile_user_avatar'"), 2131624091, "field 'profile_user_avatar'");
        target.profile_user_at = (TextView) finder.castView((View) finder.findRequiredView(source, 2131624090, "field 'profile_user_at'"), 2131624090, "field 'profile_user_at'");
        target.profile_folowing_status = (TextView) finder.castView((View) finder.findRequiredView(source, 2131624086, "field 'profile_folowing_status'"), 2131624086, "field 'profile_folowing_status'");
        target.profile_user_nick = (TextView) finder.castView((View) finder.findRequiredView(source, 2131624095, "field 'profile_user_nick'"), 2131624095, "field 'profile_user_nick'");
        target.profile_layout_num = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131624089, "field 'profile_layout_num'"), 2131624089, "field 'profile_layout_num'");
        // For a view that is both a field and a click target, the found view is kept in a local so
        // the same instance is cast into the field and given the listener; the description names
        // both the field and the method for error messages.
        View view = (View) finder.findRequiredView(source, 2131624092, "field 'profile_user_favorite_num' and method 'favoriteList'");
        target.profile_user_favorite_num = (TextView) finder.castView(view, 2131624092, "field 'profile_user_favorite_num'");
        // DebouncingOnClickListener drops further debounced clicks until a re-enable task it posts
        // has run, so a quick double tap reaches favoriteList once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.favoriteList();
            }
        });
        View view2 = (View) finder.findRequiredView(source, 2131624093, "field 'profile_user_followed_num' and method 'followedList'");
        target.profile_user_followed_num = (TextView) finder.castView(view2, 2131624093, "field 'profile_user_followed_num'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.followedList();
            }
        });
        View view3 = (View) finder.findRequiredView(source, 2131624094, "field 'profile_user_following_num' and method 'followingList'");
        target.profile_user_following_num = (TextView) finder.castView(view3, 2131624094, "field 'profile_user_following_num'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.followingList();
            }
        });
        // btn_following and btn_chat use the same pattern; their handlers call following and chat,
        // which read the user last passed to setupData.
        View view4 = (View) finder.findRequiredView(source, 2131624352, "field 'btn_following' and method 'following'");
        target.btn_following = (BoardButton) finder.castView(view4, 2131624352, "field 'btn_following'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.following();
            }
        });
        View view5 = (View) finder.findRequiredView(source, 2131624346, "field 'btn_chat' and method 'chat'");
        target.btn_chat = (BoardButton) finder.castView(view5, 2131624346, "field 'btn_chat'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.chat();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.profile_image_cover = null;
        target.profile_user_avatar = null;
        target.profile_user_at = null;
        target.profile_folowing_status = null;
        target.profile_user_nick = null;
        target.profile_layout_num = null;
        target.profile_user_favorite_num = null;
        target.profile_user_followed_num = null;
        target.profile_user_following_num = null;
        target.btn_following = null;
        target.btn_chat = null;
    }
}
