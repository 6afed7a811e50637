/*
 * Robolectric tests of AnalysisSDK that treat each test as a fresh app launch: setUp clears the
 * SDK's singleton state through reflection, quits the background loopers left from the previous
 * test and calls init again. Tests then report events and toggle consent with setHttpReport. They
 * use await to move the shadow clock while idling the main looper. Results are checked against
 * what StatsApi recorded and what DataHandler still holds in its store. StatsApi.collectCode sets
 * how the collector answers uploads, which drives the retry and drop cases.
 */
package com.elvano.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.elvano.analysis.internal.Constants;
import com.elvano.analysis.internal.DataHandler;
import com.elvano.analysis.internal.OpenIdUtils;
import com.elvano.analysis.internal.ReportHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import standin.StatsApi;

@RunWith(RobolectricTestRunner.class)
public class AnalysisSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton is returned in every test, which is why setUp has to reset its fields.
     */
    private final AnalysisSDK sdk = AnalysisSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        // StatsApi.reset runs before init because the assertions read StatsApi.events and
        // collectPosts as counts for the current test alone.
        StandInServer.get();
        StatsApi.reset();
        // each test is a new app process: Robolectric keeps the SDK singletons of the previous test
        set(sdk, "isInit", false);
        set(sdk, "isHttpReport", false);
        set(sdk, "isForeign", true);
        DataHandler data = DataHandler.getInstance();
        ReportHandler report = ReportHandler.getInstance();
        // The old handler loopers are quit before their fields are nulled, so their threads stop
        // and the next init starts without them.
        for (Object handler : new Object[]{get(data, "mSaveHandler"), get(report, "mReportHandler")}) {
            if (handler != null) {
                ((Handler) handler).getLooper().quit();
            }
        }
        set(data, "mSaveHandler", null);
        set(data, "mDbUtils", null);
        set(report, "mReportHandler", null);
        set(report, "flag_is_sync", true);
        set(OpenIdUtils.getInstance(), "isInit", false);
        // These ids are static on Constants, so they would carry over between tests unless cleared
        // here.
        Constants.elvanoId = "";
        Constants.shumeiId = "";
        sdk.init(app, true);
    }

    @After
    public void tearDown() {
        // Stops the repeating timer report so a timer started in one test cannot post into later
        // tests.
        sdk.stopTimerReport();
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException.
     */
    private static Object get(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Moves the clock on (the upload loop runs every 10 s) and idles the main looper until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // At most 400 rounds, which is up to 400 simulated seconds with about 8 real seconds of
        // sleep, before the test fails.
        for (int i = 0; i < 400; i++) {
            // Idling before the first check lets a condition that already holds return without
            // moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // The real sleep gives the SDK's background threads time to run between clock steps.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the first recorded map whose event_id matches, or null if none has arrived yet.
     */
    private static Map<?, ?> event(String eventId) {
        for (Object e : StatsApi.events) {
            if (e instanceof Map && eventId.equals(((Map<?, ?>) e).get("event_id"))) {
                return (Map<?, ?>) e;
            }
        }
        return null;
    }

    /**
     * True while any row is left in the local store, that is, while an event is queued and not yet
     * deleted.
     */
    private static boolean stored() {
        List<?> rows = DataHandler.getInstance().queryDatas();
        return rows != null && !rows.isEmpty();
    }

    @Test
    public void initOpensTheStoreAndSetsTheIds() throws Exception {
        // init alone creates the database and a trace id of 32 lowercase hex characters.
        assertTrue(app.getDatabasePath("analysis_log_oversea").exists());
        String traceId = app.getSharedPreferences("elvano_device_id_sp_name", 0).getString("trace_id", "");
        assertTrue(traceId, traceId.matches("[0-9a-f]{32}"));
        // Without consent reportEvent still accepts the event, and it lands in the store.
        assertTrue(sdk.reportEvent("e0", "SuperSDK", "{}"));
        await(AnalysisSDKTest::stored);
    }

    @Test
    public void aQueuedEventIsUploadedAndThenDeleted() throws Exception {
        sdk.setHttpReport(true, "1001");
        assertTrue(sdk.reportEvent("e1", "SuperSDK", "desc", "stack", "{\"k\":\"v\"}"));
        // Waits for both conditions: the event reached the collector, and its row was removed
        // afterwards.
        await(() -> event("e1") != null && !stored());
        Map<?, ?> e = event("e1");
        assertEquals("collect_sdk_log", e.get("tag"));
        // The JSON extras are flattened into the uploaded event, so key k appears beside
        // description and stack.
        assertEquals("v", e.get("k"));
        assertEquals("desc", e.get("description"));
        assertEquals("stack", e.get("stack"));
        String elvanoId = app.getSharedPreferences("yzid_sp_name", 0).getString("elvano_id", "");
        assertFalse(elvanoId.isEmpty());
        assertEquals(elvanoId, e.get("elvano_id"));
    }

    @Test
    public void eventsWaitForConsentBeforeTheyAreSent() throws Exception {
        sdk.reportEvent("e2", "SuperSDK", "{}");
        await(AnalysisSDKTest::stored);
        // Thirty one-second steps span three upload periods, and the collector must still have
        // seen no post.
        for (int i = 0; i < 30; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertEquals(0, StatsApi.collectPosts.get());
        // Granting consent later releases the event that was waiting in the store.
        sdk.setHttpReport(true, "1001");
        await(() -> event("e2") != null && !stored());
    }

    @Test
    public void aRefusedBatchStaysQueuedUntilTheCollectorTakesIt() throws Exception {
        // Collector answer code 1 refuses the batch; the row must survive the failed post and go
        // out once code 0 is returned.
        StatsApi.collectCode = 1;
        sdk.setHttpReport(true, "1001");
        sdk.reportEvent("e3", "SuperSDK", "{}");
        await(() -> StatsApi.collectPosts.get() > 0);
        assertTrue(stored());
        StatsApi.collectCode = 0;
        await(() -> event("e3") != null && !stored());
    }

    @Test
    public void aBatchInABadFormatIsDropped() throws Exception {
        // With code 2 the batch is deleted after the post, and the collector records no event.
        StatsApi.collectCode = 2;
        sdk.setHttpReport(true, "1001");
        sdk.reportEvent("e4", "SuperSDK", "{}");
        await(() -> StatsApi.collectPosts.get() > 0 && !stored());
        assertTrue(StatsApi.events.isEmpty());
    }

    @Test
    public void eventsWithoutAnIdOrLabelOrTooLargeAreRefused() {
        assertFalse(sdk.reportEvent("", "SuperSDK", "{}"));
        assertFalse(sdk.reportEvent("e5", "", "{}"));
        StringBuilder big = new StringBuilder();
        // Appends ten characters per pass until the length reaches 100 * 1024 = 102400, so the
        // data string is exactly 102400 characters.
        while (big.length() < 100 * 1024) {
            big.append("0123456789");
        }
        assertFalse(sdk.reportEvent("e5", "SuperSDK", big.toString()));
    }

    @Test
    public void aCustomGameEventNeedsGameIdAndEventName() throws Exception {
        sdk.setHttpReport(true, "1001");
        Map<String, String> extra = new HashMap<>();
        extra.put("eventname", "level_up");
        // c0 lacks game_id and c1 lacks eventname; only c2, which has both, may reach the
        // collector, as the size check of 1 confirms.
        sdk.reportCustomData(app, "c0", "SuperSDK_ClientReport", "", "", extra);
        extra = new HashMap<>();
        extra.put("game_id", "1001");
        sdk.reportCustomData(app, "c1", "SuperSDK_ClientReport", "", "", extra);
        // A copy, so adding keys for c2 does not change the map already passed for c1.
        extra = new HashMap<>(extra);
        extra.put("eventname", "level_up");
        extra.put("role_id", "r9");
        sdk.reportCustomData(app, "c2", "SuperSDK_ClientReport", "", "", extra);
        await(() -> event("c2") != null);
        Map<?, ?> e = event("c2");
        assertEquals("collect_sdk_client_report", e.get("tag"));
        assertEquals("clientreport", e.get("log_type"));
        assertEquals("1001", e.get("game_id"));
        // The lowercase eventname input key comes out as eventName, and role_id passes through as
        // given.
        assertEquals("level_up", e.get("eventName"));
        assertEquals("r9", e.get("role_id"));
        assertEquals("quatano.game", e.get("package_name"));
        assertEquals(1, StatsApi.events.size());
    }

    @Test
    public void theLabelPicksTheTopicOfTheUpload() throws Exception {
        sdk.setHttpReport(true, "1001");
        // Each label selects a different upload format: mellerel_funnel gives the sdk_event log
        // type, 9527 adds client_id, and collect_client_monitor adds plat and bundle_id.
        sdk.reportEventFunnel("f1", "mellerel_funnel", "open", "{\"sdk_type\":\"mellerel\"}");
        sdk.reportEvent("n1", "9527", "{\"a\":1}");
        sdk.reportEvent("m1", "collect_client_monitor", "{}");
        await(() -> event("f1") != null && event("n1") != null && event("m1") != null);
        Map<?, ?> funnel = event("f1");
        assertEquals("collect_sdk_event_log", funnel.get("tag"));
        assertEquals("sdk_event", funnel.get("log_type"));
        assertEquals("open", funnel.get("description"));
        assertEquals(app.getSharedPreferences("elvano_device_id_sp_name", 0).getString("trace_id", ""), funnel.get("trace_id"));
        String elvanoId = app.getSharedPreferences("yzid_sp_name", 0).getString("elvano_id", "");
        // For funnel events device_id is itself a JSON string holding the elvano_id.
        assertEquals(elvanoId, new JSONObject(funnel.get("device_id").toString()).getString("elvano_id"));
        assertEquals(elvanoId, event("n1").get("client_id"));
        assertEquals("Android", event("m1").get("plat"));
        assertEquals("quatano.game", event("m1").get("bundle_id"));
    }

    @Test
    public void theTimerReportPostsItsKey() throws Exception {
        sdk.startTimerReport("{\"timer\":\"online\"}");
        await(() -> !StatsApi.events.isEmpty());
        assertEquals("online", ((Map<?, ?>) StatsApi.events.get(0)).get("timer"));
    }

    @Test
    public void deviceInfoIsReducedUntilConsent() throws Exception {
        // Before consent getDeviceInfo returns a single key, idfv; after consent it returns the
        // full record with package and OS.
        JSONObject reduced = new JSONObject(sdk.getDeviceInfo(app));
        assertEquals(1, reduced.length());
        assertTrue(reduced.has("idfv"));
        sdk.setHttpReport(true, "1001");
        JSONObject full = new JSONObject(sdk.getDeviceInfo(app));
        assertEquals("quatano.game", full.getString("package_name"));
        assertTrue(full.getString("os").startsWith("Android"));
        // device_id is checked only for its 0_ prefix and _0 suffix.
        assertTrue(full.getString("device_id").matches("0_.*_0"));
    }

    private JSONObject resolve(String host) throws Exception {
        // The callback may run on another thread, so the AtomicReference both carries the result
        // and makes it visible to await.
        AtomicReference<String> result = new AtomicReference<>();
        sdk.getHttpDNS(host, result::set);
        await(() -> result.get() != null);
        return new JSONObject(result.get());
    }

    @Test
    public void httpDnsResolvesThroughGoogleOrDnsPod() throws Exception {
        JSONObject google = resolve("localhost");
        assertEquals("localhost", google.getString("host"));
        assertEquals("127.0.0.1", google.getJSONArray("ipv4").getString(0));
        assertEquals(0, google.getJSONArray("ipv6").length());
        // isForeign is switched directly to take the other resolver path for the same host.
        sdk.isForeign = false;
        assertEquals("127.0.0.1", resolve("localhost").getJSONArray("ipv4").getString(0));
        // A .invalid name never resolves, so the result comes back with an empty ipv4 array rather
        // than no reply.
        JSONObject unknown = resolve("nothing.invalid");
        assertEquals(0, unknown.getJSONArray("ipv4").length());
    }

    @Test
    public void theNetworkProbeRunsWithConsentOncePerInterval() throws Exception {
        AtomicReference<String> ping = new AtomicReference<>();
        sdk.getNewNetWorkConfig(app, "127.0.0.1", "10", ping::set);
        // A real 300 ms wait without moving the clock; with no consent the callback must not have
        // fired.
        Thread.sleep(300);
        assertEquals(null, ping.get());
        sdk.setHttpReport(true, "1001");
        sdk.getNewNetWorkConfig(app, "127.0.0.1", "10", ping::set);
        await(() -> ping.get() != null && sdk.getDeviceInfoForNetwork(app).contains("ip_out\":\"127.0.0.1"));
        JSONArray hosts = new JSONArray(ping.get());
        assertEquals("127.0.0.1", hosts.getJSONObject(0).getString("host"));
        assertEquals("127.0.0.1", hosts.getJSONObject(1).getString("host")); // Analysis.ping, not 8.8.8.8
        JSONObject net = new JSONObject(sdk.getDeviceInfoForNetwork(app));
        assertEquals("collect_sdk_network_info", net.getString("tag"));
        assertNotNull(net.getString("ip_info"));
        ping.set(null);
        // A second probe inside the same interval must produce no callback.
        sdk.getNewNetWorkConfig(app, "127.0.0.1", "10", ping::set);
        Thread.sleep(300);
        assertEquals(null, ping.get());
    }
}
