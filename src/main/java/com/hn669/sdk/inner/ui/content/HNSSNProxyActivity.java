/*
 * Drives the floating ball for a host activity whose lifecycle callbacks are passed here. The ball
 * is shown on resume and removed on pause, shaking the phone toggles it, and taps open
 * FloatExtensionBarActivity. While the ball is shown for a known role, a handler timer keeps
 * fetching push window messages from the server and hands them to the ball view one by one,
 * retrying until the ball is on screen. onCreate must run first, since it builds the
 * FloatWindowManager, the accelerometer listener and the timer handler; onDestroy releases them
 * and asks the extension bar to close.
 */
package com.hn669.sdk.inner.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.content.HNSSNAbsActivity;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.PushInfoResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.RoleInfo;
import com.hn669.sdk.inner.params.bean.WindowMessage;
import com.hn669.sdk.inner.ui.activity.FloatExtensionBarActivity;
import com.hn669.sdk.inner.ui.assist.SensorSpecialFunctionListener;
import com.hn669.sdk.inner.ui.assist.SensorSpecoalEventListener;
import com.hn669.sdk.inner.ui.view.FloatWindowView;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;

import java.io.File;
import java.util.ArrayList;

public final class HNSSNProxyActivity extends HNSSNAbsActivity implements Handler.Callback, FloatWindowView.OnFloatWindowClickListener, SensorSpecialFunctionListener {
    private static final String TAG = HNSSNProxyActivity.class.getSimpleName();

    private static final int START_TIMER_TASK_MSG = 0x01;
    private static final int ADD_WINDOW_VIEW_MSG = 0x02;
    private static final int INSTALL_APP_MSG = 0x03;

    /**
     * Delay used when a push timer is already pending and gets replaced.
     */
    private static final long TIMED_TASK_SLEEP_MILLIS = 3 * 60 * 1000L;
    private static final long TIMED_TASK_SLEEP_MILLIS_UNIT = 1000L;
    /**
     * Delay used when no push timer is pending, including each reschedule from handleMessage.
     */
    private static final long TIMED_TASK_SLEEP_MILLIS_UNIT_MINUTE = 60 * 1000L;

    private FloatWindowManager mFloatWindowManager;
    private Handler mTimedTaskHandler;
    private RoleInfo mCurrentRoleInfo;
    private boolean isAllowShakeControl = false;
    private SensorEventListener mSensorListener;
    private SensorManager mSensorManager;
    private File mCurrentDownloadedFile;
    private FloatWindowView mFloatWindowView;

    private boolean isResumed = false;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        WL.d(TAG, "onCreate -------->");
        if (mFloatWindowManager == null) {
            mFloatWindowManager = new FloatWindowManager(getWindowManager());
        }
        if (mSensorManager == null) {
            mSensorListener = new SensorSpecoalEventListener(this);
            mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
            final Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (mTimedTaskHandler == null) {
            // Handler(Callback) binds to the looper of the thread calling onCreate, so timer work
            // and server results are handled there.
            mTimedTaskHandler = new Handler(this);
        }
    }


    /**
     * Sends a local broadcast with the destroy action; used to toggle an open extension bar off
     * and on teardown.
     */
    private void stopActivity() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        Intent t = new Intent("wan669.intent.action.DESTROY_FLOAT_EXTENSIONBAR");
        localBroadcastManager.sendBroadcast(t);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        openFloatWindow();
        if (mCurrentDownloadedFile != null && mTimedTaskHandler != null) {
            mTimedTaskHandler.sendEmptyMessageDelayed(INSTALL_APP_MSG, 3000);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTimedTaskHandler != null) {
            mTimedTaskHandler.removeMessages(INSTALL_APP_MSG);
        }
        isResumed = false;
        closeFloatWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WL.d(TAG, "onDestroy -------->");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
            mSensorListener = null;
            mSensorManager = null;
        }
        closeFloatWindow();
        if (mTimedTaskHandler != null) {
            // A null token removes every message and callback, so no push fetch or
            // ADD_WINDOW_VIEW_MSG retry fires after destroy.
            mTimedTaskHandler.removeCallbacksAndMessages(null);
        }
        stopActivity();
    }

    @Override
    public void openFloatWindow() {
        WL.d(TAG, "openFloatWindow -------->");
        // A negative delay selects the manager's default 5 s edge timeout.
        showFloatWindow(-1L);
    }


    @Override
    public void openFloatWindowContent() {
        WL.d(TAG, "openFloatWindowContent -------->");
        // isActivated() is read-and-reset, so on an idle ball the first tap only wakes it and a
        // second tap opens or closes the bar.
        if (mFloatWindowManager != null && mFloatWindowManager.isActivated()) {
            boolean isRuning = ToolsUtils.isActivityForeground(getActivity(), FloatExtensionBarActivity.class.getName());
            if (isRuning) {
                stopActivity();
            } else {
                // Cancels the pending edge and fade messages so the ball does not go idle while
                // the bar is being opened.
                mFloatWindowManager.clearAllMessage();

                Intent intent = new Intent(getActivity(), FloatExtensionBarActivity.class);
                // Limits the explicit intent to this app's own package; NEW_TASK lets it start
                // from the host's context.
                intent.setPackage(getActivity().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void closeFloatWindow() {
        WL.d(TAG, "closeFloatWindow ---->");

        if (mTimedTaskHandler != null) {
            mTimedTaskHandler.removeMessages(START_TIMER_TASK_MSG);
        }
        // Removes only an attached view.
        if (mFloatWindowManager != null && mFloatWindowManager.isAddedWindow()) {
            mFloatWindowManager.removeWindowView(mFloatWindowView);
        }
        // While logged in, role and view are kept so the next show reuses the view and restarts
        // pushes; after logout both are dropped and a fresh view is built later.
        if (!WanSDK.getInstance().isLoggedIn()) {
            mCurrentRoleInfo = null;
            mFloatWindowView = null;
        }
    }

    @Override
    public void startPushWindowMessageTask(RoleInfo roleInfo) {
        // The server-side pull flag is read on every call, so clearing it stops the cycle at the
        // next tick.
        final boolean needPull =
                HttpEngineApi.getInstance().getEngineConduits().readNeedPull();
        WL.e(TAG, needPull + ".....");
        if (roleInfo != null && mFloatWindowManager != null && mFloatWindowManager.isAddedWindow() && needPull) {
            // The clone is kept for restarting after the ball is shown again, while the message
            // carries the caller's own object.
            mCurrentRoleInfo = roleInfo.clone();
            WL.d(TAG, "startPushWindowMessageTask ---->roleName: " + roleInfo.getRoleName());
            final Message message = mTimedTaskHandler.obtainMessage(START_TIMER_TASK_MSG, roleInfo);
            // Replacing a pending timer pushes the next fetch 3 minutes out. Otherwise it is 1
            // minute out, and because handleMessage calls this after its own message has left the
            // queue, the steady cycle is one fetch a minute.
            if (mTimedTaskHandler.hasMessages(START_TIMER_TASK_MSG)) {
                mTimedTaskHandler.removeMessages(START_TIMER_TASK_MSG);
                mTimedTaskHandler.sendMessageDelayed(message, TIMED_TASK_SLEEP_MILLIS);
            } else {
                mTimedTaskHandler.sendMessageDelayed(message, TIMED_TASK_SLEEP_MILLIS_UNIT_MINUTE);
            }
        }
    }

    public void showFloatWindow(long delayTimes) {
        WL.d(TAG, "showFloatWindow ---->");
        boolean isLogin = WanSDK.getInstance().isLoggedIn();
        if (isLogin) {
            if (mFloatWindowManager != null && !mFloatWindowManager.isAddedWindow()) {
                if (mFloatWindowView == null) {
                    mFloatWindowView = new FloatWindowView(getActivity());
                }
                // Negative means default edge timeout; otherwise delayTimes is passed on as the
                // edge timeout in milliseconds.
                if (delayTimes < 0) {
                    mFloatWindowManager.addWindowView(mFloatWindowView);
                } else {
                    mFloatWindowManager.addWindowView(mFloatWindowView, delayTimes);
                }
                // Must follow addWindowView, since the manager only forwards the listener once it
                // holds the view.
                mFloatWindowManager.setOnFloatWindowClickListener(this);
            }
            setAllowShakeControl(true);
            // A role stored by an earlier push task restarts the cycle each time the ball is
            // shown.
            if (mCurrentRoleInfo != null) {
                mFloatWindowView.setCancelAutoHide(false);
                startPushWindowMessageTask(mCurrentRoleInfo);
            }
        }
    }

    @Override
    public void onTurnAndTurnCellphone() {
    }

    @Override
    public void onShakeAndShakeCellphone() {
        final boolean isLogin = WanSDK.getInstance().isLoggedIn();
        if (isLogin && isAllowShakeControl()) {
            if (mFloatWindowManager != null) {
                if (mFloatWindowManager.isAddedWindow()) {
                    closeFloatWindow();
                } else {
                    // A 1 ms edge timeout makes a shaken-back ball go idle at once, so its first
                    // tap only wakes it.
                    showFloatWindow(1L);
                }
            }
        }
    }

    boolean isAllowShakeControl() {
        return isAllowShakeControl;
    }

    public void setAllowShakeControl(boolean allowShakeControl) {
        isAllowShakeControl = allowShakeControl;
    }

    @Override
    public void onWindowClick(View view) {
        WL.d(TAG, "onWindowClick -------->");

        // Same toggle as openFloatWindowContent, without its null check on the manager.
        if (mFloatWindowManager.isActivated()) {
            boolean isRuning = ToolsUtils.isActivityForeground(getActivity(), FloatExtensionBarActivity.class.getName());
            if (isRuning) {
                stopActivity();
            } else {
                mFloatWindowManager.clearAllMessage();

                Intent intent = new Intent(getActivity(), FloatExtensionBarActivity.class);
                intent.setPackage(getActivity().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void onWindowMessageClick(View view, WindowMessage windowMessage) {
        if (mTimedTaskHandler != null) {
            mTimedTaskHandler.removeMessages(START_TIMER_TASK_MSG);
        }
        mFloatWindowManager.clearAllMessage();
        Intent intent = new Intent(getActivity(), FloatExtensionBarActivity.class);
        intent.setPackage(getActivity().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tapped message travels to the extension bar as an extra; the push timer is stopped
        // first so no new message replaces it.
        intent.putExtra("float_window_bind_ata", windowMessage);
        getActivity().startActivity(intent);
    }

    @Override
    public void onWindowBallVisibleChanged(boolean isVisible) {
        if (mFloatWindowManager != null) {
            // Inverted on purpose: a hidden ball means a message is showing, so
            // updateWindowViewY(true) lifts the window to a tenth of the screen height; a visible
            // ball puts y back.
            mFloatWindowManager.updateWindowViewY(!isVisible);
        }
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // One tick: fetch now, then schedule the next fetch through startPushWindowMessageTask,
        // which also stops the cycle if the ball is gone or pulling is off.
        if (START_TIMER_TASK_MSG == msg.what) {
            final RoleInfo roleInfo = (RoleInfo) msg.obj;
            getGamePushWindowMessage(roleInfo);
            startPushWindowMessageTask(roleInfo);
        } else if (ADD_WINDOW_VIEW_MSG == msg.what) {
            final WindowMessage windowMessage = (WindowMessage) msg.obj;
            if (mFloatWindowView != null && mFloatWindowManager.isAddedWindow()) {
                mFloatWindowView.setWindowMessageData(windowMessage);
            } else {
                if (mTimedTaskHandler != null) {
                    Message message = mTimedTaskHandler.obtainMessage(ADD_WINDOW_VIEW_MSG, windowMessage);
                    mTimedTaskHandler.sendMessageDelayed(message, 5 * 1000);
                }
            }
        } else if (INSTALL_APP_MSG == msg.what) {
        }
        return true;
    }


    /**
     * Messages are staggered one second apart by list index: three messages post at 1000, 2000 and
     * 3000 ms, and a null entry is skipped but keeps its slot.
     */
    private void getGamePushWindowMessage(RoleInfo roleInfo) {
        HttpEngineApi.getInstance().getGamePushInfo(roleInfo, new SimpleAsyncResponseHandler(PushInfoResponseParams.class) {
            @Override
            public void onAsyncResponseSuccess(int sign, ResponseParams params) {
                if (params instanceof PushInfoResponseParams) {
                    final PushInfoResponseParams responseParams = (PushInfoResponseParams) params;
                    final PushInfoResponseParams.PushInfoResponseData data = responseParams.getData();
                    if (data != null && !data.isEmpty()) {
                        final ArrayList<WindowMessage> messageArrayList = data.getWindowMessages();
                        for (int i = 0; i < messageArrayList.size(); i++) {
                            final WindowMessage windowMessage = messageArrayList.get(i);
                            if (windowMessage != null) {
                                final Message message = mTimedTaskHandler.obtainMessage(ADD_WINDOW_VIEW_MSG, windowMessage);
                                mTimedTaskHandler.sendMessageDelayed(message, 1000 * (i + 1));
                            }
                        }
                    }
                }
            }
        });
    }
}
