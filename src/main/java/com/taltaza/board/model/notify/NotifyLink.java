/*
 * A plain Realm bean with six fields, each with a getter and a setter and no logic. The strings
 * stay null and the ints 0 until set. On a managed instance, each setter must run inside a Realm
 * write transaction.
 */
package com.taltaza.board.model.notify;

import io.realm.RealmObject;

/**
 * Realm-persisted party or object named by a notification (Notifs user, link1 and link2), keyed by
 * id.
 */
public class NotifyLink extends RealmObject {
    private String id;
    /**
     * This field is separate from type below. Its accessors are getmType and setmType, so a caller
     * must pick the right pair.
     */
    private int mType;
    private String text;
    private String uri;
    private String extra;
    private int type;

    public String getExtra() {
        return extra;
    }

    public String getId() {
        return id;
    }

    public int getmType() {
        return mType;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
