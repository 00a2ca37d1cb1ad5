/*
 * Fills one reply row of a thread from the first Post passed to bindPost. The row shows either a
 * greyed placeholder for a removed reply or the full reply with nickname, text, floor and a delete
 * button. Click handlers hand the work on to the EventBus, a confirmation dialog and CoreDelegate.
 * The widgets come from ButterKnife injection in the constructor. One holder is rebound to
 * different posts, so each branch resets the visibility, colour and listeners the other branch may
 * have left behind.
 */
package com.taltaza.board.ui.adapter.viewholder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.event.PostEvent;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.LinkUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

import de.greenrobot.event.EventBus;

public class PostViewHolder extends RecyclerHolder<Post> {
    Context context;
    private View itemView;
    @InjectView(R.id.item_post_user_avatar) SimpleDraweeView item_post_user_avatar;
    @InjectView(R.id.item_post_user_nickname) TextView item_post_user_nickname;
    @InjectView(R.id.item_post_content) TextView item_post_content;
    @InjectView(R.id.item_post_content_time) TextView item_post_content_time;
    @InjectView(R.id.item_post_floor) TextView item_post_floor;
    @InjectView(R.id.item_post_content_delete)
    TextView item_post_content_delete;

    public PostViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.itemView = itemView;
        // Injection must run before bindPost, since every widget field stays null until this call
        // fills it.
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bindPost(final int position, Post... posts) {
        // Any exception during the bind, such as from an empty posts array or a reply without an
        // author, is caught and only its message is logged. The row keeps whatever the bind had
        // set up to that point.
        try {
            final Post post = posts[0];
            if (post != null) {
                final User author = post.getAuthor();
                final User toAuthor = post.getToAuthor();
                String id = post.getId();
                // The time shown is derived from the post id. formatIdTime turns the id into a
                // date string, which is parsed into a Date and then written as a relative time
                // into the time view.
                Date date = DateUtil.convertStringToDate(DateUtil.formatIdTime(id));
                RelativeDateFormat.formatRelativeTime(date, item_post_content_time);
                // Floor 12, for example, shows as "# 12".
                item_post_floor.setText("# " + post.getFloor());
                // A non-empty delete id marks a removed reply. The nickname and delete button are
                // hidden, a fixed avatar resource is shown, and the avatar and row clicks from an
                // earlier bind are cleared.
                if (!TextUtils.isEmpty(post.getDeleteId())) {
                    item_post_content.setText(R.string.comment_deleted);
                    item_post_content.setTextColor(context.getResources().getColor(R.color.divider_gray));
                    item_post_user_nickname.setVisibility(View.GONE);
                    item_post_content_delete.setVisibility(View.GONE);
                    DisplayImage.setResourceImage(R.mipmap.ic_smile, item_post_user_avatar);
                    item_post_user_avatar.setOnClickListener(null);
                    itemView.setOnClickListener(null);
                } else {
                    // These two lines undo the hidden nickname and grey text that a removed reply
                    // may have left on this recycled holder.
                    item_post_user_nickname.setVisibility(View.VISIBLE);
                    item_post_content.setTextColor(context.getResources().getColor(R.color.post_content_text));
                    // Only the reply's own author gets the delete button, matched by comparing ids
                    // with the inherited userId.
                    if (author.getId().equals(userId)) {
                        item_post_content_delete.setClickable(true);
                        item_post_content_delete.setVisibility(View.VISIBLE);
                    } else {
                        item_post_content_delete.setVisibility(View.GONE);
                    }
                    String text = post.getText();
                    item_post_content.setText(text);
                    // Links are added after setText, so they apply to this post's text rather than
                    // the previous one.
                    LinkUtil.addLinks(context, item_post_content);
                    int toFloor = post.getToFloor();
                    // A target floor of 0 or 1 shows the nickname alone. Any other floor, say 7,
                    // with authors A and B, gives "A  " plus the reply string plus " #7 B:".
                    if (toFloor == 0 || toFloor == 1) {
                        item_post_user_nickname.setText(author.getNickname());
                    } else {
                        item_post_user_nickname.setText(
                                author.getNickname() + "  " + context.getResources().getString(R.string.reply) + " #" + toFloor + " " + toAuthor.getNickname() + ":");
                    }

                    item_post_content_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The event is posted as soon as the button is tapped, before the user
                            // chooses anything in the dialog and whatever they choose.
                            EventBus.getDefault().post(new PostEvent(true));
                            new AlertDialogWrapper.Builder(context).setMessage(R.string.delete_content)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Confirming publishes a deleteComment request built from the
                                    // thread id and this reply's floor. The listener holds the
                                    // post from this bind, so a rebind installs a fresh one.
                                    CoreDelegate.publish(context, DateUtil.currentSnowflakeBase(), "deleteComment", Topic
                                            .buildThreadFloorParams(post.getThreadId(), post.getFloor()));
                                    dialogInterface.dismiss();
                                }
                            }).show();
                        }
                    });
                    // The avatar click goes to a ViewClickListener built with the author's id, and
                    // the portrait is loaded at the small size.
                    bindClick(item_post_user_avatar, new ViewClickListener(context, author.getId()));
                    DisplayImage.loadSized(author.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, item_post_user_avatar);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // position is captured when the row is bound, so the event carries the
                            // bind-time index together with the author and floor.
                            EventBus.getDefault().post(new PostEvent(position, author, post.getFloor()));
                        }
                    });
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

}
