/*
 * Uploads pictures to storage through the Qiniu Android SDK, from bytes or a file path that the
 * caller first stores under a long key. The caller calls setData or setPath, then uploadBytes or
 * uploadFile with the same key, a storage key and an upload token. The upload reads the stored
 * value, registers the callback under the storage key while it is in flight, and reports progress,
 * success or failure through UploadCallBack. One shared instance holds the concurrent maps, so
 * different threads can store values and start uploads.
 */
package com.taltaza.board.api;

import android.text.TextUtils;

import com.taltaza.board.logger.Logger;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

public class BoardUpload {

    /**
     * Upload bytes keyed by the caller's long key; uploadBytes drops an entry when its upload
     * completes. As a ConcurrentHashMap it rejects null, so setData(key, null) throws
     * NullPointerException.
     */
    private ConcurrentHashMap<Long, byte[]> pictureData;
    /**
     * File paths keyed the same way; nothing here removes them after an upload, so the same key
     * can be uploaded again.
     */
    private ConcurrentHashMap<Long, String> picturePaths;
    /**
     * Callbacks of uploads in flight, keyed by the storage key (fileKey) rather than the long key,
     * and removed in the completion handler.
     */
    private ConcurrentHashMap<String, UploadCallBack> callbacks;


    /**
     * Holder class: INSTANCE is created the first time getInstance reads it, which gives one
     * lazily built shared BoardUpload.
     */
    private static class BoardUploadManager {
        static final BoardUpload INSTANCE = new BoardUpload();
    }

    BoardUpload() {
        pictureData = new ConcurrentHashMap<>();
        picturePaths = new ConcurrentHashMap<>();
        callbacks = new ConcurrentHashMap<>();
    }

    public static BoardUpload getInstance() {
        return BoardUploadManager.INSTANCE;
    }

    /**
     * Uses the upload host set in HttpConstants when there is one, else the SDK's default zone.
     * Against that host every file goes as one form upload: the SDK's chunked upload builds its
     * last URL without the port.
     */
    private static UploadManager newUploadManager() {
        String uploadUrl = HttpConstants.getUploadUrl();
        if (uploadUrl == null) {
            return new UploadManager();
        }
        ServiceAddress address = new ServiceAddress(uploadUrl);
        return new UploadManager(new Configuration.Builder()
                .zone(new Zone(address, address))
                .putThreshhold(Integer.MAX_VALUE)
                .build());
    }

    public void setData(long key, byte[] data) {
        pictureData.put(key, data);
    }

    public byte[] getData(long key) {
        return pictureData.get(key);
    }

    public void removeData(long key) {
        pictureData.remove(key);
    }

    public void setPath(long key, String data) {
        picturePaths.put(key, data);
    }

    public String getPath(long key) {
        return picturePaths.get(key);
    }

    public void removeCallback(String key) {
        callbacks.remove(key);
    }

    public void putCallback(String key, UploadCallBack callBack) {
        callbacks.put(key, callBack);
    }

    /**
     * A null callback means nothing happens. An empty or missing path reports onError(key, 33000)
     * without contacting the server. Each call builds a new UploadManager, so it uses the upload
     * host that is current at that moment.
     */
    public void uploadFile(final long key, final String fileKey, final String token, final UploadCallBack callBack) {
        final String path = getPath(key);
        if (callBack != null) {
            if(TextUtils.isEmpty(path))
            {
                callBack.onError(key, 33000);
            }
            else {
                putCallback(fileKey, callBack);
                UploadManager uploadManager = newUploadManager();
                uploadManager.put(path, fileKey, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key1, ResponseInfo info, JSONObject response) {
                        Logger.debug(info.toString());
                        // Only status 200 counts as success; any other status goes to onError as
                        // the error code, and the callback is unregistered in both cases.
                        if (info.statusCode == 200) {
                            callBack.onSuccess(fileKey, token, key);

                        } else {
                            callBack.onError(key, info.statusCode);
                        }
                        BoardUpload.this.removeCallback(fileKey);
                    }

                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key1, double percent) {
                        callBack.onProgress(key1, token, key, percent);
                    }
                }, null));
            }
        }

    }

    /**
     * Same flow as uploadFile, but sends the bytes stored under key; a missing entry reports
     * onError(key, 33000).
     */
    public void uploadBytes(final long key, final String fileKey, final String token, final UploadCallBack callBack) {
        if (callBack != null) {
            byte[] data = getData(key);
            if (data == null) {
                callBack.onError(key, 33000);
            } else {

                putCallback(fileKey, callBack);
                Logger.debug("upload pic");
                UploadManager uploadManager = newUploadManager();
                uploadManager.put(data, fileKey, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key1, ResponseInfo info, JSONObject response) {
                        if (info.statusCode == 200) {
                            callBack.onSuccess(fileKey, token, key);

                        } else {
                            callBack.onError(key, info.statusCode);
                        }
                        // The stored bytes are dropped after every completion, so a retry needs
                        // setData again before uploadBytes.
                        BoardUpload.this.removeData(key);
                        BoardUpload.this.removeCallback(fileKey);
                    }

                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String key1, double percent) {
                        callBack.onProgress(key1, token, key, percent);
                    }
                }, null));
            }
        }
    }

    public interface UploadCallBack {
        void onSuccess(String key, String token, long index);

        void onError(long key, int errorCode);

        void onProgress(String key, String token, long index, double percent);
    }
}
