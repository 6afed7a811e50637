/*
 * Robolectric tests that take UserLoginActivity's dialog fragments, each found by its tag through
 * shown, from WanSDK.login to the Result the game receives. Accounts, phones and server flags are
 * seeded through Hn669Api before the dialog opens, and simNumber puts a phone number on the SIM so
 * sent SMS codes are filled in without typing. Most tests type into fields, click, then wait on
 * login.done before checking the code (1 for success, 2004 for a wrong password) and the uid in
 * the reply's JSON. The flows include account, register, guest one-key and SMS login, and choosing
 * between accounts that share a phone. Others cover a password change, notices and phone binding
 * before the callback, delayed auto-login, real-name checks before payment, and agreement checks
 * on the keyboard's done key.
 */
package com.hn669.sdk.inner.ui;

import static com.hn669.sdk.inner.WanSDKTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.ui.activity.UserLoginActivity;

import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.params.bean.AccountInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.Hn669Api;

/** The login dialog's jobs, from WanSDK.login through the screens to the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest extends ScreenTest {

    /**
     * JUnit makes a fresh test instance per test method, so each test gets its own unfinished
     * Result.
     */
    final Result login = new Result();

    /**
     * login must run first, because started() picks up the UserLoginActivity that the call
     * launches.
     */
    UserLoginActivity openLogin() {
        WanSDK.getInstance().login(login);
        return started(UserLoginActivity.class);
    }

    @Test
    public void accountLoginHandsTheTicketToTheGame() throws Exception {
        Hn669Api.Account alice = Hn669Api.addAccount("alice01", "pass1234");
        UserLoginActivity activity = openLogin();
        DialogFragment dialog = shown(activity, "login");

        // Submitting with an empty account field only shows the account hint and does not log in.
        click(view(dialog, "activity_login_submit_btn"));
        assertEquals(string("hnssn_hint_account"), message());

        ((EditText) view(dialog, "activity_login_account_et")).setText("alice01");
        ((EditText) view(dialog, "activity_login_password_et")).setText("pass1234");
        click(view(dialog, "activity_login_submit_btn"));
        await(login::done);

        // Code 1 is success; login.data is JSON whose uid must be the seeded account's id and
        // whose ticket Hn669Api must accept.
        assertEquals(Integer.valueOf(1), login.code);
        assertEquals(alice.id, new JSONObject(login.data).getString("uid"));
        assertTrue(Hn669Api.isTicketValid(new JSONObject(login.data).getString("ticket")));
        assertTrue(activity.isFinishing());
    }

    static void type(DialogFragment f, String id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    /** The SIM's own number, so the screens fill in an SMS code sent to it. */
    void simNumber(String phone) {
        // READ_PHONE_STATE is granted before the number is set, since Android withholds the line
        // number from apps without it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phone);
    }

    /**
     * Parses the finished login's data; it throws if the callback has not yet delivered JSON with
     * a uid.
     */
    String uid() throws Exception {
        return new JSONObject(login.data).getString("uid");
    }

    @Test
    public void registerMakesTheAccountAndLogsIn() throws Exception {
        UserLoginActivity activity = openLogin();
        click(view(shown(activity, "login"), "activity_login_register_btn"));
        DialogFragment register = shown(activity, "register");

        type(register, "activity_register_user_account", "bob02");
        // The submit button stays disabled until both account and password hold text.
        assertFalse(view(register, "activity_register_sumbit_btn").isEnabled());
        type(register, "activity_register_user_password", "secret9");
        assertTrue(view(register, "activity_register_sumbit_btn").isEnabled());
        click(view(register, "activity_register_sumbit_btn"));
        await(login::done);

        assertEquals(Integer.valueOf(1), login.code);
        assertEquals(Hn669Api.account("bob02").id, uid());
        // After a fresh register, the first saved account record is the new one.
        AccountInfo saved = HttpEngineApi.getInstance().getEngineConduits().readAllUserAccountInfo().get(0);
        assertEquals("bob02", saved.getUsername());
    }

    @Test
    public void guestOneKeyRegisterShowsTheNewAccountThenEntersTheGame() throws Exception {
        UserLoginActivity activity = openLogin();
        click(view(shown(activity, "login"), "activity_login_onekey_register_btn"));
        // One-key register is asynchronous, so the test waits for the account fragment to be added
        // before fetching it.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("account") != null);
        DialogFragment account = shown(activity, "account");

        String name = ((TextView) view(account, "activity_quick_register_account_content")).getText().toString();
        String password = ((TextView) view(account, "activity_quick_register_password_content")).getText().toString();
        assertNotNull(Hn669Api.account(name));
        click(view(account, "activity_quick_register_enter_game"));
        await(login::done);

        assertEquals(Integer.valueOf(1), login.code);
        assertEquals(Hn669Api.account(name).id, uid());
        // The password shown on screen is what gets saved as the account's encrypted password.
        assertEquals(password, HttpEngineApi.getInstance().getEngineConduits().readAllUserAccountInfo().get(0).getEncryptPassword());
    }

    @Test
    public void smsLoginCountsDownAndLogsInTheAccountOfThatPhone() throws Exception {
        Hn669Api.Account carol = Hn669Api.addAccount("carol03", "pw");
        carol.phone = "13800000003";
        simNumber(carol.phone);
        UserLoginActivity activity = openLogin();
        DialogFragment dialog = shown(activity, "login");
        // The switch text turns the login dialog into phone mode, which the title confirms.
        click(view(dialog, "activity_login_switch_text"));
        assertEquals(string("hnssn_login_switch_cellphone"), ((TextView) view(dialog, "activity_login_title_text")).getText());

        Button send = view(dialog, "activity_login_cellphone_send_verify_btn");
        // Sending with no number typed only shows the phone-number hint, so no code is sent yet.
        click(send);
        assertEquals(string("hnssn_hint_telephonenumber"), message());
        type(dialog, "activity_login_cellphone_number_et", carol.phone);
        click(send);
        // Waits for three signs of a successful send: the button is no longer clickable during its
        // countdown, Hn669Api recorded a code for that phone, and the code field was filled from
        // the SIM.
        await(() -> !send.isClickable() && Hn669Api.codeSentTo(carol.phone) != null
                && ((EditText) view(dialog, "activity_login_cellphone_verify_code_et")).length() > 0);
        // Two seconds let the countdown rewrite the button text, which must end with the resend
        // suffix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重发"));
        assertEquals(Hn669Api.codeSentTo(carol.phone),
                ((EditText) view(dialog, "activity_login_cellphone_verify_code_et")).getText().toString());

        click(view(dialog, "activity_login_cellphone_submit_btn"));
        await(login::done);
        assertEquals(Integer.valueOf(1), login.code);
        assertEquals(carol.id, uid());
        // The saved password must differ from the SMS code, so a one-time code never stands in for
        // the account password.
        assertNotEquals("the SMS code is not saved as the password", Hn669Api.codeSentTo(carol.phone),
                HttpEngineApi.getInstance().getEngineConduits().readAllUserAccountInfo().get(0).getPassword());
    }

    @Test
    public void aPhoneWithSeveralAccountsLetsThePlayerChoose() throws Exception {
        Hn669Api.Account first = Hn669Api.addAccount("dave04", "pw");
        Hn669Api.Account second = Hn669Api.addAccount("dave05", "pw");
        // Both accounts share one phone, so SMS login leads to the account_list choice instead of
        // logging straight in.
        first.phone = second.phone = "13800000004";
        simNumber(first.phone);
        UserLoginActivity activity = openLogin();
        DialogFragment dialog = shown(activity, "login");
        click(view(dialog, "activity_login_switch_text"));
        type(dialog, "activity_login_cellphone_number_et", first.phone);
        click(view(dialog, "activity_login_cellphone_send_verify_btn"));
        await(() -> ((EditText) view(dialog, "activity_login_cellphone_verify_code_et")).length() > 0);
        click(view(dialog, "activity_login_cellphone_submit_btn"));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("account_list") != null);
        DialogFragment list = shown(activity, "account_list");

        ListView accounts = view(list, "activity_account_user_account_lv");
        assertEquals(2, accounts.getCount());
        // The list's order is not assumed: if item 1 is dave05 then pick is 1, otherwise dave05
        // sits at 0.
        int pick = second.name.equals(((com.hn669.sdk.inner.params.bean.SimpleUserInfo) accounts.getItemAtPosition(1)).getName()) ? 1 : 0;
        shadowOf(accounts).performItemClick(pick);
        click(view(list, "activity_account_login_btn"));
        await(login::done);

        assertEquals(Integer.valueOf(1), login.code);
        assertEquals(second.id, uid());
    }

    @Test
    public void changePasswordWithTheCodeSentToTheBoundPhone() throws Exception {
        Hn669Api.Account erin = Hn669Api.addAccount("erin06", "oldpass");
        erin.phone = "13800000006";
        simNumber(erin.phone);
        UserLoginActivity activity = openLogin();
        DialogFragment dialog = shown(activity, "login");
        type(dialog, "activity_login_account_et", "erin06");
        // The forgot-password button carries the account typed on the login screen into the
        // password fragment.
        click(view(dialog, "activity_login_forget_password_btn"));
        DialogFragment change = shown(activity, "password");
        assertEquals("erin06", ((EditText) view(change, "activity_forgetpassword_account_et")).getText().toString());

        click(view(change, "activity_forgetpassword_send_verifycode_btn"));
        await(() -> ((EditText) view(change, "activity_forgetpassword_verifycode_et")).length() > 0);
        // The submit button stays disabled until a new password is typed next to the filled code.
        assertFalse(view(change, "activity_forgetpassword_submit_btn").isEnabled());
        type(change, "activity_forgetpassword_password_et", "newpass");
        assertTrue(view(change, "activity_forgetpassword_submit_btn").isEnabled());
        click(view(change, "activity_forgetpassword_submit_btn"));
        // The change is confirmed by waiting for the account to be saved locally under its
        // username.
        await(() -> HttpEngineApi.getInstance().getEngineConduits().findUserAccountByUsername("erin06") != null);

        assertEquals("newpass", HttpEngineApi.getInstance().getEngineConduits().findUserAccountByUsername("erin06").getPassword());
        assertEquals(string("hnssn_hint_password_modify_success"), message());
        // Confirming the success dialog brings the login fragment back, where the new password
        // must work.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(
                com.hn669.sdk.inner.utils.ResUtils.getViewIdentifier(app, "dialog_confirm_btn")));
        DialogFragment again = shown(activity, "login");
        type(again, "activity_login_account_et", "erin06");
        type(again, "activity_login_password_et", "newpass");
        click(view(again, "activity_login_submit_btn"));
        await(login::done);
        assertEquals(Integer.valueOf(1), login.code);
    }

    @Test
    public void noticesAreShownAfterLoginBeforeTheGameHearsOfIt() throws Exception {
        Hn669Api.addAccount("fay07", "pw");
        // One game notice and one HTML notice are queued; they appear in that order after login,
        // and the callback waits until both are dismissed.
        Hn669Api.GAME_NOTICES.add(new String[]{"开服公告", "<p>欢迎</p>"});
        Hn669Api.noticeHtml = "<p>维护通知</p>";
        UserLoginActivity activity = openLogin();
        DialogFragment dialog = shown(activity, "login");
        type(dialog, "activity_login_account_et", "fay07");
        type(dialog, "activity_login_password_et", "pw");
        click(view(dialog, "activity_login_submit_btn"));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("game_notice") != null);

        DialogFragment notices = shown(activity, "game_notice");
        assertEquals("开服公告", ((TextView) view(notices, "gamenotice_title")).getText().toString());
        // The game has not heard of the login while the notices are still open.
        assertFalse(login.done());
        click(view(notices, "gamenotice_close"));
        DialogFragment tip = shown(activity, "notice");
        assertFalse(login.done());
        click(view(tip, "activity_tip_confirm_btn"));
        await(login::done);
        assertEquals(Integer.valueOf(1), login.code);
    }

    @Test
    public void bindPhoneAskedAtLoginBindsItThenLogsIn() throws Exception {
        Hn669Api.Account gus = Hn669Api.addAccount("gus08", "pw");
        // Setting this flag makes the server ask for a phone at login; the bind screen is the
        // fragment tagged "realname".
        Hn669Api.bindPhoneRequired = true;
        simNumber("13800000008");
        UserLoginActivity activity = openLogin();
        DialogFragment dialog = shown(activity, "login");
        type(dialog, "activity_login_account_et", "gus08");
        type(dialog, "activity_login_password_et", "pw");
        click(view(dialog, "activity_login_submit_btn"));
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("realname") != null);
        DialogFragment bind = shown(activity, "realname");

        // Next with no number shows the phone hint; once the code is filled, next binds the phone
        // and finishes the login.
        click(view(bind, "activity_bindphone_next_btn"));
        assertEquals(string("hnssn_hint_telephonenumber"), message());
        type(bind, "activity_bindphone_number_et", "13800000008");
        click(view(bind, "activity_bindphone_send_verify_btn"));
        await(() -> ((EditText) view(bind, "activity_bindphone_verify_code_et")).length() > 0);
        click(view(bind, "activity_bindphone_next_btn"));
        await(login::done);

        assertEquals(Integer.valueOf(1), login.code);
        // The bound number is stored on the account record in Hn669Api.
        assertEquals("13800000008", gus.phone);
    }

    @Test
    public void autoLoginWithTheSavedAccountAfterAMoment() throws Exception {
        Hn669Api.Account hal = Hn669Api.addAccount("hal09", "pw");
        // This first login saves the account, which the second login call then uses automatically.
        DialogFragment dialog = shown(openLogin(), "login");
        type(dialog, "activity_login_account_et", "hal09");
        type(dialog, "activity_login_password_et", "pw");
        click(view(dialog, "activity_login_submit_btn"));
        await(login::done);

        Result again = new Result();
        WanSDK.getInstance().login(again);
        UserLoginActivity activity = started(UserLoginActivity.class);
        DialogFragment auto = shown(activity, "auto_login");
        // The auto-login screen shows the saved account name followed by the logging-in text, and
        // the callback has not fired yet.
        assertEquals("hal09，正在登录…", ((TextView) view(auto, "fragment_auto_login_account_text")).getText().toString());
        assertFalse(again.done());
        // Advances the clock 3.6 seconds; the test relies on the auto-login delay ending within
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        await(again::done);

        assertEquals(Integer.valueOf(1), again.code);
        assertEquals(hal.id, new JSONObject(again.data).getString("uid"));
    }

    @Test
    public void realNameBeforePaymentThenThePaymentScreen() throws Exception {
        // With real name required, pay opens UserLoginActivity on the certifies tip before any
        // payment screen.
        Hn669Api.realNameRequired = true;
        Hn669Api.Account ivy = loggedIn("ivy10");
        Result pay = new Result();
        WanSDK.getInstance().pay(goods(6), pay);
        UserLoginActivity activity = started(UserLoginActivity.class);
        DialogFragment tip = shown(activity, "certifies");
        assertEquals(string("hnssn_certifies_tip_message"),
                ((TextView) view(tip, "fragment_certifies_tip_message")).getText().toString());
        click(view(tip, "fragment_certifies_tip_confirm"));
        DialogFragment realName = shown(activity, "realname");
        assertEquals(string("hnssn_bind_realname_authentication"),
                ((TextView) view(realName, "activity_bindphone_title_name")).getText().toString());

        // Submitting with empty fields shows the real-name hint; with name and ID card filled, the
        // activity finishes.
        click(view(realName, "activity_bindphone_submit_btn"));
        assertEquals(string("hnssn_hint_input_realname"), message());
        type(realName, "activity_bind_identification_name", "张三");
        type(realName, "activity_bind_identification_card", "11010519491231002X");
        click(view(realName, "activity_bindphone_submit_btn"));
        await(activity::isFinishing);

        // The ID card is stored on the account, and PaymentActivity then starts with the goods
        // extra.
        assertEquals("11010519491231002X", ivy.idCard);
        assertTrue(started(com.hn669.sdk.inner.ui.activity.PaymentActivity.class).getIntent().hasExtra("goods"));
    }

    @Test
    public void wrongPasswordKeepsTheDialogAndTheSwitchShowsThePassword() throws Exception {
        Hn669Api.addAccount("ken20", "right");
        UserLoginActivity activity = openLogin();
        DialogFragment dialog = shown(activity, "login");
        EditText password = view(dialog, "activity_login_password_et");
        type(dialog, "activity_login_account_et", "ken20");
        password.setText("wrong");
        View eye = view(dialog, "activity_login_switch_btn");
        // The eye switch's color is compared before and after a click, so its open state must look
        // different.
        int closed = color(eye);
        click(eye);
        assertNotEquals("the open switch looks apart", closed, color(eye));
        // Masking with TYPE_MASK_VARIATION isolates the variation bits: visible-password after one
        // click, password after the second.
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType() & android.text.InputType.TYPE_MASK_VARIATION);
        click(eye);
        assertEquals(android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType() & android.text.InputType.TYPE_MASK_VARIATION);

        click(view(dialog, "activity_login_submit_btn"));
        await(login::done);
        // Code 2004 reaches the game and the server's message is shown, but the dialog stays open
        // and no one is logged in.
        assertEquals(Integer.valueOf(2004), login.code);
        assertEquals("wrong username or password", message());
        assertFalse(activity.isFinishing());
        assertFalse(WanSDK.getInstance().isLoggedIn());
    }

    @Test
    public void loginAnswerWithoutPopUpsStillLogsIn() throws Exception {
        // A raw login reply replaces the server's usual answer; it holds only ticket, expiry,
        // password and user, with user id 78, and login must still succeed.
        Hn669Api.RAW_REPLIES.put("login", "{\"state\":{\"code\":1,\"msg\":\"success\"},\"data\":{\"ticket\":\"t78\","
                + "\"expires_in\":7200,\"password\":\"x\",\"user\":{\"id\":\"78\",\"name\":\"zed23\",\"password\":\"x\"}}}");
        DialogFragment dialog = shown(openLogin(), "login");
        type(dialog, "activity_login_account_et", "zed23");
        type(dialog, "activity_login_password_et", "secret9");
        click(view(dialog, "activity_login_submit_btn"));
        await(login::done);

        assertEquals(Integer.valueOf(1), login.code);
        assertEquals("78", uid());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theDoneKeyAsksForTheAgreementAsTheLoginButtonDoes() throws Exception {
        // XmlUtils keeps its config in a static VALUES map; the test edits it through reflection
        // and resets need_private in finally so later tests see "false".
        java.lang.reflect.Field field = com.hn669.sdk.inner.utils.XmlUtils.class.getDeclaredField("VALUES");
        field.setAccessible(true);
        Map<String, String> config = (Map<String, String>) field.get(null);
        config.put("need_private", "true"); // a game that asks for the agreement
        try {
            Hn669Api.addAccount("lia22", "pw");
            DialogFragment dialog = shown(openLogin(), "login");
            type(dialog, "activity_login_account_et", "lia22");
            type(dialog, "activity_login_password_et", "pw");
            ((EditText) view(dialog, "activity_login_password_et")).onEditorAction(EditorInfo.IME_ACTION_DONE);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowToast.showedToast("请先阅读并同意协议"));
        } finally {
            config.put("need_private", "false");
        }
    }
}
