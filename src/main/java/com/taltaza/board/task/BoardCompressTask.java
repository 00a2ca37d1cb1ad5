/*
 * Prepares a picked image file for upload in the background and reports the file to use through
 * OnCompressListener. doInBackground first checks whether the file decodes as an animated Movie.
 * It then returns one bitmap, or, for a still file over 350 KB, a downscaled bitmap plus a smaller
 * thumbnail. The movie field carries that check over to onResult, which chooses the path
 * registered with BoardUpload. When there are two bitmaps, onResult also saves both into the high
 * and low quality directories, then notifies the listener and recycles the bitmaps.
 */
package com.taltaza.board.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;

import com.taltaza.board.api.BoardUpload;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.task.AsyncTask;

import java.io.File;
import java.io.FileInputStream;

public class BoardCompressTask extends AsyncTask<Void, Void, Bitmap[]> {

    private Context context;
    private long taskId;
    private String filePath;
    /**
     * Set in doInBackground and read in onResult; non-null means the file decoded as an animation.
     */
    private Movie movie;
    private OnCompressListener listener;

    public BoardCompressTask(Context context, long id, String path, OnCompressListener listener) {
        this.context = context;
        taskId = id;
        filePath = path;
        this.listener = listener;
    }

    @Override
    protected void onResult(Bitmap[] bitmaps) {
        super.onResult(bitmaps);
        Logger.d("onPostExecute", new Object[0]);
        // Null comes from doInBackground after a failure.
        if (bitmaps == null) {
            listener.onCompressError(taskId, filePath, "bitmaps is null");
        } else {
            try {
                String size = BitmapUtil.getBitmapSizeString(bitmaps[0]);
                //预览图片的是否 为 gif
                if (movie != null) {
                    // For an animation the original file path is registered, because its raw bytes
                    // were already stored with BoardUpload.
                    BoardUpload.getInstance().setPath(taskId, filePath);
                    listener.onCompressed(taskId, filePath, size, true);//true为是gif
                } else {
                    // Two bitmaps come only from the branch for still files over 350 KB.
                    if ( bitmaps.length == 2) {
                        String thumbSize = BitmapUtil.getBitmapSizeString(bitmaps[1]);
                        String thumbFilepath = AppConfig.qualityLowDir +  File.separator + taskId;
                        // The listener receives the low quality path before either bitmap is saved
                        // below.
                        listener.onCompressed(taskId, thumbFilepath, thumbSize, false);//false 为非gif
                        //origin and thumb
                        String bitmapFilepath =  AppConfig.qualityHighDir + File.separator + taskId;
                        // The scaled bitmap is written at quality 80, named by taskId, and that
                        // path rather than the original is registered for upload.
                        BitmapUtil.saveBitmap(bitmaps[0], AppConfig.qualityHighDir, ""+taskId, 80);
                        BoardUpload.getInstance().setPath(taskId, bitmapFilepath);
                        BitmapUtil.saveBitmap(bitmaps[1], AppConfig.qualityLowDir, ""+taskId, 80);
                    } else {
                        //only origin
                        BoardUpload.getInstance().setPath(taskId, filePath);
                        listener.onCompressed(taskId, filePath, size, false);
                    }
                }
            } catch (Exception e) {
                Logger.e(e.getMessage(), new Object[0]);
                listener.onCompressError(taskId, filePath, e.getMessage());
            } finally {
                // clear
                if (bitmaps != null) {
                    // Recycling runs on success and on failure, so no bitmap may be used after
                    // onResult returns.
                    for (Bitmap b : bitmaps) b.recycle();
                }
            }
        }
    }

    @Override
    protected Bitmap[] doInBackground(Void... params) {
        try {
            // Movie decodes only animated formats such as GIF. A null movie means a still image.
            try (FileInputStream in = new FileInputStream(filePath)) {
                movie = Movie.decodeStream(in);
            }

            if (movie != null) {
                // Animations keep their raw file bytes for upload; the bitmap is only a preview
                // sampled against 480x800 in RGB_565.
                BoardUpload.getInstance().setData(taskId, FileUtil.readFileBytes(filePath));
                Bitmap bitmap = BitmapUtil.decodeSampledFile(filePath, 480f, 800f, Bitmap.Config.RGB_565);
                return new Bitmap[]{bitmap};
            } else {
                long length = FileUtil.getFileLength(filePath);
                // Integer division: a 359,423-byte file gives 350 and keeps its original, while
                // 359,424 bytes gives 351 and is scaled to 720x1280.
                if ((length / 1024) > 350) {
                    Logger.d("size > 350k", new Object[0]);
                    Bitmap bitmap = BitmapUtil.decodeSampledFile(filePath, 720f, 1280f, Bitmap.Config.RGB_565);
                    byte[] buffer = BitmapUtil.bitmapToBytes(bitmap);
                    // The thumbnail is decoded from the encoded bytes of the scaled bitmap, not
                    // from the file.
                    Bitmap thumbBitmap = BitmapUtil.decodeSampledBytes(buffer, 480f, 800f);
                    return new Bitmap[]{bitmap,thumbBitmap};
                } else {
                    Logger.d("size < 350k", new Object[0]);
                    // Small still files are decoded whole, with no thumbnail, and the original
                    // file is uploaded.
                    Bitmap bitmap = BitmapUtil.decodeFile(filePath);
                    return new Bitmap[]{bitmap};
                }
            }
        } catch (Exception e) {
            listener.onCompressError(taskId, filePath, e.getMessage());
            Logger.e(e.getMessage(), new Object[0]);
            // Returning null makes onResult call onCompressError again.
            return null;
        }
    }

    public static interface OnCompressListener {
        /**
         * size is the string from BitmapUtil.getBitmapSizeString, and the last argument is true
         * only for animations.
         */
        void onCompressed(long taskId, String filePath, String size, boolean canThumb);

        void onCompressError(long taskId, String filePath, String message);
    }

}
