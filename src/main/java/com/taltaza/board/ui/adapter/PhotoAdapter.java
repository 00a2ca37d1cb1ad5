/*
 * Shows threads from a Realm result set as square image tiles. onCreateViewHolder inflates
 * item_photo into a PhotoHolder. onBindViewHolder passes it the thread at that position. The
 * holder's bind reads the thread's JSON uri, loads a 260 by 260 resized image and attaches a click
 * listener that carries the position and this adapter's sourceId. onViewRecycled undoes that image
 * hookup when a tile is reused, so it has to stay paired with the loading done in bind.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import io.realm.Realm;
import io.realm.RealmResults;

public class PhotoAdapter extends RealmRecyclerAdapter<Threads> {

    /**
     * Read only by PhotoHolder, which passes it unchanged into each tile's ViewClickListener.
     */
    String sourceId;

    public PhotoAdapter(Context context, RealmResults<Threads> results, Realm realm,
                        String sourceId) {
        super(context, results, realm);
        this.sourceId = sourceId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates nothing but PhotoHolder instances.
        PhotoHolder itemHolder = (PhotoHolder) holder;
        Threads post = getItem(position);
        itemHolder.bind(position, post);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_photo, parent, false);
        return new PhotoHolder(this, v);
    }

    /**
     * Detaching the controller stops the old item's image work. Clearing the top drawable's
     * callback keeps that drawable from invalidating this view once the view is rebound to another
     * thread. Each getter is null-checked, since a tile that was never given an image may have no
     * controller or drawable.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        PhotoHolder viewHolder = (PhotoHolder) holder;
        if (viewHolder.item_photo_view.getController() != null) {
            viewHolder.item_photo_view.getController().onDetach();
        }
        if (viewHolder.item_photo_view.getTopLevelDrawable() != null) {
            viewHolder.item_photo_view.getTopLevelDrawable().setCallback(null);
        }
    }

   class PhotoHolder extends RecyclerHolder<Threads> {
        @InjectView(R.id.item_photo_view)
        SimpleDraweeView item_photo_view;

        final PhotoAdapter adapter;

        public PhotoHolder(PhotoAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.inject(this, itemView);
        }

        /**
         * Only models[0] is read. The image is always requested at 260 by 260, whatever size the
         * tile ends up. The view itself is sized to a square of screenSize[0] / 3 pixels.
         */
        public void bind(final int position, Threads ... models) {
            Threads post = models[0];
            String uri = post.getUri();
            // Threads with no uri get no image and no click listener; their tile keeps its
            // layout.
            if(!TextUtils.isEmpty(uri)) {
                JSONObject json = JSON.parseObject(uri);
                // When parsing gives no object, imgKey stays null and the size falls back just
                // below.
                String imgKey = json != null ? json.getString("key") : null;

                String size = "";
                boolean isExtremeScale = false;
                int viewMode = DisplayImage.defaultViewMode;

                // The fallback size only applies when parsing yields no object; the key is then
                // null.
                if (json == null) {
                    size = "{480,580}";
                }

                if (TextUtils.isEmpty(size)) {
                    size = json.getString("size");
                }

                float[] sizes = DisplayImage.parseSize(size);

                // When the second parsed value is more than three times the first, the image is
                // marked extreme scale and requested in largeViewMode. For example, {300,1200}
                // gives a ratio of 4. {480,580} gives about 1.21 and keeps the default mode.
                if (sizes[1] / sizes[0] > 3) {
                    isExtremeScale = true;
                    viewMode = DisplayImage.largeViewMode;
                }
                int[] screenSize = BitmapUtil.getScreenSize(context);
                // For example, a first value of 1080 gives 360 by 360 pixel layout params.
                int wh = screenSize[0] / 3;

                String resizedUrl= DisplayImage.buildImageUrl(imgKey, viewMode, 260, 260);
                DisplayImage.loadUriResized(resizedUrl, null, item_photo_view);
                FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(wh, wh);
                item_photo_view.setLayoutParams(para);
                // The listener receives the bound position, the adapter's sourceId and the
                // isExtremeScale flag computed above.
                setClickListener(item_photo_view, new ViewClickListener(context, 2, position, null, null,
                        adapter.sourceId, isExtremeScale));
            } else {
                // Clearing both the image and the listener stops a recycled tile from showing or
                // opening the previous thread's photo.
                item_photo_view.setImageURI((Uri) null);
                item_photo_view.setOnClickListener(null);
            }
        }
    }
}
