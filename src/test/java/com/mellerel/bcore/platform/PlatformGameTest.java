/*
 * Exercises the platform module's game-facing calls through PlatformTestHost: role data, opening
 * pages, the exit dialog, yes/no queries, other functions, and moving the platform to a new
 * activity. Each test boots the bus anew with started(), which accepts the agreement and lets init
 * succeed. Results are read from the answers the module sends back for a function, from
 * PlatformData, or from toasts the demo platform shows. BcoreTestHost.tick() follows asynchronous
 * steps so that posted work runs before the assertions.
 */
package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elvano.bcore.BcoreTestHost;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.demo.platform.sdk.PluginLoginActivity;
import com.mellerel.openapi.MelleRel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs J8, J9, J14, J16-J18: role data, login/home pages, exit, queries, other functions, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class PlatformGameTest {

    @Test
    public void roleDataReachesThePlatform() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        host.login("hero1", "pw");
        // Three role calls in order: PlatformData must keep the last level, 2, along with the
        // creation time that role() sends.
        PlatformTestHost.role("createRole", "1");
        PlatformTestHost.role("levelUp", "2");
        PlatformTestHost.role("enterGame", "2");
        BcoreTestHost.tick();
        GameParams role = PlatformData.getInstance().getGameData();
        assertEquals("r1", role.getRoleId());
        assertEquals("2", role.getRoleLevel());
        // role() passes roleCreateTime 1700000000 on every call, so the stored value comes
        // straight from those params.
        assertEquals("1700000000", role.getData("roleCreateTime", null));
        assertTrue(ShadowToast.showedToast("mubao onLevelUp success"));
        // Passing the latest toast text as the message shows it in the failure report when some
        // call did fail.
        assertFalse(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("failed"));
    }

    @Test
    public void homePageWithoutParamsChecksTheRoleData() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        host.login("hero2", "pw");
        // Both pages are opened without params; the home page must fail because it checks role
        // data, and no role was sent after this login.
        MelleRel.invoke("platform", "openLoginPage", null);
        MelleRel.invoke("platform", "openHomePage", null);
        BcoreTestHost.tick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onOpenMainPage failed"));
    }

    @Test
    public void confirmedExitExitsAndCancelledExitDoesNot() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        PlatformTestHost.invoke("exit");
        host.click("cancel");
        // Cancel answers exit with -141, and the answers are cleared so the next code read can
        // only come from the confirmed exit.
        assertEquals(-141, host.code("exit"));
        host.bus.answers.clear();
        PlatformTestHost.invoke("exit");
        host.click("confirm");
        assertEquals(1, host.code("exit"));
    }

    @Test
    public void queriesAnswerFromTheDemoPlatform() throws Exception {
        PlatformTestHost.started();
        // invoke returns the module's direct value: booleans for three of the queries, but the
        // number 115 for hasLogout.
        assertEquals(true, PlatformTestHost.invoke("hasForum"));
        assertEquals(true, PlatformTestHost.invoke("hasUserCenter"));
        assertEquals(true, PlatformTestHost.invoke("hasGuest"));
        assertEquals(115, PlatformTestHost.invoke("hasLogout"));
        PlatformTestHost.invoke("openCustomerService");
        BcoreTestHost.tick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("mubao enterCustomerService"));
    }

    @Test
    public void otherFunctionsReachThePlugin() throws Exception {
        PlatformTestHost host = PlatformTestHost.started();
        // keyValues are paired into a map, here otherFuncName=share and otherFuncParams={}, and
        // the plugin reports them back with the params wrapped as functionParam={}.
        PlatformTestHost.invoke("otherFunction", "otherFuncName", "share", "otherFuncParams", "{}");
        JSONObject other = host.answer("otherFunction");
        assertEquals("share", other.getJSONObject("data").getString("otherFuncName"));
        assertEquals("functionParam={}", other.getJSONObject("data").getString("parameters"));
        PlatformTestHost.invoke("guestUpgrade");
        assertEquals(1, host.code("guestUpgrade"));
        assertEquals("other-otherTestReturn-return", PlatformTestHost.invoke("otherTestReturn"));
    }

    @Test
    public void resetActivityMovesThePlatformToTheNewActivity() throws Exception {
        PlatformTestHost.started();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // After resetActivity the login screen must be started from the new activity, so that
        // activity's shadow, not the host's, holds the intent.
        MelleRel.resetActivity(next);
        PlatformTestHost.invoke("login");
        BcoreTestHost.tick();
        Intent intent = shadowOf(next).getNextStartedActivityForResult().intent;
        assertEquals(PluginLoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
