/*
 * Callback through which the host is asked to finish, given the fragment.
 */
package com.hn669.sdk.inner.ui.assist;

import androidx.fragment.app.Fragment;

public interface OnFinishActivityListener {

	public abstract void doFinishActivity(Fragment fragment);
}
