/*
 * Binds one required view, the toolbar, onto target.mToolbar. reset sets that field back to null;
 * no listeners are involved.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

/**
 * Binds SettingActivity's toolbar.
 */
public class SettingActivity$$ViewInjector<T extends SettingActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Clears the toolbar reference so target no longer points at the view.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
