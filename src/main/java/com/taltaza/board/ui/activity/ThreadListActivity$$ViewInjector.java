/*
 * Binds five views of a ThreadListActivity to its fields and clears them again. inject looks up
 * each view by resource id in the source, casts it to the field's type and stores it on the
 * target; reset sets the same five fields back to null.
 */
package com.taltaza.board.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.taltaza.board.ui.customerview.TagDetailsHeaderView;
import com.melnykov.fab.FloatingActionButton;

public class ThreadListActivity$$ViewInjector<T extends ThreadListActivity> implements ButterKnife.Injector<T> {

	/**
	 * Each lookup is required, so if the source lacks any of these ids the call fails, naming the
	 * quoted field, before the activity can use a null view.
	 */
	@Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, 2131624135, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, 2131624135, "field 'mToolbar'");
		view = finder.findRequiredView(source, 2131624296, "field 'collapsing_toolbar'");
		target.collapsing_toolbar = finder.castView(view, 2131624296, "field 'collapsing_toolbar'");
		view = finder.findRequiredView(source, 2131624036, "field 'layout_tag_details_header'");
		target.layout_tag_details_header = finder.castView(view, 2131624036, "field 'layout_tag_details_header'");
		view = finder.findRequiredView(source, 2131624295, "field 'appbar'");
		target.appbar = finder.castView(view, 2131624295, "field 'appbar'");
		view = finder.findRequiredView(source, 2131624298, "field 'fab'");
		target.fab = finder.castView(view, 2131624298, "field 'fab'");
	}

	@Override public void reset(T target) {
		target.mToolbar = null;
		target.collapsing_toolbar = null;
		target.layout_tag_details_header = null;
		target.appbar = null;
		target.fab = null;
	}
}
