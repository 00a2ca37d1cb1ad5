/*
 * Shows a full-width share popup and sends a share through a UMSocialService controller when an
 * entry is tapped. The constructor calls initView, which inflates the layout, wires each entry's
 * click to this window, and sets the popup's size, focus and background. onClick maps the tapped
 * layout id to a SHARE_MEDIA platform, and shareTo posts to that platform and dismisses the popup
 * once the post completes.
 */
package com.taltaza.board.ui.customerview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taltaza.board.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomShareWindow extends PopupWindow implements View.OnClickListener {
    private Activity activity;

    private LinearLayout circleLayout, weixinLayout, thirdLayout;
    private ImageView circleIcon, weixinIcon, thirdIcon;

    /**
     * Each window instance asks UMServiceFactory for the controller registered under this
     * descriptor when the window is constructed.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public CustomShareWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView(activity);
    }

    private void initView(Activity context) {
        // The view is inflated with a null parent, so its root layout params are ignored and the
        // width and height set below decide the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_custom_share_window_layout, null);

        circleLayout = (LinearLayout) view.findViewById(R.id.circle_layout);
        weixinLayout = (LinearLayout) view.findViewById(R.id.weixin_layout);
        thirdLayout = (LinearLayout) view.findViewById(R.id.third_layout);

        circleLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);

        circleIcon = (ImageView) view.findViewById(R.id.circle_icon);
        weixinIcon = (ImageView) view.findViewById(R.id.weixin_icon);
        thirdIcon = (ImageView) view.findViewById(R.id.third_icon);

        circleIcon.setImageResource(R.drawable.board_share_circle);
        weixinIcon.setImageResource(R.drawable.board_share_weixin);
        thirdIcon.setImageResource(R.drawable.board_share_other);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height comes from a dimension resource in pixels, while the width fills the parent.
        setHeight(context.getResources().getDimensionPixelSize(R.dimen.window_share_dimen));
        // Being focusable lets the popup receive the back key. On older Android versions
        // PopupWindow only closes on an outside touch when it has a non-null background, which is
        // why an empty BitmapDrawable is set.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
    }

    private void shareTo(SHARE_MEDIA platform) {
        // The Activity captured in the constructor is passed as the host for the post.
        mController.postShare(activity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
                // The popup is dismissed whatever stCode reports, so a failed post also closes it.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_layout:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.weixin_layout:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.third_layout:
                break;
        }
    }

}
