/*
 * Realm-stored record that pairs an author id with an attach id and a thread id under a long id;
 * Threads points to one of these through its profilePost field.
 */
package com.taltaza.board.model.post;

import com.taltaza.board.utils.DateUtil;

import io.realm.RealmObject;

public class ProfilePost extends RealmObject {
    /**
     * The initializer runs on each construction, so a new instance takes the value of
     * DateUtil.currentSnowflakeBase() at that moment unless setProfilePostId overwrites it later.
     */
    private long profilePostId = DateUtil.currentSnowflakeBase();
    private String authorId;
    private String attachId;
    private String threadId;

    public String getAttachId() {
        return attachId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public long getProfilePostId() {
        return profilePostId;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setProfilePostId(long profilePostId) {
        this.profilePostId = profilePostId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }


}
