package com.taltaza.board.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.taltaza.board.R;

/**
 * Binds the spinner, the tip text, the home, chat and notify layouts and the discover button of
 * widget_empty_view; each view is required, so a missing id fails at inject time.
 */
public class EmptyView$$ViewInjector<T extends EmptyView> implements Injector<T> {
    @Override public void inject(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.empty_progressbar, "field 'empty_progressbar'");
        target.empty_progressbar = finder.castView(view, R.id.empty_progressbar, "field 'empty_progressbar'");
        view = finder.findRequiredView(source, R.id.empty_text_tip, "field 'empty_text_tip'");
        target.empty_text_tip = finder.castView(view, R.id.empty_text_tip, "field 'empty_text_tip'");
        view = finder.findRequiredView(source, R.id.empty_home_layout, "field 'empty_home_layout'");
        target.empty_home_layout = finder.castView(view, R.id.empty_home_layout, "field 'empty_home_layout'");
        view = finder.findRequiredView(source, R.id.empty_chat_layout, "field 'empty_chat_layout'");
        target.empty_chat_layout = finder.castView(view, R.id.empty_chat_layout, "field 'empty_chat_layout'");
        view = finder.findRequiredView(source, R.id.empty_notify_layout, "field 'empty_notify_layout'");
        target.empty_notify_layout = finder.castView(view, R.id.empty_notify_layout, "field 'empty_notify_layout'");
        view = finder.findRequiredView(source, R.id.empty_discover, "field 'empty_discover'");
        target.empty_discover = finder.castView(view, R.id.empty_discover, "field 'empty_discover'");
    }

    /**
     * Nulls the view references so a reset view keeps none of its children.
     */
    @Override public void reset(T target) {
        target.empty_progressbar = null;
        target.empty_text_tip = null;
        target.empty_home_layout = null;
        target.empty_chat_layout = null;
        target.empty_notify_layout = null;
        target.empty_discover = null;
    }
}
