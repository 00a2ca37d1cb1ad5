package com.taltaza.board.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.confirm;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.logIn;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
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

/**
 * Job 23: a tag's members under headers by permission, and what the owner may do to them (promote,
 * demote, follow, remove) while a plain member may only follow.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembersTest {

    /** Whatever the app still has going stays with this test. */
    @After
    public void handOverThePhone() {
        BoardTestSupport.newPhone();
    }

    /** The owner's e-mail, the tag and its code: made through the app once for the class. */
    private static String ownerEmail;
    private static Store.Tag tag;
    private static String code;

    private static BoardServer ownerTag() throws Exception {
        BoardServer server = BoardTestSupport.server();
        if (tag == null) {
            ownerEmail = unique("boss") + "@example.com";
            signUp(ownerEmail, "Bea", "secret123");
            tag = createTag(server, unique("Choir"), "We sing", true);
            code = onServer(server, () -> server.store.invitations.values().stream()
                    .filter(i -> i.tagId.equals(tag.id)).findFirst().get().code);
            newPhone();
        }
        return server;
    }

    /** A new user joins the tag with its code; returns the user's id. */
    private static String joins(String nickname) throws Exception {
        BoardServer server = BoardTestSupport.server();
        String id = signUp(unique(nickname.toLowerCase()) + "@example.com", nickname, "secret123");
        TagSteps.joinWithCode(code);
        until(nickname + " in the tag", () -> onServer(server, () -> tag.members.containsKey(id)));
        return id;
    }

    /** From the main screen: My Tags, the tag, then the member list through the given view. */
    private static RecyclerView members(int via, int count) {
        MainActivity main = backToMain();
        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        until("the tag in My Tags", () -> tags.getAdapter().getItemCount() == 1);
        row(tags, 0).performClick();
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        TagSteps.closeIntro();
        tap(page, via);
        RecyclerView rows = (RecyclerView) Phone.top(CommonActivity.class).findViewById(R.id.recyclerview);
        until(count + " members", () -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /** The row of the member with this nickname. */
    private static View rowOf(RecyclerView rows, String nickname) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            if (text(row, R.id.member_user_nickname).equals(nickname)) {
                return row;
            }
        }
        throw new AssertionError("no member " + nickname);
    }

    /** Whether a header sits above the row: the sticky headers make room above each group. */
    private static boolean headed(RecyclerView rows, int position) {
        View row = row(rows, position);
        return rows.getLayoutManager().getTopDecorationHeight(row) > 10;
    }

    @Test
    public void theOwnerPromotesDemotesFollowsAndRemovesMembers() throws Exception {
        BoardServer server = ownerTag();
        String first = joins("Ann");
        newPhone();
        String second = joins("Ben");
        newPhone();
        String owner = tag.ownerId;
        logIn(ownerEmail, "secret123");

        int count = onServer(server, () -> tag.members.size());
        RecyclerView rows = members(R.id.btn_member, count);
        assertEquals("Bea", text(row(rows, 0), R.id.member_user_nickname));
        assertFalse(row(rows, 0).findViewById(R.id.member_list_pull).isShown());
        // the owner's header, then one header over all the members
        assertTrue(headed(rows, 0));
        assertTrue(headed(rows, 1));
        assertFalse(headed(rows, 2));

        // promote Ann: the admins' header comes between the owner and the members
        View ann = rowOf(rows, "Ann");
        ann.findViewById(R.id.member_list_pull).performClick();
        ann.findViewById(R.id.member_layout_promote).performClick();
        confirm();
        until("Ann an admin", () -> onServer(server, () -> tag.members.get(first).clearance) == 30);
        until("Ann under the admins' header", () -> text(row(rows, 1), R.id.member_user_nickname).equals("Ann")
                && headed(rows, 2));
        assertEquals(rows.getContext().getString(R.string.board_demote_admin),
                text(rowOf(rows, "Ann"), R.id.member_text_promote));

        // and back
        rowOf(rows, "Ann").findViewById(R.id.member_layout_promote).performClick();
        confirm();
        until("Ann a member again", () -> onServer(server, () -> tag.members.get(first).clearance) == 20);
        until("one members' header again", () -> !headed(rows, 2));

        // follow Ben, then remove him
        rowOf(rows, "Ben").findViewById(R.id.member_layout_follow).performClick();
        until("Bea following Ben", () -> onServer(server, () -> server.store.follows.get(owner) != null
                && server.store.follows.get(owner).contains(second)));
        rowOf(rows, "Ben").findViewById(R.id.member_layout_remove).performClick();
        confirm();
        until("Ben out of the tag", () -> onServer(server, () -> !tag.members.containsKey(second)));
        until("Ben off the list", () -> rows.getAdapter().getItemCount() == count - 1);
    }

    @Test
    public void aMemberMayOnlyFollowOthers() throws Exception {
        BoardServer server = ownerTag();
        String member = joins("Cal");
        int count = onServer(server, () -> tag.members.size());
        RecyclerView rows = members(R.id.item_tag_user_group, count);

        View owner = rowOf(rows, "Bea");
        View self = rowOf(rows, "Cal");
        assertFalse(owner.findViewById(R.id.member_list_pull).isShown());
        assertFalse(self.findViewById(R.id.member_list_pull).isShown());
        assertFalse(self.findViewById(R.id.member_following_button).isShown());
        assertEquals(rows.getContext().getString(R.string.friend_button_follow),
                text(owner, R.id.member_following_button));

        owner.findViewById(R.id.member_following_button).performClick();
        until("Cal following the owner", () -> onServer(server, () -> server.store.follows.get(member) != null
                && server.store.follows.get(member).contains(tag.ownerId)));
        until("the button says following", () -> text(rowOf(rows, "Bea"), R.id.member_following_button)
                .equals(rows.getContext().getString(R.string.friend_button_following)));
    }
}
