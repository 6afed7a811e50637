package quatano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belbetor.sdk.QuickSplashActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import layaair.game.browser.ConchJNI;
import standin.BelbetorApi;
import standin.StandInServer;

/** Starts the app as Android does (launcher, then the activity it opens) against the stand-in server. */
final class App {
    /**
     * Each of these classes must declare a static field named "instance". A missing field throws
     * NoSuchFieldException and fails the teardown.
     */
    private static final String[] SINGLETONS = {"com.belbetor.sdk.BelbeTorSDK", "com.belbetor.sdk.platform.BelbeTorPlatform",
            "com.belbetor.sdk.plugin.BelbeTorUser", "com.belbetor.sdk.plugin.BelbeTorPay", "com.belbetor.sdk.QuickProxySDK",
            "com.belbetor.sdk.base.BelbeTorPluginFactory"};

    /** After each test: the next test is a fresh process, whose Application finds the SDKs' singletons empty. */
    static void reset() throws Exception {
        for (String name : SINGLETONS) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            // A null target is valid here only because the field is static.
            f.set(null, null);
        }
        // WanSDK is reset through its own destroy() rather than through its field.
        com.hn669.sdk.inner.WanSDK.getInstance().destroy();
        ConchJNI.scripts.clear();
        // These restore the BelbetorApi values that tests change: normal mode on and no customer
        // service popup.
        BelbetorApi.normalMode = true;
        BelbetorApi.kefuPopup = null;
    }

    /** The stand-in server, and Bugly's crash reports sent there (it has no such page) instead of Bugly's servers. */
    static void server() {
        StandInServer.get();
        CrashReport.setServerUrl(StandInServer.HTTP + "/bugly");
    }

    /** Launcher splash, then the game activity it names. */
    static MainActivity launch() throws Exception {
        server();
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        // Idling runs the splash's posted work, so the activity it starts is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The game activity is built from the splash's own intent, so it receives whatever that
        // intent carries.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** As launch(), and returns once the engine runs (or the wait ends). */
    static MainActivity start() throws Exception {
        MainActivity main = launch();
        until(() -> engineRuns(main));
        return main;
    }

    static boolean engineRuns(MainActivity main) {
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        // The engine counts as running once the content view's first child is described as
        // "LayaAir engine".
        return content.getChildCount() > 0 && "LayaAir engine".equals(content.getChildAt(0).getContentDescription());
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from worker threads). */
    static boolean until(Callable<Boolean> condition) throws Exception {
        // This polls every 20 ms for up to 10 s of real time. On timeout it returns false instead
        // of throwing, so callers must assert the result; start() does not.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
        }
        return false;
    }

    /** The last onJHSDKCallBack message the game got, or null. */
    static String lastCallback() {
        // The list is locked while reading, so the emptiness check and get() see the same
        // contents.
        synchronized (ConchJNI.scripts) {
            return ConchJNI.scripts.isEmpty() ? null : ConchJNI.scripts.get(ConchJNI.scripts.size() - 1);
        }
    }
}
