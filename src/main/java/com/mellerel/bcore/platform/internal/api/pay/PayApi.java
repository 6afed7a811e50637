/*
 * Gates a background order-polling worker behind the "pay_mode" config and forwards the purchases
 * it reports. init turns consume mode on only when the mode is "2", and then starts a dedicated
 * HandlerThread that runs a PayHandler. pay, enterGame and consume do nothing until both the flag
 * and the handler are set. The handler calls back into backOrders with server data, and backOrders
 * passes on only purchases it has not seen before to the platform callback.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformCallback;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

public class PayApi {
    private static final String ORDER_CONSUME = "2";

    private boolean isConsume = false;
    /**
     * Holds every purchase reported over this instance's lifetime, so a purchase is forwarded at
     * most once even if the server returns it again.
     */
    private List<Object> orders = new ArrayList();

    private PayHandler mHandler;

    /**
     * Holder idiom: the JVM creates the singleton lazily, exactly once, on the first call to
     * get().
     */
    private static class InstanceImpl {

        private static final PayApi mInstance = new PayApi();
    }

    public static PayApi get() {
        return PayApi.InstanceImpl.mInstance;
    }


    public void backOrders(String purchases) {
        BCoreLog.d("backOrders");

        if(TextUtils.isEmpty(purchases))return;

        JSONArray orderArray = JsonUtils.parseArray(purchases);
        if(null != orderArray && orderArray.size() > 0){
            StringBuffer buffer = new StringBuffer();

            for(Object obj : orderArray){
                if(!orders.contains(obj)){
                    orders.add(obj);
                    buffer.append("|");
                    buffer.append(obj);
                } else {
                    BCoreLog.v("order exist：" + obj);
                }
            }

            // Each new purchase was prefixed with "|", so dropping the first one turns "|b|c" into
            // "b|c". If every entry was a duplicate the string is empty and no callback fires.
            String orderList = buffer.toString().replaceFirst("\\|", "");
            if(!TextUtils.isEmpty(orderList)){
                PlatformCallback.getInstance()
                        .extraResult("purchases", 1, "success", orderList);
            }
        }
    }

    public void consume(String cluster) {
        BCoreLog.d("----------");
        BCoreLog.d("consume");
        if(! isConsume)return;

        if(TextUtils.isEmpty(cluster))return;

        // The whole "|"-joined cluster is passed as one message; the handler splits it.
        if(null != mHandler)
            mHandler.launch(PayHandler.WHAT_CONSUME, cluster);
    }

    public void enterGame(){
        BCoreLog.d("----------");
        BCoreLog.d("enterGame");
        if(! isConsume)return;

        if(null != mHandler)
            mHandler.launch(PayHandler.WHAT_ENTER, null);
    }


    /**
     * Only the handler is cleared and isConsume stays set, so a later init builds a fresh handler.
     */
    public void exit(){
        if(null != mHandler){
            mHandler.exit();
            mHandler = null;
        }
    }

    public void init(){
        BCoreLog.d("----------");
        BCoreLog.d("init");

        // Any other value, including the default "1", leaves consume mode off.
        if(ORDER_CONSUME.equals(ConfigHandler.getInstance().getConfigInfo("pay_mode", "1"))){
            isConsume = true;
        }

        BCoreLog.v("pay_mode-" + isConsume);
        if(! isConsume)return;

        if(null == mHandler){
            HandlerThread thread = new HandlerThread("OrderConsumeModeHandler");
            thread.start();
            mHandler = new PayHandler(thread.getLooper());
        }
    }

    public void pay(){
        BCoreLog.d("----------");
        BCoreLog.d("pay");
        if(! isConsume)return;

        if(null != mHandler)
            mHandler.launch(PayHandler.WHAT_PAY, null);
    }


}
