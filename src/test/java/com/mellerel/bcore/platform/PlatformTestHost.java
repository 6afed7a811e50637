package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elvano.analysis.internal.DataHandler;
import com.elvano.analysis.internal.InternalInfo;
import com.elvano.bcore.BcoreTestHost;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.demo.platform.sdk.PluginLoginActivity;
import com.mellerel.openapi.MelleRel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** Test host of the platform jobs: the bus booted as the app does, with helpers to drive the platform's screens. */
public final class PlatformTestHost {
    final BcoreTestHost bus;

    private PlatformTestHost() throws Exception {
        // The platform data is a singleton, so it is cleared before each boot to keep the previous
        // test's account and role out.
        PlatformData.getInstance().clear();
        // frames only on demand: the demo's loading spinner repeats for ever
        ShadowChoreographer.setPaused(true);
        bus = BcoreTestHost.start();
    }

    /** Boots the bus; the platform module's init shows the privacy agreement. */
    static PlatformTestHost start() throws Exception {
        return new PlatformTestHost();
    }

    /** Boots the bus, accepts the agreement and lets the demo platform init succeed. */
    static PlatformTestHost started() throws Exception {
        PlatformTestHost host = start();
        host.click("同意");
        host.click("success");
        assertEquals(1, host.code("init"));
        return host;
    }

    Activity activity() {
        return bus.activity;
    }

    /** The JSON the platform module last answered for func. */
    JSONObject answer(String func) throws Exception {
        // Waits until an answer exists; the last matching answer wins, so repeated calls read the
        // newest.
        bus.await("platform", func);
        String last = null;
        for (String[] a : bus.answers) {
            if (a[0].equals("platform") && a[1].equals(func)) {
                last = a[2];
            }
        }
        return new JSONObject(last);
    }

    int code(String func) throws Exception {
        return answer(func).getInt("code");
    }

    /** Root views of the app's windows (activity, dialogs, overlays), newest first. */
    static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Works on a copy, leaving the shadow's list unchanged; reversed so that a dialog or
        // overlay is searched before the activity under it.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
        Collections.reverse(views);
        return views;
    }

    /** The shown view of this class (and text, when given) in the app's windows, or null. */
    static <T extends View> T find(Class<T> type, String text) {
        // A null text matches any view of the type; with a text, the view is cast to TextView.
        return find(type, v -> text == null || ((TextView) v).getText().toString().equals(text));
    }

    /** The newest shown view of this class that matches, or null. */
    static <T extends View> T find(Class<T> type, Predicate<T> match) {
        for (View window : windows()) {
            T view = find(window, type, match);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type, Predicate<T> match) {
        // Invisible or gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first and parent before children: the first match wins.
        if (type.isInstance(view) && match.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown button (or text) with this text. */
    void click(String text) throws Exception {
        // Ticks first so pending dialogs show and afterwards so the click's work runs. A missing
        // view fails with its text rather than a NullPointerException.
        BcoreTestHost.tick();
        TextView view = find(TextView.class, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        view.performClick();
        BcoreTestHost.tick();
    }

    /** Calls a platform function as the game does. */
    static Object invoke(String func, String... keyValues) {
        java.util.Map<String, String> params = null;
        // Without pairs the params are null, as when a game passes none. An odd count throws; a
        // repeated key keeps its last value.
        if (keyValues.length > 0) {
            params = new java.util.HashMap<>();
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return MelleRel.invoke("platform", func, params);
    }

    /** The demo platform's login screen the platform opened for a result. */
    ActivityController<PluginLoginActivity> loginScreen() throws Exception {
        BcoreTestHost.tick();
        // Taking the started intent consumes it, so each call needs a new screen start.
        Intent intent = shadowOf(activity()).getNextStartedActivityForResult().intent;
        assertEquals(PluginLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PluginLoginActivity.class, intent).setup();
    }

    /** Types the account on the login screen and taps Login; the host hands the screen's result to the bus. */
    void enter(ActivityController<PluginLoginActivity> screen, String user, String password) throws Exception {
        List<EditText> fields = new ArrayList<>();
        collect(screen.get().getWindow().getDecorView(), fields);
        // The account is the first EditText in layout order, and the password is the second.
        fields.get(0).setText(user);
        fields.get(1).setText(password);
        click(screen.get(), "Login");
        // Polls up to 50 ticks; the screen may stay open, and then finish() hands nothing on.
        for (int i = 0; i < 50 && !screen.get().isFinishing(); i++) {
            BcoreTestHost.tick();
        }
        finish(screen);
    }

    /** Hands a finished login screen's result to the bus as the game activity does. */
    void finish(ActivityController<PluginLoginActivity> screen) throws Exception {
        ShadowActivity shadow = shadowOf(screen.get());
        if (screen.get().isFinishing()) {
            // Only a finishing screen has a result; it reaches the bus with request code 1238, as
            // the game activity passes it.
            MelleRel.onActivityResult(1238, shadow.getResultCode(), shadow.getResultIntent());
            BcoreTestHost.tick();
        }
    }

    /** Logs in through the demo platform and returns the login answer's data. */
    JSONObject login(String user, String password) throws Exception {
        invoke("login");
        enter(loginScreen(), user, password);
        JSONObject login = answer("login");
        // The message carries the whole answer, so a failed login shows its code and text.
        assertEquals(login.toString(), 1, login.getInt("code"));
        return login.getJSONObject("data");
    }

    /** The extras the analysis store holds for this event id, decoded and joined. */
    public static String reported(String eventId) {
        StringBuilder all = new StringBuilder();
        List<InternalInfo> rows = DataHandler.getInstance().queryDatas();
        // A null query result counts as no rows.
        for (InternalInfo row : rows == null ? new ArrayList<InternalInfo>() : rows) {
            if (!row.getEventId().equals(eventId)) {
                continue;
            }
            String text = row.getExtra();
            // An extra may be Base64-encoded several times; it is decoded until it starts with
            // "{", at most three times, so non-JSON text cannot loop.
            for (int i = 0; i < 3 && !text.startsWith("{"); i++) {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            }
            all.append(text);
        }
        return all.toString();
    }

    /** Sends the game's role data as JavaExporter does. */
    static void role(String func, String level) {
        // Fixed role values; the tests check role id r1 and this roleCreateTime.
        invoke(func, "role_id", "r1", "role_name", "Hero", "level", level, "vip_grade", "0", "server_id", "s1",
                "server_name", "Server 1", "opSid", "s1", "roleCreateTime", "1700000000");
    }

    private static void click(Activity screen, String text) {
        // Searches only this screen's decor view, not the WindowManager's windows; a missing view
        // throws.
        TextView view = find(screen.getWindow().getDecorView(), TextView.class, v -> v.getText().toString().equals(text));
        view.performClick();
    }

    private static void collect(View view, List<EditText> fields) {
        // EditTexts are collected in child order, and their children are not searched.
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
