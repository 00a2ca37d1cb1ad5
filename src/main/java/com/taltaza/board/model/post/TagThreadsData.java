/*
 * Plain container for one tag's thread data. It holds the tag info, three marker strings
 * (lastAttach, lastEditId and nextMark), a consecutive flag, a list of Removals and three lists of
 * Threads for threads, updates and posts. It is not a RealmObject, so the container itself is not
 * stored by Realm. Fields start null or false, and the getters return the stored references.
 */
package com.taltaza.board.model.post;

import com.taltaza.board.model.Removals;
import com.taltaza.board.model.tag.Tags;

import java.util.ArrayList;

public class TagThreadsData {

    private Tags tagInfo;
    private String lastAttach;
    private String lastEditId;
    private boolean consecutive;
    private ArrayList<Removals> removals;
    private String nextMark;
    private ArrayList<Threads> threads;
    /**
     * Named with a capital U, so the parameter updates in setUpdates is a different identifier and
     * the assignment there needs no this. prefix.
     */
    private ArrayList<Threads> Updates;
    /**
     * Holds Threads, not Post, unlike the posts list in PostData.
     */
    private ArrayList<Threads> posts;

    public String getLastAttach() {
        return lastAttach;
    }

    public String getLastEditId() {
        return lastEditId;
    }

    public String getNextMark() {
        return nextMark;
    }

    public ArrayList<Threads> getPosts() {
        return posts;
    }

    public ArrayList<Removals> getRemovals() {
        return removals;
    }

    public Tags getTagInfo() {
        return tagInfo;
    }

    public ArrayList<Threads> getThreads() {
        return threads;
    }

    public ArrayList<Threads> getUpdates() {
        return Updates;
    }

    public boolean isConsecutive() {
        return consecutive;
    }

    public void setConsecutive(boolean consecutive) {
        this.consecutive = consecutive;
    }

    public void setLastAttach(String lastAttach) {
        this.lastAttach = lastAttach;
    }

    public void setLastEditId(String lastEditId) {
        this.lastEditId = lastEditId;
    }

    public void setNextMark(String nextMark) {
        this.nextMark = nextMark;
    }

    public void setPosts(ArrayList<Threads> posts) {
        this.posts = posts;
    }

    public void setRemovals(ArrayList<Removals> removals) {
        this.removals = removals;
    }

    public void setTagInfo(Tags tagInfo) {
        this.tagInfo = tagInfo;
    }

    public void setThreads(ArrayList<Threads> threads) {
        this.threads = threads;
    }


    public void setUpdates(ArrayList<Threads> updates) {
        Updates = updates;
    }
}
