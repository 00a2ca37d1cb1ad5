/*
 * Static file helpers for file sizes, cache and external-storage paths, stream copying, and
 * writing and reading whole files. New image file names come from DateUtil.newId, so they follow
 * the current adjusted time. Most errors are reported through a return value (false, 0 or null)
 * together with a printed stack trace rather than thrown; readFileBytes instead rethrows its
 * IOException.
 */
package com.taltaza.board.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.taltaza.board.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class FileUtil {
    private static String tag = "FileUtils";

    /**
     * Returns 0 both for a missing file and for an empty one.
     */
    public static long getFileLength(String filePath) {
        File file = new File(filePath);

        if (file != null && file.exists()) {
            return file.length();
        }

        return 0;
    }

    /**
     * @see android.content.Context#getExternalCacheDir()
     */
    public static File getExternalCacheDirectory(Context context) {
        File cacheDir;

        // From SDK level FROYO up, the framework supplies the directory. Below that, an
        // Android/data/<package>/cache path on external storage is built and created through
        // getOrCreateFile.
        if (supportsExternalCache()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            final String cacheDirPath =
                    "/Android/data/" + context.getPackageName() + "/cache/";
            cacheDir = getOrCreateFile(Environment.getExternalStorageDirectory().getPath() + cacheDirPath, "");
        }

        return cacheDir;
    }

    /**
     * Creates the directory pathName if needed but never the file itself, so the returned File may
     * not exist yet. A failed mkdirs is not reported.
     */
    public static File getOrCreateFile(String pathName, String fileName) {
        File tmpFile = new File(pathName);

        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        return new File(pathName, fileName);
    }

    /**
     * Does not close either stream. Returns false on a read or write error, when the copy may be
     * partial.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        // Reads up to 1024 bytes at a time and writes only the count actually read. End of stream
        // (-1) is the only successful exit.
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1) {
                    return true;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean supportsExternalCache() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * 将字节数组写到外部存储文件中
     *
     * @param dir      目录
     * @param fileName 文件名
     * @param bytes    待写字节数组
     * @return 写入成功与否
     */
    public static boolean writeBytesToExternal(byte[] bytes, String dir, String fileName) {
        FileOutputStream outputStream = null;
        boolean hasWriteSuccess = true;
        String folderPath = "";

        boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (state) {
            folderPath = Environment.getExternalStorageDirectory() + File.separator + dir + File.separator;
        }

        // check existence of path
        File folder = new File(folderPath);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        File file = new File(folderPath + fileName);
        try {
            // FileOutputStream truncates an existing file, so earlier content is replaced, not
            // appended to.
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
        } catch (final Exception ex) {
            ex.printStackTrace();
            hasWriteSuccess = false;
        } finally {
            // The stream is closed whether or not the write failed. A close error is printed but
            // does not change the result.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return hasWriteSuccess;
    }

    // 创建图片文件
    public static File createImageFile(Context context) {
        File image = null;
        String sdState = Environment.getExternalStorageState();

        // Only builds a File object; neither the file nor the Pictures directory is created here.
        // Each name is the current id plus ".jpg", so two calls within the same millisecond give
        // the same name.
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            String imageFileName = DateUtil.newId();
            image = new File(directory, imageFileName + ".jpg");
        } else {
            File cacheDir = context.getCacheDir();
            String imageFileName = DateUtil.newId();
            image = new File(cacheDir, imageFileName + ".jpg");
        }

        return image;
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageMounted() {
        boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        return state;
    }

    // 判断文件是否存在
    public static boolean fileExists(String imagePath) {
        boolean hasExists = false;

        // A null or empty path counts as missing without any file system access.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            hasExists = file.exists();
        }

        return hasExists;
    }

    // 读取文件转成字节数组
    public static byte[] readFileBytes(String filePath) throws IOException {
        byte[] buffer = new byte[0];
        FileChannel fc = null;
        MappedByteBuffer byteBuffer;

        try {
            fc = new RandomAccessFile(filePath, "r").getChannel();
            // Maps the whole file read-only and loads it into memory; the array below is sized
            // from the channel size cast to int.
            byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size()).load();
            System.out.println(byteBuffer.isLoaded());
            buffer = new byte[(int) fc.size()];
            // An empty file maps zero bytes, so the copy is skipped and an empty array is
            // returned.
            if (byteBuffer.remaining() > 0) {
                Logger.d("byteBuffer.remaining():" + byteBuffer.remaining());
                byteBuffer.get(buffer, 0, byteBuffer.remaining());
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The error is printed and then rethrown, so callers still see it, and the finally
            // block closes the channel either way.
            throw e;
        } finally {
            try {
                if (fc != null) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return buffer;
    }
}
