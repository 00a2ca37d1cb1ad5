package com.taltaza.board.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltaza.board.R;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;

/**
 * Base row holder. It keeps the item view's context and the signed-in user's id, and offers bind
 * methods that each holder overrides as it needs: bind passes on to bindPost, so an adapter can
 * call bind on a holder that only defines bindPost.
 */
public class RecyclerHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The item view's context.
     */
    protected Context context;
    /**
     * The item view's context, the same as context.
     */
    protected Context holderContext;
    /**
     * The signed-in user's id, or null when nobody is signed in.
     */
    protected String userId;
    /**
     * The signed-in user's id, the same as userId.
     */
    protected String currentUserId;
    /**
     * The signed-in user's id, the same as userId; passed to a click listener for the user's own
     * avatar.
     */
    protected final String YOU;

    /**
     * The item view may not be null: RecyclerView.ViewHolder throws IllegalArgumentException for
     * it.
     */
    public RecyclerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        holderContext = context;
        BaseUser user = BoardPreference.getInstance().getUser();
        userId = user != null ? user.getId() : null;
        currentUserId = userId;
        YOU = userId;
    }

    /**
     * By default passes on to bindPost.
     */
    public void bind(int position, T... items) {
        bindPost(position, items);
    }

    /**
     * By default does nothing.
     */
    public void bindPost(int position, T... items) {
    }

    /**
     * By default does nothing.
     */
    public void bindMessage(int position, T... items) {
    }

    /**
     * A click on the view opens the photo viewer when it is one of the image views
     * (item_threads_content_image, message_image_left, message_image_right, item_photo_view), and
     * the profile otherwise, e.g. for an avatar.
     */
    public void setClickListener(SimpleDraweeView view, final OnViewClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_threads_content_image:
                    case R.id.message_image_left:
                    case R.id.message_image_right:
                    case R.id.item_photo_view:
                        listener.openPhotoView();
                        break;
                    default:
                        listener.openProfile();
                        break;
                }
            }
        });
    }

    /**
     * Same as setClickListener.
     */
    public void bindClick(SimpleDraweeView view, OnViewClickListener listener) {
        setClickListener(view, listener);
    }

    /**
     * What a click on an avatar or an image in a row opens.
     */
    public interface OnViewClickListener {
        void openProfile();

        void openPhotoView();
    }
}
