/*
 * A profile editor with a cover image and an avatar, each with its own button. A button click
 * records which one is pending and opens an image selector. The host activity must forward its
 * results to handleActivityResult. Request code 2 sends the picked path on to CropActivity, and
 * request code 6709 receives the cropped file. That file is shown at once in the matching view and
 * uploaded in the background by UpdateTask. The upload's usage is chosen from pendingAction, so
 * one pick-and-crop round should finish before the other button is used.
 */
package com.taltaza.board.ui.customerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.imageload.DisplayImage;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.UploadDelegate;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.task.AsyncTask;
import com.taltaza.board.view.multiple.bean.Image;
import com.taltaza.board.widget.BoardButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ProfileEditView extends RelativeLayout {
    @InjectView(R.id.profile_image_cover)
    SimpleDraweeView profile_image_cover;
    @InjectView(R.id.profile_user_avatar)
    SimpleDraweeView profile_user_avatar;
    @InjectView(R.id.btn_background)
    BoardButton btn_background;
    @InjectView(R.id.btn_avatar)
    BoardButton btn_avatar;

    private View rootView;
    Activity activity;
    /**
     * 0 before any click, 1 after chooseBackground and 2 after choosePhoto. Every check tests only
     * for 1, so any other value follows the avatar path.
     */
    int pendingAction = 0;

    private ArrayList<String> selectedPaths;
    private String selectedPath;

    private String userSecret;
    String userId;

    public ProfileEditView(Context context) {
        super(context);
        initView(context);
    }

    public ProfileEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProfileEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The logged-in user is read from BoardPreference at construction. The user id used in uploads
     * is fixed for the life of this view.
     */
    private void initView(Context context) {
        rootView = inflate(context, R.layout.item_profile_edit, this);
        ButterKnife.inject(this, rootView);
        BaseUser baseUser = BoardPreference.getInstance().getUser();
        userId = baseUser.getId();
        userSecret = Board.encryptFromBase64( baseUser.getSecret() );
    }

    /**
     * Results other than RESULT_OK are ignored, as are request codes other than 2 and 6709.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Logger.d("resultCode:" + resultCode + "\nrequestCode:" + requestCode);
            if (requestCode == 2) {
                // Camera results carry a list of path strings, and gallery results carry Image
                // parcelables. Only the first entry is used in either case.
                String flag = data.getStringExtra("select_mode");
                if (flag.equals("camera")) {
                    selectedPaths = data.getStringArrayListExtra("select_result");
                    selectedPath = selectedPaths.get(0);
                } else {
                    ArrayList<Image> selectedImages = data.getParcelableArrayListExtra("select_result");
                    selectedPath = selectedImages.get(0).mPath;
                }

                Intent intent = new Intent();
                intent.putExtra("path", selectedPath);
                intent.putExtra("foldername", AppConfig.originDir);
                // Crop mode 2 is used for the cover and mode 1 for the avatar.
                if (pendingAction == 1) {
                    intent.putExtra("mode", 2);
                } else {
                    intent.putExtra("mode", 1);
                }
                intent.setClass(activity, CropActivity.class);
                // 6709 brings the crop result back to the branch below.
                activity.startActivityForResult(intent, 6709);
            } else if (requestCode == 6709) {
                // The cropped file's location arrives in the MediaStore.EXTRA_OUTPUT extra.
                Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Logger.d("path:" + uri.getPath());
                // The file is decoded on the calling thread, and the bitmap is handed to
                // UpdateTask, which recycles it when done.
                Bitmap bitmap = BitmapUtil.decodeFile(uri.getPath());
                //启动异步任务
                if (pendingAction == 1) {
                    // The preview is shown from the local file before the upload finishes.
                    profile_image_cover.setImageURI(uri);
                } else {
                    profile_user_avatar.setImageURI(uri);
                }
                new UpdateTask(this, uri.getPath(), bitmap).execute();
            }
        }
    }

    @OnClick(R.id.btn_background)
    public void chooseBackground() {
        pendingAction = 1;
        // Both buttons open the same selector with the same arguments and differ only in
        // pendingAction. Passing selectedPaths keeps the previous pick available to the selector.
        BitmapUtil.startImageSelector(activity, false, 1, 0, 2, selectedPaths);
    }

    @OnClick(R.id.btn_avatar)
    public void choosePhoto() {
        pendingAction = 2;
        BitmapUtil.startImageSelector(activity, false, 1, 0, 2, selectedPaths);
    }

    /**
     * Must be called before any button is clicked or any result is handled. The selector,
     * CropActivity and the upload all use this activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //显示头像和背景图片
    public void setUserInfo(User user) {
        if (user != null) {
            String portraitpath = user.getLocalPortrait();
            String backgroudpath = user.getLocalBackground();
            if (!TextUtils.isEmpty(portraitpath) && FileUtil.fileExists(portraitpath)) {
                DisplayImage.loadUriWithFlag(portraitpath, false, profile_user_avatar);
            } else {
                DisplayImage.loadSized(user.getPortrait(), DisplayImage.defaultViewMode, DisplayImage.smallSize, profile_user_avatar);
            }
            if (!TextUtils.isEmpty(backgroudpath) && FileUtil.fileExists(backgroudpath)) {
                DisplayImage.loadUriWithFlag(backgroudpath, false, profile_image_cover);
            } else {
                DisplayImage.loadThumb(user.getBackground(), profile_image_cover);
            }
        }
    }

    /**
     * Uploads one cropped image off the UI thread, using the view's user id and the usage that was
     * pending when the task was made.
     */
    static class UpdateTask extends AsyncTask<Void, Void, Void> {

        final ProfileEditView editView;
        private Bitmap bitmap;
        private String imagePath;
        private int action;

        public UpdateTask( ProfileEditView editView, String imagePath, Bitmap bitmap)
        {
            this.editView = editView;
            this.imagePath = imagePath;
            this.bitmap = bitmap;
            this.action = editView.pendingAction;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // pendingAction was taken when the task was created, so a new pick started meanwhile
            // does not change the usage.
            if (action == 1){
                // Usage BACKGROUND goes with action 1; every other action uploads as PORTRAIT.
                UploadDelegate.getInstance().uploadImage(editView.activity, editView.userId, imagePath, bitmap, DateUtil.currentSnowflakeBase(),
                        BoardDataType.Usage.BACKGROUND );
            }else{
                UploadDelegate.getInstance().uploadImage(editView.activity, editView.userId, imagePath, bitmap, DateUtil.currentSnowflakeBase(),
                        BoardDataType.Usage.PORTRAIT);
            }
            return null;
        }

        /**
         * The bitmap is recycled once doInBackground returns and must not be drawn afterwards; a
         * null bitmap from decoding is skipped.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (bitmap != null) bitmap.recycle();
        }

    }
}
