/*
 * Drives one settings screen whose mode comes from flag: change the username, enter a new login
 * email and then confirm it with a code and password, or reset the password with a code sent to a
 * given email. saveSetting sends each save click to the handler for the current mode. The username
 * and email steps publish through CoreDelegate, and handleTaskEvent moves the screen on when task
 * 104 or 73 arrives. Password reset calls RpcManager directly with an inline listener. All modes
 * share one progress dialog that is shown when a request goes out and cancelled on a reply or in
 * onResponseError.
 */
package com.taltaza.board.ui.fragment.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.event.TaskEvent;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.service.CoreService;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.NetUtils;
import com.taltaza.board.utils.RPCParams;
import com.taltaza.board.utils.StringUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.widget.BoardButton;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 描述:设置中心子界面
 */
public class UpdateInfoFragment extends BaseFragment {
    /**
     * Mode selector: 0 does nothing on save, 1 changes the username, 2 asks for the email, 3
     * submits code and password for that email, and 4 resets the password; handleTaskEvent changes
     * it from 2 to 3.
     */
    private int flag = 0;
    /**
     * With flag 4 this comes from the arguments; preSetEmail overwrites it with the typed address,
     * which submitEmail and the helper text then use.
     */
    private String email;
    /**
     * Created in onViewCreated, so any path that shows or cancels it needs the view to have been
     * created first.
     */
    ProgressDialog progressDialog;

    @InjectView(R.id.card_password)
    LinearLayout card_password;
    @InjectView(R.id.edit_username)
    MaterialEditText edit_username;
    @InjectView(R.id.edit_email)
    MaterialEditText edit_email;
    @InjectView(R.id.edit_verify_code)
    MaterialEditText edit_verify_code;
    @InjectView(R.id.pass_new)
    MaterialEditText pass_new;
    @InjectView(R.id.pass_new_repeat)
    MaterialEditText pass_new_repeat;
    @InjectView(R.id.btn_save_setting)
    BoardButton btn_save_setting;

    /**
     * Keeps flag and email in the arguments so they survive fragment re-creation; onCreate reads
     * email back only when flag is 4.
     */
    public static UpdateInfoFragment newInstance(int flag, String email) {
        UpdateInfoFragment fragment = new UpdateInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putString("email", email);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onUserHidden() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing flag falls back to 0, and for 0 saveSetting does nothing.
        flag = bundle.getInt("flag", 0);
        if (flag == 4) {
            email = bundle.getString("email");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_info, container, false);
        // Fills the @InjectView fields and binds the save click; onViewCreated relies on these
        // fields being set.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UpdateInfoFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UpdateInfoFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.receiving));
        // Each mode shows only its own inputs and button label; flag 2 shows just the email input,
        // and the code and password inputs are revealed later in handleTaskEvent.
        if (flag == 1) {
            btn_save_setting.setText(R.string.save);
            edit_username.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            edit_email.setVisibility(View.VISIBLE);
            btn_save_setting.setText(R.string.pre_setEmail);
        } else if (flag == 4) {
            btn_save_setting.setText(R.string.done);
            edit_verify_code.setVisibility(View.VISIBLE);
            card_password.setVisibility(View.VISIBLE);
            String replace = getString(R.string.verify_code_helper) + " " + email;
            edit_verify_code.setHelperText(replace);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.btn_save_setting)
    public void saveSetting() {
        // There is no default branch, so any flag other than 1 to 4 ignores the click just as 0
        // does.
        switch (flag) {
            case 0:
                break;
            case 1:
                checkUsername();
                break;
            case 2:
                preSetEmail();
                break;
            case 3:
                submitEmail();
                break;
            case 4:
                resetPassword();
                break;
        }
    }

    /**
     * 修改用户名
     */
    private void checkUsername() {
        // The name must be non-empty and at least four characters: "abc" gets the range error,
        // while "abcd" goes on to the confirm dialog.
        String edit = edit_username.getText().toString();
        if (TextUtils.isEmpty(edit)) {
            edit_username.setError(getString(R.string.username_setting_hint));
        } else if (edit.length() < 4) {
            edit_username.setError(getString(R.string.username_range_error));
        } else {
            confirmUsernameChange(edit);
        }
    }

    /**
     * Nothing is sent until the user confirms; the screen closes when handleTaskEvent later
     * receives task 73.
     */
    private void confirmUsernameChange(final String username) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.username_change_title)
                .content(R.string.username_change_content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.change)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Cancelling only closes the dialog; no request goes out and the typed
                        // name stays in the field.
                        dialog.cancel();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Shown before publishing; handleTaskEvent or onResponseError cancels it.
                        progressDialog.show();
                        CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(),
                                "changeUsername", Topic.buildNewNameParams(username));
                    }
                })
                .build();
        materialDialog.show();
    }

    /**
     * 预修改邮箱,为接收邮箱验证码做准备
     */
    private void preSetEmail() {
        // The field is stored before validation, so even an empty or invalid entry replaces the
        // email kept for later steps.
        email = edit_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            edit_email.setError(getResources().getString(R.string.empty_email));
        } else if (!StringUtil.isEmail(email)) {
            edit_email.setError(getResources().getString(R.string.invalid_email));
        } else {
            progressDialog.show();
            // When task 104 arrives, handleTaskEvent switches the screen to code and password
            // entry.
            CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(),
                    "preSetEmail", Topic.buildEmailLangParams(email));
        }
    }

    /**
     * 提交验证码和密码,设置登录邮箱
     */
    private void submitEmail() {
        String code = edit_verify_code.getText().toString();
        String pass = pass_new.getText().toString();
        String repeat_pass = pass_new_repeat.getText().toString();
        // Checks stop at the first failure, so only one error shows at a time: a code of at least
        // six characters, a non-empty password of at least six, then an exact repeat.
        if (code.length() < 6) {
            edit_verify_code.setError(getString(R.string.verify_code_rule));
        } else if (TextUtils.isEmpty(pass) || pass.length() < 6) {
            pass_new.setError(getResources().getString(R.string.invalid_password));
        } else if (!repeat_pass.equals(pass)) {
            pass_new_repeat.setError(getResources().getString(R.string.inconsistent_password));
        } else if (NetUtils.isNetworkConnected(getActivity()) && CoreService.connected) {
            progressDialog.show();
            CoreDelegate.publish(getActivity(), DateUtil.currentSnowflakeBase(),
                    "setEmail", Topic.buildLoginParams(email, repeat_pass, code));
        } else {
            UiUtil.showNetworkUnavailable(getActivity());
        }
    }

    /**
     * 通过邮箱验证码重置密码
     */
    private void resetPassword() {
        final String code = edit_verify_code.getText().toString();
        final String pass = pass_new.getText().toString();
        String repeat_pass = pass_new_repeat.getText().toString();
        // Same rules as submitEmail, but this path does not check the network before sending.
        if (code.length() < 6) {
            edit_verify_code.setError(getString(R.string.verify_code_rule));
        } else if (TextUtils.isEmpty(pass) || pass.length() < 6) {
            pass_new.setError(getResources().getString(R.string.invalid_password));
        } else if (!repeat_pass.equals(pass)) {
            pass_new_repeat.setError(getResources().getString(R.string.inconsistent_password));
        } else {
            // The email here is the one passed in the arguments, since mode 4 has no email input.
            Map<String, Object> map = new RPCParams()
                    .addParam("email", email)
                    .addParam("password", repeat_pass)
                    .addParam("vCode", code)
                    .getParams();
            // The inline listener shows the dialog when the request starts and closes it on
            // success; errors are handled in onResponseError, which also cancels it.
            RpcManager.getInstance().sendRequest(DateUtil.currentSnowflakeBase(),
                    "resetPassword", map, new RpcManager.RpcRequestListener() {
                        @Override
                        public void onRequestStart(String requestId) {
                            progressDialog.show();
                        }

                        @Override
                        public void onSuccess(String requestId, String data) {
                            if (progressDialog.isShowing())
                                progressDialog.cancel();
                            // The screen may have been left before the reply came; then there is
                            // nothing to tell or to close.
                            if (getActivity() == null) return;
                            Toast.makeText(getActivity(), R.string.pass_update, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        }

                        @Override
                        public void onError(String requestId, int errorCode, String msg, Throwable throwable) {
                            // Errors are dropped once the fragment has no activity, because
                            // onResponseError needs it to show the Crouton.
                            if (getActivity() != null) onResponseError(errorCode, msg, false);
                        }
                    });
        }
    }

    @Override
    public void onResponseError(int errorCode, String errorMessage, boolean is_pop_notication) {
        // The base class always gets false for the popup flag, whatever value the caller passed.
        super.onResponseError(errorCode, errorMessage, false);
        if (progressDialog.isShowing())
            progressDialog.cancel();
        String message;
        // A known code gives its text with the code in parentheses: code 5 with text "Bad" shows
        // "Bad(5)". An unknown code shows just "error".
        if (ErrorCode.messages.get(errorCode) == null) {
            message = "error";
        } else {
            message = ErrorCode.messages.get(errorCode) + "(" + errorCode + ")";
        }
        // Shown inside the croutonContainer view of the activity, not as a popup.
        Crouton.makeText(getActivity(), message, Style.ALERT, R.id.croutonContainer).show();
    }

    @Override
    public void handleTaskEvent(TaskEvent event, boolean vibrate) {
        super.handleTaskEvent(event, vibrate);
        switch (event.taskType) {
            case 104://预修改登录邮箱
                if (progressDialog.isShowing())
                    progressDialog.cancel();
                // Hides the email input and shows the code and password inputs, then sets flag to
                // 3 so the next save goes to submitEmail.
                edit_email.setVisibility(View.GONE);
                edit_verify_code.setVisibility(View.VISIBLE);
                card_password.setVisibility(View.VISIBLE);
                edit_verify_code.requestFocus();
                String replace = getString(R.string.verify_code_helper) + " " + email;
                edit_verify_code.setHelperText(replace);
                flag = 3;
                break;
            // Task 73 ends the username change: the dialog closes, a toast confirms it, and the
            // activity finishes.
            case 73:
                if (progressDialog.isShowing()) progressDialog.cancel();
                Toast.makeText(getActivity(), R.string.username_change_done, Toast.LENGTH_SHORT)
                        .show();
                getActivity().finish();
                break;
        }
    }
}
