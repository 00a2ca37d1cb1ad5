package com.taltaza.board.service;

import android.content.Context;
import android.text.TextUtils;

import com.taltaza.board.api.BoardUpload;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.data.BoardDataType$Category;
import com.taltaza.board.data.BoardDataType$MediaType;
import com.taltaza.board.data.BoardDataType$Usage;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.user.User;
import com.taltaza.board.task.BoardCompressTask;
import com.taltaza.board.task.BoardCompressTask$OnCompressListener;
import com.taltaza.board.task.MessageTask;
import com.taltaza.board.task.PostTask;
import com.taltaza.board.task.ThreadTask;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends messages, threads and posts, and tracks which pending image compressions still need
 * uploading, keyed by sid.
 */
public class ContentDelegate {

    /**
     * Concurrent map because compression callbacks run on task threads while sends add entries
     * from the caller.
     */
    private ConcurrentHashMap<Long, BoardCompressTask$OnCompressListener> compressListeners = new ConcurrentHashMap<>();


    /**
     * Registers for TaskEvent on the default bus; since the singleton is never unregistered, it
     * receives events for the whole process lifetime.
     */
    ContentDelegate() {
        EventBus.getDefault().register(this);
    }


    public static ContentDelegate getInstance() {
        return ContentDelegate$ContentDelegateInstance.instance;
    }


    /**
     * A compression callback for an sid that is no longer here is ignored, so removal also cancels
     * that callback's work.
     */
    public void removeListener(long id) {
        if (getListener(id) != null) {
            compressListeners.remove(id);
        }
    }


    /**
     * The first listener registered for an sid wins; a second send with the same sid keeps the
     * earlier listener.
     */
    public void addListener(long id, BoardCompressTask$OnCompressListener listener) {
        if (getListener(id) == null) {
            compressListeners.put(id, listener);
        }
    }



    public void sendMessage(long sid, String name, String text, BoardDataType$MediaType mediaType, String userId, String localUri, String tags, String origin)
    {
        Context context = BoardApp.getContext();

        Origin originModel = null;
        if (!android.text.TextUtils.isEmpty(origin)) {
            originModel = JSONObject.parseObject(origin, Origin.class);
        }

        Message message = Topic.createMessage(name, text, mediaType, sid, userId, localUri, tags, originModel);
        // The message is stored under its sid before any task starts, because the compression and
        // upload callbacks look it up by that sid.
        RpcManager.getInstance().putRealmObject(sid, message);

        // Text-only messages publish at once; messages with a local image wait until compression
        // finishes and the compress listener publishes a file request.
        if (TextUtils.isEmpty(localUri)) {
            new MessageTask(1, message).start();
            CoreDelegate.publishWithLog(context, sid, "u/", name, Topic.buildMessageContent(mediaType, text, "", originModel, sid));
        } else {
            // the image is compressed first and uploaded once compression is done
            BoardCompressTask$OnCompressListener listener = new ContentDelegate$CompressListener(this);
            // The listener must be registered before compression starts, or onCompressed finds no
            // listener and drops the result.
            addListener(sid, listener);
            new MessageTask(1, message).start();
            new BoardCompressTask(context, sid, localUri, listener).start();
        }
    }


    public void sendThread(long sid, String text, String title, String tags, String userId, String localUri, String uri, BoardDataType$MediaType mediaType, User user) {
        Context context = BoardApp.getContext();
        Threads threads = Topic.createThreads(sid + "", text, title, tags, userId, localUri, uri, user, mediaType);
        if (TextUtils.isEmpty(localUri)) {
            // Without a local image the thread is saved and published at once and is never put in
            // the RPC store.
            new ThreadTask(40, threads).start();
            CoreDelegate.publishWithLog(context, sid, "t/", tags, Topic.buildContent(mediaType, text, "", sid));
        } else {
            RpcManager.getInstance().putRealmObject(sid, threads);
            BoardCompressTask$OnCompressListener listener = new ContentDelegate$CompressListener(this);
            addListener(sid, listener);
            new BoardCompressTask(context, sid, localUri, listener).start();
        }

    }

    /**
     * Publishes in priority order: an uploaded uri as an image, then a local file as a file-put
     * request, otherwise plain text.
     */
    public void sendThreadMedia(Threads threads, String text, String userId) {
        Context context = BoardApp.getContext();
        long sid = Long.parseLong(threads.getId());
        if (!TextUtils.isEmpty(threads.getUri())) {
            CoreDelegate.publishWithLog(context, sid, "t/", text, Topic.buildContent(BoardDataType$MediaType.MediaTypeImage, threads.getText(), threads.getUri(), sid));
        } else if (!TextUtils.isEmpty(threads.getLocalUri())) {
            RpcManager.getInstance().putRealmObject(sid, threads);
            CoreDelegate.publish(context, sid, "filePut", Topic.buildFileContent(BoardDataType$Usage.CONTENT, BoardDataType$Category.THREAD, userId));
        } else {
            CoreDelegate.publishWithLog(context, sid, "t/", text, Topic.buildContent(BoardDataType$MediaType.MediaTypeText, threads.getText(), "", sid));
        }
    }


    /**
     * When localUri is set, nothing is published here; the post stays in the RPC store only.
     */
    public void sendPost(String title, long sid, String name, BoardDataType$MediaType mediaType,
                         String text, String channelId, String localUri, int x, int y, User post, User user) {
        Context context = BoardApp.getContext();
        Post post1 = Topic.createPost(sid + "", name, mediaType, text, "", x, y, post, user);
        RpcManager.getInstance().putRealmObject(sid, post1);
        if (TextUtils.isEmpty(localUri)) {
            new PostTask(57, post1).start();
            CoreDelegate.publishWithLog(context, sid, "th/", title, Topic.buildContent(mediaType, text, "", sid));
        }
    }


    public BoardCompressTask$OnCompressListener getListener(long mid) {
        return compressListeners.get(mid) != null ? compressListeners.get(mid) : null;
    }


    /**
     * Only task type 256 starts an upload; the upload listener then finds the stored object by the
     * task time used as its id.
     */
    public void onEvent(TaskEvent event) {
        switch (event.taskType) {
            case 256:
                BoardUpload.getInstance().uploadFile(event.taskTime, event.taskName, event.taskPath, new ContentDelegate$UploadListener(this));
                break;
            default:
                break;
        }
    }


}
