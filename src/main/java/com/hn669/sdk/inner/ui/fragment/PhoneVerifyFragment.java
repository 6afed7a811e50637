/*
 * Gives a support-library Fragment the same SMS verification plumbing as the dialog variant. A
 * lazily created countdown timer disables the subclass's send-code button, and cancelling restores
 * it. Server-delivered codes are written into the subclass's code field. Code requests are
 * forwarded to the host activity when it implements OnRequestVerifyCodeListener.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.hn669.sdk.inner.params.bean.VerifyType;
import com.hn669.sdk.inner.ui.assist.OnPhoneVerifyCodeListener;
import com.hn669.sdk.inner.ui.assist.OnRequestVerifyCodeListener;
import com.hn669.sdk.inner.ui.assist.VerifyCodeCountDownTimer;
import com.hn669.sdk.inner.utils.ResUtils;

/**
 * 手机验证 Fragment
 */
public abstract class PhoneVerifyFragment extends Fragment implements
		OnPhoneVerifyCodeListener {

	private VerifyCodeCountDownTimer mCountDownTimer;

	@Override
	public void onStop() {
		super.onStop();
		// Stopping always ends any countdown, so the subclass's button must exist by the time the
		// fragment stops.
		onCancelCountDownTimer();
	}

	/**
	 * 获取显示验证码按钮的View
	 */
	protected abstract Button getSendVerifyCodeView();

	/**
	 * 需要自定义的输入验证码的ET
	 */
	protected abstract EditText getEditorVerifyCodeView();

	/**
	 * 倒计时
	 */
	@Override
	public void onStartCountDownTimer() {
		Button mSendVerifyCodeBtn = getSendVerifyCodeView();
		// The clickable flag doubles as the "countdown running" marker that onCancelCountDownTimer
		// checks.
		if (mSendVerifyCodeBtn.isClickable()) {
			mSendVerifyCodeBtn.setClickable(false);
		}
		if (mCountDownTimer == null) {
			mCountDownTimer = new VerifyCodeCountDownTimer(mSendVerifyCodeBtn);
		}
		mCountDownTimer.start();
	}

	/**
	 * 终止倒计时 返回 验证码输入
	 */
	@Override
	public void onCancelCountDownTimer() {
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			// Nulling the timer forces a new one on the next start.
			mCountDownTimer = null;
		}
		Button mSendVerifyCodeBtn = getSendVerifyCodeView();
		if (!mSendVerifyCodeBtn.isClickable()) {
			mSendVerifyCodeBtn.setClickable(true);
			// The label comes from a resource looked up by name against the current activity.
			mSendVerifyCodeBtn.setText(ResUtils.getStringIdentifier(
					getActivity(), "hnssn_get_captcha"));
		}
	}

	/**
	 * 服务回调的验证码
	 */
	@Override
	public void onCallbackVerifyCode(String verifyCode) {
		EditText mEditVerifCodeView = getEditorVerifyCodeView();
		mEditVerifCodeView.setText(verifyCode);
	}

	/**
	 * 获取请求手机验证的 监听器
	 */
	private OnRequestVerifyCodeListener getOnRequestVerifyCodeListener() {
		// 获取关联的 activity
		Activity activity = getActivity();
		// When the fragment is detached, getActivity() is null and instanceof fails. The request
		// is then silently skipped.
		if (activity instanceof OnRequestVerifyCodeListener) {
			return (OnRequestVerifyCodeListener) activity;
		}
		return null;
	}

	/**
	 * 请求手机验证码
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @param verifyType
	 *            验证类型
	 */
	protected void requestVerifyCode(String phoneNumber, VerifyType verifyType) {
		OnRequestVerifyCodeListener listener = getOnRequestVerifyCodeListener();
		if (listener != null) {
			listener.doRequestPhoneVerifyCode(phoneNumber, verifyType);
		}
	}
}
