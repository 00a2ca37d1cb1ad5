/*
 * Binds CropActivity's crop_image and mToolbar fields to views found by id in the given source,
 * and clears both fields in reset.
 */
package com.taltaza.board.ui.activity;

import butterknife.ButterKnife;

public class CropActivity$$ViewInjector<T extends CropActivity> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Both lookups are required, so each id must be present in the layout inflated before
    // injection.
    target.crop_image = finder.castView(finder.findRequiredView(source, 2131624292, "field 'crop_image'"), 2131624292, "field 'crop_image'");
    target.mToolbar = finder.castView(finder.findRequiredView(source, 2131624135, "field 'mToolbar'"), 2131624135, "field 'mToolbar'");
  }

  public void reset(T target) {
    target.crop_image = null;
    target.mToolbar = null;
  }
}
