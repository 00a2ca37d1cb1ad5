/*
 * Binds the four views of an UpdatePassFragment. inject finds each required view in the source and
 * casts it into the field of the same name, then routes save clicks to updatePass. reset sets
 * those four fields back to null. A view that cannot be found makes findRequiredView fail instead
 * of leaving a field null.
 */
package com.taltaza.board.ui.fragment.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class UpdatePassFragment$$ViewInjector<T extends com.taltaza.board.ui.fragment.profile.UpdatePassFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624073, "field 'pass_current'");
    target.pass_current = finder.castView(view, 2131624073, "field 'pass_current'");
    view = finder.findRequiredView(source, 2131624074, "field 'pass_new'");
    target.pass_new = finder.castView(view, 2131624074, "field 'pass_new'");
    view = finder.findRequiredView(source, 2131624075, "field 'pass_new_repeat'");
    target.pass_new_repeat = finder.castView(view, 2131624075, "field 'pass_new_repeat'");
    view = finder.findRequiredView(source, 2131623946, "field 'btn_save_setting' and method 'updatePass'");
    target.btn_save_setting = finder.castView(view, 2131623946, "field 'btn_save_setting'");
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // sends only one updatePassword request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.updatePass();
        }
      });
  }

  @Override public void reset(T target) {
    target.pass_current = null;
    target.pass_new = null;
    target.pass_new_repeat = null;
    target.btn_save_setting = null;
  }
}
