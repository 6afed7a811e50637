/*
 * Callback that reports a finished login with its type and a params string.
 */
package com.hn669.sdk.inner.ui.assist;

public interface OnThirdLoginListener {

	public abstract void doLoginFinish(int loginType, String params);
}
