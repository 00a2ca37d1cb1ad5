/*
 * Connects ShareTagActivity to its layout: inject looks up each view by id in the given source,
 * stores the five display views in the activity's package-visible fields, and attaches listeners
 * that call the activity's three button handlers, while reset drops the stored view references.
 * inject must run before the activity touches any of those fields. Every lookup is required, so a
 * layout missing one of the ids fails during inject rather than later with a null field.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

/**
 * Binds ShareTagActivity's views and routes its three buttons to copyCode, shareToFriends and
 * inviteFollowers.
 */
public class ShareTagActivity$$ViewInjector<T extends ShareTagActivity> implements Injector<T> {
  /**
   * Finder hides where the views come from, so the same code serves whatever kind of source is
   * passed; target is final because the listeners below capture it.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.share_root, "field 'share_root'");
    // share_root stays a plain View and needs no cast; the activity only uses it to anchor the
    // share window.
    target.share_root = view;
    view = finder.findRequiredView(source, R.id.share_tag_avatar, "field 'share_tag_avatar'");
    target.share_tag_avatar = finder.castView(view, R.id.share_tag_avatar, "field 'share_tag_avatar'");
    view = finder.findRequiredView(source, R.id.share_tag_name, "field 'share_tag_name'");
    target.share_tag_name = finder.castView(view, R.id.share_tag_name, "field 'share_tag_name'");
    view = finder.findRequiredView(source, R.id.share_invite_code, "field 'share_invite_code'");
    target.share_invite_code = finder.castView(view, R.id.share_invite_code, "field 'share_invite_code'");
    // The three buttons get a listener but no field, which is why reset has nothing of theirs to
    // clear.
    view = finder.findRequiredView(source, R.id.share_copy_code, "method 'copyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.copyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.share_to_friends, "method 'shareToFriends'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareToFriends();
      }
    });
    view = finder.findRequiredView(source, R.id.share_invite_followers, "method 'inviteFollowers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inviteFollowers();
      }
    });
  }

  /**
   * Only the five stored fields are cleared; the listeners set in inject remain on their views and
   * still hold target.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.share_root = null;
    target.share_tag_avatar = null;
    target.share_tag_name = null;
    target.share_invite_code = null;
  }
}
