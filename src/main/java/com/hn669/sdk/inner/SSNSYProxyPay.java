/*
 * Turns a game payment request into a Goods object, passes it to WanSDK.pay, and reports the
 * outcome through BelbeTorSDK.onResult. isSupportMethod answers true only for the method name
 * "pay".
 */
package com.hn669.sdk.inner;

import android.app.Activity;

import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.IJHToolsPay;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.params.bean.Goods;

/**
 * The pay plug-in of the own channel SDK: the game's payment as WanSDK goods, the answer as the Quick
 * plug-in's codes (10 paid, 33 cancelled, 11 failed).
 */
public class SSNSYProxyPay implements IJHToolsPay {

    public SSNSYProxyPay(Activity activity) {
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return "pay".equals(methodName);
    }

    @Override
    public void pay(BelbeTorPayParams data) {
        Goods goods = new Goods();
        goods.setGoodsId(data.getProductId());
        goods.setGoodsName(data.getProductName());
        // The price is divided by 100 into a float, so 648 becomes 6.48f.
        goods.setGoodsPrice(data.getPrice() / 100f);
        goods.setGainCount(data.getCoinNum());
        try {
            // A server id that is not a decimal int, such as "s1" or null, falls back to 0 instead
            // of aborting the payment.
            goods.setServerId(Integer.parseInt(data.getServerId()));
        } catch (NumberFormatException e) {
            goods.setServerId(0);
        }
        goods.setServerName(data.getServerName());
        goods.setRoleId(data.getRoleId());
        goods.setRoleName(data.getRoleName());
        // The game's order id travels in the extension field.
        goods.setExtension(data.getOrderID());
        WanSDK.getInstance().pay(goods, new WanSDKCallback() {
            @Override
            public void onWanSDKResponse(int code, String msg, String result) {
                // A success code maps to 10, a cancel code to 33, and every other code to 11, so
                // unknown states count as failed.
                int payCode = code == Constant.PayState.PAY_SUCCESS ? 10 : code == Constant.PayState.PAY_CANCEL ? 33 : 11;
                BelbeTorSDK.getInstance().onResult(payCode, msg);
            }

            @Override
            public void onWanSDKException(Exception e) {
                BelbeTorSDK.getInstance().onResult(11, String.valueOf(e.getMessage()));
            }
        });
    }
}
