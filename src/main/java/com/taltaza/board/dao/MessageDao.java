/*
 * Stores chat messages in a Realm and keeps chat lists in step with them. Messages are upserted
 * from their JSON and given an insertDate parsed from their uid, which findMessages sorts on. Uids
 * must therefore be decimal long strings, or Long.parseLong throws. saveMessages wraps a batch in
 * one transaction and calls saveMessage, which opens none itself. onNewMessage raises or resets
 * the matching chat list's unread count through ChatListDao, and updateMessageUid replaces a uid
 * and re-derives the insertDate from it.
 */
package com.taltaza.board.dao;

import com.taltaza.board.constants.Constants;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.DateUtil;
import com.alibaba.fastjson.JSON;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class MessageDao {

    private Realm realm;

    public MessageDao(Realm realm) {
        this.realm  = realm;
    }

    /**
     * Must run inside a transaction. A message that is already stored keeps its other fields; only
     * its insertDate and from are refreshed, from the uid and the current user's id.
     */
    private void saveMessage(String userId, Message msg) {

        Message copyOrUpdate = findMessageByUid(msg.getUid());

        if (copyOrUpdate == null) {

            copyOrUpdate = realm.createOrUpdateObjectFromJson(Message.class, JSON.toJSONString(msg));
            copyOrUpdate.setInsertDate(Long.parseLong(msg.getUid()));
            copyOrUpdate.setFrom(userId);

        } else {

            copyOrUpdate.setInsertDate(Long.parseLong(msg.getUid()));
            copyOrUpdate.setFrom(userId);
        }
    }

    public Message findMessageByUid(String uid) {
        return realm.where(Message.class).equalTo("uid", uid).findFirst();
    }

    /**
     * Ascending insertDate puts the oldest message first, e.g. uids 100, 250 and 300 in that
     * order.
     */
    public RealmResults<Message> findMessages(String buddy, String from) {
        RealmResults<Message> results = realm.where(Message.class).beginGroup().equalTo("buddy", buddy)
                .equalTo("from", from).endGroup().findAll();
        results.sort("insertDate", true);
        return results;
    }

    public void insertMessage(Message message) {

        realm.beginTransaction();
        Message copyOrUpdate = realm.createOrUpdateObjectFromJson(Message.class, JSON.toJSONString(message));
        copyOrUpdate.setInsertDate(Long.parseLong(message.getUid()));
        realm.commitTransaction();
    }

    public void saveMessages(List<Message> messages) {

        if (null != messages && messages.size() != 0) {

            // Every message in the batch gets this id as its from field.
            String userId = BoardPreference.getInstance().getUser().getId();

            realm.beginTransaction();
            for (Message message : messages) {
                saveMessage(userId, message);
            }
            realm.commitTransaction();
        }
    }

    public void markFailed(String uid) {

        // The transaction is opened even when no message matches; a match gets status -1 to mark
        // the failure.
        realm.beginTransaction();
        Message msg = findMessageByUid(uid);
        if (msg != null) {
            msg.setStatus(-1);
        }
        realm.commitTransaction();
    }

    /**
     * Example: count 3 becomes 4, or 0 when this chat is the open one. With no chat list yet, one
     * is created for the message's buddy (count 1), but only if that user is stored.
     */
    public void onNewMessage(String currentId, String messageId) {

        ChatListDao dao = new ChatListDao(realm);
        ChatList chatList = dao.findChatListById(currentId);

        Message msg = findMessageByUid(messageId);
        if (chatList != null) {

            realm.beginTransaction();
            int count = chatList.getCount();

            // this chat is open: reset the unread count
            if (Constants.isInChat && currentId.equals(Constants.chatUid)) {
                chatList.setCount(0);
            } else {

                count++;
                chatList.setCount(count);
            }

            chatList.setUpdateDate(DateUtil.currentSnowflakeBase());
            chatList.setLastMsg(msg);
            realm.commitTransaction();
        } else {

            // The new chat list is keyed by the buddy's user id, not by currentId, and
            // createChatList opens its own transaction.
            User user = new UserDao(realm).getUserById(msg.getBuddy());
            if (user != null) {
                dao.createChatList(user.getId(), user.getName(), user.getNickname(), user.getPortrait(), msg);
            }
        }
    }

    public void deleteMessage(String uid) {
        Message message = findMessageByUid(uid);

        realm.beginTransaction();
        message.removeFromRealm();
        realm.commitTransaction();
    }

    public void updateMessageUid(String uid, String nUid) {
        Message message = findMessageByUid(uid);

        realm.beginTransaction();
        message.setUid(nUid);
        // insertDate follows the new uid, so the message moves to the new uid's place in
        // findMessages order, and its status goes back to 0.
        message.setInsertDate(Long.parseLong(nUid));
        message.setStatus(0);
        realm.commitTransaction();
    }

}
