/*
 * Tracks image uploads for users and tags by upload id, and publishes the update that points at
 * the uploaded file once an upload succeeds. uploadImage or uploadTaggedImage records an upload
 * type and a target id for the id. It then starts a local UserTask or TagsTask with the thumbnail
 * path, registers the path with BoardUpload and publishes a "filePut" request. A later TaskEvent
 * of type 256, whose taskTime is that same id, starts the upload. UploadListener.onSuccess reads
 * the type and target back to choose the update, then clears both records.
 */
package com.taltaza.board.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taltaza.board.api.BoardUpload;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.task.TagsTask;
import com.taltaza.board.task.UserTask;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

public class UploadDelegate {

    /**
     * Upload id to upload type, as set by uploadImage and uploadTaggedImage: 1 is tag portrait, 2
     * tag cover, 4 user portrait and 5 user cover. An id with no entry reads as 0.
     */
    private ConcurrentHashMap<Long, Integer> uploadTypes;

    /**
     * Upload id to the id of the tag or user whose image is uploaded.
     */
    private ConcurrentHashMap<Long, String> targetIds;

    /**
     * 上传回调
     */
    class UploadListener implements BoardUpload.UploadCallBack {

        /**
         * Progress is ignored; no state changes before success.
         */
        @Override
        public void onProgress(String fileUrl, String token, long id, double percent) {
        }

        @Override
        public void onSuccess(String fileUrl, String token, long id) {
            Logger.d("key:" + fileUrl + "\nid:" + id);
            // The request for this id is dropped from RpcManager before the update is published
            // under the same id.
            RpcManager.getInstance().removeRequest(id);

            Context context = BoardApp.getAppContext();
            String targetId = getTargetId(id);
            // An id with no recorded type gives 0, so an upload not started through this class
            // publishes nothing and leaves any target id in place.
            int type = getUploadType(id);

            //上传完毕 释放 上传的id
            if (type != 0) {
                //1、2 为话题图片，4、5 为用户图片
                switch (type) {
                    case 1:
                        // For type 1, fileUrl goes in the argument right after targetId; type 2
                        // below passes it one position later, with the other strings empty.
                        CoreDelegate.publish(context, id, "updateTag", Topic.buildTagUpdateParams(targetId, fileUrl, "", "", "", "", 0));
                        break;
                    case 2:
                        CoreDelegate.publish(context, id, "updateTag", Topic.buildTagUpdateParams(targetId, "", fileUrl, "", "", "", 0));
                        break;
                    case 4:
                        // User updates take no target id; type 4 puts fileUrl in the second
                        // argument and type 5 in the third.
                        CoreDelegate.publish(context, id, "updateUser", Topic.buildUserProfileParams("", fileUrl, "", 0, ""));
                        break;
                    case 5:
                        CoreDelegate.publish(context, id, "updateUser", Topic.buildUserProfileParams("", "", fileUrl, 0, ""));
                        break;
                }
                //删除在这个记录
                removeUploadType(id);
                // Clearing both records means a repeated success for the same id finds type 0 and
                // publishes nothing.
                removeTargetId(id);
            }
        }

        /**
         * Failures leave both records mapped to the id.
         */
        @Override
        public void onError(long id, int value) {
        }
    }

    /**
     * Registering with the default EventBus here is what lets onEvent receive type 256, so
     * getInstance must have been called before that event is posted.
     */
    UploadDelegate() {
        uploadTypes = new ConcurrentHashMap<>();
        targetIds = new ConcurrentHashMap<>();
        EventBus.getDefault().register(this);
    }

    /**
     * Holder idiom: the single instance is built, and registered on the bus, on the first call.
     */
    public static UploadDelegate getInstance() {
        return UploadDelegateInstance.INSTANCE;
    }

    public int getUploadType(long id) {
        return uploadTypes.get(id) != null ? uploadTypes.get(id) : 0;
    }

    /**
     * First write wins: a second type for the same id is ignored until removeUploadType clears it.
     */
    public void setUploadType(long id, int type) {
        if (uploadTypes.get(id) == null) {
            uploadTypes.put(id, type);
        }
    }

    /**
     * Same first-write-wins rule as setUploadType.
     */
    public void setTargetId(long id, String targetId) {
        if (targetIds.get(id) == null) {
            targetIds.put(id, targetId);
        }
    }

    public void putFile(Context context, long id, String forId, BoardDataType.Usage usage, BoardDataType.Category category){
        CoreDelegate.publish(context, id, "filePut", Topic.buildFilePutParams(usage, category, forId));
    }

    /**
     * 上传用户头像或封面
     */
    public void uploadImage(Context context, String key, String mThumbUri, Bitmap bitmap, long id, BoardDataType.Usage usage) {
        // Does nothing when key is empty or bitmap is null; the bitmap is only checked, never
        // read.
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            String portrait = "";
            String cover = "";
            // PORTRAIT gives type 4 and fills portrait; any other usage, null included, gives type
            // 5 and fills cover.
            if (usage == BoardDataType.Usage.PORTRAIT) {
                portrait = mThumbUri;
                setUploadType(id, 4);
            } else {
                setUploadType(id, 5);
                cover = mThumbUri;
            }
            // Updates the local user first, with the thumbnail path in the portrait or cover
            // position and the other one empty.
            new UserTask(73).execute(key, "", "", "", "0", "", "", portrait, cover);
            setTargetId(id, key);
            // The path is registered under the same id used for the type and target records.
            BoardUpload.getInstance().setPath(id, mThumbUri);
            // The key is sent as the forId here, while uploadTaggedImage sends its forId parameter.
            putFile(context, id, key, usage, BoardDataType.Category.USER);
        }
    }

    /**
     * 上传 话题
     */
    public void uploadTaggedImage(Context context, String key, String mThumbUri, Bitmap bitmap, long id, String forId, BoardDataType.Usage usage, BoardDataType.Category category) {
        if (!TextUtils.isEmpty(key) && bitmap != null) {
            Logger.d("fileUri:" + mThumbUri);
            String portrait = "";
            String cover = "";
            if (usage == BoardDataType.Usage.PORTRAIT) {
                portrait = mThumbUri;
                // PORTRAIT gives type 1 and anything else type 2, so onSuccess later sends a tag
                // update rather than a user update.
                setUploadType(id, 1);
            } else {
                setUploadType(id, 2);
                cover = mThumbUri;
            }
            // The local tag record gets the thumbnail path in the portrait or cover position
            // before any upload starts.
            new TagsTask(37).execute(key, "", "", "", "", "", portrait, cover);
            setTargetId(id, key);
            BoardUpload.getInstance().setPath(id, mThumbUri);
            // The caller's category is passed through, and key is kept only as the target for the
            // later tag update.
            putFile(context, id, forId, usage, category);
        }
    }

    public void removeUploadType(long id) {
        if (uploadTypes.get(id) != null) {
            uploadTypes.remove(id);
        }
    }

    /**
     * Returns null when no target was recorded for the id.
     */
    public String getTargetId(long id) {
        return targetIds.get(id);
    }

    public void removeTargetId(long id) {
        if (targetIds.get(id) != null) {
            targetIds.remove(id);
        }
    }


    /**
     * Only task type 256 starts an upload. taskTime is used as the upload id, so it must match the
     * id used in setUploadType and setTargetId.
     */
    public void onEvent(TaskEvent event) {
        switch (event.taskType) {
            case 256:
                // A new UploadListener per upload holds no state of its own; it reads the outer
                // maps by id.
                BoardUpload.getInstance().uploadFile(event.taskTime, event.taskName, event.taskPath, new UploadListener());
                break;
        }

    }


    private static class UploadDelegateInstance {
        static final UploadDelegate INSTANCE = new UploadDelegate();
    }

}
