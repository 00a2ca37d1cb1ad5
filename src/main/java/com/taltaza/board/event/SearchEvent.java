/*
 * Search event whose type travels with a keyword, a user list, or a tag list plus a hasMore flag;
 * each constructor fills one group and leaves the others at their defaults.
 */
package com.taltaza.board.event;

import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.model.user.User;

import java.util.List;

/**
 * 搜索相关事件
 */
public class SearchEvent {

    public int type;
    public String keyword;
    public List<User> users;
    public List<Tags> tags;
    public boolean hasMore;

    public SearchEvent(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    public SearchEvent(int type, List<User> users) {
        this.type = type;
        this.users = users;
    }

    public SearchEvent(int type, List<Tags> tags, boolean hasMore) {
        this.type = type;
        this.tags = tags;
        this.hasMore = hasMore;
    }
}
