/*
 * Binds the single ThreadItemView field of a ThreadHolder to the view with id thread_item_view in
 * the source, and reset clears that field to null. findRequiredView throws if the view is absent.
 */
package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltaza.board.R;

public class ThreadAdapter$ThreadHolder$$ViewInjector<T extends ThreadAdapter.ThreadHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.thread_item_view, "field 'threadItemView'");
        target.threadItemView = finder.castView(view, R.id.thread_item_view, "field 'threadItemView'");
    }

    @Override public void reset(T target) {
        target.threadItemView = null;
    }
}
