/*
 * Follows the collect module from the platform's privacy-consent callback to a stored fingerprint,
 * and on to report retries after a token loss. Consent code 0 must leave collect and the ad module
 * idle. Code 1 is relayed to the push plugin, initialises the ad module and starts collect.
 * Collect then fetches a token, obtains a fingerprint kept in shared preferences, and reports with
 * op_id 1. The BcoreApi lists record what the server side saw, and waitFor ticks the looper until
 * a condition holds.
 */
package com.elvano.bcore.module.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvano.adsdk.AdRealizeImpl;
import com.elvano.bcore.BcoreTestHost;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.pushsdk.formobpush.MobpushImpl;
import com.mellerel.openapi.MelleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import standin.BcoreApi;

@RunWith(RobolectricTestRunner.class)
public class CollectModuleTest {

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 ticks, each with 100 ms of real sleep plus one simulated second; the final
        // assertion reports a timeout.
        for (int i = 0; i < 200 && !done.call(); i++) {
            BcoreTestHost.tick();
        }
        assertTrue(done.call());
    }

    /** The privacy consent relayed from the platform starts the China-mode collect and ad modules. */
    @Test
    public void consentRelayStartsCollectWhichObtainsAFingerprint() throws Exception {
        final BcoreTestHost host = BcoreTestHost.start();
        BCoreModuleManager.getInstance().onInnModuleCallback(false, "platform", "checkPAStatus", "{\"code\":0}");
        // One tick gives any work started by code 0 a chance to run before checking that nothing
        // happened.
        BcoreTestHost.tick();
        assertTrue(BcoreApi.TOKENS.isEmpty());
        assertFalse(AdRealizeImpl.CALLS.toString(), AdRealizeImpl.CALLS.toString().contains("init {"));

        BCoreModuleManager.getInstance().onInnModuleCallback(false, "platform", "checkPAStatus", "{\"code\":1}");
        assertTrue(MobpushImpl.CALLS.contains("onModuleCallback checkPAStatus {\"code\":1}"));
        assertTrue(AdRealizeImpl.CALLS.toString(), AdRealizeImpl.CALLS.toString().contains("init {"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !fingerprint(host).isEmpty();
            }
        });
        // The stored fingerprint is the one the server issued.
        assertEquals(BcoreApi.FINGERPRINTS.values().iterator().next(), fingerprint(host));
        // The module answers getFingerprintId from the same stored value.
        assertEquals(fingerprint(host), MelleRel.invoke("collectsdk", "getFingerprintId", null));
        assertTrue(BcoreApi.REPORTS.get(0).contains("\"op_id\":\"1\""));

        // the server forgets its tokens: the next report is refused (507), a new token is fetched, then reported
        final int reports = BcoreApi.REPORTS.size();
        // With the server's tokens gone, the next report fails; the wait ends only when both a new
        // report and a new token have appeared.
        BcoreApi.TOKENS.clear();
        CollectHandler.getInstance().buildReportInfo();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BcoreApi.REPORTS.size() > reports && !BcoreApi.TOKENS.isEmpty();
            }
        });
    }

    private static String fingerprint(BcoreTestHost host) {
        // Gives an empty string until a fingerprint is stored, which waitFor treats as not done.
        return host.activity.getSharedPreferences("collect_sp_name", Context.MODE_PRIVATE).getString("fingerprint_id", "");
    }
}
