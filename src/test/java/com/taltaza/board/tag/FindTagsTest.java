/*
 * Checks three ways a user reaches tags made by someone else: the featured list on the second tab,
 * keyword search, and an invitation code for a private tag. owner() builds the shared fixtures in
 * static fields the first time it runs. A fresh owner creates a public and a private tag through
 * the app, and the private tag's code is read off its share screen. Later calls reuse these
 * because publicTag is then set. Each test calls owner() first and then signs up its own user on
 * the phone owner() left behind. The kept Store.Tag objects are read through onServer while the
 * server changes them.
 */
package com.taltaza.board.tag;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.server.BoardServer;
import com.taltaza.board.server.RpcError;
import com.taltaza.board.server.Store;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.ui.activity.SearchActivity;
import com.taltaza.board.ui.activity.ShareTagActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.view.inputmethod.EditorInfo;

import static com.taltaza.board.BoardTestSupport.backToMain;
import static com.taltaza.board.BoardTestSupport.createTag;
import static com.taltaza.board.BoardTestSupport.layout;
import static com.taltaza.board.BoardTestSupport.newPhone;
import static com.taltaza.board.BoardTestSupport.onServer;
import static com.taltaza.board.BoardTestSupport.openSearch;
import static com.taltaza.board.BoardTestSupport.pause;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 8, 9 and 10: featured tags, searching for a tag, and joining one with an invitation code.
 * One owner makes a public and a private tag through the app (once for the class); each test is
 * then another user on a fresh phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindTagsTest {

    /** Whatever the app still has going stays with this test. */
    @After
    public void handOverThePhone() {
        // Resets the phone so the next test, or the next owner() setup, starts clean.
        BoardTestSupport.newPhone();
    }

    /**
     * Static because JUnit makes a new instance for each test; these hold the server's tag
     * objects, not copies read once.
     */
    private static Store.Tag publicTag;
    private static Store.Tag privateTag;
    /** The private tag's code, as its share screen showed it to the owner. */
    private static String code;

    /**
     * Lazy setup: whichever test runs first pays for it, so test order does not matter.
     */
    private static BoardServer owner() throws Exception {
        BoardServer server = BoardTestSupport.server();
        if (publicTag == null) {
            signUp(unique("finder") + "@example.com", "Fiona", "secret123");
            publicTag = createTag(server, unique("Birds"), "Birds we saw", true);
            // createTag leaves the share screen on top, so the second tag needs the main screen
            // again.
            backToMain();
            privateTag = createTag(server, unique("Family"), "Just us", false);
            ShareTagActivity share = Phone.top(ShareTagActivity.class);
            // The code is taken only once it shows all 8 characters.
            until("the invitation code", () -> text(share, R.id.share_invite_code).length() == 8);
            code = text(share, R.id.share_invite_code);
            // Drops the owner's session so each test's signUp is a separate user.
            newPhone();
        }
        return server;
    }

    @Test
    public void featuredTagsShowPublicTagsAndOpenThem() throws Exception {
        owner();
        signUp(unique("reader") + "@example.com", "Rita", "secret123");
        MainActivity main = tab(1);
        ListView list = (ListView) main.findViewById(R.id.listview);
        // Item 0 is not a tag row (the loop below starts at 1), so more than one item means at
        // least one tag has loaded.
        until("the featured tags", () -> list.getAdapter().getCount() > 1);
        // Stays -1 unless the public tag is found.
        int position = -1;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Tags tag = (Tags) list.getAdapter().getItem(i);
            // A private tag must never be featured.
            assertFalse(tag.getId().equals(privateTag.id));
            if (tag.getId().equals(publicTag.id)) {
                position = i;
            }
        }
        // Scrolls to the row and lays the list out so its child views exist; the child index is
        // the position minus the first visible one.
        list.setSelection(position);
        layout(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertEquals(publicTag.name, text(row, R.id.search_tag_name));
        // One member: only the owner.
        assertEquals("1", text(row, R.id.total_user));
        list.performItemClick(row, list.getPositionForView(row), 0);
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        until("the tag's header", () -> text(page, R.id.img_tag_name).equals(publicTag.name));
    }

    @Test
    public void searchFindsATagByPartOfItsNameAndOpensIt() throws Exception {
        owner();
        signUp(unique("seeker") + "@example.com", "Sam", "secret123");
        SearchActivity search = openSearch();
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);

        // an empty keyword is refused, a keyword nothing matches says so
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.search_no_keyword), ShadowToast.getTextOfLatestToast());
        type(search, R.id.search_edit, "no such tag at all");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until("no result", () -> search.findViewById(R.id.search_empty).isShown());

        // part of its name, in another case: highlighted as the name writes it
        String part = publicTag.name.substring(0, publicTag.name.length() - 1).toLowerCase();
        type(search, R.id.search_edit, part);
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerview);
        // Exactly one match is expected, the public tag; the private one must not appear.
        until("the result", () -> results.getAdapter().getItemCount() == 1);
        View row = row(results, 0);
        TextView name = (TextView) row.findViewById(R.id.item_tag_list_name);
        assertEquals(publicTag.name, name.getText().toString());
        assertFalse(search.findViewById(R.id.search_empty).isShown());
        Spanned highlighted = (Spanned) name.getText();
        ClickableSpan[] spans = highlighted.getSpans(0, highlighted.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, highlighted.getSpanStart(spans[0]));
        assertEquals(publicTag.name.length() - 1, highlighted.getSpanEnd(spans[0]));
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        // Checks the span's drawing colour, not just its position.
        assertEquals(search.getResources().getColor(R.color.text_tag), paint.getColor());

        row.performClick();
        Phone.settle();
        ThreadListActivity page = Phone.top(ThreadListActivity.class);
        until("the tag's header", () -> text(page, R.id.img_tag_name).equals(publicTag.name));
    }

    @Test
    public void theOwnersInvitationCodeLetsAnotherUserJoinAPrivateTag() throws Exception {
        BoardServer server = owner();
        String guest = signUp(unique("guest") + "@example.com", "Gus", "secret123");
        MainActivity main = Phone.top(MainActivity.class);
        // The guest has no tags yet, so My Tags shows its empty layout once loaded.
        until("My Tags loaded", () -> main.findViewById(R.id.empty_home_layout).isShown());
        tab(1);

        // an empty code is refused and nothing is sent
        tap(main, R.id.text_invitation_tag);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // With nothing typed, Positive only shows board_find_no_input.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(main.getString(R.string.board_find_no_input), ShadowToast.getTextOfLatestToast());

        // a wrong code: the server's refusal shows once, here on Find
        int toasts = ShadowToast.shownToastCount();
        tap(main, R.id.text_invitation_tag);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("NOSUCH00");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits for any new toast, then pauses so a second toast from another screen would also be
        // counted.
        until("the refusal", () -> ShadowToast.shownToastCount() > toasts);
        pause(500);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(ErrorCode.messages.get(RpcError.INVALID_CODE.code), ShadowToast.getTextOfLatestToast());
        // The dialog closes even when the code is refused.
        assertFalse(dialog.isShowing());

        tap(main, R.id.text_invitation_tag);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Waits on the server's own member map, read through onServer.
        until("the guest in the tag", () -> onServer(server, () -> privateTag.members.containsKey(guest)));
        // A guest who joins by code gets clearance 20, against the owner's 40.
        assertEquals(20, (int) onServer(server, () -> privateTag.members.get(guest).clearance));

        tab(0);
        RecyclerView tags = (RecyclerView) main.findViewById(R.id.recyclerview);
        until("the tag in My Tags", () -> tags.getAdapter().getItemCount() == 1);
        // The row is compared with the tag's nickname field.
        assertEquals(privateTag.nickname, text(row(tags, 0), R.id.item_tag_list_name));
    }
}
