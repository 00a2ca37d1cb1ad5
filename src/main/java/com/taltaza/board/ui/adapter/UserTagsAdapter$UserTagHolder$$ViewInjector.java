/*
 * Binds the UserTagView field of a UserTagHolder to the view with id user_tag_view in the source,
 * throwing if it is absent, and reset clears that field to null.
 */
package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltaza.board.R;

public class UserTagsAdapter$UserTagHolder$$ViewInjector<T extends UserTagsAdapter.UserTagHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_tag_view, "field 'userTagView'");
        target.userTagView = finder.castView(view, R.id.user_tag_view, "field 'userTagView'");
    }

    @Override public void reset(T target) {
        target.userTagView = null;
    }
}
