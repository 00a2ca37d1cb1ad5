/*
 * Binds CommonActivity's toolbar: inject finds the required view by its id and casts it into
 * mToolbar, naming the field in the error if it is absent. reset clears the reference.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class CommonActivity$$ViewInjector<T extends com.taltaza.board.ui.activity.CommonActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624135, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, 2131624135, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
