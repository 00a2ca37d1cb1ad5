package com.taltaza.board.model;

/**
 * The genInvi answer, posted on EventBus as it is: the invitation code for a tag.
 */
public class Invite {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
