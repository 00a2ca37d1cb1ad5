package com.taltaza.board.ui.customerview;

import android.graphics.Bitmap;

import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.service.UploadDelegate;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.task.AsyncTask;

/**
 * Uploads the chosen image in the background as either background or portrait, based on
 * pendingAction.
 */
class ProfileEditView$UpdateTask extends AsyncTask<Void, Void, Void> {

        final ProfileEditView editView;
        private Bitmap bitmap;
        private String imagePath;

        public ProfileEditView$UpdateTask( ProfileEditView editView, String imagePath, Bitmap bitmap)
        {
            this.editView = editView;
            this.imagePath = imagePath;
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // pendingAction is read when the task runs, not when it is created, so a new pick
            // started meanwhile changes the usage.
            if (editView.pendingAction == 1){
                UploadDelegate.getInstance().uploadImage(editView.activity, editView.userId, imagePath, bitmap, DateUtil.currentSnowflakeBase(),
                        BoardDataType.Usage.BACKGROUND );
            }else{
                UploadDelegate.getInstance().uploadImage(editView.activity, editView.userId, imagePath, bitmap, DateUtil.currentSnowflakeBase(),
                        BoardDataType.Usage.PORTRAIT);
            }
            return null;
        }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Frees the decoded bitmap's memory once the upload call has returned.
        if (bitmap != null) bitmap.recycle();
    }

}
