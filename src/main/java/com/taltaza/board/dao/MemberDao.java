/*
 * Keeps tag membership in a Realm: each Member row links a tag id to a stored User with a
 * permission grade of 1, 2 or 3. saveUserData fills these rows from server UserData by saving the
 * owner, then the admins, then the users. saveMember upserts the User first and links the Member
 * to that managed object, opening one transaction per user. The other writers change a grade, drop
 * members or flip the follow flag, each in its own transaction, and findMembersByTag lists a tag's
 * members by grade.
 */
package com.taltaza.board.dao;

import android.text.TextUtils;

import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.Member;
import com.taltaza.board.model.user.User;
import com.taltaza.board.model.user.UserData;
import com.alibaba.fastjson.JSON;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

public class MemberDao {
    
    private Realm realm;

    public MemberDao(Realm realm) {
        this.realm = realm;
    }

    /**
     * The grade is applied only when the member is new; an existing member keeps its grade. So a
     * user listed both as owner and as admin stays at 1, because the owner is saved first. This
     * path only ever raises the follow flag and never clears it, so a stored follow survives a
     * refresh that reports false.
     */
    private synchronized void saveMember(String tagId, User user, int grade) {
        realm.beginTransaction();

        // copy or update user
        User copyOrUpdate = new UserDao(realm).getUserById(user.getId());
        if (copyOrUpdate == null) {
            copyOrUpdate = realm.createObject(User.class);
        }

        copyOrUpdate.setId(user.getId());
        copyOrUpdate.setNickname(user.getNickname());
        copyOrUpdate.setName(user.getName());
        copyOrUpdate.setPortrait(user.getPortrait());

        if (user.isFollowing()) {
            copyOrUpdate.setFollowing(user.isFollowing());
        }

        // member
        Member member = findMember(tagId, user.getId());
        if (member == null) {

            member = new Member();
            member.setPermission(grade);
            member.setTagId(tagId);
            member.setUser(copyOrUpdate);

            realm.createOrUpdateObjectFromJson(Member.class, JSON.toJSONString(member));
        } else {

            member.setUser(copyOrUpdate);
        }

        realm.commitTransaction();
    }

    private void saveMembers(String tagId, ArrayList<User> users, int grade) {

        if (users != null && users.size() != 0) {
            for (User admin : users) {
                saveMember(tagId, admin, grade);
            }
        }
    }

    /**
     * Both conditions must hold: the member's tag id, and the id of its linked user.
     */
    public Member findMember(String tagId, String userId) {
        return realm.where(Member.class).beginGroup().equalTo("tagId", tagId)
                .equalTo("user.id", userId).endGroup().findFirst();
    }

    public RealmResults<Member> findMembersByTag(String tagId) {
        RealmResults<Member> results = realm.where(Member.class).equalTo("tagId", tagId).findAll();
        // Ascending by permission, then by id, so the owner (1) comes before admins (2) and plain
        // users (3).
        results.sort("permission", true, "id", true);
        return results;
    }

    public void saveUserData(String tagId, UserData data) {

        if (TextUtils.isEmpty(tagId) || data == null) {
            return;
        }

        // permission: 1 owner, 2 admin, 3 user
        User owner = data.getOwner();
        if (owner != null) {
            saveMember(tagId, owner, 1);
        }

        saveMembers(tagId, data.getAdmins(), 2);
        saveMembers(tagId, data.getUsers(), 3);
    }

    public void setAdmin(String tagId, String userId, boolean isAdmin) {

        Member member = findMember(tagId, userId);

        if (null != member) {

            realm.beginTransaction();

            if (isAdmin) {
                member.setPermission(2L);
            } else {
                member.setPermission(3L);
            }

            realm.commitTransaction();
        }
    }

    public void removeMembers(String tagId) {

        RealmResults<Member> members = findMembersByTag(tagId);

        if (members != null && members.size() != 0) {

            realm.beginTransaction();
            // Deletes every member row of the tag; the linked User rows stay stored.
            members.clear();
            realm.commitTransaction();
        }
    }

    public void removeMember(String tagId, String userId) {

        Member member = findMember(tagId, userId);

        if (member != null) {

            // The member row and the user's entry in the tag's ftUsers list are removed in one
            // transaction; the User row itself is kept.
            realm.beginTransaction();
            member.removeFromRealm();

            // delete from user list
            Tags tag = new TagsDao(realm).findTagById(tagId);
            User user = new UserDao(realm).getUserById(userId);

            if (tag != null && user != null) {

                RealmList<User> ftUsers = tag.getFtUsers();

                if (ftUsers.contains(user)) {
                    ftUsers.remove(user);
                }
            }

            realm.commitTransaction();
        }
    }

    public void toggleFollowing(String userId, String tagId) {

        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(tagId)) {
            return;
        }

        Member member = findMember(tagId, userId);
        if (member != null) {

            realm.beginTransaction();
            User user = member.getUser();
            // The follow flag lives on the shared User row, so flipping it here changes it for
            // that user under every tag.
            if (user.isFollowing()) {
                user.setFollowing(false);
            } else {
                user.setFollowing(true);
            }
            member.setUser(user);

            realm.commitTransaction();
        }
    }
}
