/*
 * Binds the invite dialog's eight views to the fragment's fields by resource id and wires the
 * accept and decline buttons to join and cancel; reset clears the fields again. Every lookup is
 * required and carries a description naming the field, so an absent view is reported by that name.
 * castView turns each found view into the field's declared type.
 */
package com.taltaza.board.ui.fragment.post;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class InviteDialogFragment$$ViewInjector<T extends InviteDialogFragment> implements Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_tag_bg, "field 'invite_tag_bg'");
    target.invite_tag_bg = finder.castView(view, R.id.invite_tag_bg, "field 'invite_tag_bg'");
    view = finder.findRequiredView(source, R.id.invite_user_avatar, "field 'invite_user_avatar'");
    target.invite_user_avatar = finder.castView(view, R.id.invite_user_avatar, "field 'invite_user_avatar'");
    view = finder.findRequiredView(source, R.id.invite_user_nick, "field 'invite_user_nick'");
    target.invite_user_nick = finder.castView(view, R.id.invite_user_nick, "field 'invite_user_nick'");
    view = finder.findRequiredView(source, R.id.invite_tag_name, "field 'invite_tag_name'");
    target.invite_tag_name = finder.castView(view, R.id.invite_tag_name, "field 'invite_tag_name'");
    view = finder.findRequiredView(source, R.id.invite_tag_owner, "field 'invite_tag_owner'");
    target.invite_tag_owner = finder.castView(view, R.id.invite_tag_owner, "field 'invite_tag_owner'");
    view = finder.findRequiredView(source, R.id.invite_tag_info, "field 'invite_tag_info'");
    target.invite_tag_info = finder.castView(view, R.id.invite_tag_info, "field 'invite_tag_info'");
    // The description names both the field and the join method, because this view also receives
    // the click binding below.
    view = finder.findRequiredView(source, R.id.text_ok, "field 'text_ok' and method 'join'");
    target.text_ok = finder.castView(view, R.id.text_ok, "field 'text_ok'");
    // Debouncing listeners guard both buttons against repeated taps in quick succession before
    // forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.join();
      }
    });
    // The view variable is reused, so the second listener attaches to the cancel button found
    // here.
    view = finder.findRequiredView(source, R.id.text_cancel, "field 'text_cancel' and method 'cancel'");
    target.text_cancel = finder.castView(view, R.id.text_cancel, "field 'text_cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.cancel();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.invite_tag_bg = null;
    target.invite_user_avatar = null;
    target.invite_user_nick = null;
    target.invite_tag_name = null;
    target.invite_tag_owner = null;
    target.invite_tag_info = null;
    target.text_ok = null;
    target.text_cancel = null;
  }
}
