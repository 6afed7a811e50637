/*
 * Callbacks for the two phone gestures, shake and turn, that SensorSpecoalEventListener reports.
 */
package com.hn669.sdk.inner.ui.assist;

public interface SensorSpecialFunctionListener {
    void onShakeAndShakeCellphone();// 摇一摇手机
    void onTurnAndTurnCellphone();// 扭一扭手机
}
