package com.taltaza.board.ui.activity;

import butterknife.ButterKnife;

import com.taltaza.board.R;

/**
 * Binds the toolbar for ThreadDetailActivity; a missing view fails at injection time.
 */
public class ThreadDetailActivity$$ViewInjector<T extends ThreadDetailActivity> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
  }

  public void reset(T target) {
    target.mToolbar = null;
  }
}
