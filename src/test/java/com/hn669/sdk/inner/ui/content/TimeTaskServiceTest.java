/*
 * Checks the timed real-name reminder end to end under Robolectric. An SDK init and a login
 * against Hn669Api yield idcard popup configs, and TimeTaskService.enqueueWork schedules a job
 * from them. Calling onHandleWork directly waits the configured interval, broadcasts the
 * force-real-name action and starts UserLoginActivity. The test then completes certification
 * through the tip and real-name dialogs, and runs the same work again to show that a certified
 * account gets no further broadcast. Hn669Api's static settings are shared across tests, so
 * tearDown restores them and destroys the WanSDK singleton.
 */
package com.hn669.sdk.inner.ui.content;

import static com.hn669.sdk.inner.WanSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.WanSDKCallback;
import com.hn669.sdk.inner.WanSDKConfiguration;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.LoginResponseParams;
import com.hn669.sdk.inner.params.bean.PopupConfig;
import com.hn669.sdk.inner.ui.activity.UserLoginActivity;
import com.hn669.sdk.inner.utils.ResUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Hn669Api;
import standin.StandInServer;

/** The timed real-name reminder: scheduled after login, it reopens the real-name screen until the player is certified. */
@RunWith(RobolectricTestRunner.class)
public class TimeTaskServiceTest {

    final android.app.Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Static server settings outlive a test, so restoring realNameRequired and the 60-second
        // reminder keeps later tests from inheriting this test's values.
        Hn669Api.realNameRequired = false;
        Hn669Api.reminderSeconds = 60;
        // Destroying the singleton lets the next test call init again from a fresh state.
        WanSDK.getInstance().destroy();
    }

    @Test
    public void reminderReopensTheRealNameScreenAfterItsInterval() throws Exception {
        StandInServer.get();
        // The test relies on the login answer carrying at least one idcard popup config, since it
        // reads reminders.get(0). A one-second interval keeps the blocking wait inside
        // onHandleWork short.
        Hn669Api.realNameRequired = true;
        Hn669Api.reminderSeconds = 1;
        // A one-element array lets the anonymous callback set a flag that the test thread can poll
        // through await.
        final boolean[] init = {false};
        WanSDK.getInstance().init(new WanSDKConfiguration.Builder(app).setGameId(Hn669Api.GAME_ID).build(), new WanSDKCallback() {
            public void onWanSDKResponse(int code, String msg, String data) {
                init[0] = true;
            }

            public void onWanSDKException(Exception e) {
            }
        });
        await(() -> init[0]);
        Hn669Api.Account rex = Hn669Api.addAccount("rex19", "pw");
        final LoginResponseParams[] login = new LoginResponseParams[1];
        HttpEngineApi.getInstance().login("rex19", "pw", new SimpleAsyncResponseHandler<LoginResponseParams>(LoginResponseParams.class) {
            @Override
            public void onAsyncResponseSuccess(int flag, LoginResponseParams response) {
                login[0] = response;
            }
        });
        await(() -> login[0] != null);
        // Records rex as the current login user in the engine's conduits before the reminder runs.
        HttpEngineApi.getInstance().getEngineConduits().saveCurrentLoginUserUID(rex.id);
        List<PopupConfig> reminders = login[0].getData().getIdcardPopupConfigs();
        TimeTaskService.enqueueWork(app, reminders);
        // Only checks that a job with id 10000 is pending after enqueueWork; the scheduler never
        // runs it here.
        assertNotNull("scheduled", shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(10000));

        final List<Intent> broadcasts = new ArrayList<>();
        // Registered before onHandleWork so the broadcast sent during the work is captured; the
        // filter matches only the force-real-name action.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("hnssn.intent.action.FORCE_REALNAME_CERTIFIES"));
        // The service is built and onHandleWork is called on the test thread instead of through
        // the scheduler, so the call blocks and its duration can be measured.
        TimeTaskService service = Robolectric.buildService(TimeTaskService.class).create().get();
        long start = System.currentTimeMillis();
        service.onHandleWork(new Intent().putExtra("login_binding_data", reminders.get(0)));
        // With reminderSeconds at 1, the call must take at least 1000 ms, which shows it waits the
        // interval before acting.
        assertTrue("waited the interval", System.currentTimeMillis() - start >= 1000);
        // LocalBroadcastManager delivers through the main looper, so idling it runs the receiver
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.size());

        // The started intent is resolved through the package manager to confirm it targets
        // UserLoginActivity, and is then reused to build that activity.
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), app.getPackageManager().resolveActivity(reopen, 0).activityInfo.name);
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, reopen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity first shows the dialog tagged certifies; confirming it brings up the dialog
        // tagged realname.
        DialogFragment tip = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("certifies");
        tip.getDialog().findViewById(ResUtils.getViewIdentifier(app, "fragment_certifies_tip_confirm")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment realName = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("realname");
        ((EditText) realName.getDialog().findViewById(ResUtils.getViewIdentifier(app, "activity_bind_identification_name"))).setText("李四");
        ((EditText) realName.getDialog().findViewById(ResUtils.getViewIdentifier(app, "activity_bind_identification_card"))).setText("11010519491231002X");
        // Submitting a name and ID number must set rex's real name on the server and finish the
        // activity, which await polls for.
        realName.getDialog().findViewById(ResUtils.getViewIdentifier(app, "activity_bindphone_submit_btn")).performClick();
        await(activity::isFinishing);
        assertEquals("李四", rex.realName);

        // Clearing the list before the second run means any broadcast seen now can only come from
        // this call.
        broadcasts.clear();
        service.onHandleWork(new Intent().putExtra("login_binding_data", reminders.get(0)));
        shadowOf(Looper.getMainLooper()).idle();
        // Once rex is certified, the same reminder config produces no broadcast.
        assertTrue("certified: no more reminders", broadcasts.isEmpty());
    }
}
