package com.taltaza.board.constants;

/**
 * Process-wide state shared between screens and data classes. The fields are plain statics, read
 * and written from the main thread and from task threads without locking.
 */
public class Constants {

    /**
     * Id of the signed-in user; MainActivity sets it before the tag page is created.
     */
    public static String currentUid = "";

    /**
     * Uid of the person in the open chat screen; MessageActivity sets it and clears it to "".
     */
    public static String chatUid = "";

    /**
     * True while a MessageActivity exists; with chatUid, MessageDao keeps that conversation's
     * unread count at zero.
     */
    public static boolean isInChat = false;

    /**
     * True while the chat tab of the main screen is resumed.
     */
    public static boolean inForeground = false;
}
