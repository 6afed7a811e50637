/*
 * Toggles a login screen between cellphone and account modes using two text views: the master
 * shows the current mode, and clicking the slave switches to the other one. A click goes through
 * onClick, which flips the mode and notifies the listener, while the public setCurrentLoginType
 * updates the texts without notifying. The constructor reads the labels from string resources
 * through the slave view's context.
 */
package com.hn669.sdk.inner.ui.assist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.hn669.sdk.inner.utils.ResUtils;

public class LoginTypeSwitchWatcher implements View.OnClickListener {

	public static final int SWITCH_MODE_WHICH_CELLPHONE = 0;
	public static final int SWITCH_MODE_WHICH_ACCOUNT = 1;

	private int mCurrentLoginType;
	private final TextView mSlaveSwitchView;
	private final TextView mMasterSwitchView;
	/**
	 * Labels are indexed by the mode constants, so those constants must stay 0 and 1.
	 */
	private final String[] mSwitchText = new String[2];

	private OnLoginTypeSwitchChangeListener mSwitchChangeListener;

	public interface OnLoginTypeSwitchChangeListener {

		public void OnLoginTypeSwitchChanged(View view, int type);

	}

	public LoginTypeSwitchWatcher(TextView masterSwitchView, TextView slaveSwitchView) {
		mMasterSwitchView = masterSwitchView;
		mSlaveSwitchView = slaveSwitchView;
		if (mSlaveSwitchView != null) {
			Context context = mSlaveSwitchView.getContext();
			mSwitchText[SWITCH_MODE_WHICH_CELLPHONE] = ResUtils.getString(context, "hnssn_login_switch_cellphone");
			mSwitchText[SWITCH_MODE_WHICH_ACCOUNT] = ResUtils.getString(context, "hnssn_login_switch_account");
			mSlaveSwitchView.setOnClickListener(this);
		}
	}

	public OnLoginTypeSwitchChangeListener getOnLoginTypeSwitchChangeListener() {
		return mSwitchChangeListener;
	}

	public void setOnLoginTypeSwitchChangeListener(OnLoginTypeSwitchChangeListener switchChangeListener) {
		this.mSwitchChangeListener = switchChangeListener;
	}

	private final void setCurrentLoginType(int loginType, boolean isSyncNotify) {
		// The raw value is stored, but any value other than 0 draws the account texts; for
		// example, 5 shows account mode and isCurrentCellphoneLoginType returns false.
		mCurrentLoginType = loginType;
		if (loginType == SWITCH_MODE_WHICH_CELLPHONE) {
			mMasterSwitchView.setText(mSwitchText[SWITCH_MODE_WHICH_CELLPHONE]);
			mSlaveSwitchView.setText(mSwitchText[SWITCH_MODE_WHICH_ACCOUNT]);
			// The slave's tag holds the current mode's label, while its text offers the other
			// mode.
			mSlaveSwitchView.setTag(mSwitchText[SWITCH_MODE_WHICH_CELLPHONE]);
		} else {
			mMasterSwitchView.setText(mSwitchText[SWITCH_MODE_WHICH_ACCOUNT]);
			mSlaveSwitchView.setText(mSwitchText[SWITCH_MODE_WHICH_CELLPHONE]);
			mSlaveSwitchView.setTag(mSwitchText[SWITCH_MODE_WHICH_ACCOUNT]);
		}
		if (mSwitchChangeListener != null && isSyncNotify) {
			// The listener receives the slave view and the new mode, and only for switches made by
			// a click.
			mSwitchChangeListener.OnLoginTypeSwitchChanged(mSlaveSwitchView, loginType);
		}
	}

	public final void setCurrentLoginType(int loginType) {
		setCurrentLoginType(loginType, false);
	}

	public final boolean isCurrentCellphoneLoginType() {
		return mCurrentLoginType == SWITCH_MODE_WHICH_CELLPHONE;
	}

	@Override
	public void onClick(View v) {
		if (isCurrentCellphoneLoginType()) {
			setCurrentLoginType(SWITCH_MODE_WHICH_ACCOUNT, true);
		} else {
			setCurrentLoginType(SWITCH_MODE_WHICH_CELLPHONE, true);
		}
	}
}
