/*
 * Binds the four counter TextViews of a PostOperateSmallView and clears them again. inject looks
 * up each id in the source view, fails if any is absent, and casts it to the field's type. reset
 * sets the same four fields back to null. ButterKnife.inject, called from the view's initView,
 * reaches this class by its name.
 */
package com.taltaza.board.ui.customerview;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

public class PostOperateSmallView$$ViewInjector<T extends PostOperateSmallView> implements Injector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from the inflated layout, and the quoted
        // text names the field in that error.
        target.thread_operate_replies = finder.castView(finder.findRequiredView(source, R.id.thread_operate_replies, "field 'thread_operate_replies'"), R.id.thread_operate_replies, "field 'thread_operate_replies'");
        target.thread_operate_saves = finder.castView(finder.findRequiredView(source, R.id.thread_operate_saves, "field 'thread_operate_saves'"), R.id.thread_operate_saves, "field 'thread_operate_saves'");
        target.thread_operate_downvotes = finder.castView(finder.findRequiredView(source, R.id.thread_operate_downvotes, "field 'thread_operate_downvotes'"), R.id.thread_operate_downvotes, "field 'thread_operate_downvotes'");
        target.thread_operate_upvotes = finder.castView(finder.findRequiredView(source, R.id.thread_operate_upvotes, "field 'thread_operate_upvotes'"), R.id.thread_operate_upvotes, "field 'thread_operate_upvotes'");
    }

    /**
     * After reset the fields stay null until inject runs again, so calling bind in between would
     * fail.
     */
    @Override public void reset(T target) {
        target.thread_operate_replies = null;
        target.thread_operate_saves = null;
        target.thread_operate_downvotes = null;
        target.thread_operate_upvotes = null;
    }
}
