/*
 * Exercises the "tools" module of the bridge through MelleRel, calling each method by module and
 * method name with a params map. Methods that answer at once are checked from the value that
 * invoke or invokeString returns. Methods that answer later are read from the host with
 * host.await, keyed by the same module and method names. UI side effects are checked only after
 * BcoreTestHost.tick has run the posted work, using Robolectric shadows for toasts, windows, the
 * clipboard and started intents. Every test calls BcoreTestHost.start first, and tests that change
 * shared static state write it back in a finally block.
 */
package com.elvano.bcore.module.tools;

import static com.elvano.bcore.BcoreTestHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.elvano.bcore.BcoreTestHost;
import com.elvano.bcore.base.BCoreUrls;
import com.mellerel.openapi.MelleRel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import standin.BcoreApi;

@RunWith(RobolectricTestRunner.class)
public class ToolsHandlerTest {


    @Test
    public void deviceAndAppInfo() throws Exception {
        BcoreTestHost.start();
        // getDeviceInfo returns a JSON string, so it goes through invokeString and is parsed
        // before any field is read; the package name checked here shows up again as the bundle id,
        // the store link and the settings URI in later tests.
        JSONObject info = new JSONObject(MelleRel.invokeString("tools", "getDeviceInfo", null));
        assertEquals("quatano.game", info.getString("package_name"));
        assertEquals("0_0_0", info.getString("android_id"));
        assertEquals("quatano.game", new JSONObject(MelleRel.invokeString("tools", "getCollectionData", null)).getString("bundle_id"));
        // getAppName, getVersionName and getVersionCode come back as plain values, so the version
        // code is compared as the int 1 and not as a string.
        assertEquals("quatano", MelleRel.invoke("tools", "getAppName", null));
        assertEquals("1.0.0", MelleRel.invoke("tools", "getVersionName", null));
        assertEquals(1, MelleRel.invoke("tools", "getVersionCode", null));
    }

    @Test
    public void keyValueStore() {
        BcoreTestHost.start();
        // saveData reports success with true; k1 and k2 are stored side by side, and reading k1
        // afterwards shows that the second save did not replace the first.
        assertEquals(true, MelleRel.invoke("tools", "saveData", params("key", "k1", "value", "v1")));
        assertEquals(true, MelleRel.invoke("tools", "saveData", params("key", "k2", "value", "v2")));
        assertEquals("v1", MelleRel.invoke("tools", "getData", params("key", "k1")));
        // A key that was never saved reads back as null, not as an empty string.
        assertNull(MelleRel.invoke("tools", "getData", params("key", "nokey")));
        // A params map that has a key but no value is refused with false.
        assertEquals(false, MelleRel.invoke("tools", "saveData", params("key", "k3")));
        String chinese = new String(new char[1200]).replace('\0', '汉'); // crosses the reader's 1 KB chunks
        // Each of the 1200 characters takes three bytes in UTF-8, so this round trip covers a
        // stored value of 3600 bytes.
        MelleRel.invoke("tools", "saveData", params("key", "k4", "value", chinese));
        assertEquals(chinese, MelleRel.invoke("tools", "getData", params("key", "k4")));
    }

    @Test
    public void alertWithoutButtonsIsAToast() throws Exception {
        BcoreTestHost.start();
        // With only a title and content and no tools_button entry, the alert becomes a toast;
        // invoke returns true before the toast exists, so tick has to run first.
        assertEquals(true, MelleRel.invoke("tools", "alert", params("tools_title", "T", "tools_content", "C")));
        BcoreTestHost.tick();
        // The toast text joins title and content in the form "title: content".
        assertEquals("T: C", ShadowToast.getTextOfLatestToast());
        // An empty params map yields false.
        assertEquals(false, MelleRel.invoke("tools", "alert", params()));
    }

    @Test
    public void alertButtonAnswersTheHost() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        // The tools_button value lists the button labels separated by '|', here "Yes" and "No".
        assertEquals(true, MelleRel.invoke("tools", "alert", params("tools_title", "T", "tools_content", "C", "tools_button", "Yes|No")));
        BcoreTestHost.tick();
        // The dialog is taken from the window manager's shadow as the last view added, which is
        // the one this alert opened.
        ShadowWindowManagerImpl wm = Shadow.extract(host.activity.getWindowManager());
        View dialog = wm.getViews().get(wm.getViews().size() - 1);
        BcoreTestHost.find(dialog, "No").performClick();
        // The button's answer arrives asynchronously; its code is 1 and its data is the label that
        // was clicked, so "No" here.
        JSONObject answer = new JSONObject(host.await("tools", "alert"));
        assertEquals(1, answer.getInt("code"));
        assertEquals("No", answer.getString("data"));
        // Clicking a button also removes the dialog's view from the window manager.
        assertFalse(wm.getViews().contains(dialog));
    }


    @Test
    public void clipboardScreenLightAndSettings() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        // The clipboard write is posted, so the primary clip is only checked after tick.
        assertEquals(true, MelleRel.invoke("tools", "copyToClipboard", params("value", "abc")));
        BcoreTestHost.tick();
        ClipboardManager cm = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // A requested value of 2 ends at the top of both scales checked below: 1.0 for the
        // window's screenBrightness and 255 for the system SCREEN_BRIGHTNESS setting.
        assertEquals(true, MelleRel.invoke("tools", "setScreenLight", params("value", "2")));
        BcoreTestHost.tick();
        assertEquals(1f, host.activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(255, Settings.System.getInt(host.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // openSystemSetting starts the app-details settings screen for this package, with a
        // "package:" data URI built from the package name.
        MelleRel.invoke("tools", "openSystemSetting", null);
        Intent settings = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:quatano.game", settings.getDataString());
    }

    @Test
    public void storeReview() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        // getAPPStoreReview opens the store details page for the package through an ACTION_VIEW
        // intent; the start is posted, so tick runs before the intent is read.
        MelleRel.invoke("tools", "getAPPStoreReview", null);
        BcoreTestHost.tick();
        Intent store = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=quatano.game", store.getDataString());
        // getStoreReview answers through the host instead, and in this environment its answer
        // carries code -1201.
        MelleRel.invoke("tools", "getStoreReview", null);
        assertEquals(-1201, new JSONObject(host.await("tools", "getStoreReview")).getInt("code"));
    }

    @Test
    public void clientIpFromTheServer() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        // getClientIP answers asynchronously with code 1 and a data object that holds both the ip
        // and the device id.
        MelleRel.invoke("tools", "getClientIP", null);
        JSONObject answer = new JSONObject(host.await("tools", "getClientIP"));
        assertEquals(1, answer.getInt("code"));
        assertEquals("127.0.0.1", answer.getJSONObject("data").getString("ip"));
        assertEquals("0_0_0", answer.getJSONObject("data").getString("device_id"));
    }

    @Test
    public void clientIpRefusedByTheServerGivesItsStatus() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        // Putting a different key under "2001" makes the server refuse the request's signature,
        // and the module passes that status on as code -1 with the message "sign error".
        BcoreApi.SOLUTION_KEYS.put("2001", "another-key");
        try {
            MelleRel.invoke("tools", "getClientIPInfoJson", null);
            JSONObject answer = new JSONObject(host.await("tools", "getClientIPInfoJson"));
            assertEquals(-1, answer.getInt("code"));
            assertEquals("sign error", answer.getString("msg"));
        } finally {
            // Writes the key back even when an assertion fails, because SOLUTION_KEYS is static
            // and shared with the other tests.
            BcoreApi.SOLUTION_KEYS.put("2001", "standin-solution-key");
        }
    }

    @Test
    public void deviceCheckOnlyForForeignGames() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        MelleRel.invoke("tools", "getDeviceCheckInfo", null);
        // Before the field is changed, the device check answers code -1.
        assertEquals(-1, new JSONObject(host.await("tools", "getDeviceCheckInfo")).getInt("code"));

        // isForeign is a private field, so it is opened and written by reflection on the BCoreUrls
        // singleton.
        Field foreign = BCoreUrls.class.getDeclaredField("isForeign");
        foreign.setAccessible(true);
        BCoreUrls.getInstance().isForeign();
        foreign.set(BCoreUrls.getInstance(), true);
        try {
            // Clears the answers recorded so far, so the next await cannot pick up the earlier -1
            // answer for the same method.
            host.answers.clear();
            MelleRel.invoke("tools", "getDeviceCheckInfo", null);
            JSONObject answer = new JSONObject(host.await("tools", "getDeviceCheckInfo"));
            assertEquals(1, answer.getInt("code"));
            // With the field forced to true, the check answers code 1 with the data string
            // "normal:1001".
            assertEquals("normal:1001", answer.getString("data"));
        } finally {
            // Writes false back in finally so the forced value does not leak into later tests.
            foreign.set(BCoreUrls.getInstance(), false);
        }
    }
}
