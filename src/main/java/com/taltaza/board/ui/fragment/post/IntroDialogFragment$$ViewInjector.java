/*
 * Binds the intro dialog's views to the fragment's fields by resource id and wires the OK button;
 * reset clears those fields again. Each findRequiredView call carries a description naming the
 * field, so an absent view is reported by that name, and castView converts the found view to the
 * field's type.
 */
package com.taltaza.board.ui.fragment.post;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class IntroDialogFragment$$ViewInjector<T extends IntroDialogFragment> implements Injector<T> {
  @Override
  public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.invite_tag_bg, "field 'invite_tag_bg'");
    target.invite_tag_bg = finder.castView(view, R.id.invite_tag_bg, "field 'invite_tag_bg'");
    view = finder.findRequiredView(source, R.id.invite_tag_name, "field 'invite_tag_name'");
    target.invite_tag_name = finder.castView(view, R.id.invite_tag_name, "field 'invite_tag_name'");
    view = finder.findRequiredView(source, R.id.invite_tag_owner, "field 'invite_tag_owner'");
    target.invite_tag_owner = finder.castView(view, R.id.invite_tag_owner, "field 'invite_tag_owner'");
    view = finder.findRequiredView(source, R.id.invite_tag_info, "field 'invite_tag_info'");
    target.invite_tag_info = finder.castView(view, R.id.invite_tag_info, "field 'invite_tag_info'");
    view = finder.findRequiredView(source, R.id.text_ok, "field 'text_ok' and method 'ok'");
    target.text_ok = finder.castView(view, R.id.text_ok, "field 'text_ok'");
    // The debouncing listener guards against repeated taps in quick succession before forwarding
    // to ok.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.ok();
      }
    });
  }

  @Override
  public void reset(T target) {
    target.invite_tag_bg = null;
    target.invite_tag_name = null;
    target.invite_tag_owner = null;
    target.invite_tag_info = null;
    target.text_ok = null;
  }
}
