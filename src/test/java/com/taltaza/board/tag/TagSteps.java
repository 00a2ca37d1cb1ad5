package com.taltaza.board.tag;

import com.taltaza.board.Phone;
import com.taltaza.board.R;
import com.taltaza.board.ui.activity.MainActivity;

import static com.taltaza.board.BoardTestSupport.pause;
import static com.taltaza.board.BoardTestSupport.tab;
import static com.taltaza.board.BoardTestSupport.tap;
import static com.taltaza.board.BoardTestSupport.until;

/**
 * Steps of the tag jobs that several tests take, each done on the screen as a user does it.
 */
final class TagSteps {

    private TagSteps() {
    }

    /**
     * On the main screen of a user who has just signed up: waits until My Tags has loaded (and
     * shows its empty page), then Find, the invitation code row, the code, Verify.
     */
    static MainActivity joinWithCode(String code) {
        MainActivity main = Phone.top(MainActivity.class);
        until("My Tags loaded", () -> main.findViewById(R.id.empty_home_layout).isShown());
        tap(tab(1), R.id.text_invitation_tag);
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.input_edit)).setText(code);
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        Phone.settle();
        return main;
    }

    /** Waits for the intro dialog a tag's page shows 300 ms after it opens, and closes it. */
    static android.app.Dialog closeIntro() {
        pause(300);
        android.app.Dialog intro = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.text_ok).performClick();
        Phone.settle();
        return intro;
    }
}
