/*
 * Dialog for resetting a password: the user enters an account name, requests a verification code
 * for it, and then submits that code with a new password. The inherited requestVerifyCode sends
 * the code request with the USERNAME_VERIFY type, and the send button and code field are handed to
 * the PhoneVerifyDialogFragment base through the two getters. Edits in any of the three fields
 * re-evaluate whether submit is enabled, and a switch toggles how the new password is displayed.
 * Submitting and closing are delegated to the host activity when it implements
 * OnChangeUserPasswordListener; the public doCallbackSubmitReuslt shows a success message and
 * closes the screen once that message is dismissed.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hn669.sdk.inner.params.bean.VerifyType;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;
import com.hn669.sdk.inner.ui.view.ConfirmDialog;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.ui.view.SwitchView;
import com.hn669.sdk.inner.utils.ToolsUtils;

public class ChangePwdDialogFragment extends PhoneVerifyDialogFragment implements View.OnClickListener, TextWatcher {


    private final static String TAG = ChangePwdDialogFragment.class.getSimpleName();

    private ImageButton mCloseWindowBtn;
    private Button mSendVerifyCodeBtn;
    private Button mPasswordSubmitBtn;
    private SwitchView mSwitchView;

    private EditText mVerifyCodeEt;
    private EditText mUserAccountEt;
    private EditText mUserNewAccountEt;


    public static final ChangePwdDialogFragment newInstance(Bundle args) {
        final ChangePwdDialogFragment f = new ChangePwdDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_activity_forget_password"));
        mUserAccountEt = (EditText) rootView.findViewById(getViewIdentifier("activity_forgetpassword_account_et"));
        mVerifyCodeEt = (EditText) rootView.findViewById(getViewIdentifier("activity_forgetpassword_verifycode_et"));
        mUserNewAccountEt = (EditText) rootView.findViewById(getViewIdentifier("activity_forgetpassword_password_et"));
        mSendVerifyCodeBtn = (Button) rootView.findViewById(getViewIdentifier("activity_forgetpassword_send_verifycode_btn"));
        mPasswordSubmitBtn = (Button) rootView.findViewById(getViewIdentifier("activity_forgetpassword_submit_btn"));
        mSwitchView = (SwitchView) rootView.findViewById(getViewIdentifier("activity_forgetpassword_switch_btn"));
        mCloseWindowBtn = (ImageButton) rootView.findViewById(getViewIdentifier("activity_forgetpassword_finish_btn"));

        // Gives the new-password field the same input type that switchUserNewPasswordDisplayType
        // applies when the switch is closed, so the field starts out in the closed-switch state.
        mUserNewAccountEt.setInputType(129);

        mCloseWindowBtn.setOnClickListener(this);
        mSendVerifyCodeBtn.setOnClickListener(this);
        mPasswordSubmitBtn.setOnClickListener(this);
        mSwitchView.setOnClickListener(this);

        mUserAccountEt.addTextChangedListener(this);
        mVerifyCodeEt.addTextChangedListener(this);
        mUserNewAccountEt.addTextChangedListener(this);

        // The text watchers are attached before this prefill, so setting the "username" argument
        // (empty if absent) already triggers a submit-state check; getArguments() must not be null
        // here.
        mUserAccountEt.setText(getArguments().getString("username", ""));
        mUserAccountEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                // Next on the account field requests a code only when the send button is
                // clickable.
                if (keyCode == EditorInfo.IME_ACTION_NEXT) {
                    if (getSendVerifyCodeView().isClickable())
                        obtainPhoneVerifyCode();
                }
                Log.e("OnKeyListener", keyCode + ".." + (keyEvent == null));
                return false;
            }
        });

        mUserNewAccountEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                // Done on the new-password field submits only while submit is enabled, which means
                // all three fields are non-blank.
                if (keyCode == EditorInfo.IME_ACTION_DONE) {
                    if (mPasswordSubmitBtn.isEnabled())
                        submitUserPasswordInfo();
                }
                Log.e("CodeEtOnKeyListener", keyCode + ".." + (keyEvent == null));
                return false;
            }
        });

        return rootView;
    }

    @Override
    protected Button getSendVerifyCodeView() {
        return mSendVerifyCodeBtn;
    }

    @Override
    protected EditText getEditorVerifyCodeView() {
        return mVerifyCodeEt;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by identity against the four wired views; any other view is
        // ignored.
        if (view == mCloseWindowBtn) {
            finishActivity();
        } else if (view == mSendVerifyCodeBtn) {
            obtainPhoneVerifyCode();
        } else if (view == mPasswordSubmitBtn) {
            submitUserPasswordInfo();
        } else if (view == mSwitchView) {
            switchUserNewPasswordDisplayType();
        }
    }

    /**
     * finish Activity
     */
    private void finishActivity() {
        // Closing goes through the same listener as submitting, so without such a host the close
        // button does nothing.
        OnChangeUserPasswordListener listener = getOnChangeUserPasswordListener();
        if (listener != null) {
            listener.doFinishActivity(this);
        }
    }

    /**
     * 切换显示方式
     */
    private void switchUserNewPasswordDisplayType() {
        // Picks one of two input types from the switch state: the opened state uses one, and the
        // closed state returns to the type set in onCreateView.
        if (mSwitchView.isOpened()) {
            mUserNewAccountEt.setInputType(145);
        } else {
            mUserNewAccountEt.setInputType(129);
        }
    }


    /**
     * 获取手机验证码
     */
    private void obtainPhoneVerifyCode() {
        String username = mUserAccountEt.getText().toString().trim();

        // Only emptiness and spaces are checked here. Because the value is already trimmed, only
        // inner spaces trigger the blank prompt: "ab cd" is rejected, while " abcd " passes as
        // "abcd".
        if (TextUtils.isEmpty(username)) {
            DialogFactory.createConfirmDialog(getActivity(), getString(getStringIdentifier("hnssn_hint_account"))).show();
            return;
        }

        if (username.contains(" ")) {
            DialogFactory.createConfirmDialog(getActivity(), getString(getStringIdentifier("hnssn_hint_password_blank"))).show();
            return;
        }

        // The account name, not a phone number, is what the code is requested for.
        requestVerifyCode(username, VerifyType.USERNAME_VERIFY);
    }

    /**
     * 提交用户信息
     */
    private void submitUserPasswordInfo() {
        String username = mUserAccountEt.getText().toString().trim();
        String verifyCode = mVerifyCodeEt.getText().toString().trim();
        String newPassword = mUserNewAccountEt.getText().toString().trim();

        // Checks run in the order account, code, password, then spaces, and the first one that
        // fails shows its prompt and stops, so only one message appears at a time.
        if (TextUtils.isEmpty(username)) {
            DialogFactory.createConfirmDialog(getActivity(), getString(getStringIdentifier("hnssn_hint_account"))).show();
            return;
        }

        if (!ToolsUtils.checkNumber(verifyCode)) {
            DialogFactory.createConfirmDialog(getActivity(), getString(getStringIdentifier("hnssn_hint_captcha"))).show();
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            DialogFactory.createConfirmDialog(getActivity(), getString(getStringIdentifier("hnssn_hint_password"))).show();
            return;
        }

        // Outer spaces were already trimmed, so this catches only spaces inside the account name
        // or the new password.
        if (username.contains(" ") || newPassword.contains(" ")) {
            DialogFactory.createConfirmDialog(getActivity(), getString(getStringIdentifier("hnssn_hint_password_blank"))).show();
            return;
        }

        OnChangeUserPasswordListener listener = getOnChangeUserPasswordListener();
        if (listener != null) {
            // The trimmed new password is what gets sent, so a password typed with outer spaces is
            // submitted without them.
            listener.doChangeUserPassword(username, newPassword, verifyCode);
        }
    }

    /**
     * change user password listener
     */
    private OnChangeUserPasswordListener getOnChangeUserPasswordListener() {

        // Returns null when the context is missing or the host does not implement
        // OnChangeUserPasswordListener.
        if (!isNullContext()) {
            final Activity context = getActivity();
            if (context instanceof OnChangeUserPasswordListener) {
                return (OnChangeUserPasswordListener) context;
            }
        }
        return null;
    }

    /**
     * Shows the success message, and only when its button is tapped dismisses the dialog and
     * closes the screen through the host.
     */
    public final void doCallbackSubmitReuslt() {
        String message = getString(getStringIdentifier("hnssn_hint_password_modify_success"));
        final ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(getActivity(), message);
        confirmDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                finishActivity();
            }
        });
        confirmDialog.show();
    }

    /**
     * 检查提交按钮状态
     */
    private void checkSumbitButtonState() {
        String username = mUserAccountEt.getText().toString().trim();
        String verifyCode = mVerifyCodeEt.getText().toString().trim();
        String newPassword = mUserNewAccountEt.getText().toString().trim();

        // Submit is enabled only when all three trimmed values are non-empty; for example, a
        // password of only spaces keeps it disabled.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(verifyCode) && !TextUtils.isEmpty(newPassword)) {
            mPasswordSubmitBtn.setEnabled(true);
        } else {
            mPasswordSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every change in any of the three fields.
        checkSumbitButtonState();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Host contract that extends OnFinishActivityListener, so the same host both performs the
     * password change and closes the screen.
     */
    public static interface OnChangeUserPasswordListener extends OnFinishActivityListener {
        public void doChangeUserPassword(String username, String newPassword, String verifyCode);
    }
}
