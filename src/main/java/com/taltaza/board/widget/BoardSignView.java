/*
 * Combines an inflated layout into one input line made of an EditText, a clear icon, a progress
 * spinner, a check icon, an underline and an error label. The constructor reads XML attributes
 * into fields, binds the child views using those values, then applies colours, hint and loading
 * state to them. Callers then drive it through setters and startLoading or stopLoading, and read
 * the input with getSignText. Next and Done keyboard actions go to an optional OnSignKeyListener
 * together with the current text.
 */
package com.taltaza.board.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltaza.board.R;
import com.rey.material.widget.ProgressView;

public class BoardSignView extends RelativeLayout implements TextView.OnEditorActionListener {

    private OnSignKeyListener keyListener;

    private EditText inputField;

    private ImageView clearIcon;

    private ProgressView progressView;

    private ImageView checkIcon;

    private ImageView underline;

    private TextView errorText;

    private boolean hasError;

    private int errorColor;
    private int hintColor;
    private int maxLength;
    private int lineColor;
    private int textColor;

    /**
     * Says whether the spinner should run; refreshProgress applies it, so change it only together
     * with that call.
     */
    private boolean loading;
    private boolean emailInput;
    private boolean password;

    private String hint;

    private Resources resources;

    public BoardSignView(Context context) {
        this(context, null);
    }

    public BoardSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoardSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this as root attaches the layout's children to this view and returns this view,
        // so bindViews searches this view's own tree.
        View view = inflate(context, R.layout.widget_board_sign_view, this);
        resources = getResources();

        // Every attribute is read before bindViews, because bindViews needs maxLength, password
        // and emailInput. Unset attributes fall back to a dark grey hint and error colour, a black
        // line and text, 20 characters, and false for loading, password and email.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoardSignView);
        hintColor = typedArray.getColor(R.styleable.BoardSignView_hintColor, Color.DKGRAY);
        hint = typedArray.getString(R.styleable.BoardSignView_hint);
        errorColor = typedArray.getColor(R.styleable.BoardSignView_errorColor, Color.DKGRAY);
        password = typedArray.getBoolean(R.styleable.BoardSignView_password, false);
        lineColor = typedArray.getColor(R.styleable.BoardSignView_lineColor, Color.BLACK);
        textColor = typedArray.getColor(R.styleable.BoardSignView_textColor, Color.BLACK);
        maxLength = typedArray.getInteger(R.styleable.BoardSignView_maxLength, 20);
        loading = typedArray.getBoolean(R.styleable.BoardSignView_loading, false);
        emailInput = typedArray.getBoolean(R.styleable.BoardSignView_emailInput, false);
        typedArray.recycle();

        bindViews(view);

        // These setters need the bound children, so they come after bindViews; refreshProgress
        // starts the spinner at once if the loading attribute is true.
        setLineColor(lineColor);
        setHintColor(hintColor);
        setHint(hint);
        setTextColor(textColor);
        refreshProgress();
    }

    private void bindViews(View view) {
        inputField = (EditText) view.findViewById(R.id.inputEditText);
        clearIcon = (ImageView) view.findViewById(R.id.clearEditText);
        progressView = (ProgressView) view.findViewById(R.id.verifyProgress);
        checkIcon = (ImageView) view.findViewById(R.id.verifyResult);
        underline = (ImageView) view.findViewById(R.id.InputLine);
        errorText = (TextView) view.findViewById(R.id.tvErrorText);

        inputField.setSingleLine(true);
        // Replaces any filters from the layout with one length cap, so with a maxLength of 20,
        // typing or pasting stops at 20 characters.
        inputField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});

        if (password) {
            inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (emailInput) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        inputField.setOnEditorActionListener(this);
    }

    public void startLoading() {
        loading = true;
        refreshProgress();
    }

    public void stopLoading() {
        loading = false;
        refreshProgress();
    }

    /**
     * Applies the loading flag to the spinner on every call, starting it when true and stopping it
     * when false, whatever the spinner's current state.
     */
    public void refreshProgress() {
        if (!loading) {
            progressView.stop();
        } else {
            progressView.start();
        }
    }

    /**
     * Disabling the field also blocks focus and typing; passing true enables it again.
     */
    public void setCanReqeustFocus(boolean canRequest) {
        inputField.setEnabled(canRequest);
    }

    public void setDegree(int errCode, int errReason) {
    }

    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getSignText() {
        return inputField.getText().toString();
    }

    public void setErrorInfo(int errResId) {
        errorText.setText(resources.getString(errResId));
    }

    public void setErrorInfo(String errInfo) {
        errorText.setText(errInfo);
    }

    public void setHint(@StringRes int hintRes) {
        inputField.setHint(resources.getString(hintRes));
    }

    public void setHint(String hint) {
        inputField.setHint(hint);
    }

    public void setHintColor(int color) {
        inputField.setHintTextColor(color);
    }

    public void setImeOptions(int imeOptions) {
        inputField.setImeOptions(imeOptions);
    }

    public void setInputType(int inputType) {
        inputField.setInputType(inputType);
    }

    public void setLineColor(int color) {
        underline.setBackgroundColor(color);
    }

    public void setOnSignKeyListener(OnSignKeyListener listener) {
        keyListener = listener;
    }

    public void setSignText(String text) {
        inputField.setText(text);
    }

    public void setTextColor(int color) {
        inputField.setTextColor(color);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (keyListener == null) {
            return false;
        }
        // Only Next and Done are forwarded; other action ids, such as Search or Go, produce no
        // callback.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                keyListener.onNextAction(this, v.getText().toString());
                break;

            case EditorInfo.IME_ACTION_DONE:
                keyListener.onDoneAction(this, v.getText().toString());
        }
        // Returning false even after a callback lets the system still run its default step, such
        // as moving focus on Next or closing the keyboard on Done.
        return false;
    }

    /**
     * Each callback receives this view and the field text at the moment of the key press, so one
     * listener can serve several BoardSignView instances.
     */
    public interface OnSignKeyListener {

        void onNextAction(BoardSignView v, String text);

        void onDoneAction(BoardSignView v, String text);
    }
}
