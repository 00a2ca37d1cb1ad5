/*
 * A RelativeLayout row for one thread: constructors inflate holder_thread_view and inject its
 * views, and bindThread fills them from a Threads object and a tag id. Binding sets the author
 * avatar and nickname, the text with tabs and newlines removed, and a time line. It also sets a
 * resend control for failed sends, an optional image sized from its stored dimensions, and the
 * vote, reply and save bar. The resend click hands the same Threads and tag id back to
 * ContentDelegate, so both are captured as final. setLayoutParams sizes the image view.
 */
package com.taltaza.board.ui.adapter.holderview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.event.PicClickListener;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.user.User;
import com.taltaza.board.service.ContentDelegate;
import com.taltaza.board.ui.customerview.PostOperateSmallView;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.RelativeDateFormat;
import com.taltaza.board.utils.StringUtil;
import com.taltaza.board.utils.UiUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;

public class ThreadItemView extends RelativeLayout {

    private View rootView;

    @InjectView(R.id.item_threads_user_avatar)
    SimpleDraweeView item_threads_user_avatar;
    @InjectView(R.id.item_threads_content_image)
    SimpleDraweeView item_threads_content_image;
    @InjectView(R.id.item_threads_user_nick)
    TextView item_threads_user_nick;
    @InjectView(R.id.item_threads_content_time)
    TextView item_threads_content_time;
    @InjectView(R.id.item_threads_content)
    TextView item_threads_content;
    @InjectView(R.id.item_threads_operation)
    PostOperateSmallView item_threads_operation;
    @InjectView(R.id.meassge_content_error)
    TextView meassge_content_error ;


    public ThreadItemView(Context context) {
        super(context);
        initView(context);
    }

    public ThreadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ThreadItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        // Attaches the layout to this view, so the injector that follows can find every annotated
        // id inside rootView.
        rootView = inflate(context, R.layout.holder_thread_view, this);
        ButterKnife.inject(this, rootView);
    }

    /**
     * tagId is read only by the resend click. threads must have an author, because a null author
     * throws on the next lines and the catch leaves the row unbound.
     */
    public void bindThread(final Threads threads, final String tagId){
        try{
            final User author = threads.getAuthor();
            Context context = getContext();

            item_threads_user_avatar.setImageURI(DisplayImage.buildThumbUri(author.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize));
            item_threads_user_avatar.setOnClickListener(new PicClickListener(context, author.getId()));

            item_threads_user_nick.setText(author.getNickname());
            item_threads_content.setText(StringUtil.removeTabsAndNewlines(threads.getText()));

            // With no last edit id the time is shown relative; with one, it shows the added_at
            // string, a tab and the hour and minute. Both branches derive the date from the thread
            // id, not from the edit id.
            if(TextUtils.isEmpty(threads.getLastEditId())){
                RelativeDateFormat.formatRelativeTime(DateUtil.convertStringToDate(DateUtil.formatIdTime(threads.getId())), item_threads_content_time);
            }else{
                Date date = DateUtil.convertStringToDate(DateUtil.formatIdTime(threads.getId()));
                String time = context.getString(R.string.added_at) + "\t" + DateUtil.formatHourMinute(date);
                item_threads_content_time.setText(time);
            }

            // 发送失败时点击重发
            if(threads.getStatus() == -1){
                // Only status -1 shows the error label and gives it the resend action; every other
                // status hides it.
                meassge_content_error.setVisibility(VISIBLE);
                meassge_content_error.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log("resend");
                        // Resends with the author id captured at bind time, together with the tag
                        // id this row was bound with.
                        ContentDelegate.getInstance().sendThreadMedia(threads, tagId, author.getId());
                    }
                });
            }else{
                meassge_content_error.setVisibility(GONE);
            }

            // Type 2 is shown with an image. The thread's local uri and size are the defaults, and
            // a non-empty media JSON string replaces them with its size and key fields.
            if(threads.getT() == 2){
                item_threads_content_image.setVisibility(VISIBLE);
                String uri = threads.getLocalUri();
                String sizeString = threads.getSize();
                String mediaString = threads.getUri();
                if (!TextUtils.isEmpty(mediaString)) {
                    // A malformed JSON string throws here, sending the rest of binding to the
                    // catch, including the operation bar.
                    JSONObject media = JSON.parseObject(mediaString);
                    sizeString = media.getString("size");
                    uri = media.getString("key");
                }

                // The parsed sizes feed computeBaseSize, and their ratio decides the long-picture
                // case below.
                float[] sizes = DisplayImage.parseSize(sizeString);
                float[] baseSizes = DisplayImage.computeBaseSize(sizes[0], sizes[1]);

                String mediumUrl = DisplayImage.buildUrl(uri, DisplayImage.defaultViewMode);

                boolean longPic = false;

                // The second parsed size divided by the first, above 3, marks a long picture. For
                // example, 300 and 1200 give 4, so the view is fixed at 100 by 260 dp with a 260
                // by 640 large-mode URL. Float division means a zero first size gives infinity or
                // NaN, not an exception.
                if (sizes[1] / sizes[0] > 3) {
                    longPic = true;
                    baseSizes = new float[]{100.0f, 260.0f};
                    mediumUrl = DisplayImage.buildImageUrl(uri,DisplayImage.largeViewMode,260,640);
                }

                // Base sizes are in dp and are converted to pixels here.
                setLayoutParams((int) UiUtil.dipToPx(getContext(), baseSizes[0]), (int) UiUtil.dipToPx(context, baseSizes[1]), item_threads_content_image);

                String defaultUrl = DisplayImage.buildDefaultUrl(uri);
                // An existing local file is loaded directly; otherwise the medium URL is loaded
                // only when uri is non-empty, and with neither the image view is left without a
                // new load.
                if (!TextUtils.isEmpty(threads.getLocalUri()) && FileUtil.fileExists(threads.getLocalUri())) {
                    DisplayImage.loadUriWithFlag(threads.getLocalUri(), false, item_threads_content_image);
                } else if (!TextUtils.isEmpty(uri)) {
                    DisplayImage.loadUriResized(mediumUrl, null, item_threads_content_image);
                }

                // Built after the long-picture check, so the click carries the 260 by 640 URL and
                // the true flag whenever that branch ran.
                item_threads_content_image.setOnClickListener(new PicClickListener(context, 1, 0, mediumUrl, defaultUrl, null,longPic));

            }else{
                item_threads_content_image.setVisibility(GONE);
            }

            // Runs last, so any exception above skips it and the bar keeps whatever it showed
            // before.
            item_threads_operation.bind(threads.getId(), threads.getReplies(), threads.getSaves(),
                    threads.getDownvotes(), threads.getUpvotes(), threads.isUpvoted(), threads.isDownvoted(), threads.isSaved());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the view's layout params with fresh RelativeLayout params. Any rules set on that
     * view in the layout file are dropped, leaving only the width, the height and a 5 dp top
     * margin.
     */
    public void setLayoutParams(int width, int height, SimpleDraweeView postAlbum) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.topMargin = UiUtil.dipToPxInt(getContext(),5);
        postAlbum.setLayoutParams(params);
    }

}
