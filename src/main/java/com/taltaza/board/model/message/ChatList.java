/*
 * Holds one chat-list entry as a Realm-stored object: an id, an update timestamp, a linked User,
 * name, portrait and nickname strings, a link to a Message and an unread counter. Each accessor
 * reads or writes its one field directly with no checks, so null strings and any int value pass
 * straight through.
 */
package com.taltaza.board.model.message;

import com.taltaza.board.model.user.User;

import io.realm.RealmObject;

public class ChatList extends RealmObject {

    private String id;
    private long updateDate;
    //用户
    private User user;

    private String name;
    private String portrait;


    private Message lastMsg; //最后一条消息
    private String nickname;
    /**
     * Starts at zero for a new object, and setCount replaces the value outright, so raising the
     * count by one means reading it, adding one and writing the sum back.
     */
    private int count = 0;   //统计未读消息

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public Message getLastMsg() {
        return lastMsg;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public User getUser() {
        return user;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastMsg(Message lastMsg) {
        this.lastMsg = lastMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
