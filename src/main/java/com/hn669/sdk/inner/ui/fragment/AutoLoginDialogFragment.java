/*
 * Shows a banner that logs in automatically with the first saved account after a 3.5 second delay,
 * unless the user taps the switch-account button first. onCreate picks that account, and when
 * there is none or it has no encrypted password it hands the fragment straight back to the host
 * through switchAccount. onStart places the window near the top and posts a delayed message.
 * handleMessage then passes the username and encrypted password to the host, but only while the
 * fragment is resumed. The host activity must implement OnAutoLoginActionListener, otherwise
 * neither login nor cancellation has any effect.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.params.bean.AccountInfo;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;

import java.util.List;

public class AutoLoginDialogFragment extends BaseDialogFragment
                                         implements View.OnClickListener, Handler.Callback {

    private static final int AUTO_LOGIN_MESSAGE_WHAT = 0;

    /**
     * Null when no account is saved; otherwise index 0 of the stored list.
     */
    private AccountInfo mAutoLoginAccountInfo;
    /**
     * Created in onAttach, which runs before onCreate, so switchAccount can already remove
     * messages when onCreate calls it.
     */
    private Handler mAutoLoginHandler;
    public static final AutoLoginDialogFragment newInstance() {
        return new AutoLoginDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mAutoLoginHandler = new Handler(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HttpEngineConduits dao = HttpEngineApi.getInstance().getEngineConduits();
        List<AccountInfo> accountInfo = dao.readAllUserAccountInfo();
        this.mAutoLoginAccountInfo = accountInfo.isEmpty() ? null : accountInfo.get(0);

        // An account without an encrypted password is treated like no account, and control goes
        // straight to the host.
        if(mAutoLoginAccountInfo == null || TextUtils.isEmpty(mAutoLoginAccountInfo.getEncryptPassword())){
            switchAccount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_fragment_auto_login"));
        TextView tv = contentView.findViewById(getViewIdentifier("fragment_auto_login_account_text"));
        // The label is filled only when an account exists; otherwise the layout's own text stays.
        if(mAutoLoginAccountInfo != null){
            tv.setText(getString(getStringIdentifier("hnssn_sdk_auto_login_account"), mAutoLoginAccountInfo.getUsername()));
        }
        Button btn = contentView.findViewById(getViewIdentifier("fragment_auto_login_switch_account"));
        btn.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Configuration config = getResources().getConfiguration();
        // Non-portrait screens get a top offset of 50 instead of 200. The auto-login message is
        // posted after positioning, so the delay counts from the dialog starting.
        if(Configuration.ORIENTATION_PORTRAIT != config.orientation){
            setEnterAnimationFromTopStyle(50, true);
        }else{
            setEnterAnimationFromTopStyle(200, true);
        }

        // start work
        mAutoLoginHandler.sendEmptyMessageDelayed(AUTO_LOGIN_MESSAGE_WHAT, 3500);
    }
    /**
     * 获取上下文所关联的响应接口
     * @return OnAutoLoginActionListener
     */
    private OnAutoLoginActionListener getOnAutoLoginActionListener() {
        // Null when the fragment has no context or the host does not implement the interface.
        if(!isNullContext()) {
            Activity activity = getActivity();
            if(activity instanceof OnAutoLoginActionListener) {
                return (OnAutoLoginActionListener)activity;
            }
        }
        return null;
    }

    /**
     * 执行自动登录
     */
    private void doAutoLogin(){
        OnAutoLoginActionListener listener = getOnAutoLoginActionListener();
        // Does nothing without a host listener or a saved account. The stored encrypted password,
        // not plain text, is what gets sent.
        if(listener != null && mAutoLoginAccountInfo != null){
            String username = mAutoLoginAccountInfo.getUsername();
            String password = mAutoLoginAccountInfo.getEncryptPassword();
            listener.doAutoLoginInfo(username, password);
        }
    }
    /**
     * 取消自动登录并切换账号
     */
    private void switchAccount(){
        OnAutoLoginActionListener listener = getOnAutoLoginActionListener();
        if(listener != null){
            // The pending auto-login message is removed before handing off, so a later timer
            // cannot log in after the user chose to switch; with no listener nothing is cancelled.
            mAutoLoginHandler.removeMessages(AUTO_LOGIN_MESSAGE_WHAT);
            listener.doFinishActivity(this);
        }
    }
    /**
     * 设置弹窗位置在顶部
     * @param yOffset 距离顶部的距离
     * @param isShowMask 是否显示透明度蒙层
     */
    protected void setEnterAnimationFromTopStyle(int yOffset, boolean isShowMask) {
        // Needs the dialog to exist. Dimming is zeroed only when isShowMask is false; otherwise
        // the window keeps its default dim.
        Window window = getDialog().getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(getStyleIdentifier("HN669GlobalAutoDialogTheme"));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            params.y = yOffset;
            params.width = -1;
            params.height = -2;
            if(!isShowMask){
                params.dimAmount = 0.0f;
            }
            window.setAttributes(params);
        }
    }
    @Override
    public void onClick(View view) {
        switchAccount();
    }


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if(msg.what == AUTO_LOGIN_MESSAGE_WHAT){
            // The isResumed check makes a message that arrives while paused do nothing; returning
            // true marks the message as handled.
            if(isResumed()){ doAutoLogin(); }
        }
        return true;
    }

    /**
     * Host callback: the inherited doFinishActivity ends the auto-login screen, and
     * doAutoLoginInfo receives the encrypted password as stored.
     */
    public interface OnAutoLoginActionListener extends OnFinishActivityListener {
        /**
         * 执行自动登录动作
         * @param account 登录账号
         * @param password 登录密码
         */
        void doAutoLoginInfo(String account, String password);
    }
}
