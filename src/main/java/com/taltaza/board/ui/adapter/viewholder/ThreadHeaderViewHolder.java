/*
 * Fills a thread's header row from the first Post passed to bindPost: avatar, nickname, time,
 * text, an optional image, counters and a chat button. The constructor stores the tag id and text
 * and injects the widgets. bindPost binds the row only when the post has an author. The image
 * layout comes from a JSON string in the post's uri, whose size sets the view height and chooses
 * which image URL is loaded. The chat button packs the post into an Origin, serialized to JSON,
 * that goes to MessageActivity along with the tag id.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.PostEvent;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.user.User;
import com.taltaza.board.ui.activity.MessageActivity;
import com.taltaza.board.ui.customerview.PostOperateView;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.LinkUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.taltaza.board.widget.BoardButton;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import de.greenrobot.event.EventBus;

public class ThreadHeaderViewHolder extends RecyclerHolder<Post> {
    Context context;
    private View itemView;
    /**
     * tagId and tagText are fixed for the holder's lifetime and are copied into every Origin the
     * chat button builds. tagId is also passed to the chat screen.
     */
    String tagId;
    String tagText;
    @InjectView(R.id.item_threads_user_avatar) SimpleDraweeView item_threads_user_avatar;
    @InjectView(R.id.item_threads_content_image) SimpleDraweeView item_threads_content_image;
    @InjectView(R.id.item_threads_user_nick) TextView item_threads_user_nick;
    @InjectView(R.id.item_threads_content_time) TextView item_threads_content_time;
    @InjectView(R.id.item_threads_content) TextView item_threads_content;
    @InjectView(R.id.item_post_operate_view) PostOperateView item_post_operate_view;
    @InjectView(R.id.btn_chat) BoardButton btn_chat;

    public ThreadHeaderViewHolder(View itemView, String tagId,
            String tagText) {
        super(itemView);
        context = itemView.getContext();
        this.itemView = itemView;
        this.tagId = tagId;
        this.tagText = tagText;
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bindPost(final int position, Post... posts) {
        try {
            final Post post = posts[0];
            final User author = post.getAuthor();
            // With no author nothing is rebound, so the row keeps the content of its previous
            // bind.
            if (author != null) {
                DisplayImage.loadSized(author.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, item_threads_user_avatar);
                bindClick(item_threads_user_avatar, new ViewClickListener(context, author.getId()));
                item_threads_user_nick.setText(author.getNickname());
                String id = post.getId();
                Date date = DateUtil.convertStringToDate(DateUtil.formatIdTime(id));
                RelativeDateFormat.formatRelativeTime(date, item_threads_content_time);
                // Chat is hidden on the user's own thread, matched against the inherited userId.
                // For other authors the button's visibility, label and icon are set on every bind,
                // since a recycled holder may have had it hidden.
                if(author.getId().equals(userId)) {
                    btn_chat.setVisibility(View.GONE);
                }else {
                    btn_chat.setVisibility(View.VISIBLE);
                    btn_chat.setDrawableLeftText(R.string.thread_chat, R.mipmap.ic_small_chat);
                    btn_chat.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            String nick = author.getNickname();
                            String uri = post.getUri();
                            Origin origin = new Origin();
                            origin.setAuthorText(nick);
                            origin.setPostId(post.getId());
                            origin.setTagId(tagId);
                            origin.setTagText(tagText);
                            origin.setText(post.getText());
                            origin.setUri(uri);
                            // The Origin type is 1 for a post with no uri and 2 when the post
                            // carries one.
                            if(TextUtils.isEmpty(uri)) {
                                origin.setT(1);
                            }else {
                                origin.setT(2);
                            }

                            UiUtil.startChatActivity(context, MessageActivity.class,
                                    author.getName(), author.getNickname(),
                                    author.getId(), author.getPortrait(), JSON.toJSONString(origin), tagId);
                        }
                    });
                }
                String imageUri = post.getUri();
                boolean single = true;
                if (TextUtils.isEmpty(imageUri)) {
                    item_threads_content_image.setVisibility(View.GONE);
                } else {
                    // A non-empty uri must be a JSON object with "key" and "size". parseSize turns
                    // the size string into two floats, used below as size[0] and size[1].
                    JSONObject object = JSON.parseObject(imageUri);
                    String key = object.getString("key");
                    String strSize = object.getString("size");
                    float[] size = DisplayImage.parseSize(strSize);

                    item_threads_content_image.setVisibility(View.VISIBLE);
                    // The image width is the first screen-size value minus 20dp. Its height comes
                    // from adjustScale applied to the two sizes and is truncated to an int, with a
                    // 10dp top margin, and the params are replaced on each bind.
                    int windowWidth = BitmapUtil.getScreenSize(context)[0] - UiUtil.dip2px(context, 20.0F);
                    float realHeight = DisplayImage.adjustScale(windowWidth * 1.0f, size[0], size[1]);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) realHeight);
                    params.topMargin = UiUtil.dip2px(context, 10.0F);
                    item_threads_content_image.setLayoutParams(params);

                    /** 宽高比大于 3 或小于 1/3 的图片单独处理 */
                    String photoAlbumUrl;
                    // The ratio tests are strict. Sizes 300 and 1000 give 1000/300 ≈ 3.33, so the
                    // large-view URL built with 260 and 850 is used and single stays true. Sizes
                    // 1000 and 300 take the thumbnail URL. Sizes 800 and 600, or a ratio of
                    // exactly 3, get the default URL.
                    if (size[1] / size[0] > 3f) {
                        photoAlbumUrl = DisplayImage.buildImageUrl(key, DisplayImage.largeViewMode, 260, 850);
                    } else if (size[0] / size[1] > 3f) {
                        photoAlbumUrl = DisplayImage.buildImageUrl(key, DisplayImage.thumbViewMode, 0, 0);
                        single = false;
                    } else {
                        photoAlbumUrl = DisplayImage.buildUrl(key, DisplayImage.defaultViewMode);
                        single = false;
                    }
                    // The chosen URL is what the row displays, and the click handler receives it
                    // along with the thumbnail URL and the single flag.
                    DisplayImage.loadWithController(Uri.parse(photoAlbumUrl), true, item_threads_content_image);

                    String thumbImageUrl = DisplayImage.buildImageUrl(key, DisplayImage.thumbViewMode, 0, 0);
                    bindClick(item_threads_content_image, new ViewClickListener(context, 1, 0, photoAlbumUrl, thumbImageUrl, null, single));
                }

                item_threads_content.setText(post.getText());
                LinkUtil.addLinks(context, item_threads_content);

                item_post_operate_view.bind(post.getThreadId(), post.getReplies(), post.getSaves(), post.getDownvotes(), post.getUpvotes(),
                        post.isUpvoted(), post.isDownvoted(), post.isSaved());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in reply rows, a tap posts the bind-time position, the author and the
                        // floor.
                        EventBus.getDefault().post(new PostEvent(position, author, post.getFloor()));
                    }
                });
            }
        } catch (Exception e) {
            // Malformed image JSON, an empty posts array or any other failure in the bind only
            // prints a stack trace.
            e.printStackTrace();
        }
    }
}
