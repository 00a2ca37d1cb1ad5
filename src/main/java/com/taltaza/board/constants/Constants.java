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
     * Id of the chat list entry whose conversation is open. Read by MessageDao together with
     * isChatOpen to keep that entry's unread count at zero.
     */
    public static String openChatId = "";

    /**
     * True while a MessageActivity exists.
     */
    public static boolean isInChat = false;

    /**
     * True while the chat tab of the main screen is resumed.
     */
    public static boolean inForeground = false;

    /**
     * True while the conversation named by openChatId is on screen.
     */
    public static boolean isChatOpen = false;
}
