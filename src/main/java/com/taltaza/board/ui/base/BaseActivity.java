/*
 * Base for the app's activities. On creation it reads the stored user into userId and hashedSecret
 * and registers itself with AppManager, and it leaves AppManager again on destroy. The Back key
 * and the toolbar home button both go through navigateBack, which uses the source given to
 * setSource to choose between simply finishing and restarting the main screen. Pause and resume
 * are reported to MobclickAgent analytics.
 */
package com.taltaza.board.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.taltaza.board.app.AppManager;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {

    public String userId;
    public String hashedSecret;

    private String source;

    /**
     * Merges the intent's data URI, under the key _uri, and its nested "bundle" extra into one new
     * Bundle. A null intent or missing parts give an empty or partial bundle, never null. putAll
     * runs second, so a _uri key inside the nested bundle overwrites the URI.
     */
    public static Bundle extractBundle(Intent intent) {
        Bundle bundle = new Bundle();

        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                bundle.putParcelable("_uri", data);
            }

            Bundle extra = intent.getBundleExtra("bundle");
            if (extra != null) {
                bundle.putAll(extra);
            }
        }

        return bundle;
    }

    /**
     * Each call with "notify" lowers the stored notification count by one.
     */
    public void setSource(String source) {
        this.source = source;

        if (!TextUtils.isEmpty(source) && source.equals("notify")) {
            BoardPreference.getInstance().decrementNotify();
        }
    }

    public void navigateBack() {
        if (!TextUtils.isEmpty(source) && source.equals("notify")) {
            // Opened from a notification: go to the main screen if this is the only activity left
            if (AppManager.getInstance().getActivityCount() > 1) {
                // A count above one means other tracked activities remain under this one, so
                // finishing returns to them.
                finish();
            } else {
                // NEW_TASK with CLEAR_TASK drops the current task and starts MainActivity as its
                // only screen; this activity is not finished explicitly here.
                UiUtil.startActivity(this, MainActivity.class,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no stored user, userId and hashedSecret stay null, and subclasses must allow for
        // that.
        BaseUser user = BoardPreference.getInstance().getUser();
        if (user != null) {
            userId = user.getId();
            hashedSecret = Board.encryptFromBase64(user.getSecret());
        }

        // Paired with finishActivity in onDestroy; the count that navigateBack reads depends on
        // this pairing.
        AppManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;

        // Returning true consumes the Back press, so navigateBack alone decides whether the screen
        // closes.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            navigateBack();
            handle = true;
        }

        return handle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                navigateBack();
                handle = true;
                break;
        }

        return handle;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
