/*
 * Event holding only a tag type, set directly on the public field.
 */
package com.taltaza.board.event;

/**
 * 话题事件
 */
public class TagEvent {
    public int tagType;
}
