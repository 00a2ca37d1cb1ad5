/*
 * Provides a placeholder that switches between a progress spinner, a text tip and three prepared
 * empty-state panels by toggling their visibility. ButterKnife binds the child views after
 * inflation. startLoading and stopLoading require a LoadingListener and defer the spinner change
 * through a Handler, while the loading flag turns repeated starts or stops into no-ops. The
 * discover button and the tip open other screens through the host activity or UiUtil.
 */
package com.taltaza.board.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltaza.board.R;
import com.taltaza.board.ui.activity.CreateTagActivity;
import com.taltaza.board.ui.activity.MainActivity;
import com.taltaza.board.utils.LinkUtil;
import com.taltaza.board.utils.UiUtil;
import com.rey.material.widget.ProgressView;

public class EmptyView extends FrameLayout {

    private LoadingListener loadingListener;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler();

    boolean loading;

    Activity activity;

    @InjectView(R.id.empty_progressbar)
    ProgressView empty_progressbar;
    @InjectView(R.id.empty_text_tip)
    TextView empty_text_tip;
    @InjectView(R.id.empty_home_layout)
    LinearLayout empty_home_layout;
    @InjectView(R.id.empty_chat_layout)
    LinearLayout empty_chat_layout;
    @InjectView(R.id.empty_notify_layout)
    LinearLayout empty_notify_layout;
    @InjectView(R.id.empty_discover)
    Button empty_discover;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = inflate(context, R.layout.widget_empty_view, this);
        // Must run before any InjectView field is used, including empty_discover just below.
        ButterKnife.inject(this, rootView);

        empty_discover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setActivity has been called; the activity given must be a
                // MainActivity, or the cast throws ClassCastException.
                if(activity != null){
                    ((MainActivity)activity).showDefaultPage();
                }
            }
        });
    }

    public void showHomeLayout(){
        // Stops the spinner at once, unlike stopLoading; a start that startLoading has queued but
        // not yet run still runs afterwards and restarts the spinner.
        if (loading) {
            loading = false;
            empty_progressbar.stop();
        }
        empty_progressbar.setVisibility(View.GONE);
        empty_text_tip.setVisibility(View.GONE);
        empty_home_layout.setVisibility(View.VISIBLE);
    }

    public void showTipWithLink(String tipText,String link){
        empty_text_tip.setText(tipText);
        LinkUtil.setLink(link,empty_text_tip);
        // Any tap on the tip opens CreateTagActivity, whatever link was passed; the tip's
        // visibility is left unchanged here.
        empty_text_tip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.startActivity(getContext(), CreateTagActivity.class);
            }
        });
    }

    public void hideAll() {
        if (loading) {
            loading = false;
            empty_progressbar.stop();
        }
        empty_progressbar.setVisibility(View.GONE);
        empty_text_tip.setVisibility(View.GONE);
        empty_home_layout.setVisibility(View.GONE);
        hideNotifyLayout();
        hideChatLayout();
    }

    public void checkLoadingListener() {
        // Throws when setLoadingListener has not been called, so startLoading and stopLoading fail
        // at the call site and not inside the posted task.
        if (loadingListener == null)
            throw new NullPointerException("loadingListener is empty");
    }

    public void startLoading() {
        checkLoadingListener();
        // The flag changes only when the posted task runs, so isLoading still returns false right
        // after this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isLoading()) {
                    loading = true;
                    empty_progressbar.start();
                }
            }
        });
    }

    public void stopLoading() {
        checkLoadingListener();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isLoading()) {
                    loading = false;
                    empty_progressbar.stop();
                }
            }
        });
    }

    public void showChatLayout(){
        empty_chat_layout.setVisibility(View.VISIBLE);
    }
    public void hideChatLayout(){
        empty_chat_layout.setVisibility(View.GONE);
    }

    public void showNotifyLayout(){
        empty_notify_layout.setVisibility(View.VISIBLE);
    }
    public void hideNotifyLayout(){
        empty_notify_layout.setVisibility(View.GONE);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setActivity(Activity act){
        activity = act;
    }

    public void setLoadingListener(LoadingListener lListener) {
        loadingListener = lListener;
    }

    public void setText(@StringRes int resId) {
        setText(getResources().getString(resId));
    }

    /**
     * Leaves the chat and notify panels as they are, and does not stop a running spinner or clear
     * the loading flag.
     */
    public void setText(CharSequence text) {
        empty_progressbar.setVisibility(View.GONE);
        empty_home_layout.setVisibility(View.GONE);
        empty_text_tip.setVisibility(View.VISIBLE);
        empty_text_tip.setText(text);
    }

    public interface LoadingListener {
    }

}
