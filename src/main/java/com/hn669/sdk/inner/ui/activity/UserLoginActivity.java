/*
 * Drives the SDK's login, registration, password change and real-name binding flow as a chain of
 * dialog fragments, usually one on screen at a time. Fragments report user actions through the
 * listener interfaces implemented here, and those methods start HTTP requests through
 * HttpEngineApi and keep the returned task id in a field. onAsyncRequestResult and
 * onAsyncRequestException compare each reply's flag with those ids to pick a parser or a fallback
 * screen. Parsers save account data through HttpEngineConduits and then call
 * judgeLoginNextOperationSteps, which walks game notice, phone/real-name binding and notice tip
 * before reporting success. Every screen change goes through switchDialogFragment, and
 * doCallbackLoginResult reports the outcome on the CALL_LOGIN callback and then finishes the
 * activity.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.handler.SimpleAsyncResponseHandler;
import com.hn669.sdk.inner.params.AccountInfosResponseParams;
import com.hn669.sdk.inner.params.AccountInfosTokenResponseParams;
import com.hn669.sdk.inner.params.AlipayAuthResponseParams;
import com.hn669.sdk.inner.params.BindPhoneResponseParams;
import com.hn669.sdk.inner.params.GetUuidResponseParams;
import com.hn669.sdk.inner.params.LoginResponseParams;
import com.hn669.sdk.inner.params.ModifyPasswordResponseParams;
import com.hn669.sdk.inner.params.QuickRegisterResponseParams;
import com.hn669.sdk.inner.params.RegisterResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.AccountInfo;
import com.hn669.sdk.inner.params.bean.GameNoticeModel;
import com.hn669.sdk.inner.params.bean.Goods;
import com.hn669.sdk.inner.params.bean.LoginInfo;
import com.hn669.sdk.inner.params.bean.Popup;
import com.hn669.sdk.inner.params.bean.PopupConfig;
import com.hn669.sdk.inner.params.bean.SimpleUserInfo;
import com.hn669.sdk.inner.ui.assist.OnThirdLoginListener;
import com.hn669.sdk.inner.ui.assist.ThirdLoginUtil;
import com.hn669.sdk.inner.ui.content.TimeTaskService;
import com.hn669.sdk.inner.ui.fragment.AccountDialogFragment;
import com.hn669.sdk.inner.ui.fragment.AccountListDialogFragment;
import com.hn669.sdk.inner.ui.fragment.AccountListTokenDialogFragment;
import com.hn669.sdk.inner.ui.fragment.AutoLoginDialogFragment;
import com.hn669.sdk.inner.ui.fragment.BaseDialogFragment;
import com.hn669.sdk.inner.ui.fragment.CertifiesChooseDialogFragment;
import com.hn669.sdk.inner.ui.fragment.CertifiesTipDialogFragment;
import com.hn669.sdk.inner.ui.fragment.ChangePwdDialogFragment;
import com.hn669.sdk.inner.ui.fragment.GameNoticeFragment;
import com.hn669.sdk.inner.ui.fragment.GuestRegisterDialogFragment;
import com.hn669.sdk.inner.ui.fragment.LoginBindDialogFragment;
import com.hn669.sdk.inner.ui.fragment.LoginDialogFragment;
import com.hn669.sdk.inner.ui.fragment.NoticeTipDialogFragment;
import com.hn669.sdk.inner.ui.fragment.RegisterDialogFragment;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing every fragment listener lets each dialog call straight back into this activity.
 * requestCallbackHandler, getStringIdentifier, isSaveInstanceState and
 * setOnPhoneVerifyCodeListener come from the superclass chain.
 */
public class UserLoginActivity extends PhoneVerifyActivity
        implements LoginDialogFragment.OnUserActionListener,
        ChangePwdDialogFragment.OnChangeUserPasswordListener,
        RegisterDialogFragment.OnQuickRegisterListener,
        LoginBindDialogFragment.OnRealNameVerifyListener,
        AccountListDialogFragment.OnUserLoginActionListener,
        GuestRegisterDialogFragment.OnGuestActionListener,
        AutoLoginDialogFragment.OnAutoLoginActionListener,
        CertifiesChooseDialogFragment.OnAlipayAuthListener {
    private static final String TAG = UserLoginActivity.class
            .getSimpleName();

    /**
     * Tags passed to DialogFragment.show, so each screen is added to the support fragment manager
     * under a fixed name.
     */
    private static final String FLAG_GUEST_REGISTER_FRAGMENT = "guest";
    private static final String FLAG_AUTO_LOGIN_FRAGMENT = "auto_login";
    private static final String FLAG_ACCOUNT_FRAGMENT = "account";
    private static final String FLAG_LOGIN_FRAGMENT = "login";
    private static final String FLAG_PASSWORD_FRAGMENT = "password";
    private static final String FLAG_REGISTER_FRAGMENT = "register";
    private static final String FLAG_REALNAME_FRAGMENT = "realname";
    private static final String FLAG_ACCOUNT_LIST_FRAGMENT = "account_list";
    private static final String FLAG_NOTICE_FRAGMENT = "notice";
    private static final String FLAG_CERTIFIES_FRAGMENT = "certifies";
    private static final String FLAG_GAME_NOTICE_FRAGMENT = "game_notice";
    private static final String FLAG_CERTIFIES_CHOOSE_FRAGMENT = "certifies_choose";
    private static final String FLAG_VERSION_UPDATE_FRAGMENT = "version_update";

    /**
     * Holds the LoginDialogFragment created by doNextToLogin and is the default "previous" screen
     * to dismiss when a flow starts from the login dialog.
     */
    private BaseDialogFragment mLoginFragment;
    private AutoLoginDialogFragment mAutoLoginDialogFragment;
    private AccountListDialogFragment mAccountListDialogFragment;
    private AccountListTokenDialogFragment mAccountListTokenDialogFragment;
    private GuestRegisterDialogFragment mGuestRegisterFragment;
    private AccountDialogFragment mAccountFragment;
    private ChangePwdDialogFragment mChangePasswordFragment;
    private RegisterDialogFragment mQuickRegisterFragment;
    private LoginBindDialogFragment mRealNameVerifyFragment;
    private NoticeTipDialogFragment mNoticeTipFragment;
    private CertifiesTipDialogFragment mCertifiesTipFragment;
    private CertifiesChooseDialogFragment mCertifiesChooseFragment;
    private GameNoticeFragment mGameNoticeFragment;
    /**
     * Each request stores its returned task id here, and the reply callbacks route by comparing
     * their flag with these fields. Password, verify-code, one-key, phone lookup and token lookup
     * requests all share mSubmitLoginInfoTaskId, so only the latest of them is matched, and the
     * reply's class tells them apart.
     */
    private int mSubmitLoginInfoTaskId;
    private int mSumbitUserPasswordInfoTaskId;
    private int mSumbitRegisterInfoTaskId;
    private int mSumbitVerifyInfoTaskId;
    private int mAlipayAuthTaskId;
    private int mAlipayRealnameTaskId;
    private int thirdAuthTaskId;
    /**
     * Starts at 0 only when the channel check passes and the SDK version name equals the fixed
     * string; otherwise it is 1. doNextToLogin overwrites it, parseLoginResponseResult persists it
     * as the last login type, and back navigation reopens the login screen with it.
     */
    private int mCurrentLoginType = XmlUtils.isPutInChannel() && "3.1.12".equals(XmlUtils.getSdkVersionName()) ?
            0 : 1;

    /**
     * Lets a caller change the type that a later successful login persists and that returning from
     * sub-screens reopens the login dialog with.
     */
    public final void setCurrentLoginType(int type) {
        Log.e("loginType", type + "");
        mCurrentLoginType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Exactly one entry path runs, chosen from the intent extras: payment real-name check,
        // in-game binding, or normal login.
        super.onCreate(savedInstanceState);
        if (isRealNameVerifyBeforePayment()) {//支付时若未实名可走sdk实名界面
            // Builds a fixed PopupConfig and passes it with the goods to the certify tip. The
            // goods stay in the fragment arguments until judgeBindingNextOperationSteps hands them
            // to the pay activity.
            PopupConfig popupConfig = new PopupConfig();
            popupConfig.setNoticePopup(2);
            popupConfig.setPhonePopup(2);
            popupConfig.setIdcardPopup(1);
            popupConfig.setIdcardPopupCloseEnable(1);
            Bundle arg = new Bundle();
            arg.putParcelable("goods", getIntent().getParcelableExtra("goods"));
            arg.putParcelable("PopupConfig", popupConfig);
            doNextToCertifiesTip(null, arg);
        } else if (isOnlyRealNameVerify()) {//游戏内点击实名认证绑定
            // Uses the caller's own PopupConfig instead of building one.
            PopupConfig popupConfig = getIntent().getParcelableExtra("login_binding_data");
            Bundle arg = new Bundle();
            arg.putParcelable("PopupConfig", popupConfig);
            doNextToCertifiesTip(null, arg);
        } else {//正常登录
            // null is passed because no earlier fragment exists yet, so switchDialogFragment only
            // shows the first screen.
            executeLoginProcess(null);
        }
        // The returned flag is not used here.
        XmlUtils.showThirdLogin();
    }


    /**
     * 执行登录判断流程
     *
     * @param pre 前一个Fragment
     */
    private void executeLoginProcess(DialogFragment pre) {
        // Auto-login is chosen only when the stored auto-login flag is set and at least one saved
        // account exists; a null or empty list falls back to the login dialog with the last stored
        // login type.
        final HttpEngineConduits sdk = HttpEngineApi.getInstance().getEngineConduits();
        final List<AccountInfo> infoList = sdk.readAllUserAccountInfo();
        if (sdk.readAutoLogin() && null != infoList && !infoList.isEmpty()) {
            //已经进行过登录
            doNextToAutoLogin(pre);
        } else {
            //直接登录
            doNextToLogin(pre, sdk.readLastLoginType());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending requests whose ids are held in these four fields.
        super.onDestroy();
        HttpEngineApi.getInstance().cancel(mSubmitLoginInfoTaskId);
        HttpEngineApi.getInstance().cancel(mSumbitUserPasswordInfoTaskId);
        HttpEngineApi.getInstance().cancel(mSumbitRegisterInfoTaskId);
        HttpEngineApi.getInstance().cancel(mSumbitVerifyInfoTaskId);
    }

    /**
     * True only when the login_init_position extra equals "login_init_binding"; a missing extra
     * gives null, which TextUtils.equals treats as unequal.
     */
    private boolean isOnlyRealNameVerify() {
        final Intent intent = getIntent();
        if (null != intent) {
            final String loginInitPosition = intent.getStringExtra("login_init_position");
            return TextUtils.equals("login_init_binding", loginInitPosition);
        }
        return false;
    }

    /**
     * True whenever the intent carries a "goods" key, whatever its value.
     */
    private boolean isRealNameVerifyBeforePayment() {
        final Intent intent = getIntent();
        if (null != intent) {
            return intent.hasExtra("goods");
        }
        return false;
    }

    /**
     * Fragment执行流程化走向
     *
     * @param fragment          前一个Fragment
     * @param currentFragment   当前Fragment
     * @param currentFragmentId 当前Fragment的ID
     */
    private void switchDialogFragment(final DialogFragment fragment,
                                      final DialogFragment currentFragment, final String currentFragmentId) {
        // Both steps are skipped while isSaveInstanceState() reports true, because a fragment
        // transaction committed after state is saved can throw; the flow then stays on the current
        // screen. A null previous fragment, as on the first screen, means only the show runs.
        if (null != fragment && !isSaveInstanceState()) {
            fragment.dismissAllowingStateLoss();
        }

        if ((null != currentFragment) && !isSaveInstanceState()) {
            currentFragment.show(getSupportFragmentManager(), currentFragmentId);
        }
    }

    /**
     * An empty verify code means a password login, or in third-login mode a login by the user's
     * code. The extras name, password and "false" come back as params, so parseLoginResponseResult
     * treats it as non-auto and saves these credentials.
     */
    @Override
    public void doSubmitLoginAccountInfo(SimpleUserInfo simpleUserInfo, String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            if (XmlUtils.showThirdLogin()) {
                SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                        LoginResponseParams.class);
                // No extras are passed, so parseLoginResponseResult gets empty params and builds
                // the saved account from the user name and password in the response.
                mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().thirdlogin(simpleUserInfo.getCode(), responseHandler);
            } else {
                SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                        LoginResponseParams.class, simpleUserInfo.getName(), simpleUserInfo.getPassword(), "false");
                mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().login(simpleUserInfo.getName(), simpleUserInfo.getPassword(), true, responseHandler);
            }
        } else {
            // Verify-code login still passes name and password so the same account-saving branch
            // runs on success.
            SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                    LoginResponseParams.class, simpleUserInfo.getName(), simpleUserInfo.getPassword(), "false");
            mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().loginByVerify(simpleUserInfo.getName(), verifyCode, responseHandler);
        }
    }

    /**
     * Extras are the token and "", and the reply is an AccountInfosResponseParams handled by
     * parseAccountInfosResponseResult. There params[1] is "", so a single account is passed to
     * doSubmitLoginAccountInfo with an empty code and takes the password or third-login branch.
     */
    public void doPhoneOneKeyLogin(String token, String carrir) {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                AccountInfosResponseParams.class, token, "");
        mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().txOnekeyLogin(token, carrir, responseHandler);
    }

    @Override
    public void doSubmitLoginInfo(String username, String password) {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                LoginResponseParams.class, username, password, "false");
        mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().login(username, password, responseHandler);
    }

    @Override
    public void doAutoLoginInfo(String username, String password) {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                LoginResponseParams.class, username, password, "true");
        mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().login(username, password,
                true, responseHandler);
    }

    @Override
    public void doSubmitCellPhoneNumber(String cellphoneNumber, String verifyCode) {

        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                AccountInfosResponseParams.class, cellphoneNumber, verifyCode);
        mSubmitLoginInfoTaskId = HttpEngineApi.getInstance()
                .getAccountInfosByPhone(cellphoneNumber, verifyCode, responseHandler);
    }

    @Override
    public void doNextToOneKeyLogin() {
        // Only sent when third-login mode is off. The reply goes to
        // parseOnekeyRegisterResponseResult, which opens the account dialog showing the generated
        // credentials.
        if (!XmlUtils.showThirdLogin()) {
            SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                    QuickRegisterResponseParams.class);
            mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().quickRegister(responseHandler);
        }
    }

    @Override
    public void doNextToQuickRegister() {
        // The guest register dialog is dismissed when it is resumed, meaning the request came from
        // it; otherwise the login dialog is the one replaced.
        mQuickRegisterFragment = RegisterDialogFragment.newInstance();
        if (null != mGuestRegisterFragment && mGuestRegisterFragment.isResumed()) {
            switchDialogFragment(mGuestRegisterFragment, mQuickRegisterFragment,
                    FLAG_REGISTER_FRAGMENT);
        } else {
            switchDialogFragment(mLoginFragment, mQuickRegisterFragment,
                    FLAG_REGISTER_FRAGMENT);
        }
    }

    @Override
    public void doNextToChangePassword(final String username) {
        // The fragment is registered as phone verify-code listener so code requests made through
        // the base activity report back to it.
        final Bundle arguments = new Bundle();
        arguments.putString("username", username);
        mChangePasswordFragment = ChangePwdDialogFragment.newInstance(arguments);
        setOnPhoneVerifyCodeListener(mChangePasswordFragment);
        switchDialogFragment(mLoginFragment, mChangePasswordFragment,
                FLAG_PASSWORD_FRAGMENT);
    }

    /**
     * Each doNextTo helper creates a fresh fragment, keeps it in its field so later callbacks can
     * check isResumed, and swaps it in for the given previous fragment.
     */
    private void doNextToRealNameVerify(final DialogFragment fragment, Bundle bundle) {
        mRealNameVerifyFragment = LoginBindDialogFragment.newInstance(bundle);
        switchDialogFragment(fragment, mRealNameVerifyFragment,
                FLAG_REALNAME_FRAGMENT);
    }

    /**
     * Shows the real-name method choice, and doAlipayRealname or the manual form continue from
     * there.
     */
    private void doNextToRealNameChoose(final DialogFragment fragment, Bundle bundle) {
        mCertifiesChooseFragment = CertifiesChooseDialogFragment.newInstance(bundle);
        switchDialogFragment(fragment, mCertifiesChooseFragment,
                FLAG_CERTIFIES_CHOOSE_FRAGMENT);
    }

    /**
     * Private overload used after a one-key registration succeeds; its bundle carries the
     * quickRegister data that doFinishActivity reads when this dialog closes.
     */
    private void doNextToOneKeyLogin(Bundle bundle) {
        mAccountFragment = AccountDialogFragment.newInstance(bundle);
        switchDialogFragment(mLoginFragment, mAccountFragment, FLAG_ACCOUNT_FRAGMENT);
    }

    private void doNextToNoticeTip(final DialogFragment fragment, Bundle bundle) {
        mNoticeTipFragment = NoticeTipDialogFragment.newInstance(bundle);
        switchDialogFragment(fragment, mNoticeTipFragment, FLAG_NOTICE_FRAGMENT);
    }

    /**
     * Third-login mode shows the token list, which has no phone or code arguments; both variants
     * share the same tag.
     */
    private void doNextToAccountList(final DialogFragment fragment, Bundle bundle) {
        if (XmlUtils.showThirdLogin()) {
            mAccountListTokenDialogFragment = AccountListTokenDialogFragment.newInstance(bundle);
            switchDialogFragment(fragment, mAccountListTokenDialogFragment, FLAG_ACCOUNT_LIST_FRAGMENT);
        } else {
            mAccountListDialogFragment = AccountListDialogFragment.newInstance(bundle);
            switchDialogFragment(fragment, mAccountListDialogFragment, FLAG_ACCOUNT_LIST_FRAGMENT);
        }

    }

    private void doNextToCertifiesTip(final DialogFragment fragment, Bundle bundle) {
        mCertifiesTipFragment = CertifiesTipDialogFragment.newInstance(bundle);
        switchDialogFragment(fragment, mCertifiesTipFragment, FLAG_CERTIFIES_FRAGMENT);
    }

    /**
     * Recording the type here keeps later saves and back navigation consistent with the dialog
     * that is shown.
     */
    private void doNextToLogin(final DialogFragment fragment, int loginType) {
        mCurrentLoginType = loginType;
        Log.e("loginType", "doNextToLogin." + loginType);
        mLoginFragment = LoginDialogFragment.newInstance(loginType);
        switchDialogFragment(fragment, mLoginFragment, FLAG_LOGIN_FRAGMENT);
    }


    private void doNextToGameNotice(final DialogFragment fragment, Bundle bundle) {
        mGameNoticeFragment = GameNoticeFragment.newInstance(bundle);
        switchDialogFragment(fragment, mGameNoticeFragment, FLAG_GAME_NOTICE_FRAGMENT);
    }

    private void doNextToGuestRegister(final DialogFragment fragment) {
        mGuestRegisterFragment = GuestRegisterDialogFragment.newInstance();
        switchDialogFragment(fragment, mGuestRegisterFragment,
                FLAG_GUEST_REGISTER_FRAGMENT);
    }

    /**
     * Shown by executeLoginProcess when saved accounts exist and auto-login is on.
     */
    private void doNextToAutoLogin(final DialogFragment fragment) {
        mAutoLoginDialogFragment = AutoLoginDialogFragment.newInstance();
        switchDialogFragment(fragment, mAutoLoginDialogFragment,
                FLAG_AUTO_LOGIN_FRAGMENT);
    }

    @Override
    public void doFinishActivity(final Fragment fragment) {
        if (fragment instanceof AutoLoginDialogFragment) {
            // Closing auto-login always opens the login dialog with type 1, not the stored last
            // type.
            doNextToLogin(mAutoLoginDialogFragment, 1);
        } else if (fragment instanceof GuestRegisterDialogFragment) {
            final HttpEngineConduits sdk = HttpEngineApi.getInstance().getEngineConduits();
            doNextToLogin(mGuestRegisterFragment, sdk.readLastLoginType());
        } else if (fragment instanceof LoginDialogFragment) {
            // Closing the login dialog is a cancel: code 2 with no login data, and the activity
            // finishes.
            final String message = getString(getStringIdentifier("hnssn_sdk_messag_login_cancel"));
            doCallbackLoginResult(2, message, null);
        } else if (fragment instanceof AccountDialogFragment) {
            final Bundle bundle = fragment.getArguments();
            // The AccountDialogFragment only exists after a one-key registration, so its arguments
            // hold the register reply; a LoginInfo is rebuilt from it and the normal post-login
            // steps continue from this dialog.
            if (null != bundle) {
                final QuickRegisterResponseParams.QuickRegisterResponseData registerInfo = bundle
                        .getParcelable("quickRegister");
                WL.w(TAG, "login finished.");
                final LoginInfo loginInfo = new LoginInfo(registerInfo.getId(),
                        registerInfo.getTicket(),
                        registerInfo.getExpires_in());
                judgeLoginNextOperationSteps(registerInfo.getPopupConfig(), loginInfo, (AccountDialogFragment) fragment);
                TimeTaskService.enqueueWork(UserLoginActivity.this, registerInfo.getPopupConfigs());
            }
        } else if (fragment instanceof ChangePwdDialogFragment) {
            // Password change, register and account list screens all return to the login dialog
            // with the current login type.
            doNextToLogin(mChangePasswordFragment, mCurrentLoginType);
        } else if (fragment instanceof RegisterDialogFragment) {
            doNextToLogin(mQuickRegisterFragment, mCurrentLoginType);
        } else if (fragment instanceof AccountListDialogFragment) {
            doNextToLogin(mAccountListDialogFragment, mCurrentLoginType);
        } else if (fragment instanceof AccountListTokenDialogFragment) {
            doNextToLogin(mAccountListTokenDialogFragment, mCurrentLoginType);
        } else if (fragment instanceof NoticeTipDialogFragment) {
            // Closing the notice tip completes the login, using the LoginInfo stored in its
            // arguments by judgeLoginNextOperationSteps or judgeBindingNextOperationSteps.
            final Bundle bundle = fragment.getArguments();
            final LoginInfo loginInfo = (LoginInfo) bundle.getParcelable("loginInfo");
            final String message = getString(getStringIdentifier("hnssn_sdk_messag_login_successs"));
            doCallbackLoginResult(1, message, loginInfo);
        } else if (fragment instanceof LoginBindDialogFragment) {
            // isBack is true because the user closed the form instead of completing it; on the
            // payment path that finishes without starting payment.
            judgeBindingNextOperationSteps(fragment, true);
        } else if (fragment instanceof CertifiesTipDialogFragment) {
            // Closing the certify tip or the method choice moves on to the manual real-name form,
            // reusing the same arguments so PopupConfig and login data carry over.
            doNextToRealNameVerify(mCertifiesTipFragment, fragment.getArguments());
        } else if (fragment instanceof CertifiesChooseDialogFragment) {
            doNextToRealNameVerify(mCertifiesChooseFragment, fragment.getArguments());
        } else if (fragment instanceof GameNoticeFragment) {
            final Bundle bundle = fragment.getArguments();
            // With the game notice list cleared, the next judgeLoginNextOperationSteps call goes
            // on to binding, notice tip or success.
            final LoginInfo loginInfo = (LoginInfo) bundle.getParcelable("loginInfo");
            final PopupConfig popupConfig = (PopupConfig) bundle.getParcelable("popupConfig");
            popupConfig.setGameNoticeList(null);//置空防止循环
            judgeLoginNextOperationSteps(popupConfig, loginInfo, (GameNoticeFragment) fragment);
        } else {
            finish();//别的页面返回，关闭整个登录流程
        }
    }

    @Override
    public void doChangeUserPassword(final String username, final String password,
                                     final String verifyCode) {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                ModifyPasswordResponseParams.class, username, password);
        mSumbitUserPasswordInfoTaskId = HttpEngineApi.getInstance()
                .modifyPassword(username, password, verifyCode, responseHandler);
    }

    @Override
    public void doQuickRegister(String username, String password) {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                RegisterResponseParams.class, username, password);
        mSumbitRegisterInfoTaskId = HttpEngineApi.getInstance().register(username, password, responseHandler);
    }

    @Override
    public void doBindOrRealNameVerify(final String cellphoneNumber, final String verifyCode,
                                       final String realname, final String idcard) {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                BindPhoneResponseParams.class);
        mSumbitVerifyInfoTaskId = HttpEngineApi.getInstance().bindPhoneNumber(cellphoneNumber, verifyCode, realname, idcard,
                responseHandler);
    }

    @Override
    public void doAlipayAuth() {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                AlipayAuthResponseParams.class);
        mAlipayAuthTaskId = HttpEngineApi.getInstance().alipayAuth(responseHandler);
    }

    /**
     * A success reply is handled like a manual bind; an exception or failure while the choose
     * dialog is on screen falls back to the manual real-name form.
     */
    public void doAlipayRealname(String authCode) {
        SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                BindPhoneResponseParams.class);
        mAlipayRealnameTaskId = HttpEngineApi.getInstance().alipayRealname(authCode, responseHandler);
    }

    @Override
    public void onAsyncRequestException(int flag, Exception e) {
        super.onAsyncRequestException(flag, e);
        if (mSubmitLoginInfoTaskId == flag) {
            if (null != mAutoLoginDialogFragment && mAutoLoginDialogFragment.isResumed()) {
                doNextToLogin(mAutoLoginDialogFragment, 1);
            }
        } else if (mAlipayRealnameTaskId == flag) {
            if (null != mCertifiesChooseFragment && mCertifiesChooseFragment.isResumed()) {
                doNextToRealNameVerify(mCertifiesChooseFragment, mCertifiesChooseFragment.getArguments());
            }
        }
    }

    @Override
    public void onAsyncRequestResult(int flag, ResponseParams responseParams,
                                     Object... params) {
        // A null response is ignored here after the superclass has handled it.
        super.onAsyncRequestResult(flag, responseParams, params);
        if (null != responseParams) {
            final int code = responseParams.getState().getCode();
            // Code 1 is success; any other code takes the failure branch below.
            if (1 == code) {
                if (flag == mSubmitLoginInfoTaskId) {
                    if (responseParams instanceof LoginResponseParams) {
                        parseLoginResponseResult((LoginResponseParams) responseParams, params);
                    } else if (responseParams instanceof QuickRegisterResponseParams) {
                        parseOnekeyRegisterResponseResult((QuickRegisterResponseParams) responseParams, params);
                    } else if (responseParams instanceof AccountInfosResponseParams) {
                        parseAccountInfosResponseResult((AccountInfosResponseParams) responseParams, params);
                    } else if (responseParams instanceof AccountInfosTokenResponseParams) {
                        parseAccountInfosTokenResponseResult((AccountInfosTokenResponseParams) responseParams, params);
                    } else {
                        // A success of an unexpected class is still reported on CALL_LOGIN, with
                        // code 1, a message and no data, and the activity stays open.
                        CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_LOGIN, 1,
                                "response type is unknown.",
                                null);
                    }
                } else if (flag == mSumbitUserPasswordInfoTaskId) {
                    if (responseParams instanceof ModifyPasswordResponseParams) {
                        parseChangeUserPasswordResult((ModifyPasswordResponseParams) responseParams, params);
                    }
                } else if (flag == mSumbitRegisterInfoTaskId) {
                    if (responseParams instanceof RegisterResponseParams) {
                        parseQuickRegisterResponseResult((RegisterResponseParams) responseParams, params);
                    }
                } else if (flag == mSumbitVerifyInfoTaskId) {
                    if (responseParams instanceof BindPhoneResponseParams) {
                        parseRealNameVerifyResponseResult((BindPhoneResponseParams) responseParams, params);
                    }
                } else if (flag == thirdAuthTaskId) {
                    if (responseParams instanceof GetUuidResponseParams) {
                        // The uuid starts the third-party login; when it reports ret 1, the
                        // returned code is exchanged for an account list, and storing the new id
                        // in mSubmitLoginInfoTaskId routes that reply to
                        // parseAccountInfosTokenResponseResult.
                        String uuid = ((GetUuidResponseParams) responseParams).getData().getUuid();
                        ThirdLoginUtil.getInstance().startLogin(this, uuid, new OnThirdLoginListener() {
                            @Override
                            public void doLoginFinish(int ret, String code) {
                                if (ret == 1) {
                                    SimpleAsyncResponseHandler responseHandler = requestCallbackHandler(
                                            AccountInfosTokenResponseParams.class);
                                    mSubmitLoginInfoTaskId = HttpEngineApi.getInstance().getAccountInfosByToken(code, responseHandler);
                                }
                            }
                        });
                    }
                } else if (flag == mAlipayRealnameTaskId) {
                    if (responseParams instanceof BindPhoneResponseParams) {
                        parseRealNameVerifyResponseResult((BindPhoneResponseParams) responseParams, params);
                    }
                }
            } else {
                if (responseParams instanceof BindPhoneResponseParams) {
                    // A failed bind while the choose dialog is visible opens the manual form, and
                    // the failure is still reported below because this branch does not return.
                    if (null != mCertifiesChooseFragment && mCertifiesChooseFragment.isVisible()) {
                        doNextToRealNameVerify(mCertifiesChooseFragment, mCertifiesChooseFragment.getArguments());
                    }
                } else if (responseParams instanceof LoginResponseParams) {
                    if (null != mAutoLoginDialogFragment && mAutoLoginDialogFragment.isResumed()) {
                        doNextToLogin(mAutoLoginDialogFragment, 1);
                        //自动登录失败时回到登录界面，不回调登录结果
                        return;
                    }
                }

                // Remaining failures pass the server's code and message to the CALL_LOGIN callback
                // without finishing, so the current dialog stays open for another try.
                final String message = responseParams.getState().getMsg();
                CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_LOGIN, code, message,
                        null);
            }
        }
    }

    private void parseLoginResponseResult(final LoginResponseParams responseParams,
                                          final Object... params) {
        // Always persists the current login type and user id. Example: params ("bob", "pw",
        // "false") makes isAutoLogin false and saves AccountInfo(uid, "bob", "pw"), while "true"
        // skips the save.
        final LoginResponseParams.LoginResponseData responseData = responseParams.getData();
        final String uid = responseData.getUser().getId();
        final HttpEngineConduits sdk = HttpEngineApi.getInstance().getEngineConduits();
        sdk.writeLastLoginType(mCurrentLoginType);
        sdk.saveCurrentLoginUserUID(uid);

        boolean isAutoLogin = false;
        if (null != params && params.length >= 3) {
            //第三个参数标记是否为自动登录
            isAutoLogin = Boolean.parseBoolean((String) params[2]);
        }
        Log.e("51wan", "parseLoginResponseResult" + isAutoLogin);
        Log.e("51wan", "uid" + uid);
        if (!isAutoLogin) {
            //非自动登录时保存账号信息
            final AccountInfo accountInfo;
            // Empty params come from thirdlogin, which passed no extras, so the credentials are
            // taken from the response instead.
            if (null == params || 0 == params.length) {
                accountInfo = new AccountInfo(uid, responseData.getUser().getName(),
                        responseData.getUser().getPassword());
            } else {
                accountInfo = new AccountInfo(uid, (String) params[0], (String) params[1]);
            }
            // The response's password is stored as the encrypted password beside the plain one.
            accountInfo.setEncryptPassword(responseData.getPassword());
            sdk.saveUserAccount(accountInfo);
        }

        final LoginInfo loginInfo = new LoginInfo(uid, responseData.getTicket(),
                responseData.getExpires_in());
        final PopupConfig popupConfig = responseData.getPopupConfig();
        // When the id-card popup is enabled, its configs are queued on TimeTaskService for later
        // display.
        if(null != popupConfig && popupConfig.isIdcardPopup()){
            TimeTaskService.enqueueWork(UserLoginActivity.this, responseData.getIdcardPopupConfigs());
        }
        // The screen to dismiss is whichever list or auto-login dialog is resumed, checked in this
        // order, with the login dialog as the default.
        if (null != mAccountListTokenDialogFragment && mAccountListTokenDialogFragment.isResumed()) {
            judgeLoginNextOperationSteps(popupConfig, loginInfo, mAccountListTokenDialogFragment);
        } else if (null != mAccountListDialogFragment && mAccountListDialogFragment.isResumed()) {
            judgeLoginNextOperationSteps(popupConfig, loginInfo, mAccountListDialogFragment);
        } else if (null != mAutoLoginDialogFragment && mAutoLoginDialogFragment.isResumed()) {
            judgeLoginNextOperationSteps(popupConfig, loginInfo, mAutoLoginDialogFragment);
        } else {
            judgeLoginNextOperationSteps(popupConfig, loginInfo, mLoginFragment);
        }
    }

    private boolean isGoToBindCellPhone(final PopupConfig popupConfig) {
        // True only when the stored id-card UI type is 0 and a non-null config asks for the phone
        // popup.
        boolean flag = HttpEngineApi.getInstance().getEngineConduits().readIDcardUiType() == 0;
        return flag && (null != popupConfig && popupConfig.isPhonePopup());
    }

    /**
     * 判断用户登录后续操作步骤
     */
    private void judgeLoginNextOperationSteps(final PopupConfig popupConfig, final LoginInfo loginInfo, final DialogFragment fragment) {
        // Screens are tried in a fixed order: game notice, then binding, then notice tip, then
        // success. Example: no game notices, phone popup on, notice popup on and UI type 0 opens
        // the real-name form with infoPopup. Closing or completing it opens the notice tip, and
        // closing that reports success. A null config skips straight to success.
        Popup infoPopup = null;
        if (popupConfig != null) {
            infoPopup = popupConfig.getNoticePopup();
        }

        ArrayList<GameNoticeModel> gameNoticeList = null;
        if (popupConfig != null) {
            gameNoticeList = popupConfig.getGameNoticeList();
        }

        if (gameNoticeList != null && gameNoticeList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("notice", gameNoticeList);
            bundle.putParcelable("loginInfo", loginInfo);
            bundle.putParcelable("popupConfig", popupConfig);
            doNextToGameNotice(fragment, bundle);
        } else if (isGoToBindCellPhone(popupConfig)) {//需要绑定手机/实名
            // The key is "PopupConfig" here, while the game notice bundle uses "popupConfig".
            Bundle bundle = new Bundle();
            bundle.putParcelable("loginInfo", loginInfo);
            bundle.putParcelable("PopupConfig", popupConfig);
            if (null != popupConfig && popupConfig.isNoticePopup() && null != infoPopup) {
                //需要显示公告时一并传给实名界面
                bundle.putParcelable("infoPopup", infoPopup);
            }
            doNextToRealNameVerify(fragment, bundle);
        } else if (null != popupConfig && popupConfig.isNoticePopup() && null != infoPopup) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("loginInfo", loginInfo);
            bundle.putParcelable("infoPopup", infoPopup);
            doNextToNoticeTip(fragment, bundle);
        } else {
            WL.w(TAG, "login finished.");
            final String message = getString(getStringIdentifier("hnssn_sdk_messag_login_successs"));
            doCallbackLoginResult(1, message, loginInfo);
        }
    }

    private void judgeBindingNextOperationSteps(Fragment fragment, boolean isBack) {
        // isBack separates a closed form (true) from a successful verify (false). Only success on
        // the payment path starts the pay activity; both cases then finish.
        if (isRealNameVerifyBeforePayment()) {//支付判断是否应该弹出实名
            if (!isBack) {//不是返回弹出支付
                Bundle bundle = fragment.getArguments();
                final Intent intent = new Intent("inner.intent.action.START_PAY_ACTIVITY");
                // The package restricts the action to this app, and FLAG_ACTIVITY_NEW_TASK is
                // needed because the start comes from the application context rather than an
                // activity.
                intent.setPackage(getApplicationContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("goods", (Goods) bundle.getParcelable("goods"));
                getApplicationContext().startActivity(intent);
            }
            finish();
        } else {
            if (!isOnlyRealNameVerify()) {
                // On the normal login path the bundle is the one built in
                // judgeLoginNextOperationSteps, so a carried infoPopup shows the notice tip next
                // and otherwise the login completes.
                Bundle bundle = fragment.getArguments();
                Popup infoPopup = (Popup) bundle.getParcelable("infoPopup");
                if (infoPopup != null) {
                    doNextToNoticeTip(mRealNameVerifyFragment, bundle);
                } else {
                    final LoginInfo loginInfo = (LoginInfo) bundle.getParcelable("loginInfo");
                    final String message = getString(getStringIdentifier("hnssn_sdk_messag_login_successs"));
                    doCallbackLoginResult(1, message, loginInfo);
                }
            } else {
                // The in-game binding path has no login to report and just closes.
                finish();
            }
        }
    }

    private void parseAccountInfosResponseResult(AccountInfosResponseParams responseParams,
                                                 Object... params) {
        // Saves the returned phone as the last login phone.
        final AccountInfosResponseParams.AccountInfosResponseData responseData = responseParams
                .getData();
        final HttpEngineConduits sdk = HttpEngineApi.getInstance().getEngineConduits();
        sdk.saveLastLoginPhoneNumber(responseData.getPhone());
        final ArrayList<SimpleUserInfo> userInfos = responseData.getUserInfoList();
        // More than one account opens the list with phone and code so the user can pick one;
        // otherwise the first account logs in with params[1] as verify code, which is empty for
        // doPhoneOneKeyLogin.
        if (userInfos.size() > 1) {
            final Bundle arguments = new Bundle();
            arguments.putParcelableArrayList("userInfos", userInfos);
            arguments.putString("phone", responseData.getPhone());
            arguments.putString("code", (String) params[1]);
            doNextToAccountList(mLoginFragment, arguments);
        } else {
            doSubmitLoginAccountInfo(userInfos.get(0), (String) params[1]);
        }
    }

    private void parseAccountInfosTokenResponseResult(AccountInfosTokenResponseParams responseParams,
                                                      Object... params) {
        // Unlike the phone lookup, the token list is shown whatever the number of accounts.
        final AccountInfosTokenResponseParams.AccountInfosResponseData responseData = responseParams
                .getData();
        final ArrayList<SimpleUserInfo> userInfos = responseData.getUserInfoList();
        final Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("userInfos", userInfos);
        doNextToAccountList(mLoginFragment, arguments);
    }

    private void parseOnekeyRegisterResponseResult(final QuickRegisterResponseParams response,
                                                   final Object... params) {
        // The same password field fills both the plain and the encrypted password of the saved
        // account. The flow pauses in the account dialog, and doFinishActivity continues the
        // post-login steps when it closes.
        QuickRegisterResponseParams.QuickRegisterResponseData quickRegisterInfo = response.getData();
        final HttpEngineConduits sdk = HttpEngineApi.getInstance().getEngineConduits();
        sdk.saveCurrentLoginUserUID(quickRegisterInfo.getId());
        final AccountInfo accountInfo = new AccountInfo(quickRegisterInfo.getId(),
                quickRegisterInfo.getName(), quickRegisterInfo.getPassword());
        accountInfo.setEncryptPassword(quickRegisterInfo.getPassword());
        sdk.saveUserAccount(accountInfo);

        final Bundle arguments = new Bundle();
        final LoginInfo loginInfo = new LoginInfo(quickRegisterInfo.getId(),
                quickRegisterInfo.getTicket(),
                quickRegisterInfo.getExpires_in());
        arguments.putParcelable("loginInfo", loginInfo);
        arguments.putParcelable("quickRegister", quickRegisterInfo);
        doNextToOneKeyLogin(arguments);
    }

    private void parseQuickRegisterResponseResult(RegisterResponseParams response,
                                                  Object... params) {
        // Saves the user id and the typed credentials from params; the server password is stored
        // as the encrypted one.
        RegisterResponseParams.RegisterResponseData registerInfo = response.getData();
        final String uid = registerInfo.getId();
        final HttpEngineConduits sdk = HttpEngineApi.getInstance().getEngineConduits();
        sdk.saveCurrentLoginUserUID(uid);

        final AccountInfo accountInfo = new AccountInfo(uid, (String) params[0], (String) params[1]);
        accountInfo.setEncryptPassword(registerInfo.getPassword());
        sdk.saveUserAccount(accountInfo);
        final LoginInfo loginInfo = new LoginInfo(uid, registerInfo.getTicket(),
                registerInfo.getExpires_in());
        final PopupConfig popupConfig = registerInfo.getPopupConfig();
        // The register dialog is passed as the screen to replace, and id-card popups are queued
        // only after the next screen has been chosen.
        judgeLoginNextOperationSteps(popupConfig, loginInfo, mQuickRegisterFragment);
        if(null != popupConfig && popupConfig.isIdcardPopup()){
            TimeTaskService.enqueueWork(UserLoginActivity.this, registerInfo.getIdcardPopupConfigs());
        }
    }

    private void parseChangeUserPasswordResult(final ModifyPasswordResponseParams response,
                                               final Object... params) {
        // Re-checks the code and updates the stored account found by username, or creates a new
        // one when none exists.
        if (1 == response.getState().getCode()) {
            // 替换本地账户密码信息
            final HttpEngineConduits sdk = HttpEngineApi.getInstance().getEngineConduits();

            AccountInfo accountInfo = sdk.findUserAccountByUsername((String) params[0]);
            if (null != accountInfo) {
                accountInfo.setPassword((String) params[1]);
            } else {
                accountInfo = new AccountInfo((String) params[0], (String) params[1]);
            }
            sdk.saveUserAccount(accountInfo);
            // 通知界面修改成功
            if (null != mChangePasswordFragment && mChangePasswordFragment.isResumed()) {
                // The fragment is told of success only while it is resumed.
                mChangePasswordFragment.doCallbackSubmitReuslt();
            }
        }
    }

    private void parseRealNameVerifyResponseResult(BindPhoneResponseParams response,
                                                   Object... params) {
        // Uses the manual form if it was ever created, else the choose dialog, and passes false
        // because the verify succeeded.
        judgeBindingNextOperationSteps((mRealNameVerifyFragment == null) ? mCertifiesChooseFragment : mRealNameVerifyFragment, false);
    }

    private void doCallbackLoginResult(final int loginCode, final String message,
                                       final LoginInfo loginInfo) {
        String data = null;
        if (null != loginInfo) {
            data = loginInfo.toString();
        }
        CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_LOGIN, loginCode, message,
                data);
        finish();
    }

}
