/*
 * Drives login through the demo platform's PluginLoginActivity: a typed account, a wrong password,
 * the back key, a busy verify that shows the login queue, logout from the call and from the float
 * window, and guest single login. PlatformTestHost picks up the screen the platform started for a
 * result, fills in its fields and hands its result back to the bus. Answers are then read back by
 * function name. PlatformApi's static USER_IDS and QUEUE supply the expected ids and force the
 * queue case, and toolbar() finds the float window by its layout.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvano.bcore.BcoreTestHost;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.demo.platform.sdk.PluginLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformApi;

/** Jobs J6, J7, J13, J15, J17 (guest login), J20: login through the demo platform, the queue and its error report, logout, float window. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    @Test
    public void loginVerifiesTheDemoAccountAndOpensTheFloatWindow() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        JSONObject data = host.login("player1", "secret1");
        // The user id in the login answer comes from PlatformApi and is also stored as the account
        // id in PlatformData.
        assertEquals(PlatformApi.USER_IDS.get("player1"), data.getString("osdk_user_id"));
        assertEquals(data.getString("osdk_user_id"), PlatformData.getInstance().getGameData().getAccountId());
        assertNotNull(toolbar());
    }

    @Test
    public void wrongPasswordKeepsTheLoginScreen() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        host.login("player2", "secret2");
        // After one good login, a second login with the wrong password must leave the screen open
        // with a toast.
        PlatformTestHost.invoke("login");
        ActivityController<PluginLoginActivity> screen = host.loginScreen();
        host.enter(screen, "player2", "other");
        assertFalse(screen.get().isFinishing());
        assertTrue(ShadowToast.showedToast("wrong password"));
    }

    @Test
    public void backOnTheLoginScreenCancelsLogin() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        PlatformTestHost.invoke("login");
        ActivityController<PluginLoginActivity> screen = host.loginScreen();
        // Both the key event and onBackPressed are sent; finish then passes the cancelled result
        // to the bus, which answers -10303.
        screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.get().onBackPressed();
        host.finish(screen);
        assertEquals(-10303, host.code("login"));
    }

    @Test
    public void busyVerifyShowsTheQueue() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        // Setting QUEUE to 1 makes verify busy: login answers 508 and the queue screen shows.
        PlatformApi.QUEUE.set(1);
        PlatformTestHost.invoke("login");
        host.enter(host.loginScreen(), "player3", "secret3");
        assertEquals(508, host.code("login"));
        assertNotNull(PlatformTestHost.find(TextView.class, "登录排队中"));
        // The countdown text is matched by its ending, s followed by a trailing space.
        assertNotNull(PlatformTestHost.find(TextView.class, (TextView v) -> v.getText().toString().endsWith("s ")));
        BcoreTestHost.tick();
        // The client_monitor extras must carry exception code 100009 together with the third-party
        // code 508.
        String reports = PlatformTestHost.reported("client_monitor");
        assertTrue(reports, reports.contains("\"exc_code\":\"100009\"") && reports.contains("\"exc_third_code\":\"508\""));
    }

    @Test
    public void confirmedLogoutClearsTheAccountAndLogsInAgain() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        host.login("player4", "secret4");
        PlatformTestHost.invoke("logout");
        host.click("confirm");
        assertEquals(1, host.code("logout"));
        // Logout clears the account id and the float window; loginScreen() then asserts that a new
        // login screen was started.
        assertNull(PlatformData.getInstance().getGameData().getAccountId());
        assertNull(toolbar());
        host.loginScreen();
    }

    @Test
    public void floatWindowLogoutButtonAsksToLogout() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        host.login("player5", "secret5");
        PlatformTestHost.invoke("closeFloatWindow");
        BcoreTestHost.tick();
        assertNull(toolbar());
        PlatformTestHost.invoke("openFloatWindow");
        BcoreTestHost.tick();
        View bar = toolbar();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap on the bar, which brings up
        // the logout option.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        host.click("logout");
        host.click("cancel");
        // Cancelling the logout dialog answers -10105.
        assertEquals(-10105, host.code("logout"));
    }

    @Test
    public void guestSingleLoginAnswersTheVerifiedAccount() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        // Guest single login goes through the same login screen, and its answer carries the
        // verified account's user id.
        PlatformTestHost.invoke("GuestSingleLogin");
        host.enter(host.loginScreen(), "guest1", "secret6");
        JSONObject answer = host.answer("GuestSingleLogin");
        assertEquals(1, answer.getInt("code"));
        assertEquals(PlatformApi.USER_IDS.get("guest1"), answer.getJSONObject("data").getString("osdk_user_id"));
    }

    /** The demo platform's float tool bar when it shows. */
    private static View toolbar() {
        // windows() lists the newest window first, so the newest matching tool bar is returned.
        for (View window : PlatformTestHost.windows()) {
            // The tool bar is recognised as a visible RelativeLayout whose third child is a Button
            // reading BackPress; any other window gives null here.
            View last = window instanceof RelativeLayout ? ((RelativeLayout) window).getChildAt(2) : null;
            if (window.getVisibility() == View.VISIBLE && last instanceof Button
                    && "BackPress".equals(((Button) last).getText().toString())) {
                return window;
            }
        }
        return null;
    }
}
