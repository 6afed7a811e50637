/*
 * Opens the exit dialog through WanSDK.exitApp for a logged-in user. On a FragmentActivity it
 * appears as a DialogFragment tagged ExitAppDialogFragment; on a plain Activity it appears as a
 * framework Dialog. Cancel dismisses it and keeps the session. Confirm ends the server ticket and
 * kills the process, which ShadowProcess records without doing; on the plain activity it is also
 * seen to finish the host. The helpers loggedIn, shown, view and click come from ScreenTest.
 */
package com.hn669.sdk.inner.ui;

import static com.hn669.sdk.inner.WanSDKTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.utils.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import standin.Hn669Api;

/** The exit dialog WanSDK.exitApp shows through the configured factory. */
@RunWith(RobolectricTestRunner.class)
public class ExitAppDialogTest extends ScreenTest {

    @Test
    public void cancelKeepsPlayingConfirmLogsOutAndEndsTheProcess() throws Exception {
        loggedIn("pam17");
        // The ticket is read before exiting so its invalidation on the server can be checked
        // afterwards.
        String ticket = HttpEngineApi.getInstance().getEngineConduits().readCurrentLoginUserTicket();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WanSDK.getInstance().exitApp(host);
        DialogFragment exit = shown(host, "ExitAppDialogFragment");
        click(view(exit, "dialog_exitapp_cancel_btn"));
        // Advancing the looper clock by one second lets any delayed work posted by the click run
        // before the fragment is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(exit.isAdded());
        // Cancel leaves the user logged in.
        assertTrue(WanSDK.getInstance().isLoggedIn());

        WanSDK.getInstance().exitApp(host);
        click(view(shown(host, "ExitAppDialogFragment"), "dialog_exitapp_confim_btn"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The ticket is invalidated on the server asynchronously, so the check is polled with
        // await.
        await(() -> !Hn669Api.isTicketValid(ticket));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void aPlainActivityGetsTheDialogToo() throws Exception {
        loggedIn("quin18");
        // A plain Activity gets a framework Dialog instead of a fragment, which ShadowDialog then
        // finds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WanSDK.getInstance().exitApp(host);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(ResUtils.getViewIdentifier(app, "dialog_exitapp_confim_btn")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
