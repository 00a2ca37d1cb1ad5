/*
 * Connects a TagHolder to the views of its row: inject fills tagAvatar, tagName and totalUserCount
 * from the source, and reset sets the same three fields back to null.
 */
package com.taltaza.board.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class SearchTagAdapter$TagHolder$$ViewInjector<T extends SearchTagAdapter.TagHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the source, and the description
        // string names the field in that error.
        view = finder.findRequiredView(source, 2131624017, "field 'tagAvatar'");
        target.tagAvatar = finder.castView(view, 2131624017, "field 'tagAvatar'");
        view = finder.findRequiredView(source, 2131624021, "field 'tagName'");
        target.tagName = finder.castView(view, 2131624021, "field 'tagName'");
        view = finder.findRequiredView(source, 2131624019, "field 'totalUserCount'");
        target.totalUserCount = finder.castView(view, 2131624019, "field 'totalUserCount'");
    }

    @Override public void reset(T target) {
        target.tagAvatar = null;
        target.tagName = null;
        target.totalUserCount = null;
    }
}
