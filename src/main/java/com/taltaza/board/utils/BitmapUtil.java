package com.taltaza.board.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.taltaza.board.view.multiple.MultiImageSelectorActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Static helpers for decoding, encoding and saving bitmaps, and for opening the image selector.
 */
public class BitmapUtil {

    /**
     * Screen width and height in pixels, in that order.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * The size as "{w,h}", the form the server keeps and DisplayImage.parseSize reads.
     */
    public static String getBitmapSizeString(Bitmap bitmap) {
        return "{" + bitmap.getWidth() + "," + bitmap.getHeight() + "}";
    }

    /**
     * Writes the bitmap as JPEG to dir/name, creating dir if needed. False when the bitmap is null
     * or the file cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name, int quality) {
        if (bitmap == null) {
            return false;
        }
        File file = FileUtil.getOrCreateFile(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers reqWidth x
     * reqHeight; smaller images are decoded at full size.
     */
    public static Bitmap decodeSampledFile(String path, float reqWidth, float reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Same reduction as decodeSampledFile, for encoded image bytes.
     */
    public static Bitmap decodeSampledBytes(byte[] data, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static int computeSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * JPEG bytes at full quality.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * Full-size decode; null when the file is missing or not an image.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Same as decodeFile.
     */
    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    /**
     * Opens MultiImageSelectorActivity for a result. The picked paths come back as the
     * "select_result" extra to the activity's onActivityResult with the given request code.
     * The earlier selection is passed only when it is not empty.
     */
    public static void startImageSelector(Activity activity, boolean showCamera, int maxCount, int mode,
            int requestCode, ArrayList<String> selected) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", showCamera);
        intent.putExtra("max_select_count", maxCount);
        intent.putExtra("select_count_mode", mode);
        if (selected != null && selected.size() > 0) {
            intent.putExtra("default_list", selected);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
