/*
 * Gathers static entry points for the game: crash-report data through CrashReport, the clipboard,
 * opening URLs, notch height, push alias binding, process exit and role event reporting. Most of
 * them use JSBridge.mMainActivity, so that activity must be set. While IsJHSDK is true, role
 * events go to JHToolMySDK.submitExtraData; otherwise they go to MelleRel.invoke with a map built
 * by getMelleRelCommonUploadParams. Several methods return a fixed 0 or true rather than a status.
 */
package quatano;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mellerel.openapi.MelleRel;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

import notchtools.geek.com.notchtools.NotchTools;
import notchtools.geek.com.notchtools.helper.LogTools;

import org.json.JSONObject;

public class JavaExporter {
    /**
     * Chooses the reporting path. While it is true, role events go to JHToolMySDK, and enterScene
     * and openLoginPage do nothing.
     */
    public static boolean IsJHSDK = true;

    /**
     * Attaches a key/value pair to later crash reports and always returns 0.
     */
    public static int addCrashCustomInfo(String key, String value){
        CrashReport.putUserData(JSBridge.mMainActivity, key, value);
        return 0;
    }


    /**
     * Returns supsdkOpID from the main activity as it is.
     */
    public static int getOpID(){
        return JSBridge.mMainActivity.supsdkOpID;
    }

    /**
     * Copies the text as a plain-text clip labelled Label, replacing the current clip, and always
     * returns true.
     */
    public static boolean clipboard(String text){
        ClipboardManager cm = (ClipboardManager)JSBridge. mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("Label",text));
        return true;
    }

    /**
     * Opens the URL with an ACTION_VIEW intent from the main activity, so the system picks the
     * app; returns 0.
     */
    public static int openURL(String url){
        Uri uri =Uri.parse(url);
        Intent it=new Intent(Intent.ACTION_VIEW, uri);
        JSBridge. mMainActivity.startActivity(it);
        return 0;
    }

    /**
     * Maps game JSON keys to upload keys: vip becomes vip_grade, create_time becomes
     * roleCreateTime, and server_id fills both server_id and opSid. In org.json, getString throws
     * when a key is missing, so any absent key makes the method return null.
     */
    private static Map<String,String> getMelleRelCommonUploadParams(JSONObject p){
        try {
            Map<String,String> roleParams=new HashMap<String, String>();
            roleParams.put("role_id",p.getString("role_id"));
            roleParams.put("role_name",p.getString("role_name"));
            roleParams.put("level",p.getString("level"));
            roleParams.put("vip_grade",p.getString("vip"));
            roleParams.put("server_id",p.getString("server_id"));
            roleParams.put("server_name",p.getString("server_name"));
            roleParams.put("opSid",p.getString("server_id"));
            roleParams.put("roleCreateTime",p.getString("create_time"));
            return roleParams;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    //创建角色
    public static void createRole(String params){
        // In JHSDK mode, the raw string goes to submitExtraData without being parsed here.
        // Otherwise, any exception from parsing or uploading is printed and swallowed, so the
        // caller never sees a failure.
        try {
            if(IsJHSDK){
                JHToolMySDK.submitExtraData(params);
                return;
            }
            JSONObject p = new JSONObject(params);
            MelleRel.invoke("platform","createRole",getMelleRelCommonUploadParams(p));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //角色升级
    public static void levelUp(String params){
        // Takes the same two paths as createRole, but reports levelUp in the MelleRel path.
        try {
            if(IsJHSDK){
                JHToolMySDK.submitExtraData(params);
                return;
            }
            JSONObject p = new JSONObject(params);
            MelleRel.invoke("platform","levelUp",getMelleRelCommonUploadParams(p));
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //进入游戏
    public static void enterGame(String params){
        // Takes the same two paths as createRole, but reports enterGame in the MelleRel path.
        try {
            if(IsJHSDK){
                JHToolMySDK.submitExtraData(params);
                return;
            }
            JSONObject p = new JSONObject(params);
            MelleRel.invoke("platform","enterGame",getMelleRelCommonUploadParams(p));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing in JHSDK mode; otherwise it asks MelleRel for its home page.
     */
    public static void enterScene(){
        if(IsJHSDK){
            return;
        }
        MelleRel.invoke("platform","openHomePage",null);
    }
    //显示登录/切换用户面板
    public static void openLoginPage(){
        if(IsJHSDK){
            return;
        }
        MelleRel.invoke("platform","openLoginPage",null);
    }

    /**
     * Logs the notch height of the main window and returns it unchanged.
     */
    public static int getScreenOffset(){
        int offset=NotchTools.getFullScreenTools().getNotchHeight(JSBridge. mMainActivity.getWindow());
        LogTools.sdkLog(offset+"");
        return offset;
    }

    /**
     * Binds the push alias through MelleRel under the key alias, whatever the value of IsJHSDK.
     */
    public static void pushBindAlias(String alis){
        Map<String,String> map=new HashMap<>();
        map.put("alias",alis);
        MelleRel.invoke("mobpushsdk","bindAlias",map);
    }

    /**
     * System.exit ends the process, so the return statement is never reached; it exists only to
     * satisfy the int return type.
     */
    public static int quitGame(){
        System.exit(0);
        return 0;
    }
    public static int setCrashDeviceModel(String value){
        CrashReport.setDeviceModel(JSBridge. mMainActivity, value);
        return 0;
    }
    public static int setCrashUserID(String value){
        CrashReport.setUserId(value);
        return 0;
    }
    public static int setCrashDeviceID(String value){
        CrashReport.setDeviceId(JSBridge. mMainActivity, value);
        return 0;
    }
    /**
     * Triggers a native crash on purpose to test crash reporting; the process does not survive it.
     */
    public static int testCrash(){
        CrashReport.testNativeCrash();
        return 0;
    }
    /**
     * These three methods pass straight through to JHToolMySDK, where switchAccount and
     * queryPreventAddiction do nothing until init has set its context.
     */
    public static void switchAccount(){
        JHToolMySDK.switchAccount();
    }
    public static void submitExtraData(String json){
        JHToolMySDK.submitExtraData(json);
    }
    public static void queryPreventAddiction(){
        JHToolMySDK.queryPreventAddiction();
    }
}
