/*
 * Syncs board posts with a Realm and applies local vote and save actions. savePosts opens one
 * transaction for a batch and calls savePost, which either inserts a new post with its authors and
 * tags, or refreshes counts, flags and tags on a stored one. Neither savePost nor saveTags opens a
 * transaction of its own. Each post's localDate is parsed from its numeric id and
 * findPostsByThread sorts on it, so ids must parse as longs. The toggle methods change a flag and
 * its count together inside their own transaction.
 */
package com.taltaza.board.dao;

import android.text.TextUtils;

import com.taltaza.board.model.post.Post;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.User;
import com.alibaba.fastjson.JSON;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

public class PostDao {

    private Realm realm;

    public PostDao(Realm realm) {
        this.realm = realm;
    }

    /**
     * Reuses a stored tag with the same id and refreshes its name fields, or creates the tag from
     * its JSON. Either way the managed tag is appended to the post's list, so this must run inside
     * the caller's transaction.
     */
    private void saveTags(Post post, Tags tag) {

        Tags copyOrUpdate = new TagsDao(realm).findTagById(tag.getId());

        if (copyOrUpdate == null) {
            copyOrUpdate = realm.createOrUpdateObjectFromJson(Tags.class, JSON.toJSONString(tag));
        } else {
            copyOrUpdate.setName(tag.getName());
            copyOrUpdate.setNickname(tag.getNickname());
            copyOrUpdate.setDisplayName(tag.getDisplayName());
        }

        RealmList<Tags> ftTags = post.getTags();
        ftTags.add(copyOrUpdate);
    }

    private synchronized void savePost(String threadId, Post post) {

        String postId = post.getId();
        // Without an id a post can be neither matched nor given a localDate, so it is skipped.
        if (TextUtils.isEmpty(postId)) {
            return;
        }

        Post copyOrUpdate = findPost(postId);

        if (copyOrUpdate == null) {

            // new post
            copyOrUpdate = realm.createObject(Post.class);
            copyOrUpdate.setId(post.getId());
            copyOrUpdate.setThreadId(threadId);
            copyOrUpdate.setFloor(post.getFloor());
            copyOrUpdate.setToFloor(post.getToFloor());
            copyOrUpdate.setT(post.getT());

            // Optional text fields are set only when the incoming value is non-empty; otherwise
            // the field is left unset.
            if (!TextUtils.isEmpty(post.getText())) {
                copyOrUpdate.setText(post.getText());
            }

            copyOrUpdate.setDownvoted(post.isDownvoted());
            copyOrUpdate.setUpvoted(post.isUpvoted());
            copyOrUpdate.setSaved(post.isSaved());
            copyOrUpdate.setDownvotes(post.getDownvotes());
            copyOrUpdate.setUpvotes(post.getUpvotes());
            copyOrUpdate.setSaves(post.getSaves());
            copyOrUpdate.setReplies(post.getReplies());

            if (!TextUtils.isEmpty(post.getUri())) {
                copyOrUpdate.setUri(post.getUri());
            }

            if (!TextUtils.isEmpty(post.getDeleteId())) {
                copyOrUpdate.setDeleteId(post.getDeleteId());
            }

            if (!TextUtils.isEmpty(post.getLastEditId())) {
                copyOrUpdate.setLastEditId(post.getLastEditId());
            }

            // Status 1 marks a live stored post; markPostDeleted later sets it to -1.
            copyOrUpdate.setStatus(1);
            copyOrUpdate.setLocalDate(Long.parseLong(post.getId()));

            User author = post.getAuthor();
            if (author != null) {

                // An author who is already stored is linked as is, without refreshing their fields
                // from the incoming copy; only an unknown author is created from JSON.
                User user = new UserDao(realm).getUserById(author.getId());
                if (user == null) {
                    user = realm.createOrUpdateObjectFromJson(User.class, JSON.toJSONString(author));
                }
                copyOrUpdate.setAuthor(user);
            }

            User toAuthor = post.getToAuthor();
            if (toAuthor != null) {

                User user = new UserDao(realm).getUserById(toAuthor.getId());
                if (user == null) {
                    user = realm.createOrUpdateObjectFromJson(User.class, JSON.toJSONString(post.getToAuthor()));
                }
                copyOrUpdate.setToAuthor(user);
            }

            // tags
            RealmList<Tags> tags = post.getTags();
            if (tags != null) {

                for (Tags tag : tags) {
                    saveTags(copyOrUpdate, tag);
                }
            }
        } else {

            // counts
            copyOrUpdate.setUpvotes(post.getUpvotes());
            copyOrUpdate.setReplies(post.getReplies());
            copyOrUpdate.setDownvotes(post.getDownvotes());
            copyOrUpdate.setSaves(post.getSaves());

            // states
            if (post.isUpvoted()) {
                copyOrUpdate.setUpvoted(post.isUpvoted());
            }

            if (post.isDownvoted()) {
                copyOrUpdate.setDownvoted(post.isDownvoted());
            }

            if (post.isSaved()) {
                copyOrUpdate.setSaved(post.isSaved());
            }

            // deleteId
            if (!TextUtils.isEmpty(post.getDeleteId())) {
                copyOrUpdate.setDeleteId(post.getDeleteId());
            }

            // tags
            copyOrUpdate.setTags(null);
            RealmList<Tags> tags = post.getTags();
            if (tags != null && tags.size() >= 1) {
                for (Tags tag : tags) {
                    saveTags(copyOrUpdate, tag);
                }
            } else {
                copyOrUpdate.setTags(null);
            }
        }
    }

    public Post findPost(String postId) {
        return realm.where(Post.class).equalTo("id", postId).findFirst();
    }

    public void updatePost(Post post) {

        String threadId = post.getThreadId();
        realm.beginTransaction();
        // The whole post is copied over any stored row with the same primary key. threadId is then
        // set again on the managed copy when non-empty, and localDate is always set again.
        Post copyOrUpdate = realm.copyToRealmOrUpdate(post);
        if (!TextUtils.isEmpty(threadId)) {
            copyOrUpdate.setThreadId(threadId);
        }
        copyOrUpdate.setLocalDate(Long.parseLong(post.getId()));
        realm.commitTransaction();
    }

    public void updateFromThreads(Threads thread) {

        if (thread != null) {

            // A thread is matched to its post through attachId. Unlike savePost, this overwrites
            // the flags both ways, so a false value clears them.
            Post post = findPost(thread.getAttachId());
            if (post != null) {

                realm.beginTransaction();
                post.setUpvotes(thread.getUpvotes());
                post.setDownvotes(thread.getDownvotes());
                post.setSaves(thread.getSaves());
                post.setReplies(thread.getReplies());
                post.setUpvoted(thread.isUpvoted());
                post.setDownvoted(thread.isDownvoted());
                post.setSaved(thread.isSaved());
                realm.commitTransaction();
            }
        }
    }

    public void setDeleteId(String postId, String sid) {

        Post post = findPost(postId);
        realm.beginTransaction();
        if (null != post) {
            post.setDeleteId(sid);
        }
        realm.commitTransaction();
    }

    public void updatePostIdAndFloor(String postId, String realId, int floor) {

        // Replaces the post's id with realId, which also re-derives its localDate and so its
        // order, and adds one to its thread's replies, e.g. 4 becomes 5. The thread is looked up
        // by the post's threadId before the transaction opens.
        Post post = findPost(postId);
        if (null != post) {

            Threads threads = new ThreadDao(realm).findThread(post.getThreadId());

            realm.beginTransaction();
            post.setId(realId);
            post.setFloor(floor);
            post.setLocalDate(Long.parseLong(realId));

            // update replies
            if (threads != null) {
                threads.setReplies(threads.getReplies() + 1);
            }

            realm.commitTransaction();
        }
    }

    public void savePosts(String threadId, ArrayList<Post> posts) {

        realm.beginTransaction();
        for (Post post : posts) {
            savePost(threadId, post);
        }
        realm.commitTransaction();
    }

    /**
     * localDate comes from the post id, so ascending order is id order, e.g. ids 10, 12 and 15 in
     * that order.
     */
    public RealmResults<Post> findPostsByThread(String threadId) {
        RealmResults<Post> results = realm.where(Post.class).equalTo("threadId", threadId)
                .findAll();
        results.sort("localDate", true);
        return results;
    }

    public void markPostDeleted(String postId) {

        if (TextUtils.isEmpty(postId)) {
            return;
        }

        Post post = findPost(postId);
        if (post != null) {

            realm.beginTransaction();
            post.setStatus(-1);
            realm.commitTransaction();
        }
    }

    /**
     * Keeps at most one vote per post by withdrawing a downvote before the upvote toggles.
     * Example: a downvoted post with 3 downvotes and 10 upvotes becomes upvoted with 2 and 11.
     * Toggling again takes upvotes from 11 back to 10.
     */
    public void toggleUpvote(String postId) {

        Post post = findPost(postId);

        realm.beginTransaction();
        if (null != post) {

            boolean isUpvoted = post.isUpvoted();
            boolean isDownvoted = post.isDownvoted();

            // un downvote
            if (isDownvoted) {
                post.setDownvoted(false);
                post.setDownvotes(post.getDownvotes() - 1);
            }

            if (isUpvoted) {

                post.setUpvoted(false);
                post.setUpvotes(post.getUpvotes() - 1);
            } else {

                post.setUpvoted(true);
                post.setUpvotes(post.getUpvotes() + 1);
            }
        }
        realm.commitTransaction();
    }

    /**
     * Mirror of toggleUpvote, withdrawing an upvote first: an upvoted post with 11 upvotes and 2
     * downvotes becomes downvoted with 10 and 3.
     */
    public void toggleDownvote(String postId) {

        Post post = findPost(postId);

        realm.beginTransaction();
        if (null != post) {

            boolean isUpvoted = post.isUpvoted();
            boolean isDownvoted = post.isDownvoted();

            // un upvote
            if (isUpvoted) {
                post.setUpvoted(false);
                post.setUpvotes(post.getUpvotes() - 1);
            }

            if (isDownvoted) {

                post.setDownvoted(false);
                post.setDownvotes(post.getDownvotes() - 1);
            } else {

                post.setDownvoted(true);
                post.setDownvotes(post.getDownvotes() + 1);
            }
        }
        realm.commitTransaction();
    }

    /**
     * Example: a saved post with 5 saves becomes unsaved with 4. A post that is not stored is left
     * alone and no transaction is opened.
     */
    public void toggleSave(String postId) {

        Post post = findPost(postId);
        if (post != null) {

            realm.beginTransaction();
            boolean isSaved = post.isSaved();
            int saves = post.getSaves();

            if (isSaved) {
                post.setSaved(false);
                post.setSaves(saves - 1);
            } else {
                post.setSaved(true);
                post.setSaves(saves + 1);
            }
            realm.commitTransaction();
        }
    }
}
