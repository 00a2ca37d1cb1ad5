/*
 * Binds MessageFragment's six view fields to views found by id in the source and wires the image
 * picker view's click to uploadImg. reset nulls the fields again.
 */
package com.taltaza.board.ui.fragment.chat;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import butterknife.internal.DebouncingOnClickListener;

public class MessageFragment$$ViewInjector<T extends MessageFragment> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131624300, "field 'swipe_refresh'");
        target.swipe_refresh = finder.castView(view, 2131624300, "field 'swipe_refresh'");
        view = finder.findRequiredView(source, 2131624099, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, 2131624099, "field 'recyclerView'");
        // This single lookup serves both the field and the click binding, which is why its
        // description names both.
        view = finder.findRequiredView(source, 2131623975, "field 'image_select' and method 'uploadImg'");
        target.image_select = finder.castView(view, 2131623975, "field 'image_select'");
        // The debouncing listener drops rapid repeat clicks, so a double tap starts uploadImg only
        // once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    android.view.View clicked
                ) {
                    target.uploadImg();
                }
            });
        view = finder.findRequiredView(source, 2131623949, "field 'button_send'");
        target.button_send = finder.castView(view, 2131623949, "field 'button_send'");
        view = finder.findRequiredView(source, 2131623953, "field 'edit_chat_content'");
        target.edit_chat_content = finder.castView(view, 2131623953, "field 'edit_chat_content'");
        view = finder.findRequiredView(source, 2131624035, "field 'keyboardlayout'");
        target.keyboardlayout = finder.castView(view, 2131624035, "field 'keyboardlayout'");
    }

    /**
     * Only the fields are cleared here; the click listener set in inject stays attached to the
     * view.
     */
    @Override public void reset(T target) {
        target.swipe_refresh = null;
        target.recyclerView = null;
        target.image_select = null;
        target.button_send = null;
        target.edit_chat_content = null;
        target.keyboardlayout = null;
    }
}
