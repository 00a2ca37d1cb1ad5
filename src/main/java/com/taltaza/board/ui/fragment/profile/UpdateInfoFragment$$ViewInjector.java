/*
 * Binds the views of an UpdateInfoFragment. inject looks up each required view in the source,
 * casts it into the matching field of the target, and sends clicks on the save button to
 * saveSetting. reset sets the same seven fields back to null so the target keeps no views after
 * its layout is dropped. inject must run before any of these fields is read. A view that cannot be
 * found makes findRequiredView fail rather than leave its field null.
 */
package com.taltaza.board.ui.fragment.profile;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

public class UpdateInfoFragment$$ViewInjector<T extends com.taltaza.board.ui.fragment.profile.UpdateInfoFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131623951, "field 'card_password'");
    target.card_password = finder.castView(view, 2131623951, "field 'card_password'");
    view = finder.findRequiredView(source, 2131623961, "field 'edit_username'");
    target.edit_username = finder.castView(view, 2131623961, "field 'edit_username'");
    view = finder.findRequiredView(source, 2131623954, "field 'edit_email'");
    target.edit_email = finder.castView(view, 2131623954, "field 'edit_email'");
    view = finder.findRequiredView(source, 2131623962, "field 'edit_verify_code'");
    target.edit_verify_code = finder.castView(view, 2131623962, "field 'edit_verify_code'");
    view = finder.findRequiredView(source, 2131624074, "field 'pass_new'");
    target.pass_new = finder.castView(view, 2131624074, "field 'pass_new'");
    view = finder.findRequiredView(source, 2131624075, "field 'pass_new_repeat'");
    target.pass_new_repeat = finder.castView(view, 2131624075, "field 'pass_new_repeat'");
    // One view serves as both the btn_save_setting field and the click source, so its description
    // names the field and the method.
    view = finder.findRequiredView(source, 2131623946, "field 'btn_save_setting' and method 'saveSetting'");
    target.btn_save_setting = finder.castView(view, 2131623946, "field 'btn_save_setting'");
    // DebouncingOnClickListener drops a click that comes too soon after the one before, so a quick
    // double tap calls saveSetting only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.saveSetting();
        }
      });
  }

  @Override public void reset(T target) {
    target.card_password = null;
    target.edit_username = null;
    target.edit_email = null;
    target.edit_verify_code = null;
    target.pass_new = null;
    target.pass_new_repeat = null;
    target.btn_save_setting = null;
  }
}
