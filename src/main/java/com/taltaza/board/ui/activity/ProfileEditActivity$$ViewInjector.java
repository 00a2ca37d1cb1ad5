/*
 * Binds the edit screen's toolbar, collapsing toolbar and editable profile header onto a
 * ProfileEditActivity's fields. Each is found as a required view and cast to the field's type.
 * reset nulls the same three fields.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class ProfileEditActivity$$ViewInjector<T extends ProfileEditActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    target.collapsing_toolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    // Cast to ProfileEditView, the declared type of the target's field, even though the field name
    // matches the profile screen's header.
    view = finder.findRequiredView(source, R.id.profile_header_view, "field 'profile_header_view'");
    target.profile_header_view = finder.castView(view, R.id.profile_header_view, "field 'profile_header_view'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.collapsing_toolbar = null;
    target.profile_header_view = null;
  }
}
