/*
 * Binds a TagUserGroupView's three child-view fields to views looked up by id in the given source,
 * and nulls them again in reset. inject has to run before the view reads any of those fields.
 */
package com.taltaza.board.ui.customerview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class TagUserGroupView$$ViewInjector<T extends TagUserGroupView> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout missing one of these ids fails here instead of
        // leaving a field null.
        view = finder.findRequiredView(source, 2131624024, "field 'avatarGroup'");
        target.avatarGroup = finder.castView(view, 2131624024, "field 'avatarGroup'");
        view = finder.findRequiredView(source, 2131624023, "field 'groupImage'");
        target.groupImage = finder.castView(view, 2131624023, "field 'groupImage'");
        view = finder.findRequiredView(source, 2131624019, "field 'userTotal'");
        target.userTotal = finder.castView(view, 2131624019, "field 'userTotal'");
    }

    @Override public void reset(T target) {
        target.avatarGroup = null;
        target.groupImage = null;
        target.userTotal = null;
    }
}
