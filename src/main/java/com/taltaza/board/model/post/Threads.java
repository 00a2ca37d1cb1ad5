/*
 * Stores one thread entry as a Realm object. It carries ids for itself, its tag and its current
 * tag, plus text, remote and local uris, a photo flag, metadata and size strings, an author link,
 * vote and save counts with the viewer's flags, two sort keys, a type code, a local timestamp and
 * a list of Tags. It can link to one ProfilePost and one MultipTagPost, the records that pair an
 * author id or a tag id with attach and thread ids. Getters and setters each move a single field
 * unchecked, so callers must change related counts and flags together.
 */
package com.taltaza.board.model.post;

import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.User;

import io.realm.RealmList;
import io.realm.RealmObject;

//动态.

public class Threads extends RealmObject {

    private String id;
    private int status; //状态 未读/已读

    /**
     * Set independently of tagId; nothing here keeps the two strings equal or checks that either
     * one is present.
     */
    private String currentTagId;//当前 TagId
    private String tagId;
    /**
     * A plain flag stored beside uri and localUri; no accessor derives it from them.
     */
    private boolean photo;
    private String uri;
    private String text;

    private String lastEditId;

    private int replies;

    private User author;   //trend 里的  author
    /**
     * upvotes and upvoted change independently, so setUpvoted leaves the count as it was;
     * downvotes with downvoted and saves with saved work the same way.
     */
    private int upvotes;
    private boolean upvoted;
    private int downvotes;
    private boolean downvoted;
    private boolean saved;
    private int saves;

    /**
     * Sits beside uri, so a thread can keep a remote and a local location at the same time;
     * neither setter touches the other field.
     */
    private String localUri;
    private RealmList<Tags> tags;

    private int normalSort;

    private int specialSort;

    private int t;
    /**
     * metadata and size are kept as raw strings, and any parsing of them happens outside this
     * class.
     */
    private String metadata;

    private String size;

    /**
     * attachId is stored on the thread and also in the linked ProfilePost and MultipTagPost; the
     * setters never copy it between them.
     */
    private String attachId;

    /**
     * A link to a separate Realm object; setting it to null drops the link but does not delete the
     * ProfilePost itself.
     */
    private ProfilePost profilePost;
    //多亮点菜单使用的
    private MultipTagPost multipTagPost;

    //本地时间
    private long localDate;
    public String getAttachId() {
        return attachId;
    }

    public User getAuthor() {
        return author;
    }

    public String getCurrentTagId() {
        return currentTagId;
    }

    public int getDownvotes() {
        return downvotes;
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

    public String getLocalUri() {
        return localUri;
    }

    public String getMetadata() {
        return metadata;
    }

    public MultipTagPost getMultipTagPost() {
        return multipTagPost;
    }

    public int getNormalSort() {
        return normalSort;
    }

    public ProfilePost getProfilePost() {
        return profilePost;
    }

    public int getReplies() {
        return replies;
    }

    public int getSaves() {
        return saves;
    }

    public String getSize() {
        return size;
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

    public String getTagId() {
        return tagId;
    }

    public RealmList<Tags> getTags() {
        return tags;
    }

    public String getText() {
        return text;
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

    public boolean isPhoto() {
        return photo;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isUpvoted() {
        return upvoted;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public void setCurrentTagId(String currentTagId) {
        this.currentTagId = currentTagId;
    }

    public void setDownvoted(boolean downvoted) {
        this.downvoted = downvoted;
    }

    public void setDownvotes(int downvotes) {
        this.downvotes = downvotes;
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

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setMultipTagPost(MultipTagPost multipTagPost) {
        this.multipTagPost = multipTagPost;
    }

    public void setNormalSort(int normalSort) {
        this.normalSort = normalSort;
    }

    public void setPhoto(boolean photo) {
        this.photo = photo;
    }

    public void setProfilePost(ProfilePost profilePost) {
        this.profilePost = profilePost;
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

    public void setSize(String size) {
        this.size = size;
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

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTags(RealmList<Tags> tags) {
        this.tags = tags;
    }

    public void setText(String text) {
        this.text = text;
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
