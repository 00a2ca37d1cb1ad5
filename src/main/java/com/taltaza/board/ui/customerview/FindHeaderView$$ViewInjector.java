/*
 * Ties FindHeaderView's three labels to its fields and its actions: inject finds each label by id,
 * stores it in the matching field and gives it a debounced click listener that calls newTag,
 * verifyCode or search on the header. inject must run before those fields are used, and again
 * after a reset, since reset leaves them null.
 */
package com.taltaza.board.ui.customerview;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.taltaza.board.R;

/**
 * Binds the three entry labels of the find header and routes each one to newTag, verifyCode or
 * search; a missing id fails at inject time.
 */
public class FindHeaderView$$ViewInjector<T extends FindHeaderView> implements Injector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method because this one view is stored and
        // wired in the same step.
        view = finder.findRequiredView(source, R.id.text_new_tag, "field 'text_new_tag' and method 'newTag'");
        target.text_new_tag = finder.castView(view, R.id.text_new_tag, "field 'text_new_tag'");
        // The listener holds target itself, so a click reaches the header that was injected,
        // whatever its fields hold later.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.newTag();
            }
        });
        view = finder.findRequiredView(source, R.id.text_invitation_tag, "field 'text_invitation_tag' and method 'verifyCode'");
        target.text_invitation_tag = finder.castView(view, R.id.text_invitation_tag, "field 'text_invitation_tag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.verifyCode();
            }
        });
        view = finder.findRequiredView(source, R.id.text_search_tag, "field 'text_search_tag' and method 'search'");
        target.text_search_tag = finder.castView(view, R.id.text_search_tag, "field 'text_search_tag'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.search();
            }
        });
    }

    /**
     * Clears field references only; the click listeners stay on the views.
     */
    @Override public void reset(T target) {
        target.text_new_tag = null;
        target.text_invitation_tag = null;
        target.text_search_tag = null;
    }
}
