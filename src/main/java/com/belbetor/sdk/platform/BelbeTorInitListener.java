/*
 * Callback contract a listener implements to receive results for initialization, login, logout,
 * payment, account switching and product-list queries, mostly as int result codes with messages or
 * tokens.
 */
package com.belbetor.sdk.platform;

import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.verify.BelbeTorToken;

import java.util.List;

public interface BelbeTorInitListener {
	public void onInitResult(int result, String msg);

	public void onLoginResult(int result, BelbeTorToken token);

	public void onLogout();

	public void onPayResult(int result, String msg);

	public void onSwitchAccount(BelbeTorToken token);

	public void onProductQueryResult(List<BelbeTorProductQueryResult> list);
}
