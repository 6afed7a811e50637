/*
 * Lazily created singleton that shows a confirmation dialog for an order. Confirming sends a GET
 * with the order id, account id and QA flag to the pay service's /Api/Pays/Finish path. The JSON
 * status field of the reply decides the code given to the pay callback.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.demo.platform.sdk.utils.DialogUtil;
import com.mellerel.demo.platform.sdk.utils.LoadingUtil;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BaseUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 母包支付页面：确认后向支付服务查询订单是否已支付
 */
public class PlugPay {
	private static PlugPay sPlugPay = null;

	public static PlugPay getInstance() {
		if (sPlugPay == null) {
			sPlugPay = new PlugPay();
		}
		return sPlugPay;
	}

	public void showPayView(final Activity activity, final boolean isQa, float money, final String orderId,
			String productId, String productName, String productDesc, String scale, String unitName,
			String price, String customerInfo, final IPlugPayCallBack payCallBack) {
		// The dialog shows the product name and amount, with the order id on a second line.
		DialogUtil.show(activity, "mubao pay", productName + " " + money + "\n" + orderId,
				new DialogUtil.onDefineListener() {
					@Override
					public void onClick() {
						checkOrder(activity, isQa, orderId, payCallBack);
					}
				}, new DialogUtil.onCancelListener() {
					@Override
					public void onClick() {
						// Cancelling never contacts the server and reports -10311.
						payCallBack.onFinish(-10311, "mubao pay cancel");
					}
				});
	}

	private void checkOrder(Activity activity, boolean isQa, String orderId, final IPlugPayCallBack payCallBack) {
		LoadingUtil.show(activity, "Paying...");
		Map<String, String> param = new HashMap<String, String>();
		param.put("order_id", orderId);
		// Null when no login data is loaded.
		param.put("user_id", PlatformData.getInstance().getGameData().getAccountId());
		// The QA flag is sent as "1" or "0".
		param.put("is_qa", isQa ? "1" : "0");
		// The base address is the "pay" entry of the Platform URL config; if that entry is absent,
		// only the path remains.
		String url = BaseUrls.getInstance().getUrlConfig(activity, "Platform").optString("pay") + "/Api/Pays/Finish";
		new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, url, param, new BCoreHttp.BCoreHttpListener() {
			@Override
			public void onResult(String result) {
				// Dismissed before parsing, so the loading view closes even on a bad reply.
				LoadingUtil.dissmiss();
				// Stays -1 if the body is not JSON or has no integer status.
				int status = -1;
				try {
					status = new JSONObject(result).getInt("status");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only status 1 maps to success code 0; every other outcome, parse failures
				// included, gives -1, and the raw body is passed along.
				payCallBack.onFinish(status == 1 ? 0 : -1, result);
			}
		});
	}
}
