/*
 * Renders one chat message with an image body as a list row, using the left layout for received
 * messages and the right layout for sent ones. The constructor stores the avatar URIs and the
 * context, then injects the views, so the views exist before any bind. bindMessage gets the
 * current message and the previous one. It sets the time label, fills or hides the quote block,
 * then reads the image key and size from the message's JSON uri, computes a display size in dp,
 * converts it to px, builds the image URLs and sets the image, its size and its click listeners.
 * Any exception stops the bind where it happened and is only printed.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.PortraitUri;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rey.material.widget.ProgressView;

import java.util.Date;

/**
 * Holds one row at a time, so every bind must set or reset each view it touches, or values from an
 * earlier message stay visible when the row is recycled.
 */
public class MessageImageHolder extends RecyclerHolder<Message> {

	/**
	 * The avatar URIs are fixed when the holder is built. The left one is loaded for every
	 * received message and the right one for every sent message, whatever the message's own
	 * sender.
	 */
	private String leftAvatar;
	private String rightAvatar;
	Context context;

	@InjectView(R.id.meassge_content_time)
	TextView meassge_content_time;
	@InjectView(R.id.meassge_layout_left)
	RelativeLayout meassge_layout_left;
	@InjectView(R.id.meassge_avatar_left)
	SimpleDraweeView meassge_avatar_left;
	@InjectView(R.id.message_image_left)
	SimpleDraweeView message_image_left;
	@InjectView(R.id.message_image_mask_left)
	RelativeLayout message_image_mask_left;

	@InjectView(R.id.meassge_content_error)
	ImageView meassge_content_error;
	@InjectView(R.id.meassge_layout_right)
	RelativeLayout meassge_layout_right;
	@InjectView(R.id.meassge_avatar_right)
	SimpleDraweeView meassge_avatar_right;
	@InjectView(R.id.message_image_right)
	SimpleDraweeView message_image_right;
	@InjectView(R.id.message_image_mask_right)
	RelativeLayout message_image_mask_right;
	@InjectView(R.id.message_progress_right)
	ProgressView message_progress_right;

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


	public MessageImageHolder(View itemView, String leftAvatar, String rightAvatar) {
		super(itemView);
        this.context = itemView.getContext();
		this.leftAvatar = leftAvatar;
		this.rightAvatar = rightAvatar;
		// Runs after the fields and the context are set. Once it returns, every @InjectView field
		// refers to a view in itemView.
		ButterKnife.inject(this, itemView);
	}

	/**
	 * 使用计算好的设置图片尺寸
	 */
	public void applyImageSize(int width, int height, SimpleDraweeView image,
			RelativeLayout mask) {
		// Width and height are in pixels: both callers convert from dp first. The same params
		// object goes to the image and to its mask, so the mask covers exactly the image area.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		image.setLayoutParams(params);
		mask.setLayoutParams(params);
	}

	/**
	 * 设置渲染的数据
	 */
	public void bindMessage(int position, Message... messages) {

		try {
            // messages must hold at least two entries: [0] is the message to render and [1] is the
            // previous one. [1] is read even at position 0, so a one-element call throws here, the
            // catch below handles it, and the row is left unbound.
            Message message = messages[0];
            String lastUid = messages[1].getUid();

            final Origin origin = message.getOrigin();

            // The send time is taken from the message uid: formatIdTime turns it into a date
            // string, which is then parsed back into a Date.
            Date time = DateUtil.convertStringToDate(DateUtil.formatIdTime(message.getUid()));
            // The first row always shows the full short date. Later rows pass both times and the
            // label to RelativeDateFormat along with the previous message's time.
            if (position == 0) {
                meassge_content_time.setVisibility(View.VISIBLE);
                meassge_content_time.setText(DateUtil.formatShortDate(time));
            } else {
                RelativeDateFormat.formatRelativeTimeWithGap(time, DateUtil.convertStringToDate(DateUtil.formatIdTime(lastUid)), meassge_content_time);
            }

            /**
             * 如果有引用内容
             */
            if (origin != null) {
                // The quote block is shown and filled only when the message quotes a post.
                // Otherwise it is hidden in the else branch.
                layout_origin.setVisibility(View.VISIBLE);
                item_chat_origin_nickname.setText(origin.getAuthorText());
                item_chat_origin_tag.setText(origin.getTagText());
                item_chat_origin_content.setText(origin.getText());

                String mOriginUri = origin.getUri();

                // No quoted image hides the view; a quoted image shows it again, as a recycled row
                // may have hidden it.
                if (TextUtils.isEmpty(mOriginUri)) {
                    item_chat_origin_image.setVisibility(View.GONE);
                } else {
                    // The quoted uri is a JSON object, and only its "key" is used, to load a
                    // medium-size image.
                    JSONObject originImageJson = JSON.parseObject(mOriginUri);
                    String mKey = originImageJson.getString("key");
                    item_chat_origin_image.setVisibility(View.VISIBLE);
                    DisplayImage.loadSized(mKey, DisplayImage.defaultViewMode, DisplayImage.mediumSize, item_chat_origin_image);
                }


                // The listener is set again on every bind so that it uses this message's origin.
                // When origin is null the old listener stays, but the block is hidden.
                layout_origin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The post id is passed as "threadId" along with the tag id when
						// ThreadDetailActivity is opened.
						bundle.putString("threadId", origin.getPostId());
						bundle.putString("tagId", origin.getTagId());
						UiUtil.startActivity(context, ThreadDetailActivity.class, bundle);
					}
				});

            } else {
                layout_origin.setVisibility(View.GONE);
            }

            if(!message.isByMe()) {
				meassge_layout_left.setVisibility(View.VISIBLE);
				meassge_layout_right.setVisibility(View.GONE);

                // A received message's uri is a JSON object with "key" and "size". The parsed size
                // is read as width in [0] and height in [1].
                JSONObject jsonObject = JSON.parseObject(message.getUri());
                String key = jsonObject.getString("key");
                float[] size = DisplayImage.parseSize(jsonObject.getString("size"));
                float[] newSize = DisplayImage.computeSize(size[0], size[1]);
				// If computeSize gives no size, the image is shown in a 200 by 200 dp box.
				if (newSize == null) newSize = new float[] { 200f, 200f };
                boolean longImage = false;
                int viewMode = DisplayImage.defaultViewMode;
                // An image more than three times as tall as it is wide is treated as long: a fixed
                // 100 by 260 dp box, large view mode and a true flag. For example, 300x1200 gives
                // 4, so it is long, while 300x900 gives exactly 3, so it is not. A width of 0 with
                // a positive height gives Infinity, so it is long, and 0/0 gives NaN, so it is
                // not.
                if (size[1] / size[0] > 3) {
                    newSize = new float[] { 100f, 260f };
                    viewMode = DisplayImage.largeViewMode;
                    longImage = true;
                }
                // The dp size is converted to px and truncated. The same px values go both into
                // the URL and into applyImageSize.
                int width = (int) UiUtil.dpToPx(context, newSize[0]);
                int height = (int) UiUtil.dpToPx(context, newSize[1]);
                String uri = DisplayImage.buildImageUrl(key, viewMode, width, height);
                // A second URL is built in thumb mode with no size and passed to the click
                // listener next to the sized one.
                String thumb = DisplayImage.buildImageUrl(key, DisplayImage.thumbViewMode, 0, 0);

                message_image_left.setVisibility(View.VISIBLE);
                DisplayImage.loadViewMode(leftAvatar, DisplayImage.smallSize, meassge_avatar_left);
                message_image_left.setImageURI(Uri.parse(uri));
                setClickListener(message_image_left, new ViewClickListener(context, 1, 0,
						uri, thumb, null, longImage));
                applyImageSize(width, height, message_image_left,
						message_image_mask_left);
                // A tap on the avatar passes the message's buddy to the listener.
                setClickListener(meassge_avatar_left, new ViewClickListener(context, message.getBuddy()));

			} else {
				meassge_layout_left.setVisibility(View.GONE);
				meassge_layout_right.setVisibility(View.VISIBLE);

                DisplayImage.loadViewMode(rightAvatar, DisplayImage.smallSize, meassge_avatar_right);
                // A sent message's avatar passes YOU to the listener instead of a buddy.
                setClickListener(meassge_avatar_right, new ViewClickListener(context, YOU));

				/*
				 * 发送消息的状态
				 */
                if (message.getStatus() == 0) {
					// Status 0 stops the spinner and hides the error. Status 1 runs the spinner.
					// Any other value stops it and shows the warning icon.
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

                // For sent messages the image is taken from the local path when one is present,
                // and from the uploaded uri otherwise.
                String uri = message.getUri();
                String localUri = message.getLocalUri();

                float[] size;
                float[] newSize;
                boolean longImage = false;
                int viewMode = DisplayImage.defaultViewMode;
                int width, height;
                String url;

                if (!TextUtils.isEmpty(localUri)) {
                    // A local path is loaded right away with the flag true, before uri is checked.
                    // This happens even when uri is empty.
                    DisplayImage.loadUriWithFlag(localUri, true, message_image_right);
                }

                // A size stored on the message is used before the size inside the uri JSON.
                String messageSize = message.getSize();
                // When uri is empty, no size, remote image or click listener is applied, and the
                // row keeps what it had before.
                if (!TextUtils.isEmpty(uri)) {
                    PortraitUri.Uri imageInfo = JSON.parseObject(uri, PortraitUri.Uri.class);
                    String mKey = imageInfo.key;
                    if (TextUtils.isEmpty(messageSize)) {
                        size = DisplayImage.parseSize(imageInfo.size);
                    }else{
                        size = DisplayImage.parseSize(messageSize);
                    }
                    newSize = DisplayImage.computeSize(size[0], size[1]);
                    // If computeSize gives no size, sent images use a 480 by 480 dp box, unlike
                    // the 200 dp box for received ones.
                    if (newSize == null) newSize = new float[] { 480f, 480f };
                    if (size[1] / size[0] > 3) {
                        newSize = new float[] { 100f, 260f };
                        viewMode = DisplayImage.largeViewMode;
                        longImage = true;
                    }
                    width = (int) UiUtil.dpToPx(context, newSize[0]);
                    height = (int) UiUtil.dpToPx(context, newSize[1]);
                    url = DisplayImage.buildImageUrl(mKey, viewMode, width, height);
                    String thumb = DisplayImage.buildImageUrl(mKey, DisplayImage.thumbViewMode, 0, 0);
                    applyImageSize(width, height, message_image_right, message_image_mask_right);
                    // The local file is loaded again with the flag false only if it still exists.
                    // Otherwise the remote sized URL is shown.
                    if (!TextUtils.isEmpty(localUri) && FileUtil.fileExists(localUri)) {
                        DisplayImage.loadUriWithFlag(localUri, false, message_image_right);
                    } else {
                        message_image_right.setImageURI(Uri.parse(url));
                    }
                    setClickListener(message_image_right, new ViewClickListener(context, 1, 0, url, thumb, null, longImage));
                }
			}

		} catch (Exception e) {
			// Views updated before the failure keep their new state, and views after it keep the
			// old one.
			e.printStackTrace();
		}
	}

}
