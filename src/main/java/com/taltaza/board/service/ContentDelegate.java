/*
 * Sends chat messages, threads and posts through CoreDelegate and runs the image path: compress,
 * request a file put, upload, then publish the uploaded key. Each outgoing item is keyed by its
 * sid. The model object is parked in RpcManager, and for images a compression listener is
 * registered in compressListeners under the same sid. When compression succeeds, CompressListener
 * updates the parked object, saves it through a task and publishes a "filePut" request. onEvent
 * starts an upload for each TaskEvent of type 256. UploadListener then publishes the content with
 * the uploaded key, or on error runs a failure task, and drops the parked object. Items without a
 * local file are published at once.
 */
package com.taltaza.board.service;

import android.content.Context;
import android.text.TextUtils;

import com.taltaza.board.api.BoardUpload;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.PortraitUri;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.task.BoardCompressTask;
import com.taltaza.board.task.MessageTask;
import com.taltaza.board.task.PostTask;
import com.taltaza.board.task.ThreadTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import io.realm.RealmObject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ContentDelegate {

    /**
     * An entry here means a compression result is still expected for that sid; once it is removed,
     * later compression callbacks for the sid do nothing.
     */
    private ConcurrentHashMap<Long, BoardCompressTask.OnCompressListener> compressListeners = new ConcurrentHashMap<>();


    ContentDelegate() {
        // Registers on the default EventBus at construction, so onEvent receives TaskEvents once
        // getInstance has first been called.
        EventBus.getDefault().register(this);
    }


    public static ContentDelegate getInstance() {
        return ContentDelegate.ContentDelegateInstance.instance;
    }


    public void removeListener(long id) {
        if (getListener(id) != null) {
            compressListeners.remove(id);
        }
    }


    /**
     * Keeps the first listener registered for an id; a second registration for the same sid is
     * ignored.
     */
    public void addListener(long id, BoardCompressTask.OnCompressListener listener) {
        if (getListener(id) == null) {
            compressListeners.put(id, listener);
        }
    }



    /**
     * The optional origin is a JSON string parsed into Origin. The message is parked under sid
     * before either branch, so later compression and upload callbacks can find it by that sid.
     */
    public void sendMessage(long sid, String buddy, String text, BoardDataType.MediaType mediaType, String uri, String localUri, String size, String origin)
    {
        Context context = BoardApp.getAppContext();

        Origin originModel = null;
        if (!android.text.TextUtils.isEmpty(origin)) {
            originModel = JSONObject.parseObject(origin, Origin.class);
        }

        Message message = Topic.buildMessage(buddy, text, mediaType, sid, uri, localUri, size, originModel);
        RpcManager.getInstance().putRealmObject(sid, message);

        // With no local file, the message is saved and published straight away on "u/" plus the
        // buddy.
        if (TextUtils.isEmpty(localUri)) {
            new MessageTask(1, message).start();
            CoreDelegate.publishWithLog(context, sid, "u/", buddy, Topic.buildPublishMsgWithOrigin(mediaType, text, "", originModel, sid));
        } else {
            // the image is compressed first and uploaded once compression is done
            BoardCompressTask.OnCompressListener listener = new ContentDelegate.CompressListener(this);
            // The listener is registered before compression starts, so the compression callback
            // finds it by sid.
            addListener(sid, listener);
            new MessageTask(1, message).start();
            new BoardCompressTask(context, sid, localUri, listener).start();
        }
    }


    public void sendThread(long sid, String text, String currentTagId, String tagId, String uri, String localUri, String size, BoardDataType.MediaType mediaType, User user) {
        Context context = BoardApp.getAppContext();
        // The sid becomes the thread id as a string; for example sid 42 gives "42".
        Threads threads = Topic.buildThreads(sid + "", text, currentTagId, tagId, uri, localUri, size, user, mediaType);
        // Unlike sendMessage, the thread is parked only when a local file must be compressed; the
        // text path saves it with task 40 and publishes on "t/" plus tagId.
        if (TextUtils.isEmpty(localUri)) {
            new ThreadTask(40, threads).start();
            CoreDelegate.publishWithLog(context, sid, "t/", tagId, Topic.buildPublishMsg(mediaType, text, "", sid));
        } else {
            RpcManager.getInstance().putRealmObject(sid, threads);
            BoardCompressTask.OnCompressListener listener = new ContentDelegate.CompressListener(this);
            addListener(sid, listener);
            new BoardCompressTask(context, sid, localUri, listener).start();
        }

    }

    /**
     * The thread id must parse as a long, because it is used as the sid. An uploaded uri is
     * published as an image. A local file alone is parked and sent as a file-put request without
     * compression. Anything else is published as text.
     */
    public void sendThreadMedia(Threads threads, String tagId, String userId) {
        Context context = BoardApp.getAppContext();
        long sid = Long.parseLong(threads.getId());
        if (!TextUtils.isEmpty(threads.getUri())) {
            CoreDelegate.publishWithLog(context, sid, "t/", tagId, Topic.buildPublishMsg(BoardDataType.MediaType.MediaTypeImage, threads.getText(), threads.getUri(), sid));
        } else if (!TextUtils.isEmpty(threads.getLocalUri())) {
            RpcManager.getInstance().putRealmObject(sid, threads);
            CoreDelegate.publish(context, sid, "filePut", Topic.buildFilePutParams(BoardDataType.Usage.CONTENT, BoardDataType.Category.THREAD, userId));
        } else {
            CoreDelegate.publishWithLog(context, sid, "t/", tagId, Topic.buildPublishMsg(BoardDataType.MediaType.MediaTypeText, threads.getText(), "", sid));
        }
    }


    public void sendPost(String postKey, long sid, String threadId, BoardDataType.MediaType mediaType,
                         String text, String channelId, String localUri, int floor, int toFloor, User author, User toAuthor) {
        Context context = BoardApp.getAppContext();
        // The post is built with an empty uri and parked in every case. Only without a local file
        // is it saved with task 57 and published on "th/" plus postKey.
        Post post = Topic.buildPost(sid + "", threadId, mediaType, text, "", floor, toFloor, author, toAuthor);
        RpcManager.getInstance().putRealmObject(sid, post);
        if (TextUtils.isEmpty(localUri)) {
            new PostTask(57, post).start();
            CoreDelegate.publishWithLog(context, sid, "th/", postKey, Topic.buildPublishMsg(mediaType, text, "", sid));
        }
    }


    public BoardCompressTask.OnCompressListener getListener(long id) {
        return compressListeners.get(id);
    }


    /**
     * Called by EventBus. For type 256, taskTime, taskName and taskPath go to the uploader, and
     * UploadListener later looks up the parked object by the id it is called back with.
     */
    public void onEvent(TaskEvent event) {
        switch (event.taskType) {
            case 256:
                BoardUpload.getInstance().uploadFile(event.taskTime, event.taskName, event.taskPath, new ContentDelegate.UploadListener(this));
                break;
            default:
                break;
        }
    }

    static class ContentDelegateInstance {
        static final ContentDelegate instance = new ContentDelegate();
    }

    static class CompressListener implements BoardCompressTask.OnCompressListener {
        final ContentDelegate delegate;

        CompressListener(ContentDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCompressError(long sid, String fileUri, String imageSize) {

            // Reacts only while the sid still has a listener, and removes it first, so a repeated
            // error callback does nothing.
            if (delegate.getListener(sid) != null) {
                delegate.removeListener(sid);
                // the item fails as a failed upload does: its failure task runs, the stored object goes
                new ContentDelegate.UploadListener(delegate).onError(sid, 0);
            }

        }

        @Override
        public void onCompressed(long sid, String fileUri, String imageSize, boolean isGIF) {

            BoardDataType.Usage usage = null;

            if (delegate.getListener(sid) != null) {

                Logger.d("fileUri:" + fileUri + "\nimageSize:" + imageSize + "\nsid:" + sid + "\nisGIF:" + isGIF);

                Context context = BoardApp.getAppContext();
                // The user id sent with the file-put request comes from the user stored in
                // BoardPreference.
                String userId = BoardPreference.getInstance().getUser().getId();

                RealmObject realmObject = RpcManager.getInstance().getRealmObject(sid);


                // If nothing is parked for this sid any more, the listener is dropped and no
                // file-put request is published.
                if (realmObject == null) {
                    delegate.removeListener(sid);
                    return;
                }

                BoardDataType.Category category;

                if (realmObject instanceof Threads) {
                    Threads threads = (Threads) realmObject;
                    // Stores the compressed file and its size on the parked thread and saves it
                    // with task 40, the same task sendThread uses on its text path.
                    threads.setLocalUri(fileUri);
                    threads.setSize(imageSize);
                    new ThreadTask(40, threads).start();

                    usage = BoardDataType.Usage.CONTENT;
                    category = BoardDataType.Category.THREAD;

                } else if (realmObject instanceof Message) {
                    Message message = (Message) realmObject;
                    message.setLocalUri(fileUri);
                    message.setSize(imageSize);
                    new MessageTask(1, message).start();

                    usage = BoardDataType.Usage.CONTENT;
                    category = BoardDataType.Category.CHAT;

                } else {
                    // For a Post, and for any other type, both usage and category stay null but the
                    // file-put request is still published.
                    if (realmObject instanceof Post) {
                    }
                    category = null;
                }

                // The parked object stays in RpcManager for UploadListener. Removing the listener
                // afterwards makes any later compression callback for this sid a no-op.
                CoreDelegate.publish(context, sid, "filePut", Topic.buildFilePutParams(usage, category, userId));
                delegate.removeListener(sid);
            }
        }
    }

    static class UploadListener implements BoardUpload.UploadCallBack {
        final ContentDelegate delegate;

        UploadListener(ContentDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(String key, String token, long id) {

            Logger.d("key:" + key + "\nid:" + id);

            // The parked object is removed on every success, including for types that are then not
            // published.
            RealmObject realmObject = RpcManager.getInstance().getRealmObject(id);

            RpcManager.getInstance().removeRealmObject(id);

            if (realmObject == null) {
                return;
            }

            if (realmObject instanceof Threads) {
                Threads threads = (Threads) realmObject;
                if (threads != null) {
                    String size;
                    if (!TextUtils.isEmpty(threads.getSize())) {
                        size = threads.getSize();
                    } else {
                        // Default size used when the thread has no stored size.
                        size = "{480,480}";
                    }

                    PortraitUri.Uri uri = new PortraitUri.Uri();
                    uri.key = key;
                    uri.size = size;
                    String json = JSON.toJSONString(uri);


                    // tagId holds a JSON array of tag ids, and the thread is published once per
                    // tag. For example "[\"a\",\"b\"]" gives two publishes, on "t/a" and "t/b",
                    // after task 51 stores the uri JSON for the thread id.
                    List<String> tags = (List<String>) JSONArray.parse(threads.getTagId());
                    new ThreadTask(51).start(id + "", json);

                    for (String tag : tags) {
                        CoreDelegate.publishWithLog(BoardApp.getAppContext(), id, "t/", tag, Topic.buildPublishMsg(BoardDataType.MediaType.MediaTypeImage, threads.getText(), json, id));
                    }
                }
            } else if (realmObject instanceof Message) {
                Message message = (Message) realmObject;
                if (message != null) {
                    String size = message.getSize();
                    PortraitUri.Uri uri = new PortraitUri.Uri();
                    uri.size = size;
                    uri.key = key;
                    String json = JSON.toJSONString(uri);
                    // The message's uri becomes the JSON of key and size. It is saved and then
                    // published as an image to its buddy.
                    message.setUri(json);
                    new MessageTask(1, message).start();
                    CoreDelegate.publishWithLog(BoardApp.getAppContext(), id, "u/", message.getBuddy(), Topic.buildPublishMsg(BoardDataType.MediaType.MediaTypeImage, message.getText(), json, id));
                }
            } else if (realmObject instanceof Post) {
            }
        }

        @Override
        public void onProgress(String key, String token, long id, double p) {

        }

        @Override
        public void onError(long id, int code) {
            // Unknown ids are ignored. Otherwise a thread runs task 49 with its id, a message runs
            // task 17 with its uid, and the parked object is removed.
            RealmObject realmObject = RpcManager.getInstance().getRealmObject(id);
            if (realmObject != null) {
                if (realmObject instanceof Threads) {
                    Threads threads = (Threads) realmObject;
                    new ThreadTask(49).start(threads.getId());
                } else if (realmObject instanceof Message) {
                    Message message = (Message) realmObject;
                    new MessageTask(17).start(message.getUid());
                }
                RpcManager.getInstance().removeRealmObject(id);
            }

        }
    }
}
