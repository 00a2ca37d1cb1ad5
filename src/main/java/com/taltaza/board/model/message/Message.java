/*
 * Defines one chat message as a Realm-stored object. It holds string ids for itself, its buddy and
 * its sender, the text, a type code, an optional quoted Origin, an insert timestamp, delivery
 * counters, a sender flag and a linked User. The accessors copy values in and out directly without
 * validation. GetMsg rides along as a separate public-field holder.
 */
package com.taltaza.board.model.message;

import android.content.ContentValues;

import com.taltaza.board.model.user.User;

import io.realm.RealmObject;

public class Message extends RealmObject {
    private String uid; //uuid
    private String uri;
    private String buddy; //storatory id 或者 talk id
    private String from;
    private String text;
    private int t; //类型 1:@ 2:message 3:system 4:origin
    private Origin origin;
    private long insertDate;
    /**
     * Starts at 0, which is outside the four listed states, and stays 0 until setStatus is called;
     * setStatus stores any int unchecked.
     */
    private int status = 0; // 消息发送状态 Sent=1, Processed=2, Acked=3, Read=4;
    /**
     * Kept as an int rather than a boolean, starting at 0; setIsacked stores whatever int it is
     * given.
     */
    private int isacked = 0; // is acked = true
    private boolean byMe;    //是否我自己发的 true我发的.反之
    private User buddyInfo;
    /**
     * Separate from uri, so one message can carry both a remote uri and a local one; neither field
     * is derived from the other here.
     */
    private String localUri;
    /**
     * Kept as a String, not a number, so any parsing of the size is left to the code that reads
     * it.
     */
    private String size;

    public String getBuddy() {
        return buddy;
    }

    public User getBuddyInfo() {
        return buddyInfo;
    }

    public String getFrom() {
        return from;
    }

    public long getInsertDate() {
        return insertDate;
    }

    public int getIsacked() {
        return isacked;
    }

    public String getLocalUri() {
        return localUri;
    }

    public Origin getOrigin() {
        return origin;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public int getT() {
        return t;
    }

    public String getText() {
        return text;
    }

    public String getUid() {
        return uid;
    }

    public String getUri() {
        return uri;
    }

    public boolean isByMe() {
        return byMe;
    }

    public void setBuddy(String buddy) {
        this.buddy = buddy;
    }

    public void setBuddyInfo(User buddyInfo) {
        this.buddyInfo = buddyInfo;
    }

    public void setByMe(boolean byMe) {
        this.byMe = byMe;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInsertDate(long insertDate) {
        this.insertDate = insertDate;
    }

    public void setIsacked(int isacked) {
        this.isacked = isacked;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setT(int t) {
        this.t = t;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public final class Builder {

        private final ContentValues values;

        public Builder() {
            this.values = new ContentValues();
        }

    }

    /**
     * Plain holder with public fields and no accessors; it is not a RealmObject, and as a static
     * nested class it is not stored along with Message.
     */
    public static class GetMsg {
        public String buddy;
        public String maxId;
        public int limit;
    }
}
