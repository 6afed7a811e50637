/*
 * Receives result callbacks from the channel SDK for init, login, logout, pay, exit, order checks,
 * account upgrade and extension calls, and turns each into a JSON string of code, msg and optional
 * data that it passes to PlatformModule.moduleCallback under a function name. Along the way, init,
 * login and pay results are reported to StatsInternal using PlatformData's stats maps. Login and
 * pay failures also go to PlatformReportUtils.reportError with an exception code chosen by the
 * result. Login and logout results update the shared PlatformData and the float window through
 * PlatformHandler, and every public method returns true.
 */
package com.mellerel.bcore.platform;

import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.api.pay.PayApi;
import com.mellerel.bcore.platform.internal.common.tools.PlatformReportUtils;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONArray;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.module.stat.StatsInternal;
import com.elvano.bcore.view.ButtonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 渠道回调结果处理实现.
 */
public class PlatformCallback {

    private PlatformCallback() {
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily and, by JVM class-initialisation rules, only once even with concurrent
     * callers.
     */
    private static class InstanceImpl {
        private static final PlatformCallback mInstance = new PlatformCallback();
    }

    public static final PlatformCallback getInstance() {
        return InstanceImpl.mInstance;
    }

    /**
     * 将扩展数据转成JSON格式.
     * 
     * @param code 结果
     * @param msg 说明
     * @param data extraData数据
     * @return String JSON对象
     */
    private String convert(int code, String msg, Object data) {
        // Framework JSONObject or JSONArray data is nested into a framework JSONObject. Any other
        // data, such as a String, goes into an org.json.JSONObject instead. For code 1, msg "ok"
        // and data "x", the second branch yields {"code":1,"msg":"ok","data":"x"}.
        if (data instanceof JSONObject || data instanceof JSONArray) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            if (null != data) {
                jsonObject.put("data", data);
            }
            return jsonObject.toJSONString();
        } else {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            try {
                jsonObject.put("code", code);
                jsonObject.put("msg", msg);
                if (null != data) {
                    jsonObject.put("data", data);
                }
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A JSONException from org.json lets the method fall through to here and return null,
        // which extraResult treats as a failed conversion.
        return null;
    }

    /**
     * 模块回调结果.
     * 
     * @param funcName 回调的函数名称
     * @param ret 结果
     * @param result 说明
     */
    private void moduleCallback(String funcName, int ret, String result) {
        // Builds the two-field result {"code":ret,"msg":result} with no data key and hands it to
        // the module under funcName.
        BCoreLog.v("moduleCallback: " + funcName + ", " + ret + ", " + result);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", ret);
        jsonObject.put("msg", result);
		
        PlatformModule.getInstance().moduleCallback(funcName, jsonObject.toJSONString());
    }

    /**
     * 设置数据统计的参数.
     * 
     * @param action 方法名
     * @param desc 解释
     * @param ret 结果
     * @param result 说明
     */
    private void setStatsParams(String action, String desc, int ret, String result) {
        // For ret -1 and result "fail" the message is "ret=-1, msg=fail". It is reported with the
        // action, the description and PlatformData's stats map.
        String message = "ret=" + ret + ", msg=" + result;
        Map<String, String> statsData = PlatformData.getInstance().getStatsData();
        StatsInternal.getInstance().report(action, desc, message, statsData);
    }

    /**
     * 退出游戏回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     */
    public boolean exitResult(String result, int ret) {
        BCoreLog.d("exitResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // Foreign builds only remap codes and never show a dialog or call exitGame here. 103
        // becomes 1, 104 becomes -141, and any other code passes through unchanged.
        if (BCoreUrls.getInstance().isForeign()) {
            //国外版本，退出回调为103时返回1。
            if (103 == ret) {
                moduleCallback("exit", 1, result);
            } else if (104 == ret) {
                //国外版本，将104作为渠道取消，返回-141。
                moduleCallback("exit", -141, result);
            } else {
                moduleCallback("exit", ret, result);
            }
            return true;
        }

        //国内版本，渠道退出回调为103，我们提供的自定义框为105。
        if (105 == ret) {
            ButtonDialog.show(PlatformModule.getInstance().getActivity(), "退出", "确定要退出游戏吗？",
                    new ButtonDialog.onDefineListener() {
                        @Override
                        public void onClick() {
                            // exitGame runs before the success result is sent, in the same order
                            // as the 103 branch below.
                            PlatformHandler.getInstance().exitGame();
                            moduleCallback("exit", 1, "exit success");
                        }
                    }, new ButtonDialog.onCancelListener() {

                        @Override
                        public void onClick() {
                            moduleCallback("exit", -142, "exit cancel");
                        }
                    });
        } else if (103 == ret) {
            PlatformHandler.getInstance().exitGame();
            moduleCallback("exit", 1, result);
        } else {
            // Any other domestic code reports -141, with the original code prefixed to the
            // message; for example, ret 7 and "x" give msg "7, x".
            moduleCallback("exit", -141, ret + ", " + result);
        }
        return true;
    }

    /**
     * 超级SDK扩展接口回调实现.
     * 
     * @param funcName 回调的函数名称
     * @param ret 结果
     * @param data 数据
     * @return boolean 回调结果
     */
    public boolean extraResult(String funcName, int ret, String data) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + data);

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("code", ret);
        jsonObject.put("msg", data);
        PlatformModule.getInstance().moduleCallback(funcName, jsonObject.toJSONString());
        return true;
    }

    /**
     * 超级SDK扩展接口回调实现.
     * 
     * @param funcName 回调的函数名称
     * @param ret 结果
     * @param msg 说明
     * @param data 数据
     * @return boolean 回调结果
     */
    public boolean extraResult(String funcName, int ret, String msg, Object data) {
        BCoreLog.d("extraResult");
        BCoreLog.v("ret=" + ret + ", funcName=" + funcName + ", msg=" + msg + ", data=" + data);
        // Null data falls back to the three-argument form, so no data key is sent.
        if (null == data) {
            return this.extraResult(funcName, ret, msg);
        }
        String callResult = this.convert(ret, msg, data);
        // TextUtils.isEmpty is true for null, which convert returns after a JSONException. In that
        // case the result is resent without data.
        if (TextUtils.isEmpty(callResult)) {
            this.extraResult(funcName, ret, msg);
        } else {
            PlatformModule.getInstance().moduleCallback(funcName, callResult);
        }
        return true;
    }

    /**
     * 初始化回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     */
    public boolean initResult(String result, int ret) {
        BCoreLog.d("initResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        // 1 is success, and -1 is a refused privacy agreement that is only logged and not reported
        // to stats. Every other code is reported as an error, and the module receives the init
        // result in all three cases.
        if (ret == 1) {
            BCoreLog.d("init success");
            this.setStatsParams("InitCallBack", "初始化回调成功", ret, result);
            StatsInternal.getInstance().reportMelleRelFunnel("InitCallBack", "2", "初始化回调成功",
                    PlatformData.getInstance().getFunnelStatsData());
        } else if (-1 == ret) {
            BCoreLog.d("拒绝隐私协议 init failed");
        } else {
            BCoreLog.d("init failed");
            this.setStatsParams("Error:InitCallBack", "初始化回调失败", ret, result);
            StatsInternal.getInstance().reportMelleRelFunnel("Error:InitCallBack", "2", "初始化回调失败",
                    PlatformData.getInstance().getFunnelStatsData());
            
        }
        moduleCallback("init", ret, result);
        return true;
    }

    /**
     * 登录回调实现.
     * 
     * @param data 登录数据
     * @param ret 结果
     */
    public boolean loginResult(String data, int ret) {
        BCoreLog.d("loginResult");
        BCoreLog.v("ret=" + ret + ", result=" + data);

        if (1 == ret) {
            // Login data is stored in PlatformData before the stats and funnel reports read from
            // PlatformData.
            PlatformData.getInstance().updateLoginData(data);
            this.setStatsParams("LoginCallBack", "登录回调成功", ret, data);
            StatsInternal.getInstance().reportMelleRelFunnel("LoginCallBack", "1", "登录回调成功",
                    PlatformData.getInstance().getFunnelStatsData());
            // The float window is opened after a successful login only when PlatformHandler
            // reports that one exists; logoutResult closes it.
            if (PlatformHandler.getInstance().hasFloatWindow(null)) {
                PlatformHandler.getInstance().openFloatWindow(null);
            }
        } else {
            StatsInternal.getInstance().reportMelleRelFunnel("Error:LoginCallBack", "1", "登录回调失败",
                    PlatformData.getInstance().getFunnelStatsData());
            this.setStatsParams("Error:LoginCallBack", "登录回调失败", ret, data);

            /****************************定位保护-后台 开始 ****************************/
            if(-10105 == ret) {	// 用户取消登录
				Map<String,String> params = new HashMap<>();
            	params.put("main_profession", "login");
            	params.put("exc_reason", "user");	//本次异常原因直接归纳为用户主动取消登录
            	params.put("exc_code", "100010");	//用户取消登录对应的异常code
            	params.put("exc_third_code", String.valueOf(ret) );
            	params.put("exc_type", "client");
            	params.put("exc_title", "登录接口返回失败");
            	params.put("exc_desc", "登录取消");
            	params.put("exc_detail", "失败详情：用户主动取消登录："+data);
            	params.put("exc_note", "用户主动取消登录");
            	PlatformReportUtils.reportError(params);
			} else {	// 其他错误
				Map<String,String> params = new HashMap<>();
                params.put("main_profession", "login");
                params.put("exc_reason", "developer"); //渠道侧的登录接口返回了失败结果
                params.put("exc_code", "100008"); //对应登录接口返回失败的异常code为100008
                params.put("exc_third_code", String.valueOf(ret) ); //渠道的错误码
                params.put("exc_type", "server");
                params.put("exc_title", "登录接口返回失败");
                params.put("exc_desc", "登录接口返回失败，code=" + ret);
                params.put("exc_detail", "失败详情："+data);
                params.put("exc_note", "调用渠道登录接口或者二次验证返回失败");
                PlatformReportUtils.reportError(params);
			}
            /****************************定位保护-后台 结束 ****************************/
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", ret);
        // On success the data string is parsed into a JSON object under data, with a fixed
        // message. On failure the raw data string becomes msg and no data key is added.
        if (1 == ret) {
            jsonObject.put("data", JsonUtils.parseObject(data));
            jsonObject.put("msg", "login success");
        } else {
            jsonObject.put("msg", data);
        }
        PlatformModule.getInstance().moduleCallback("login",
                jsonObject.toJSONString());
        return true;
    }

    /**
     * 注销回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     * @param type 类型
     */
    public boolean logoutResult(String result, int ret, int type) {
        BCoreLog.d("logoutResult");
        BCoreLog.v("ret=" + ret + ", type" + type + ", result=" + result);
        // The timer report is stopped for every logout result, successful or not.
        StatsInternal.getInstance().stopTimerReport();
        if (1 == ret) {
            // PlatformData is cleared only on success, so a failed logout keeps the current login
            // data.
            PlatformData.getInstance().clear(); //清除数据
            if (PlatformHandler.getInstance().hasFloatWindow(null)) {
                PlatformHandler.getInstance().closeFloatWindow(null);
            }
        }
        moduleCallback("logout", ret, result);
        // Foreign builds return here after the callback and never log in again automatically.
        if (BCoreUrls.getInstance().isForeign()) {
            return true;
        }
        // Type 109 with success starts a new login right after the logout result is sent.
        // PlatformCallbackHandler always passes 110, so its logouts never take this path.
        if (109 == type
                && 1 == ret) {
            //直接重新登录
            PlatformHandler.getInstance().login(null);
        }
        return true;
    }

    /**
     * 订单列表检查结果回调.
     * 
     * @param ret 说明
     * @param resultStr 检查结果
     * @param callbackList 回调列表
     */
    public boolean orderListCheckResult(String ret, int resultStr, String callbackList) {
        BCoreLog.d("orderListCheckResult");
        BCoreLog.v("orderListCheckResult ret=" + resultStr);
        
        // The int resultStr becomes the code and the String ret the message. callbackList is sent
        // unparsed as a string under data.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", resultStr);
        jsonObject.put("msg", ret);
        jsonObject.put("data", callbackList);
        
        PlatformModule.getInstance().moduleCallback("orderListCheck", jsonObject.toJSONString());
        return true;
    }
    
    /**
     * 订单完成检查结果回调.
     * 
     * @param errmsg 错误信息
     * @param resultcode 检查结果
     */
    public boolean orderFinishCheckResult(String errmsg, int resultcode) {
        BCoreLog.d("orderCheckResult");
        BCoreLog.v("orderCheckResult ret=" + resultcode);
		
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", resultcode);
        jsonObject.put("msg", errmsg);
        
        PlatformModule.getInstance().moduleCallback("orderFinishCheck", jsonObject.toJSONString());
		return true;
	}

    /**
     * 支付回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     */
    public boolean payResult(String result, int ret) {
        BCoreLog.d("payResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);

        // Unlike init and login, pay sends no funnel report.
        if (1 == ret) {
            this.setStatsParams("PayCallBack", "支付回调成功", ret, result);
        } else {
            this.setStatsParams("Error:PayCallBack", "支付回调失败", ret, result);
            /****************************定位保护-后台 开始 ****************************/
            if(-10206 == ret) {	// 用户取消支付
				Map<String,String> params = new HashMap<>();
            	params.put("main_profession", "pay");
            	params.put("exc_reason", "user");	//本次异常原因直接归纳为用户主动取消支付
            	params.put("exc_code", "200029");	//用户取消支付对应的异常code
            	params.put("exc_third_code", String.valueOf(ret) );
            	params.put("exc_type", "client");
            	params.put("exc_title", "支付失败");
            	params.put("exc_desc", "支付取消");
            	params.put("exc_detail", "失败详情：用户主动取消支付："+result);
            	params.put("exc_note", "用户主动取消支付");
            	PlatformReportUtils.reportError(params);
			} else {	// 其他错误
				Map<String,String> params = new HashMap<>();
				params.put("main_profession", "pay");
				params.put("exc_reason", "developer");	//超级SDK渠道支付失败
				params.put("exc_code", "200028"); 	//超级SDK渠道支付失败对应的异常code
            	params.put("exc_third_code", String.valueOf(ret));
            	params.put("exc_type", "server");
            	params.put("exc_title", "支付接口返回失败");
            	params.put("exc_desc", "支付接口回调失败，code=" + ret);
            	params.put("exc_detail", "失败详情："+result);
            	params.put("exc_note", "SuperSDK支付回调失败");
            	PlatformReportUtils.reportError(params);
			}
            /****************************定位保护-后台 结束 ****************************/
        }
        // The module receives the pay result after the reports, whatever the code.
        moduleCallback("pay", ret, result);
        return true;
    }
    
    /**
     * 账号升级回调实现.
     * 
     * @param result 结果说明
     * @param ret 结果
     */
    public boolean upGradeGuestResult(String result, int ret) {
        BCoreLog.d("upGradeGuestResult");
        BCoreLog.v("ret=" + ret + ", result=" + result);
        moduleCallback("guestUpgrade", ret, result);
        return true;
    }
    
    
    /**
     * bcore发起的支付回调后，从订单列表中找到的订单id.
     * 
     * @param resstr        发起支付单号
     */
    public boolean orderIdResult(String resstr) {
        BCoreLog.d("orderIdResult");
        BCoreLog.v("orderId=" + resstr);
        
        // The order id is sent to the module with code 1 first, and only then does PayApi start
        // the channel payment, so the module receives the id before the pay call begins.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", 1);
        jsonObject.put("msg", "get orderId success");
        jsonObject.put("data", resstr);
        
        PlatformModule.getInstance().moduleCallback("payOrderId", jsonObject.toJSONString());
        //调用渠道支付
        PayApi.get().pay();
        return true;
    }
    
}
