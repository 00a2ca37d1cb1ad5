package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

/**
 * Binds the single photo tile view; findRequiredView fails if item_photo_view is missing from the
 * layout.
 */
public class PhotoAdapter$PhotoHolder$$ViewInjector<T extends PhotoAdapter.PhotoHolder> implements Injector<T> {

    /**
     * Clears the reference so the holder no longer keeps the view.
     */
    @Override public void reset(T target) {
        target.item_photo_view = null;
    }

    @Override public void inject(Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131624344, "field 'item_photo_view'");
        target.item_photo_view = finder.castView(view, 2131624344, "field 'item_photo_view'");
    }
}
