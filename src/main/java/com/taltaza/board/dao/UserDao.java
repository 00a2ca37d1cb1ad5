/*
 * Keeps local User records in a Realm database in step with user data from the server. Reads look
 * users up by id or by the following and follower flags and return live Realm objects. Writes
 * either merge one payload into an existing record (saveUser, updateUserProfile), flip one flag
 * (toggleFollowing), or store a follow list in one batch (saveUsers). Each public write opens and
 * commits its own transaction, while the private follow-list merge relies on the transaction
 * saveUsers has already opened.
 */
package com.taltaza.board.dao;

import android.text.TextUtils;

import com.taltaza.board.model.user.User;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class UserDao {
    /**
     * Supplied by the caller and used for every query and write; this class never closes it, so
     * its lifetime belongs to whoever created it.
     */
    private Realm realm;

    public UserDao(Realm realm){
        this.realm = realm;
    }

    /**
     * Runs only inside an open transaction, which saveUsers supplies. isFollowing true sets
     * following; false sets follower and copies following from the payload, so a follower who is
     * also followed keeps both flags. Neither branch ever clears follower.
     */
    private void saveFollowUser(User user,boolean isFollowing) {

        if (user != null) {

            User realmUser = getUserById(user.getId());

            if (realmUser == null) {
                // An unknown user is copied in whole through a JSON round trip; the managed object
                // returned is the one the flag setters below change.
                realmUser = realm.createOrUpdateObjectFromJson(User.class, JSON.toJSONString(user));
                if (isFollowing) {
                    realmUser.setFollowing(true);
                } else {
                    realmUser.setFollower(true);
                    realmUser.setFollowing(user.isFollowing());
                }
            } else {
                // Unlike saveUser, these four fields are overwritten even when the payload holds
                // an empty value; every other stored field is left as it was.
                realmUser.setName(user.getName());
                realmUser.setNickname(user.getNickname());
                realmUser.setPortrait(user.getPortrait());
                realmUser.setViaTag(user.getViaTag());

                if (isFollowing) {
                    realmUser.setFollowing(true);
                } else {
                    realmUser.setFollower(true);
                    realmUser.setFollowing(user.isFollowing());
                }
            }


        }
    }

    /**
     * A null or empty id returns null without querying; otherwise the first record with that id,
     * or null if there is none.
     */
    public User getUserById(String id) {

        User result = null;

        if (!TextUtils.isEmpty(id)) {
            result = realm.where(User.class).equalTo("id", id).findFirst();
        }

        return result;
    }


    /**
     * The results are live, so later commits to the following flag change their contents without a
     * new query.
     */
    public RealmResults<User> getFollowingUsers() {

        RealmResults<User> realmResults = realm.where(User.class)
                .equalTo("following", true)
                .findAll();

        return realmResults;
    }

    /**
     * Inserts the user in full if unknown. Otherwise it merges: empty strings, a sex of 0 and
     * negative counts leave the stored value alone, so a partial payload cannot blank out known
     * data; a count of 0 is stored (unfollowing the last user goes back to 0). The follow flags
     * and the two booleans are always overwritten.
     */
    public void saveUser(User user) {

        if (user == null) return;

        User realmUser = getUserById(user.getId());

        if (realmUser == null) {
            // The insert and the merge each run between beginTransaction and commitTransaction, the
            // same pair that saveUsers wraps around its writes.
            realm.beginTransaction();

            realm.createOrUpdateObjectFromJson(User.class, JSONObject.toJSONString(user));
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            if (!TextUtils.isEmpty(user.getName())) {
                realmUser.setName(user.getName());
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                realmUser.setNickname(user.getNickname());
            }
            if (!TextUtils.isEmpty(user.getPortrait())) {
                realmUser.setPortrait(user.getPortrait());
            }
            if (!TextUtils.isEmpty(user.getBackground())) {
                realmUser.setBackground(user.getBackground());
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                realmUser.setEmail(user.getEmail());
            }
            if (user.getSex() > 0) {
                realmUser.setSex(user.getSex());
            }
            if (user.getFavs() >= 0) {
                realmUser.setFavs(user.getFavs());
            }

            if (user.getFollowers() >= 0) {
                realmUser.setFollowers(user.getFollowers());
            }
            if (user.getFollowings() >= 0) {
                realmUser.setFollowings(user.getFollowings());
            }
            if (!TextUtils.isEmpty(user.getWeiboId())) {
                realmUser.setWeiboId(user.getWeiboId());
            }
            if (!TextUtils.isEmpty(user.getWeixinId())) {
                realmUser.setWeixinId(user.getWeixinId());
            }

            realmUser.setCanChangeName(user.isCanChangeName());
            realmUser.setHasFavTags(user.isHasFavTags());

            realmUser.setFollower(user.isFollower());
            realmUser.setFollowing(user.isFollowing());

            realm.commitTransaction();
        }

    }

    /**
     * Does nothing when no record has this id. Each string is written only if non-empty and sex
     * only if above 0, so a call such as (id, "", "", "", 0, "newName", "", "", "") changes only
     * the name. The local paths go to their own fields and never replace the remote portrait or
     * background.
     */
    public void updateUserProfile(String id, String nickname, String headPortrait, String userBackground,
                                  int sex, String name, String email, String localHeadPortrait, String localBackground) {

        User realmUser = getUserById(id);
        if (realmUser != null) {
            realm.beginTransaction();


            if (!TextUtils.isEmpty(nickname)) {
                realmUser.setNickname(nickname);
            }
            if (!TextUtils.isEmpty(headPortrait)) {
                realmUser.setPortrait(headPortrait);
            }
            if (!TextUtils.isEmpty(userBackground)) {
                realmUser.setBackground(userBackground);
            }

            if (sex > 0) {
                realmUser.setSex(sex);
            }
            if (!TextUtils.isEmpty(name)) {
                realmUser.setName(name);
            }

            if (!TextUtils.isEmpty(email)) {
                realmUser.setEmail(email);
            }
            if (!TextUtils.isEmpty(localHeadPortrait)) {
                realmUser.setLocalPortrait(localHeadPortrait);
            }
            if (!TextUtils.isEmpty(localBackground)) {
                realmUser.setLocalBackground(localBackground);
            }

            realm.commitTransaction();
        }

    }

    /**
     * Wraps the whole list in one transaction, so the merges of all entries are committed
     * together; null entries are skipped by saveFollowUser.
     */
    public void saveUsers(ArrayList<User> users,boolean isFollowing) {

        realm.beginTransaction();

        for (User user : users) {
            saveFollowUser(user,isFollowing);
        }

        realm.commitTransaction();

    }

    public RealmResults<User> getFollowerUsers() {

        RealmResults<User> realmResults = realm.where(User.class)
                .equalTo("follower", true)
                .findAll();

        return realmResults;
    }

    /**
     * The lookup runs after beginTransaction, so the read and the flip happen in the same write;
     * follower and every other field are left unchanged.
     */
    public void toggleFollowing(String id) {
        realm.beginTransaction();
        User user = getUserById(id);

        if (user.isFollowing()) {
            user.setFollowing(false);
        } else {
            user.setFollowing(true);
        }

        realm.commitTransaction();
    }




}
