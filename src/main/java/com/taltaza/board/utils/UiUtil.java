package com.taltaza.board.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltaza.board.R;

/**
 * Static helpers for starting screens, the soft keyboard, toasts and dp/px sizes.
 */
public class UiUtil {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(buildIntent(context, cls));
    }

    /**
     * The bundle is put as the "bundle" extra, not merged into the intent's own extras; the
     * targets read it with getBundleExtra("bundle").
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = buildIntent(context, cls);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * The flags are added to the intent, e.g. NEW_TASK | CLEAR_TASK to open a screen in a fresh
     * task.
     */
    public static void startActivity(Context context, Class<?> cls, int flags) {
        Intent intent = buildIntent(context, cls);
        intent.addFlags(flags);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity(Context, Class, Bundle).
     */
    public static void startActivityWithBundle(Context context, Class<?> cls, Bundle bundle) {
        startActivity(context, cls, bundle);
    }

    /**
     * Opens a chat screen with the extras MessageActivity and MessageFragment read: to_name,
     * to_nickname, to_uid, to_Portraint, origin (JSON of the quoted post, or null) and tagId.
     */
    public static void startChatActivity(Context context, Class<?> cls, String name, String nickname,
            String uid, String portrait, String origin, String tagId) {
        Bundle bundle = new Bundle();
        bundle.putString("to_name", name);
        bundle.putString("to_nickname", nickname);
        bundle.putString("to_uid", uid);
        bundle.putString("to_Portraint", portrait);
        bundle.putString("origin", origin);
        bundle.putString("tagId", tagId);
        startActivity(context, cls, bundle);
    }

    /**
     * A context that is not an activity (or a wrapper of one) starts the screen in a new task,
     * which Android requires outside an activity.
     */
    private static Intent buildIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!isActivityContext(context)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static boolean isActivityContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /**
     * Adds both flag values to the activity's window. The only caller passes
     * FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION and wants both bars translucent.
     */
    public static void setWindowFlags(Activity activity, int flags, int moreFlags) {
        activity.getWindow().addFlags(flags | moreFlags);
    }

    /**
     * Shows a drawable or mipmap resource in a Fresco view through a "res:///id" uri.
     */
    public static void setImageResource(Context context, SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res:///" + resId));
    }

    /**
     * True focuses the field and opens the keyboard for it once the field is attached, so it also
     * works from onCreate; false closes the keyboard.
     */
    public static void setSoftInput(final EditText editText, boolean show) {
        final InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (show) {
            editText.requestFocus();
            editText.post(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(EditText editText) {
        setSoftInput(editText, true);
    }

    public static void showNoNetwork(Context context) {
        Toast.makeText(context, R.string.no_network_text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same toast as showNoNetwork.
     */
    public static void showNetworkUnavailable(Context context) {
        showNoNetwork(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dipToPx(context, dp));
    }

    /**
     * Unrounded pixel size of a dp value.
     */
    public static float toPixelSize(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /**
     * Unrounded pixel size of a dp value.
     */
    public static float dipToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int dipToPxInt(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
