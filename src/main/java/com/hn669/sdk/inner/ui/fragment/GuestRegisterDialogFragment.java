/*
 * Guest prompt dialog offering three choices: one-key registration, account registration, or going
 * back to account login. Each click is forwarded to the host activity when that activity
 * implements OnGuestActionListener, and is ignored otherwise. The one-key button disables itself
 * before forwarding, and no code here enables it again, so it can fire at most once for each
 * inflated view.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;

public class GuestRegisterDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private View mGuestRegisterButtonView;
    private View mGuestRegisterAccountRegisterView;
    private View mGuestRegisterAccountLoginView;

    public GuestRegisterDialogFragment() {
    }

    public static GuestRegisterDialogFragment newInstance() {
        return new GuestRegisterDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View inflatView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_activity_guest_register"));
        mGuestRegisterButtonView = inflatView.findViewById(getViewIdentifier("activity_guest_register_sumbit_btn"));
        mGuestRegisterAccountRegisterView = inflatView.findViewById(getViewIdentifier("activity_guest_register_account_register"));
        mGuestRegisterAccountLoginView = inflatView.findViewById(getViewIdentifier("activity_guest_register_account_login"));
        mGuestRegisterButtonView.setOnClickListener(this);
        mGuestRegisterAccountRegisterView.setOnClickListener(this);
        mGuestRegisterAccountLoginView.setOnClickListener(this);
        return inflatView;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled before the listener is called, so a second tap during the
        // handover cannot start another registration.
        if(mGuestRegisterButtonView == v) {
            mGuestRegisterButtonView.setEnabled(false); //设置按钮不可用
            mGuestRegisterButtonView.setClickable(false); //设置按钮不可点击
            nextToOneKeyRegister(); //下一步一键注册
            return;
        }
        if(mGuestRegisterAccountRegisterView == v) {
            nextToAccountRegister(); //下一步账号注册
            return;
        }
        if(mGuestRegisterAccountLoginView == v) {
            nextToAccountLogin(); //下一步 账号登录
        }
    }

    //获取用户注册或登录接口监听器
    private OnGuestActionListener getOnGuestActionListener() {
        // Returns null when there is no context or the host does not implement the interface,
        // which turns each nextTo method into a no-op.
        if (!isNullContext()) {  //如果上下文对象不为空
            Activity activity = getActivity(); //获取Activity
            if(activity instanceof OnGuestActionListener) {
                return (OnGuestActionListener)activity; //返回用户注册或登录接口监听器
            }
        }
        return null;
    }

    //下一步一键注册
    private void nextToOneKeyRegister() {
        // The one-key button is routed to doNextToOneKeyLogin on the host.
        OnGuestActionListener listener = getOnGuestActionListener(); //获取游客操作接口监听器
        if(listener != null) {
            listener.doNextToOneKeyLogin(); //下一步一键注册
        }
    }

    //下一步账号注册
    private void nextToAccountRegister() {
        OnGuestActionListener listener = getOnGuestActionListener(); //获取游客操作接口监听器
        if(listener != null) {
            listener.doNextToQuickRegister(); //下一步账号注册
        }
    }

    //下一步 账号登录
    private void nextToAccountLogin() {
        // The login choice calls no login method. It asks the host to finish, passing this
        // fragment.
        OnGuestActionListener listener = getOnGuestActionListener(); //获取游客操作接口监听器
        if(listener != null) {
            listener.doFinishActivity(this); //结束页面
        }
    }

    /**
     * 游客操作接口监听器
     */
    public interface OnGuestActionListener extends OnFinishActivityListener {

        /**
         * The host activity implements these. Through OnFinishActivityListener it also supplies
         * the doFinishActivity used for the login choice.
         */
        void doNextToOneKeyLogin(); //下一步一键登录

        void doNextToQuickRegister(); //下一步快速注册
    }

}
