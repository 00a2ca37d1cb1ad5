/*
 * Stores one user profile in Realm and maps it to and from JSON with fastjson: follow counts and
 * flags, profile and local image paths, linked account ids and a few local-only notes. Tags holds
 * lists of these objects, and UserData groups them for lists returned in one response. Only the
 * favs accessors carry a JSON name override; every other field uses its own name on both sides.
 */
package com.taltaza.board.model.user;

import com.alibaba.fastjson.annotation.JSONField;

import io.realm.RealmObject;

public class User extends RealmObject {

    /**
     * Plain stored column; no Realm annotation in this class enforces uniqueness, so callers must
     * keep one row per id.
     */
    private String id;

    private String portrait;
    /**
     * The local fields sit beside the server portrait and background as separate columns; setting
     * one never changes the other.
     */
    private String localPortrait;
    private String background;
    private String localBackground;
    private String name;
    private String weiboId;
    private String weixinId;
    private String email;
    private int followings;//我关注的人数
    private int followers;//关注我的人的数量
    private int favs;//收藏数量

    private boolean follower;//是否是我的粉丝
    private boolean following;//我是否已经关注他

    private boolean hasFavTags;//是否有收藏的话题
    private boolean canChangeName;//是否能夠修改名字

    private String viaTag;//通过那个话题发现的人

    private String localRemak;//本地备注

    private String nickname;//头衔(管理员或主持人)

    /**
     * Stored as a bare int; this class defines no allowed values.
     */
    private int sex;

    public String getBackground() {
        return background;
    }

    public String getEmail() {
        return email;
    }

    /**
     * fastjson reads and writes favs under the key "Saves", not "favs"; the setter carries the
     * same name so both directions agree, and changing one without the other would make round
     * trips lose the count.
     */
    @JSONField(name = "Saves")
    public int getFavs() {
        return favs;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowings() {
        return followings;
    }

    public String getId() {
        return id;
    }

    public String getLocalBackground() {
        return localBackground;
    }

    public String getLocalPortrait() {
        return localPortrait;
    }

    public String getLocalRemak() {
        return localRemak;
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

    public int getSex() {
        return sex;
    }

    public String getViaTag() {
        return viaTag;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public String getWeixinId() {
        return weixinId;
    }

    public boolean isCanChangeName() {
        return canChangeName;
    }

    public boolean isFollower() {
        return follower;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isHasFavTags() {
        return hasFavTags;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCanChangeName(boolean canChangeName) {
        this.canChangeName = canChangeName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @JSONField(name = "Saves")
    public void setFavs(int favs) {
        this.favs = favs;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setFollowings(int followings) {
        this.followings = followings;
    }

    public void setHasFavTags(boolean hasFavTags) {
        this.hasFavTags = hasFavTags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalBackground(String localBackground) {
        this.localBackground = localBackground;
    }

    public void setLocalPortrait(String localPortrait) {
        this.localPortrait = localPortrait;
    }

    public void setLocalRemak(String localRemak) {
        this.localRemak = localRemak;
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

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setViaTag(String viaTag) {
        this.viaTag = viaTag;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }

    public void setWeixinId(String weixinId) {
        this.weixinId = weixinId;
    }
}
