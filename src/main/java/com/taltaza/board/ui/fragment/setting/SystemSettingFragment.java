package com.taltaza.board.ui.fragment.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.ui.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's settings (SettingActivity for "system", from the profile tab): logging out, which
 * goes the way a forced sign-out goes (BaseFragment.signOut).
 */
public class SystemSettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.system_setting);
        getPreferenceManager().findPreference("logout_setting").setOnPreferenceClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SystemSettingFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SystemSettingFragment");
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
                        BaseFragment.signOut(getActivity());
                    }
                })
                .build()
                .show();
    }
}
