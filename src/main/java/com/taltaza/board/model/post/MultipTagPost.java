/*
 * Realm-stored record that pairs a tag id with an attach id and a thread id under a long id;
 * Threads points to one of these through its multipTagPost field.
 */
package com.taltaza.board.model.post;

import com.taltaza.board.utils.DateUtil;

import io.realm.RealmObject;

public class MultipTagPost extends RealmObject {
    /**
     * The initializer runs on each construction, so a new instance takes the value of
     * DateUtil.currentSnowflakeBase() at that moment unless setProfilePostId overwrites it later.
     */
    private long profilePostId = DateUtil.currentSnowflakeBase();
    private String tagId;
    private String attachId;
    private String threadId;

    public String getAttachId() {
        return attachId;
    }

    public long getProfilePostId() {
        return profilePostId;
    }

    public String getTagId() {
        return tagId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setProfilePostId(long profilePostId) {
        this.profilePostId = profilePostId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
