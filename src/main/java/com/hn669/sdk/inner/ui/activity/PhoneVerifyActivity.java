/*
 * Sends a phone verification-code request and drives a countdown listener from that request's
 * lifecycle. doRequestPhoneVerifyCode starts the request and stores its task id, and each async
 * callback compares its task id against that id. A match starts the countdown when the request
 * begins, and cancels it on an exception, a network failure or a non-success state. On success the
 * server message is shown in a toast. The code is passed to the listener only when the device's
 * own line number matches the phone in the response. The listener is optional, and each
 * notification is skipped while it is null.
 */
package com.hn669.sdk.inner.ui.activity;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.SendVerifyResponseParams;
import com.hn669.sdk.inner.params.bean.VerifyType;
import com.hn669.sdk.inner.ui.assist.OnPhoneVerifyCodeListener;
import com.hn669.sdk.inner.ui.assist.OnRequestVerifyCodeListener;
import com.hn669.sdk.inner.utils.ToolsUtils;

public abstract class PhoneVerifyActivity extends AppBaseActivity implements OnRequestVerifyCodeListener {
    private OnPhoneVerifyCodeListener listener;
    /**
     * Id of the latest send request; a new request overwrites it, so callbacks from an earlier
     * request no longer match.
     */
    private int mSendVerifyCodeTaskId;

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending send request when the activity stops; the countdown itself is only
        // cancelled in onDestroy.
        HttpEngineApi.getInstance().cancel(this.mSendVerifyCodeTaskId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onCancelCountDownTimer();
    }

    public final void setOnPhoneVerifyCodeListener(OnPhoneVerifyCodeListener listener) {
        this.listener = listener;
    }

    protected final void onStartCountDownTimer() {
        if (this.listener != null) {
            this.listener.onStartCountDownTimer();
        }
    }

    protected final void onCancelCountDownTimer() {
        if (this.listener != null) {
            this.listener.onCancelCountDownTimer();
        }
    }

    protected final void onCallbackVerifyCode(String verifyCode) {
        if (this.listener != null) {
            this.listener.onCallbackVerifyCode(verifyCode);
        }
    }

    @Override
    public void doRequestPhoneVerifyCode(String phone, VerifyType type) {
        SimpleAsyncResponseHandler handler = requestCallbackHandler(SendVerifyResponseParams.class, phone);
        this.mSendVerifyCodeTaskId = HttpEngineApi.getInstance().sendPhoneVerifyCode(phone, type, handler);
    }

    @Override
    public void onAsyncRequestStart(int taskId, Object... extras) {
        super.onAsyncRequestStart(taskId, extras);
        if (this.mSendVerifyCodeTaskId == taskId) {
            onStartCountDownTimer();
        }
    }

    @Override
    public void onAsyncRequestException(int taskId, Exception e) {
        super.onAsyncRequestException(taskId, e);
        if (this.mSendVerifyCodeTaskId == taskId) {
            onCancelCountDownTimer();
        }
    }

    @Override
    public void onAsyncRequestNetworkException(int taskId, Exception e) {
        super.onAsyncRequestNetworkException(taskId, e);
        if (this.mSendVerifyCodeTaskId == taskId) {
            onCancelCountDownTimer();
        }
    }

    @Override
    public void onAsyncRequestResult(int taskId, ResponseParams responseParams, Object... extras) {
        super.onAsyncRequestResult(taskId, responseParams, extras);
        if (this.mSendVerifyCodeTaskId == taskId && responseParams != null) {
            // A state code of 1 counts as success; any other code falls through to cancel the
            // countdown.
            if (1 == responseParams.getState().getCode()) {
                if (responseParams instanceof SendVerifyResponseParams) {
                    String mUserPhoneNumber = null;
                    // Without READ_PHONE_STATE the device number stays null, so no code is
                    // delivered to the listener.
                    if (ToolsUtils.checkAppSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE")) {
                        TelephonyManager tm = (TelephonyManager) getSystemService("phone");
                        mUserPhoneNumber = tm.getLine1Number();
                    }
                    SendVerifyResponseParams.SendVerifyResponseData data = ((SendVerifyResponseParams) responseParams).getData();
                    if (data != null) {
                        String mSmsBindedPhoneNumber = data.getPhone();
                        // For example, a device number of "13800000000" with a response phone of
                        // "13800000000" passes, while an empty device number or any mismatch skips
                        // the callback.
                        if (!TextUtils.isEmpty(mUserPhoneNumber) && TextUtils.equals(mUserPhoneNumber, mSmsBindedPhoneNumber)) {
                            String mVerifyCode = ((SendVerifyResponseParams) responseParams).getData().getCode();
                            onCallbackVerifyCode(mVerifyCode);
                        }
                    }
                }
                // The toast shows on every success, whether or not the code was delivered; 0 is
                // Toast.LENGTH_SHORT, and the return keeps the countdown running.
                Toast.makeText(this, responseParams.getState().getMsg(), 0).show();
                return;
            }
            onCancelCountDownTimer();
        } else if (responseParams != null && 1 == responseParams.getState().getCode()) {
            // A successful result from any other task id also cancels the countdown.
            onCancelCountDownTimer();
        }
    }
}
