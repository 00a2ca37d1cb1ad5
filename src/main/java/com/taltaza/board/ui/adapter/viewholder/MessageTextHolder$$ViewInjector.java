/*
 * Connects every view field of a MessageTextHolder to a view found under a source object, and
 * clears those fields again. inject looks up each of the fifteen views by its paired numeric id
 * through the Finder, casts it and assigns it to the target. reset nulls the same fifteen fields.
 * The fields shared with the image holder use the same ids in its injector, so the two row layouts
 * keep those ids in common. Unlike the image holder, this one also requires a left progress view
 * and the two text content views.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;

/**
 * Any MessageTextHolder subtype works with this injector, because only the fifteen fields declared
 * there are accessed.
 */
public class MessageTextHolder$$ViewInjector<T extends MessageTextHolder> implements Injector<T> {
  /**
   * Each lookup is followed by its cast before the shared local is reused. A view that is missing
   * or has the wrong type fails with the quoted field name.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624044, "field 'meassge_content_time'");
    target.meassge_content_time = finder.castView(view, 2131624044, "field 'meassge_content_time'");
    view = finder.findRequiredView(source, 2131624046, "field 'meassge_layout_right'");
    target.meassge_layout_right = finder.castView(view, 2131624046, "field 'meassge_layout_right'");
    view = finder.findRequiredView(source, 2131624040, "field 'meassge_avatar_right'");
    target.meassge_avatar_right = finder.castView(view, 2131624040, "field 'meassge_avatar_right'");
    view = finder.findRequiredView(source, 2131624043, "field 'meassge_content_right'");
    target.meassge_content_right = finder.castView(view, 2131624043, "field 'meassge_content_right'");
    view = finder.findRequiredView(source, 2131624069, "field 'message_progress_right'");
    target.message_progress_right = finder.castView(view, 2131624069, "field 'message_progress_right'");
    view = finder.findRequiredView(source, 2131624045, "field 'meassge_layout_left'");
    target.meassge_layout_left = finder.castView(view, 2131624045, "field 'meassge_layout_left'");
    view = finder.findRequiredView(source, 2131624039, "field 'meassge_avatar_left'");
    target.meassge_avatar_left = finder.castView(view, 2131624039, "field 'meassge_avatar_left'");
    view = finder.findRequiredView(source, 2131624042, "field 'meassge_content_left'");
    target.meassge_content_left = finder.castView(view, 2131624042, "field 'meassge_content_left'");
    // A left progress view is required here, but the image holder's injector asks for no such
    // view.
    view = finder.findRequiredView(source, 2131624068, "field 'message_progress_left'");
    target.message_progress_left = finder.castView(view, 2131624068, "field 'message_progress_left'");
    view = finder.findRequiredView(source, 2131624041, "field 'meassge_content_error'");
    target.meassge_content_error = finder.castView(view, 2131624041, "field 'meassge_content_error'");
    // The quote-block views are required as well, so every text row layout must include them, even
    // when a message has no quote.
    view = finder.findRequiredView(source, 2131624340, "field 'layout_origin'");
    target.layout_origin = finder.castView(view, 2131624340, "field 'layout_origin'");
    view = finder.findRequiredView(source, 2131623997, "field 'item_chat_origin_image'");
    target.item_chat_origin_image = finder.castView(view, 2131623997, "field 'item_chat_origin_image'");
    view = finder.findRequiredView(source, 2131623998, "field 'item_chat_origin_nickname'");
    target.item_chat_origin_nickname = finder.castView(view, 2131623998, "field 'item_chat_origin_nickname'");
    view = finder.findRequiredView(source, 2131623996, "field 'item_chat_origin_content'");
    target.item_chat_origin_content = finder.castView(view, 2131623996, "field 'item_chat_origin_content'");
    view = finder.findRequiredView(source, 2131623999, "field 'item_chat_origin_tag'");
    target.item_chat_origin_tag = finder.castView(view, 2131623999, "field 'item_chat_origin_tag'");
  }

  /**
   * Nulls the fifteen fields that inject set. Any field added to inject needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.meassge_content_time = null;
    target.meassge_layout_right = null;
    target.meassge_avatar_right = null;
    target.meassge_content_right = null;
    target.message_progress_right = null;
    target.meassge_layout_left = null;
    target.meassge_avatar_left = null;
    target.meassge_content_left = null;
    target.message_progress_left = null;
    target.meassge_content_error = null;
    target.layout_origin = null;
    target.item_chat_origin_image = null;
    target.item_chat_origin_nickname = null;
    target.item_chat_origin_content = null;
    target.item_chat_origin_tag = null;
  }
}
