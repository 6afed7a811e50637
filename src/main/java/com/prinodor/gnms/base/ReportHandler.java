/*
 * Runs one java.util.Timer for the process that calls DoTaskByTime.onTime every 60 seconds, after
 * an initial 60-second wait. startTimeReport stores the callback and the data list, stops any
 * running timer and schedules a new one only if the list is non-empty. pauseTimer cancels the
 * timer but keeps the list, so reStartTimeReport can resume with the stored list and callback.
 * stopTimer also empties the list.
 */
package com.prinodor.gnms.base;

import com.prinodor.gnms.bean.HttpData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReportHandler {
    private static String TAG = "GNMSDK";
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    private DoTaskByTime doTask;
    /**
     * In milliseconds: 60 * 1000 = 60000, used both as the first delay and as the period.
     */
    private long delay = 60 * 1000;
    private List<HttpData.DataBean> dataList;

    private static class InstanceImpl {
        private static final ReportHandler mInstance = new ReportHandler();
    }

    public static ReportHandler getInstance() {
        return InstanceImpl.mInstance;
    }


    public interface DoTaskByTime {
        public void onTime();
    }


    /**
     * A cancelled Timer or TimerTask cannot be scheduled again, which is why pauseTimer and
     * stopTimer null both fields and this method creates fresh ones. Scheduling the same task
     * twice throws IllegalStateException, so both public starters cancel first.
     */
    private void startTimer() {
        if (mTimer == null)
            mTimer = new Timer();

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread; an exception thrown from onTime
                    // ends that thread and the task will not run again.
                    doTask.onTime();
                }
            };
        }

        if (mTimer != null) {
            long period = delay;
            // Fixed-delay scheduling: the first run comes at 60 s and each later run about 60 s
            // after the previous one started.
            mTimer.schedule(mTimerTask, period, delay);
        }
    }

    public void pauseTimer() {
        GNMSLog.i(TAG, "Timer pause");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Reuses the callback and list kept from the last startTimeReport; restarts only while that
     * list is still non-empty.
     */
    public void reStartTimeReport() {
        //停止定时器
        pauseTimer();
        if (dataList == null || dataList.isEmpty()) {
            GNMSLog.i(TAG, "data is null,time Timer restart fail");
        } else {
            startTimer();
            GNMSLog.i(TAG, "Timer restart success");
        }
    }


    /**
     * 开启定时上报功能
     */
    public void startTimeReport(List<HttpData.DataBean> dataList, DoTaskByTime doTask) {
        this.doTask = doTask;
        // 每遍都停止
        stopTimer();
        this.dataList = dataList;
        if (this.dataList == null || this.dataList.isEmpty()) {
            GNMSLog.i(TAG, "data is null,Timer report start fail");
        } else {
            startTimer();
            GNMSLog.i(TAG, "Timer start success");
        }

    }

    public void stopTimer() {
        // Empties the stored list in place, and that list is the same object the caller passed to
        // startTimeReport, so the caller's list is emptied too.
        if (dataList != null)
            dataList.clear();
        GNMSLog.i(TAG, "Timer stop");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }
}
