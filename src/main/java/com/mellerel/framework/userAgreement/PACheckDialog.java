/*
 * Dialog that confirms a refusal of the user agreement. At construction it picks one of three
 * content layouts from the protocol type reported by PlatformHttp. onCreate centers that layout in
 * a scaled frame, makes the window fullscreen and wires the buttons. The left button records
 * refusal and reports failure; the right button reopens the agreement dialog.
 */
package com.mellerel.framework.userAgreement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.PreferenceTools;

public class PACheckDialog extends AlertDialog {

    private BasePrivacyLayout mLayout;
    private Activity mContext;
    private PlatformCallback callback;
    /**
     * 拒绝协议
     */
    private final View.OnClickListener mAllAgreeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stores isRead as false before reporting, so the preference already reflects the
            // refusal when the callback runs.
            PreferenceTools.saveBoolean(mContext, "isRead", false);
            // callback is assigned in onCreate before the listeners are attached, so it is set
            // whenever a click arrives.
            callback.initResult("拒绝隐私协议，初始化失败", -1);
            myDismiss();
        }
    };
    /**
     * 查看协议
     */
    private final View.OnClickListener mStartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mContext!=null){
                UserAgreementDialog mDialog = new UserAgreementDialog(mContext);
                // The agreement dialog is shown only if it reports a live owner activity; in
                // either case this dialog then dismisses itself.
                Activity ownerActivity = mDialog.getOwnerActivity();
                if (ownerActivity!=null && !ownerActivity.isFinishing()) {
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                }
            }
            myDismiss();
        }
    };


    public PACheckDialog(Activity context) {
        super(context);
        // Set here because myDismiss checks the owner activity.
        setOwnerActivity(context);
        init(context);
    }


    private int getHPX(){
        return PXUtils.getLayoutH(mContext,500,500);
    }

    private BasePrivacyLayout getLayout(Activity context) {
        // ui_yz and ui_cy share PACheckLayout, ui_yzv6 uses YzPACheckLayout, and any other type
        // falls back to OtherPACheckLayout.
        switch (PlatformHttp.getProtocolType()){
            case "ui_yz":
            case "ui_cy":
                mLayout = new PACheckLayout(context);
                break;
            case "ui_yzv6":
                mLayout = new YzPACheckLayout(context);
                break;
            default:
                mLayout = new OtherPACheckLayout(context);
                break;

        }
        return mLayout;
    }

    private int getPX(){

        return PXUtils.getLayoutW(mContext);

    }

    private void init(Activity context){
        this.mContext = context;
        mLayout = getLayout(context);
    }

    private void myDismiss() {
        // Skips the dismiss when the dialog is not showing or when the owner activity is null or
        // finishing.
        if (isShowing()) {
            Activity ownerActivity = getOwnerActivity();
            if (ownerActivity!=null && !ownerActivity.isFinishing()) {
                dismiss();
            }
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        RelativeLayout myLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.getPX(), this.getHPX());
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centers the panel in the frame.
        layoutParams.addRule(13);
        myLayout.addView(mLayout,layoutParams);
        setContentView(myLayout);
        //对刘海屏的处理
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            // 适配刘海机型，全屏显示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(params);
        }
        // Only above Android Q, that is from API 30 on, is the navigation bar hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            // 隐藏导航栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        callback = PlatformCallback.getInstance();
        mLayout.setOnLeftButtonListener(mAllAgreeListener);
        mLayout.setOnRightButtonListener(mStartListener);
    }

}
