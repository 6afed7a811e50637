/*
 * Drives WanSDK and HttpEngineApi through init, registration, login, role upload, logout,
 * anti-addiction queries and payment against the Hn669Api endpoints, with StandInServer.get called
 * before each test. Answers land in two holders: Result for WanSDK callbacks and Reply for
 * HttpEngineApi requests. Both are filled from the callback side and polled by the static await,
 * which sleeps and idles the main looper in turns. tearDown destroys the WanSDK instance, so each
 * test begins with its own init. The static Hn669Api tables such as ROLES and the account records
 * are read directly to check what reached the server.
 */
package com.hn669.sdk.inner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.NetworkErrorException;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonSyntaxException;
import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.LoginResponseParams;
import com.hn669.sdk.inner.params.RegisterResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.AccountInfo;
import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.params.bean.RoleInfo;
import com.hn669.sdk.inner.params.bean.RoleStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.Hn669Api;
import standin.StandInServer;

/** The own channel SDK's jobs through WanSDK and HttpEngineApi against the stand-in platform API. */
@RunWith(RobolectricTestRunner.class)
public class WanSDKTest {

    /**
     * code stays null until onWanSDKResponse runs, so a null code means no response yet; an
     * exception goes to error instead.
     */
    public static class Result implements WanSDKCallback {
        public Integer code;
        public String msg, data;
        public Exception error;

        @Override
        public void onWanSDKResponse(int code, String msg, String data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public void onWanSDKException(Exception e) {
            error = e;
        }

        /**
         * done turns true once either callback has fired, and that is the condition await polls
         * after init and other WanSDK calls.
         */
        public boolean done() {
            return code != null || error != null;
        }
    }

    /**
     * Keeps the success response or the failure of one HttpEngineApi request, passing the response
     * class on to SimpleAsyncResponseHandler's constructor. Both kinds of exception land in error,
     * but the helpers below wait only on response, so a failed request ends in the "no answer in
     * time" assertion and does not return early.
     */
    static final class Reply<T extends ResponseParams> extends SimpleAsyncResponseHandler<T> {
        T response;
        Exception error;

        Reply(Class<T> type) {
            super(type);
        }

        @Override
        public void onAsyncResponseSuccess(int flag, T response) {
            this.response = response;
        }

        @Override
        public void onAsyncException(int flag, Exception e) {
            error = e;
        }

        @Override
        public void onAsyncNetworkException(int flag, Exception e) {
            error = e;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // get is called for its side effect; the returned instance is not used.
        StandInServer.get();
        // Anti-addiction is off unless a test turns it on, so the one test that sets it does not
        // change the others.
        Hn669Api.antiAddiction = false;
    }

    @After
    public void tearDown() {
        // Destroys the singleton's state after every test so the next init starts from nothing.
        WanSDK.getInstance().destroy();
    }

    /**
     * Checks the condition up to 1000 times with a 10 ms sleep and a main-looper idle between
     * checks, about 10 seconds in all. The sleep gives other threads time to finish requests, and
     * the idle runs the callbacks they post to the main thread. The final check fails the test
     * with "no answer in time" if the condition never held.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private Result init(String gameId) throws InterruptedException {
        Result result = new Result();
        // Builds a configuration for the given game id on the test application and returns once
        // the Result has either a response or an exception.
        WanSDK.getInstance().init(new WanSDKConfiguration.Builder(app).setGameId(gameId).build(), result);
        await(result::done);
        return result;
    }

    private static HttpEngineConduits conduits() {
        return HttpEngineApi.getInstance().getEngineConduits();
    }

    /** Registers a new account and keeps its uid as the login screen does; returns the name. */
    private String registerAndLogIn() throws InterruptedException {
        // A random eight-character suffix gives each call a new user name, so repeated
        // registrations do not collide.
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        Reply<RegisterResponseParams> reply = new Reply<>(RegisterResponseParams.class);
        HttpEngineApi.getInstance().register(name, "pass1234", reply);
        await(() -> reply.response != null);
        // The server's state message becomes the failure text if registration was refused.
        assertTrue(reply.response.getState().getMsg(), reply.response.isSuccess());
        conduits().saveCurrentLoginUserUID(reply.response.getData().getId());
        return name;
    }

    private LoginResponseParams login(String name, String password, boolean auto) throws InterruptedException {
        Reply<LoginResponseParams> reply = new Reply<>(LoginResponseParams.class);
        // auto chooses between a plain password and the stored encrypted password, as the
        // auto-login check below shows.
        HttpEngineApi.getInstance().login(name, password, auto, reply);
        await(() -> reply.response != null);
        return reply.response;
    }

    @Test
    public void initReadsConfigFetchesPlatformConfigAndChecksVersion() throws Exception {
        Result result = init(Hn669Api.GAME_ID);

        // Code 1 is the success answer to init.
        assertEquals(Integer.valueOf(1), result.code);
        assertNotNull(WanSDK.getInstance().getPlatformConfigInfo());
        assertTrue("guest register comes from the platform config", WanSDK.getInstance().isShowQuickRegister());
        // The stored OAID reads back as the string "empty" after init in this environment.
        assertEquals("empty", conduits().readCurrentOaid());
        // assertSame shows that two reads return the same object, so the version info is held in
        // memory after the first read and not rebuilt each time.
        assertSame("version info cached", conduits().readVersionInfo(), conduits().readVersionInfo());
    }

    @Test
    public void initOfAnUnknownGameReportsTheServersFailure() throws Exception {
        // Game id "0" is not known to the server, which answers code 2 with "unknown game"; the
        // platform config then stays null.
        Result result = init("0");

        assertEquals(Integer.valueOf(2), result.code);
        assertEquals("unknown game", result.msg);
        assertNull(WanSDK.getInstance().getPlatformConfigInfo());
    }

    @Test
    public void transportErrorsReachTheCallerAsExceptions() throws Exception {
        // An HTML body in place of the JSON config reply makes the Gson parse fail, and the
        // JsonSyntaxException reaches onWanSDKException instead of a response code.
        Hn669Api.RAW_REPLIES.put("config", "<html>502 Bad Gateway</html>");
        assertTrue(init(Hn669Api.GAME_ID).error instanceof JsonSyntaxException);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, init fails with NetworkErrorException.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(init(Hn669Api.GAME_ID).error instanceof NetworkErrorException);
    }

    @Test
    public void registerThenLoginWithPasswordAndWithTheStoredHash() throws Exception {
        init(Hn669Api.GAME_ID);
        String name = registerAndLogIn();
        assertTrue(WanSDK.getInstance().isLoggedIn());
        // The ticket stored after registration is already valid on the server.
        assertTrue(Hn669Api.isTicketValid(conduits().readCurrentLoginUserTicket()));

        LoginResponseParams byPassword = login(name, "pass1234", false);
        assertTrue(byPassword.isSuccess());
        // A password login returns the same user id that registration stored, and its ticket
        // replaces the stored one.
        assertEquals(conduits().readCurrentLoginUserUID(), byPassword.getData().getUser().getId());
        assertEquals(byPassword.getData().getTicket(), conduits().readCurrentLoginUserTicket());
        AccountInfo account = new AccountInfo(byPassword.getData().getUser().getId(), name, "pass1234");
        // The password field of the login data is kept as the account's encrypted password, which
        // the auto-login below sends in place of the plain one.
        account.setEncryptPassword(byPassword.getData().getPassword());
        conduits().saveUserAccount(account);

        // Accounts are read newest first, so index 0 is the account just saved.
        AccountInfo stored = conduits().readAllUserAccountInfo().get(0);
        assertTrue("auto-login", login(stored.getUsername(), stored.getEncryptPassword(), true).isSuccess());
        // A single extra character in the password is enough for the server to refuse with "wrong
        // username or password".
        LoginResponseParams wrong = login(name, "pass12345", false);
        assertFalse(wrong.isSuccess());
        assertEquals("wrong username or password", wrong.getState().getMsg());
    }

    @Test
    public void uploadRoleInfoOnlyWhenLoggedIn() throws Exception {
        init(Hn669Api.GAME_ID);
        RoleInfo role = new RoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setServerId("7");
        Result notLoggedIn = new Result();
        // Without a login the upload is refused at once with code 4, so no await is needed.
        WanSDK.getInstance().uploadRoleInfo(role, RoleStatus.LOGIN, notLoggedIn);
        assertEquals(Integer.valueOf(4), notLoggedIn.code);

        registerAndLogIn();
        Result result = new Result();
        WanSDK.getInstance().uploadRoleInfo(role, RoleStatus.LOGIN, result);
        await(result::done);

        // Once logged in, the role reaches the server, which files it under the current uid; its
        // status is sent as the RoleStatus ordinal in string form.
        assertEquals(Integer.valueOf(1), result.code);
        String uid = conduits().readCurrentLoginUserUID();
        assertEquals("Hero", Hn669Api.ROLES.get(uid).get("role_name"));
        assertEquals(String.valueOf(RoleStatus.LOGIN.ordinal()), Hn669Api.ROLES.get(uid).get("status"));
    }

    @Test
    public void logoutUploadsTheRoleAsLoggedOutAndEndsTheSession() throws Exception {
        init(Hn669Api.GAME_ID);
        registerAndLogIn();
        String uid = conduits().readCurrentLoginUserUID();
        String ticket = conduits().readCurrentLoginUserTicket();
        RoleInfo role = new RoleInfo();
        role.setRoleId("r2");
        Result uploaded = new Result();
        // Uploading a role first gives logout a role to report.
        WanSDK.getInstance().uploadRoleInfo(role, RoleStatus.LOGIN, uploaded);
        await(uploaded::done);

        // logout clears the stored uid and ticket to empty strings before it returns, while the
        // server-side ticket invalidation happens later and has to be awaited.
        WanSDK.getInstance().logout();

        assertFalse(WanSDK.getInstance().isLoggedIn());
        assertEquals("", conduits().readCurrentLoginUserUID());
        assertEquals("", conduits().readCurrentLoginUserTicket());
        await(() -> !Hn669Api.isTicketValid(ticket));
        // The role's server record now carries the LOGOUT ordinal, so logout sent the role again
        // with its new status.
        assertEquals(String.valueOf(RoleStatus.LOGOUT.ordinal()), Hn669Api.ROLES.get(uid).get("status"));
    }

    @Test
    public void antiAddictionIsOpenForMinorsWhenTheGameTurnsItOn() throws Exception {
        Hn669Api.antiAddiction = true;
        init(Hn669Api.GAME_ID);
        Result notLoggedIn = new Result();
        WanSDK.getInstance().queryPreventAddictionInfo(notLoggedIn);
        // Before any login the query answers code 1000 at once.
        assertEquals(Integer.valueOf(1000), notLoggedIn.code);

        String name = registerAndLogIn();
        Result minor = new Result();
        WanSDK.getInstance().queryPreventAddictionInfo(minor);
        // A freshly registered account is treated as a minor, so anti-addiction reports isOpen
        // true.
        assertEquals("{\"isOpen\":true}", minor.data);

        // The adult flag is set on the server's account record, and a fresh password login follows
        // before the query is repeated.
        Hn669Api.account(name).adult = true;
        login(name, "pass1234", false);
        Result adult = new Result();
        WanSDK.getInstance().queryPreventAddictionInfo(adult);
        assertEquals("{\"isOpen\":false}", adult.data);
    }

    @Test
    public void payThatNeedsRealNameFirstStillReportsToTheCaller() throws Exception {
        init(Hn669Api.GAME_ID);
        registerAndLogIn();
        // With real-name certification required before payment, pay starts an activity with the
        // login activity's intent action instead of paying.
        conduits().getRealnameInfo().setNeedRealNameCertifiesBeforePayment(true);
        Result result = new Result();

        WanSDK.getInstance().pay(new Goods(), result);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("inner.intent.action.START_LOGIN_ACTIVITY", started.getAction());
        // Takes the part of that screen by reporting a pay result of code 1 through
        // CallbackObservable; idling the main looper delivers it to the Result that was passed to
        // pay.
        CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_PAY, 1, "paid", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(1), result.code);
    }
}
