/*
 * Event for a post that carries a type, a user and a list position, or else only an initialized
 * flag.
 */
package com.taltaza.board.event;

import com.taltaza.board.model.user.User;

/**
 * 发帖事件
 */
public class PostEvent {

    public boolean initialized = false;
    public int type;
    public User user;
    public int position;

    public PostEvent(int type,User user,int position){
        this.type = type;
        this.user = user;
        this.position = position;
    }

    public PostEvent(boolean initialized) {
        this.initialized = initialized;
    }
}
