/*
 * Shows the signed-in user's profile as a list of preference rows and lets the user edit it.
 * onCreate inflates the preference XML, binds five rows by key and routes their clicks to this
 * fragment. It then opens a Realm, loads the user whose id comes from BoardPreference, and writes
 * nickname, name, sex and email into the row summaries. A Realm change listener reruns that
 * summary pass after any write to the database. Nickname and sex edits are sent through
 * CoreDelegate.publish as an "updateUser" request, while password, username and email edits open
 * CommonActivity with a "from" tag.
 */
package com.taltaza.board.ui.fragment.profile;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.api.Topic;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.model.user.User;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.activity.CommonActivity;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.UiUtil;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public class ProfileEditFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener{
    private PreferenceManager preferenceManager;
    /**
     * Custom preference rows looked up by key in initPreferences; updateSummaries writes their
     * summaries and each one sends its clicks to onPreferenceClick.
     */
    private com.taltaza.board.widget.Preference nickPreference, sexPreference, passwordPreference, usernamePreference, emailPreference;
    private String userId;
    private Realm realm;
    private RealmChangeListener realmListener;
    /**
     * Latest copy of the user row, reloaded on every updateSummaries call and read by the dialogs
     * and the click handler.
     */
    private User user;
    /**
     * Preselected index for the sex dialog: 0 when the stored sex is 1, and 1 for any other
     * non-zero sex. It keeps its last value when the stored sex is 0.
     */
    private int sexChoice = 0;

    private void initData() {
        BoardPreference boardPreference = BoardPreference.getInstance();
        // Only the id is kept; each summary pass queries the user row again by this id, so later
        // changes are picked up.
        userId = boardPreference.getUser().getId();
        realm = Realm.getDefaultInstance();

        //Realm data changed listener
        realmListener = new RealmChangeListener() {
            // Fires for any write to this Realm instance, not only writes to this user, and each
            // time it queries the user again.
            @Override
            public void onChange() {
                updateSummaries();
            }
        };
        realm.addChangeListener(realmListener);

        //update summary
        updateSummaries();
    }

    /**
    * method to update summary at PreferenceSetting
     * */
    final void updateSummaries() {
        //get user info
        user = new UserDao(realm).getUserById(userId);
        //update info
        if (user != null) {
            // A missing user row leaves every summary as it was.
            nickPreference.setSummary(user.getNickname());
            usernamePreference.setSummary(user.getName());
            // Maps the stored code to a label and a dialog index. For example, sex 2 shows the
            // female label and sets sexChoice to 1, and 0 shows the blank string.
            if (user.getSex() == 0) {
                sexPreference.setSummary(R.string.blank);
            } else if (user.getSex() == 1) {
                sexChoice = 0;
                sexPreference.setSummary(R.string.male);
            } else {
                sexChoice = 1;
                sexPreference.setSummary(R.string.female);
            }

            // A null or empty email shows the blank string.
            if (TextUtils.isEmpty(user.getEmail())) {
                emailPreference.setSummary(R.string.blank);
            } else {
                emailPreference.setSummary(user.getEmail());
            }
        }
    }

    /**
     * Must run after addPreferencesFromResource, because findPreference only finds rows from the
     * loaded XML. These keys must match the cases in onPreferenceClick.
     */
    private void initPreferences() {
        //init preference
        nickPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("nick_setting");
        sexPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("sex_setting");
        passwordPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("password_setting");
        usernamePreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("username_setting");
        emailPreference = (com.taltaza.board.widget.Preference) preferenceManager.findPreference("email_setting");

        //set listener
        nickPreference.setOnPreferenceClickListener(this);
        sexPreference.setOnPreferenceClickListener(this);
        passwordPreference.setOnPreferenceClickListener(this);
        usernamePreference.setOnPreferenceClickListener(this);
        emailPreference.setOnPreferenceClickListener(this);
    }

    /**
     * method to set new nickname setting
     * */
    MaterialEditText nicknameInput;
    /**
     * Builds a confirm/cancel dialog around a text field prefilled with the current nickname. Only
     * a non-empty entry is submitted.
     */
    private void showNicknameDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.nickname)
                .customView(R.layout.dialog_nickname, false)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback(){
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Closes the dialog itself, because autoDismiss(false) keeps the buttons
                        // from doing so.
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Reads the field set after build(); by the time a button is pressed, it
                        // points at this dialog's input.
                        String input = nicknameInput.getText().toString();
                        // For empty input, only a toast is shown and the dialog stays open, so the
                        // user can correct it.
                        if (TextUtils.isEmpty(input)) {
                            Toast.makeText(getActivity(), R.string.not_empty, Toast.LENGTH_SHORT).show();
                        } else {
                            // Sex 0 goes with a nickname-only update.
                            submitUserUpdate(input, 0);
                            dialog.cancel();
                        }
                    }
                }).build();

        // The view exists only after build(), so the lookup happens between build and show.
        nicknameInput = (MaterialEditText) dialog.findViewById(R.id.nickname_et);
        nicknameInput.requestFocus();
        nicknameInput.setMaxCharacters(15);

        String nickname = user.getNickname();
        nicknameInput.setText(nickname);
        // Puts the caret after the last character; for "abc" the selection is 3.
        nicknameInput.setSelection(nickname.length());

        // Back presses and outside taps do not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * method to set sex setting
     * */
    private void showSexDialog() {
        // Single-choice list preselected with sexChoice; choosing an item submits it at once.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_sex)
                .items(R.array.array_sex)
                .itemsCallbackSingleChoice(sexChoice, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // which + 1 turns the list index back into the stored code (index 0
                        // becomes 1, index 1 becomes 2), the reverse of the mapping in
                        // updateSummaries. The nickname is null for this update.
                        submitUserUpdate(null, which + 1);
                        dialog.cancel();
                        // Returning true accepts the choice.
                        return true;
                    }
                })
                .positiveText(R.string.select)
                .show();
    }

    /**
     * method to update profile through user publish
     * */
    public void submitUserUpdate(String nickname, int sex) {
        // The nickname and sex slots come from the arguments; the three other text slots are
        // always empty strings.
        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(), "updateUser", Topic.buildUserProfileParams(nickname, "", "", sex, ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The XML must be loaded before initPreferences looks up rows, and the rows must exist
        // before initData writes summaries into them.
        addPreferencesFromResource(R.xml.profile_edit);
        preferenceManager = getPreferenceManager();
        initPreferences();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProfileEditFragment");
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Dispatches on the row key set in the preference XML.
        switch (preference.getKey()) {
            case "nick_setting":
                showNicknameDialog();
                break;
            case "sex_setting":
                showSexDialog();
                break;
            case "password_setting":
                //detect whether user has set email
                if (TextUtils.isEmpty(user.getEmail())) {
                    Toast.makeText(getActivity(), R.string.set_pwd_hint, Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "edie_password");
                    UiUtil.startActivity(getActivity(), CommonActivity.class, bundle);
                }
                break;
            case "username_setting":
                // When the name cannot be changed, the click does nothing.
                if (user.isCanChangeName()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "edie_name");
                    UiUtil.startActivity(getActivity(), CommonActivity.class, bundle);
                }
                break;
            case "email_setting":
                // The email editor opens only while no email is set; once one exists, the row does
                // nothing.
                if (TextUtils.isEmpty(user.getEmail())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "edie_mail");
                    UiUtil.startActivity(getActivity(), CommonActivity.class, bundle);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the click to the framework's default handling as well.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers the visible span.
        MobclickAgent.onPageStart("ProfileEditFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the listener and the Realm opened in initData.
        realm.removeChangeListener(realmListener);
        realm.close();
    }

}
