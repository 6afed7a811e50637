/*
 * Hands login and payment over to the app with package com.gamebox.hnssn through implicit intents
 * and receives the login result back by broadcast. startLogin drops any receiver left from an
 * earlier attempt and stores the context, listener and uuid. It then registers a receiver for the
 * com.lysy.broad action and launches the login action. The receiver turns status 0 into a cancel
 * and status 1 into a code, then unregisters itself. startPay only launches the pay action and
 * expects no result; both methods show a toast instead when the app is not installed.
 */
package com.hn669.sdk.inner.ui.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.utils.ToolsUtils;

public class ThirdLoginUtil {
    private OnThirdLoginListener mlistener;
    private Context mycontext;
    private MyBroadCastReciver myReciver;
    private String mUuid;
    /**
     * Created lazily; volatile lets the double-checked creation in getInstance publish a fully
     * built object. The lock taken there is WanSDK.class.
     */
    private volatile static ThirdLoginUtil instance;
    private ThirdLoginUtil() {

    }
    public static ThirdLoginUtil getInstance() {
        if (instance == null) {
            synchronized (WanSDK.class) {
                if (instance == null) {
                    instance = new ThirdLoginUtil();
                }
            }
        }
        return instance;
    }

    /*
   *启动01手游(支持充值)
   */
    public void startPay(Context activity) {
        if(ToolsUtils.isInstallApp(activity,"com.gamebox.hnssn")){
            Intent intent = new Intent();
            intent.putExtra("isPay",true);
            intent.setAction("com.gamebox.hnssn.pay");
            activity.startActivity(intent);
        }else {
            Toast.makeText(activity, "您还未安装零壹手游", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 启动01手游
     */
    public void startLogin(Context activity, String uuid,OnThirdLoginListener logiListener) {
        // Unregisters with the context from the previous call, which is the one used to register;
        // on the first call the receiver is null and nothing happens.
        unRegistr(mycontext);
        this.mycontext = activity;
        this.mlistener = logiListener;
        mUuid = uuid;
        if(ToolsUtils.isInstallApp(activity,"com.gamebox.hnssn")){
            Log.e("ThirdLogin", "start thirdLogin");
            // The receiver is registered before the login activity starts, so a result broadcast
            // is not missed; when the app is missing, nothing is registered and the listener is
            // never called.
            registr(activity);
            Intent intent = new Intent();
            intent.putExtra("uuid", mUuid);
            intent.setAction("com.gamebox.hnssn.login");
            activity.startActivity(intent);
        }else {
            Toast.makeText(activity, "您还未安装01手游", Toast.LENGTH_SHORT).show();
        }

    }


    private void registr(Context activity) {
        Log.e("ThirdLogin", "start registr ");
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.lysy.broad");
        myReciver = new MyBroadCastReciver();
        activity.registerReceiver(myReciver, intent);
    }

    private void unRegistr(Context activity) {
        if (myReciver != null) {
            activity.unregisterReceiver(myReciver);
            myReciver = null;
        }
    }

    class MyBroadCastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", 0);
            Log.e("ThirdLogin", intent.getAction() + "status" + status);
            // A missing status extra defaults to 0 and is reported as a cancel. A status other
            // than 0 or 1 calls no listener, but the receiver is still unregistered.
            if (status == 0) {
                //取消登录
                if (mlistener != null) {
                    mlistener.doLoginFinish(0, null);
                }
                Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
            } else if (status == 1) {
                //获取数据
                String code = intent.getStringExtra("code");
                if (mlistener != null) {
                    mlistener.doLoginFinish(1, code);
                }
            }
            // Unregistering after the first broadcast means each startLogin delivers at most one
            // result.
            unRegistr(mycontext);
        }
    }
}
