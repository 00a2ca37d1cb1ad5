package com.taltaza.board.model;

/**
 * One entry of the removals list in a tag's threads reply: the attachId of a thread that left the
 * tag.
 */
public class Removals {
    private String attachId;

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }
}
