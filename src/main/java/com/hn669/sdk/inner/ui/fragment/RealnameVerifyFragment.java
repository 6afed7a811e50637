/*
 * Collects a real name and an ID card number and hands them to the host activity for verification.
 * The layout is inflated by resource name, and both fields feed a text watcher that enables the
 * submit button only when neither is blank. The submit button or the keyboard's Done action runs
 * validation: name present, card present, then card format. The first failure shows a confirm
 * dialog and stops. On success the values go to the activity's OnRealNameVerifyListener with null
 * phone and code.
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
import androidx.fragment.app.Fragment;

import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.ToolsUtils;

/**
 * 实名认证 Fragment
 */
public class RealnameVerifyFragment extends Fragment implements OnClickListener,
		TextWatcher {

	/**
	 * 实名的姓名输入框
	 */
	private EditText mIdentificationNameEt;

	/**
	 * 实名的身份证号码输入框
	 */
	private EditText mIdentificationCardEt;

	/**
	 * 提交
	 */
	private Button mBindPhoneBtn;

	/**
	 * The bundle is stored as arguments, but this class never reads them.
	 */
	public static RealnameVerifyFragment newInstance(Bundle bundle) {
		RealnameVerifyFragment fragment = new RealnameVerifyFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Views are found by resource name through ResUtils rather than generated R ids.
		int inner_fragment_realname_bindphone = ResUtils.getLayoutIdentifier(
				getActivity(), "inner_fragment_realname_verify");

		View view = inflater.inflate(inner_fragment_realname_bindphone, null);
		mIdentificationNameEt = (EditText) view
				.findViewById(ResUtils.getViewIdentifier(getActivity(),
						"activity_bind_identification_name"));
		mIdentificationCardEt = (EditText) view
				.findViewById(ResUtils.getViewIdentifier(getActivity(),
						"activity_bind_identification_card"));
		mBindPhoneBtn = (Button) view.findViewById(ResUtils.getViewIdentifier(
				getActivity(), "activity_bindphone_submit_btn"));
		// This is the only view given this click listener, so every onClick is a submit.
		mBindPhoneBtn.setOnClickListener(this);
		mIdentificationNameEt.addTextChangedListener(this);
		mIdentificationCardEt.addTextChangedListener(this);

		mIdentificationCardEt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView view, int action,
							KeyEvent event) {
						// Done submits only when the button is enabled, meaning both fields are
						// non-blank. Returning false leaves the default IME handling in place.
						if (action == EditorInfo.IME_ACTION_DONE
								&& mBindPhoneBtn.isEnabled()) {
							doBindIdentityCardNumber();
						}
						Log.e("CodeEtOnKeyListener",
								action + ".." + (event == null));
						return false;
					}
				});
		return view;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Re-evaluated on every keystroke in either field.
		checkSumbitButtonState();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		doBindIdentityCardNumber();
	}

	/**
	 * 检查绑定提交的按钮状态
	 */
	private void checkSumbitButtonState() {
		String nickName = mIdentificationNameEt.getText().toString().trim();
		String StrIdentityCard = mIdentificationCardEt.getText().toString()
				.trim();
		// Whitespace-only input counts as empty because of the trim. For example, a name of "  "
		// keeps the button disabled.
		if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(StrIdentityCard)) {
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
		// Checks run in a fixed order, and each failure shows its own message and returns. A card
		// that is present but rejected by checkIdentityCardNumber gets the "correct" hint.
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

		LoginBindDialogFragment.OnRealNameVerifyListener listener = getOnRealNameVerifyListener();
		if (listener != null) {
			// Phone number and code are passed as null because this flow verifies identity without
			// a phone.
			listener.doBindOrRealNameVerify(null, null, nickName,
					StrIdentityCard);
		}
	}

	/**
	 * 获取回调接收器
	 */
	private LoginBindDialogFragment.OnRealNameVerifyListener getOnRealNameVerifyListener() {
		Activity activity = getActivity();
		// If the activity lacks the interface, validated input is dropped with no message.
		if (activity instanceof LoginBindDialogFragment.OnRealNameVerifyListener) {
			return (LoginBindDialogFragment.OnRealNameVerifyListener) activity;
		}
		return null;
	}
}
