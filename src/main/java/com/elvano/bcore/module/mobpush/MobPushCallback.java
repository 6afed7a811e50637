/*
 * Singleton relay that hands push events to the listener held by MobPushModule, tagged with the
 * module name "mobpushsdk".
 */
package com.elvano.bcore.module.mobpush;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.OnModuleListener;

/**
 * @description: 推送回调.
 */
public class MobPushCallback {

    /**
     * @return MobPushCallback 单例实现.
     */
    public static final MobPushCallback getInstance() {
        return InstanceImpl.mInstance;
    }

    private MobPushCallback() {
    }


    /**
     * 推送回调
     */
    public void pushCallback(String typeName, String resultDesc) {
        BCoreLog.d("normalCallback: " + typeName + ", " + resultDesc);
        // The listener is looked up on each call, so an event is delivered to whichever listener
        // the module holds at that moment. With none, the event is only logged and dropped.
        OnModuleListener listener = MobPushModule.getInstance().getModuleListener();
        if (listener != null) {
            listener.onModule(BcorePushConst.MODULE_NAME, typeName, resultDesc);
        } else {
            BCoreLog.w("module listener is null, push callback invalid");
        }
    }


    private static class InstanceImpl {
        private static final MobPushCallback mInstance = new MobPushCallback();
    }
}
