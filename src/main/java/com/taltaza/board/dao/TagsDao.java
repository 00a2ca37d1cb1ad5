/*
 * Stores and updates Tags records in Realm and links each one to User records through two lists:
 * users, the members, and ftUsers, a short list of users shown with the tag. Every write path
 * first looks the tag up with findTagById, then copies fields onto the stored object. Most public
 * methods open and commit their own transaction on the constructor's Realm, and Realm allows no
 * nested transactions. saveTags opens none, so it runs inside the transaction that saveTagsForUser
 * starts. The query methods return live RealmResults filtered on users.id.
 */
package com.taltaza.board.dao;

import android.text.TextUtils;

import com.taltaza.board.model.post.Threads;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.tag.UserTagInfo;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.utils.DateUtil;
import com.alibaba.fastjson.JSON;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.List;

public class TagsDao {

    /**
     * The Realm that every query and transaction uses; the UserDao and ThreadDao instances created
     * here share it, so their writes join the transaction already open.
     */
    Realm realm;

    public TagsDao(Realm realm) {
        this.realm = realm;
    }

    /**
     * A null or empty id returns null without a query; otherwise returns the first stored tag with
     * that id, or null when there is none.
     */
    public Tags findTagById(String id) {
        return TextUtils.isEmpty(id) ? null
                : realm.where(Tags.class).equalTo("id", id).findFirst();
    }

    /**
     * Must run inside an open transaction, because it creates objects and sets fields without
     * opening one. saveTagsForUser passes the same Realm that the field holds.
     */
    public synchronized void saveTags(Realm realm, User user, Tags tag, String userId) {
        Tags tags = findTagById(tag.getId());
        if (null == tags) {
            // A new tag gets both id and attachId from the incoming id; an existing tag keeps its
            // stored attachId.
            tags = realm.createObject(Tags.class);
            tags.setId(tag.getId());
            tags.setAttachId(tag.getId());
        }
        // The fields below are overwritten from the incoming tag on both the create path and the
        // update path.
        tags.setName(tag.getName());
        tags.setNickname(tag.getNickname());
        tags.setPortrait(tag.getPortrait());
        tags.setBackground(tag.getBackground());
        tags.setDesc(tag.getDesc());
        tags.setOwner(tag.getOwner());
        tags.setPublic(tag.isPublic());
        tags.setFollow(tag.isFollow());
        tags.setFtWords(tag.getFtWords());
        tags.setUserCount(tag.getUserCount());
        tags.setThreadCount(tag.getThreadCount());
        tags.setUnreadCount(tag.getUnreadCount());
        tags.setClearance(tag.getClearance());
        tags.setDisplayName(tag.getDisplayName());
        tags.setFavorite(tag.isFavorite());
        tags.setPostControl(tag.getPostControl());
        tags.setPublic(tag.isPublic());
        // 设置tag时间戳
        UserTagInfo tagInfo = tag.getUserTagInfo();
        // Join time is copied only when userId, the id read from BoardPreference in
        // saveTagsForUser, equals the linked user's id. Saving another user's tag list therefore
        // leaves this join time alone. A non-numeric joinTime makes Long.parseLong throw
        // NumberFormatException.
        if (userId.equals(user.getId()) && tagInfo != null)
            tags.setJoinTime(Long.parseLong(tagInfo.getJoinTime()));
        // 为当前user对应的tag添加user
        if (!tags.getUsers().contains(user))
            tags.getUsers().add(user);
        // ftUsers 每次都被更新
        RealmList<User> tagftUsers = tag.getFtUsers();
        // Each ftUser is resolved to a stored User. A user who is absent is created from its JSON;
        // a user already stored is reused as it is, not refreshed.
        UserDao dao = new UserDao(realm);
        RealmList<User> ftUsers = new RealmList<>();
        for (User ftUser : tagftUsers) {
            User saveUser = dao.getUserById(ftUser.getId());
            if (null == saveUser) {
                saveUser = realm.createOrUpdateObjectFromJson(User.class, JSON.toJSONString(ftUser));
            }
            ftUsers.add(saveUser);
        }
        // The stored list is replaced as a whole, so its order and members match the incoming tag
        // after every save.
        tags.setFtUsers(null);
        tags.setFtUsers(ftUsers);
    }

    /**
     * Only a tag that is already stored is updated; for an unknown id an empty transaction is
     * still opened and committed. Removing the user from users also drops the tag from
     * getJoinedTags for that user.
     */
    public void updateTag(String userId, Tags tag) {
        Tags tags = findTagById(tag.getId());
        realm.beginTransaction();
        if (null != tags) {
            tags.setName(tag.getName());
            tags.setNickname(tag.getNickname());
            tags.setPortrait(tag.getPortrait());
            tags.setBackground(tag.getBackground());
            tags.setDesc(tag.getDesc());
            tags.setOwner(tag.getOwner());
            tags.setPublic(tag.isPublic());
            tags.setFollow(tag.isFollow());
            tags.setFtWords(tag.getFtWords());
            tags.setUserCount(tag.getUserCount());
            tags.setThreadCount(tag.getThreadCount());
            tags.setUnreadCount(tag.getUnreadCount());
            tags.setClearance(tag.getClearance());
            tags.setDisplayName(tag.getDisplayName());
            tags.setFavorite(tag.isFavorite());
            tags.setPostControl(tag.getPostControl());
            tags.setPublic(tag.isPublic());
            // 如果tagInfo joinTime为0, 则从users中删除该用户
            UserTagInfo tagInfo = tag.getUserTagInfo();
            if (tagInfo.getJoinTime().equals("0")) {
                User user = new UserDao(realm).getUserById(userId);
                if (tags.getFtUsers().contains(user)) {
                    tags.getFtUsers().remove(user);
                }
                if (tags.getUsers().contains(user)) {
                    tags.getUsers().remove(user);
                }
            }
        }
        realm.commitTransaction();
    }

    public void insertTag(String userId, Tags tag, boolean isOwner) {
        realm.beginTransaction();
        // The whole incoming tag is serialized with fastjson and upserted, so every field present
        // in the JSON replaces the stored value.
        Tags tags = realm.createOrUpdateObjectFromJson(Tags.class, JSON.toJSONString(tag));
        // For a non-owner, the user is appended to users without a duplicate check.
        if (!isOwner) {
            User user = new UserDao(realm).getUserById(userId);
            tags.getUsers().add(user);
            tags.setUserCount(tags.getUserCount());
        }
        UserTagInfo tagInfo = tag.getUserTagInfo();
        // Without userTagInfo, the join time comes from DateUtil.currentSnowflakeBase(), the same
        // source that followTag uses.
        if (null != tagInfo) {
            tags.setJoinTime(Long.parseLong(tagInfo.getJoinTime()));
        } else {
            tags.setJoinTime(DateUtil.currentSnowflakeBase());
        }
        realm.commitTransaction();
    }

    /**
     * attachId must be non-null. Clearing the RealmResults from getTagThreads deletes the thread
     * objects linked through multipTagPost.tagId, and this happens before the tag itself is
     * removed.
     */
    public void removeTag(String attachId, String userId) {
        realm.beginTransaction();
        if (attachId.contains("-")) {
            // ids containing "-": delete the tag's threads and the tag itself
            RealmResults<Threads> threads = new ThreadDao(realm).getTagThreads(attachId);
            if (threads != null && threads.size() > 0) {
                threads.clear();
            }
            Tags tags = findTagById(attachId);
            if (null != tags) {
                tags.removeFromRealm();
            }
        } else {
            // otherwise only detach the user from the tag
            Tags tags = findTagById(attachId);
            // In this branch follow is reset, but userCount keeps its stored value.
            User user = new UserDao(realm).getUserById(userId);
            if (null != tags) {
                if (tags.getUsers().contains(user)) {
                    tags.getUsers().remove(user);
                }
                if (tags.getFtUsers().contains(user)) {
                    tags.getFtUsers().remove(user);
                }
                tags.setFollow(false);
            }
        }
        realm.commitTransaction();
    }

    /**
     * Each argument is applied only when it is non-empty, so callers pass null or "" for fields
     * they leave alone. Name and nickname both write displayName; when both are given, nickname
     * wins because it is applied second. A postControl of "0" is skipped, and any other value must
     * parse as an int.
     */
    public void updateTagProfile(String tagId, String portrait, String background,
                                 String name, String nickname, String desc,
                                 String localAvatar, String localBg, String postControl) {
        realm.beginTransaction();
        Tags tag = findTagById(tagId);
        if (null != tag) {
            if (!TextUtils.isEmpty(portrait))
                tag.setPortrait(portrait);
            if (!TextUtils.isEmpty(background))
                tag.setBackground(background);
            if (!TextUtils.isEmpty(name)) {
                tag.setName(name);
                tag.setDisplayName(name);
            }
            if (!TextUtils.isEmpty(nickname)) {
                tag.setNickname(nickname);
                tag.setDisplayName(nickname);
            }
            if (!TextUtils.isEmpty(desc))
                tag.setDesc(desc);
            if (!TextUtils.isEmpty(localAvatar))
                tag.setLocalPortrait(localAvatar);
            if (!TextUtils.isEmpty(localBg))
                tag.setLocalBackground(localBg);
            if (!TextUtils.isEmpty(postControl) && !postControl.equals("0"))
                tag.setPostControl(Integer.parseInt(postControl));
        }
        realm.commitTransaction();
    }

    /**
     * Does nothing for an empty userId, an empty list or a userId with no stored User. Otherwise
     * every tag is saved in one executeTransaction, which Realm cancels as a whole if any save
     * throws. id is the current user's id, and saveTags compares it with userId to decide whether
     * to copy join time.
     */
    public void saveTagsForUser(String userId, List<Tags> tags) {
        if (TextUtils.isEmpty(userId) || tags == null || tags.size() == 0) return;
        // 获取当前id
        String id = BoardPreference.getInstance().getUser().getId();
        User user = new UserDao(realm).getUserById(userId);
        if (null != user) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (Tags tag : tags) {
                        saveTags(TagsDao.this.realm, user, tag, id);
                    }
                }
            });
        }
    }

    /**
     * Live results of the tags whose users list contains uid. They are sorted with ascending set
     * to false, so the latest joinTime comes first.
     */
    public RealmResults<Tags> getJoinedTags(String uid) {
        RealmResults<Tags> userTags = realm.where(Tags.class).equalTo("users.id", uid).findAll();
        userTags.sort("joinTime", false);
        return userTags;
    }

    /**
     * ftUsers is capped at four. With four present, index 3 is dropped before the new user goes in
     * at index 0, so [a,b,c,d] becomes [u,a,b,c]. users gains the user without a duplicate check,
     * and userCount rises by one.
     */
    public void followTag(String tagId, String userId) {
        realm.beginTransaction();
        Tags tag = findTagById(tagId);
        User user = new UserDao(realm).getUserById(userId);
        RealmList<User> ftUsers;
        if (null != tag) {
            ftUsers = tag.getFtUsers();
            if (ftUsers.size() == 4) {
                ftUsers.remove(3);
            }
            ftUsers.add(0, user);
            tag.getUsers().add(user);
            tag.setUserCount(tag.getUserCount() + 1);
            tag.setFollow(true);
            tag.setJoinTime(DateUtil.currentSnowflakeBase());
        }
        realm.commitTransaction();
    }

    /**
     * Same query as getJoinedTags but left unsorted.
     */
    public RealmResults<Tags> getUserTags(String userId) {
        RealmResults<Tags> userTags = realm.where(Tags.class).equalTo("users.id", userId).findAll();
        return userTags;
    }

    /**
     * Nothing is written for an empty nextMark; otherwise the tag for attachId is expected to be
     * stored already.
     */
    public void saveNextMark(String attachId, String nextMark) {
        if (!TextUtils.isEmpty(nextMark)) {
            Tags tags = findTagById(attachId);
            realm.beginTransaction();
            tags.setNextMark(nextMark);
            realm.commitTransaction();
        }
    }

    /**
     * An empty attachId is skipped; an unknown tag leaves the transaction empty.
     */
    public void clearUnreadCount(String attachId) {
        if (!TextUtils.isEmpty(attachId)) {
            realm.beginTransaction();
            Tags tag = findTagById(attachId);
            if (null != tag) {
                tag.setUnreadCount(0);
            }
            realm.commitTransaction();
        }
    }

    /**
     * No transaction is opened when no tag is stored for attachId.
     */
    public void markFirstOpen(String attachId) {
        Tags tags = findTagById(attachId);
        if (null != tags) {
            realm.beginTransaction();
            tags.setFirstOpen(true);
            realm.commitTransaction();
        }
    }
}
