/*
 * Runs a platform implementation callback either on the platform activity's UI thread or inline,
 * and keeps anything it throws from reaching the caller. The shorter overloads fill in defaults:
 * the UI thread, and an error handler that only logs. All of them end in the five-argument form.
 * appcaller and platformer are used only to skip the call when both are null.
 */
package com.mellerel.bcore.platform.internal.common.other;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.elvano.bcore.base.BCoreLog;

public class PlatformClass {

    public interface ImplErrornable {
        void run(Exception ce);
    }

    public static void funcHandler(Object appcaller, Object platformer,
                                   Runnable impl) {
        funcHandler(appcaller, platformer, impl, true);
    }

    public static void funcHandler(Object appcaller, Object platformer,
                                   Runnable impl, ImplErrornable errfunc) {
        funcHandler(appcaller, platformer, impl, errfunc, true);
    }

    public static void funcHandler(Object appcaller, Object platformer,
                                   final Runnable runnable, final ImplErrornable errorable,
                                   boolean needUithread) {
        if (platformer == null && appcaller == null) {
            BCoreLog.w("call loginmodule=null  can not do this interface");
            return;
        }
        if (needUithread) {
            // runOnUiThread runs at once when already on the UI thread and otherwise posts, so the
            // caller may return before the callback has run.
            PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    runimpl(runnable, errorable);
                }
            });
        } else {
            runimpl(runnable, errorable);
        }
    }

    public static void funcHandler(Object appcaller, Object platformer,
                                   final Runnable impl, boolean uiThread) {
        // The default error handler just logs a line; runimpl logs the stack trace itself.
        funcHandler(appcaller, platformer, impl, new ImplErrornable() {

            @Override
            public void run(Exception ce) {
                BCoreLog.d("impl class failed:");
            }
        }, uiThread);
    }

    /**
     * Only Exception reaches errfunc. AbstractMethodError and any other Throwable are logged and
     * swallowed without calling it.
     */
    private static void runimpl(Runnable impl, ImplErrornable errfunc) {
        try {
            impl.run();
        } catch (Exception e) {
            errfunc.run(e);
            BCoreLog.w("impl Exception");
            BCoreLog.v(Log.getStackTraceString(e));
        } catch (AbstractMethodError e) {
            BCoreLog.d("AbstractMethodError");
            BCoreLog.v(Log.getStackTraceString(e));
        } catch (Throwable e) {
            BCoreLog.d("Throwable");
            BCoreLog.v(Log.getStackTraceString(e));
        }
    }
}
