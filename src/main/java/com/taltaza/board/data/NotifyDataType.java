/*
 * Turns a notification record into two things: an Intent that opens the screen matching its
 * numeric type, and a display line made of the sender's name and a localized phrase. Both methods
 * switch on notify.getType() and both read the sender from getUser(). All text comes from the
 * application context through getAppString, which the static table of type texts also calls when
 * the class loads.
 */
package com.taltaza.board.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltaza.board.R;
import com.taltaza.board.app.BoardApp;
import com.taltaza.board.model.notify.Notifs;
import com.taltaza.board.model.notify.NotifyLink;
import com.taltaza.board.ui.activity.ProfileActivity;
import com.taltaza.board.ui.activity.ThreadDetailActivity;
import com.taltaza.board.ui.activity.ThreadListActivity;

import java.util.HashMap;
import java.util.Map;

public class NotifyDataType {

    /**
     * Maps type codes to texts: codes 1 to 6 resolve string resources and codes 7 to 12 map to
     * empty strings. The map is public and mutable, so any caller can change the shared entries.
     */
    public final static Map<Integer,String> notifyTypeTexts = new HashMap<>();

    static{
        // This block runs once, when the class is first loaded, and each getAppString call
        // dereferences BoardApp.getAppContext(), so that context must exist before anything
        // touches this class.
        notifyTypeTexts.put(1,getAppString(R.string.commented_on));
        notifyTypeTexts.put(2,getAppString(R.string.replied));
        notifyTypeTexts.put(3,getAppString(R.string.liked));
        notifyTypeTexts.put(4,getAppString(R.string.followed_you));
        notifyTypeTexts.put(5,getAppString(R.string.invite_you_to_join));
        notifyTypeTexts.put(6,getAppString(R.string.notify_new));
        notifyTypeTexts.put(7,"");
        notifyTypeTexts.put(8,"");
        notifyTypeTexts.put(9,"");
        notifyTypeTexts.put(10,"");
        notifyTypeTexts.put(11,"");
        notifyTypeTexts.put(12,"");
    }



    /**
     * Every branch stores its extras in one Bundle under the "bundle" key, so the target activity
     * reads them from there rather than from the intent's top-level extras. A type outside 1 to 6
     * matches no case and null is returned, so callers must check the result. The "from" entry is
     * added before the switch, so for every known type it is present whenever fromNotify is true.
     */
    public static Intent createNotifyIntent(Context context, Notifs notify, boolean fromNotify) {
        Intent intent = null;
        Bundle bundle = null;
        int type = notify.getType();
        bundle = new Bundle();
        if(fromNotify){
            bundle.putString("from","notify");
        }
        NotifyLink user = notify.getUser();
        NotifyLink link1 = notify.getLink1();
        NotifyLink link2 = notify.getLink2();
        switch (type){
            // Types 1 and 2 share this branch and also store the type, so the thread screen can
            // tell them apart.
            case 1:
            case 2:
                intent = new Intent(context,ThreadDetailActivity.class);
                bundle.putString("threadId",link1.getId());
                // The floor is the text after the first '/' in link2's extra. For example, "t/12"
                // gives 12, and an empty segment as in "t/" or "t//x" gives 0. The segment must be
                // digits.
                String floorStr = link2.getExtra().split("/", -1)[1];
                int floor = Integer.valueOf(TextUtils.isEmpty(floorStr)?"0":floorStr);
                bundle.putInt("toFloor",floor);
                bundle.putInt("type",type);
                bundle.putString("toAuthorId",user.getId());
                intent.putExtra("bundle",bundle);
                break;
            case 3:
                intent = new Intent(context,ThreadDetailActivity.class);
                bundle.putString("threadId",link1.getId());
                intent.putExtra("bundle",bundle);
                break;
            case 4:
                intent = new Intent(context,ProfileActivity.class);
                bundle.putString("userId",user.getId());
                bundle.putString("nickName",user.getText());
                bundle.putString("portrait",user.getUri());
                intent.putExtra("bundle",bundle);
                break;
            case 5:
                intent = new Intent(context,ThreadListActivity.class);
                bundle.putString("tagId",link1.getId());
                bundle.putString("tagName",link1.getText());
                bundle.putInt("type",type);
                bundle.putString("userid",user.getId());
                bundle.putString("invite_user",user.getText());
                bundle.putString("invite_user_avatar",user.getUri());
                bundle.putString("invite_code",link1.getExtra());
                intent.putExtra("bundle",bundle);
                break;
            case 6:
                intent = new Intent(context,ThreadListActivity.class);
                bundle.putString("tagId",link1.getId());
                bundle.putString("tagName",link1.getText());
                intent.putExtra("bundle",bundle);
                break;
            default:
                break;
        }

        return intent;
    }

    /**
     * Resolves through the application-wide context rather than a caller's context, so it works
     * from static code but depends on BoardApp having set that context.
     */
    public static String getAppString(int resId){
        return BoardApp.getAppContext().getResources().getString(resId);
    }

    /**
     * Starts from the unknown-type text, so a type outside 1 to 6 yields that text alone, with no
     * name. Known types join the user's display text and a phrase with a tab; a name "u1" with
     * type 4 gives "u1", a tab, then the follow text. The user link is read before the switch, so
     * it must be non-null even for unknown types.
     */
    public static String getNotifyDescription(Notifs notify) {
        int type = notify.getType();
        String des = getAppString(R.string.notify_unknow);
        NotifyLink user = notify.getUser();
        String userName = user.getText();
        switch (type){
            case 1:
                des = userName+"\t"+getAppString(R.string.notify_comment);
                break;
            case 2:
                des = userName+"\t"+getAppString(R.string.notify_vote);
                break;
            case 3:
                des = userName+"\t"+getAppString(R.string.notify_liked_post);
                break;
            case 4:
                des = userName+"\t"+getAppString(R.string.notify_follow);
                break;
            case 5:
                des = userName+"\t"+getAppString(R.string.notify_invite);
                break;
            case 6:
                des = userName+"\t"+getAppString(R.string.notify_new);
                break;
            default:
                break;
        }
        return des;
    }
}
