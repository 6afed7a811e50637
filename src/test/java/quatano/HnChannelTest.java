/*
 * Runs the game calls with BelbetorApi.normalMode off, where login, account switching and the
 * anti-addiction query go through the hn669 SDK's own login screens. Hn669Api holds the accounts
 * and the role data. The SDK only records the login screen as an intent, so signIn builds
 * UserLoginActivity from it, dismisses an auto-login dialog if one shows, fills in the form and
 * submits. login() creates an account, waits for a new ConchJNI script so the callback read next
 * belongs to that sign-in, and returns the account's id for checking callbacks.
 */
package quatano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.hn669.sdk.inner.ui.activity.UserLoginActivity;
import com.hn669.sdk.inner.utils.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import layaair.game.browser.ConchJNI;
import standin.BelbetorApi;
import standin.Hn669Api;

/** The game's calls when the server turns the normal mode off: the own channel SDK (hn669) serves them. */
@RunWith(RobolectricTestRunner.class)
public class HnChannelTest {

    @Before
    public void normalModeOff() {
        // Runs before each test's App.start(), so the mode is already off when the SDK starts.
        // Anti-addiction stays off unless a test turns it on.
        BelbetorApi.normalMode = false;
        Hn669Api.antiAddiction = false;
    }

    @After
    public void tearDown() throws Exception {
        App.reset();
    }

    /** Signs in on the own channel's login screen, which the SDK opens. */
    private static void signIn(String name, String password) throws Exception {
        // Reading the next started activity consumes it. That is why this must follow straight
        // after the call that opens the login screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment auto = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("auto_login");
        if (auto != null) {
            // a remembered account signs in by itself unless the player switches
            auto.getDialog().findViewById(ResUtils.getViewIdentifier(activity, "fragment_auto_login_switch_account")).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login");
        ((EditText) dialog.getDialog().findViewById(ResUtils.getViewIdentifier(activity, "activity_login_account_et"))).setText(name);
        ((EditText) dialog.getDialog().findViewById(ResUtils.getViewIdentifier(activity, "activity_login_password_et"))).setText(password);
        // The submit click only sends the credentials, and its answer arrives later, so callers
        // wait for a new script.
        dialog.getDialog().findViewById(ResUtils.getViewIdentifier(activity, "activity_login_submit_btn")).performClick();
    }

    private static String login(String name) throws Exception {
        Hn669Api.Account account = Hn669Api.addAccount(name, "pass1234");
        // Counting before login means the wait ignores scripts from earlier calls.
        int before = ConchJNI.scripts.size();
        JHToolMySDK.login();
        signIn(name, "pass1234");
        assertTrue(App.until(() -> ConchJNI.scripts.size() > before));
        return account.id;
    }

    @Test
    public void startsOnTheOwnChannelSdk() throws Exception {
        MainActivity main = App.start();
        assertTrue(App.engineRuns(main));
    }

    @Test
    public void loginGivesTheGameTheOwnChannelsUser() throws Exception {
        App.start();
        String uid = login("hero01");
        assertTrue(App.lastCallback(), App.lastCallback().contains("\"type\":1"));
        // The channelUserID must be the id Hn669Api gave the account.
        assertTrue(App.lastCallback(), App.lastCallback().contains("\"channelUserID\":\"" + uid + "\""));
    }

    @Test
    public void switchAccountSignsInAgainAsAnotherUser() throws Exception {
        App.start();
        login("hero02");
        // The second account must exist before the switch so it can sign in.
        Hn669Api.Account other = Hn669Api.addAccount("hero03", "pass1234");
        int before = ConchJNI.scripts.size();
        JHToolMySDK.switchAccount();
        signIn("hero03", "pass1234");
        assertTrue(App.until(() -> ConchJNI.scripts.size() > before));
        // A switch answers with type 5 and the new account's id.
        assertTrue(App.lastCallback(), App.lastCallback().contains("\"type\":5"));
        assertTrue(App.lastCallback(), App.lastCallback().contains("\"channelUserID\":\"" + other.id + "\""));
    }

    @Test
    public void roleDataCarriesTheOaidTheOwnChannelKeeps() throws Exception {
        App.start();
        String uid = login("hero05");
        int before = BelbetorApi.roles.size();
        JHToolMySDK.submitExtraData("{\"dataType\":4,\"role_id\":\"r5\",\"role_name\":\"Bo\",\"level\":\"8\",\"server_id\":2,\"server_name\":\"S2\"}");
        assertTrue(App.until(() -> BelbetorApi.roles.size() > before));
        // WanSDK keeps the oaid ("empty" when the device has none) in its own preferences
        assertEquals("empty", BelbetorApi.roles.get(before).get("oaid"));
        // The role data also reaches Hn669Api under the user's id, where level "8" arrives as
        // role_level.
        assertTrue(App.until(() -> Hn669Api.ROLES.containsKey(uid)));
        assertEquals("8", Hn669Api.ROLES.get(uid).get("role_level"));
    }

    @Test
    public void antiAddictionQueryTellsTheGameWhenOn() throws Exception {
        // Set before start, so the server already has anti-addiction on when the SDK starts.
        Hn669Api.antiAddiction = true;
        App.start();
        login("hero04");
        int before = ConchJNI.scripts.size();
        JHToolMySDK.queryPreventAddiction();
        assertTrue(App.until(() -> ConchJNI.scripts.size() > before));
        // The whole script is matched: a type 4 callback with no other fields.
        assertEquals("if(window.onJHSDKCallBack)window.onJHSDKCallBack({\"type\":4})", App.lastCallback());
        // a switch of account clears the user's real-name info, not the game's switch
        Hn669Api.addAccount("hero06", "pass1234");
        JHToolMySDK.switchAccount();
        signIn("hero06", "pass1234");
        assertTrue(App.until(() -> App.lastCallback().contains("\"type\":5")));
        // Counting after the switch makes the next wait see only the new query's answer.
        int switched = ConchJNI.scripts.size();
        JHToolMySDK.queryPreventAddiction();
        assertTrue(App.until(() -> ConchJNI.scripts.size() > switched));
        // The switch must not clear anti-addiction, so the same type 4 answer comes back.
        assertEquals("if(window.onJHSDKCallBack)window.onJHSDKCallBack({\"type\":4})", App.lastCallback());
    }
}
