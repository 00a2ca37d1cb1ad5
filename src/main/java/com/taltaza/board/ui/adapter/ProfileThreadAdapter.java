/*
 * Lists threads from a Realm result set as rows with a time, a tag, text, an optional image and an
 * operation bar. onCreateViewHolder inflates item_properties_post into a ProfileThreadHolder, and
 * onBindViewHolder passes it the thread at that position. Its bind fills every widget and wires
 * the row to open ThreadDetailActivity and the tag to open ThreadListActivity. bind calls
 * applyItemLayout to size the image.
 */
package com.taltaza.board.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.ViewClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.customerview.PostOperateSmallView;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.utils.StringUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;

public class ProfileThreadAdapter extends RealmRecyclerAdapter<Threads> {

    public ProfileThreadAdapter(Context context, RealmResults<Threads> results, Realm realm) {
        super(context, results, realm);
    }

    /**
     * Replaces the image's layout params with width by height pixels. It adds 15 dp left, 5 dp top
     * and 2 dp bottom margins, each converted through UiUtil.dpToPx.
     */
    public void applyItemLayout(int width, int height, SimpleDraweeView image) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = UiUtil.dpToPx(context, 15.0F);
        params.topMargin = UiUtil.dpToPx(context, 5.0F);
        params.bottomMargin = UiUtil.dpToPx(context, 2.0F);
        image.setLayoutParams(params);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates nothing but ProfileThreadHolder
        // instances.
        ProfileThreadHolder itemHolder = (ProfileThreadHolder) holder;
        Threads threads = getItem(position);
        itemHolder.bind(position, threads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_properties_post, parent, false);
        return new ProfileThreadHolder(this, v);
    }

    class ProfileThreadHolder extends RecyclerHolder<Threads> {
        @InjectView(R.id.item_threads_content_image)
        SimpleDraweeView item_threads_content_image;

        @InjectView(R.id.item_threads_content_time)
        TextView item_threads_content_time;

        @InjectView(R.id.item_threads_content)
        TextView item_threads_content;

        @InjectView(R.id.item_tag_name)
        TextView item_tag_name;

        @InjectView(R.id.item_threads_operation)
        PostOperateSmallView item_threads_operation;

        final ProfileThreadAdapter adapter;

        /**
         * Kept so bind can attach the click listener to the whole row.
         */
        private View itemView;

        public ProfileThreadHolder(ProfileThreadAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            ButterKnife.inject(this, view);
            itemView = view;
        }

        /**
         * Each widget's content or visibility is set on every path, so a recycled row does not
         * keep the previous thread's tag or image showing. The whole body sits in one try block.
         * Any exception is printed, and the row keeps whatever was set before the failure.
         */
        public void bind(int position, Threads... models) {
            try {
                final Threads threads = models[0];

                // Both branches derive the time from the thread id through DateUtil.formatIdTime.
                // An empty lastEditId gives a relative time. Otherwise the row shows the
                // threads_edit string, a tab, and the hour and minute.
                if (TextUtils.isEmpty(threads.getLastEditId())) {
                    String relShowTime = DateUtil.formatIdTime(threads.getId());
                    // formatRelativeTime writes into the TextView itself; the other branch calls
                    // setText directly.
                    RelativeDateFormat.formatRelativeTime(DateUtil
                            .convertStringToDate(relShowTime), item_threads_content_time);
                } else {
                    String relShowTime = DateUtil.formatIdTime(threads.getId());
                    Date showTime = DateUtil.convertStringToDate(relShowTime);

                    relShowTime = context.getString(R.string.threads_edit) + "\t"
                            + DateUtil.formatHourMinute(showTime);
                    item_threads_content_time.setText(relShowTime);
                }

                final RealmList<Tags> tags = threads.getTags();
                // Only the first tag is shown. The click handler reads tags.get(0) again at click
                // time and opens ThreadListActivity with that tag's display name and id.
                if (tags != null && tags.size() > 0) {
                    item_tag_name.setVisibility(View.VISIBLE);
                    item_tag_name.setText(tags.get(0).getDisplayName());
                    item_tag_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("tagName", tags.get(0).getDisplayName());
                            bundle.putString("tagId", tags.get(0).getId());
                            UiUtil.startActivity(context, ThreadListActivity.class, bundle);
                        }
                    });
                } else {
                    item_tag_name.setVisibility(View.GONE);
                }

                // The row click sends only the thread id, under "threadId".
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("threadId", threads.getId());
                        UiUtil.startActivity(context, ThreadDetailActivity.class, bundle);
                    }
                });

                item_threads_content.setText(StringUtil.removeTabsAndNewlines(threads.getText()));

                // Only threads whose getT() is 2 show an image; every other value hides it.
                if (threads.getT() == 2) {
                    item_threads_content_image.setVisibility(View.VISIBLE);
                    String uri = threads.getUri();
                    String size = "";
                    boolean isExtremeScale = false;
                    int viewMode = DisplayImage.defaultViewMode;

                    JSONObject json = JSON.parseObject(uri);
                    // If the uri does not parse to an object, the size falls back to {480,580} and
                    // imgKey stays null. The view is still sized, but no remote load happens
                    // below.
                    if (json == null) {
                        size  = "{480,580}";
                    }

                    if (TextUtils.isEmpty(size)) {
                        size = json.getString("size");
                    }
                    String imgKey = json != null ? json.getString("key") : null;

                    float[] sizes = DisplayImage.parseSize(size);
                    // For normal proportions, the display size comes from
                    // DisplayImage.computeBaseSize and the URL from buildUrl in the default view
                    // mode.
                    float[] imgSize = DisplayImage.computeBaseSize(sizes[0], sizes[1]);

                    String resizedUrl = DisplayImage.buildUrl(imgKey, viewMode);
                    // When the second value is more than three times the first, a fixed 100 by 260
                    // display size and a 260 by 640 largeViewMode URL replace the computed ones.
                    // For example, {300,1200} has a ratio of 4. {480,580}, at about 1.21, keeps
                    // the computed ones.
                    if (sizes[1] / sizes[0] > 3) {
                        isExtremeScale = true;
                        viewMode = DisplayImage.largeViewMode;
                        imgSize = new float[]{100f, 260f}; // 设置极大图片默认显示尺寸
                        resizedUrl = DisplayImage.buildImageUrl(imgKey, viewMode, 260, 640);
                    }

                    // The same pixel sizes feed both the layout params and the ResizeOptions, so
                    // the decode is requested at the view's own size.
                    int width = (int) UiUtil.toPixelSize(context, imgSize[0]);
                    int height = (int) UiUtil.toPixelSize(context, imgSize[1]);
                    adapter.applyItemLayout(width, height, item_threads_content_image);

                    String originUri = DisplayImage.buildDefaultUrl(imgKey);
                    String localUri = threads.getLocalUri();
                    // A local file that still exists is shown in preference to the remote image.
                    // The remote resized URL is tried only when imgKey is non-empty.
                    if(!TextUtils.isEmpty(localUri) && FileUtil.fileExists(localUri)) {
                        DisplayImage.loadUriWithFlag(threads.getLocalUri(), false, item_threads_content_image);
                    } else if(!TextUtils.isEmpty(imgKey)) {
                        ResizeOptions mResizeOptions = new ResizeOptions(width, height);
                        DisplayImage.loadUriResized(resizedUrl, mResizeOptions, item_threads_content_image);
                    }
                    // The click listener gets both the resized URL and the default-size URL, plus
                    // isExtremeScale, even when the image came from the local file.
                    setClickListener(item_threads_content_image, new ViewClickListener(context, 1, 0, resizedUrl, originUri,
                            null, isExtremeScale));
                } else {
                    item_threads_content_image.setVisibility(View.GONE);
                }

                // The arguments go in this order: id, replies, saves, downvotes, upvotes, then the
                // upvoted, downvoted and saved flags. The order must line up with
                // PostOperateSmallView.bind's parameters.
                item_threads_operation.bind(
                        threads.getId(),
                        threads.getReplies(),
                        threads.getSaves(),
                        threads.getDownvotes(),
                        threads.getUpvotes(),
                        threads.isUpvoted(),
                        threads.isDownvoted(),
                        threads.isSaved());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
