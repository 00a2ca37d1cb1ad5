/*
 * A plain bean for one saved draft: six fields, each with a getter and a setter, and no checks or
 * defaults. A field never set reads as 0 for id and null for the strings.
 */
package com.taltaza.board.model;

import io.realm.RealmObject;

/**
 * Realm-persisted draft of a post, keyed by id: the text and the files picked for a tag by a user.
 */
public class Drafts extends RealmObject {
    /**
     * A primitive long, so a draft whose id was never set has id 0, not null.
     */
    private long id;
    private String tagId;
    private String userId;
    private String content;
    private String fileUrl;
    private String fileList;

    public String getContent() {
        return content;
    }

    public String getFileList() {
        return fileList;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public long getId() {
        return id;
    }

    public String getTagId() {
        return tagId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * On an instance that Realm manages, this and every other setter must run inside a write
     * transaction; on an unmanaged instance it only sets the field.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setFileList(String fileList) {
        this.fileList = fileList;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
