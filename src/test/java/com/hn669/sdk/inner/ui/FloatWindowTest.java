/*
 * Robolectric tests that drive the SDK's floating ball, the drawer it opens and the activity
 * center, all against a logged-in player. The find helper resolves views by resource name, ball
 * scans the host's shadow window manager for an attached FloatWindowView, and js replays a call
 * into a WebView's JavaScript bridge, then drains the main looper. The first test follows a push
 * from the ball's bubble into the drawer's intent. The second checks the drawer's tabs and its
 * bridge calls. The third passes a URL list from the drawer's bridge into the activity center and
 * pages through it.
 */
package com.hn669.sdk.inner.ui;

import static com.hn669.sdk.inner.WanSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.params.bean.RoleInfo;
import com.hn669.sdk.inner.params.bean.WindowMessage;
import com.hn669.sdk.inner.ui.activity.ActivityCenterActivity;
import com.hn669.sdk.inner.ui.activity.FloatExtensionBarActivity;
import com.hn669.sdk.inner.ui.view.FloatWindowView;
import com.hn669.sdk.inner.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;

import standin.Hn669Api;

/** The float ball with its push bubbles, the user-center drawer it opens, and the activity center. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends ScreenTest {

    <V extends View> V find(Activity a, String id) {
        // The generic return type lets callers assign straight to any View subtype, so a wrong
        // subtype fails with ClassCastException at the caller's assignment rather than here.
        return a.findViewById(ResUtils.getViewIdentifier(a, id));
    }

    /**
     * Returns the first FloatWindowView among the views the host's window manager holds, or null
     * when none is attached; the first test relies on that null to prove onPause removed the ball.
     */
    static FloatWindowView ball(Activity host) {
        ShadowWindowManagerImpl windows = Shadow.extract(host.getWindowManager());
        for (View v : windows.getViews()) if (v instanceof FloatWindowView) return (FloatWindowView) v;
        return null;
    }

    /** Calls the page's JavaScript bridge as the H5 page would, the page last loaded being the one shown. */
    static void js(WebView web, String bridge, String method, String json) throws Exception {
        // Tells the WebViewClient that the last loaded URL has started before the bridge method is
        // invoked.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        Object target = shadowOf(web).getJavascriptInterface(bridge);
        // getDeclaredMethod looks only on the bridge object's own class for a one-String method,
        // so the name must match exactly as declared (for example swichAccountCall); setAccessible
        // lets non-public methods be called too.
        Method m = target.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(target, json);
        // Drains work the bridge posted to the main looper, so assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballFollowsTheGameActivityAndShowsPushMessages() throws Exception {
        loggedIn("max14");
        // The jump type "activity" queued here is what the drawer intent's WindowMessage must
        // carry at the end.
        Hn669Api.addPush("双倍经验活动开启", "activity");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // onCreate and then onResume on the host are what attach the ball while a player is logged
        // in.
        WanSDK.getInstance().onCreate(host);
        WanSDK.getInstance().onResume();
        FloatWindowView ball = ball(host);
        assertNotNull("ball shown while logged in", ball);

        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setServerId("7");
        WanSDK.getInstance().startPushWindowMessageTask(role);
        // Advances the main looper's clock by 61 seconds; the test relies on the message task
        // having its first fetch due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        ViewGroup bubbles = ball.findViewById(ResUtils.getViewIdentifier(app, "customview_float_window_message"));
        // Each polling pass advances another 500 ms until exactly one bubble has been added.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return bubbles.getChildCount() == 1;
        });
        ViewGroup bubble = (ViewGroup) bubbles.getChildAt(0);
        // The bubble's second child holds the push title.
        assertEquals("双倍经验活动开启", ((TextView) bubble.getChildAt(1)).getText().toString());

        click(bubble);
        Intent drawer = shadowOf(host).getNextStartedActivity();
        assertEquals(FloatExtensionBarActivity.class.getName(), drawer.getComponent().getClassName());
        // The WindowMessage travels under the extra key "float_window_bind_ata", spelled as it
        // stands.
        assertEquals("activity", ((WindowMessage) drawer.getParcelableExtra("float_window_bind_ata")).getJumpType());

        // Pausing detaches the ball from the host's window manager, so ball() finds nothing.
        WanSDK.getInstance().onPause();
        assertEquals(null, ball(host));
    }

    @Test
    public void drawerShowsTheUserCenterPagesAndTheirBridge() throws Exception {
        loggedIn("ned15");
        Result login = new Result();
        // The login observer is registered so the drawer's switch-account call has a Result to
        // report to.
        CallbackObservable.getInstance().setLoginCallbackObserver(login);
        FloatExtensionBarActivity bar = Robolectric.buildActivity(FloatExtensionBarActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = find(bar, "activity_extendsionbar_content_webview");
        assertNotNull("drawer opened", web);
        // The drawer opens on the customer-service tab; the loaded URL is the failure message so a
        // mismatch shows what was loaded.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("customer"));
        assertTrue(find(bar, "activity_extendsionbar_divider_customservice").isSelected());

        click(find(bar, "activity_extendsionbar_divider_me"));
        // The "me" tab loads exactly the user URL that HttpEngineApi builds.
        assertEquals(HttpEngineApi.getInstance().getUserHttpRequestUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(find(bar, "activity_extendsionbar_divider_me").isSelected());
        assertNotEquals("the current tab looks apart", color(find(bar, "activity_extendsionbar_divider_me")),
                color(find(bar, "activity_extendsionbar_divider_customservice")));

        // Marking position 2 with readStatus true makes the strategy tab's dot visible.
        js(web, "h5Game", "readCall", "[{\"position\":2,\"readStatus\":true}]");
        assertEquals(View.VISIBLE, find(bar, "activity_extendsionbar_divider_strategy_dot").getVisibility());

        // Switching account reports code 5 to the login observer, turns off auto-login and
        // finishes the drawer.
        js(web, "h5Game", "swichAccountCall", "{}");
        await(login::done);
        assertEquals(Integer.valueOf(5), login.code);
        assertFalse(HttpEngineApi.getInstance().getEngineConduits().readAutoLogin());
        assertTrue(bar.isFinishing());
    }

    @Test
    public void activityCenterBrowsesThePagesTheDrawerShares() throws Exception {
        loggedIn("oli16");
        FloatExtensionBarActivity bar = Robolectric.buildActivity(FloatExtensionBarActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // key 1 selects index 1 of show_url_list, so the center should open on the second URL, /b.
        js(find(bar, "activity_extendsionbar_content_webview"), "h5Game", "shareCall",
                "{\"key\":1,\"show_url_list\":[\"http://127.0.0.1/a\",\"http://127.0.0.1/b\",\"http://127.0.0.1/c\"]}");

        // The center is built from the very intent the drawer started, so it gets the list and key
        // the bridge received.
        ActivityCenterActivity center = Robolectric.buildActivity(ActivityCenterActivity.class,
                shadowOf(bar).getNextStartedActivity()).setup().get();
        WebView web = find(center, "hnssn_activity_center_browser");
        assertEquals("http://127.0.0.1/b", shadowOf(web).getLastLoadedUrl());
        ViewGroup toolbar = (ViewGroup) find(center, "hnssn_activity_center_title").getParent();
        // Toolbar child 0 steps back from /b to /a; child 1 steps forward, so two clicks go /a to
        // /b to /c; child 4 closes the center.
        click(toolbar.getChildAt(0));
        assertEquals("http://127.0.0.1/a", shadowOf(web).getLastLoadedUrl());
        click(toolbar.getChildAt(1));
        click(toolbar.getChildAt(1));
        assertEquals("http://127.0.0.1/c", shadowOf(web).getLastLoadedUrl());
        click(toolbar.getChildAt(4));
        assertTrue(center.isFinishing());
    }
}
