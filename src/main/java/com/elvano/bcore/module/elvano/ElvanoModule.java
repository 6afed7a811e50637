/*
 * Registers the module named "elvano" with the module framework and forwards its calls to the
 * ElvanoHandler singleton. At startup attachBaseContext hands the config string to the handler. If
 * the handler rejects it, the manager marks the module forbidden. callFunction passes the handler,
 * the module name, the function name and the data to ClassUtils.invoke and returns its result.
 */
package com.elvano.bcore.module.elvano;

import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class ElvanoModule extends BCoreModule {
    private static class InstanceImpl {
        private static final ElvanoModule mInstance = new ElvanoModule();
    }

    public static final ElvanoModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private ElvanoModule() {
    }

    @Override
    public String getModuleName() {
        return "elvano";
    }

    @Override
    public String getModuleVersion() {
        return "4.0.0";
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext, String config) {
        BCoreLog.d("attachBaseContext");
        // init returns false only for a null or empty config, so only that case forbids the
        // module.
        if (!ElvanoHandler.getInstance().init(config)) {
            BCoreLog.w("elvano moudle init failed");
            BCoreModuleManager.getInstance().setModuleForbid("elvano");
        }
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> data) {
        BCoreLog.d("callFunction");
        // Unlike ToolsModule, no isInit check guards this call.
        return ClassUtils.invoke(
                ElvanoHandler.getInstance(),
                "elvano",
                functionName,
                data);
    }

}
