/*
 * A base activity for the SDK's screens that looks up resources by name, routes the first
 * permission result to two overridable hooks, and goes full screen in landscape. It tracks whether
 * the activity is stopped or saving state, and subclasses use those flags to avoid showing dialogs
 * at the wrong time. requestCallbackHandler builds an inner handler for each request. That handler
 * shows a delayed progress dialog, disables the submit button and blocks Back while the request
 * runs. When the request ends, it shows error dialogs and passes exceptions to CallbackObservable
 * before calling the matching onAsyncRequest* hook.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.BindPhoneResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.ui.view.ProgressDialog;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;

public abstract class AppBaseActivity extends FragmentActivity {

    private static final String TAG = AppBaseActivity.class.getSimpleName();

    private static final int REQUEST_FINE_LOCATION = 0;

    public final int getViewIdentifier(String name) {
        return ResUtils.getViewIdentifier(this, name);
    }

    public final int getLayoutIdentifier(String name) {
        return ResUtils.getLayoutIdentifier(this, name);
    }

    public final int getStringIdentifier(String name) {
        return ResUtils.getStringIdentifier(this, name);
    }

    public final int getAnimationIdentifier(String name) {
        return ResUtils.getAnimationIdentifier(this, name);
    }

    /**
     * Returns exactly what ToolsUtils.checkAppSelfPermission reports and logs the permission being
     * checked.
     */
    protected final boolean checkAppSelfPermission(String permission) {
        WL.d(TAG, "checkAppSelfPermission---> " + permission);
        if (!ToolsUtils.checkAppSelfPermission(this, permission)) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The default of -1 equals PackageManager.PERMISSION_DENIED, so an empty grantResults
        // array reaches onRequestPermissionsDenied, with an empty permission string if permissions
        // is also empty.
        int grantResult = -1;
        if (grantResults.length > 0) {
            grantResult = grantResults[0];
        }
        String permission = "";
        if (permissions != null && permissions.length > 0) {
            permission = permissions[0];
        }
        switch (grantResult) {
            case PackageManager.PERMISSION_DENIED:// 未授予权限
                WL.d(TAG, "onRequestPermissionsResult " + permission + " is PERMISSION_DENIED");
                onRequestPermissionsDenied(permission);
                break;
            case PackageManager.PERMISSION_GRANTED: // 已授予
                WL.d(TAG, "onRequestPermissionsResult " + permission + " is PERMISSION_GRANTED");
                onRequestPermissionsGranted(permission);
                break;
            default:
                WL.d(TAG, "onRequestPermissionsResult " + permission + " result is " + grantResult);
                break;
        }
    }

    /**
     * No-op hooks that subclasses override to react to a granted or denied permission.
     */
    protected void onRequestPermissionsGranted(String permission) {
    }

    protected void onRequestPermissionsDenied(String permission) {
    }

    /**
     * Back is swallowed while isSendHttpRequesting is true, which lasts from onAsyncRequestStart
     * until cancel, exception or result clears it.
     */
    protected boolean isForbidBackSuper() {
        return isSendHttpRequesting;// 提交按钮被禁用后，禁止后退
    }

    /**
     * Subclasses return the view to disable during a request; null makes setSubmitButtonEnabled do
     * nothing.
     */
    protected View getSubmitButton() {
        return null;
    }

    protected void hideVirtualKeysAndFullScreen() {
        // API 12 to 18 receive the View.GONE constant as the visibility value. API 19 and up get
        // immersive sticky full-screen flags that hide the navigation bar until the user swipes.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            this.getWindow().getDecorView().setSystemUiVisibility(flag);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration configuration = getResources().getConfiguration();
        // Only non-portrait configurations go full screen. SCREEN_ORIENTATION_BEHIND then makes
        // the activity follow the orientation of the activity beneath it.
        if (Configuration.ORIENTATION_PORTRAIT != configuration.orientation) {//横屏隐藏虚拟按键
            hideVirtualKeysAndFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        }
    }

    @Override
    public void onBackPressed() {
        if (!isForbidBackSuper()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStoped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStoped = false;
        isSaveInstanceState = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStoped = true;
    }

    /**
     * Starts true and is cleared in onStart and onResume, then set again in onStop. The response
     * handler reads it so that progress and error dialogs are not shown on an activity that is not
     * visible.
     */
    private boolean isStoped = true;

    protected boolean isStoped() {
        return isStoped;
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isSaveInstanceState = false;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The flag is set before super so that code running inside the superclass's save sees
        // true. It is cleared again by onResume or onRestoreInstanceState.
        isSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    private boolean isSaveInstanceState = false;

    /**
     * 判断Activity是否即将被回收
     */
    protected boolean isSaveInstanceState() {
        return isSaveInstanceState;
    }

    private boolean isSendHttpRequesting = false; // 发送请求标识

    private void setSubmitButtonEnabled(boolean enabled) {
        View view = getSubmitButton();
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * Each call creates a fresh handler with its own progress dialog. The params are passed
     * unchanged to every onAsyncRequest* callback, and a third element parsing as true marks the
     * request as auto-login.
     */
    public final SimpleAsyncResponseHandler requestCallbackHandler(Class<? extends ResponseParams> paramsClass, Object... params) {
        return new AsyncCallbackHandler<>(paramsClass, params);
    }

    public void onAsyncRequestCancel(int flag, Object... params) {
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestCancel ---> flag: " + flag);
    }

    public void onAsyncRequestStart(int flag, Object... params) {
        isSendHttpRequesting = true;
        setSubmitButtonEnabled(false);
        WL.d(TAG, "onAsyncReuqestStart ---> flag: ");
    }

    /**
     * 处理Exception消息,UI错误提示等。
     */
    public void onAsyncRequestNetworkException(int flag, Exception ex) {
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestNetworkException ---> flag: " + flag);
        // The call type is chosen by comparing simple class names. A PaymentActivity instance
        // reports CALL_PAY, while any other class, including a differently named subclass of
        // PaymentActivity, reports CALL_LOGIN.
        CallbackObservable.getInstance().callExcetion(PaymentActivity.class.getSimpleName().equals(this.getClass().getSimpleName()) ? Constant.CallType.CALL_PAY : Constant.CallType.CALL_LOGIN, ex);
    }

    /**
     * 处理Exception消息,UI错误提示等。
     */
    public void onAsyncRequestException(int flag, Exception ex) {
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestException ---> flag: " + flag);
        CallbackObservable.getInstance().callExcetion(PaymentActivity.class.getSimpleName().equals(this.getClass().getSimpleName()) ? Constant.CallType.CALL_PAY : Constant.CallType.CALL_LOGIN, ex);
    }

    /**
     * 当新数据回来时需要做的一些UI工作。
     */
    public void onAsyncRequestResult(int flag, ResponseParams response, Object... params) {
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestResult ---> flag: " + flag);
    }

    /**
     * UI可重用的Handler，在这里进行消息处理。
     *
     * @param <T> 响应参数类型
     */
    private class AsyncCallbackHandler<T extends ResponseParams> extends SimpleAsyncResponseHandler<T> implements android.os.Handler.Callback {

        private final android.os.Handler mHandler;

        private ProgressDialog dialog;

        private final Object[] params;

        private final boolean autoLogin;

        /**
         * A third param of "true" or "TRUE" sets autoLogin, while "yes" or a missing third element
         * leaves it false. The element must be a String for the cast to succeed. The Handler is
         * bound to the main looper, so dialog work runs on the UI thread whatever thread the
         * callbacks arrive on.
         */
        public AsyncCallbackHandler(Class<T> responseParams, Object... params) {
            super(responseParams);
            this.params = params;
            autoLogin = (params != null && params.length >= 3
                    && Boolean.parseBoolean((String) params[2]));
            dialog = DialogFactory.createProgressDialog(AppBaseActivity.this);
            mHandler = new android.os.Handler(AppBaseActivity.this.getMainLooper(), this);
        }

        private static final int MSG_SHOW_PROGRESSBAR = 0;

        private static final int MSG_DISMISS_PROGRESSBAR = 1;

        /**
         * Both pending messages are removed first, so only the latest request for the dialog takes
         * effect. The 500 ms delay means a request that finishes sooner has its show message
         * removed by the dismiss, and no dialog appears.
         */
        void sendShowProgressbarMessage() {
            mHandler.removeMessages(MSG_SHOW_PROGRESSBAR);
            mHandler.removeMessages(MSG_DISMISS_PROGRESSBAR);
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESSBAR, 500L);
        }

        /**
         * Sent with no delay, so the dismiss runs on the next main-loop pass and cancels any show
         * still waiting.
         */
        void sendDismissProgressbarMessage() {
            mHandler.removeMessages(MSG_SHOW_PROGRESSBAR);
            mHandler.removeMessages(MSG_DISMISS_PROGRESSBAR);
            mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESSBAR);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESSBAR:
                    // A show that fires after onStop is dropped, so the dialog never appears over
                    // a stopped activity.
                    if (dialog != null && !AppBaseActivity.this.isStoped()) {
                        dialog.show();
                    }
                    break;
                case MSG_DISMISS_PROGRESSBAR:
                    if (dialog != null) {
                        // Clearing the field makes this handler's dialog single-use, and any later
                        // show message finds null and does nothing.
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;
            }
            return true;
        }

        @Override
        public void onAsyncCancel(int flag) {
            sendDismissProgressbarMessage();
            AppBaseActivity.this.onAsyncRequestCancel(flag, params);
        }

        @Override
        public void onAsyncSendRequest(int flag) {
            sendShowProgressbarMessage();
            AppBaseActivity.this.onAsyncRequestStart(flag, params);
        }

        @Override
        public void onAsyncException(int flag, Exception ex) {
            // 出现异常后，取消所有界面的操作
            sendDismissProgressbarMessage();
            AppBaseActivity.this.onAsyncRequestException(flag, ex);
        }

        @Override
        public void onAsyncNetworkException(int flag, Exception ex) {
            sendDismissProgressbarMessage();
            // UI提示
            DialogFactory.createConfirmDialog(AppBaseActivity.this, AppBaseActivity.this.getString(AppBaseActivity.this.getStringIdentifier("hnssn_hint_network"))).show();
            AppBaseActivity.this.onAsyncRequestNetworkException(flag, ex);
        }

        @Override
        public void onAsyncResponseSuccess(int flag, T response) {
            sendDismissProgressbarMessage();
            // A dialog appears only when there is a response, the activity is visible, the request
            // is not auto-login and the state code is not 1. For example, code 2 shows a confirm
            // dialog with the server's msg, while code 1 shows nothing.
            if (response != null && !AppBaseActivity.this.isStoped() && !autoLogin && 1 != response.getState().getCode()) {
                // Code 110 casts the response to BindPhoneResponseParams, so requests that can
                // return 110 must be built with that params class or a subclass.
                if (110 == response.getState().getCode()) { // 实名认证失败类型
                    BindPhoneResponseParams message = (BindPhoneResponseParams) response;
                    DialogFactory.createIDFaildDialog(AppBaseActivity.this, message).show();
                } else {
                    String message = response.getState().getMsg();
                    DialogFactory.createConfirmDialog(AppBaseActivity.this, message).show();
                }
            }
            // The activity hook runs in every case, including a null response or a suppressed
            // dialog, so the submit button and the Back flag are always restored.
            AppBaseActivity.this.onAsyncRequestResult(flag, response, params);
        }
    }

}
