/* Stand-in for the QuickSDK channel SDK (sign-in and billing service, not served): called members only. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** Billing stand-in: every payment answers unpaid (failed) unless a test's own call set paid. */
public class Payment {
    private static final Payment instance = new Payment();
    private boolean paid;

    public static Payment getInstance() {
        return instance;
    }

    /** For tests only: makes the next payments succeed (true) or fail (false). */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, final OrderInfo order, GameRoleInfo role) {
        final boolean ok = paid;
        Sdk.main.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().payNotifier == null) return;
                if (ok) {
                    QuickSDK.getInstance().payNotifier.onSuccess("q" + order.getCpOrderID(), order.getCpOrderID(), order.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "");
                }
            }
        });
    }
}
