/*
 * Delivers login and pay results from any thread to the callbacks the app registered, always on
 * the main thread. A lazily created singleton owns a Handler bound to the main Looper.
 * callExcetion and callResponseResult pack their arguments into a Bundle, tag the Message with the
 * call type as its obj, and post it. handleMessage later unpacks the message and routes it to the
 * pay or login observer. Observers live in two plain fields that may be null, in which case the
 * result is dropped; a delivered login response also opens the SDK content window one second
 * later.
 */
package com.hn669.sdk.inner.assist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.WanSDKCallback;

/**
 * 回调实体类
 */
public final class CallbackObservable implements Handler.Callback{

    /**
     * The what code lets handleMessage tell an exception message from a response message; the call
     * type travels separately in obj.
     */
    private static final int MSG_CALL_EXCEPTION_WHAT 	= 0;
    private static final int MSG_CALL_RESPONSE_WHAT 	= 1;

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a half-built instance.
     */
    private static volatile CallbackObservable instance;

    private Handler mHandler;
    private WanSDKCallback mLoginCallbackObserver;
    private WanSDKCallback mPaynCallbackObserver;

    /**
     * Takes the lock only while instance is still null, so later calls read the field without
     * synchronizing.
     */
    public static CallbackObservable getInstance(){
        if(instance == null){
            synchronized (CallbackObservable.class) {
                if(instance == null){
                    instance = new CallbackObservable();
                }
            }
        }
        return instance;
    }

    private CallbackObservable(){
        // Binding to the main Looper with this as the callback means every observer call runs on
        // the UI thread, whichever thread posted it.
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public void setLoginCallbackObserver(WanSDKCallback observer){
        this.mLoginCallbackObserver = observer;
    }

    public void setPayCallbackObserver(WanSDKCallback observer){
        this.mPaynCallbackObserver = observer;
    }

    /**
     * Returns as soon as the message is queued; the observer runs later on the main thread. The
     * exception is stored with putSerializable because Exception implements Serializable.
     */
    public void callExcetion(Constant.CallType callType, Exception ex){
        Bundle args = new Bundle();
        args.putSerializable("exception", ex);
        // callType rides as the message's obj reference rather than in the Bundle, and is cast
        // back in handleMessage.
        Message msg = this.mHandler.obtainMessage(MSG_CALL_EXCEPTION_WHAT, callType);
        msg.setData(args);
        this.mHandler.sendMessage(msg);
    }

    public void callResponseResult(Constant.CallType callType, int code, String message, String result){
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("message", message);
        args.putString("result", result);
        Message msg = this.mHandler.obtainMessage(MSG_CALL_RESPONSE_WHAT, callType);
        msg.setData(args);
        this.mHandler.sendMessage(msg);
    }

    /**
     * Returning false lets the Handler fall through to its own handleMessage, which does nothing
     * on a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CALL_EXCEPTION_WHAT:
                Exception ex = (Exception) msg.getData().getSerializable("exception");
                callObserverExcetion((Constant.CallType)msg.obj, ex);
                break;
            case MSG_CALL_RESPONSE_WHAT:
                int code = msg.getData().getInt("code");
                String message = msg.getData().getString("message");
                String result = msg.getData().getString("result");
                callObserverResponseResult((Constant.CallType)msg.obj, code, message, result);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * callType must be non-null, since switching on a null enum throws NullPointerException on the
     * main thread.
     */
    void callObserverExcetion(Constant.CallType callType, Exception ex){
        switch (callType) {
            case CALL_PAY:
                if(mPaynCallbackObserver != null) {
                    mPaynCallbackObserver.onWanSDKException(ex);
                }
                break;
            case CALL_LOGIN:
                if(mLoginCallbackObserver != null) {
                    mLoginCallbackObserver.onWanSDKException(ex);
                }
                break;
            default:
                break;
        }
    }

    void callObserverResponseResult(Constant.CallType callType, int code, String message, String result){
        switch (callType) {
            case CALL_PAY:
                if(mPaynCallbackObserver != null) {
                    mPaynCallbackObserver.onWanSDKResponse(code, message, result);
                }
                break;
            case CALL_LOGIN:
                if(mLoginCallbackObserver != null) {
                    mLoginCallbackObserver.onWanSDKResponse(code, message, result);
                    // Runs only when a login observer is set, and for every response code, not
                    // only success.
                    openWindowContent();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call makes a new main-Looper Handler and schedules the window to open 1000 ms later,
     * after the observer has returned.
     */
    private void openWindowContent(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                WanSDK.getInstance().openWindowContent();
            }
        }, 1000);
    }
}
