/*
 * Shows the privacy agreement as a full-screen, transparent-backed dialog whose panel depends on
 * the platform protocol type. The constructor records the owner activity and picks the panel and
 * its height, and onCreate, which runs on first show, centres that panel, configures the window,
 * reports the arrival event and wires the two buttons. The left button opens the refusal
 * confirmation dialog and closes this one. The right button closes this dialog, saves the read
 * flags, reports acceptance and starts the platform's real initialisation.
 */
package com.mellerel.framework.userAgreement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.elvano.bcore.module.stat.StatsInternal;

/**
 * 用户隐私协议弹窗
 *
 */
public class UserAgreementDialog extends AlertDialog {


    @SuppressWarnings("unused")
    private PlatformCallback callback;
    private Activity mContext;
    private int layoutWidth;
    private BasePrivacyLayout mLayout;


    public UserAgreementDialog(Activity context) {
        super(context);
        setOwnerActivity(context);
        init(context);
    }

    /**
     * A switch on a String throws NullPointerException if the protocol type is null. mContext has
     * to be set before this runs because PXUtils sizes from it. The value stored in layoutWidth is
     * used later as the panel height.
     */
    private BasePrivacyLayout getLayout(Activity activity) {
        String uiType = PlatformHttp.getProtocolType();
        switch (uiType) {
            case "ui_yz":
            case "ui_cy":
                mLayout = new UserAgreementLayout(activity);
                layoutWidth = PXUtils.getLayoutH(mContext);
                break;
            case "ui_yzv6":
                mLayout = new YzUserAgreementLayout(activity);
                layoutWidth = PXUtils.getLayoutH(mContext, 550, 600);
                break;
            default:
                mLayout = new OtherUserAgreementLayout(activity);
                layoutWidth = PXUtils.getLayoutH(mContext, 550, 700);
        }
        return mLayout;
    }

    /**
     * Width of the centred panel in pixels.
     */
    private int getPX() {
        return PXUtils.getLayoutW(mContext);
    }

    /**
     * Sets mContext before getLayout, which needs it for sizing.
     */
    private void init(Activity context) {
        mContext = context;
        mLayout = getLayout(context);
    }

    /**
     * Left-button handler. It shows PACheckDialog only if that dialog's owner activity is still
     * alive, and blocks back-press and outside-touch cancel. This dialog is dismissed in either
     * case.
     */
    private View.OnClickListener mAllAgreeListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (mContext != null) {
                PACheckDialog checkDialog = new PACheckDialog(mContext);
                Activity checkDialogContext = checkDialog.getOwnerActivity();
                if (checkDialogContext != null && !checkDialogContext.isFinishing()) {
                    checkDialog.setCancelable(false);
                    checkDialog.setCanceledOnTouchOutside(false);
                    checkDialog.show();
                }
            }
            myDismiss();
        }
    };


    /**
     * Right-button handler. The dialog is closed first, then the "isRead" flag is set to true and
     * "hasNewPA" to false, the acceptance funnel event is reported, and only after that does
     * realInit run.
     */
    private View.OnClickListener mStartListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            myDismiss();
            PreferenceTools.saveBoolean(mContext, "isRead", true);
            PreferenceTools.saveBoolean(mContext, "hasNewPA", false);
            StatsInternal.getInstance().reportMelleRelFunnel("privacy-accept", "2", "同意隐私政策和用户协议",PlatformData.getInstance().getFunnelStatsData());
            PlatformHandler.getInstance().realInit(mContext);
        }
    };

    /**
     * Dismisses only while the dialog is showing and its owner activity is not finishing.
     */
    private void myDismiss() {
        if (isShowing()) {
            Activity context = getOwnerActivity();
            if (context != null && !context.isFinishing()) {
                dismiss();
            }
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog requires the window feature to be requested before any content is set, so this
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        RelativeLayout content = new RelativeLayout(mContext);
        // The panel is getPX() wide and layoutWidth tall, centred in a full-screen RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPX(), layoutWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(mLayout, params);
        // 设置为内容

        setContentView(content);
        if (getWindow() != null) {
            // A colour of 0 is fully transparent. Together with the MATCH_PARENT window, only the
            // centred panel is visible over the activity.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);

            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                int sdkInt = Build.VERSION.SDK_INT;
                // Lets the window extend into display-cutout areas on API 28 and above.
                if (sdkInt >= 28) {
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                }
                window.setAttributes(attributes);
            }
            int sdkInt = Build.VERSION.SDK_INT;
            // Navigation is hidden only above API 29.
            if (sdkInt > 29) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }

        }

        // Reports that the agreement page was reached, every time onCreate runs.
        StatsInternal.getInstance().reportMelleRelFunnel("privacy-start", "2", "到达隐私政策和用户协议页面",PlatformData.getInstance().getFunnelStatsData());
        callback = PlatformCallback.getInstance();
        // The listeners are attached here rather than in the constructor, so the panel's buttons
        // do nothing until the dialog has been created.
        mLayout.setOnLeftButtonListener(mAllAgreeListener);
        mLayout.setOnRightButtonListener(mStartListener);
    }
}
