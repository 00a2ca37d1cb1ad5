/*
 * Guides the user through creating a tag, one fragment per step in a single container: visibility
 * and member count, then image and name, then description. Each fragment reports its input through
 * onTagTypeSelected, and the done menu item checks the current step before nextStep moves on.
 * After the description, scheduleUpload shows a progress dialog and publishes a filePut request.
 * Event 256 then starts the byte upload, onSuccess stores the sid, and submitTag publishes
 * createTag. Event 24 opens ShareTagActivity and finishes this screen.
 */
package com.taltaza.board.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.ViewServer.ViewServer;
import com.taltaza.board.api.BoardUpload;
import com.taltaza.board.api.Topic;
import com.taltaza.board.data.BoardDataType;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.ui.fragment.tag.BaseTagFragment;
import com.taltaza.board.ui.fragment.tag.TagDescFragment;
import com.taltaza.board.ui.fragment.tag.TagInfoFragment;
import com.taltaza.board.ui.fragment.tag.TagTypeFragment;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;

import de.greenrobot.event.EventBus;

public class CreateTagActivity extends BaseActivity
        implements BoardUpload.UploadCallBack, BaseTagFragment.CreateTagCallBack {

    /**
     * UI
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Data
     */
    private int step = 0;
    /**
     * Defaults to public. Step 1 overwrites it with whether that step's data equals "public".
     */
    private boolean isPublic = true;
    /**
     * Checked only for public tags: step 1 will not advance a public tag whose count is 0 or less.
     */
    private int memberCount = 0;
    /**
     * Set by step 2 and passed to BitmapUtil.decodeFile, so it holds the image's file path. The
     * done check treats an empty value as a missing image.
     */
    String imagePath;
    private String tagName;
    private String tagDesc;
    private String publicTagId;
    private String privateTagId;
    String currentUserId;
    /**
     * Filled only in onSuccess, just before submitTag sends it as the tag's uploaded image.
     */
    private String uploadSid;
    private BoardDataType.PostControl postControl;
    private FragmentManager fragmentManager;
    private BaseFragment fragment;
    private MaterialDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewServer.get(this).addWindow(this);

        setContentView(R.layout.activity_common);
        ButterKnife.inject(this);
        // Registered here and unregistered in onDestroy. In between, onEvent receives the upload
        // target and the created tag.
        EventBus.getDefault().register(this);

        // Fixed to AllUser; nothing in this class changes it before createTag is sent.
        postControl = BoardDataType.PostControl.AllUser;
        currentUserId = BoardPreference.getInstance().getUser().getId();
        updateToolbar();
        setSupportActionBar(mToolbar);
        fragmentManager = getSupportFragmentManager();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs with step 0, so the first screen is TagTypeFragment and step becomes 1.
        nextStep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_tag, menu);
        return true;
    }

    private void updateToolbar() {
        // Steps 0 and 1 both use main_step_0 as the title. Steps 1 and 4 show a close icon, while
        // 2 and 3 show a back arrow.
        int mainStepTitle = R.string.main_step_0;

        if (step == 2) {
            mainStepTitle = R.string.main_step_2;
        } else if (step == 3) {
            mainStepTitle = R.string.main_step_3;
        } else if (step == 4) {
            mainStepTitle = R.string.main_step_4;
        }

        if (step == 1 || step == 4) {
            mToolbar.setNavigationIcon(R.drawable.ic_clear_white_24dp);
        } else {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }

        mToolbar.setTitle(mainStepTitle);
    }

    public void nextStep() {
        // Each call moves one step forward and replaces the container with that step's fragment.
        // The transaction goes on the back stack, so popping it restores the previous fragment.
        // From step 3 only the counter moves to 4, and the fragment field still holds
        // TagDescFragment.
        if (step == 0) {
            fragment = new TagTypeFragment();
            step = 1;
        } else if (step == 1) {
            fragment = new TagInfoFragment();
            step = 2;
        } else if (step == 2) {
            fragment = new TagDescFragment();
            step = 3;
        } else if (step == 3) {
            step = 4;
        }

        updateToolbar();
        // The class name is the fragment tag; onActivityResult finds TagInfoFragment again by it.
        String fragmentTag = fragment.getClass().getName();
        fragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragmentTag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTagTypeSelected(int type, String data, String data2) {
        // type names the reporting step: 1 sends visibility and member count, 2 the image path and
        // name, 3 the description. For example, (1, "public", "5") sets isPublic true and
        // memberCount 5. A non-numeric data2 makes Integer.valueOf throw.
        switch (type) {
            case 1:
                if (data.equals("public")) {
                    isPublic = true;
                } else {
                    isPublic = false;
                }
                memberCount = Integer.valueOf(data2);
                Logger.log("isPublic :" + isPublic);
                break;

            case 2:
                imagePath = data;
                tagName = data2;
                break;

            case 3:
                tagDesc = data;
                break;
        }
    }

    public void showProgress() {
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.create_tag_hint)
                .progress(true, 0)
                .show();
        // Not cancelable, so the dialog stays until the handler for event 24, a failed upload or
        // an unreadable image cancels it.
        progressDialog.setCancelable(false);
    }

    public void scheduleUpload() {
        // The same value keys the image bytes in BoardUpload and is sent as the id of the filePut
        // publish.
        final Long time = DateUtil.currentSnowflakeBase();
        // The Handler is created on the calling thread, and the dialog and upload start 300 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A second done, pressed before the first one's dialog showed, finds it showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    return;
                }
                showProgress();
                Bitmap bitmap = BitmapUtil.decodeFile(imagePath);
                if (bitmap != null) {
                    BoardUpload.getInstance().setData(
                            time,
                            BitmapUtil.bitmapToBytes(bitmap)
                    );
                    CoreDelegate.publish(CreateTagActivity.this, time, "filePut",
                            Topic.buildFilePutParams(BoardDataType.Usage.PORTRAIT,
                                    BoardDataType.Category.NEWTAG,
                                    currentUserId));
                } else {
                    progressDialog.cancel();
                    Toast.makeText(CreateTagActivity.this, R.string.image_empty, Toast.LENGTH_SHORT).show();
                }
            }
        }, 300);
    }

    public void submitTag() {
        // Exactly one of the two ids carries the name: a public tag "abc" sends ("abc", ""), and a
        // private one sends ("", "abc").
        publicTagId = isPublic ? tagName : "";
        privateTagId = isPublic ? "" : tagName;
        Long timestamp = DateUtil.currentSnowflakeBase();
        CoreDelegate.publish(this, timestamp, "createTag",
                Topic.buildCreateTagParams(publicTagId, privateTagId, uploadSid, tagDesc, isPublic, postControl));
    }

    public void previousStep() {
        // At steps 2 and 3 this only steps the counter back and refreshes the toolbar. At step 1
        // or 4 the screen finishes instead.
        if (step > 1 && step < 4) {
            step--;
            updateToolbar();
            Logger.log("createStep:" + step);
        } else {
            finish();
        }
    }

    //完成
    @Override
    public void onSuccess(String sid, String srcFileName, long recordId) {
        // The upload's completion continues the flow. The sid must be stored first because
        // submitTag reads it.
        this.uploadSid = sid;
        submitTag();
    }

    @Override
    public void onError(long recordId, int errorCode) {
        // The wait ends with a message; done at the description step tries again.
        progressDialog.cancel();
        Toast.makeText(this, R.string.error_default, Toast.LENGTH_SHORT).show();
    }

    //上传中
    @Override
    public void onProgress(String sid, String srcFileName, long recordId, double percent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TagInfoFragment is on screen only at step 2, so the result is forwarded to it there,
        // looked up by its class-name tag.
        if (step == 2) {
            getSupportFragmentManager().findFragmentByTag(TagInfoFragment.class.getName())
                    .onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                if (step == 1) {
                    // Step 1 advances when the tag is private, or when it is public with at least
                    // one member.
                    if ((isPublic && memberCount > 0) || !isPublic) {
                        nextStep();

                    }

                } else if (step == 2) {
                    // The image is checked before the name, so a missing image is reported first.
                    if (TextUtils.isEmpty(imagePath)) {
                        Toast.makeText(CreateTagActivity.this,
                                R.string.image_empty,
                                Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.isEmpty(tagName)) {
                        Toast.makeText(CreateTagActivity.this,
                                "请填写标签名",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        nextStep();
                    }

                } else if (step == 3) {
                    if (TextUtils.isEmpty(tagDesc)) {
                        Toast.makeText(CreateTagActivity.this,
                                R.string.desc_hint,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Step 3 does not advance; the upload starts and the screen waits for its
                        // events.
                        scheduleUpload();
                    }
                } else if (step == 4) {
                    finish();
                }
                break;

            case android.R.id.home:
                // Up follows the same rule as previousStep, and calls onBackPressed itself to pop
                // the fragment.
                if (step > 1 && step < 4) {
                    step--;
                    updateToolbar();
                    onBackPressed();
                } else {
                    finish();
                }
                break;

            default:
                break;

        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // previousStep runs before the default back handling, so at step 1 or 4 finish has already
        // been called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            previousStep();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onEvent(TaskEvent event) {
        Logger.log("来了event");
        switch (event.taskType) {
            // Reply to the filePut publish: taskTime, taskName and taskPath go to uploadBytes with
            // this activity as callback, and its onSuccess continues to submitTag.
            case 256:
                Logger.log("event.sid:" + event.taskTime
                        + "\nevent.key:" + event.taskName);
                BoardUpload.getInstance().uploadBytes(
                        event.taskTime,
                        event.taskName,
                        event.taskPath,
                        this
                );
                break;

            case 24:
                // Closes the dialog from showProgress. realmObject is expected to be a Tags; if it
                // is null, the dialog closes but the screen stays open.
                progressDialog.cancel();
                final Tags data = (Tags) event.realmObject;
                if (data != null) {
                    Logger.log("tagId:" + data.getId());
                    Bundle args = new Bundle();
                    args.putString("tagId", data.getId());
                    UiUtil.startActivityWithBundle(CreateTagActivity.this,
                            ShareTagActivity.class,
                            args);
                    Toast.makeText(this, R.string.create_tag_success, Toast.LENGTH_SHORT).show();
                    finish();

                }
                break;

            default:
                break;
        }
    }
}
