/*
 * Each test starts the app through App and drives the game-facing calls on JHToolMySDK and
 * JavaExporter. App.start() opens the splash, then MainActivity, and waits for the engine view.
 * Results are read either from App.lastCallback(), the last onJHSDKCallBack script the game got,
 * or from what BelbetorApi recorded. startAndLogin is the shared login step several tests build
 * on, and callbacks are told apart by their "type": 1 for login, 2 for pay, 3 for logout. tearDown
 * runs App.reset() so each test starts with empty SDK singletons and recorders.
 */
package quatano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belbetor.sdk.BelbeTorSDK;
import com.elvano.pushsdk.formobpush.MobpushImpl;
import com.hn669.sdk.inner.ui.activity.ActivityInitTipActivity;
import com.hn669.sdk.inner.utils.ResUtils;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import standin.BelbetorApi;

/** The game's calls on the Quick channel path, through the app as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

    @After
    public void tearDown() throws Exception {
        // Runs after failing tests too, since the SDK singletons are static and would otherwise
        // carry one test's login into the next.
        App.reset();
    }

    private static MainActivity startAndLogin() throws Exception {
        MainActivity main = App.start();
        JHToolMySDK.login();
        // lastCallback() is null until the first script arrives, hence the null check. The
        // assertion fails if no type 1 callback arrives within App.until's 10 s.
        assertTrue(App.until(() -> App.lastCallback() != null && App.lastCallback().contains("\"type\":1")));
        return main;
    }

    @Test
    public void startsSdkThenEngine() throws Exception {
        MainActivity main = App.start();
        assertTrue(App.engineRuns(main));
        // JSBridge keeps a static reference to the running activity.
        assertEquals(main, JSBridge.mMainActivity);
    }

    @Test
    public void crashReportsCarryTheGamesUserId() throws Exception {
        App.start();
        JavaExporter.setCrashUserID("u1");
        assertEquals("u1", CrashReport.getUserId());
    }

    @Test
    public void loginGivesTheGameTheServersUser() throws Exception {
        startAndLogin();
        String js = App.lastCallback();
        // The user id and token in the callback must equal what BelbeTorSDK holds after login.
        assertTrue(js, js.contains("\"userId\":\"" + BelbeTorSDK.getInstance().getSDKUserID() + "\""));
        assertTrue(js, js.contains("\"token\":\"" + BelbeTorSDK.getInstance().getBelbeTorToken().getToken() + "\""));
    }

    @Test
    public void refusedLoginTellsTheGameWithoutUser() throws Exception {
        App.start();
        // An empty uid counts as a refused login: the game still gets a type 1 callback, but with
        // no other fields, matched as ({"type":1}).
        BelbeTorSDK.getInstance().onLoginResult("{\"uid\":\"\"}");
        assertTrue(App.until(() -> App.lastCallback() != null));
        assertTrue(App.lastCallback(), App.lastCallback().contains("({\"type\":1})"));
    }

    @Test
    public void logout() throws Exception {
        startAndLogin();
        JHToolMySDK.logout();
        assertTrue(App.until(() -> App.lastCallback().contains("\"type\":3")));
        // After logout the SDK no longer holds a user id.
        assertEquals(null, BelbeTorSDK.getInstance().getSDKUserID());
    }

    @Test
    public void payMakesAServerOrderAndStaysUnpaid() throws Exception {
        startAndLogin();
        JHToolMySDK.pay("{\"price\":600,\"productID\":\"p6\",\"productName\":\"60 gems\",\"productDesc\":\"60\",\"roleID\":\"r1\","
                + "\"roleName\":\"Ann\",\"roleLevel\":3,\"serverID\":\"9\",\"serverName\":\"S9\",\"extra\":\"cp-1\",\"coinNum\":60}");
        // The pay callback has type 2.
        assertTrue(App.until(() -> App.lastCallback().contains("\"type\":2")));
        // The pay answer must carry code 11, the value this test expects while the order stays
        // unpaid.
        assertTrue(App.lastCallback(), App.lastCallback().contains("\"code\":11"));
        // Reads the first recorded order, which assumes this test made the only one.
        Map<String, Object> order = BelbetorApi.orders.values().iterator().next();
        assertEquals("600", order.get("money"));
        assertEquals(BelbeTorSDK.getInstance().getSDKUserID(), order.get("userID"));
    }

    @Test
    public void roleDataReachesTheServer() throws Exception {
        startAndLogin();
        // Counting first means the new role entry sits at index before.
        int before = BelbetorApi.roles.size();
        JHToolMySDK.submitExtraData("{\"dataType\":3,\"role_id\":\"r1\",\"role_name\":\"Ann\",\"level\":\"7\",\"server_id\":9,\"server_name\":\"S9\"}");
        assertTrue(App.until(() -> BelbetorApi.roles.size() > before));
        Map<String, String> role = BelbetorApi.roles.get(before);
        assertEquals("r1", role.get("roleID"));
        // dataType 3 from the game arrives at the server as opType "2", and role_id arrives as
        // roleID.
        assertEquals("2", role.get("opType"));
        assertEquals(BelbeTorSDK.getInstance().getSDKUserID(), role.get("userID"));
    }

    @Test
    public void exitAsksWithTheGamesOwnDialog() throws Exception {
        MainActivity main = App.start();
        JHToolMySDK.exitGame();
        // The wait's result is ignored because the next lines fail anyway if no dialog appeared.
        App.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title string is looked up by resource name, so the test does not depend on generated
        // R ids.
        assertEquals(main.getString(main.getResources().getIdentifier("belbetor_game_exit_title", "string", main.getPackageName())),
                shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void customerServicePopupShowsThenTheSdkStarts() throws Exception {
        Map<String, String> popup = new HashMap<>();
        popup.put("title", "Customer service");
        popup.put("content", "Add us on <b>QQ</b>");
        popup.put("qrcode_info", "QQ group 123456");
        // Set before launch, so the server answers startup with this popup.
        BelbetorApi.kefuPopup = popup;
        // launch() is used instead of start() because the engine must not run while the tip is
        // shown.
        MainActivity main = App.launch();
        assertTrue(App.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        // The SDK only records the tip activity as an intent, so the test builds the activity from
        // it.
        ActivityController<ActivityInitTipActivity> tip =
                Robolectric.buildActivity(ActivityInitTipActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TextView title = tip.get().findViewById(ResUtils.getViewIdentifier(main, "tip_title"));
        assertEquals("Customer service", title.getText().toString());
        assertFalse(App.engineRuns(main));

        // Clicking that button must finish the tip. Tearing the tip activity down then lets
        // startup go on until the engine runs.
        tip.get().findViewById(ResUtils.getViewIdentifier(main, "activity_forgetpassword_finish_btn")).performClick();
        assertTrue(tip.get().isFinishing());
        tip.pause().stop().destroy();
        assertTrue(App.until(() -> App.engineRuns(main)));
    }

    @Test
    public void deviceIdIsTheOneReportedToTheServer() throws Exception {
        App.start();
        // Waits for the device report, which startup sends on its own.
        assertTrue(App.until(() -> !BelbetorApi.devices.isEmpty()));
        String id = JHToolMySDK.getDeviceID();
        assertFalse(id.isEmpty());
        // The id the game reads must equal the deviceID of the latest device the server recorded.
        assertEquals(id, BelbetorApi.devices.get(BelbetorApi.devices.size() - 1).get("deviceID"));
    }

    @Test
    public void crashReportCallsAnswerZero() throws Exception {
        App.start();
        // Each crash-report setter answers 0 when it is called.
        assertEquals(0, JavaExporter.addCrashCustomInfo("stage", "3"));
        assertEquals(0, JavaExporter.setCrashDeviceModel("robolectric"));
        assertEquals(0, JavaExporter.setCrashUserID("u1"));
        assertEquals(0, JavaExporter.setCrashDeviceID("d1"));
    }

    @Test
    public void opIdComesFromTheModuleConfig() throws Exception {
        App.start();
        // The op id 1 comes back as an int.
        assertEquals(1, JavaExporter.getOpID());
    }

    @Test
    public void pushAliasReachesThePushPluginThroughMelleRel() throws Exception {
        App.start();
        JavaExporter.pushBindAlias("hero01");
        // The alias reaches the push plugin as a map, recorded as {alias=hero01}.
        assertTrue(MobpushImpl.CALLS.toString(), MobpushImpl.CALLS.contains("bindAlias {alias=hero01}"));
    }

    @Test
    public void clipboardOpenUrlAndNotch() throws Exception {
        MainActivity main = App.start();
        // clipboard() returns true and puts the text in the primary clip.
        assertTrue(JavaExporter.clipboard("gift-123"));
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-123", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // openURL returns 0 and starts an ACTION_VIEW intent with that exact URL.
        assertEquals(0, JavaExporter.openURL("https://example.org/news"));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/news", view.getDataString());

        // The offset must be 0 on this Robolectric device.
        assertEquals(0, JavaExporter.getScreenOffset());
    }
}
