/*
 * Base for the screen tests. Before each test it resets the Hn669Api settings the tests change,
 * initialises WanSDK with Hn669Api.GAME_ID and requires init code 1; after each test it destroys
 * the SDK. Helpers turn an SDK call into a live activity (started), find shown DialogFragments by
 * tag and their views, click and then drain the main looper, read the top confirm dialog's
 * message, and log an account in through HttpEngineApi without a screen. Subclasses drive screens
 * with these and read outcomes from the Result objects they pass to the SDK.
 */
package com.hn669.sdk.inner.ui;

import static com.hn669.sdk.inner.WanSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.WanSDKConfiguration;
import com.hn669.sdk.inner.WanSDKTest;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.LoginResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.utils.ResUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Hn669Api;
import standin.StandInServer;

/** What the screen tests share: the SDK initialised against the stand-in, and reading screens. */
abstract class ScreenTest {

    /**
     * Lets subclasses write Result without the outer class name. It adds no members to
     * WanSDKTest.Result.
     */
    static final class Result extends WanSDKTest.Result {
    }

    /**
     * Robolectric's application, used for intents, resources, permissions and system services.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initSdk() throws InterruptedException {
        StandInServer.get();
        // Each setting a test may change is put back before the SDK starts. Otherwise one test's
        // real-name, bind-phone, notice, push or discount setting would shape the next test's
        // flow.
        Hn669Api.realNameRequired = false;
        Hn669Api.bindPhoneRequired = false;
        Hn669Api.noticeHtml = null;
        Hn669Api.GAME_NOTICES.clear();
        Hn669Api.PUSHES.clear();
        Hn669Api.discount = 1f;
        Result init = new Result();
        WanSDK.getInstance().init(new WanSDKConfiguration.Builder(app).setGameId(Hn669Api.GAME_ID).build(), init);
        // init reports through its callback, so the test waits; code 1 means success.
        await(init::done);
        assertEquals(Integer.valueOf(1), init.code);
    }

    @After
    public void destroySdk() {
        // Destroying the SDK here means the next test's init starts from an SDK that has been
        // destroyed.
        WanSDK.getInstance().destroy();
    }

    /** Starts the activity the app was last asked to start, after checking the manifest sends the intent there. */
    <T extends Activity> T started(Class<T> type) {
        // The SDK's start is recorded on the application's shadow, so the intent is taken from
        // there.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Checks that the manifest routes the intent to the expected class, so a missing
        // declaration fails here rather than building the activity by hand.
        assertEquals(type.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Draining leaves the activity's queue empty, so later lookups such as payOnTheH5Page only
        // see starts made after this point.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // the start itself is recorded there too
        }
        return activity;
    }

    static DialogFragment shown(FragmentActivity activity, String tag) {
        // Runs pending main-thread work, such as fragment transactions, so a dialog that was just
        // asked for is in the manager.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Passes only when the fragment exists, has a dialog and that dialog is showing.
        assertTrue(tag + " shown", f != null && f.getDialog() != null && f.getDialog().isShowing());
        return f;
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(DialogFragment f, String id) {
        // Looks inside the fragment's dialog, not the activity's layout, because the dialog views
        // live there.
        return (V) f.getDialog().findViewById(ResUtils.getViewIdentifier(f.getContext(), id));
    }

    /** The fill colour a view's background shows in its current state. */
    static int color(View v) {
        // getCurrent picks the drawable for the view's present state, such as an open or closed
        // switch. It must be a GradientDrawable, or the cast fails.
        return ((android.graphics.drawable.GradientDrawable) v.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    static void click(View v) {
        v.performClick();
        // Idling after the click lets work the click posted run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the confirm dialog on top. */
    static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog has been dismissed. The message is read from its
        // dialog_confirm_message_tv view.
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(ResUtils.getViewIdentifier(d.getContext(), "dialog_confirm_message_tv"))).getText().toString();
    }

    /** Logs the account in as the login screen does (session and uid), without the screen. */
    static Hn669Api.Account loggedIn(String name) throws InterruptedException {
        // Every account made here has the password pw.
        Hn669Api.Account account = Hn669Api.addAccount(name, "pw");
        final ResponseParams[] reply = new ResponseParams[1];
        // Only the success callback is overridden. The wait below ends once the login reply has
        // arrived.
        HttpEngineApi.getInstance().login(name, "pw", new SimpleAsyncResponseHandler<LoginResponseParams>(LoginResponseParams.class) {
            @Override
            public void onAsyncResponseSuccess(int flag, LoginResponseParams response) {
                reply[0] = response;
            }
        });
        await(() -> reply[0] != null);
        // Saves the uid as the login screen would, so later SDK calls treat this account as the
        // current user.
        HttpEngineApi.getInstance().getEngineConduits().saveCurrentLoginUserUID(account.id);
        return account;
    }

    static Goods goods(float price) {
        // The goods are the same in every test; only the price varies.
        Goods goods = new Goods();
        goods.setGoodsId("gem60");
        goods.setGoodsName("60钻石");
        goods.setGoodsPrice(price);
        goods.setRoleId("r1");
        goods.setRoleName("Hero");
        goods.setServerId(7);
        return goods;
    }

    String string(String name) {
        return ResUtils.getString(app, name);
    }
}
