/*
 * Stores one post as a Realm object. It holds ids for itself, its thread, a delete marker and the
 * last edit, plus text and uri, author and toAuthor User links, floor and toFloor numbers, vote
 * and save counts with the viewer's own flags, two sort keys, a type code, a local timestamp, a
 * status and a list of Tags. Every accessor reads or writes one field with no checks, so counts
 * and flags are not kept in step. For example, setUpvoted does not change upvotes, and the other
 * pairs behave the same way.
 */
package com.taltaza.board.model.post;

import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.User;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Post extends RealmObject {

    private String id;
    private String uri;
    private String text;
    private String threadId;
    private int replies;
    /**
     * floor and toFloor are plain ints that default to 0; nothing here checks that toFloor matches
     * any existing floor.
     */
    private int floor;
    private int toFloor;
    private String deleteId;
    private String lastEditId;
    private User author;
    /**
     * A second User link, independent of author, and null until setToAuthor is called.
     */
    private User toAuthor;
    /**
     * The count is stored apart from upvoted and downvoted, so one vote change has to update the
     * count and the flag in two separate calls.
     */
    private int upvotes;
    private int downvotes;
    private boolean downvoted;
    private boolean upvoted;
    /**
     * saves and saved pair up the same way as the vote fields: two fields, two setters, with no
     * link between them.
     */
    private int saves;
    private boolean saved;
    /**
     * Two independent int sort keys; this class never orders posts by them itself.
     */
    private int normalSort;
    private int specialSort;
    private int t;
    /**
     * A long set only through setLocalDate, reading 0 until then.
     */
    private long localDate;
    private int status;
    
    /**
     * Holds the post's Tags as a RealmList rather than an ArrayList, the list type a Realm object
     * can store.
     */
    private RealmList<Tags> tags;

    public User getAuthor() {
        return author;
    }

    public String getDeleteId() {
        return deleteId;
    }

    public int getDownvotes() {
        return downvotes;
    }

    public int getFloor() {
        return floor;
    }

    public String getId() {
        return id;
    }

    public String getLastEditId() {
        return lastEditId;
    }

    public long getLocalDate() {
        return localDate;
    }

    public int getNormalSort() {
        return normalSort;
    }

    public int getReplies() {
        return replies;
    }

    public int getSaves() {
        return saves;
    }

    public int getSpecialSort() {
        return specialSort;
    }

    public int getStatus() {
        return status;
    }

    public int getT() {
        return t;
    }

    public RealmList<Tags> getTags() {
        return tags;
    }

    public String getText() {
        return text;
    }

    public String getThreadId() {
        return threadId;
    }

    public User getToAuthor() {
        return toAuthor;
    }

    public int getToFloor() {
        return toFloor;
    }

    public int getUpvotes() {
        return upvotes;
    }

    public String getUri() {
        return uri;
    }

    public boolean isDownvoted() {
        return downvoted;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isUpvoted() {
        return upvoted;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setDeleteId(String deleteId) {
        this.deleteId = deleteId;
    }

    public void setDownvoted(boolean downvoted) {
        this.downvoted = downvoted;
    }

    public void setDownvotes(int downvotes) {
        this.downvotes = downvotes;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastEditId(String lastEditId) {
        this.lastEditId = lastEditId;
    }

    public void setLocalDate(long localDate) {
        this.localDate = localDate;
    }

    public void setNormalSort(int normalSort) {
        this.normalSort = normalSort;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setSaves(int saves) {
        this.saves = saves;
    }

    public void setSpecialSort(int specialSort) {
        this.specialSort = specialSort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setTags(RealmList<Tags> tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public void setToAuthor(User toAuthor) {
        this.toAuthor = toAuthor;
    }

    public void setToFloor(int toFloor) {
        this.toFloor = toFloor;
    }

    public void setUpvoted(boolean upvoted) {
        this.upvoted = upvoted;
    }

    public void setUpvotes(int upvotes) {
        this.upvotes = upvotes;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
