package com.taltaza.board.tag;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;
import com.taltaza.board.ui.fragment.mainpage.PageNotifyFragment;
import com.taltaza.board.ui.fragment.post.InviteDialogFragment;
import com.taltaza.board.widget.EmptyView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.logIn;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.page;
import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.row;
import static com.taltaza.board.BoardTestSupport.signUp;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.text;
import static com.taltaza.board.BoardTestSupport.unique;
import static com.taltaza.board.BoardTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 20, 21 and 22: sharing a tag (its invitation code), inviting people one follows,
 * and accepting an invitation from its notification.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {

    /** Whatever the app still has going stays with this test. */
    @After
    public void handOverThePhone() {
        BoardTestSupport.newPhone();
    }

    @Test
    public void theShareScreenShowsAndCopiesTheCodeAndSharesNothingOutside() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String owner = signUp(unique("sharer") + "@example.com", "Sue", "secret123");
        Store.Tag tag = createTag(server, unique("Kites"), "Windy days", true);
        ShareTagActivity share = Phone.top(ShareTagActivity.class);
        until("the invitation code", () -> text(share, R.id.share_invite_code).length() == 8);
        String code = text(share, R.id.share_invite_code);
        Store.Invitation invitation = onServer(server, () -> server.store.invitations.get(code));
        assertEquals(tag.id, invitation.tagId);
        assertEquals(owner, invitation.inviterId);

        tap(share, R.id.share_copy_code);
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(share.getString(R.string.share_code_copied), ShadowToast.getTextOfLatestToast());

        // the share window's stand-in sends nothing and closes
        tap(share, R.id.share_to_friends);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.weixin_layout).performClick();
        assertFalse(window.isShowing());

        // the same code again on the next visit
        Phone.back();
        Phone.settle();
        backToMain();
        assertEquals(1, (int) onServer(server, () -> (int) server.store.invitations.values().stream()
                .filter(i -> i.tagId.equals(tag.id)).count()));
    }

    @Test
    public void aFollowerIsInvitedAndAcceptsFromTheNotification() throws Exception {
        BoardServer server = BoardTestSupport.server();
        String ownerEmail = unique("inviter") + "@example.com";
        signUp(ownerEmail, "Ivy", "secret123");
        Store.Tag first = createTag(server, unique("Chess"), "Openings", true);
        // nobody to invite yet: the list ends on its empty view
        tap(Phone.top(ShareTagActivity.class), R.id.share_invite_followers);
        CommonActivity nobody = Phone.top(CommonActivity.class);
        EmptyView empty = (EmptyView) nobody.findViewById(R.id.empty_view);
        until("the empty list", () -> nobody.findViewById(R.id.recyclerview).isShown() && !empty.isLoading());
        assertTrue(empty.isShown());
        Phone.back();
        String code = onServer(server, () -> server.store.invitations.values().stream()
                .filter(i -> i.tagId.equals(first.id)).findFirst().get().code);
        newPhone();

        // a friend joins the first tag with its code and follows its owner from the member list
        String friendEmail = unique("friend") + "@example.com";
        String friend = signUp(friendEmail, "Fay", "secret123");
        MainActivity main = TagSteps.joinWithCode(code);
        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        until("the joined tag", () -> tags.getAdapter().getItemCount() == 1);
        row(tags, 0).performClick();
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        TagSteps.closeIntro();
        tap(page, R.id.item_tag_user_group);
        CommonActivity members = Phone.top(CommonActivity.class);
        RecyclerView rows = (RecyclerView) members.findViewById(R.id.recyclerview);
        until("the two members", () -> rows.getAdapter().getItemCount() == 2);
        View ownerRow = row(rows, 0);
        assertEquals("Ivy", text(ownerRow, R.id.member_user_nickname));
        ownerRow.findViewById(R.id.member_following_button).performClick();
        String owner = first.ownerId;
        until("the follow on the server", () -> onServer(server, () -> server.store.follows.get(friend) != null
                && server.store.follows.get(friend).contains(owner)));
        newPhone();

        // the owner makes a second tag and invites the follower to it
        logIn(ownerEmail, "secret123");
        Store.Tag second = createTag(server, unique("Go"), "Stones", true);
        tap(Phone.top(ShareTagActivity.class), R.id.share_invite_followers);
        CommonActivity invite = Phone.top(CommonActivity.class);
        RecyclerView candidates = (RecyclerView) invite.findViewById(R.id.recyclerview);
        until("the follower to invite", () -> candidates.getAdapter().getItemCount() == 1);
        View candidate = row(candidates, 0);
        assertEquals("Fay", text(candidate, R.id.member_user_nickname));
        candidate.findViewById(R.id.member_following_button).performClick();
        Phone.settle();
        assertEquals(invite.getString(R.string.board_button_invited),
                text(row(candidates, 0), R.id.member_following_button));
        until("the invitation kept for the follower", () -> onServer(server, () -> server.store.offlineNotifs.get(friend) != null
                && !server.store.offlineNotifs.get(friend).isEmpty()));
        newPhone();

        // the follower opens the invitation from the notifications and joins
        logIn(friendEmail, "secret123");
        main = tab(3);
        RecyclerView notifications = (RecyclerView) page(main, PageNotifyFragment.class).findViewById(R.id.recyclerview);
        until("the invitation", () -> notifications.getAdapter() != null && notifications.getAdapter().getItemCount() == 1);
        View row = row(notifications, 0);
        assertEquals("Ivy", text(row, R.id.item_notify_user));
        row.performClick();
        Phone.settle();
        pause(300);
        // the phone turns with the invitation open: it still shows once, not twice
        ThreadListActivity invited = (ThreadListActivity) Phone.turn();
        pause(300);
        assertEquals(1, invited.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InviteDialogFragment).count());
        Dialog inviteDialog = ShadowDialog.getLatestDialog();
        until("the tag in the invitation", () -> text(inviteDialog.findViewById(R.id.invite_tag_info).getRootView(),
                R.id.invite_tag_info).equals("Stones"));
        inviteDialog.findViewById(R.id.text_ok).performClick();
        until("the follower in the tag", () -> onServer(server, () -> second.members.containsKey(friend)));
        until("the invite button", () -> text(invited, R.id.btn_member).equals(invited.getString(R.string.tag_invite)));
        backToMain();
        tab(0);
        RecyclerView mine = (RecyclerView) main.findViewById(R.id.recyclerview);
        until("both tags in My Tags", () -> mine.getAdapter().getItemCount() == 2);
    }
}
