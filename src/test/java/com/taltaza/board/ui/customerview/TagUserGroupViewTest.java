package com.taltaza.board.ui.customerview;

import android.view.ViewGroup;
import android.widget.TextView;

import com.taltaza.board.BoardTestSupport;
import com.taltaza.board.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.RealmList;

import static org.junit.Assert.assertEquals;

/**
 * The build's pinned resource numbers: the view's hand-written injector finds its views by the raw
 * ids 2131624024 (avatar row), 2131624023 (group icon) and 2131624019 (total) in the layout the
 * view inflates, and the view then fills them.
 */
@RunWith(RobolectricTestRunner.class)
public class TagUserGroupViewTest {

    @Test
    public void showsTheTotalAndOneAvatarPerMemberInThePinnedViews() {
        BoardTestSupport.signIn("1000");
        TagUserGroupView view = new TagUserGroupView(RuntimeEnvironment.getApplication());

        RealmList<User> members = new RealmList<>();
        for (String id : new String[]{"2000", "3000"}) {
            User user = new User();
            user.setId(id);
            members.add(user);
        }
        view.setAvatarGroup(members, 12);

        assertEquals("12", ((TextView) view.findViewById(2131624019)).getText().toString());
        assertEquals(2, ((ViewGroup) view.findViewById(2131624024)).getChildCount());
    }
}
