/*
 * Waits in the background for each configured popup interval. Then, if the logged-in user still
 * lacks real-name certification, it asks the app to force certification and opens the login screen
 * at its binding step. enqueueWork queues one job per popup config, and onHandleWork runs each on
 * the JobIntentService worker thread. The wait is split into one-second steps that end early once
 * isStopService() reports the prompt is no longer needed. The popup itself is raised from
 * handleMessage on a handler created in onCreate, on the main thread.
 */
package com.hn669.sdk.inner.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.params.bean.PopupConfig;
import com.hn669.sdk.inner.params.bean.RealNameInfo;
import com.hn669.sdk.inner.utils.WL;

import java.util.List;

public class TimeTaskService extends JobIntentService implements Handler.Callback {
    private static final String TAG = TimeTaskService.class.getSimpleName();
    /**
     * Per-interval length when the popup's interval unit is anything other than "s".
     */
    private static final long TIMED_TASK_SLEEP_MILLIS = 60 * 1000L;
    private static final long TIMED_TASK_SLEEP_MILLIS_UNIT = 1 * 1000L;
    /**
     * Every config uses the same job id, so all of them go into one job and run one after another.
     */
    private static final int JOB_ID = 10000;

    private Handler mTimedTaskHandler;

    /**
     * A null list or null entries are skipped, so nothing is queued for them.
     */
    public static void enqueueWork(Context context, List<PopupConfig> popupConfigs) {

        if (popupConfigs != null) {
            for (PopupConfig popupConfig : popupConfigs) {
                if (popupConfig != null) {
                    final Intent intent = new Intent();
                    intent.putExtra("login_binding_data", popupConfig);
                    enqueueWork(context, TimeTaskService.class, JOB_ID, intent);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WL.d(TAG, "onCreate ===========>");
        // Service onCreate runs on the main thread, so this handler posts popup work back to it
        // from the worker.
        mTimedTaskHandler = new Handler(this);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        WL.d(TAG, "onHandleWork ===========>");
        if (!isStopService()) {
            final PopupConfig popupConfig = intent.getParcelableExtra("login_binding_data");
            if (popupConfig != null) {
                long sleep;
                // Example: intervalTimes 3 with unit "s" waits 3000 ms; with any other unit it
                // waits 180000 ms.
                if (!"s".equals(popupConfig.getIntervalUnit())) {
                    sleep = TIMED_TASK_SLEEP_MILLIS * popupConfig.getIntervalTimes();
                } else {
                    sleep = TIMED_TASK_SLEEP_MILLIS_UNIT * popupConfig.getIntervalTimes();
                }
                serviceThreadSleep(sleep);
                // Rechecked after the wait, because logout or certification may have happened
                // during it.
                if (!isStopService()) {
                    final Message message = mTimedTaskHandler.obtainMessage(0, popupConfig);
                    mTimedTaskHandler.sendMessage(message);
                }
            }
        }
        WL.d(TAG, "onHanleWork ===========>sleep finish.");
    }

    /**
     * Returns true, meaning stop, unless the conduits exist, the user is logged in, real-name info
     * is present and it is not certified.
     */
    private boolean isStopService() {
        final HttpEngineConduits engineConduits = HttpEngineApi.getInstance().getEngineConduits();
        if (engineConduits != null && engineConduits.isLoggedIn()) {
            final RealNameInfo realnameInfo = engineConduits.getRealnameInfo();
            if (realnameInfo != null) {
                return realnameInfo.isRealNameCertified();
            }
        }
        return true;
    }

    private void serviceThreadSleep(long sleepMillis) {
        WL.d(TAG, "serviceThreadsleep ===========>sleep millis: " + sleepMillis);
        try {
            final long lastTimeMillis = System.currentTimeMillis();
            long enterMethodTimeMillis = System.currentTimeMillis();
            // Wall-clock time is polled each second, so the wait ends within about a second of
            // isStopService() turning true; an interrupt ends it early too, and the caller still
            // rechecks before posting.
            while (!isStopService() && (Math.abs(enterMethodTimeMillis - lastTimeMillis) < sleepMillis)) {
                Thread.sleep(1 * 1000);
                enterMethodTimeMillis = System.currentTimeMillis();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            WL.d(TAG, "serviceThreadsleep ===========>InterruptedException.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WL.d(TAG, "onDestroy ===========>");
    }

    @Override
    public boolean handleMessage(Message msg) {
        WL.d(TAG, "handleMessage ===========>");
        // msg.obj is always the PopupConfig posted by onHandleWork.
        final PopupConfig popupConfig = (PopupConfig) msg.obj;
        // Only id-card or phone popups trigger anything; other configs are dropped here.
        if (popupConfig.isIdcardPopup() || popupConfig.isPhonePopup()) {
            final Intent intent = new Intent("hnssn.intent.action.FORCE_REALNAME_CERTIFIES");
            intent.putExtra("isIdcardPopupCloseEnable", popupConfig.isIdcardPopupCloseEnable());
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            localBroadcastManager.sendBroadcast(intent);

            final Intent bindIntent = new Intent("inner.intent.action.START_LOGIN_ACTIVITY");
            bindIntent.setPackage(getApplicationContext().getPackageName());
            bindIntent.putExtra("login_init_position", "login_init_binding");
            bindIntent.putExtra("login_binding_data", popupConfig);
            // NEW_TASK is required to start an activity from the application context.
            bindIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(bindIntent);
        }
        return true;
    }
}
