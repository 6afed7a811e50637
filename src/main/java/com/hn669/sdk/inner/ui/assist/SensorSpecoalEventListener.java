/*
 * Turns raw accelerometer readings into shake or turn gestures for a
 * SensorSpecialFunctionListener. onSensorChanged checks each event for a turn first, then for a
 * shake. On a match it clears any pending gesture message and posts a new one, delayed 300 ms, to
 * a main-looper Handler, so a burst of readings yields one message for the latest gesture.
 * handleMessage forwards that gesture only if more than 3 seconds have passed since the last one
 * it forwarded.
 */
package com.hn669.sdk.inner.ui.assist;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SensorSpecoalEventListener implements SensorEventListener, Handler.Callback {

    private static final String TAG = SensorSpecoalEventListener.class.getSimpleName();

    private static final int SENSOR_MSG_SHAKE_AND_SHAKE = 0; // 摇一摇检测
    private static final int SENSOR_MSG_TURN_AND_TURN = 1; // 翻一翻检测

    private static final long MSG_DELAY_MILLIS = 300L;
    /**
     * Minimum gap in milliseconds between forwarded gestures; one timestamp is shared by both
     * gesture kinds.
     */
    private static final int TRIGGER_EVENT_MINIMUM_PERIOD = 3 * 1000;

    private long lastTriggerEventTime = 0;

    private final Handler mSensorHandler;

    private final SensorSpecialFunctionListener listener;

    public SensorSpecoalEventListener(SensorSpecialFunctionListener listener) {
        this.listener = listener;
        // Using the main looper makes the listener callbacks run on the UI thread, whichever
        // thread delivers the sensor events.
        mSensorHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 扭一扭手机
        if(isTurnAndTurnCellPhone(event)) {
            // Clearing both kinds restarts the 300 ms wait. For example, readings at 0, 100 and
            // 250 ms leave only the message posted at 250 ms, which is delivered at 550 ms.
            mSensorHandler.removeMessages(SENSOR_MSG_TURN_AND_TURN);
            mSensorHandler.removeMessages(SENSOR_MSG_SHAKE_AND_SHAKE);
            mSensorHandler.sendEmptyMessageDelayed(SENSOR_MSG_TURN_AND_TURN, MSG_DELAY_MILLIS);
        }
        // 摇一摇手机
        else if(isShakeAndShakeCellPhone(event)) {
            mSensorHandler.removeMessages(SENSOR_MSG_TURN_AND_TURN);
            mSensorHandler.removeMessages(SENSOR_MSG_SHAKE_AND_SHAKE);
            mSensorHandler.sendEmptyMessageDelayed(SENSOR_MSG_SHAKE_AND_SHAKE, MSG_DELAY_MILLIS);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SENSOR_MSG_SHAKE_AND_SHAKE:
                if(null != listener && !isFastTriggerEvent()) {
                    listener.onShakeAndShakeCellphone();
                }
                break;
            case SENSOR_MSG_TURN_AND_TURN:
                if(null != listener && !isFastTriggerEvent()) {
                    listener.onTurnAndTurnCellphone();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns false and records the time only when more than 3000 ms have passed; the first call
     * passes because the stored time starts at 0. For example, after a gesture forwarded at 10000
     * ms, one at 12500 is dropped and one at 13001 passes. Dropped gestures do not move the stored
     * time.
     */
    private boolean isFastTriggerEvent() {
        long nowTime = System.currentTimeMillis();
        if(nowTime - lastTriggerEventTime > TRIGGER_EVENT_MINIMUM_PERIOD) {
            lastTriggerEventTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    private boolean isShakeAndShakeCellPhone(SensorEvent event) {
        //参照加速度传感器 摇一摇的逻辑
        int type = event.sensor.getType();
        float[] va = event.values;
        // Threshold in m/s² that any one axis must exceed; gravity alone is about 9.8, so only a
        // sharp movement counts.
        float input = 25;
        //只需要满足其中一个判定既可。
        return Sensor.TYPE_ACCELEROMETER == type && (Math.abs(va[0]) > input || Math.abs(va[1]) > input || Math.abs(va[2]) > input);
    }

    private boolean isTurnAndTurnCellPhone(SensorEvent event) {
        int type = event.sensor.getType();
        float[] values = event.values;
        // Matches the device lying flat and face down: gravity falls almost entirely on the
        // negative z axis, while x and y stay within ±1.
        return Sensor.TYPE_ACCELEROMETER == type && Math.abs(values[0]) < 1.0f && Math.abs(values[1]) < 1.0f && values[2] < 0.0f;
    }
}
