package com.elvano.bcore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvano.bcore.base.OnModuleListener;
import com.mellerel.openapi.MelleRel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

/** Test host: boots the module bus through MelleRel as the app does and records what modules answer. */
public final class BcoreTestHost implements OnModuleListener {
    /**
     * The app-level MelleRel calls run once per loaded class; init runs again for every host.
     */
    private static boolean booted;
    /**
     * Copy-on-write so await can scan the list while onModule adds to it.
     */
    public final List<String[]> answers = new CopyOnWriteArrayList<>();
    public Activity activity;

    public static BcoreTestHost start() {
        // Started first so the server is up before the modules reach it.
        StandInServer.get();
        Application app = RuntimeEnvironment.getApplication();
        if (!booted) {
            MelleRel.attachBaseContext(app, app);
            MelleRel.appOnCreate(app);
            booted = true;
        }
        BcoreTestHost host = new BcoreTestHost();
        // Each host gets a fresh activity, used by tests that check started activities.
        host.activity = Robolectric.buildActivity(Activity.class).setup().get();
        MelleRel.init(host.activity, new HashMap<String, String>(), host);
        return host;
    }

    @Override
    public void onModule(String module, String funcName, String results) {
        answers.add(new String[]{module, funcName, results});
    }

    @Override
    public void onModuleInner(String module, String funcName, String results) {
    }

    /** The first answer of module.func, waiting up to 15 s while the main looper runs and the clock advances. */
    public String await(String module, String func) throws InterruptedException {
        // 150 rounds: about 15 s of real sleep and 150 s of simulated main-looper time.
        for (int i = 0; i < 150; i++) {
            for (String[] a : answers) {
                // Any earlier answer of the same module.func also matches, including one from a
                // previous call.
                if (a[0].equals(module) && a[1].equals(func)) {
                    return a[2];
                }
            }
            tick();
        }
        throw new AssertionError("no answer " + module + "." + func + " in " + answers.size() + " answers");
    }

    /** Lets workers run a little, then runs the main looper for one simulated second. */
    public static void tick() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Key/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** The view (a text or a button) showing this text, searched from root. */
    public static View find(View view, String text) {
        // Whole text must match exactly; the search is depth-first and returns the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
