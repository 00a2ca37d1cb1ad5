/*
 * Binds MessageActivity's mToolbar field to its required view in the given source and clears it in
 * reset; MessageActivity injects before reading its bundle.
 */
package com.taltaza.board.ui.activity;

import butterknife.ButterKnife;

public class MessageActivity$$ViewInjector<T extends MessageActivity> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView(finder.findRequiredView(source, 2131624135, "field 'mToolbar'"), 2131624135, "field 'mToolbar'");
  }

  public void reset(T target) {
    target.mToolbar = null;
  }
}
