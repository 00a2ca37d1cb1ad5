/*
 * Connects every view field of a MessageImageHolder to a view found under a source object, and
 * later clears those fields. inject looks up each view through the Finder by the numeric id paired
 * with it, casts the view to the field's declared type and assigns it to the target. reset sets
 * the same sixteen fields back to null, so the holder no longer keeps references to that view
 * tree. Because every lookup uses findRequiredView, the layout must contain all sixteen views,
 * including the quote block, even for rows that never show a quote.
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
 * Any MessageImageHolder subtype can use this injector, because the type bound only needs the
 * sixteen fields declared there.
 */
public class MessageImageHolder$$ViewInjector<T extends MessageImageHolder> implements Injector<T> {
  /**
   * One local view is reused for all lookups, and each lookup is cast before the next one replaces
   * it. The order of the pairs does not matter, because each field depends only on its own id.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the Finder's error if the view is missing or has the
    // wrong type, so a failure names the field instead of only the number.
    view = finder.findRequiredView(source, 2131624044, "field 'meassge_content_time'");
    target.meassge_content_time = finder.castView(view, 2131624044, "field 'meassge_content_time'");
    view = finder.findRequiredView(source, 2131624045, "field 'meassge_layout_left'");
    target.meassge_layout_left = finder.castView(view, 2131624045, "field 'meassge_layout_left'");
    view = finder.findRequiredView(source, 2131624039, "field 'meassge_avatar_left'");
    target.meassge_avatar_left = finder.castView(view, 2131624039, "field 'meassge_avatar_left'");
    view = finder.findRequiredView(source, 2131624064, "field 'message_image_left'");
    target.message_image_left = finder.castView(view, 2131624064, "field 'message_image_left'");
    view = finder.findRequiredView(source, 2131624065, "field 'message_image_mask_left'");
    target.message_image_mask_left = finder.castView(view, 2131624065, "field 'message_image_mask_left'");
    view = finder.findRequiredView(source, 2131624041, "field 'meassge_content_error'");
    target.meassge_content_error = finder.castView(view, 2131624041, "field 'meassge_content_error'");
    view = finder.findRequiredView(source, 2131624046, "field 'meassge_layout_right'");
    target.meassge_layout_right = finder.castView(view, 2131624046, "field 'meassge_layout_right'");
    view = finder.findRequiredView(source, 2131624040, "field 'meassge_avatar_right'");
    target.meassge_avatar_right = finder.castView(view, 2131624040, "field 'meassge_avatar_right'");
    view = finder.findRequiredView(source, 2131624067, "field 'message_image_right'");
    target.message_image_right = finder.castView(view, 2131624067, "field 'message_image_right'");
    view = finder.findRequiredView(source, 2131624066, "field 'message_image_mask_right'");
    target.message_image_mask_right = finder.castView(view, 2131624066, "field 'message_image_mask_right'");
    // Only the right side has a progress view here, which matches the holder: it shows send
    // progress only for its own messages.
    view = finder.findRequiredView(source, 2131624069, "field 'message_progress_right'");
    target.message_progress_right = finder.castView(view, 2131624069, "field 'message_progress_right'");
    // The quote views are required like the rest, so a layout without them fails at inject time
    // and not at bind time.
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
   * Clears exactly the fields that inject assigns, one for one. A field added to inject must also
   * be added here, or the holder keeps a stale view.
   */
  @Override public void reset(T target) {
    target.meassge_content_time = null;
    target.meassge_layout_left = null;
    target.meassge_avatar_left = null;
    target.message_image_left = null;
    target.message_image_mask_left = null;
    target.meassge_content_error = null;
    target.meassge_layout_right = null;
    target.meassge_avatar_right = null;
    target.message_image_right = null;
    target.message_image_mask_right = null;
    target.message_progress_right = null;
    target.layout_origin = null;
    target.item_chat_origin_image = null;
    target.item_chat_origin_nickname = null;
    target.item_chat_origin_content = null;
    target.item_chat_origin_tag = null;
  }
}
