/*
 * Game activity that wires up the host SDKs when created and then forwards lifecycle and system
 * callbacks to them. onCreate stores the activity in JSBridge, boots the MelleRel module bus,
 * reads the op id from its config, starts crash reporting and hands off to JHToolMySDK. initEngine
 * is public and is not called here. Forwarding follows Android order: on the way into a state
 * super runs first, on the way out the SDKs run first.
 */
package quatano;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.belbetor.sdk.BelbeTorSDK;
import com.elvano.bcore.base.OnModuleListener;
import com.mellerel.openapi.MelleRel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

/**
 * The game activity: starts the SDKs and, once the SDK reports init success, the engine.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    /**
     * Stays 0 when the config gives no numeric op id.
     */
    public int supsdkOpID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by each new instance and not cleared in onDestroy, so it refers to the most
        // recently created activity.
        JSBridge.mMainActivity = this;
        // the module bus: its config, then its modules bound to this activity and to the host listener
        MelleRel.attachBaseContext(getApplication(), getApplicationContext());
        MelleRel.appOnCreate(getApplicationContext());
        // An empty parameter map is passed; results from modules arrive on this listener, where
        // public results are only logged and inner ones are ignored.
        MelleRel.init(this, new HashMap<String, String>(), new OnModuleListener() {
            @Override
            public void onModule(String module, String funcName, String results) {
                Log.d(TAG, "module " + module + "." + funcName + ": " + results);
            }

            @Override
            public void onModuleInner(String module, String funcName, String results) {
            }
        });
        Map<String, String> key = new HashMap<>();
        key.put("key", "opid");
        try {
            // The value is requested under key "opid"; a null or non-numeric answer makes parseInt
            // throw NumberFormatException, which is only logged.
            supsdkOpID = Integer.parseInt(MelleRel.invokeString("elvano", "getValue", key));
        } catch (NumberFormatException e) {
            Log.w(TAG, "no op id in the module config");
        }
        CrashReport.initCrashReport(getApplicationContext());
        JHToolMySDK.getInstance().init(this);
    }

    /** Engine stand-in: the LayaAir engine is not in this build; its surface is a plain view. */
    public void initEngine() {
        // Replaces the whole content view with an empty frame.
        FrameLayout engineView = new FrameLayout(this);
        engineView.setContentDescription("LayaAir engine");
        setContentView(engineView);
        Log.d(TAG, "engine started");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // super runs first so the activity is already started when the SDKs hear of it; in each
        // callback that reaches both SDKs, BelbeTorSDK is told before MelleRel.
        BelbeTorSDK.getInstance().onStart();
        MelleRel.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        BelbeTorSDK.getInstance().onRestart();
        MelleRel.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelbeTorSDK.getInstance().onResume();
        MelleRel.onResume();
    }

    @Override
    protected void onPause() {
        // When leaving a state the SDKs are told before super, mirroring the order used on the way
        // in.
        BelbeTorSDK.getInstance().onPause();
        MelleRel.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        BelbeTorSDK.getInstance().onStop();
        MelleRel.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        BelbeTorSDK.getInstance().onDestroy();
        MelleRel.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BelbeTorSDK.getInstance().onNewIntent(intent);
        MelleRel.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BelbeTorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        MelleRel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only MelleRel receives saved state, configuration changes and permission results;
        // BelbeTorSDK is not told of them.
        MelleRel.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for changes the manifest declares as handled; other changes
        // recreate the activity and run onCreate again.
        MelleRel.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MelleRel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
