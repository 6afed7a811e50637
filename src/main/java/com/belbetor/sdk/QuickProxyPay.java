/*
 * Pay plugin that claims support for every method and passes each payment to the QuickProxySDK
 * singleton.
 */
package com.belbetor.sdk;

import android.app.Activity;

public class QuickProxyPay implements IJHToolsPay {

    public QuickProxyPay(Activity activity) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(BelbeTorPayParams data) {
        QuickProxySDK.getInstance().pay(data);
    }
}
