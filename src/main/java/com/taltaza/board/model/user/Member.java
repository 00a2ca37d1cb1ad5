package com.taltaza.board.model.user;

import com.taltaza.board.utils.DateUtil;

import io.realm.RealmObject;

public class Member extends RealmObject {

    private long id;

    private long permission;
    private User user;
    private String tagId;

    private static long sequence;

    /**
     * Each new instance takes its id from DateUtil.currentSnowflakeBase() at construction, with a
     * running number in the low bits so members made in the same millisecond keep their own ids.
     * A later setId call replaces that value.
     */
    public Member() {
        this.id = DateUtil.currentSnowflakeBase() + (++sequence & 0x3FFFFF);
    }

    public long getId() {
        return id;
    }

    public long getPermission() {
        return permission;
    }

    public String getTagId() {
        return tagId;
    }

    public User getUser() {
        return user;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPermission(long permission) {
        this.permission = permission;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
