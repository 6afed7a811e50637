/*
 * Runs purchase polling and order consumption one message at a time on the looper it is given.
 * launch with WHAT_ENTER or WHAT_PAY cancels any pending poll, resets the back-off state and
 * starts a loop that reschedules itself. Each pass of that loop fetches the order list and hands
 * the results to PayApi.backOrders. WHAT_CONSUME instead queues a "|"-joined list of purchases,
 * which is consumed one item per second. count, type and resetTime form the back-off state: launch
 * resets it and getNextTime reads it.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.analysis.internal.Tools;

public class PayHandler extends Handler {
    private static final int MIX_TIME = 10;//单位秒
    private static final int MAX_TIME = 120;//单位秒
    public static final int WHAT_ENTER = 16;
    public static final int WHAT_PAY = 32;
    public static final int WHAT_CONSUME = 48;

    /**
     * Exponent for the slow back-off. It is incremented on each slow delay and zeroed by
     * resetTime.
     */
    private int count = 0;
    private int type = 0;
    private long resetTime;
    private String gameId;
    private String configId;

    public PayHandler(Looper looper) {
        super(looper);
        gameId = ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "0");
        configId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
    }

    private void finish(){
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
    }

    /**
     * 获取下次执行时间
     * @return 下次执行时间单位秒
     */
    private int getNextTime() {
        BCoreLog.d("getNextTime");
        int time;
        // In pay mode the first 120 seconds after launch poll every 10 s. Otherwise the delay is
        // 10 + 3^count and count is then incremented, which gives 11, 13, 19, 37 and 91 s for
        // count 0 to 4. The fast path leaves count alone, so pay mode's slow phase also starts at
        // 11 s.
        if(type == WHAT_PAY && (System.currentTimeMillis()/1000) - resetTime < MAX_TIME)
            time = MIX_TIME;
        else
            time = (int)(MIX_TIME + Math.pow(3, count++));
        BCoreLog.v("time-"+time);
        return time;
    }

    private boolean reqGetPurchases(){
        BCoreLog.d("reqGetPurchases");

        if(!Tools.isNetworkConnected(PlatformModule.getInstance().getActivity())) {
            return true;
        }


        String retDataJson = PlatformHttp.getOrderList(gameId, configId);
        BCoreLog.v(retDataJson);
        if(TextUtils.isEmpty(retDataJson))
            return true;

        try {
            JSONObject retjsonobj = JsonUtils.parseObject(retDataJson);
            int status = retjsonobj.getIntValue("status");

            // -999 is the only status that makes this return false and stop the enter loop.
            if(-999 == status)return false;

            if(1 == status){
                PayApi.get().backOrders(retjsonobj.getString("data"));
            }
        }catch (Exception e){}

        return true;
    }

    private boolean reqOrdersConsume(String purchase){
        BCoreLog.d("reqOrdersConsume " + purchase);

        // When offline the purchase is dropped without a request, and handleMessage ignores the
        // result and does not retry it.
        if(!Tools.isNetworkConnected(PlatformModule.getInstance().getActivity())) {
            return true;
        }

        if(TextUtils.isEmpty(purchase))
            return false;

        BCoreLog.v(PlatformHttp.consumeOrder(gameId, configId, purchase));
        return true;
    }

    private void resetTime(int type){
        BCoreLog.d("resetTime");
        count = 0;
        // The parameter shadows the field; the field records which loop is running, for
        // getNextTime.
        this.type = type;
        resetTime = System.currentTimeMillis()/1000;
    }

    public void exit() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
        removeMessages(WHAT_CONSUME);
    }

    @Override
    public void handleMessage(Message msg) {
        BCoreLog.d("handleMessage");
        BCoreLog.v(msg.what + ", " + msg.obj);
        switch (msg.what) {
            case WHAT_CONSUME:
                if(null == msg.obj){
                    BCoreLog.d("consume obj is empty");
                    break;
                }

                String consume = msg.obj.toString();
                BCoreLog.v("consume " + consume);
                // For "a|b|c", "a" is consumed now and "b|c" is reposted after one second, so a
                // list drains one purchase per second and the last one goes through the else
                // branch.
                if(consume.contains("|")){
                    String[] split = consume.split("\\|", 2);
                    reqOrdersConsume(split[0]);
                    sendMessageDelayed(Message.obtain(this, WHAT_CONSUME, split[1]), DateUtils.SECOND_IN_MILLIS);
                } else {
                    reqOrdersConsume(consume);
                }
                break;

            case WHAT_ENTER:
                if(reqGetPurchases()){
                    BCoreLog.d("send enter msg");
                    sendEmptyMessageDelayed(WHAT_ENTER, getNextTime()*1000);
                }
                break;

            case WHAT_PAY:
                // The delay is computed before the request. Within the fast window time equals
                // MIX_TIME, so the pay loop keeps going even after a -999 status. Slow delays are
                // at least 11, so the condition then depends only on the request.
                int time = getNextTime();
                if(reqGetPurchases() || time == MIX_TIME){
                    BCoreLog.d("send pay msg");
                    sendEmptyMessageDelayed(WHAT_PAY, time*1000);
                }
                break;

            default:
                BCoreLog.w("error, other what-" + msg.what);
                break;
        }
    }

    public void launch(int what, Object value){
        BCoreLog.d("launch");

        // Consume messages leave the poll loop untouched, so consumption and polling can
        // interleave.
        if(WHAT_CONSUME == what){
            BCoreLog.v("obj-" + value);
            Message.obtain(this, what, value).sendToTarget();
        } else {
            // Clearing both kinds of poll leaves a single loop running after a switch between
            // enter and pay.
            removeMessages(WHAT_ENTER);
            removeMessages(WHAT_PAY);

            resetTime(what);
            sendEmptyMessage(what);
        }

    }
}
