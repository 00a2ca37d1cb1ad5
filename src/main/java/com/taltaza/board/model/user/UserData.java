/*
 * Groups the user lists that one response may carry, namely followers, followees, admins,
 * candidates and general users, plus a single owner, a userInfo and a nextMark string. It is a
 * plain class, so its lists are ordinary ArrayLists and every field stays null when not set.
 */
package com.taltaza.board.model.user;

import java.util.ArrayList;

public class UserData {
    private String nextMark;
    /**
     * Each list is independent; a user may appear in several of them, and no code here removes
     * duplicates or keeps them in step.
     */
    private ArrayList<User> users;
    private ArrayList<User> admins;
    private ArrayList<User> followers;
    private ArrayList<User> followees;
    private ArrayList<User> candidates;
    private User owner;
    private User userInfo;

    public ArrayList<User> getAdmins() {
        return admins;
    }

    public ArrayList<User> getCandidates() {
        return candidates;
    }

    public ArrayList<User> getFollowees() {
        return followees;
    }

    public ArrayList<User> getFollowers() {
        return followers;
    }

    public String getNextMark() {
        return nextMark;
    }

    public User getOwner() {
        return owner;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public void setAdmins(ArrayList<User> admins) {
        this.admins = admins;
    }

    public void setCandidates(ArrayList<User> candidates) {
        this.candidates = candidates;
    }

    public void setFollowees(ArrayList<User> followees) {
        this.followees = followees;
    }

    public void setFollowers(ArrayList<User> followers) {
        this.followers = followers;
    }

    public void setNextMark(String nextMark) {
        this.nextMark = nextMark;
    }

    public void setOwner(User owner) {
        this.owner = owner;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public void setUsers(ArrayList<User> users) {
        this.users = users;
    }
}
