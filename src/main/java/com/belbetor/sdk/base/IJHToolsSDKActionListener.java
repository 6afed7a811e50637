/*
 * Receives the outcomes of SDK actions: login with a BelbeTorToken, a role-info report, order
 * creation, purchase and logout. Order and purchase results both arrive as BelbeTorPayParams.
 */
package com.belbetor.sdk.base;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorUserExtraData;
import com.belbetor.sdk.verify.BelbeTorToken;

public interface IJHToolsSDKActionListener {

	/**
	 * 处理SDK登录回调
	 */
	public void onLoginResult(BelbeTorToken belbetorToken);

    /**
     * 处理角色信息上报结果
     */
    public void onRoleLevelResult(BelbeTorUserExtraData userInfo);

	/**
	 * 处理创建订单结果
	 * @param orderResult 订单结果
	 */
	public void	onCreateOrderResult(BelbeTorPayParams orderResult);
	
	/**
	 * 处理内购支付结果
	 * @param iapResult 支付结果
	 */
	public void	onPurchaseResult(BelbeTorPayParams iapResult);

	/**
	 * 处理注销回调
	 */
	public void onLogoutResult();
	
}
