/*
 * Plain, non-Realm container carrying two lists of Post, posts and updates. Both stay null until
 * set, and each getter hands back the stored list reference itself.
 */
package com.taltaza.board.model.post;

import java.util.ArrayList;

public class PostData {

    private ArrayList<Post> posts;
    private ArrayList<Post> updates;

    public ArrayList<Post> getPosts() {
        return posts;
    }

    public ArrayList<Post> getUpdates() {
        return updates;
    }

    public void setPosts(ArrayList<Post> posts) {
        this.posts = posts;
    }

    public void setUpdates(ArrayList<Post> updates) {
        this.updates = updates;
    }
}
