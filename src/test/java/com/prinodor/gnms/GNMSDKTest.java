/*
 * Drives GNMSDK's network-check tasks against StandInServer and the StatsApi recorder. init sends
 * the product and opid, fetches the task list, runs ping or http checks, and each result lands in
 * StatsApi.reports tagged with its task_id. setUp empties the recorder and, by reflection, zeroes
 * GNMSDK's taskNum and cuts ReportHandler's delay to 20 ms, so reports come within the wait.
 * tearDown calls onDestroy so that one test's work does not run on into the next. Answers land on
 * the main looper, so await idles it and moves the shadow clock forward, which is also what lets
 * timed reruns come due.
 */
package com.prinodor.gnms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.prinodor.gnms.base.ReportHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;
import standin.StatsApi;

@RunWith(RobolectricTestRunner.class)
public class GNMSDKTest {
    /**
     * The Robolectric application, passed to init as its context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each init callback appends {msg, code}. init() compares the size of this list to spot a new
     * answer.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.get();
        StatsApi.reset();
        // Clears the task list the fetch returns, so each test adds only its own tasks.
        StatsApi.tasks.clear();
        set(GNMSDK.getInstance(), "taskNum", 0);
        set(ReportHandler.getInstance(), "delay", 20L);
    }

    @After
    public void tearDown() {
        // Stops the singleton's timers so periodic checks cannot report into a later test.
        GNMSDK.getInstance().onDestroy();
    }

    /**
     * getDeclaredField sees only fields declared on the object's own class, so a renamed or
     * inherited field fails with NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private void init() throws Exception {
        // Counting answers before the call lets a test call init() again and wait only for the new
        // answer.
        int answers = results.size();
        GNMSDK.getInstance().init(context, "1001", "2001", true, (msg, code) -> results.add(new Object[]{msg, code}));
        await(() -> results.size() > answers);
    }

    /** Idles the main looper (where OkHttp answers land) and moves the clock on until the condition holds. */
    private static void await(Callable<Boolean> done) throws Exception {
        // The wait is at most 500 rounds of 20 ms of real sleep plus 20 ms of shadow clock, so it
        // fails after about 10 s of each.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
            // Sleeping gives worker threads time to answer, but only advancing the shadow clock
            // makes delayed reports and periodic timers come due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        }
        throw new AssertionError("timed out");
    }

    private List<Map<String, Object>> reports(int taskId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : StatsApi.reports) {
            // task_id may arrive as any Number type, so it is compared through intValue.
            if (((Number) r.get("task_id")).intValue() == taskId) {
                list.add(r);
            }
        }
        return list;
    }

    private static int num(Map<String, Object> report, String key) {
        return ((Number) report.get(key)).intValue();
    }

    @Test
    public void initFetchesTheTasksAndRunsAPingCheck() throws Exception {
        StatsApi.tasks.add(StatsApi.task(1, "ping", "127.0.0.1", "1", 1,
                "{\"package_num\":\"2\",\"interval\":\"1\",\"package_size\":\"56\",\"enable_trace\":\"true\"}"));
        init();
        // Code 0 means success, and the first task request must carry the product and opid given
        // to init.
        assertEquals(0, results.get(0)[1]);
        assertEquals("1001", StatsApi.taskRequests.get(0).get("product"));
        assertEquals("2001", StatsApi.taskRequests.get(0).get("opid"));
        await(() -> reports(1).size() == 1);
        Map<String, Object> r = reports(1).get(0);
        assertEquals("collect_sdk_network_ping_info", r.get("tag"));
        assertEquals("127.0.0.1", r.get("remote_address"));
        // package_num "2" from the task options becomes ping_num 2, and no packets are lost on
        // loopback.
        assertEquals(2, num(r, "ping_num"));
        assertEquals(0, num(r, "ping_loss"));
        // The trace result is expected to start with hop 1 at the target address.
        assertTrue(r.get("trace_res").toString().startsWith("1\t127.0.0.1"));
        assertEquals("1001", r.get("game_id"));
        assertEquals("Android", r.get("client_type"));
    }

    @Test
    public void httpChecksReportStatusAndTimings() throws Exception {
        StatsApi.tasks.add(StatsApi.task(2, "http", "http://localhost:" + StandInServer.HTTP_PORT, "1", 1, "{\"path\":\"/gnms/probe?ms=300\",\"method\":\"get\"}"));
        StatsApi.tasks.add(StatsApi.task(3, "http", "http://LOCALHOST:" + StandInServer.HTTP_PORT, "1", 1,
                "{\"path\":\"/gnms/probe?ms=301\",\"method\":\"post\"}"));
        init();
        await(() -> reports(2).size() == 1 && reports(3).size() == 1);
        for (int id = 2; id <= 3; id++) {
            Map<String, Object> r = reports(id).get(0);
            assertEquals("collect_sdk_network_http_info", r.get("tag"));
            // The whole report is shown in the message if the status check fails.
            assertEquals(r.toString(), 200, num(r, "status_code"));
            assertEquals("127.0.0.1", r.get("remote_address"));
            assertTrue(num(r, "response_size") > 0);
            assertTrue(num(r, "total_time") >= 200);
            assertTrue(num(r, "transfer_time") >= 200);
        }
    }

    @Test
    public void aPerVersionTaskRunsOnceForEachVersion() throws Exception {
        StatsApi.tasks.add(StatsApi.task(4, "http", StandInServer.HTTP, "1", 2, "{\"path\":\"/gnms/probe\",\"method\":\"get\"}"));
        init();
        await(() -> reports(4).size() == 1);
        // A second init with the same version "1": after half a second and an idle, the count must
        // still be one, so a task already run for its version is skipped.
        init();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports(4).size());
        // Replacing the task with version "2" makes it run again, and the second report carries
        // that version.
        StatsApi.tasks.set(0, StatsApi.task(4, "http", StandInServer.HTTP, "2", 2, "{\"path\":\"/gnms/probe\",\"method\":\"get\"}"));
        init();
        await(() -> reports(4).size() == 2);
        assertEquals("2", reports(4).get(1).get("version"));
    }

    @Test
    public void periodicTasksRerunOnTheTimer() throws Exception {
        StatsApi.tasks.add(StatsApi.task(5, "http", StandInServer.HTTP, "1", 0, "{\"path\":\"/gnms/probe\",\"method\":\"get\"}"));
        init();
        // At least three reports of one task can only come from timed reruns, which await drives
        // by stepping the clock.
        await(() -> reports(5).size() >= 3);
    }

    @Test
    public void answer999StopsAllLaterChecks() throws Exception {
        // Every report is answered with code 999 from here on.
        StatsApi.reportCode = 999;
        StatsApi.tasks.add(StatsApi.task(6, "http", StandInServer.HTTP, "1", 0, "{\"path\":\"/gnms/probe\",\"method\":\"get\"}"));
        init();
        GNMSDK.getInstance().onPause();
        Field stop = GNMSDK.class.getDeclaredField("isStop");
        stop.setAccessible(true);
        // The wait needs both the report and GNMSDK's private isStop flag, which the 999 answer is
        // expected to set.
        await(() -> reports(6).size() == 1 && stop.getBoolean(GNMSDK.getInstance()));
        // Resuming after the stop must not restart checks: after a second and an idle there is
        // still only one report.
        GNMSDK.getInstance().onResume();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, reports(6).size());
    }
}
