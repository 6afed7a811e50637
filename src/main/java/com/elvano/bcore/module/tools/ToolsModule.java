/*
 * Registers the module named "tools" and forwards its calls to the ToolsHandler singleton through
 * ClassUtils.invoke. Calls are forwarded only after the base class reports the module initialised.
 * Before that, each call logs a warning and returns null, which a caller cannot tell apart from a
 * null result of the handler.
 */
package com.elvano.bcore.module.tools;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class ToolsModule extends BCoreModule {

    private static class InstanceImpl {
        private static final ToolsModule mInstance = new ToolsModule();
    }

    public static final ToolsModule getInstance() {
        return InstanceImpl.mInstance;
    }

    private ToolsModule() {
    }

    @Override
    public String getModuleName() {
        return "tools";
    }

    @Override
    public String getModuleVersion() {
        return "1.1.3";
    }

    @Override
    public Object callFunction(String functionName, Map<String, Object> data) {
        BCoreLog.d("callFunction");
        if (isInit()) {
            return ClassUtils.invoke(
                    ToolsHandler.getInstance(),
                    "tools",
                    functionName,
                    data);
        }
        BCoreLog.w("tool module uninit, please init");
        return null;
    }
}
