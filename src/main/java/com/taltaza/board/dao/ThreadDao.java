/*
 * Persists Threads posts in Realm and ties each one to a feed through link objects: MultipTagPost
 * ties a thread to a tag feed by tagId, and ProfilePost ties it to an author's profile by
 * authorId. saveThreads and updateThreads open one transaction and pass each item to saveThread or
 * updateThread. These upsert the author and, through saveThreadTag, the thread's tags. Feed
 * queries follow the links (multipTagPost.tagId, profilePost.authorId) and sort on localDate, a
 * long parsed from the thread's attachId or id. The remaining methods change vote, save, URI and
 * send state locally, each in its own transaction.
 */
package com.taltaza.board.dao;

import android.text.TextUtils;

import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.Removals;
import com.taltaza.board.model.post.MultipTagPost;
import com.taltaza.board.model.post.ProfilePost;
import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.User;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThreadDao {
    private Realm realm;

    public ThreadDao(Realm realm) {
        this.realm = realm;
    }

    /**
     * Must run inside an open transaction, which saveThreads provides, and upserts by thread id.
     * localDate is parsed from attachId when lastEditId is set, otherwise from id, so the chosen
     * id must be numeric: id "105" with no lastEditId gives localDate 105.
     */
    private synchronized void saveThread(int type, String attachId, Threads thread) {
        Threads threads = findThreadById(thread.getId());
        if (null == threads) {
            threads = realm.createObject(Threads.class);
        }
        threads.setId(thread.getId());
        threads.setAttachId(thread.getAttachId());
        if (!TextUtils.isEmpty(thread.getLastEditId())) {
            threads.setLocalDate(Long.parseLong(thread.getAttachId()));
        } else {
            threads.setLocalDate(Long.parseLong(thread.getId()));
        }
        threads.setDownvoted(thread.isDownvoted());
        threads.setUpvoted(thread.isUpvoted());
        threads.setSaved(thread.isSaved());
        threads.setDownvotes(thread.getDownvotes());
        threads.setUpvotes(thread.getUpvotes());
        threads.setSaves(thread.getSaves());
        threads.setReplies(thread.getReplies());
        // text, lastEditId and uri overwrite only when the incoming value is non-empty, so a
        // partial payload does not blank stored values.
        if (!TextUtils.isEmpty(thread.getText())) {
            threads.setText(thread.getText());
        }
        threads.setT(thread.getT());
        if (!TextUtils.isEmpty(thread.getLastEditId())) {
            threads.setLastEditId(thread.getLastEditId());
        }
        // Every save marks the thread as status 1; markSendFailed sets -1, and updateThreadIds
        // sets 1 again.
        threads.setStatus(1);
        if (!TextUtils.isEmpty(thread.getUri())) {
            threads.setUri(thread.getUri());
            // The photo flag is only ever set here, never cleared.
            threads.setPhoto(true);
        }
        UserDao dao = new UserDao(realm);
        // The incoming author must be non-null. A stored author is reused unchanged; otherwise one
        // is created from the author's JSON.
        User author = dao.getUserById(thread.getAuthor().getId());
        if (author == null) {
            author = realm.createOrUpdateObjectFromJson(User.class, JSON.toJSONString(thread.getAuthor()));
        }
        threads.setAuthor(author);
        RealmList<Tags> tagsList = thread.getTags();
        // Link objects are created only when the thread has at least one tag. A tagless thread
        // gets no MultipTagPost or ProfilePost, so getTagThreads and getProfileThreads do not
        // return it.
        if (tagsList != null && tagsList.size() >= 1) {
            // Each tag is added to the thread's list unless it is already there.
            for (Tags tag : tagsList) {
                saveThreadTag(threads, tag);
            }
            // Type 1 links the thread to the tag feed named by attachId, and type 2 links it to
            // its author's profile. Any other type stores no link.
            if (type == 1) {
                // Looking up by tagId and threadId first keeps a second save of the same page from
                // creating a duplicate link.
                MultipTagPost post = realm.where(MultipTagPost.class).equalTo("tagId", attachId)
                        .equalTo("threadId", threads.getId()).findFirst();
                if (post == null) {
                    post = realm.createObject(MultipTagPost.class);
                    post.setTagId(attachId);
                    post.setThreadId(thread.getId());
                    post.setAttachId(thread.getAttachId());
                }
                // A thread holds a single MultipTagPost, so this replaces any link set earlier for
                // a different tag.
                threads.setMultipTagPost(post);
            } else if (type == 2) {
                ProfilePost post = realm.where(ProfilePost.class)
                        .equalTo("authorId", author.getId())
                        .equalTo("threadId", threads.getId())
                        .findFirst();
                if (post == null) {
                    post = realm.createObject(ProfilePost.class);
                    post.setAuthorId(author.getId());
                    post.setAttachId(thread.getAttachId());
                    post.setThreadId(thread.getId());
                }
                threads.setProfilePost(post);
            }
        }
    }

    /**
     * For a tag that is already stored, only name, nickname and displayName are refreshed; other
     * fields keep their stored values. A tag the thread already lists is not added again.
     */
    private void saveThreadTag(Threads thread, Tags tag) {
        Tags dbTag = new TagsDao(realm).findTagById(tag.getId());
        if (dbTag == null) {
            dbTag = realm.createOrUpdateObjectFromJson(Tags.class, JSON.toJSONString(tag));
        } else {
            dbTag.setName(tag.getName());
            dbTag.setNickname(tag.getNickname());
            dbTag.setDisplayName(tag.getDisplayName());
        }
        if (!thread.getTags().contains(dbTag))
            thread.getTags().add(dbTag);
    }


    /**
     * Must run inside an open transaction. Refreshes ids, localDate, counters, flags and tags of a
     * thread that is already stored; unknown ids are skipped. Text, author, status and link
     * objects are left as stored. Unlike saveThread, localDate comes from attachId whenever it is
     * non-empty.
     */
    private synchronized void updateThread(Threads threads) {
        Threads thread = findThreadById(threads.getId());
        if (thread != null) {
            thread.setAttachId(threads.getAttachId());
            thread.setId(threads.getId());
            if (!TextUtils.isEmpty(threads.getAttachId())) {
                thread.setLocalDate(Long.parseLong(threads.getAttachId()));
            } else {
                thread.setLocalDate(Long.parseLong(threads.getId()));
            }
            thread.setUpvotes(threads.getUpvotes());
            thread.setDownvotes(threads.getDownvotes());
            thread.setSaves(threads.getSaves());
            thread.setReplies(threads.getReplies());
            thread.setUpvoted(threads.isUpvoted());
            thread.setDownvoted(threads.isDownvoted());
            thread.setSaved(threads.isSaved());
            RealmList<Tags> tagsList = threads.getTags();
            if (tagsList != null && tagsList.size() > 0) {
                for (Tags tag : tagsList) {
                    saveThreadTag(thread, tag);
                }
            }
        }
    }

    /**
     * A null or empty id returns null without a query.
     */
    public Threads findThreadById(String id) {
        return TextUtils.isEmpty(id) ? null
                : realm.where(Threads.class).equalTo("id", id).findFirst();
    }

    /**
     * With type 1 and append false, all MultipTagPost links for attachId are deleted first, so the
     * new page replaces the feed; append true adds to it. Empty input returns before any deletion.
     */
    public void saveThreads(int type, String attachId,
                            ArrayList<Threads> threads,
                            boolean append) {
        if (threads == null || threads.size() == 0)
            return;
        // The old links are deleted and committed in their own transaction before the save
        // transaction begins.
        if (type == 1 && !append) {
            RealmResults<MultipTagPost> oldLinks =
                    realm.where(MultipTagPost.class).equalTo("tagId", attachId).findAll();
            if (oldLinks != null && oldLinks.size() > 0) {
                realm.beginTransaction();
                oldLinks.clear();
                realm.commitTransaction();
            }
        }
        // All threads are saved in one transaction.
        realm.beginTransaction();
        for (Threads thread : threads) {
            saveThread(type, attachId, thread);
        }
        realm.commitTransaction();
    }

    /**
     * getTagId() is parsed as a JSON array of tag id strings, and only ids already stored as Tags
     * are kept. The lookups happen before the transaction opens.
     */
    public void insertThread(Threads thread) {
        List array = (List) JSONArray.parse(thread.getTagId());
        RealmList<Tags> tags = new RealmList<>();
        for (String id : (List<String>) array) {
            TagsDao dao = new TagsDao(realm);
            Tags tag = dao.findTagById(id);
            if (null != tag)
                tags.add(tag);
        }
        realm.beginTransaction();
        // The thread is upserted from its own JSON. It then gets a new MultipTagPost for
        // getCurrentTagId, which makes it appear in that tag's feed. The tags list is replaced
        // only when at least one id resolved.
        Threads threads = realm.createOrUpdateObjectFromJson(Threads.class, JSON.toJSONString(thread));
        if (!TextUtils.isEmpty(thread.getAttachId())) {
            threads.setLocalDate(Long.parseLong(thread.getAttachId()));
        } else {
            threads.setLocalDate(Long.parseLong(thread.getId()));
        }
        String tagId = thread.getCurrentTagId();
        MultipTagPost post = realm.createObject(MultipTagPost.class);
        post.setTagId(tagId);
        post.setThreadId(thread.getId());
        post.setAttachId(thread.getAttachId());
        threads.setMultipTagPost(post);
        if (tags.size() > 0) {
            threads.setTags(tags);
        }
        if (!TextUtils.isEmpty(thread.getLocalUri())) {
            threads.setPhoto(true);
        }
        realm.commitTransaction();
    }

    /**
     * Rekeys a stored thread, found by threadId, to attachId: id, attachId and localDate all take
     * that value, so "2001" gives id "2001" and localDate 2001. Status becomes 1. The thread must
     * exist.
     */
    public void updateThreadIds(String attachId, String threadId) {
        Threads threads = findThreadById(threadId);
        realm.beginTransaction();
        threads.setAttachId(attachId);
        threads.setId(attachId);
        threads.setLocalDate(Long.parseLong(attachId));
        threads.setStatus(1);
        realm.commitTransaction();
    }

    /**
     * Empty input returns at once; otherwise one transaction covers every updateThread call.
     */
    public void updateThreads(ArrayList<Threads> threads) {
        if (threads == null || threads.size() == 0)
            return;
        realm.beginTransaction();
        for (Threads thread : threads) {
            updateThread(thread);
        }
        realm.commitTransaction();
    }

    /**
     * Same lookup as findThreadById.
     */
    public Threads findThread(final String id) {
        return TextUtils.isEmpty(id) ? null
                : realm.where(Threads.class).equalTo("id", id).findFirst();
    }

    /**
     * The stored thread is found by the incoming thread's attachId, not its id. Only counters and
     * flags are copied, and nothing is written when no match exists.
     */
    public void updateVotes(Threads thread) {
        if (null != thread) {
            String attachId = thread.getAttachId();
            Threads threads = findThreadById(attachId);
            if (null != threads) {
                realm.beginTransaction();
                threads.setUpvotes(thread.getUpvotes());
                threads.setDownvotes(thread.getDownvotes());
                threads.setSaves(thread.getSaves());
                threads.setReplies(thread.getReplies());
                threads.setUpvoted(thread.isUpvoted());
                threads.setDownvoted(thread.isDownvoted());
                threads.setSaved(thread.isSaved());
                realm.commitTransaction();
            }
        }
    }

    /**
     * The thread for attachId must exist; the photo flag is left unchanged.
     */
    public void updateUri(String attachId, String uri) {
        Threads threads = findThreadById(attachId);
        realm.beginTransaction();
        threads.setUri(uri);
        realm.commitTransaction();
    }

    /**
     * All deletions run in one executeTransaction. Each removal's attachId is looked up as a
     * thread id, and ids with no stored thread are skipped.
     */
    public void removeThreads(final ArrayList<Removals> removals) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Removals removal : removals) {
                    Threads thread = findThreadById(removal.getAttachId());
                    if (thread != null) {
                        thread.removeFromRealm();
                    }
                }
            }
        });
    }

    /**
     * Returns null for an empty tagId, so callers check for null as removeTag does. Otherwise
     * returns live results with ascending set to false, newest localDate first.
     */
    public RealmResults<Threads> getTagThreads(String tagId) {
        RealmResults<Threads> threads = null;
        if (!TextUtils.isEmpty(tagId)) {
            threads = realm.where(Threads.class)
                    .equalTo("multipTagPost.tagId", tagId).findAll();
            threads.sort("localDate", false);
        }
        return threads;
    }

    /**
     * Removes the first tag whose id matches; the break leaves the loop right after the removal,
     * so the iterator never advances over the changed list. The MultipTagPost for this tag and
     * thread pair must exist, since it is deleted without a null check.
     */
    public void removeTagFromThread(String tagId, String threadId) {
        Threads thread = findThread(threadId);
        if (null != thread) {
            realm.beginTransaction();
            RealmList<Tags> tags = thread.getTags();
            for (Iterator<Tags> iterator = tags.iterator(); iterator.hasNext(); ) {
                Tags tag = iterator.next();
                if (tag.getId().equals(tagId)) {
                    tags.remove(tag);
                    break;
                }
            }
            thread.setTags(tags);
            MultipTagPost post = realm.where(MultipTagPost.class)
                    .equalTo("tagId", tagId).equalTo("threadId", threadId).findFirst();
            post.removeFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Returns null for an empty authorId; otherwise the author's profile threads, newest localDate
     * first.
     */
    public RealmResults<Threads> getProfileThreads(String authorId) {
        RealmResults<Threads> threads = null;
        if (!TextUtils.isEmpty(authorId)) {
            threads = realm.where(Threads.class)
                    .equalTo("profilePost.authorId", authorId).findAll();
            threads.sort("localDate", false);
        }
        return threads;
    }

    /**
     * authorId only decides whether the query runs; the results are every thread with saved set to
     * true, newest first.
     */
    public RealmResults<Threads> getSavedThreads(String authorId) {
        RealmResults<Threads> threads = null;
        if (!TextUtils.isEmpty(authorId)) {
            threads = realm.where(Threads.class)
                    .equalTo("saved", true).findAll();
            threads.sort("localDate", false);
        }
        return threads;
    }

    /**
     * No empty check: returns the author's profile threads that have the photo flag, newest
     * localDate first.
     */
    public RealmResults<Threads> getProfilePhotoThreads(String authorId) {
        RealmResults<Threads> threads = realm.where(Threads.class)
                .equalTo("profilePost.authorId", authorId).equalTo("photo", true).findAll();
        threads.sort("localDate", false);
        return threads;
    }

    /**
     * Status -1 marks a local send as failed; nothing changes if the id is unknown.
     */
    public void markSendFailed(String id) {
        Logger.log("发送失败，更新状态");
        Threads threads = findThreadById(id);
        if (null != threads) {
            realm.beginTransaction();
            threads.setStatus(-1);
            realm.commitTransaction();
        }
    }

    /**
     * An active downvote is cleared first, then the upvote is flipped. Starting downvoted with 3
     * upvotes and 5 downvotes gives upvoted, 4 and 4; a second call gives 3 upvotes and no vote.
     */
    public void toggleUpvote(String id) {
        Threads threads = findThreadById(id);
        if (null != threads) {
            realm.beginTransaction();
            boolean isUpvoted = threads.isUpvoted();
            boolean isDownVoted = threads.isDownvoted();
            if (isDownVoted) {
                threads.setDownvoted(false);
                threads.setDownvotes(threads.getDownvotes() - 1);
            }
            if (isUpvoted) {
                threads.setUpvoted(false);
                threads.setUpvotes(threads.getUpvotes() - 1);
            } else {
                threads.setUpvoted(true);
                threads.setUpvotes(threads.getUpvotes() + 1);
            }
            realm.commitTransaction();
        }
    }

    /**
     * Mirror of toggleUpvote: an active upvote is cleared first, then the downvote is flipped and
     * its count moves by one.
     */
    public void toggleDownvote(String id) {
        Threads threads = findThreadById(id);
        if (null != threads) {
            realm.beginTransaction();
            boolean isUpVoted = threads.isUpvoted();
            boolean isDownVoted = threads.isDownvoted();
            if (isUpVoted) {
                threads.setUpvoted(false);
                threads.setUpvotes(threads.getUpvotes() - 1);
            }
            if (isDownVoted) {
                threads.setDownvoted(false);
                threads.setDownvotes(threads.getDownvotes() - 1);
            } else {
                threads.setDownvoted(true);
                threads.setDownvotes(threads.getDownvotes() + 1);
            }
            realm.commitTransaction();
        }
    }

    /**
     * Flips saved and moves the saves count by one in the same direction.
     */
    public void toggleSave(String id) {
        Threads threads = findThreadById(id);
        if (null != threads) {
            realm.beginTransaction();
            boolean isSaved = threads.isSaved();
            int saves = threads.getSaves();
            if (isSaved) {
                threads.setSaved(false);
                threads.setSaves(saves - 1);
            } else {
                threads.setSaved(true);
                threads.setSaves(saves + 1);
            }
            realm.commitTransaction();
        }
    }

    /**
     * The thread must exist, because it is removed without a null check.
     */
    public void deleteThread(String threadId) {
        Threads threads = findThread(threadId);
        realm.beginTransaction();
        threads.removeFromRealm();
        realm.commitTransaction();
    }
}
