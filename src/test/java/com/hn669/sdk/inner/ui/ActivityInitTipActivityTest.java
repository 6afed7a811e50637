/*
 * Starts the aggregate BelbeTorSDK with the server's normal mode off and a customer-service popup
 * configured. It then waits for the game activity to start ActivityInitTipActivity and builds that
 * activity from the captured intent. The popup's texts come from the server map, and its confirm
 * button opens the QR link. The channel's login support appears only after the tip activity has
 * been closed and destroyed. tearDown clears static SDK singletons by reflection, destroys WanSDK
 * and restores the two server settings, because all of these are shared across tests.
 */
package com.hn669.sdk.inner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.plugin.BelbeTorUser;
import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.ui.activity.ActivityInitTipActivity;
import com.hn669.sdk.inner.utils.ResUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import standin.BelbetorApi;
import standin.StandInServer;

/** The customer-service popup the aggregate init shows before the plug-ins start; closing it continues the init. */
@RunWith(RobolectricTestRunner.class)
public class ActivityInitTipActivityTest {

    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Each named class has a static field called instance, and null is written to it by
        // reflection so this test's singletons do not carry over.
        for (String name : new String[]{"com.belbetor.sdk.BelbeTorSDK", "com.belbetor.sdk.plugin.BelbeTorUser",
                "com.belbetor.sdk.plugin.BelbeTorPay", "com.belbetor.sdk.base.BelbeTorPluginFactory"}) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        WanSDK.getInstance().destroy();
        // Undoes the two server settings this test changes.
        BelbetorApi.normalMode = true;
        BelbetorApi.kefuPopup = null;
    }

    /**
     * Looks up a TextView by its resource name through ResUtils and returns its text as a plain
     * string.
     */
    static String text(Activity a, String id) {
        return ((TextView) a.findViewById(ResUtils.getViewIdentifier(a, id))).getText().toString();
    }

    @Test
    public void popupShowsTheServersTextAndClosingStartsTheChannelSdk() throws Exception {
        StandInServer.get();
        // With normal mode off, the popup map set below is what the tip activity shows.
        BelbetorApi.normalMode = false;
        Map<String, String> popup = new HashMap<>();
        popup.put("title", "客服通知");
        popup.put("content", "<b>QQ群</b> 123456");
        popup.put("qrcode_info", "扫码加群");
        popup.put("qrcode_link", "http://127.0.0.1/kefu");
        popup.put("qrcode_link_text", "联系客服");
        BelbetorApi.kefuPopup = popup;
        // The application attach step runs before init, in the order an app goes through.
        BelbeTorSDK.getInstance().onAppAttachBaseContext(app, app);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        BelbeTorSDK.getInstance().init(game);
        Intent intent = null;
        // Waits up to 1000 rounds of 10 ms for the game activity to start the tip, idling the main
        // looper each round so the init's posted callbacks can run.
        for (int i = 0; i < 1000 && intent == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(game).getNextStartedActivity();
        }
        // Robolectric does not launch started intents by itself, so the tip activity is built from
        // the captured intent.
        ActivityController<ActivityInitTipActivity> controller = Robolectric.buildActivity(ActivityInitTipActivity.class, intent).setup();
        ActivityInitTipActivity tip = controller.get();
        assertEquals("客服通知", text(tip, "tip_title"));
        // The <b> markup in the content is applied as formatting, so the view's plain text is the
        // content without tags.
        assertEquals("QQ群 123456", text(tip, "tip_content"));
        assertEquals("扫码加群", text(tip, "tip_content2"));
        // The confirm button shows the qrcode_link_text value, and clicking it opens qrcode_link.
        assertEquals("联系客服", text(tip, "activity_tip_confirm_btn"));
        tip.findViewById(ResUtils.getViewIdentifier(tip, "activity_tip_confirm_btn")).performClick();
        assertEquals("http://127.0.0.1/kefu", shadowOf(tip).getNextStartedActivity().getDataString());
        // While the tip is open, the channel's login support is still absent.
        assertFalse("plug-ins wait for the popup", BelbeTorUser.getInstance().isSupport("login"));

        // The button with id activity_forgetpassword_finish_btn closes the tip.
        tip.findViewById(ResUtils.getViewIdentifier(tip, "activity_forgetpassword_finish_btn")).performClick();
        assertTrue(tip.isFinishing());
        // Robolectric does not run the rest of the lifecycle after finish, so the controller
        // drives pause, stop and destroy before the final check.
        controller.pause().stop().destroy();
        assertTrue("own channel SDK started", BelbeTorUser.getInstance().isSupport("login"));
    }
}
