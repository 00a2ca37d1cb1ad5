/*
 * Connects a ProfileThreadHolder to the five views of its row: inject looks each one up by id in
 * the source view, casts it to the type of the holder's field and stores it, and reset sets those
 * fields back to null. inject has to run on a holder before any of its fields are read. Because
 * every lookup is required, a row layout lacking one of the ids fails at once instead of leaving a
 * null field behind.
 */
package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

/**
 * Binds the five views of item_properties_post; each one is required, so a missing id fails at
 * inject time.
 */
public class ProfileThreadAdapter$ProfileThreadHolder$$ViewInjector<T extends ProfileThreadAdapter.ProfileThreadHolder> implements Injector<T> {

    /**
     * Nulls every injected view so a reset holder keeps no views.
     */
    @Override public void reset(T target) {
        target.item_threads_content_image = null;
        target.item_threads_content_time = null;
        target.item_threads_content = null;
        target.item_tag_name = null;
        target.item_threads_operation = null;
    }

    /**
     * Four ids are written as plain numbers and one as R.id.item_tag_name; lookup and cast work
     * the same way for both forms.
     */
    @Override public void inject(Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131624029, "field 'item_threads_content_image'");
        target.item_threads_content_image = finder.castView(view, 2131624029, "field 'item_threads_content_image'");
        view = finder.findRequiredView(source, 2131624030, "field 'item_threads_content_time'");
        target.item_threads_content_time = finder.castView(view, 2131624030, "field 'item_threads_content_time'");
        view = finder.findRequiredView(source, 2131624028, "field 'item_threads_content'");
        target.item_threads_content = finder.castView(view, 2131624028, "field 'item_threads_content'");
        view = finder.findRequiredView(source, R.id.item_tag_name, "field 'item_tag_name'");
        target.item_tag_name = finder.castView(view, R.id.item_tag_name, "field 'item_tag_name'");
        view = finder.findRequiredView(source, 2131624031, "field 'item_threads_operation'");
        target.item_threads_operation = finder.castView(view, 2131624031, "field 'item_threads_operation'");
    }
}
