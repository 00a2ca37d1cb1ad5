/*
 * Shows and edits the settings of one tag: its name, description, posting permission, avatar and
 * background. onCreate loads the preference XML, binds the preferences and then opens a Realm
 * whose change listener re-reads the tag and refreshes every summary, so the screen follows later
 * changes to the default Realm. Image changes pass through onActivityResult twice: a picker result
 * starts CropActivity, and the crop result is decoded on a background task and handed to
 * UploadDelegate as the kind chosen by picType. The Realm and its listener live from initData
 * until onDestroy.
 */
package com.taltaza.board.ui.fragment.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.config.AppConfig;
import com.taltaza.board.dao.TagsDao;
import com.taltaza.board.data.BoardDataType.Category;
import com.taltaza.board.data.BoardDataType.Usage;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.tag.Tags;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.UploadDelegate;
import com.taltaza.board.ui.activity.CropActivity;
import com.taltaza.board.utils.BitmapUtil;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.NetUtils;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.utils.task.AsyncTask;
import com.taltaza.board.view.multiple.bean.Image;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;

public class TagSettingFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /**
     * Set in onCreate before bindPreferences, which uses it to look up each preference by key.
     */
    private PreferenceManager preferenceManager;
    private com.taltaza.board.widget.Preference tagNamePreference;
    private com.taltaza.board.widget.Preference avatarPreference;
    private com.taltaza.board.widget.Preference backgroundPreference;

    private com.taltaza.board.widget.Preference memberPreference;
    private com.taltaza.board.widget.Preference permissionPreference;
    private com.taltaza.board.widget.Preference newMemberPreference;
    private com.taltaza.board.widget.Preference newPostPreference;
    private com.taltaza.board.widget.Preference introPreference;

    /**
     * Filled from a camera result and passed back to the image selector each time it is launched.
     */
    private ArrayList<String> imagePaths;
    /**
     * First path from the latest picker result; it is what CropActivity is asked to crop.
     */
    private String imagePath;
    int picType = 0;// 1 头像 2 背景

    private Realm realm;
    private RealmChangeListener realmListener;
    private com.taltaza.board.widget.Preference tagInfoPreference;
    /**
     * Copied from the tag by refreshTagInfo and sent unchanged with name and description updates,
     * so those updates carry the current permission.
     */
    int postControl;
    private int initialPermission = 0;

    /**
     * Latest record loaded by refreshTagInfo; the dialogs read the current name and description
     * from it, so it must be loaded before any dialog opens.
     */
    Tags tags;
    /**
     * Read from the fragment arguments under the keys "tagId" and "userid" in initData.
     */
    String tagId;
    String userId;

    /**
     * Acts only on RESULT_OK, and only for the picker result (request 2) and the crop result
     * (6709, the code used when CropActivity is launched below); data is read without a null
     * check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The mode says which extra type came back: camera gives a list of String paths,
            // anything else a list of Image objects; either way only the first element is used.
            String selectMode = data.getStringExtra("select_mode");
            if (requestCode == 2) {
                if (selectMode.equals("camera")) {
                    imagePaths = data.getStringArrayListExtra("select_result");
                    imagePath = imagePaths.get(0);
                } else {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("select_result");
                    imagePath = images.get(0).path;
                }
                // An empty path stops here; without a network the crop is not started and a notice
                // is shown instead, since the cropped image goes straight to upload.
                if (!TextUtils.isEmpty(imagePath)) {
                    if (NetUtils.isNetworkConnected(getActivity())) {
                        Intent intent = new Intent();
                        intent.putExtra("path", imagePath);
                        intent.putExtra("foldername", AppConfig.originDir);
                        // The crop mode follows picType; with picType still 0 no mode extra is
                        // added.
                        if (picType == 1) {
                            intent.putExtra("mode", 1);
                        } else if (picType == 2) {
                            intent.putExtra("mode", 2);
                        }
                        intent.setClass(getActivity(), CropActivity.class);
                        getActivity().startActivityForResult(intent, 6709);
                    } else {
                        UiUtil.showNetworkUnavailable(getActivity());
                    }
                }
            } else if (requestCode == 6709) {
                // The cropped file comes back as a Uri in EXTRA_OUTPUT; its file path is what gets
                // decoded and uploaded.
                Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Logger.debug("path:" + uri.getPath());
                // The task reads this field when it finishes rather than capturing it at
                // construction.
                requestTime = DateUtil.currentSnowflakeBase();
                new UpdatePicTask(uri.getPath()).execute();
            }

        }
    }

    /**
     * Decodes the cropped file off the main thread, then uploads on the main thread; the execute
     * params are ignored and the path comes from the constructor.
     */
    class UpdatePicTask extends AsyncTask<String, Void, Bitmap> {

        private String path;

        public UpdatePicTask(String path) {
            this.path = path;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return BitmapUtil.decodeBitmap(path);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            try {
                Logger.debug("path:" + path);
                if (result != null) {
                    if (picType == 1) {
                        UploadDelegate.getInstance().uploadTaggedImage(getActivity(), tagId, path, result, requestTime, userId, Usage.PORTRAIT, Category.BOARDTAG);
                    } else if (picType == 2) {
                        UploadDelegate.getInstance().uploadTaggedImage(getActivity(), tagId, path, result, requestTime, userId, Usage.BACKGROUND, Category.BOARDTAG);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled once uploadTaggedImage returns or throws, so nothing may
                // use it after this point.
                if (result != null) {
                    result.recycle();
                }
            }
        }

    }

    /**
     * Snowflake-based stamp from DateUtil, taken when the crop result arrives and passed to the
     * upload.
     */
    long requestTime;

    /**
     * Must run after bindPreferences, because refreshTagInfo writes into the bound preferences.
     */
    private void initData() {
        Bundle b = getArguments();
        tagId = b.getString("tagId");
        userId = b.getString("userid");
        realm = Realm.getDefaultInstance();
        // Registered on the whole Realm, so any change to the default Realm, not only to this tag,
        // re-reads the tag and redraws the summaries.
        realmListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                refreshTagInfo();
            }
        };
        realm.addChangeListener(realmListener);
        refreshTagInfo();
    }

    /**
     * Loads the tag by id through TagsDao and pushes its fields into the summaries; it also sets
     * permissionLevel, the index the permission dialog preselects. It expects the tag to exist.
     */
    final void refreshTagInfo() {
        TagsDao tagsDao = new TagsDao(realm);
        tags = tagsDao.findTagById(tagId);
        tagInfoPreference.setTitle(tags.getDisplayName());
        // The public or inner label set next replaces this description as the summary.
        tagInfoPreference.setSummary(tags.getDesc());
        if (tags.isPublic()) {
            tagInfoPreference.setSummary(R.string.tag_setting_public);
        } else {
            tagInfoPreference.setSummary(R.string.tag_setting_inner);
        }
        postControl = tags.getPostControl();
        // Maps the stored post control to the dialog's list index: 0 and 1 give index 0, 2 gives
        // 2, and 3 gives 1. Any other value leaves permissionLevel at its previous value.
        if (postControl == 1 || postControl == 0) {
            permissionLevel = 0;
            permissionPreference.setSummary(R.string.tag_setting_permission_anyone);
        } else if (postControl == 2) {
            permissionLevel = 2;
            permissionPreference.setSummary(R.string.tag_setting_permission_manager);
        } else if (postControl == 3) {
            permissionLevel = 1;
            permissionPreference.setSummary(R.string.tag_setting_permission_admin);
        }
        tagNamePreference.setSummary(tags.getDisplayName());
        memberPreference.setSummary(tags.getUserCount() + "");
        introPreference.setSummary(tags.getDesc());
    }

    /**
     * Every key must exist in the preference XML and map to the custom widget Preference; a
     * missing key gives null and the listener call throws.
     */
    private void bindPreferences() {
        tagInfoPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("tag_info");
        memberPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("member_setting");
        avatarPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("avatar_setting");
        backgroundPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("background_setting");
        permissionPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("permission_setting");
        newMemberPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("new_member");
        newPostPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("new_post");
        tagNamePreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("tagname_setting");
        introPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("intro_setting");

        tagInfoPreference.setOnPreferenceClickListener(this);
        memberPreference.setOnPreferenceClickListener(this);
        avatarPreference.setOnPreferenceClickListener(this);
        backgroundPreference.setOnPreferenceClickListener(this);
        permissionPreference.setOnPreferenceClickListener(this);
        newMemberPreference.setOnPreferenceClickListener(this);
        newPostPreference.setOnPreferenceClickListener(this);
        tagNamePreference.setOnPreferenceClickListener(this);
        introPreference.setOnPreferenceClickListener(this);
    }

    /**
     * Shared by both text dialogs: each build reassigns it, and the button callbacks read it when
     * pressed.
     */
    MaterialEditText editText;

    /**
     * autoDismiss(false) keeps the dialog open until cancel() is called. An empty name shows a
     * toast and stays open; a name equal to the nickname closes without publishing; over 15
     * characters stays open with no message; any other name publishes updateTag.
     */
    private void showNameDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.title_description)
                .customView(R.layout.main_customview, false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        String newName = editText.getText().toString();
                        if (TextUtils.isEmpty(newName)) {
                            Toast.makeText(getActivity(), R.string.edit_warn2, Toast.LENGTH_SHORT).show();
                        } else if (newName.equals(tags.getNickname())) {
                            dialog.cancel();
                        } else if (newName.length() > 15) {

                        } else {
                            // For a non-public tag the name goes in the fifth argument, for a
                            // public one in the fourth; all other text fields are empty strings
                            // and postControl is the current value.
                            if (!tags.isPublic()) {
                                CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "updateTag", Topic.buildTagUpdateParams(tagId, "", "", "", newName, "", postControl));
                            } else {
                                CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "updateTag", Topic.buildTagUpdateParams(tagId, "", "", newName, "", "", postControl));
                            }
                            dialog.cancel();
                        }
                    }
                })
                .build();
        editText = (MaterialEditText) materialDialog.findViewById(R.id.main_customview_editText);
        editText.requestFocus();
        editText.setMaxCharacters(15);
        // Prefilled with the display name and the cursor placed at its end; setCancelable(false)
        // means only the buttons close the dialog.
        String nickName = tags.getDisplayName();
        editText.setText(nickName);
        editText.setSelection(nickName.length());
        materialDialog.setCancelable(false);
        materialDialog.show();
    }

    /**
     * Same flow as the name dialog, for the description: empty shows a toast, unchanged closes,
     * over 120 characters stays open, anything else publishes updateTag with only the description
     * filled.
     */
    private void showIntroDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.title_newName)
                .customView(R.layout.main_customview, false)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        String newDesc = editText.getText().toString();
                        if (TextUtils.isEmpty(newDesc)) {
                            Toast.makeText(getActivity(), R.string.edit_warn2, Toast.LENGTH_SHORT).show();
                        } else if (newDesc.equals(tags.getDesc())) {
                            dialog.cancel();
                        } else if (newDesc.length() > 120) {

                        } else {
                            CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "updateTag", Topic.buildTagUpdateParams(tagId, "", "", "", "", newDesc, postControl));
                            dialog.cancel();
                        }
                    }
                })
                .build();
        editText = (MaterialEditText) materialDialog.findViewById(R.id.main_customview_editText);
        // Turns the single-line field into a fixed-height, multi-line box with top-left text and
        // no underline.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getActivity().getResources().getDimensionPixelSize(R.dimen.tag_setting_descHeight));
        layoutParams.leftMargin = layoutParams.rightMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.margin_appacc_left);
        editText.setLayoutParams(layoutParams);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        editText.setUnderlineColor(getResources().getColor(R.color.transparent));
        editText.setHideUnderline(true);
        editText.requestFocus();
        editText.setSingleLine(false);
        editText.setSingleLineEllipsis(false);
        editText.setMaxCharacters(120);
        String tagDesc = tags.getDesc();
        editText.setText(tagDesc);
        materialDialog.setCancelable(false);
        // Cursor goes to the end of the prefilled description.
        editText.setSelection(tagDesc.length());
        materialDialog.show();
    }

    /**
     * List index preselected by the permission dialog; refreshTagInfo keeps it in step with the
     * tag's post control.
     */
    private int permissionLevel = 0;

    /**
     * Picking an item publishes the new post control at once, and returning true accepts the
     * choice. Example: with postControl 3, refreshTagInfo set index 1, so index 1 is preselected;
     * choosing index 2 publishes post control 2.
     */
    private void showPermissionDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.tag_setting_intro_newpost)
                .items(R.array.array_post_ctl_owner)
                .itemsCallbackSingleChoice(permissionLevel, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        Logger.debug("witch:" + which);
                        int newPermission;
                        // Turns the chosen list index back into a post-control value: 0 gives 1, 1
                        // gives 3, and 2 gives 2, the inverse of the table in refreshTagInfo(); both
                        // must be kept in step with the array resource.
                        switch (which) {
                            case 0:
                                newPermission = 1;
                                break;
                            case 1:
                                newPermission = 3;
                                break;
                            case 2:
                                newPermission = 2;
                                break;
                            default:
                                newPermission = 1;
                                break;
                        }
                        // Only the post control argument is set; the summary changes later, when
                        // the Realm listener re-reads the tag.
                        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "updateTag", Topic.buildTagUpdateParams(tagId, "", "", "", "", "", newPermission));
                        return true;
                    }
                })
                .positiveText(R.string.choose_done)
                .show();
        materialDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Preselects index 2 and only accepts the choice; nothing is published or stored.
     */
    public void showPostModeDialog() {
        MaterialDialog packCheckboxDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.tag_setting_intro_newpost)
                .items(R.array.array_post_ctl_anyone)
                .itemsCallbackSingleChoice(2, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        return true;
                    }
                })
                .positiveText(R.string.choose_done)
                .show();
    }


    /**
     * The order matters: the XML must be loaded before bindPreferences finds the preferences, and
     * they must be bound before initData refreshes them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.taggroup_setting);
        preferenceManager = getPreferenceManager();
        bindPreferences();
        initData();
    }

    /**
     * Returns true for any preference with a non-empty key, including member_setting, which does
     * nothing. The text and permission dialogs check the network first; image selection checks it
     * only when the picker result arrives.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        boolean flag = false;
        if (!TextUtils.isEmpty(key)) {
            flag = true;
            if (key.equals("tagname_setting")) {
                if (NetUtils.isNetworkConnected(getActivity())) {
                    showNameDialog();
                } else {
                    UiUtil.showNetworkUnavailable(getActivity());
                }
            } else if (key.equals("member_setting")) {

            } else if (key.equals("avatar_setting")) {
                // 进行头像设置
                picType = 1;
                // picType is set before launching, so onActivityResult picks the crop mode and
                // UpdatePicTask picks the upload usage; the selector is started from the host
                // activity.
                BitmapUtil.startImageSelector(getActivity(), false, 1, 0,
                        2, imagePaths);

            } else if (key.equals("background_setting")) {
                // 背景设置
                picType = 2;
                BitmapUtil.startImageSelector(getActivity(), false, 1, 0,
                        2, imagePaths);

            } else if (key.equals("permission_setting")) {
                if (NetUtils.isNetworkConnected(getActivity())) {
                    showPermissionDialog();
                } else {
                    UiUtil.showNetworkUnavailable(getActivity());
                }
            } else if (key.equals("intro_setting")) {
                if (NetUtils.isNetworkConnected(getActivity())) {
                    showIntroDialog();
                } else {
                    UiUtil.showNetworkUnavailable(getActivity());
                }
            } else if (key.equals("new_post")) {
                showPostModeDialog();
            } else if (key.equals("new_member")) {
                showPostModeDialog();
            }
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timer; onPause ends it under the same page name, so the two
        // names must match.
        MobclickAgent.onPageStart("TagSettingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TagSettingFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener and the Realm opened in initData.
        realm.removeChangeListener(realmListener);
        realm.close();
    }
}
