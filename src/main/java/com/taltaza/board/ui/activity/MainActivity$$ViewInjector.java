/*
 * Binds MainActivity's tab layout field mTpi and its pager field to their required views in the
 * given source, and nulls both in reset.
 */
package com.taltaza.board.ui.activity;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTpi = finder.castView(finder.findRequiredView(source, 2131624038, "field 'mTpi'"), 2131624038, "field 'mTpi'");
    target.pager = finder.castView(finder.findRequiredView(source, 2131624072, "field 'pager'"), 2131624072, "field 'pager'");
  }

  /**
   * Drops the view references held by the target.
   */
  public void reset(T target) {
    target.mTpi = null;
    target.pager = null;
  }
}
