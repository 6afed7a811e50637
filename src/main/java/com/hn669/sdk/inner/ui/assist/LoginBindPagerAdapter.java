/*
 * Serves a fixed list of page fragments to a ViewPager, from a copy of the list given at
 * construction.
 */
package com.hn669.sdk.inner.ui.assist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginBindPagerAdapter extends FragmentPagerAdapter {
	
	private static final short DEFAULT_MAX_PAGER_COUNT = 2;
	private final List<Fragment> fragments = new ArrayList<Fragment>(DEFAULT_MAX_PAGER_COUNT);
	
	public LoginBindPagerAdapter(FragmentManager fm, List<Fragment> pageFragments) {
		super(fm);
		fragments.clear();
		fragments.addAll(pageFragments);
	}

	@Override
	public Fragment getItem(int index) {
		// Clamps an index past the end to the last page; for example, with two fragments, index 5
		// gives index 1. An empty list makes this -1, and get throws.
		int fixIndex = Math.min(index, fragments.size()-1);
		return fragments.get(fixIndex);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
