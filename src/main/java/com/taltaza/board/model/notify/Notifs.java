/*
 * Holds one notification as a Realm-stored object: an id, three NotifyLink references for two
 * links and a user, a status, a type code and a client-side timestamp. The accessors pass values
 * straight through with no range checks.
 */
package com.taltaza.board.model.notify;

import io.realm.RealmObject;

public class Notifs extends RealmObject{
    private String id;
    private NotifyLink link1;
    private NotifyLink link2;
    private int status;// 0 :未读 1:已读
    /**
     * No meanings for type are given here; it defaults to 0 until setType is called.
     */
    private int type;
    /**
     * Typed NotifyLink rather than User, so the user part of a notification is read the same way
     * as link1 and link2.
     */
    private NotifyLink user;

    /*
    status: 0   --- 获取到的未读
    status: 1   --- 获取到的已读
    status: 2   --- 点了已读  ( 客户端消除了)  待刷新
    * */

    //前端处理的时间
    private long localDate;

    public String getId() {
        return id;
    }

    public NotifyLink getLink1() {
        return link1;
    }

    public NotifyLink getLink2() {
        return link2;
    }

    public long getLocalDate() {
        return localDate;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public NotifyLink getUser() {
        return user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink1(NotifyLink link1) {
        this.link1 = link1;
    }

    public void setLink2(NotifyLink link2) {
        this.link2 = link2;
    }

    public void setLocalDate(long localDate) {
        this.localDate = localDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(NotifyLink user) {
        this.user = user;
    }
}
