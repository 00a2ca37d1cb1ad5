package com.taltaza.board.service;

import android.text.TextUtils;

import com.taltaza.board.api.BoardUpload$UploadCallBack;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.data.BoardDataType$MediaType;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.PortraitUri$Uri;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.task.MessageTask;
import com.taltaza.board.task.ThreadTask;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import io.realm.RealmObject;

import java.util.List;

/**
 * Finishes an upload by publishing the uploaded image's key and size to the thread's tags or the
 * message's buddy.
 */
class ContentDelegate$UploadListener implements BoardUpload$UploadCallBack {
        final ContentDelegate delegate;

        ContentDelegate$UploadListener(ContentDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(String key, String token, long id) {

            Logger.d("key:" + key + "\nid:" + id);

            RealmObject realmObject = RpcManager.getInstance().getRealmObject(id);

            // The object is removed before it is used, so a second success for the same id finds
            // nothing and returns.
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
                        // A thread without a recorded size falls back to the default "{480,480}".
                        size = "{480,480}";
                    }

                    PortraitUri$Uri uri = new PortraitUri$Uri();
                    uri.key = key;
                    uri.size = size;
                    String json = JSON.toJSONString(uri);


                    // The tag id is a JSON array; the image is published once to each tag, so
                    // three tags give three publishes.
                    List<String> tags = (List<String>) JSONArray.parse(threads.getTagId());
                    new ThreadTask(51).start(id + "", json);

                    for (String tag : tags) {
                        CoreDelegate.publishWithLog(BoardApp.getContext(), id, "t/", tag, Topic.buildContent(BoardDataType$MediaType.MediaTypeImage, threads.getText(), json, id));
                    }
                }
            } else if (realmObject instanceof Message) {
                Message message = (Message) realmObject;
                if (message != null) {
                    String size = message.getSize();
                    PortraitUri$Uri uri = new PortraitUri$Uri();
                    uri.size = size;
                    uri.key = key;
                    String json = JSON.toJSONString(uri);
                    // Messages keep the upload result in their uri and are saved again; threads
                    // are updated through task 51 by id instead.
                    message.setUri(json);
                    new MessageTask(1, message).start();
                    CoreDelegate.publishWithLog(BoardApp.getContext(), id, "u/", message.getBuddy(), Topic.buildContent(BoardDataType$MediaType.MediaTypeImage, message.getText(), json, id));
                }
            } else if (realmObject instanceof Post) {
            }
        }

        @Override
        public void onProgress(String key, String token, long id, double p) {

        }

        @Override
        public void onError(long id, int code) {
            // On failure the thread or message is handed to a failure task, and the stored object
            // is removed only when one exists.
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
