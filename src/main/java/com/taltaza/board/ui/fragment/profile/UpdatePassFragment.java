/*
 * Lets a signed-in user change their password. The current user is loaded from Realm once the
 * activity exists, and the Realm instance is closed in onDestroy. On save, updatePass checks the
 * three inputs and sends updatePassword through RpcManager. The fragment is its own listener, so
 * onRequestStart shows the progress dialog, onSuccess closes the screen, and onError cancels the
 * dialog and shows a Crouton through onResponseError.
 */
package com.taltaza.board.ui.fragment.profile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltaza.board.R;
import com.taltaza.board.api.ErrorCode;
import com.taltaza.board.api.RpcManager;
import com.taltaza.board.dao.UserDao;
import com.taltaza.board.logger.Logger;
import com.taltaza.board.model.user.User;
import com.taltaza.board.ui.base.BaseFragment;
import com.taltaza.board.utils.DateUtil;
import com.taltaza.board.utils.NetUtils;
import com.taltaza.board.utils.RPCParams;
import com.taltaza.board.widget.BoardButton;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;

import java.util.Map;

/**
 * 描述:密码修改
 */

public class UpdatePassFragment extends BaseFragment implements RpcManager.RpcRequestListener {
    /**
     * Loaded in onActivityCreated using the inherited userId; updatePass reads its name for the
     * request.
     */
    private User user;
    /**
     * Opened in onActivityCreated and closed in onDestroy, so the loaded user belongs to an open
     * instance while the fragment lives.
     */
    private Realm realm;
    private View rootView;
    private ProgressDialog progressDialog;

    @InjectView(R.id.pass_current)
    MaterialEditText pass_current;
    @InjectView(R.id.pass_new)
    MaterialEditText pass_new;
    @InjectView(R.id.pass_new_repeat)
    MaterialEditText pass_new_repeat;
    @InjectView(R.id.btn_save_setting)
    BoardButton btn_save_setting;


    @Override
    public void onUserHidden() {

    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // updatePass reads user, so this load must happen before the first save click.
        realm = Realm.getDefaultInstance();
        user = new UserDao(realm).getUserById(userId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_update_pass, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onActivityCreated opened the instance.
        if (realm != null)
            realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.a("onOptionsItemSelected");
        // Returning true marks every menu item as handled; the only action taken is the log line.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UpdatePassFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UpdatePassFragment");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the keyboard action to Done; pressing it acts like pressing the save button.
        pass_new_repeat.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pass_new_repeat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btn_save_setting.performClick();
                // Any editor action from this field triggers the click, not only Done; returning
                // false leaves the event to the default handling as well.
                return false;
            }
        });
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.receiving));
    }

    @Override
    public void onResponseError(int errorCode, String errorMessage, boolean is_pop_notication) {
        // Same code-to-text mapping as the info screen; the dialog is not cancelled here, because
        // onError does that before calling this method.
        super.onResponseError(errorCode, errorMessage, false);
        String message;
        if (ErrorCode.messages.get(errorCode) == null) {
            message = "error";
        } else {
            message = ErrorCode.messages.get(errorCode) + "(" + errorCode + ")";
        }
        Crouton.makeText(getActivity(), message, Style.ALERT, R.id.croutonContainer).show();
    }

    @OnClick(R.id.btn_save_setting)
    public void updatePass() {
        // The notice does not stop the method, so the checks and the request below still run
        // without a network.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            Crouton.makeText(getActivity(), R.string.no_network_text, Style.ALERT, R.id.croutonContainer).show();
        }

        String pass_cur = pass_current.getText().toString();
        String pass_new_str = pass_new.getText().toString();
        String pass_new_once = pass_new_repeat.getText().toString();
        // Current and new passwords must each be non-empty and at least six characters, and the
        // repeat must match exactly; only the first failing check shows an error.
        if (TextUtils.isEmpty(pass_cur) || pass_cur.length() < 6) {
            pass_current.setError(getResources().getString(R.string.invalid_password));
        } else if (TextUtils.isEmpty(pass_new_str) || pass_new_str.length() < 6) {
            pass_new.setError(getResources().getString(R.string.invalid_password));
        } else if (!pass_new_once.equals(pass_new_str)) {
            pass_new_repeat.setError(getResources().getString(R.string.inconsistent_password));
        } else {
            // newPassword takes the repeated value, which equals the new one once the checks pass.
            Map<String, Object> map = new RPCParams()
                    .addParam("username", user.getName())
                    .addParam("oldPassword", pass_cur)
                    .addParam("newPassword", pass_new_once)
                    .getParams();
            // This fragment is its own listener, so onRequestStart, onSuccess and onError below handle
            // the reply.
            RpcManager.getInstance()
                    .sendRequest(DateUtil.currentSnowflakeBase(),
                            "updatePassword", map, this);
        }
    }

    @Override
    public void onRequestStart(String requestId) {
        progressDialog.show();
    }

    @Override
    public void onSuccess(String requestId, String data) {
        // The check avoids cancelling a dialog that is not showing.
        if (progressDialog.isShowing())
            progressDialog.cancel();
        Toast.makeText(getActivity(), R.string.pass_update, Toast.LENGTH_SHORT).show();
            getActivity().finish();
    }

    @Override
    public void onError(String requestId, int errorCode, String msg, Throwable throwable) {
        // The dialog is closed first so the error Crouton is not hidden behind it.
        if (progressDialog.isShowing())
            progressDialog.cancel();
        onResponseError(errorCode, msg, false);
    }
}
