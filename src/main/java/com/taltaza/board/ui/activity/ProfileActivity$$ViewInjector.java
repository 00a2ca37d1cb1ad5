/*
 * Binds the profile screen's five views onto the fields of a ProfileActivity and clears them
 * again. inject finds each id in the source with findRequiredView and assigns it through castView.
 * The quoted text names the field in the error ButterKnife raises when an id is missing or has the
 * wrong view type. reset nulls the same five fields.
 */
package com.taltaza.board.ui.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class ProfileActivity$$ViewInjector<T extends ProfileActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    target.collapsing_toolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsing_toolbar'");
    view = finder.findRequiredView(source, R.id.tpi, "field 'mTpi'");
    target.mTpi = finder.castView(view, R.id.tpi, "field 'mTpi'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.profile_header_view, "field 'profile_header_view'");
    target.profile_header_view = finder.castView(view, R.id.profile_header_view, "field 'profile_header_view'");
  }

  /**
   * Each field is nulled so the target no longer holds views after unbinding.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.collapsing_toolbar = null;
    target.mTpi = null;
    target.pager = null;
    target.profile_header_view = null;
  }
}
