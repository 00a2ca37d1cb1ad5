package com.taltaza.board.model.user;

import java.util.List;

/**
 * The searchUsers answer: the users found. The list stays null until set.
 */
public class SearchUser {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
