/*
 * Renders one chat message with a text body as a list row, choosing the left layout for received
 * messages and the right layout for sent ones. The constructor stores the context and the avatar
 * URIs, then injects the views. bindMessage uses the current message and the previous one: it sets
 * the time label, fills the chosen side with text, links and avatar, shows the send status for own
 * messages, and then fills or hides the quote block. Only JSONException and NullPointerException
 * are caught and printed, and any other exception reaches the caller.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.LinkUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;

import java.util.Date;

/**
 * The row is reused for different messages, so each branch sets visibility on both sides and on
 * the quote block.
 */
public class MessageTextHolder extends RecyclerHolder<Message> {

	Context context;
	private String leftAvatar;
	private String rightAvatar;

	@InjectView(R.id.meassge_content_time)
	TextView meassge_content_time;

	@InjectView(R.id.meassge_layout_right)
	RelativeLayout meassge_layout_right;
	@InjectView(R.id.meassge_avatar_right)
	SimpleDraweeView meassge_avatar_right;
	@InjectView(R.id.meassge_content_right)
	TextView meassge_content_right;
	@InjectView(R.id.message_progress_right)
	ProgressView message_progress_right;

	@InjectView(R.id.meassge_layout_left)
	RelativeLayout meassge_layout_left;
	@InjectView(R.id.meassge_avatar_left)
	SimpleDraweeView meassge_avatar_left;
	@InjectView(R.id.meassge_content_left)
	TextView meassge_content_left;
	@InjectView(R.id.message_progress_left)
	ProgressView message_progress_left;
	@InjectView(R.id.meassge_content_error)
	ImageView meassge_content_error;

    @InjectView(R.id.layout_origin)
    RelativeLayout layout_origin;
    @InjectView(R.id.item_chat_origin_image)
    SimpleDraweeView item_chat_origin_image;
    @InjectView(R.id.item_chat_origin_nickname)
    TextView item_chat_origin_nickname;
    @InjectView(R.id.item_chat_origin_content)
    TextView item_chat_origin_content;
    @InjectView(R.id.item_chat_origin_tag)
    TextView item_chat_origin_tag;


	public MessageTextHolder(View itemView, String leftAvatar, String rightAvatar) {

		super(itemView);
        context = itemView.getContext();
        this.leftAvatar = leftAvatar;
        this.rightAvatar = rightAvatar;
		// Runs last, so context and the avatars are set before any view exists. After it returns,
		// all injected fields refer to views in itemView.
		ButterKnife.inject(this, itemView);
	}

	/**
	 * Overrides RecyclerHolder's bind. The image holder uses the same signature without the
	 * annotation.
	 */
	@Override
	public void bindMessage(int position, Message... messages) {
		try {
            Message message = messages[0];
            // At least two messages are required even at position 0. With fewer, the
            // ArrayIndexOutOfBoundsException is not one of the caught types and propagates.
            String lastUid = messages[1].getUid();

            final Origin origin = message.getOrigin();

			if (message != null) {
                // The uid is turned into a Date with one call, idToDate. The image holder instead
                // formats the uid to a string and parses it.
                Date time = DateUtil.idToDate(message.getUid());
				// The first row shows the full short date. Other rows pass the label to
				// RelativeDateFormat along with the previous message's time.
				if (position == 0) {
					meassge_content_time.setVisibility(View.VISIBLE);
					meassge_content_time.setText(DateUtil.formatShortDate(time));
				} else {
                    RelativeDateFormat.formatRelativeTimeWithGap(time, DateUtil.idToDate(lastUid),
							meassge_content_time);
				}
				/*
				 * 接收消息
				 */
				if (!message.isByMe()) {
					meassge_layout_right.setVisibility(View.GONE);
					meassge_layout_left.setVisibility(View.VISIBLE);
                    meassge_content_left.setText(message.getText());
					// Links are added after setText, on the same view, so they apply to this
					// message's text.
					LinkUtil.addLinks(context, meassge_content_left);
					DisplayImage.loadViewMode(leftAvatar, DisplayImage.smallSize,
							meassge_avatar_left);
					// A tap on the avatar passes the message's buddy.
					setClickListener(meassge_avatar_left, new ViewClickListener(context,
                            message.getBuddy()));
				}
				/*
				 * 发送消息
				 */
				else {
					// The listener for one's own avatar is set first and receives YOU instead of a
					// buddy.
					setClickListener(meassge_avatar_right, new ViewClickListener(context, YOU));

					meassge_layout_left.setVisibility(View.GONE);
					meassge_layout_right.setVisibility(View.VISIBLE);
					meassge_content_right.setText(message.getText());
					LinkUtil.addLinks(context, meassge_content_right);
					DisplayImage.loadViewMode(rightAvatar,
							DisplayImage.smallSize, meassge_avatar_right);
					/*
					 * 发送消息的状态
					 */
					if (message.getStatus() == 0) {
						// Status 0 stops the spinner and hides the error. Status 1 runs the
						// spinner. Any other value stops it and shows the warning icon.
						message_progress_right.stop();
						meassge_content_error.setVisibility(View.GONE);
					} else if (message.getStatus() == 1) {
						message_progress_right.start();
						meassge_content_error.setVisibility(View.GONE);
					} else {
						message_progress_right.stop();
						meassge_content_error.setVisibility(View.VISIBLE);
						meassge_content_error.setBackgroundResource(R.mipmap.ic_warning);
					}
				}

                // The quote block is handled after both sides, so a quote shows the same way for
                // sent and received messages.
                if (origin != null) {
                    layout_origin.setVisibility(View.VISIBLE);
                    item_chat_origin_nickname.setText(origin.getAuthorText());
                    item_chat_origin_tag.setText(origin.getTagText());
                    item_chat_origin_content.setText(origin.getText());

                    String mOriginUri = origin.getUri();

                    if (TextUtils.isEmpty(mOriginUri)) {
                        item_chat_origin_image.setVisibility(View.GONE);
                    } else {
                        JSONObject originImageJson = JSON.parseObject(mOriginUri);
                        // If parsing gives null, the quote image keeps whatever visibility it had
                        // from an earlier bind.
                        if (originImageJson != null) {
                            item_chat_origin_image.setVisibility(View.VISIBLE);
                            String mKey = originImageJson.getString("key");
                            // Loads by view mode at medium size, where the image holder uses
                            // loadSized for the same view.
                            DisplayImage.loadViewMode(mKey, DisplayImage.mediumSize,
                                    item_chat_origin_image);
                        }
                    }

                    // The listener is replaced on each quoted bind so that it opens this message's
                    // post, with the post id passed as "threadId".
                    layout_origin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("threadId", origin.getPostId());
                            bundle.putString("tagId", origin.getTagId());
                            UiUtil.startActivity(context, ThreadDetailActivity.class, bundle);
                        }
                    });

                } else {
                    layout_origin.setVisibility(View.GONE);
                }
            }

		} catch (JSONException jsonex) {
			jsonex.printStackTrace();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}

	}
}
