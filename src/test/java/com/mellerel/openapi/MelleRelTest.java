/*
 * Checks the MelleRel facade over the BCore module system, and each test boots a fresh host with
 * BcoreTestHost.start() before calling in. Boot is expected to fill the BCoreModuleManager cache
 * with a fixed set of module names. It should also forward attachBaseContext, appOnCreate, init
 * and the activity lifecycle to PluginImplAds and MobpushImpl, whose CALLS lists the assertions
 * read. MelleRel.invoke and invokeString call a function by module key, and RepairOut.invoke calls
 * it by class name. A failure shows as a null or empty return, plus a JSON answer with a code that
 * host.await gives back for that module and function.
 */
package com.mellerel.openapi;

import static com.elvano.bcore.BcoreTestHost.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elvano.adsdk.PluginImplAds;
import com.elvano.bcore.BcoreTestHost;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.repair.RepairOut;
import com.elvano.pushsdk.formobpush.MobpushImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MelleRelTest {


    @Test
    public void bootRegistersTheConfiguredModulesAndTheirPlugins() {
        BcoreTestHost.start();
        // The sets are compared as names only, so registration order is irrelevant, but any module
        // added or dropped breaks this expectation.
        assertEquals(new HashSet<>(Arrays.asList("elvano", "config", "stats", "tools", "collectsdk", "mobpushsdk",
                "advert", "ad_realize", "platform")), BCoreModuleManager.getInstance().getModuleCache().keySet());
        // The first recorded call must be attachBaseContext, with an argument that prints starting
        // "[{". The message prints the whole list on failure.
        assertTrue(PluginImplAds.CALLS.toString(), PluginImplAds.CALLS.get(0).startsWith("attachBaseContext [{"));
        // MobpushImpl gets its settings as one JSON string, so its entry is matched exactly.
        assertTrue(MobpushImpl.CALLS.contains("attachBaseContext {\"app_key\":\"standin\"}"));
        assertTrue(MobpushImpl.CALLS.contains("appOnCreate"));
        assertTrue(PluginImplAds.CALLS.toString(), PluginImplAds.CALLS.contains("appOnCreate"));
    }

    @Test
    public void initAndActivityLifecycleReachThePlugins() {
        BcoreTestHost host = BcoreTestHost.start();
        assertTrue(BCoreModuleManager.getInstance().getModuleCache().get("tools").isInit());
        // After start(), init must be the newest entry, so it comes after appOnCreate.
        assertTrue(PluginImplAds.CALLS.toString(), PluginImplAds.CALLS.get(PluginImplAds.CALLS.size() - 1).startsWith("init [{"));
        MelleRel.onStart();
        MelleRel.onResume();
        MelleRel.onPause();
        // Only the last three entries are compared, so earlier calls don't matter, but nothing may
        // follow onPause.
        assertEquals(Arrays.asList("onStart", "onResume", "onPause"),
                PluginImplAds.CALLS.subList(PluginImplAds.CALLS.size() - 3, PluginImplAds.CALLS.size()));
        assertEquals("onPause", MobpushImpl.CALLS.get(MobpushImpl.CALLS.size() - 1));
        // The manager must hold the very activity the host started.
        assertEquals(host.activity, BCoreModuleManager.getInstance().getActivity());
    }

    @Test
    public void invokeReturnsTheFunctionsValue() {
        BcoreTestHost.start();
        // Null params are accepted by a function that needs none.
        assertEquals("quatano.game", MelleRel.invoke("tools", "getPackageName", null));
        assertEquals("1001", MelleRel.invokeString("config", "getValue", params("key", "yz_game_id")));
    }

    @Test
    public void unknownModuleAnswersMinus6AndNullParamsAreEmpty() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        // An unknown module gives null from invoke, while the host receives code -6 for that
        // module and function.
        assertNull(MelleRel.invoke("nosuch", "openLoginPage", null));
        assertEquals(-6, new JSONObject(host.await("nosuch", "openLoginPage")).getInt("code"));
        // invokeString turns the same failure into the empty string.
        assertEquals("", MelleRel.invokeString("nosuch", "f", params()));
    }

    @Test
    public void unknownFunctionAnswersMinus7() throws Exception {
        BcoreTestHost host = BcoreTestHost.start();
        assertNull(MelleRel.invoke("tools", "noSuchFunction", params()));
        // An unknown function in a known module gives -7, which keeps it apart from the -6 of an
        // unknown module.
        assertEquals(-7, new JSONObject(host.await("tools", "noSuchFunction")).getInt("code"));
    }

    @Test
    public void configLookups() {
        BcoreTestHost.start();
        assertEquals("1001", MelleRel.invokeString("config", "getValue", params("key", "osdk_game_id")));
        // A missing key gives "" through invokeString, but getConfigInfo below returns the
        // caller's default instead, for example "x".
        assertEquals("", MelleRel.invokeString("config", "getValue", params("key", "missing")));
        assertEquals("1", MelleRel.invokeString("elvano", "getValue", params("key", "opid")));
        assertEquals("1", ConfigHandler.getInstance().getOpId());
        assertEquals("2001", ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", ""));
        assertEquals("x", ConfigHandler.getInstance().getConfigInfo("missing", "x"));
    }

    @Test
    public void repairOutCallsAModuleByClassName() {
        BcoreTestHost.start();
        // The module is named by its fully qualified class, and an unknown class yields null
        // rather than an exception.
        assertEquals("quatano.game", RepairOut.invoke("com.elvano.bcore.module.tools.ToolsModule", "getPackageName",
                new HashMap<String, Object>()));
        assertNull(RepairOut.invoke("com.example.Missing", "getPackageName", new HashMap<String, Object>()));
    }
}
