/*
 * Calls plugin modules through MelleRel.invoke by module and function name. It then checks what
 * reached the plugin implementations, read from their static CALLS lists, and what came back to
 * the host. Push, advert and ad_realize are covered, and each test boots a BcoreTestHost first so
 * the bus has an activity and a listener. CALLS grows across tests, so the checks use the last
 * entry or a size taken before the call.
 */
package com.elvano.bcore.module;

import static com.elvano.bcore.BcoreTestHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.elvano.adsdk.AdRealizeImpl;
import com.elvano.adsdk.PluginImplAds;
import com.elvano.bcore.BcoreTestHost;
import com.elvano.pushsdk.formobpush.MobpushImpl;
import com.mellerel.openapi.MelleRel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PluginModulesTest {


    /**
     * The most recent entry; throws if the list is empty.
     */
    private static String last(java.util.List<String> calls) {
        return calls.get(calls.size() - 1);
    }

    @Test
    public void pushAliasReachesThePluginAndItsAnswerTheHost() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        MelleRel.invoke("mobpushsdk", "bindAlias", params("alias", "role-7"));
        // The plugin records the function name followed by the params map.
        assertEquals("bindAlias {alias=role-7}", last(MobpushImpl.CALLS));
        // The host's answer carries the alias in its data field, and await ticks until that answer
        // arrives.
        assertEquals("role-7", new JSONObject(host.await("mobpushsdk", "bindAlias")).getString("data"));
    }

    @Test
    public void pushNotificationSettings() {
        BcoreTestHost host = BcoreTestHost.start();
        // Answers synchronously with a Boolean.
        assertTrue(MelleRel.invoke("mobpushsdk", "isOpenUserNotification", null) instanceof Boolean);
        MelleRel.invoke("mobpushsdk", "openUserNotification", null);
        // Opening notifications starts the system app notification settings screen from the host
        // activity.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(host.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void advertTrackNeedsAnEventId() {
        BcoreTestHost.start();
        MelleRel.invoke("advert", "track", params("event_id", "pay", "amount", "6"));
        assertTrue(last(PluginImplAds.CALLS), last(PluginImplAds.CALLS).startsWith("track pay {"));
        assertTrue(last(PluginImplAds.CALLS).contains("amount=6"));
        int calls = PluginImplAds.CALLS.size();
        // Without event_id the call is dropped, so CALLS keeps its earlier size.
        MelleRel.invoke("advert", "track", params("amount", "6"));
        assertEquals(calls, PluginImplAds.CALLS.size());
    }

    @Test
    public void adRealizeShowAndPreload() {
        BcoreTestHost.start();
        MelleRel.invoke("ad_realize", "showAdRealize", params("ad_id", "a1"));
        assertEquals("showAdRealize {ad_id=a1}", last(AdRealizeImpl.CALLS));
        MelleRel.invoke("ad_realize", "preLoadAd", params("ad_id", "a2"));
        assertEquals("preLoadAd {ad_id=a2}", last(AdRealizeImpl.CALLS));
    }
}
