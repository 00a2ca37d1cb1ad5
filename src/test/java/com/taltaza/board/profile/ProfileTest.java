/*
 * Robolectric tests that drive the app screen by screen against a test BoardServer, checking both
 * what the screens show and what the server's store holds. alice() prepares one shared user: she
 * signs up, makes a tag, and posts a text thread and a picture thread in it, then the phone is
 * reset. It does this only while the static alice is null, so later calls just return the server.
 * Each test then signs up its own user, who reaches her through her tag's member list or through
 * the own-profile counters. Every step that depends on loading or on the server is awaited with
 * until rather than checked once.
 */
package com.taltaza.board.profile;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.PhotoViewActivity;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.utils.Board;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.rowWith;
import static com.taltaza.board.BoardTestSupport.rows;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static com.taltaza.board.profile.ProfileSteps.follows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 25 to 28: a user's profile, following and unfollowing a user, the lists of followers and
 * followed users, and the saved threads. Alice, made through the app once for the class, owns a
 * public tag with a thread of hers; each test is another user on a fresh phone who finds her
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /** Signs out and drops the connection, so that the next test's phone starts alone. */
    @After
    public void closePhone() {
        // An @After method also runs when the test fails, so a failed test's session does not
        // carry into the next one.
        BoardTestSupport.newPhone();
    }

    /**
     * Set together by alice(); a null alice means the setup has not run yet. alice is her user id
     * as signUp returns it, and aliceEmail lets a later test log in as her on a fresh phone.
     */
    private static String alice;
    private static String aliceEmail;
    private static String tagName;
    /**
     * Id of her text thread, which the favourites test looks for in the server's saves.
     */
    private static String thread;
    /**
     * The same text finds the thread on the server (postThread takes the first thread with equal
     * text) and finds its row in every list.
     */
    private static final String THREAD_TEXT = "Frogs at dawn";

    /**
     * The order matters. signUp leaves the phone signed in as her. backToMain gives
     * openFeaturedTag the main screen it starts from. The picture thread is why her photos tab
     * later has exactly one row. newPhone makes the calling test's signUp start on a phone with
     * nobody signed in.
     */
    private static BoardServer alice() throws Exception {
        BoardServer server = BoardTestSupport.server();
        if (alice == null) {
            aliceEmail = unique("alice") + "@example.com";
            alice = signUp(aliceEmail, "Alice", "secret123");
            // A unique name means the Find list can match only this class's tag by its title.
            tagName = unique("Pond");
            createTag(server, tagName, "About " + tagName, true);
            backToMain();
            ThreadListActivity page = ProfileSteps.openFeaturedTag(tagName);
            thread = ProfileSteps.postThread(server, page, THREAD_TEXT);
            ProfileSteps.postPictureThread(server, page);
            newPhone();
        }
        return server;
    }

    /** From the main screen: Find, Alice's tag, its members; the member list opens. */
    private static RecyclerView members() {
        ThreadListActivity page = ProfileSteps.openFeaturedTag(tagName);
        tap(page, R.id.item_tag_user_group);
        CommonActivity list = Phone.top(CommonActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        // The members load after the screen opens, so the list is returned only once her row has
        // been bound.
        until("Alice in the member list", () -> rowWith(rows, R.id.member_user_nickname, "Alice") != null);
        return rows;
    }

    @Test
    public void aUserFollowsAndUnfollowsFromTheMemberListAndTheProfile() throws Exception {
        BoardServer server = alice();
        String bob = signUp(unique("bob") + "@example.com", "Bob", "secret123");

        RecyclerView rows = members();
        View row = rowWith(rows, R.id.member_user_nickname, "Alice");
        // A freshly signed-up user follows nobody, so the button starts as "Follow".
        assertEquals("Follow", text(row, R.id.member_following_button));
        row.findViewById(R.id.member_following_button).performClick();
        // The server is checked first, then the button. The row is looked up again on each poll,
        // because the RecyclerView may bind a different view to her row after a change.
        until("Bob following Alice", () -> follows(server, bob, alice));
        until("the button saying so", () -> text(rowWith(rows, R.id.member_user_nickname, "Alice"), R.id.member_following_button).equals("Following"));

        // her avatar opens her profile: tags first, the follow button says Bob follows her
        rowWith(rows, R.id.member_user_nickname, "Alice").findViewById(R.id.member_user_avatar).performClick();
        Phone.settle();
        ProfileActivity profile = Phone.top(ProfileActivity.class);
        until("Alice's profile", () -> text(profile, R.id.profile_user_nick).equals("Alice"));
        assertTrue(text(profile, R.id.profile_user_at).startsWith("@alice"));
        // The counters row is hidden on another user's profile; openCounter waits for it to show
        // on one's own.
        assertFalse(profile.findViewById(R.id.profile_layout_num).isShown());
        until("the follow button", () -> text(profile, R.id.btn_following).equals("Following"));
        ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
        // page() lays out the pager and takes the fragment at the current item. Before any tab is
        // tapped that is index 0, her tags.
        RecyclerView tags = (RecyclerView) ProfileSteps.page(pager).findViewById(R.id.recyclerview);
        until("her tag", () -> rowWith(tags, R.id.item_tag_list_name, tagName) != null);

        // unfollow, follow again
        tap(profile, R.id.btn_following);
        until("Bob not following Alice", () -> !follows(server, bob, alice));
        until("the button saying so", () -> text(profile, R.id.btn_following).equals("Follow"));
        tap(profile, R.id.btn_following);
        until("Bob following Alice again", () -> follows(server, bob, alice));
        until("the button saying so", () -> text(profile, R.id.btn_following).equals("Following"));

        // her photos tab shows her picture thread (listed with her posts), which opens full screen
        ProfileSteps.tapTab(profile, R.id.tpi, 2);
        RecyclerView photos = (RecyclerView) ProfileSteps.page(pager).findViewById(R.id.recyclerview);
        // Exactly 1, because alice() posted a single picture thread.
        until("her picture", () -> rows(photos) == 1);
        row(photos, 0).findViewById(R.id.item_photo_view).performClick();
        Phone.settle();
        PhotoViewActivity photo = Phone.top(PhotoViewActivity.class);
        // The photo screen receives the owner's user id as the photoUid extra inside the "bundle"
        // extra.
        assertEquals(alice, photo.getIntent().getBundleExtra("bundle").getString("photoUid"));
        // Going back returns to her profile, so the same pager is used for the posts tab.
        Phone.back();

        // her posts tab lists her thread, which opens
        ProfileSteps.tapTab(profile, R.id.tpi, 1);
        RecyclerView posts = (RecyclerView) ProfileSteps.page(pager).findViewById(R.id.recyclerview);
        // openThread waits both for the row and for the opening post on the thread's page.
        ProfileSteps.openThread(posts, THREAD_TEXT);
    }

    @Test
    public void aSavedThreadIsListedInFavouritesAndOpens() throws Exception {
        BoardServer server = alice();
        String dora = signUp(unique("dora") + "@example.com", "Dora", "secret123");
        ThreadListActivity page = ProfileSteps.openFeaturedTag(tagName);
        RecyclerView threads = (RecyclerView) page.findViewById(R.id.recyclerview);
        until("Alice's thread", () -> rowWith(threads, R.id.item_threads_content, THREAD_TEXT) != null);
        // The save button sits inside the thread's row in the tag's list.
        rowWith(threads, R.id.item_threads_content, THREAD_TEXT).findViewById(R.id.thread_operate_saves).performClick();
        // saves is keyed by user id, and its entry must hold the id that alice() recorded for the
        // text thread.
        until("the thread saved", () -> onServer(server, () -> server.store.saves.get(dora).contains(thread)));

        backToMain();
        ProfileActivity own = ProfileSteps.ownProfile();
        // Dora is new, so her single save makes the count exactly "1".
        until("one favourite", () -> text(own, R.id.profile_user_favorite_num).equals("1"));
        CommonActivity favourites = ProfileSteps.openCounter(own, R.id.profile_user_favorite_num);
        ProfileSteps.openThread((RecyclerView) favourites.findViewById(R.id.recyclerview), THREAD_TEXT);
    }

    @Test
    public void theFollowListsShowBothSidesAndUnfollowingUndoesIt() throws Exception {
        BoardServer server = alice();
        String carlEmail = unique("carl") + "@example.com";
        String carl = signUp(carlEmail, "Carl", "secret123");
        RecyclerView rows = members();
        rowWith(rows, R.id.member_user_nickname, "Alice").findViewById(R.id.member_user_avatar).performClick();
        Phone.settle();
        ProfileActivity hers = Phone.top(ProfileActivity.class);
        until("Alice's profile", () -> text(hers, R.id.profile_user_nick).equals("Alice"));
        // Carl is new, so the button must start as "Follow" before he taps it.
        assertEquals("Follow", text(hers, R.id.btn_following));
        tap(hers, R.id.btn_following);
        until("Carl following Alice", () -> follows(server, carl, alice));

        // Carl's profile counts her, his list shows her and opens her profile
        backToMain();
        ProfileActivity his = ProfileSteps.ownProfile();
        // The counter shows "1", the one user Carl follows.
        until("one followed", () -> text(his, R.id.profile_user_following_num).equals("1"));
        RecyclerView following = followList(ProfileSteps.openCounter(his, R.id.profile_user_following_num), "Alice");
        rowWith(following, R.id.member_user_nickname, "Alice").performClick();
        Phone.settle();
        ProfileActivity again = Phone.top(ProfileActivity.class);
        until("Alice's profile", () -> text(again, R.id.profile_user_nick).equals("Alice"));
        assertEquals("Following", text(again, R.id.btn_following));

        // Alice's profile counts him, her list shows him; his profile says he follows her
        newPhone();
        BoardTestSupport.logIn(aliceEmail, "secret123");
        ProfileActivity own = ProfileSteps.ownProfile();
        // The expected count comes from the server rather than a fixed number, because other tests
        // in this class may also have left followers. For example, after the first test Bob still
        // follows her, so with Carl the count would be 2.
        int followers = onServer(server, () -> (int) server.store.follows.values().stream().filter(s -> s.contains(alice)).count());
        until("her followers counted", () -> text(own, R.id.profile_user_followed_num).equals(String.valueOf(followers)));
        RecyclerView followerRows = followList(ProfileSteps.openCounter(own, R.id.profile_user_followed_num), "Carl");
        rowWith(followerRows, R.id.member_user_nickname, "Carl").performClick();
        Phone.settle();
        ProfileActivity carlsProfile = Phone.top(ProfileActivity.class);
        until("Carl's profile", () -> text(carlsProfile, R.id.profile_user_nick).equals("Carl"));
        // She does not follow Carl back, so his profile offers "Follow", while the status and chat
        // views are shown for him.
        assertEquals("Follow", text(carlsProfile, R.id.btn_following));
        assertTrue(carlsProfile.findViewById(R.id.profile_folowing_status).isShown());
        assertTrue(carlsProfile.findViewById(R.id.btn_chat).isShown());

        // Carl unfollows her from his list; his list and count, and her list, lose the other
        newPhone();
        BoardTestSupport.logIn(carlEmail, "secret123");
        ProfileActivity mine = ProfileSteps.ownProfile();
        CommonActivity list = ProfileSteps.openCounter(mine, R.id.profile_user_following_num);
        RecyclerView mineFollowing = followList(list, "Alice");
        rowWith(mineFollowing, R.id.member_user_nickname, "Alice").performClick();
        Phone.settle();
        ProfileActivity last = Phone.top(ProfileActivity.class);
        until("Alice's profile", () -> text(last, R.id.profile_user_nick).equals("Alice"));
        assertEquals("Following", text(last, R.id.btn_following));
        tap(last, R.id.btn_following);
        until("Carl not following Alice", () -> !follows(server, carl, alice));
        until("the button saying so", () -> text(last, R.id.btn_following).equals("Follow"));
        // Leaving the profile screen must close the Realm it opened. realmClosed checks this
        // through the screen's realm field.
        Phone.back();
        assertTrue(ProfileSteps.realmClosed(last));
        // The list he came back to drops her without being reopened.
        until("Alice gone from his list", () -> rowWith(mineFollowing, R.id.member_user_nickname, "Alice") == null);
        // The first back leaves the list and the second leaves his own profile, so ownProfile
        // starts again from the main screen with a freshly loaded count.
        Phone.back();
        Phone.back();
        ProfileActivity mineAgain = ProfileSteps.ownProfile();
        until("none followed", () -> text(mineAgain, R.id.profile_user_following_num).equals("0"));

        newPhone();
        BoardTestSupport.logIn(aliceEmail, "secret123");
        ProfileActivity hersAgain = ProfileSteps.ownProfile();
        RecyclerView nowFollowers = (RecyclerView) ProfileSteps.openCounter(hersAgain, R.id.profile_user_followed_num).findViewById(R.id.recyclerview);
        // An absence cannot be awaited with until, so a fixed pause gives the list time to load
        // before checking that Carl is not in it.
        pause(500);
        assertEquals(null, rowWith(nowFollowers, R.id.member_user_nickname, "Carl"));
    }

    /** The profile tab's header opens the user's own profile also before it has come. */
    @Test
    public void theHeaderOpensTheOwnProfileBeforeItIsOnThePhone() throws Exception {
        // This test does not need alice(); it only needs its own user, whose account is not made
        // through this phone.
        BoardServer server = BoardTestSupport.server();
        String gus = BoardTestSupport.registerElsewhere(unique("gus") + "@example.com", "Gus", "secret123");
        // signed in as the log-in leaves it; the server answers nothing until the header is tapped
        BaseUser user = BoardTestSupport.signIn(gus);
        // The user is stored with its secret and token the same way
        // ProfileSteps.signInWithoutEmail stores one.
        user.setSecret(onServer(server, () -> server.store.userById(gus).secret));
        user.setPassword(Board.toTokenJson(Board.encryptFromBase64(user.getSecret())));
        BoardPreference.getInstance().saveUser(user);
        // The launch and the tap run while this thread holds server.store's monitor, so any code
        // that synchronizes on the store waits until the block ends.
        synchronized (server.store) {
            Phone.launch();
            tap(tab(4), R.id.layout_user_info);
        }
        // Only the intent's userId is checked, since the profile's data cannot have loaded yet.
        assertEquals(gus, Phone.top(ProfileActivity.class).getIntent().getBundleExtra("bundle").getString("userId"));
        // Once the monitor is released, the app's connection must still reach CONNECTED.
        until("the connection", () -> BoardTestSupport.statuses().contains(CoreService.ConnectionStatus.CONNECTED));
    }

    /** The list a counter opened, once it shows this user. */
    private static RecyclerView followList(CommonActivity list, String nickname) {
        // The counter's list loads after it opens, so the rows are returned only once this
        // nickname is bound.
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerview);
        until(nickname + " in the list", () -> rowWith(rows, R.id.member_user_nickname, nickname) != null);
        return rows;
    }
}
