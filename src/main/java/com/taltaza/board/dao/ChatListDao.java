/*
 * Reads and writes the chat-list rows of one Realm, where each row holds an unread count, a last
 * message, an owning User and an update date. Writers either open their own transaction around a
 * single change or, as saveChatListsForUser does, wrap a batch in executeTransaction and call
 * saveChatList. saveChatList writes without a transaction of its own, so it must only run inside
 * one. getUnreadCount adds up the counts of the rows that findChatLists returns.
 */
package com.taltaza.board.dao;

import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.user.User;
import com.taltaza.board.utils.DateUtil;
import com.alibaba.fastjson.JSON;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class ChatListDao {

    Realm realm;

    public ChatListDao(Realm realm) {
        this.realm  = realm;
    }

    public ChatList findChatListById(String id) {
        return realm.where(ChatList.class).equalTo("id", id).findFirst();
    }

    /**
     * Begins no transaction, so the caller must already be inside one, as saveChatListsForUser is.
     * The existence check goes through the field realm, while the upsert uses the realm argument.
     * A row with a new id is created from the object's JSON; an existing row only has its user
     * replaced.
     */
    public synchronized void saveChatList(Realm realm, User user, ChatList chatList) {

        ChatList copyOrUpdate = findChatListById(chatList.getId());

        if (copyOrUpdate == null) {

            realm.createOrUpdateObjectFromJson(ChatList.class, JSON.toJSONString(chatList)).setUser(user);
            chatList.setUpdateDate(DateUtil.currentSnowflakeBase());
        } else {

            copyOrUpdate.setUser(user);
            chatList.setUpdateDate(DateUtil.currentSnowflakeBase());
        }
    }

    public void updateCount(String id, int count) {

        ChatList chatList = findChatListById(id);

        if (chatList != null) {
            realm.beginTransaction();
            chatList.setCount(count);
            realm.commitTransaction();
        }
    }

    /**
     * Does nothing when the user is not stored. Otherwise the whole chat list is upserted from its
     * JSON and then stamped with the current date and the user, all in one transaction.
     */
    public void updateChatListForUser(String userId, ChatList chatList) {

        User user = new UserDao(realm).getUserById(userId);

        if (null != user) {

            realm.beginTransaction();
            ChatList copyOrUpdate = realm.createOrUpdateObjectFromJson(ChatList.class, JSON.toJSONString(chatList));
            copyOrUpdate.setUpdateDate(DateUtil.currentSnowflakeBase());
            copyOrUpdate.setUser(user);
            realm.commitTransaction();
        }
    }

    /**
     * A new chat list counts the message it is made for (1), with the current snowflake-based date.
     */
    public void createChatList(String id, String name, String nickname, String portrait, Message message) {

        final ChatList chatList = new ChatList();
        chatList.setId(id);
        chatList.setName(name);
        chatList.setNickname(nickname);
        chatList.setCount(1);
        chatList.setPortrait(portrait);
        chatList.setLastMsg(message);
        chatList.setUpdateDate(DateUtil.currentSnowflakeBase());

        realm.beginTransaction();
        realm.createOrUpdateObjectFromJson(ChatList.class, JSON.toJSONString(chatList));
        realm.commitTransaction();
    }

    /**
     * The lookup happens before the transaction, and an unknown user means no chat list in the
     * batch is written.
     */
    public void saveChatListsForUser(String userId, final List<ChatList> chatLists) {

        final User user = new UserDao(realm).getUserById(userId);

        if (null != user) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    for (ChatList chatList : chatLists) {
                        saveChatList(ChatListDao.this.realm, user, chatList);
                    }
                }
            });
        }
    }

    /**
     * Sorted on updateDate with ascending set to false, so the most recently updated chat comes
     * first.
     */
    public RealmResults<ChatList> findChatLists(String userId) {
        RealmResults<ChatList> results = realm.where(ChatList.class).findAll();
        results.sort("updateDate", false);
        return results;
    }

    public void clearCount(String id) {

        ChatList chatList = findChatListById(id);
        realm.beginTransaction();
        chatList.setCount(0);
        realm.commitTransaction();
    }

    /**
     * Example: three chats with counts 2, 0 and 5 give 7.
     */
    public int getUnreadCount(String userId) {

        RealmResults<ChatList> chatLists = findChatLists(userId);

        return chatLists.sum("count").intValue();
    }
}
