/*
 * Describes one tag as Realm stores it and as the server sends it, with its owner, display texts,
 * images, counters, filter settings and two linked lists of User objects. Every field is read and
 * written only through plain getters and setters, with no checks or conversions, so any value,
 * including null, is kept exactly as given. The userTagInfo field is filled separately from the
 * stored columns.
 */
package com.taltaza.board.model.tag;

import com.taltaza.board.model.user.User;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

/**
 * Persisted by Realm, so every field but the one marked @Ignore is a stored column. Renaming,
 * retyping or adding a stored field changes the stored schema.
 */
public class Tags extends RealmObject {

    /**
     * Plain stored column; no Realm annotation in this class enforces uniqueness, so keeping one
     * row per id is up to callers.
     */
    private String id;

    private String attachId;
    private String owner;
    private String name;
    private String displayName;
    private String nickname;
    private String portrait;
    private String localPortrait;
    private String background;
    private String localBackground;
    private String desc;
    private int threadCount;
    private int postControl;
    /**
     * userCount is a separate stored number and is not derived from the users list, so the two can
     * differ unless the caller sets both.
     */
    private int userCount;
    private String nextMark;
    /**
     * Defaults to true, so a newly constructed tag reports isPublic() as true until
     * setPublic(false) is called.
     */
    private boolean Public = true;
    private int clearance;
    private String ftWords;
    /**
     * Links to stored User rows; on a newly built object it stays null until setFtUsers is called,
     * so callers must check before iterating.
     */
    private RealmList<User> ftUsers;
    /**
     * Held as a long here, while UserTagInfo carries its own joinTime as a String, so the two
     * cannot be copied across without a conversion.
     */
    private long joinTime;
    /**
     * A list of linked users kept apart from ftUsers; setUsers replaces the whole list reference
     * rather than merging into it.
     */
    private RealmList<User> users;
    private int unreadCount;//未读帖子数量
    private boolean firstOpen;//是否是首次打开的tag
    private boolean follow;
    private boolean favorite;

    /**
     * Holds the per-user record for this tag, as the server sends it. It stays null until set, and
     * is not stored.
     */
    @Ignore
    private UserTagInfo userTagInfo;

    public String getAttachId() {
        return attachId;
    }

    public String getBackground() {
        return background;
    }

    public int getClearance() {
        return clearance;
    }

    public String getDesc() {
        return desc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public RealmList<User> getFtUsers() {
        return ftUsers;
    }

    public String getFtWords() {
        return ftWords;
    }

    public String getId() {
        return id;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getLocalBackground() {
        return localBackground;
    }

    public String getLocalPortrait() {
        return localPortrait;
    }

    public String getName() {
        return name;
    }

    public String getNextMark() {
        return nextMark;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOwner() {
        return owner;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getPostControl() {
        return postControl;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getUserCount() {
        return userCount;
    }

    public UserTagInfo getUserTagInfo() {
        return userTagInfo;
    }

    public RealmList<User> getUsers() {
        return users;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }

    public boolean isFollow() {
        return follow;
    }

    /**
     * Reads the capitalised Public field; the getter and setter names differ from the field, so a
     * rename has to touch all three.
     */
    public boolean isPublic() {
        return Public;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setClearance(int clearance) {
        this.clearance = clearance;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setFirstOpen(boolean firstOpen) {
        this.firstOpen = firstOpen;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFtUsers(RealmList<User> ftUsers) {
        this.ftUsers = ftUsers;
    }

    public void setFtWords(String ftWords) {
        this.ftWords = ftWords;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setLocalBackground(String localBackground) {
        this.localBackground = localBackground;
    }

    public void setLocalPortrait(String localPortrait) {
        this.localPortrait = localPortrait;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextMark(String nextMark) {
        this.nextMark = nextMark;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPostControl(int postControl) {
        this.postControl = postControl;
    }

    /**
     * Assigns without this. because the parameter name aPublic does not shadow the field.
     */
    public void setPublic(boolean aPublic) {
        Public = aPublic;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * Only sets the in-memory value; because Realm ignores this field, nothing written here
     * reaches storage.
     */
    public void setUserTagInfo(UserTagInfo userTagInfo) {
        this.userTagInfo = userTagInfo;
    }

    public void setUsers(RealmList<User> users) {
        this.users = users;
    }
}
