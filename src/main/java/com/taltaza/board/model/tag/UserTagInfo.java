/*
 * Plain holder, not a Realm object, pairing a user id with a join time that is kept as text rather
 * than a number.
 */
package com.taltaza.board.model.tag;

public class UserTagInfo {

    private String joinTime;
    private String userId;

    public String getJoinTime() {
        return joinTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
