/*
 * Phone-number login page inside the login pager. The user enters a number, requests an SMS code
 * through the inherited requestVerifyCode, enters the code and submits. On attach the page
 * registers itself with UserLoginActivity as its phone verify code listener. XmlUtils flags choose
 * the layout, the protocol checkbox state and the register button. The submit button is enabled
 * only while both fields are non-empty, and this is rechecked on each text change. Register
 * requests and a validated number and code go to the host through
 * LoginDialogFragment.OnUserActionListener, and the last phone number used is prefilled from the
 * shared HttpEngineConduits store.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.params.bean.VerifyType;
import com.hn669.sdk.inner.ui.activity.UserLoginActivity;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

/**
 * 【手机登陆】
 * <p>
 * 1.采用[短信登录]方式 2.与[手机验证相绑定] 3.调取[OnPhoneVerifyCodeListener]，实现对应接口
 */
public class PhoneLoginFragment extends PhoneVerifyFragment implements View.OnClickListener,
        TextWatcher {
    private static final String TAG = PhoneLoginFragment.class.getSimpleName();
    /**
     * Fallback opened by the protocol button when the platform config is missing or its agreement
     * URL is empty.
     */
    private static final String DEFAULT_LINK_URL = "https://www.baidu.com";

    private Button mOneKeyLoginBtn;
    // 手机号（输入）
    private EditText mLoginUserPhoneNumberEt;
    // 验证码（输入）
    private EditText mLoginUserVerifyCodeEt;
    // 发送验证码
    private Button mSendSmsCode;
    // 登录提交按钮
    private Button mLoginSubmitBtn;

    //协议相关
    private CheckBox mUserProtocolBox;
    /**
     * Tapping it opens the user agreement in an external viewer.
     */
    private View mUserProtocolBtn;

    /**
     * No context check here: a detached fragment's getActivity() is null, and instanceof then
     * yields null.
     */
    private LoginDialogFragment.OnUserActionListener getOnUserActionListener() {
        Activity mActivity = getActivity();
        if (mActivity instanceof LoginDialogFragment.OnUserActionListener) {
            return (LoginDialogFragment.OnUserActionListener) mActivity;
        }
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        WL.d(".....", "onAttack");
        // Registers this page with the host activity as its phone verify code listener.
        if (activity instanceof UserLoginActivity) {
            ((UserLoginActivity) activity).setOnPhoneVerifyCodeListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Chooses between the layout with the privacy agreement row and the plain one; both must
        // contain every view id looked up below, or findViewById returns null.
        boolean needProtocol = XmlUtils.isNeedPrivate();
        int id = needProtocol ? ResUtils.getLayoutIdentifier(getActivity(), "inner_include_viewstub_login_cellphone_private") :
                ResUtils.getLayoutIdentifier(getActivity(), "inner_include_viewstub_login_cellphone");
        // Inflated with a null parent, so the root element's layout params aren't resolved against
        // a container.
        View contentView = inflater.inflate(id, null);
        mLoginUserPhoneNumberEt = (EditText) contentView
                .findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_cellphone_number_et"));
        mLoginUserVerifyCodeEt = (EditText) contentView
                .findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_cellphone_verify_code_et"));
        mSendSmsCode = (Button) contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_cellphone_send_verify_btn"));
        mLoginSubmitBtn = (Button) contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_cellphone_submit_btn"));
        mOneKeyLoginBtn = (Button) contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_cellphone_register_btn"));

        if (XmlUtils.isPutInChannel() && XmlUtils.isPutInChannel() && "3.1.12".equals(XmlUtils.getSdkVersionName())) {
            //渠道包且版本为3.1.12时隐藏注册按钮
            mOneKeyLoginBtn.setVisibility(View.GONE);

            // In this channel branch only, a non-empty private URL turns the privacy text into a
            // link, and LinkMovementMethod makes the anchor respond to taps.
            if (!TextUtils.isEmpty(XmlUtils.getPrivateUrl())) {
                TextView tv_private = (TextView) contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_private"));
                tv_private.setText(Html.fromHtml("<a href='"+XmlUtils.getPrivateUrl()+"'>隐私协议</a>)"));
                tv_private.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            mOneKeyLoginBtn.setVisibility(View.VISIBLE);
        }
        mSendSmsCode.setOnClickListener(this);
        mLoginSubmitBtn.setOnClickListener(this);
        mOneKeyLoginBtn.setOnClickListener(this);

        mUserProtocolBox = (CheckBox) contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_user_protocol_cbox"));
        mUserProtocolBtn = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_user_protocol_btn"));
        mUserProtocolBtn.setOnClickListener(this);
        // When required, the agreement row is shown and the box starts unchecked so the user must
        // tick it; otherwise the row is hidden and the box is pre-checked, so isChecked() returns
        // true.
        if (needProtocol) {
            ((LinearLayout) mUserProtocolBox.getParent()).setVisibility(View.VISIBLE);
            mUserProtocolBox.setChecked(false);
            if (!TextUtils.isEmpty(XmlUtils.getPrivateUrl())) {
                TextView tv_private = (TextView) contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_private"));
                tv_private.setText(Html.fromHtml("<a href='"+XmlUtils.getPrivateUrl()+"'>《隐私协议》</a>"));
                tv_private.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            ((LinearLayout) mUserProtocolBox.getParent()).setVisibility(View.GONE);
            mUserProtocolBox.setChecked(true);
        }

        // Both fields share this TextWatcher, so any edit reruns checkSumbitButtonState.
        mLoginUserPhoneNumberEt.addTextChangedListener(this);
        mLoginUserVerifyCodeEt.addTextChangedListener(this);

        mLoginUserPhoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action sends a code only while the send button is clickable,
                // the same condition a tap would meet; returning false keeps the default action
                // handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (getSendVerifyCodeView().isClickable()) sendPhoneVerifyCode();
                }
                Log.e("OnKeyListener", "" + actionId + ".." + (event == null));
                return false;
            }
        });

        mLoginUserVerifyCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the code field acts like tapping submit, but only while the button
                    // is enabled, that is, while both fields are non-empty.
                    if (mLoginSubmitBtn.isEnabled()) onClick(mLoginSubmitBtn);
                }
                Log.e("CodeEtOnKeyListener", "" + actionId + ".." + (event == null));
                return false;
            }
        });

        // Prefill runs after the watchers are attached, so setting the saved number also triggers
        // checkSumbitButtonState.
        onInitData();
        return contentView;
    }

    private void onInitData() {
        HttpEngineConduits wanSDKDataDao = HttpEngineApi.getInstance().getEngineConduits();
        // When a previous login number is stored, it fills the field and the cursor is placed at
        // its end.
        String cellphone = wanSDKDataDao.readLastLoginPhoneNumber();
        if (!TextUtils.isEmpty(cellphone)) {
            mLoginUserPhoneNumberEt.setText(cellphone);
            mLoginUserPhoneNumberEt.setSelection(cellphone.length());
        }
    }

    /**
     * Hooks through which PhoneVerifyFragment reaches this page's send button and code field.
     */
    @Override
    protected Button getSendVerifyCodeView() {
        return mSendSmsCode;
    }

    @Override
    protected EditText getEditorVerifyCodeView() {
        return mLoginUserVerifyCodeEt;
    }


    @Override
    public void onClick(View view) {
        if (view == mSendSmsCode) {
            sendPhoneVerifyCode();
        } else if (view == mOneKeyLoginBtn) {
            nextToRegisterActivity();
        } else if (view == mLoginSubmitBtn) {
            // With the agreement required and unticked, only a toast is shown; otherwise the
            // inputs are validated and submitted.
            if (XmlUtils.isNeedPrivate() && !mUserProtocolBox.isChecked()) {
                Toast.makeText(getActivity(), "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
            } else
                submitUserLoginInfoByCellphone();
        }else if(view == mUserProtocolBtn){
            // The agreement link is the platform config's deal URL, falling back to the default
            // when the config is null or the URL is empty.
            String userProtocolLink = DEFAULT_LINK_URL;
            ConfigInfo platformConfig = WanSDK.getInstance().getPlatformConfigInfo();
            if(platformConfig != null){
                userProtocolLink = platformConfig.getDealUrl();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(userProtocolLink) ? DEFAULT_LINK_URL : userProtocolLink));
            startActivity(intent);
        }
    }

    /**
     * Read by LoginDialogFragment before one-key register; valid only after onCreateView has found
     * the checkbox.
     */
    public boolean isChecked() {
        return mUserProtocolBox.isChecked();
    }

    /**
     * 发送验证码
     */
    private void sendPhoneVerifyCode() {
        // An empty number and a malformed number each show a confirm dialog and stop; only a
        // number passing ToolsUtils.checkCellphone reaches requestVerifyCode with the login verify
        // type.
        String phoneNumber = getInputUserCellphone();
        if (TextUtils.isEmpty(phoneNumber)) {
            DialogFactory
                    .createConfirmDialog(
                            getActivity(),
                            getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_telephonenumber")))
                    .show();
            return;
        }
        if (!ToolsUtils.checkCellphone(phoneNumber)) {
            DialogFactory.createConfirmDialog(
                    getActivity(),
                    getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_phonecurrent")))
                    .show();
            return;
        }
        requestVerifyCode(phoneNumber, VerifyType.LOGIN_VERIFY);
    }

    /**
     * 校验“确认”按钮是否可用
     */
    private void checkSumbitButtonState() {
        // Both trimmed values must be non-empty; a field holding only spaces, e.g. "  ", trims to
        // "" and keeps the button disabled.
        String username = getInputUserCellphone();
        String password = getInputUserVerifyCode();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            mLoginSubmitBtn.setEnabled(false);
        } else {
            mLoginSubmitBtn.setEnabled(true);
        }
    }

    /**
     * 获取【手机号】
     */
    public final String getInputUserCellphone() {
        // Trimmed, so leading and trailing spaces never reach validation or the listener.
        return mLoginUserPhoneNumberEt.getText().toString().trim();
    }

    /**
     * 获取【验证码】
     */
    public final String getInputUserVerifyCode() {
        return mLoginUserVerifyCodeEt.getText().toString().trim();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkSumbitButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Goes to the host's doNextToQuickRegister, not the one-key path that LoginDialogFragment
     * uses.
     */
    private void nextToRegisterActivity() {
        LoginDialogFragment.OnUserActionListener l = getOnUserActionListener();
        if (l != null) {
            l.doNextToQuickRegister();
        }
    }


    /**
     * Passes the validated number and code to the host's doSubmitCellPhoneNumber; does nothing
     * without a listener.
     */
    private void nextToAccountInfosActivity(String userName, String verifyCode) {
        LoginDialogFragment.OnUserActionListener l = getOnUserActionListener();
        if (l != null) {
            l.doSubmitCellPhoneNumber(userName, verifyCode);
        }
    }

    /**
     * 校验手机号和验证码后提交登录
     */
    private void submitUserLoginInfoByCellphone() {
        // Same number checks as when sending a code, plus the code must pass
        // ToolsUtils.checkNumber; the first failing check shows its dialog and returns.
        String phoneNumber = getInputUserCellphone();
        String verifyCode = getInputUserVerifyCode();

        if (TextUtils.isEmpty(phoneNumber)) {
            DialogFactory
                    .createConfirmDialog(
                            getActivity(),
                            getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_telephonenumber")))
                    .show();
            return;
        }

        if (!ToolsUtils.checkCellphone(phoneNumber)) {
            DialogFactory.createConfirmDialog(
                    getActivity(),
                    getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_phonecurrent")))
                    .show();
            return;
        }
        if (!ToolsUtils.checkNumber(verifyCode)) {
            DialogFactory.createConfirmDialog(
                    getActivity(),
                    getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_captcha")))
                    .show();
            return;
        }
        nextToAccountInfosActivity(phoneNumber, verifyCode);
    }
}
