package com.taltaza.board.service;

import android.content.Context;

import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.data.BoardDataType$Category;
import com.taltaza.board.data.BoardDataType$Usage;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.task.BoardCompressTask$OnCompressListener;
import com.taltaza.board.task.MessageTask;
import com.taltaza.board.task.ThreadTask;

import io.realm.RealmObject;

/**
 * Runs after the image is compressed: it updates the stored object and asks for a file-put, and
 * only for sids that still have a listener.
 */
class ContentDelegate$CompressListener implements BoardCompressTask$OnCompressListener {
        final ContentDelegate delegate;

        ContentDelegate$CompressListener(ContentDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCompressError(long sid, String fileUri, String imageSize) {

            if (delegate.getListener(sid) != null) {
                delegate.removeListener(sid);
            }

        }

        @Override
        public void onCompressed(long sid, String fileUri, String imageSize, boolean isGIF) {

            BoardDataType$Usage mediaType = null;

            if (delegate.getListener(sid) != null) {

                Logger.d("fileUri:" + fileUri + "\nimageSize:" + imageSize + "\nsid:" + sid + "\nisGIF:" + isGIF);

                Context context = BoardApp.getContext();
                // Throws if no user is saved, because getUser returns null then.
                String userId = BoardPreference.getInstance().getUser().getId();

                RealmObject realmObject = RpcManager.getInstance().getRealmObject(sid);


                // Without a stored object there is nothing to upload, so the pending entry is
                // discarded.
                if (realmObject == null) {
                    delegate.removeListener(sid);
                    return;
                }

                BoardDataType$Category tag;

                if (realmObject instanceof Threads) {
                    Threads threads = (Threads) realmObject;
                    threads.setLocalUri(fileUri);
                    threads.setSize(imageSize);
                    new ThreadTask(40, threads).start();

                    mediaType = BoardDataType$Usage.CONTENT;
                    tag = BoardDataType$Category.THREAD;

                } else if (realmObject instanceof Message) {
                    Message message = (Message) realmObject;
                    message.setLocalUri(fileUri);
                    message.setSize(imageSize);
                    new MessageTask(1, message).start();

                    mediaType = BoardDataType$Usage.CONTENT;
                    tag = BoardDataType$Category.CHAT;

                } else {
                    // For a Post, and for any other type, both usage and tag stay null but the
                    // file-put request is still published.
                    if (realmObject instanceof Post) {
                    }
                    tag = null;
                }

                CoreDelegate.publish(context, sid, "filePut", Topic.buildFileContent(mediaType, tag, userId));
                // Removed last so that a repeat callback for the same sid does nothing.
                delegate.removeListener(sid);
            }
        }
    }
