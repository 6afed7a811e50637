/*
 * Pager adapter that serves the login-type tabs from a fixed array of fragments, one per page. The
 * public constructor builds the two default pages, and the package-private one lets a subclass
 * supply its own list. instantiateItem writes back whatever fragment the FragmentManager actually
 * attaches, so getItem keeps returning the live instance.
 */
package com.hn669.sdk.inner.ui.assist;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hn669.sdk.inner.ui.fragment.AccountLoginFragment;
import com.hn669.sdk.inner.ui.fragment.PhoneLoginFragment;

/**
 * 登录方式页签：0 手机验证码登录，1 账号登录（与 LoginTypeSwitchWatcher 的类型一致）。
 * getItem 返回的就是界面上显示的那个 Fragment。
 */
public class LoginTypeSwitchAdapter extends FragmentPagerAdapter {

	/**
	 * Indexed by tab position; an entry is replaced in instantiateItem when the FragmentManager
	 * supplies a restored instance.
	 */
	private final Fragment[] fragments;

	public LoginTypeSwitchAdapter(FragmentManager fm) {
		this(fm, new PhoneLoginFragment(), new AccountLoginFragment());
	}

	/**
	 * The varargs array is kept as given, and its length becomes getCount.
	 */
	LoginTypeSwitchAdapter(FragmentManager fm, Fragment... pageFragments) {
		super(fm);
		fragments = pageFragments;
	}

	@Override
	public Fragment getItem(int index) {
		// An index past the end is clamped to the last page: with two pages, index 3 returns
		// fragments[1].
		return fragments[Math.min(index, fragments.length - 1)];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 恢复状态时管理器可能给出已存在的 Fragment，记下它以便 getItem 返回显示中的实例
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments[Math.min(position, fragments.length - 1)] = fragment;
		return fragment;
	}
}
