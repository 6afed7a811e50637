/*
 * Checks that game calls through JavaExporter and MainActivity lifecycle events reach the platform
 * side, reading them back from PlatformData's game data and from the mubao_ events
 * PlatformTestHost reports. Each test sets up its own state, and tearDown sets IsJHSDK back to
 * true and resets App so the flag does not carry into the next test.
 */
package quatano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.bcore.platform.PlatformTestHost;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The game's path to the platform module (JavaExporter with IsJHSDK false) and the activity lifecycle it forwards. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPathTest {

    @After
    public void tearDown() throws Exception {
        JavaExporter.IsJHSDK = true;
        App.reset();
    }

    @Test
    public void gameRoleDataAndPagesReachThePlatform() throws Exception {
        PlatformData.getInstance().clear();
        App.launch();
        // Set after launch and before the first exporter call, so that every call below goes
        // through the platform module.
        JavaExporter.IsJHSDK = false;
        String role = "{\"role_id\":\"r9\",\"role_name\":\"Hero\",\"level\":\"3\",\"vip\":\"1\",\"server_id\":\"s9\","
                + "\"server_name\":\"Server 9\",\"create_time\":\"1700000000\"}";
        JavaExporter.createRole(role);
        // The replace only changes the quoted level "3" to "4", so the later check for role level
        // 4 shows that the last call's data replaced the created role's.
        JavaExporter.levelUp(role.replace("\"3\"", "\"4\""));
        JavaExporter.enterGame(role.replace("\"3\"", "\"4\""));
        JavaExporter.openLoginPage();
        JavaExporter.enterScene();
        App.until(() -> !PlatformTestHost.reported("mubao_openMainPage").isEmpty());
        GameParams role9 = PlatformData.getInstance().getGameData();
        assertEquals("r9", role9.getRoleId());
        assertEquals("4", role9.getRoleLevel());
        // The role JSON's vip and server_id values are stored in the game data under the keys
        // vip_grade and opSid.
        assertEquals("1", role9.getData("vip_grade", null));
        assertEquals("s9", role9.getData("opSid", null));
        assertTrue(PlatformTestHost.reported("mubao_enterLoginView").contains("{"));
    }

    @Test
    public void activityLifecycleReachesThePlatform() throws Exception {
        App.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The length is taken before pausing so the check below passes only on a report made by
        // this pause, not on one left over from setup.
        int before = PlatformTestHost.reported("mubao_onPauseGame").length();
        main.pause();
        assertTrue(App.until(() -> PlatformTestHost.reported("mubao_onPauseGame").length() > before));
        main.saveInstanceState(new Bundle());
        Configuration rotated = new Configuration(main.get().getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.configurationChange(rotated);
        assertTrue(App.until(() -> !PlatformTestHost.reported("mubao_onSaveInstanceState").isEmpty()
                && !PlatformTestHost.reported("mubao_onConfigurationChanged").isEmpty()));
    }
}
