/*
 * Checks the stats module: reports reaching the analysis collector, DNS lookup and device info
 * answers, and the network monitor started for foreign games. Singletons keep their state across
 * tests in one JVM. So freshStats resets StatsApi and, by reflection, writes starting values into
 * private fields before the host boots. The foreign test also sets BCoreUrls.isForeign and
 * StatsModule.isInit by reflection and puts isForeign back in finally. Collected events are found
 * by searching the text of StatsApi.events.
 */
package com.elvano.bcore.module.stat;

import static com.elvano.bcore.BcoreTestHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvano.analysis.AnalysisSDK;
import com.elvano.analysis.internal.DataHandler;
import com.elvano.analysis.internal.OpenIdUtils;
import com.elvano.analysis.internal.ReportHandler;
import com.elvano.bcore.BcoreTestHost;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.collect.CollectModule;
import com.elvano.bcore.module.collect.utils.DeviceInfoUtil;
import com.mellerel.openapi.MelleRel;
import com.prinodor.gnms.GNMSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.StatsApi;

@RunWith(RobolectricTestRunner.class)
public class StatsModuleTest {

    public static boolean collected(String eventId) {
        // A substring test on the printed list, so an id contained in a longer one also matches.
        return StatsApi.events.toString().contains(eventId);
    }

    /**
     * An app start in an earlier test (it inits the platform, which reports) left the stats on its ended loopers,
     * its consent and elvano id, and collect's one device report: as in a new process, the stats start again without
     * them, and the collector takes all.
     */
    public static void freshStats() throws Exception {
        StatsApi.reset();
        // Each row holds an owner, a field name and a value; getDeclaredField runs on the owner's
        // runtime class, so the field must be declared on that exact class.
        Object[][] fields = {{StatsModule.getInstance(), "isInit", false}, {AnalysisSDK.getInstance(), "isInit", false},
                {DataHandler.getInstance(), "mSaveHandler", null}, {DataHandler.getInstance(), "mDbUtils", null},
                {ReportHandler.getInstance(), "mReportHandler", null}, {AnalysisSDK.getInstance(), "isHttpReport", false},
                {OpenIdUtils.getInstance(), "isInit", false}, {CollectModule.getInstance(), "isReport", false}};
        Field yzId = DeviceInfoUtil.class.getDeclaredField("mYzId");
        yzId.setAccessible(true);
        // A static field, hence null as the owner.
        yzId.set(null, null);
        for (Object[] f : fields) {
            Field field = f[0].getClass().getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(f[0], f[2]);
        }
    }

    @Test
    public void reportReachesTheAnalysisCollectorAndNeedsALabel() throws Exception {
        freshStats();
        BcoreTestHost.start();
        // Sent before setHttpReport(true) and without event_label; the final assertFalse checks
        // that it never reached the collector.
        MelleRel.invoke("stats", "report", params("event_id", "bcore_nolabel"));
        StatsModule.getInstance().setHttpReport(true);
        MelleRel.invoke("stats", "report", params("event_id", "bcore_event", "event_label", "bcore_label", "desc", "d1",
                "extra", "{\"k\":\"v\"}"));
        MelleRel.invoke("stats", "reportDataFunnel", params("event_id", "bcore_funnel", "event_label", "login",
                "extra", "{\"step\":\"2\"}"));
        // Up to 300 ticks, ending early once both events are seen.
        for (int i = 0; i < 300 && !(collected("bcore_event") && collected("bcore_funnel")); i++) {
            BcoreTestHost.tick();
        }
        assertTrue(collected("bcore_event") && collected("bcore_funnel"));
        assertFalse(collected("bcore_nolabel"));
    }

    @Test
    public void httpDnsAndDeviceInfo() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        assertFalse(MelleRel.invokeString("stats", "getDeviceInfo", null).isEmpty());
        MelleRel.invoke("stats", "httpDNSParse", params("host", "localhost"));
        assertEquals(1, new JSONObject(host.await("stats", "httpDNSParse")).getInt("code"));
    }

    @Test
    public void foreignGamesAlsoStartTheNetworkMonitor() throws Exception {
        BcoreTestHost.start();
        Field init = StatsModule.class.getDeclaredField("isInit");
        Field foreign = BCoreUrls.class.getDeclaredField("isForeign");
        init.setAccessible(true);
        foreign.setAccessible(true);
        BCoreUrls.getInstance().isForeign();
        // Snapshot of the request count; the request this test causes is the one at this index.
        int requests = StatsApi.taskRequests.size();
        // With isInit cleared, the next invoke runs initialisation again, now with isForeign set.
        init.set(StatsModule.getInstance(), false);
        foreign.set(BCoreUrls.getInstance(), true);
        try {
            MelleRel.invoke("stats", "getDeviceInfo", null);
            for (int i = 0; i < 100 && StatsApi.taskRequests.size() == requests; i++) {
                BcoreTestHost.tick();
            }
            assertEquals("1001", StatsApi.taskRequests.get(requests).get("product"));
            assertEquals("1", StatsApi.taskRequests.get(requests).get("opid"));
        } finally {
            // Puts isForeign back and stops the monitor so later tests see a domestic game with no
            // monitor running.
            foreign.set(BCoreUrls.getInstance(), false);
            GNMSDK.getInstance().onDestroy();
        }
    }
}
