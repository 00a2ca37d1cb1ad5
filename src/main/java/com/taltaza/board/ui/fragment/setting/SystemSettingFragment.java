/*
 * Shows the settings screen from R.xml.system_setting and handles its logout entry: a tap opens a
 * confirmation dialog, and only the positive button signs out. While the screen is resumed, it
 * listens for connection status broadcasts and reacts to a CONFLICT status by calling
 * BaseFragment.refused.
 */
package com.taltaza.board.ui.fragment.setting;

import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's settings (SettingActivity for "system", from the profile tab): logging out, which
 * goes the way a forced sign-out goes (BaseFragment.signOut); a refused connection, heard while
 * this screen is on, signs out as it does from the main screen.
 */
public class SystemSettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener,
        CoreDelegate.StatusHandler {

    /**
     * One receiver serves the fragment's whole lifetime. It is registered in onResume and
     * unregistered in onPause, so status broadcasts reach onStatusChanged only while the screen is
     * in front.
     */
    private final CoreDelegate.StatusReceiver statusReceiver = new CoreDelegate.StatusReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.system_setting);
        // Only the logout preference gets this listener; no other entry in the XML gets click
        // handling here.
        getPreferenceManager().findPreference("logout_setting").setOnPreferenceClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SystemSettingFragment");
        getActivity().unregisterReceiver(statusReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SystemSettingFragment");
        statusReceiver.addHandler(this);
        getActivity().registerReceiver(statusReceiver, new IntentFilter("com.taltaza.board.services.mqtt.STATUS"));
    }

    @Override
    public void onStatusChanged(CoreService.ConnectionStatus status, String statusMsg) {
        // This screen ignores every status except CONFLICT, and every response error below.
        if (status == CoreService.ConnectionStatus.CONFLICT) {
            BaseFragment.refused(getActivity());
        }
    }

    @Override
    public void onResponseError(int errorCode, String errorTopic, boolean hasRPCRequest) {
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (preference.getKey()) {
            case "logout_setting":
                confirmLogout();
                break;
            default:
                break;
        }
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs; the dialog is already showing by then.
        return false;
    }

    /**
     * Nothing happens until the user confirms.
     */
    private void confirmLogout() {
        new MaterialDialog.Builder(getActivity())
                .content(R.string.logout_confirm)
                .positiveText(R.string.logout)
                .negativeText(R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Runs only on the positive button; Cancel, or dismissing the dialog,
                        // leaves the user signed in.
                        BaseFragment.signOut(getActivity());
                    }
                })
                .build()
                .show();
    }
}
