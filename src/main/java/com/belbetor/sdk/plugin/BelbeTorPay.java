/*
 * Routes payment requests to a pay plugin that init picks once. The plugin is SSNSYProxyPay when
 * the SDK is not in normal mode or when the factory returns null; otherwise it is the plugin the
 * factory builds. pay refuses to run until init has set a plugin, and it logs the user out when
 * isSameUser is false. It then either passes the params straight to the plugin or, when isGetOrder
 * is true, first fetches a server order through BelbeTorProxy.getOrder. GetOrderTask copies the
 * server's order fields into the same params object before calling the plugin, and shows a
 * progress dialog only if the response takes longer than two seconds.
 */
package com.belbetor.sdk.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.hn669.sdk.inner.SSNSYProxyPay;
import com.belbetor.sdk.IJHToolsPay;
import com.belbetor.sdk.BelbeTorPayParams;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.BelbeTorSDKTools;
import com.belbetor.sdk.base.BelbeTorPluginFactory;
import com.belbetor.sdk.http.handler.AsyncResponseHandler;
import com.belbetor.sdk.log.Log;
import com.belbetor.sdk.verify.BelbeTorOrder;
import com.belbetor.sdk.verify.BelbeTorProxy;

public class BelbeTorPay {
    /**
     * Created lazily on the first getInstance call and shared by every caller after that.
     */
    private static BelbeTorPay instance = null;

    /**
     * Null until init runs; while null, isSupport returns false and pay returns without doing
     * anything.
     */
    private IJHToolsPay payPlugin;

    private BelbeTorPay() {
    }

    public static BelbeTorPay getInstance() {
        if (instance == null) {
            instance = new BelbeTorPay();
        }
        return instance;
    }

    public void init(Activity activity) {
        if (!BelbeTorSDK.getInstance().isNormalMode()) {
            this.payPlugin = new SSNSYProxyPay(activity);
            return;
        }
        // Asks the factory for plugin type 2; a null result falls through to the proxy pay
        // assigned below.
        this.payPlugin = (IJHToolsPay) BelbeTorPluginFactory.getInstance().initPlugin(2);
        if (this.payPlugin == null) {
            this.payPlugin = new SSNSYProxyPay(activity);
        }
    }

    public boolean isSupport(String method) {
        if (this.payPlugin == null) {
            return false;
        }
        return this.payPlugin.isSupportMethod(method);
    }

    public void pay(BelbeTorPayParams data) {
        if (this.payPlugin == null) {
        	//检查下是否正确调用sdk初始化接口
            return;
        }

        // When isSameUser reports false, the SDK logs out and shows a toast, and no payment or
        // order request is made.
        if (!BelbeTorSDK.getInstance().isSameUser()) {
            BelbeTorSDK.getInstance().onLogout();
            Toast.makeText(BelbeTorSDK.getInstance().getContext(), "登录状态异常，请重新登录。", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("BelbeTorSDK", "****BelbeTorPayParams Print Begin****");
        Log.d("BelbeTorSDK", "productId=" + data.getProductId());
        Log.d("BelbeTorSDK", "productName=" + data.getProductName());
        Log.d("BelbeTorSDK", "productDesc=" + data.getProductDesc());
        Log.d("BelbeTorSDK", "price=" + data.getPrice());
        Log.d("BelbeTorSDK", "coinNum=" + data.getCoinNum());
        Log.d("BelbeTorSDK", "serverId=" + data.getServerId());
        Log.d("BelbeTorSDK", "serverName=" + data.getServerName());
        Log.d("BelbeTorSDK", "roleId=" + data.getRoleId());
        Log.d("BelbeTorSDK", "roleName=" + data.getRoleName());
        Log.d("BelbeTorSDK", "roleLevel=" + data.getRoleLevel());
        Log.d("BelbeTorSDK", "vip=" + data.getVip());
        Log.d("BelbeTorSDK", "orderID=" + data.getOrderID());
        Log.d("BelbeTorSDK", "extension=" + data.getExtension());
        Log.d("BelbeTorSDK", "notify=" + data.getPayNotifyUrl());
        Log.d("BelbeTorSDK", "****BelbeTorPayParams Print End****");
        
        // With isGetOrder on, the plugin call is deferred until the server answers, so the order
        // ID, price and notify URL sent to the plugin come from the server rather than from the
        // caller.
        if (BelbeTorSDK.getInstance().isGetOrder()) {
            BelbeTorProxy.getOrder(data, new GetOrderTask(data));
        } else {
            this.payPlugin.pay(data);
        }
    }

    class GetOrderTask extends AsyncResponseHandler implements Handler.Callback {
        private static final int MSG_SHOW_PROGRESS_TIP = 0;
        /**
         * Delay in milliseconds before the progress tip appears, so a response that arrives within
         * 2000 ms never shows it.
         */
        private static final long MSG_DELAYED_MAX_TIME = 2000L;

        private final Handler handler;
        private final BelbeTorPayParams data;
        /**
         * Stays null unless handleMessage has run; the response callbacks pass it to
         * hideProgressTip either way.
         */
        private ProgressDialog processTip;

        public GetOrderTask(BelbeTorPayParams data) {
            this.data = data;
            // Bound to the main looper so the delayed tip is shown on the UI thread, whatever
            // thread starts the request.
            this.handler = new Handler(Looper.getMainLooper(), this);
        }

        public void onAsyncSendRequest(int requestCode) {
            this.handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS_TIP, MSG_DELAYED_MAX_TIME);
            Log.d("BelbeTorSDK", "begin to get order id from hn669server...");
        }

        public void onAsyncResponseSuccess(int requestCode, String response) {
            // Dropping the pending message first keeps the tip from popping up after the response;
            // hideProgressTip then closes any tip already shown.
            this.handler.removeMessages(MSG_SHOW_PROGRESS_TIP);
            BelbeTorSDKTools.hideProgressTip(this.processTip);
            BelbeTorOrder order = BelbeTorProxy.parseOrderResult(response);
            // An empty order string ends the flow silently, with no plugin pay, no create-order
            // callback and no toast.
            if (!TextUtils.isEmpty(order.getOrder())) {
                this.data.setOrderID(order.getOrder());
                // The server's amount replaces whatever price the caller set.
                this.data.setPrice(Integer.valueOf(order.getMoney()));
                this.data.setChannelOrderId(order.getChannelOrderId());
                this.data.setOrderCreateTime(order.getCreatedTime());
                this.data.setPayNotifyUrl(order.getNotifyUrl());
                this.data.setExtension(order.getExtension());
                // The plugin is called before onCreateOrderResult, and both receive the same
                // updated params object.
                payPlugin.pay(this.data);
                BelbeTorSDK.getInstance().onCreateOrderResult(this.data);
            }
        }

        public void onAsyncCancel(int requestCode) {
            this.handler.removeMessages(MSG_SHOW_PROGRESS_TIP);
            BelbeTorSDKTools.hideProgressTip(this.processTip);
            Log.e("BelbeTorSDK", "get order from hn669server cancel.");
        }

        /**
         * Unlike the cancel path, which only logs, a failed request also tells the user with a
         * toast.
         */
        public void onAsyncException(int requestCode, Exception ex) {
            this.handler.removeMessages(MSG_SHOW_PROGRESS_TIP);
            BelbeTorSDKTools.hideProgressTip(this.processTip);
            Log.e("BelbeTorSDK", "get order from hn669server failed.");
            Toast.makeText(BelbeTorSDK.getInstance().getContext(), "获取订单号失败", Toast.LENGTH_SHORT).show();
        }

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_PROGRESS_TIP:
                    this.processTip = BelbeTorSDKTools.showProgressTip(BelbeTorSDK.getInstance().getContext(),
                            "正在启动支付，请稍后...");
                    break;
            }
            // Returning true marks every message as handled, including unknown what values.
            return true;
        }
    }
}
