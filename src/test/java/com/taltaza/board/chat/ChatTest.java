/*
 * Robolectric tests of the chat screens: the app on the simulated phone plays one user, while an
 * OtherPhone connection to the same in-process BoardServer plays the other. Each test signs users
 * up and calls newPhone between them, so the next user starts from a clean app. It then acts
 * through taps and typed text and waits with until for effects that arrive later, such as
 * delivered messages, receipts and list updates. Server state, meaning uploads and the messages
 * kept for offline users, is read under the store's lock or through onServer.
 */
package com.taltaza.board.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.model.message.ChatList;
import com.taltaza.board.model.message.Message;
import com.taltaza.board.model.message.Origin;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.MessageActivity;
import com.taltaza.board.ui.activity.PhotoViewActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.adapter.MessageAdapter;
import com.taltaza.board.ui.fragment.chat.MessageFragment;
import com.taltaza.board.ui.fragment.mainpage.PageChatFragment;
import com.taltaza.board.view.adapter.RecyclerHolder;
import com.taltaza.board.view.multiple.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.logIn;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.registerElsewhere;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.rows;
import static com.taltaza.board.BoardTestSupport.server;
import static com.taltaza.board.BoardTestSupport.shown;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static com.taltaza.board.chat.ChatSteps.background;
import static com.taltaza.board.chat.ChatSteps.badge;
import static com.taltaza.board.chat.ChatSteps.email;
import static com.taltaza.board.chat.ChatSteps.openPost;
import static com.taltaza.board.chat.ChatSteps.portrait;
import static com.taltaza.board.chat.ChatSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 29 to 32: private messages with text and pictures, the chat about a post, and the chat
 * list with its unread counts, between two users signed up through the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /** Leaves no user connected and no local data for the next test. */
    @After
    public void handTheAppOn() {
        newPhone();
    }

    @Test
    public void textAndPicturesReachTheOtherAtOnceOrOnTheNextConnection() throws Exception {
        BoardServer server = server();
        String beaEmail = email("bea");
        String bea = signUp(beaEmail, "Bea", "secret123");
        // Bea's session is cleared, so Al signs up in a clean app; from here on Bea acts only
        // through beasPhone.
        newPhone();
        String al = signUp(email("al"), "Al", "secret123");
        MainActivity main = Phone.top(MainActivity.class);
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The connection stays open until close below, so Bea counts as online for the server
        // while Al answers her.
        OtherPhone beasPhone = new OtherPhone(server, bea);

        // Bea writes; Al is connected and gets it at once, unread in his chat list
        beasPhone.say(al, "Hello Al");
        // The test waits for the vibrator's recorded duration to reach 500 ms, taken as proof that
        // the foreground app handled Bea's first message.
        until("the phone vibrating for it", () -> shadowOf(vibrator).getMilliseconds() == 500);
        // with the app in the background, the next one shows as a system notification
        background(true);
        beasPhone.say(al, "Are you there?");
        NotificationManager manager = (NotificationManager) main.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one system notification is expected: the first message, received in the
        // foreground, must not have made one.
        until("the system notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.notify_new_message), shadowOf(notification).getContentText().toString());
        // The notification's pending intent leads to MainActivity, read from the intent saved in
        // its shadow.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        background(false);
        RecyclerView chats = tab(2, PageChatFragment.class).findViewById(R.id.recyclerview);
        until("the conversation with Bea", () -> rows(chats) == 1);
        View conversation = row(chats, 0);
        assertEquals("Bea", text(conversation, R.id.item_chat_user_nickname));
        assertEquals("Are you there?", text(conversation, R.id.item_chat_last_conetent));
        // Both of Bea's messages are unread, so the row's dot and the tab's badge both read 2.
        assertEquals("2", text(conversation, R.id.item_dot_count));
        assertEquals("2", badge(main, 2));

        // he opens it, which clears the count, and answers with text, then with a picture
        conversation.performClick();
        Phone.settle();
        MessageActivity chat = Phone.top(MessageActivity.class);
        RecyclerView messages = chat.findViewById(R.id.recyclerview);
        // Both of Bea's messages are listed oldest first, on the left side that this screen uses
        // for the other user.
        assertEquals(2, rows(messages));
        assertEquals("Hello Al", text(row(messages, 0), R.id.meassge_content_left));
        type(chat, R.id.edit_chat_content, "Hi Bea");
        tap(chat, R.id.button_send);
        // next returns what Bea's connection receives on the topic "u/" plus Al's id; its text
        // must match what Al typed.
        JSONObject hi = beasPhone.next("u/" + al).json;
        assertEquals("Hi Bea", hi.getString("text"));
        until("his message", () -> rows(messages) == 3);
        assertEquals("Hi Bea", text(row(messages, 2), R.id.meassge_content_right));
        // the server's receipt gives it the server's id
        MessageAdapter adapter = (MessageAdapter) messages.getAdapter();
        // Waits until the local row 2 carries the uid that Bea received, which is the server's id
        // set by the receipt.
        until("the receipt", () -> adapter.getItem(2).getUid().equals(hi.getString("uid")));

        // Adds a picture with a unique name, so the picker has a fresh newest image to offer.
        putPicture("chat-" + System.nanoTime() + ".png");
        tap(chat, R.id.image_select);
        until("the picture picker", () -> Phone.top() instanceof MultiImageSelectorActivity);
        RecyclerView grid = Phone.top().findViewById(R.id.mis_grid);
        // the camera comes first, then the pictures, newest first
        row(grid, 1).performClick();
        Phone.settle();
        JSONObject picture = beasPhone.next("u/" + al).json;
        // A t of 2 marks a picture message; its uri is itself a JSON string whose key names the
        // upload on the server.
        assertEquals(2, picture.getIntValue("t"));
        String key = JSON.parseObject(picture.getString("uri")).getString("key");
        // The store is read under its own lock, the same monitor that notif below takes, so the
        // upload map is read as one piece.
        synchronized (server.store) {
            assertTrue(server.store.uploads.get(key).bytes.length > 0);
        }
        // The row counts as finished only when its image has a click listener, which the next step
        // uses to open the photo viewer.
        until("his picture, uploaded", () -> rows(messages) == 4
                && row(messages, 3).findViewById(R.id.message_image_right).hasOnClickListeners());
        row(messages, 3).findViewById(R.id.message_image_right).performClick();
        Phone.settle();
        Phone.top(PhotoViewActivity.class);
        // Returning to the chat makes the later taps reach its views.
        Phone.back();

        // an empty message is refused
        tap(chat, R.id.button_send);
        // The send is refused with a toast showing the hint text, and the row count stays at 4.
        assertEquals(chat.getString(R.string.hint_comment_null), ShadowToast.getTextOfLatestToast());
        assertEquals(4, rows(messages));

        // Bea goes off the network: the next message waits for her
        beasPhone.close();
        // The server has to see Bea as offline before Al sends, or the message would be delivered
        // live instead of kept.
        until("Bea offline", () -> !server.isOnline(bea));
        type(chat, R.id.edit_chat_content, "Still there?");
        tap(chat, R.id.button_send);
        // kept counts the messages the server stores for Bea; exactly one must be waiting.
        until("the message kept for Bea", () -> kept(server, bea) == 1);
        // his text and picture rows, recycled from a quote without a picture for a quote with one
        quoteShowsItsPictureWhenRecycled(messages, 2);
        quoteShowsItsPictureWhenRecycled(messages, 3);
        // Leaving the chat returns to the list: opening the conversation read everything, so the
        // dot is hidden and the badge is empty.
        Phone.back();
        assertFalse(shown(row(chats, 0), R.id.item_dot_count));
        assertEquals("", badge(main, 2));

        // on her phone she gets it when she connects; it makes her conversation with Al, which
        // counts it (the two before it reached her other phone)
        newPhone();
        // Logging in as Bea on a clean app makes the server hand over the kept message, which
        // drops the kept count to 0.
        logIn(beaEmail, "secret123");
        until("the message handed over on connecting", () -> kept(server, bea) == 0);
        MainActivity beasMain = Phone.top(MainActivity.class);
        RecyclerView beasChats = tab(2, PageChatFragment.class).findViewById(R.id.recyclerview);
        until("the conversation with Al", () -> rows(beasChats) == 1);
        View withAl = row(beasChats, 0);
        assertEquals("Al", text(withAl, R.id.item_chat_user_nickname));
        assertEquals("Still there?", text(withAl, R.id.item_chat_last_conetent));
        assertEquals("1", text(withAl, R.id.item_dot_count));
        assertEquals("1", badge(beasMain, 2));
        withAl.performClick();
        Phone.settle();
        MessageActivity beasChat = Phone.top(MessageActivity.class);
        RecyclerView history = beasChat.findViewById(R.id.recyclerview);
        until("the message", () -> rows(history) > 0);
        // The last row is the newest message, shown on the left as Al's.
        assertEquals("Still there?", text(row(history, rows(history) - 1), R.id.meassge_content_left));

        // pulling down brings the older ones (if the server's page had not brought them already)
        ((MessageFragment) beasChat.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName())).onRefresh();
        // Five rows in all: Bea's two on the right, Al's text and picture on the left, and "Still
        // there?".
        until("the older messages", () -> rows(history) == 5);
        assertEquals("Hello Al", text(row(history, 0), R.id.meassge_content_right));
        assertEquals("Are you there?", text(row(history, 1), R.id.meassge_content_right));
        assertEquals("Hi Bea", text(row(history, 2), R.id.meassge_content_left));
        // Row 3 is Al's picture, shown by its image view on the left side.
        assertTrue(shown(row(history, 3), R.id.message_image_left));
        Phone.back();
        assertEquals("", badge(beasMain, 2));
    }

    /**
     * registerElsewhere creates Bea without this app, so Al starts with an empty chat list and
     * learns of her only from her messages.
     */
    @Test
    public void messagesFromANewContactGetTheirRowAndCount() throws Exception {
        BoardServer server = server();
        String bea = registerElsewhere(email("bea"), "Bea", "secret123");
        String al = signUp(email("al"), "Al", "secret123");
        MainActivity main = Phone.top(MainActivity.class);
        View chatPage = tab(2, PageChatFragment.class);
        until("the empty chat list", () -> shown(chatPage, R.id.empty_chat_layout));

        // Bea, whom Al does not know yet, writes twice while he looks at his chat list
        try (OtherPhone beasPhone = new OtherPhone(server, bea)) {
            // Both sends happen inside try-with-resources, so Bea's connection closes right after
            // them.
            beasPhone.say(al, "Hi, I am Bea");
            beasPhone.say(al, "Do you ride?");
        }
        RecyclerView chats = chatPage.findViewById(R.id.recyclerview);
        // The wait also checks the last text, because one row alone does not show that both
        // messages arrived.
        until("the conversation with Bea", () -> rows(chats) == 1
                && text(row(chats, 0), R.id.item_chat_last_conetent).equals("Do you ride?"));
        assertEquals("Bea", text(row(chats, 0), R.id.item_chat_user_nickname));
        assertEquals("2", text(row(chats, 0), R.id.item_dot_count));
        assertEquals("2", badge(main, 2));

        // a conversation whose first message is on its way has no last message yet: its row,
        // recycled from Bea's, shows nothing of hers and opens the conversation with its buddy
        @SuppressWarnings("unchecked")
        RecyclerHolder<ChatList> recycled = (RecyclerHolder<ChatList>) chats.getChildViewHolder(row(chats, 0));
        // The on-screen holder is rebound directly with a ChatList from Topic.buildChatList that
        // has an empty text and a null last argument. The checks then show that no last message or
        // time is left over from Bea's row.
        recycled.bind(0, Topic.buildChatList(bea, "cy", "Cy", "", null));
        assertEquals("", text(recycled.itemView, R.id.item_chat_last_conetent));
        assertEquals("", text(recycled.itemView, R.id.item_chat_last_time));
        recycled.itemView.performClick();
        Phone.settle();
        // The opened chat is addressed to bea, the first argument given to buildChatList.
        assertEquals(bea, Phone.top(MessageActivity.class).getIntent().getBundleExtra("bundle").getString("to_uid"));
    }

    @Test
    public void aChatAboutAPostQuotesItAndTheQuoteOpensThePost() throws Exception {
        BoardServer server = server();
        String alEmail = email("al");
        String al = signUp(alEmail, "Al", "secret123");
        newPhone();
        signUp(email("bea"), "Bea", "secret123");
        String tag = unique("Bikes");
        String thread;
        // Al's tag and post are made over a connection that closes afterwards, so Bea's later
        // messages to Al are kept for him offline.
        try (OtherPhone alsPhone = new OtherPhone(server, al)) {
            // createTag returns the tag id that post takes; post returns the thread id checked at
            // the end.
            thread = alsPhone.post(alsPhone.createTag(tag, portrait(server, al)), "My new bike");
        }
        // no conversation yet: the chat list says so
        View chatPage = tab(2, PageChatFragment.class);
        until("the empty chat list", () -> shown(chatPage, R.id.empty_chat_layout));

        // Bea finds Al's tag, opens his post and chats with him about it
        RecyclerView posts = openPost(tag).findViewById(R.id.recyclerview_thread);
        row(posts, 0).findViewById(R.id.btn_chat).performClick();
        Phone.settle();
        MessageActivity chat = Phone.top(MessageActivity.class);
        // The chat opened from the post is titled with the post author's nickname.
        assertEquals("Al", chat.getSupportActionBar().getTitle().toString());
        type(chat, R.id.edit_chat_content, "Is it for sale?");
        tap(chat, R.id.button_send);
        type(chat, R.id.edit_chat_content, "The red one?");
        tap(chat, R.id.button_send);
        RecyclerView messages = chat.findViewById(R.id.recyclerview);
        // only the first one quotes the post (each takes the server's id as its receipt comes,
        // which may put them out of order for a moment), and the conversation is in her chat list
        until("both sent", () -> rows(messages) == 2 && kept(server, al) == 2
                && shown(row(messages, 0), R.id.layout_origin));
        View quoted = row(messages, 0);
        assertEquals("My new bike", text(quoted, R.id.item_chat_origin_content));
        assertFalse(shown(row(messages, 1), R.id.layout_origin));
        backToMain();
        RecyclerView chats = chatPage.findViewById(R.id.recyclerview);
        until("the conversation with Al", () -> rows(chats) == 1);
        assertEquals("Al", text(row(chats, 0), R.id.item_chat_user_nickname));
        assertEquals("The red one?", text(row(chats, 0), R.id.item_chat_last_conetent));
        row(chats, 0).performClick();
        Phone.settle();
        // Reopening from the chat list passes Al's portrait in the bundle, the same value his tag
        // was made with.
        assertEquals(portrait(server, al), Phone.top(MessageActivity.class).getIntent().getBundleExtra("bundle").getString("to_Portraint"));

        // Al gets both when he connects; the quote opens his post
        newPhone();
        logIn(alEmail, "secret123");
        RecyclerView alsChats = tab(2, PageChatFragment.class).findViewById(R.id.recyclerview);
        // The wait needs a dot count of 2 as well as the row, since both kept messages must be
        // counted.
        until("the conversation with Bea, two unread", () -> rows(alsChats) == 1
                && text(row(alsChats, 0), R.id.item_dot_count).equals("2"));
        assertEquals("Bea", text(row(alsChats, 0), R.id.item_chat_user_nickname));
        row(alsChats, 0).performClick();
        Phone.settle();
        RecyclerView received = Phone.top(MessageActivity.class).findViewById(R.id.recyclerview);
        until("both messages", () -> rows(received) == 2);
        assertFalse(shown(row(received, 1), R.id.layout_origin));
        View quote = row(received, 0);
        assertEquals("Is it for sale?", text(quote, R.id.meassge_content_left));
        // The quote names the tag of the post; clicking it opens ThreadDetailActivity with the
        // thread id that post returned.
        assertEquals(tag, text(quote, R.id.item_chat_origin_tag));
        quote.findViewById(R.id.layout_origin).performClick();
        Phone.settle();
        assertEquals(thread, Phone.top(ThreadDetailActivity.class).getIntent().getBundleExtra("bundle").getString("threadId"));
    }

    @Test
    public void aLongConversationComesAPageAtATime() throws Exception {
        BoardServer server = server();
        String al = signUp(email("al"), "Al", "secret123");
        newPhone();
        String beaEmail = email("bea");
        String bea = signUp(beaEmail, "Bea", "secret123");
        newPhone();
        // Al writes 35 lines; Bea reads them at once on her other phone
        try (OtherPhone beasPhone = new OtherPhone(server, bea)) {
            for (int i = 1; i <= 35; i++) {
                server.pushChat(al, bea, "Line " + i);
            }
            until("all of them at her other phone", () -> beasPhone.count("u/" + al) == 35);
        }

        // on this phone the conversation comes from the server, the newest 30 first
        logIn(beaEmail, "secret123");
        RecyclerView chats = tab(2, PageChatFragment.class).findViewById(R.id.recyclerview);
        until("the conversation with Al", () -> rows(chats) == 1);
        assertEquals("35", text(row(chats, 0), R.id.item_dot_count));
        row(chats, 0).performClick();
        Phone.settle();
        MessageActivity chat = Phone.top(MessageActivity.class);
        RecyclerView messages = chat.findViewById(R.id.recyclerview);
        until("the newest page", () -> rows(messages) == 30);
        assertEquals("Line 6", text(row(messages, 0), R.id.meassge_content_left));
        assertEquals("Line 35", text(row(messages, 29), R.id.meassge_content_left));
        ((MessageFragment) chat.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName())).onRefresh();
        until("the lines before", () -> rows(messages) == 35);
        assertEquals("Line 1", text(row(messages, 0), R.id.meassge_content_left));
        assertEquals("Line 5", text(row(messages, 4), R.id.meassge_content_left));
    }

    /** Binds a message row's holder as its list does, to the row's message quoting a post. */
    @SuppressWarnings("unchecked")
    private static void quoteShowsItsPictureWhenRecycled(RecyclerView messages, int index) {
        RecyclerHolder<Message> holder = (RecyclerHolder<Message>) messages.getChildViewHolder(row(messages, index));
        Message message = ((MessageAdapter) messages.getAdapter()).getItem(index);
        // The empty uri runs first, so the second bind reuses a holder last bound to a quote
        // without a picture; the origin image must show exactly when the uri is not empty.
        for (String picture : new String[]{"", "{\"key\":\"bike\",\"size\":\"{480,640}\"}"}) {
            Origin origin = new Origin();
            origin.setText("My old bike");
            origin.setUri(picture);
            Message quote = new Message();
            // The copy keeps the row's uid, side, type, text and uri and only adds the origin, so
            // this bind differs from the list's own only by the quote.
            quote.setUid(message.getUid());
            quote.setByMe(message.isByMe());
            quote.setT(message.getT());
            quote.setText(message.getText());
            quote.setUri(message.getUri());
            quote.setOrigin(origin);
            holder.bindMessage(index, quote, message);
            assertEquals(!picture.isEmpty(), shown(holder.itemView, R.id.item_chat_origin_image));
        }
    }

    private static int kept(BoardServer server, String userId) {
        // Counts the messages the server keeps for userId, read through onServer; it drops to 0
        // once they are handed over on connecting.
        return onServer(server, () -> Store.listOf(server.store.offlineMsgs, userId).size());
    }
}
