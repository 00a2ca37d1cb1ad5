/*
 * Carries one batch of Tags together with a nextMark string; both stay null until set, and the
 * list is a plain ArrayList, not a Realm list.
 */
package com.taltaza.board.model.tag;

import java.util.ArrayList;

public class UserTags {
    private String nextMark;
    private ArrayList<Tags> tags;

    public String getNextMark() {
        return nextMark;
    }

    public ArrayList<Tags> getTags() {
        return tags;
    }

    public void setNextMark(String nextMark) {
        this.nextMark = nextMark;
    }

    public void setTags(ArrayList<Tags> tags) {
        this.tags = tags;
    }
}
