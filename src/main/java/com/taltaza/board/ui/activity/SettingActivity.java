package com.taltaza.board.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.fragment.setting.SystemSettingFragment;
import com.taltaza.board.ui.fragment.setting.TagSettingFragment;

/**
 * Settings screen. The "from" string in the intent's "bundle" extra picks the preference fragment
 * shown in R.id.container: "tag" shows TagSettingFragment for the bundle's tagId and userid,
 * "system" (from the profile tab) the app's SystemSettingFragment. The fragments are framework
 * PreferenceFragments; the tag settings start the picker and the crop screen from this activity,
 * so their results are handed back to the fragment here.
 */
public class SettingActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    private String title;
    private String fragmentTag;
    private Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        parseIntent();
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, fragmentTag)
                    .commitAllowingStateLoss();
        }
    }

    private void parseIntent() {
        Bundle args = getIntent().getBundleExtra("bundle");
        String from = args.getString("from");
        switch (from) {
            case "tag":
                title = getResources().getString(R.string.title_tag_setting);
                fragmentTag = "TagSettingFragment";
                fragment = new TagSettingFragment();
                fragment.setArguments(args);
                break;
            case "system":
                title = getResources().getString(R.string.setting_feedback);
                fragmentTag = "SystemSettingFragment";
                fragment = new SystemSettingFragment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker (2) and crop (6709) results go to the fragment that asked for them.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
