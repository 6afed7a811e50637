/*
 * Base FragmentActivity for screens that send network requests. It resolves resources by name
 * through ResUtils and routes permission results to overridable granted and denied hooks. It also
 * tracks whether the activity is stopped and whether its state has been saved.
 * requestCallbackHandler builds a handler that shows a progress dialog once a request has run for
 * 500 ms, dismisses it on every outcome and shows error dialogs for failed states. That handler
 * then calls the public onAsyncRequest hooks. Those hooks keep isSendHttpRequesting, which blocks
 * back presses during a request, and enable or disable the view from getSubmitButton.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.pm.PackageManager;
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

/**
 * FragmentActivity基类<h3>AppBase2Activity</h3>
 */
public abstract class AppBase2Activity extends FragmentActivity {

    private static final String TAG = AppBase2Activity.class.getSimpleName();
    private static final int REQUEST_FINE_LOCATION = 0;
    /**
     * Set true in onAsyncRequestStart and false in each of the cancel, exception and result hooks.
     * isForbidBackSuper reads it.
     */
    private boolean isSendHttpRequesting = false;
    /**
     * Starts true and is cleared in onStart and onResume, then set again in onStop. The progress
     * dialog and the error dialogs check it so they are not shown on a stopped screen.
     */
    private boolean isStoped = true;
    /**
     * True from onSaveInstanceState until the next onResume or onRestoreInstanceState. Subclasses
     * read it through isSaveInstanceState().
     */
    private boolean isSaveInstanceState = false;

    /**
     * Resource IDs are looked up by name at runtime through ResUtils rather than through generated
     * R constants.
     */
    public final int getViewIdentifier(String resName) {
        return ResUtils.getViewIdentifier(this, resName);
    }

    public final int getLayoutIdentifier(String resName) {
        return ResUtils.getLayoutIdentifier(this, resName);
    }

    public final int getStringIdentifier(String resName) {
        return ResUtils.getStringIdentifier(this, resName);
    }

    public final int getAnimationIdentifier(String resName) {
        return ResUtils.getAnimationIdentifier(this, resName);
    }

    protected final boolean checkAppSelfPermission(String permission) {
        WL.d(TAG, "checkAppSelfPermission---> " + permission);
        return ToolsUtils.checkAppSelfPermission(this, permission) ? true : false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and the first result are considered. An empty results array
        // yields -1, which reaches the default branch and calls neither hook. Example: for results
        // [GRANTED, DENIED], only onRequestPermissionsGranted runs, for permissions[0].
        int result = grantResults.length > 0 ? grantResults[0] : -1;
        String permission = permissions != null && permissions.length > 0 ? permissions[0] : "";
        switch (result) {
            case PackageManager.PERMISSION_GRANTED:
                WL.d(TAG, "onRequestPermissionsResult " + permission + " is PERMISSION_GRANTED");
                onRequestPermissionsGranted(permission);
                break;
            case PackageManager.PERMISSION_DENIED:
                WL.d(TAG, "onRequestPermissionsResult " + permission + " is PERMISSION_DENIED");
                onRequestPermissionsDenied(permission);
                break;
            default:
                WL.d(TAG, "onRequestPermissionsResult " + permission + " result is " + result);
                break;
        }
    }

    protected void onRequestPermissionsGranted(String permission) {
        //子类根据需求重写该方法
    }

    protected void onRequestPermissionsDenied(String permission) {
        //子类根据需求重写该方法
    }

    /**
     * Subclasses may override this. The default blocks back presses for as long as a request is in
     * flight.
     */
    protected boolean isForbidBackSuper() {
        return isSendHttpRequesting;
    }

    protected View getSubmitButton() {
        return null;
    }

    protected  void hideVirtualKeysAndFullScreen() {

        // On API 12 to 18, View.GONE is passed as the visibility value. On API 19 and later,
        // immersive sticky mode hides the navigation and status bars, which reappear briefly on an
        // edge swipe.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api

            View v = this.getWindow().getDecorView();

            v.setSystemUiVisibility(View.GONE);

        }
        else if (Build.VERSION.SDK_INT >= 19) {

            //for new api versions.

            View decorView = getWindow().getDecorView();

            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            decorView.setSystemUiVisibility(uiOptions);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        isSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    protected boolean isSaveInstanceState() {
        return isSaveInstanceState;
    }

    /**
     * Does nothing when a subclass has no submit button, which is the default because
     * getSubmitButton returns null.
     */
    private void setSubmitButtonEnabled(boolean enabled) {
        View submitView = getSubmitButton();
        if (submitView != null) {
            submitView.setEnabled(enabled);
        }
    }

    /**
     * The params are passed back unchanged to every hook. If there is a third element, it must be
     * a String, because the constructor casts it and parses it as a boolean.
     */
    public final SimpleAsyncResponseHandler requestCallbackHandler(Class<? extends ResponseParams> clazz, Object... params) {
        return new AsyncCallbackHandler(clazz, params);
    }

    private class AsyncCallbackHandler<T extends ResponseParams> extends SimpleAsyncResponseHandler<T> implements Handler.Callback {
        private static final int MSG_SHOW_PROGRESSBAR = 0;
        private static final int MSG_DISMISS_PROGRESSBAR = 1;
        private ProgressDialog dialog;
        private final Handler mHandler;
        private final Object[] params;
        private final boolean autoLogin;

        public AsyncCallbackHandler(Class<T> clazz, Object... params) {
            super(clazz);
            this.params = params;
            // Example: params {"x", "y", "true"} gives autoLogin true, which suppresses the error
            // dialogs in onAsyncResponseSuccess. Fewer than three params gives false.
            autoLogin = params != null && params.length >= 3 ? Boolean.parseBoolean((String) params[2]) : false;
            this.dialog = DialogFactory.createProgressDialog(AppBase2Activity.this);
            // The Handler is bound to the main looper, so the dialog is shown and dismissed on the
            // UI thread whatever thread delivers the callbacks.
            this.mHandler = new Handler(getMainLooper(), this);
        }

        /**
         * The 500 ms delay means a request that finishes sooner never shows the dialog, because
         * the dismiss message removes the pending show message first.
         */
        void sendShowProgressbarMessage() {
            mHandler.removeMessages(MSG_SHOW_PROGRESSBAR);
            mHandler.removeMessages(MSG_DISMISS_PROGRESSBAR);
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESSBAR, 500);
        }

        void sendDismissProgressbarMessage() {
            mHandler.removeMessages(MSG_SHOW_PROGRESSBAR);
            mHandler.removeMessages(MSG_DISMISS_PROGRESSBAR);
            mHandler.sendEmptyMessage(MSG_DISMISS_PROGRESSBAR);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESSBAR:
                    // A show message that arrives while the activity is stopped is dropped rather
                    // than postponed.
                    if (dialog != null && !isStoped()) {
                        dialog.show();
                    }
                    break;
                case MSG_DISMISS_PROGRESSBAR:
                    if (dialog != null) {
                        dialog.dismiss();
                        // Clearing the reference makes the dialog single-use. After the first
                        // dismissal, later show messages for this handler do nothing.
                        dialog = null;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onAsyncCancel(int flag) {
            sendDismissProgressbarMessage();
            onAsyncRequestCancel(flag, params);
        }

        @Override
        public void onAsyncSendRequest(int flag) {
            sendShowProgressbarMessage();
            onAsyncRequestStart(flag, params);
        }

        @Override
        public void onAsyncException(int flag, Exception ex) {
            sendDismissProgressbarMessage();
            onAsyncRequestException(flag, ex);
        }

        @Override
        public void onAsyncNetworkException(int flag, Exception ex) {
            sendDismissProgressbarMessage();
            // Shows a confirm dialog with the hnssn_hint_network string, then runs the hook.
            DialogFactory.createConfirmDialog(AppBase2Activity.this, getString(getStringIdentifier("hnssn_hint_network"))).show();
            onAsyncRequestNetworkException(flag, ex);
        }

        @Override
        public void onAsyncResponseSuccess(int flag, T response) {
            sendDismissProgressbarMessage();
            // State code 1 counts as success. Other codes show a dialog only when the activity is
            // not stopped and autoLogin is false. Code 110 casts the response to
            // BindPhoneResponseParams, so a request that can return 110 must use that response
            // class.
            if (response != null && !isStoped() && !autoLogin) {
                if (1 != response.getState().getCode()) {
                    if (110 == response.getState().getCode()) {
                        BindPhoneResponseParams bindParams = (BindPhoneResponseParams) response;
                        DialogFactory.createIDFaildDialog(AppBase2Activity.this, bindParams).show();
                    } else {
                        String msg = response.getState().getMsg();
                        DialogFactory.createConfirmDialog(AppBase2Activity.this, msg).show();
                    }
                }
            }
            // The result hook runs in every case, including a null response and the
            // suppressed-dialog cases.
            onAsyncRequestResult(flag, response, params);
        }
    }

    /**
     * 异步请求已经取消
     *
     * @param flag   当前请求标记
     * @param params 用户提交参数
     */
    public void onAsyncRequestCancel(int flag, Object... params) {
        // Subclasses that override these hooks should call super, otherwise back stays blocked and
        // the submit button stays disabled.
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestCancel ---> flag: " + flag);
    }

    /**
     * 开始发送请求
     *
     * @param flag   当前请求标记
     * @param params 用户提交参数
     */
    public void onAsyncRequestStart(int flag, Object... params) {
        isSendHttpRequesting = true;
        setSubmitButtonEnabled(false);
        WL.d(TAG, "onAsyncReuqestStart ---> flag: ");
    }

    /**
     * 网络异常
     *
     * @param flag 当前请求标记
     * @param ex   java异常
     */
    public void onAsyncRequestNetworkException(int flag, Exception ex) {
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestNetworkException ---> flag: " + flag);
        // The callback type depends only on the simple class name. Only a class named
        // PaymentActivity reports CALL_PAY, and every other class, including subclasses of it,
        // reports CALL_LOGIN.
        CallbackObservable.getInstance().callExcetion(PaymentActivity.class.getSimpleName().equals(getClass().getSimpleName()) ? Constant.CallType.CALL_PAY : Constant.CallType.CALL_LOGIN, ex);
    }

    /**
     * 通用的异常
     *
     * @param flag 当前请求标记
     * @param ex   java异常
     */
    public void onAsyncRequestException(int flag, Exception ex) {
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestException ---> flag: " + flag);
        CallbackObservable.getInstance().callExcetion(PaymentActivity.class.getSimpleName().equals(getClass().getSimpleName()) ? Constant.CallType.CALL_PAY : Constant.CallType.CALL_LOGIN, ex);
    }

    /**
     * 异步请求返回
     *
     * @param flag     当前请求标记
     * @param params   用户提交参数
     * @param response 响应数据，自定义
     */
    public void onAsyncRequestResult(int flag, ResponseParams response, Object... params) {
        // This reset runs for both successful and failed response states, since
        // onAsyncResponseSuccess always ends here.
        isSendHttpRequesting = false;
        setSubmitButtonEnabled(true);
        WL.d(TAG, "onAsyncReuqestResult ---> flag: " + flag);
    }
}
