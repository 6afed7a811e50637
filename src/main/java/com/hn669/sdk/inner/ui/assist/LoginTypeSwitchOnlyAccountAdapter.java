/*
 * One-page login tab adapter: it passes a single account fragment, so getCount is 1 and every
 * non-negative index maps to that page.
 */
package com.hn669.sdk.inner.ui.assist;

import androidx.fragment.app.FragmentManager;

import com.hn669.sdk.inner.ui.fragment.AccountLoginFragment;

/**
 * 屏蔽手机号登录时的登录页签：只有账号登录一页。
 */
public class LoginTypeSwitchOnlyAccountAdapter extends LoginTypeSwitchAdapter {

	public LoginTypeSwitchOnlyAccountAdapter(FragmentManager fm) {
		super(fm, new AccountLoginFragment());
	}
}
