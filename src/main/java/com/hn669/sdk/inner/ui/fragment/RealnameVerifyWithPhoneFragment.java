/*
 * Combines real-name verification with phone binding: name, ID card, phone number and SMS code are
 * entered together. Shared countdown and code-request logic comes from PhoneVerifyFragment, and
 * this class supplies the send button and code field. Sending a code validates the phone number
 * and asks the activity for an SMS of type PHONE_VERIFY. Submitting validates all four fields in
 * order before calling the activity's OnRealNameVerifyListener. When hosted by UserLoginActivity,
 * the fragment registers itself to receive countdown and code callbacks.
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
import android.view.View.OnClickListener;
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
import com.hn669.sdk.inner.utils.WL;

/**
 * 实名认证 Fragment
 */
public class RealnameVerifyWithPhoneFragment extends PhoneVerifyFragment
		implements OnClickListener, TextWatcher {

	/**
	 * 实名的姓名输入框
	 */
	private EditText mIdentificationNameEt;

	/**
	 * 实名的身份证号码输入框
	 */
	private EditText mIdentificationCardEt;

	/**
	 * 电话绑定/实名的提交按钮
	 */
	private Button mBindPhoneBtn;

	/**
	 * 获取验证码的按钮
	 */
	private Button mSendVerifyCodeBtn;

	/**
	 * 绑定的手机号码
	 */
	private EditText mBindPhoneNumberEt;

	/**
	 * 输入短信验证码的输入框
	 */
	private EditText mVerifyCodeEt;

	/**
	 * The bundle becomes the fragment's arguments; nothing here reads it back.
	 */
	public static RealnameVerifyWithPhoneFragment newInstance(Bundle bundle) {
		RealnameVerifyWithPhoneFragment fragment = new RealnameVerifyWithPhoneFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		WL.d(".....", "onAttack");
		// Registration lets UserLoginActivity deliver code-sent and code-received events to this
		// fragment's inherited listener methods.
		if (activity instanceof UserLoginActivity) {
			((UserLoginActivity) activity).setOnPhoneVerifyCodeListener(this);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		int inner_fragment_realname_bindphone = ResUtils.getLayoutIdentifier(
				getActivity(), "inner_fragment_realname_verify_phone");

		View view = inflater.inflate(inner_fragment_realname_bindphone, null);
		mIdentificationNameEt = (EditText) view
				.findViewById(ResUtils.getViewIdentifier(getActivity(),
						"activity_bind_identification_name"));
		mIdentificationCardEt = (EditText) view
				.findViewById(ResUtils.getViewIdentifier(getActivity(),
						"activity_bind_identification_card"));
		mBindPhoneBtn = (Button) view.findViewById(ResUtils.getViewIdentifier(
				getActivity(), "activity_bindphone_submit_btn"));

		mBindPhoneNumberEt = (EditText) view
				.findViewById(ResUtils.getViewIdentifier(getActivity(),
						"activity_bindphone_number_et"));
		mVerifyCodeEt = (EditText) view
				.findViewById(ResUtils.getViewIdentifier(getActivity(),
						"activity_bindphone_verify_code_et"));
		mSendVerifyCodeBtn = (Button) view
				.findViewById(ResUtils.getViewIdentifier(getActivity(),
						"activity_bindphone_send_verify_btn"));

		// Watchers are attached only after all four fields are looked up, because
		// checkSumbitButtonState dereferences every one of them.
		mBindPhoneNumberEt.addTextChangedListener(this);
		mVerifyCodeEt.addTextChangedListener(this);
		mSendVerifyCodeBtn.setOnClickListener(this);
		mBindPhoneNumberEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView view, int action,
							KeyEvent event) {
						// Next on the phone field sends a code, but only while the send button is
						// clickable, so no request fires during a countdown.
						if (action == EditorInfo.IME_ACTION_NEXT
								&& getSendVerifyCodeView().isClickable()) {
							sendPhoneVerifyCode();
						}
						Log.e("OnKeyListener",
								action + ".." + (event == null));
						return false;
					}
				});

		mVerifyCodeEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int action,
							KeyEvent event) {
						// Done on the code field submits only if all four fields are non-blank.
						// Both editor listeners return false so the keyboard action still proceeds
						// normally.
						if (action == EditorInfo.IME_ACTION_DONE
								&& mBindPhoneBtn.isEnabled()) {
							doBindIdentityCardNumber();
						}
						Log.e("CodeEtOnKeyListener",
								action + ".." + (event == null));
						return false;
					}
				});

		mBindPhoneBtn.setOnClickListener(this);
		mIdentificationNameEt.addTextChangedListener(this);
		mIdentificationCardEt.addTextChangedListener(this);

		return view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		checkSumbitButtonState();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		// Only the send button and the submit button carry this listener, so the else branch is
		// always a submit.
		if (v == mSendVerifyCodeBtn) {
			sendPhoneVerifyCode();
		} else {
			doBindIdentityCardNumber();
		}
	}

	/**
	 * 检查绑定提交的按钮状态
	 */
	private void checkSumbitButtonState() {
		String nickName = mIdentificationNameEt.getText().toString().trim();
		String StrIdentityCard = mIdentificationCardEt.getText().toString()
				.trim();
		String phoneNumber = mBindPhoneNumberEt.getText().toString().trim();
		String phoneCode = mVerifyCodeEt.getText().toString().trim();

		// All four trimmed fields must be non-empty. For example, a filled name, card and phone
		// with an empty code keeps submit disabled.
		if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(StrIdentityCard)
				&& !TextUtils.isEmpty(phoneNumber)
				&& !TextUtils.isEmpty(phoneCode)) {
			mBindPhoneBtn.setEnabled(true);
		} else {
			mBindPhoneBtn.setEnabled(false);
		}
	}

	/**
	 * 绑定身份证号码
	 */
	private void doBindIdentityCardNumber() {
		String nickName = mIdentificationNameEt.getText().toString().trim();
		String StrIdentityCard = mIdentificationCardEt.getText().toString()
				.trim();
		String phoneNumber = mBindPhoneNumberEt.getText().toString().trim();
		String phoneCode = mVerifyCodeEt.getText().toString().trim();
		// Each check runs only after the previous one passes, and the first failure shows its
		// message and returns. The order is name, card presence, card format, phone presence,
		// phone format, then code via checkNumber.
		if (TextUtils.isEmpty(nickName)) {
			String mhint_input_realname = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_input_realname"));
			DialogFactory.createConfirmDialog(getActivity(),
					mhint_input_realname).show();
			return;
		}
		if (TextUtils.isEmpty(StrIdentityCard)) {
			String mNInputBankCardNumber = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_idcard_number"));
			DialogFactory.createConfirmDialog(getActivity(),
					mNInputBankCardNumber).show();
			return;
		}
		if (!ToolsUtils
				.checkIdentityCardNumber(StrIdentityCard)) {
			String hint_idcard_correct = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_idcard_correct"));
			DialogFactory.createConfirmDialog(getActivity(),
					hint_idcard_correct).show();
			return;
		}

		if (TextUtils.isEmpty(phoneNumber)) {
			String inputMobile = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_telephonenumber"));
			DialogFactory.createConfirmDialog(getActivity(), inputMobile)
					.show();
			return;
		}
		if (!ToolsUtils.checkCellphone(phoneNumber)) {
			String mInputMobileCurrent = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_phonecurrent"));
			DialogFactory.createConfirmDialog(getActivity(),
					mInputMobileCurrent).show();
			return;
		}

		if (!ToolsUtils.checkNumber(phoneCode)) {
			String inputVerifyCode = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_captcha"));
			DialogFactory.createConfirmDialog(getActivity(), inputVerifyCode)
					.show();
			return;
		}

		LoginBindDialogFragment.OnRealNameVerifyListener listener = getOnRealNameVerifyListener();
		if (listener != null) {
			// Unlike the real-name-only fragment, phone number and code are passed along with the
			// identity fields.
			listener.doBindOrRealNameVerify(phoneNumber, phoneCode, nickName,
					StrIdentityCard);
		}
	}

	/**
	 * 获取回调接收器
	 */
	private LoginBindDialogFragment.OnRealNameVerifyListener getOnRealNameVerifyListener() {
		Activity activity = getActivity();
		// No callback is made, and no message shown, if the activity does not implement the
		// interface.
		if (activity instanceof LoginBindDialogFragment.OnRealNameVerifyListener) {
			return (LoginBindDialogFragment.OnRealNameVerifyListener) activity;
		}
		return null;
	}

	@Override
	protected Button getSendVerifyCodeView() {
		// The inherited countdown methods act on these fields, so they are null until onCreateView
		// has run.
		return mSendVerifyCodeBtn;
	}

	@Override
	protected EditText getEditorVerifyCodeView() {
		return mVerifyCodeEt;
	}

	/**
	 * 发送手机短信验证码
	 */
	private void sendPhoneVerifyCode() {
		String phoneNumber = mBindPhoneNumberEt.getText().toString().trim();
		// Uses the same phone checks and messages as submit, so a bad number is rejected before
		// any request.
		if (TextUtils.isEmpty(phoneNumber)) {
			String inputMobile = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_telephonenumber"));
			DialogFactory.createConfirmDialog(getActivity(), inputMobile)
					.show();
			return;
		}

		if (!ToolsUtils.checkCellphone(phoneNumber)) {
			String mInputMobileCurrent = getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_phonecurrent"));
			DialogFactory.createConfirmDialog(getActivity(),
					mInputMobileCurrent).show();
			return;
		}
		// Registers again right before requesting, so the activity's code and countdown callbacks
		// target this fragment.
		if (getActivity() instanceof UserLoginActivity) {
			((UserLoginActivity) getActivity())
					.setOnPhoneVerifyCodeListener(this);
		}
		// The activity is reached through the inherited requestVerifyCode, which does nothing if
		// it lacks OnRequestVerifyCodeListener.
		requestVerifyCode(phoneNumber, VerifyType.PHONE_VERIFY);
	}
}
