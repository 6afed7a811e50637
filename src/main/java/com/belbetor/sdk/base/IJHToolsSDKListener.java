package com.belbetor.sdk.base;

import com.belbetor.sdk.BelbeTorProductQueryResult;
import com.belbetor.sdk.verify.BelbeTorToken;
import com.belbetor.sdk.verify.BelbeTorVerify;

import java.util.List;

/**
 * Game-facing callbacks. The two onSwitchAccount overloads differ: one carries the new access
 * token, the other only signals a switch request.
 */
public interface IJHToolsSDKListener {

	/**
	 * 处理SDK登录回调
	 */
	public void onLoginResult(String access_token);

	/**
	 * 处理SDK切换用户回调
	 */
	public void	onSwitchAccount(String access_token);

	/**
	 * 处理SDK内购支付结果。
	 * @param thirdOrderId 支付订单号
	 * @param paystatus 支付结果
	 */
	public void	onResult(int paystatus, String thirdOrderId);


	/**
	 * 处理切换用户的请求
	 */
	public void	onSwitchAccount();

	/**
	 * 处理注销回调
	 */
	public void onLogout();

	/**
	 * Receives the anti-addiction verification result.
	 */
	public void onPreventAddictionResult(BelbeTorVerify verify);
	
	/**
	 * 处理渠道中的认证结果
	 * @param token 认证结果
	 */
	public void onAuthResult(BelbeTorToken token);
	
	/**
	 * 处理商品信息查询返回结果
	 * @param results 商品信息列表
	 */
	public void onProductQueryResult(List<BelbeTorProductQueryResult> results);
}
