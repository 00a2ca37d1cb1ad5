/*
 * Attaches CreateTagActivity's toolbar: inject looks up the required view by id and casts it into
 * mToolbar, reporting the field name if it is missing. reset nulls it again.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class CreateTagActivity$$ViewInjector<T extends com.taltaza.board.ui.activity.CreateTagActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624135, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, 2131624135, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
