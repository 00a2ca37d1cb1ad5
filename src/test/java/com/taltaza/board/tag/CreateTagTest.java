package com.taltaza.board.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.api.HttpConstants;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.CreateTagActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.menu;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.pickAndCrop;
import static com.taltaza.board.BoardTestSupport.putPicture;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.type;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 11: creating a tag, step by step, with a picture and a description.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTagTest {

    /** Counts the replies with the public tag quota (task 102) that reach the screens. */
    public static class Quota {
        /**
         * Starts at 0 and is read by the test's wait; any matching reply makes it positive.
         */
        int replies;

        /**
         * EventBus of this package finds handlers by the name onEvent and a public method, so
         * renaming it or narrowing its access stops the count.
         */
        public void onEvent(TaskEvent event) {
            // Replies to other tasks are ignored.
            if (event.taskType == 102) replies++;
        }
    }

    /** Whatever the app still has going stays with this test. */
    @After
    public void handOverThePhone() {
        BoardTestSupport.newPhone();
    }

    @Test
    public void aPublicTagWithAPictureIsCreatedAndShared() throws Exception {
        BoardServer server = BoardTestSupport.server();
        // The returned user id is the key checked later in the tag's members.
        String owner = signUp(unique("owner") + "@example.com", "Olga", "secret123");
        // A unique name lets the store lookup below find exactly this tag among any others.
        String name = unique("Garden");

        // private is picked before the quota comes, which leaves it and its text as they are;
        // public again shows the quota, and the tag is made public
        Quota quota = new Quota();
        // Registered before the taps so a quick reply is not missed.
        EventBus.getDefault().register(quota);
        // The taps are made while the test holds the store's lock, which is what orders private
        // ahead of the quota reply.
        synchronized (server.store) {
            tap(tab(1), R.id.text_new_tag);
            tap(Phone.top(CreateTagActivity.class), R.id.tag_type_is_private);
        }
        until("the quota", () -> quota.replies > 0);
        // Unregistered once the reply is counted, so later events do not reach the listener.
        EventBus.getDefault().unregister(quota);
        CreateTagActivity create = Phone.top(CreateTagActivity.class);
        // The late reply must not have replaced the private tip.
        assertEquals(create.getString(R.string.create_private_tag_tip), text(create, R.id.tag_type_desc));
        tap(create, R.id.tag_type_is_public);
        // Only checks that the description now contains the figure 5.
        until("the public tag quota", () -> text(create, R.id.tag_type_desc).contains("5"));
        menu(create, R.id.done);

        // step 2 refuses to go on without a picture, then without a name (each with a toast)
        menu(create, R.id.done);
        // With no picture yet, step 2 answers with the image_empty toast.
        assertEquals(create.getString(R.string.image_empty), ShadowToast.getTextOfLatestToast());
        putPicture("garden.png");
        tap(create, R.id.tag_info_image);
        pickAndCrop();
        // Baseline for the missing-name refusal, whose text is not checked, only that exactly one
        // toast came.
        int toasts = ShadowToast.shownToastCount();
        menu(create, R.id.done);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Still on step 2: the name field is visible.
        assertTrue(create.findViewById(R.id.tag_info_name).isShown());
        type(create, R.id.tag_info_name, name);
        menu(create, R.id.done);

        // step 3 refuses an empty description
        menu(create, R.id.done);
        assertEquals(create.getString(R.string.desc_hint), ShadowToast.getTextOfLatestToast());
        type(create, R.id.tag_desc_edit, "Seeds, soil and sun");
        // out of the server's reach the picture's upload fails: the wait ends with a message
        String address = System.getProperty(HttpConstants.SERVER_PROPERTY);
        try {
            System.setProperty(HttpConstants.SERVER_PROPERTY, server.getHost() + ":1");
            menu(create, R.id.done);
            // A short fixed wait before polling for the failure toast.
            pause(300);
            until("the failed upload", () -> create.getString(R.string.error_default).equals(ShadowToast.getTextOfLatestToast()));
            // The wait dialog must be closed once the upload has failed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty(HttpConstants.SERVER_PROPERTY, address);
        }
        menu(create, R.id.done);
        pause(300);
        until("the share screen", () -> Phone.top() instanceof ShareTagActivity);

        Store.Tag tag;
        // The store is read under its lock, as the server side uses it too.
        synchronized (server.store) {
            tag = server.store.tags.values().stream().filter(t -> name.equals(t.name)).findFirst().get();
            assertTrue(tag.isPublic);
            assertEquals("Seeds, soil and sun", tag.desc);
            // The creator's clearance is 40.
            assertEquals(40, tag.members.get(owner).clearance);
            assertTrue(server.store.uploads.get(tag.portrait).bytes.length > 0);
        }
        ShareTagActivity share = Phone.top(ShareTagActivity.class);
        assertEquals(name, text(share, R.id.share_tag_name));

        // the new tag heads My Tags
        MainActivity main = backToMain();
        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        // The owner is new, so the created tag is the only row.
        until("the tag in My Tags", () -> tags.getAdapter().getItemCount() == 1);
        View row = row(tags, 0);
        assertEquals(name, text(row, R.id.item_tag_list_name));
    }
}
