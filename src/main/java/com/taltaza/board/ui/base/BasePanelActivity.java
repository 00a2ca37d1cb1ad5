/*
 * Activity that hosts one BaseFragment in the container of activity_panel or of a subclass's
 * layout. On first creation it builds the fragment, hands it the bundle that extractBundle makes
 * from the subclass's intent, and adds it under the subclass's tag. After recreation it finds the
 * restored fragment by that same tag instead of adding a second one.
 */
package com.taltaza.board.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.taltaza.board.R;

public abstract class BasePanelActivity extends BaseActivity {

    private BaseFragment fragment;

    protected abstract BaseFragment createFragment();

    protected abstract String getFragmentTag();

    protected abstract Intent createFragmentArgs();

    protected int getLayoutId() {
        return R.layout.activity_panel;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        if (savedInstanceState == null) {
            fragment = createFragment();
            fragment.setArguments(extractBundle(createFragmentArgs()));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, getFragmentTag())
                    .commitAllowingStateLoss();
        } else {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike BaseActivity, the home button here finishes directly and skips
                // navigateBack's notification route; the Back key still goes through navigateBack.
                finish();
                handle = true;
                break;
        }

        return handle;
    }

}
