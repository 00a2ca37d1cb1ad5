/*
 * Saves the current crop from CropActivity to a file and, on success, returns that file's Uri to
 * whoever started the activity. The constructor names the file and shows a progress dialog,
 * doInBackground saves the cropped bitmap into the activity's folderName, and onPostExecute
 * dismisses the dialog and finishes the activity with the result.
 */
package com.taltaza.board.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.taltaza.board.R;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.FileUtil;
import com.taltaza.board.utils.task.AsyncTask;

class CropAsyncTask extends AsyncTask<String, Void, Boolean>
{
    final CropActivity activity;

    private ProgressDialog progressDialog;
    private String fileName;

    public CropAsyncTask(CropActivity activity)
    {
        // Fixed at construction so the save and the Uri built afterwards name the same file.
        this.fileName = "" + DateUtil.currentSnowflakeBase();
        this.activity = activity;

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getResources().getString(R.string.waiting));
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        boolean result = false;

        Logger.a(fileName);

        Bitmap bitmap = activity.crop_image.getCroppedBitmap();
        try
        {
            result = BitmapUtil.saveBitmap(bitmap, activity.folderName, fileName, 80);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The bitmap is recycled whether the save succeeded, failed or threw.
            if (bitmap != null)
            {
                bitmap.recycle();
            }
        }
        return result;
    }

    @Override protected void onPostExecute(Boolean saved)
    {
        super.onPostExecute(saved);

        progressDialog.cancel();

        // On failure the dialog closes but the activity stays open with no result set.
        if (saved) {
            Uri uri = Uri.fromFile(FileUtil.getOrCreateFile(activity.folderName, fileName));
            Intent intent = activity.getIntent();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
