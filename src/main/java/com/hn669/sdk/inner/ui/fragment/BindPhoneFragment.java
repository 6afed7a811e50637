/*
 * Collects a phone number and an SMS verification code, then hands both to the hosting activity to
 * bind the phone. When the host is a UserLoginActivity, the fragment registers itself as that
 * activity's verify-code listener on attach and again before each send. The actual request goes
 * through the inherited requestVerifyCode, and the send button and code field are handed to the
 * PhoneVerifyFragment base through the two overridden getters. Typing in either field re-evaluates
 * whether the bind button is enabled, and both the buttons and the keyboard actions lead into the
 * same two validation routines.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hn669.sdk.inner.params.bean.VerifyType;
import com.hn669.sdk.inner.ui.activity.UserLoginActivity;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.ToolsUtils;

public class BindPhoneFragment extends PhoneVerifyFragment implements View.OnClickListener, TextWatcher {

    /**
     * Argument key for the flag that picks the bind button's label; onCreateView reads it with a
     * default of false.
     */
    private static final String NEXT= "isNext";

    private Button mSendVerifyCodeBtn;
    private Button mBindPhoneBtn;
    private EditText mBindPhoneNumberEt;
    private EditText mVerifyCodeEt;

    /**
     * Stores isNext in the fragment arguments, so Android keeps it when it re-creates the
     * fragment; true gives the bind button the "next" label, false gives it the submit label.
     */
    public static BindPhoneFragment newInstance(boolean isNext) {
        Bundle bundle=new Bundle();
        bundle.putBoolean(NEXT,isNext);
        BindPhoneFragment bindPhoneFragment=new BindPhoneFragment();
        bindPhoneFragment.setArguments(bundle);
        return bindPhoneFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof UserLoginActivity) {
            UserLoginActivity userLoginActivity = (UserLoginActivity) activity;
            userLoginActivity.setOnPhoneVerifyCodeListener(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout and every view id are resolved by resource name through ResUtils.
        View view = inflater.inflate(ResUtils.getLayoutIdentifier(getActivity(), "inner_fragment_bind_cellphone"), null);

        mBindPhoneNumberEt = (EditText) view.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_bindphone_number_et"));
        mVerifyCodeEt = (EditText) view.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_bindphone_verify_code_et"));

        mSendVerifyCodeBtn = (Button) view.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_bindphone_send_verify_btn"));
        mBindPhoneBtn = (Button) view.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_bindphone_next_btn"));

        // One watcher instance serves both fields, so an edit in either one re-runs
        // checkSumbitButtonState.
        mBindPhoneNumberEt.addTextChangedListener(this);
        mVerifyCodeEt.addTextChangedListener(this);

        mSendVerifyCodeBtn.setOnClickListener(this);
        mBindPhoneBtn.setOnClickListener(this);

        mBindPhoneNumberEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                // The keyboard's Next action on the number field sends a code only when the send
                // button is clickable, which mirrors a tap on that button.
                if (keyCode == EditorInfo.IME_ACTION_NEXT) {
                    if (getSendVerifyCodeView().isClickable())
                        sendPhoneVerifyCode();
                }
                Log.e("OnKeyListener", keyCode + ".." + (keyEvent == null));
                // Returning false leaves the editor action unconsumed, so the default handling,
                // such as moving focus, still runs.
                return false;
            }
        });


        mVerifyCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                // The Done action on the code field binds only while the bind button is enabled,
                // which means both fields are non-blank.
                if (keyCode == EditorInfo.IME_ACTION_DONE) {
                    if (mBindPhoneBtn.isEnabled())
                        doBindCellPhoneNumber();
                }
                Log.e("CodeEtOnKeyListener", keyCode + ".." + (keyEvent == null));
                return false;
            }
        });

        // This reads getArguments() directly, so the fragment must be built through newInstance or
        // given arguments some other way.
        if(getArguments().getBoolean(NEXT,false)){
            mBindPhoneBtn.setText(getString(ResUtils.getStringIdentifier(getActivity(),"hnssn_sdk_login_cellphone_next")));
        }else {
            mBindPhoneBtn.setText(getString(ResUtils.getStringIdentifier(getActivity(),"hnssn_bindphone_sumbit_btn")));
        }
        return view;
    }

    /**
     * Hands the send button to the PhoneVerifyFragment base.
     */
    @Override
    protected Button getSendVerifyCodeView() {
        return mSendVerifyCodeBtn;
    }

    /**
     * Hands the verification-code field to the PhoneVerifyFragment base.
     */
    @Override
    protected EditText getEditorVerifyCodeView() {
        return mVerifyCodeEt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change in either field, so the bind button's state always matches the
        // current text.
        checkSumbitButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View view) {
        if (view == mSendVerifyCodeBtn) {
            sendPhoneVerifyCode();
        } else if (view == mBindPhoneBtn) {
            doBindCellPhoneNumber();
        }
    }

    /**
     * 检查提交按钮状态
     */
    private void checkSumbitButtonState() {
        // Both values are trimmed first, so input of only spaces, such as "   ", counts as empty
        // and keeps the bind button disabled.
        String phoneNumber=mBindPhoneNumberEt.getText().toString().trim();
        String verifyCode=mVerifyCodeEt.getText().toString().trim();

        if(!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(verifyCode)){
            mBindPhoneBtn.setEnabled(true);
        }else {
            mBindPhoneBtn.setEnabled(false);
        }
    }

    /**
     * 发送验证码之前检查手机号码有效性
     */
    private void sendPhoneVerifyCode() {
        String phoneNumber = mBindPhoneNumberEt.getText().toString().trim();
        // An empty number and a malformed number get different prompts, and a code is requested
        // only after both checks pass.
        if (TextUtils.isEmpty(phoneNumber)) {
            String message=getString(ResUtils.getStringIdentifier(getActivity(),"hnssn_hint_telephonenumber"));
            DialogFactory.createConfirmDialog(getActivity(),message).show();
            return;
        }

        if(!ToolsUtils.checkCellphone(phoneNumber)){
            String message=getString(ResUtils.getStringIdentifier(getActivity(),"hnssn_hint_phonecurrent"));
            DialogFactory.createConfirmDialog(getActivity(),message).show();
            return;
        }

        // Registers this fragment again just before the request, so the UserLoginActivity host's
        // verify-code listener points here when the request is made.
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).setOnPhoneVerifyCodeListener(this);
        }

        // Asks the base class to request a code for this number with the PHONE_VERIFY type.
        requestVerifyCode(phoneNumber, VerifyType.PHONE_VERIFY);
    }

    /**
     * 手机号码与验证码都成功之后，开始执行手机号码绑定
     */
    private void doBindCellPhoneNumber() {
        String phoneNumber = mBindPhoneNumberEt.getText().toString().trim();
        String verifyCode = mVerifyCodeEt.getText().toString().trim();

        // The number checks from sendPhoneVerifyCode are repeated because this path can run
        // without a code ever being requested; after them, the code must also pass
        // ToolsUtils.checkNumber.
        if (TextUtils.isEmpty(phoneNumber)) {
            String message=getString(ResUtils.getStringIdentifier(getActivity(),"hnssn_hint_telephonenumber"));
            DialogFactory.createConfirmDialog(getActivity(),message).show();
            return;
        }

        if(!ToolsUtils.checkCellphone(phoneNumber)){
            String message=getString(ResUtils.getStringIdentifier(getActivity(),"hnssn_hint_phonecurrent"));
            DialogFactory.createConfirmDialog(getActivity(),message).show();
            return;
        }

        if (!ToolsUtils.checkNumber(verifyCode)) {
            String message=getString(ResUtils.getStringIdentifier(getActivity(),"hnssn_hint_captcha"));
            DialogFactory.createConfirmDialog(getActivity(),message).show();
            return;
        }

        LoginBindDialogFragment.OnRealNameVerifyListener listener = getOnRealNameVerifyListener();
        if (listener != null) {
            // The last two arguments are passed as null because this screen collects only a phone
            // number and a code.
            listener.doBindOrRealNameVerify(phoneNumber, verifyCode, null, null);
        }
    }

    /**
     * 获取绑定手机号码监听事件
     */
    private LoginBindDialogFragment.OnRealNameVerifyListener getOnRealNameVerifyListener() {
        // Returns the host activity if it implements the listener, otherwise null, and a null
        // listener turns the bind into a no-op.
        Activity activity = getActivity();
        if (activity instanceof LoginBindDialogFragment.OnRealNameVerifyListener) {
            return (LoginBindDialogFragment.OnRealNameVerifyListener) activity;
        }
        return null;
    }
}
