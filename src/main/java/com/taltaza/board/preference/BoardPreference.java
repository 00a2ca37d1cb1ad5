/*
 * Stores app-wide settings in one private SharedPreferences file named after the package: a
 * numeric mode value, the signed-in user, a flag for closing the update dialog and an unread
 * notification counter. The user is turned into JSON with fastjson, encrypted by Board.encrypt,
 * Base64-encoded and kept under "device_info", and getUser reverses those steps. Each write
 * commits synchronously. The single instance is built by the holder class on first access, and its
 * constructor assigns the static preferences field that every method reads.
 */
package com.taltaza.board.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taltaza.board.app.BoardApp;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.utils.Board;
import com.alibaba.fastjson.JSON;

public class BoardPreference {

    private static SharedPreferences preferences;
    private static BoardPreference instance = null;

    private String packageName = "";
    private Context context = null;

    /**
     * Reads the application context from BoardApp, so that context must be available before the
     * first getInstance call.
     */
    BoardPreference() {
        context = BoardApp.getAppContext();
        packageName = context.getPackageName();
        preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    /**
     * The holder class is only initialised on first access, so the instance and its preferences
     * are created lazily, and the JVM's class initialisation makes this thread-safe.
     */
    public static BoardPreference getInstance() {
        return BoardPreference.PreferenceInstance.instance;
    }

    /**
     * Only flags 1, 2 and 3 write a value; any other flag commits an empty edit and keeps the
     * previously stored number.
     */
    public void setMagicNum(int flag) {
        Logger.d("flag:" + flag);
        SharedPreferences.Editor editor = preferences.edit();
        if (flag == 3) {
            editor.putInt("magic_num", 0x7D68);
        } else if (flag == 2) {
            editor.putInt("magic_num", 0x0400);
        } else if (flag == 1) {
            editor.putInt("magic_num", 1);
        }
        editor.commit();
    }

    //save the user's info
    public void saveUser(BaseUser user) {
        try {
            String key = "YOUR_ENCRYPTION_KEY";
            // Any failure in serialising or encrypting is printed and swallowed, and the
            // previously stored user stays in place.
            preferences.edit().putString("device_info", Base64.encodeToString(Board.encrypt(key, JSON.toJSONString(user)), Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseUpdateDialog(boolean isClose) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("closeUpdateDialog", isClose);
        editor.commit();
    }

    public BaseUser getUser() {
        BaseUser user = null;
        try {
            String key = "YOUR_ENCRYPTION_KEY";
            // With nothing stored, the empty-string default is decoded. Any exception is printed
            // and null is returned, so callers must be ready for a null user.
            user = JSON.parseObject(Board.decrypt(key, Base64.decode(preferences.getString("device_info", "").getBytes(), Base64.NO_WRAP)), BaseUser.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public BaseUser clearUser() {
        try {
            // Putting a null string removes the key, so later reads fall back to the empty-string
            // default.
            preferences.edit().putString("device_info", null).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void incrementNotify() {
        SharedPreferences.Editor editor = preferences.edit();

        // Reads through getNotify, so an absent counter counts as 0 and the first call stores 1.
        int num = getNotify();
        num += 1;
        Logger.d("num:" + num);
        editor.putInt("notify", num).commit();
    }

    public int getNotify() {
        return preferences.getInt("notify", 0);
    }

    public void clearNotify() {
        SharedPreferences.Editor editor = preferences.edit();
        int num = getNotify();
        // Skips the write when the counter is already zero.
        if (num > 0) {
            editor.putInt("notify", 0).commit();
        }
    }

    public void decrementNotify() {
        int num = getNotify();
        // Keeps the counter from going negative: at 0 a decrement writes nothing, and at 3 it
        // stores 2.
        if (num > 0) {
            num -= 1;
            preferences.edit().putInt("notify", num).commit();
        }
    }

    public int getMagicNum() {
        return preferences.getInt("magic_num", 0);
    }

    public boolean isCloseUpdateDialog() {
        return preferences.getBoolean("closeUpdateDialog", false);
    }

    public static class PreferenceInstance {
        static final BoardPreference instance = new BoardPreference();
    }
}
