package com.taltaza.board.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.api.Topic;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.RpcResponse;
import com.taltaza.board.model.user.BaseUser;
import com.taltaza.board.preference.BoardPreference;
import com.taltaza.board.service.CoreDelegate;
import com.taltaza.board.ui.base.BaseActivity;
import com.taltaza.board.utils.Board;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.RPCParams;
import com.taltaza.board.utils.StringUtil;
import com.taltaza.board.utils.UiUtil;
import com.taltaza.board.widget.BoardButton;
import com.taltaza.board.widget.BoardSignView;

/**
 * The launcher. With a stored user it starts the core service and opens MainActivity; without one
 * it shows the sign-in form, which switches to the sign-up form (e-mail, password, username).
 * Sign-in sends "login" and stores the user the way RegActivity does; sign-up sends "preRegister",
 * which mails the verification code and hands back the portrait's upload token and key, and then
 * RegActivity finishes it; the forgotten-password link sends "preResetPassword" and opens
 * CommonActivity on forgot_pass, where the mailed code and a new password are entered.
 * A field that is empty or wrong, or the server's answer to it, shows in its row's error text.
 */
public class BoardStartActivity extends BaseActivity implements RpcManager.RpcRequestListener,
        BoardSignView.OnSignKeyListener {

    @InjectView(R.id.sign_title)
    TextView sign_title;
    @InjectView(R.id.sign_email)
    BoardSignView sign_email;
    @InjectView(R.id.sign_password)
    BoardSignView sign_password;
    @InjectView(R.id.sign_username)
    BoardSignView sign_username;
    @InjectView(R.id.btn_sign_in)
    BoardButton btn_sign_in;
    @InjectView(R.id.forget_pwd)
    TextView forget_pwd;
    @InjectView(R.id.sign_switch)
    TextView sign_switch;

    /**
     * false: the sign-in form; true: the sign-up form.
     */
    private boolean signUp;

    private String email;
    private String password;
    private String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored user is already signed in: connect and go straight to the main screen.
        if (BoardPreference.getInstance().getUser() != null) {
            CoreDelegate.startService(this);
            UiUtil.startActivity(this, MainActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.activity_board_sign);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        sign_email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        sign_email.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        sign_username.setImeOptions(EditorInfo.IME_ACTION_DONE);
        sign_email.setOnSignKeyListener(this);
        sign_password.setOnSignKeyListener(this);
        sign_username.setOnSignKeyListener(this);
        showForm(false);
    }

    /**
     * Shows the sign-in form or the sign-up form; the typed e-mail and password stay.
     */
    private void showForm(boolean signUp) {
        this.signUp = signUp;
        clearErrors();
        sign_title.setText(signUp ? R.string.sign_up : R.string.sign_in);
        btn_sign_in.setText(signUp ? R.string.sign_up : R.string.sign_in);
        sign_switch.setText(signUp ? R.string.sign_switch_in : R.string.sign_switch_up);
        sign_username.setVisibility(signUp ? View.VISIBLE : View.GONE);
        forget_pwd.setVisibility(signUp ? View.GONE : View.VISIBLE);
        sign_password.setImeOptions(signUp ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
    }

    private void clearErrors() {
        sign_email.setErrorInfo("");
        sign_password.setErrorInfo("");
        sign_username.setErrorInfo("");
    }

    @OnClick(R.id.sign_switch)
    public void switchForm() {
        showForm(!signUp);
    }

    @OnClick(R.id.btn_sign_in)
    public void submit() {
        clearErrors();
        if (signUp) {
            signUp();
        } else {
            signIn();
        }
    }

    /**
     * The e-mail row must hold an address; otherwise its error text says why.
     */
    private boolean checkEmail() {
        email = sign_email.getSignText().trim();
        if (TextUtils.isEmpty(email)) {
            sign_email.setErrorInfo(R.string.empty_email);
            return false;
        }
        if (!StringUtil.isEmail(email)) {
            sign_email.setErrorInfo(R.string.invalid_email);
            return false;
        }
        return true;
    }

    private void signIn() {
        if (!checkEmail()) {
            return;
        }
        password = sign_password.getSignText();
        if (TextUtils.isEmpty(password)) {
            sign_password.setErrorInfo(R.string.empty_password);
            return;
        }
        sign_password.startLoading();
        RpcManager.getInstance().sendRequest(DateUtil.currentSnowflakeBase(), "login",
                Topic.buildLoginParams(email, password, null), this);
    }

    /**
     * A new password needs 6 characters and a username 4, as on the screens that change them.
     */
    private void signUp() {
        if (!checkEmail()) {
            return;
        }
        password = sign_password.getSignText();
        username = sign_username.getSignText().trim();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            sign_password.setErrorInfo(R.string.invalid_password);
            return;
        }
        if (TextUtils.isEmpty(username)) {
            sign_username.setErrorInfo(R.string.username_setting_hint);
            return;
        }
        if (username.length() < 4) {
            sign_username.setErrorInfo(R.string.username_range_error);
            return;
        }
        sign_email.startLoading();
        RpcManager.getInstance().sendRequest(DateUtil.currentSnowflakeBase(), "preRegister",
                new RPCParams()
                        .addParam("email", email)
                        .addParam("lang", Topic.getLanguageCode())
                        .addParam("username", username)
                        .getParams(), this);
    }

    /**
     * The code for a new password is mailed to the address in the e-mail row first; the screen
     * that takes it says where it went.
     */
    @OnClick(R.id.forget_pwd)
    public void forgetPassword() {
        clearErrors();
        if (!checkEmail()) {
            return;
        }
        sign_email.startLoading();
        RpcManager.getInstance().sendRequest(DateUtil.currentSnowflakeBase(), "preResetPassword",
                Topic.buildEmailLangParams(email), this);
    }

    @Override
    public void onNextAction(BoardSignView v, String text) {
    }

    @Override
    public void onDoneAction(BoardSignView v, String text) {
        submit();
    }

    @Override
    public void onRequestStart(String method) {
    }

    @Override
    public void onSuccess(String method, String data) {
        stopLoading();
        Logger.log("method: " + method);
        RpcResponse response = JSON.parseObject(data, RpcResponse.class);

        switch (method) {
            case "login":
                // Stored as RegActivity stores a new user: the password kept is the token built
                // from the returned secret.
                BaseUser user = JSON.parseObject(response.result, BaseUser.class);
                user.setPassword(Board.toTokenJson(Board.encryptFromBase64(user.getSecret())));
                BoardPreference.getInstance().saveUser(user);

                CoreDelegate.startService(this);
                UiUtil.startActivity(this, MainActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;

            case "preRegister":
                // The portrait is uploaded with this token and key before the account exists.
                JSONObject uri = JSON.parseObject(response.result).getJSONObject("Uri");
                Intent intent = new Intent(this, RegActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("password", password);
                intent.putExtra("email", email);
                intent.putExtra("token", uri.getString("Token"));
                intent.putExtra("key", uri.getString("Key"));
                startActivity(intent);
                break;

            case "preResetPassword":
                Bundle bundle = new Bundle();
                bundle.putString("from", "forgot_pass");
                bundle.putString("email", email);
                UiUtil.startActivity(this, CommonActivity.class, bundle);
                break;
        }
    }

    /**
     * A failed log-in shows under the password, anything else under the e-mail. A request that
     * never reached the server reports from the request's own thread.
     */
    @Override
    public void onError(final String method, final int code, final String msg, Throwable throwable) {
        Logger.log("method: " + method + "\ncode: " + code + "\nreason: " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopLoading();
                String text = ErrorCode.messages.get(code) != null ? ErrorCode.messages.get(code) : msg;
                if (method.equals("login")) {
                    sign_password.setErrorInfo(text);
                } else {
                    sign_email.setErrorInfo(text);
                }
            }
        });
    }

    private void stopLoading() {
        sign_email.stopLoading();
        sign_password.stopLoading();
    }
}
