/*
 * Builds the login dialog. It inflates the layout and finds its views by resource name. It then
 * fills a swipeable pager with one of two adapters, chosen by a stored close-phone-login flag: an
 * account-only adapter or an account-plus-phone adapter. The starting page is the int that
 * newInstance puts in the arguments. The two title text views and the pager stay in step both
 * ways: a switch on the LoginTypeSwitchWatcher moves the pager, and a page selection updates the
 * watcher and the hosting UserLoginActivity. Button taps are forwarded to the host activity only
 * when it implements OnUserActionListener, the same contract the child login pages call.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.ui.activity.UserLoginActivity;
import com.hn669.sdk.inner.ui.assist.LoginTypeSwitchAdapter;
import com.hn669.sdk.inner.ui.assist.LoginTypeSwitchOnlyAccountAdapter;
import com.hn669.sdk.inner.ui.assist.LoginTypeSwitchWatcher;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;
import com.hn669.sdk.inner.ui.view.ExViewPager;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.XmlUtils;

/**
 * 登录窗口
 * <p>
 * 当前类主要用于登录框架的版面设计
 */
public class LoginDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener, LoginTypeSwitchWatcher.OnLoginTypeSwitchChangeListener {

    /**
     * Argument key for the initial pager page; written by newInstance and read back in
     * onCreateView.
     */
    private static final String INIT_LOGIN_TYPE = "init_login_type";
    /**
     * Created in onCreateView, so it is null until the view exists, which is why onPageSelected
     * checks it.
     */
    private LoginTypeSwitchWatcher mLoginTypeSwitchWatcher;
    // 关闭对话框按钮
    private ImageButton mCloseDialogBtn;
    // 登录类型切换【用户名登录、手机验证码登录】
    private ExViewPager mLoginTypeViewPager;
    // 快速注册按钮
    private Button mOneKeyLoginBtn;

    /**
     * 构建登录框架对象
     */
    public static final LoginDialogFragment newInstance(int loginType) {
        Log.e("loginType", "newInstance." + loginType);
        // The login type travels in the fragment arguments rather than a field, so it survives the
        // system recreating the fragment.
        LoginDialogFragment fragment = new LoginDialogFragment();
        Bundle argument = new Bundle();
        argument.putInt(INIT_LOGIN_TYPE, loginType);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = doInflateContentView(inflater, container,
                getLayoutIdentifier("inner_activity_login"));
        // 初始化组件
        TextView masterTextView = (TextView) contentView
                .findViewById(getViewIdentifier("activity_login_title_text"));
        TextView slaveTextView = (TextView) contentView
                .findViewById(getViewIdentifier("activity_login_switch_text"));
        // 切换登录方式的监听器
        mLoginTypeSwitchWatcher = new LoginTypeSwitchWatcher(masterTextView, slaveTextView);
        // A tap on the switch text then calls back OnLoginTypeSwitchChanged, which moves the
        // pager.
        mLoginTypeSwitchWatcher.setOnLoginTypeSwitchChangeListener(this);
        mOneKeyLoginBtn = (Button) contentView
                .findViewById(getViewIdentifier("activity_login_onekey_register_btn"));
        mCloseDialogBtn = (ImageButton) contentView
                .findViewById(getViewIdentifier("activity_login_finish_btn"));
        mLoginTypeViewPager = (ExViewPager) contentView
                .findViewById(getViewIdentifier("activity_login_type_viewpager"));
        // Pages can change by gesture as well as by the switch text; both paths end in
        // onPageSelected.
        mLoginTypeViewPager.setGestureSlideEnable(true);
        mLoginTypeViewPager.addOnPageChangeListener(this);

        if (XmlUtils.isPutInChannel() && XmlUtils.isPutInChannel() && "3.1.12".equals(XmlUtils.getSdkVersionName())) {
            //渠道包且版本为3.1.12时隐藏注册按钮
            mOneKeyLoginBtn.setVisibility(View.GONE);
        } else {
            // Outside that channel case, the register button follows the SDK-wide quick-register
            // setting.
            boolean isShowQuickRegister = WanSDK.getInstance().isShowQuickRegister();
            mOneKeyLoginBtn.setVisibility(isShowQuickRegister ? View.VISIBLE : View.GONE);
        }
        // [切换登录方式指示图标]这个组件
        HttpEngineConduits dataDB = HttpEngineApi.getInstance().getEngineConduits();
        boolean isClosePhoneLogin = dataDB.readClosePhoneLogin();// 是否屏蔽手机号登录
        // With phone login closed the pager holds only the account page, so the title shows the
        // account text and the switch icon and second text are hidden, leaving nothing to switch
        // to.
        if (isClosePhoneLogin) {
            mLoginTypeViewPager.setAdapter(new LoginTypeSwitchOnlyAccountAdapter(
                    getChildFragmentManager()));
            masterTextView.setText(ResUtils.getString(getContext(), "hnssn_login_switch_account"));
            contentView.findViewById(getViewIdentifier("activity_login_switch_icon"))
                    .setVisibility(View.GONE);
            slaveTextView.setVisibility(View.GONE);
        } else {
            mLoginTypeViewPager
                    .setAdapter(new LoginTypeSwitchAdapter(getChildFragmentManager()));
        }
        int loginType = getArguments().getInt(INIT_LOGIN_TYPE);
        Log.e("loginType", "fragment." + loginType);
        // Selects the starting page, defaulting to 1 when the key is absent; page positions double
        // as login types, since onPageSelected passes the position on as the login type.
        mLoginTypeViewPager.setCurrentItem(getNotNullArguments().getInt(INIT_LOGIN_TYPE, 1));
        mOneKeyLoginBtn.setOnClickListener(this);
        mCloseDialogBtn.setOnClickListener(this);
        return contentView;
    }

    /**
     * Returns the host activity as the listener, or null when the fragment has no context or the
     * host doesn't implement the interface; every caller null-checks the result.
     */
    private OnUserActionListener getOnUserActionListener() {
        if (!isNullContext()) {
            Activity activity = getActivity();
            if (activity instanceof OnUserActionListener) {
                return (OnUserActionListener) activity;
            }
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view == mCloseDialogBtn) { // 关闭当前窗口
            finishActivity();
        } else if (view == mOneKeyLoginBtn) { // 一键注册
            // When a privacy agreement is required, the checkbox on the page now shown must be
            // ticked before registering.
            if (XmlUtils.isNeedPrivate()) { //需要隐私条例
                boolean isCheckUserProtocol = false;
                FragmentPagerAdapter adapter = (FragmentPagerAdapter) mLoginTypeViewPager.getAdapter();
                int cuIdex = mLoginTypeViewPager.getCurrentItem();
                // The page fragment comes from the adapter's getItem; any page that isn't a
                // PhoneLoginFragment is cast to AccountLoginFragment.
                final Fragment currentFragment = adapter.getItem(cuIdex);
                if (currentFragment instanceof PhoneLoginFragment) {
                    isCheckUserProtocol = ((PhoneLoginFragment) currentFragment).isChecked();
                } else {
                    isCheckUserProtocol = ((AccountLoginFragment) currentFragment).isChecked();
                }

                if (!isCheckUserProtocol) {
                    Toast.makeText(getActivity(), "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled before moving on so a second tap can't start the flow
                    // twice; nothing in this class enables it again.
                    mOneKeyLoginBtn.setEnabled(false);
                    mOneKeyLoginBtn.setClickable(false);
                    nextToQuickRegisterActivity();
                }
            } else {
                mOneKeyLoginBtn.setEnabled(false);
                mOneKeyLoginBtn.setClickable(false);
                nextToQuickRegisterActivity();
            }
        }
    }

    /**
     * 一键注册
     */
    private void nextToQuickRegisterActivity() {
        // Forwards to the host's doNextToOneKeyLogin; does nothing when no listener is available.
        OnUserActionListener l = getOnUserActionListener();
        if (l != null) {
            l.doNextToOneKeyLogin();
        }
    }

    /**
     * 关闭当前窗口【当前activity】
     */
    private void finishActivity() {
        // Hands this fragment to the host's doFinishActivity; does nothing when no listener is
        // available.
        OnUserActionListener l = getOnUserActionListener();
        if (l != null) {
            l.doFinishActivity(this);
        }
    }

    @Override
    public void OnLoginTypeSwitchChanged(View preView, int loginType) {
        // Animated move to the page whose index equals the chosen login type; a page change then
        // triggers onPageSelected.
        mLoginTypeViewPager.setCurrentItem(loginType, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int loginType) {
        if (mLoginTypeSwitchWatcher != null) {
            mLoginTypeSwitchWatcher.setCurrentLoginType(loginType);
        }
        if (!isNullContext()) {
            Activity activity = getActivity();
            if (activity instanceof UserLoginActivity) {
                ((UserLoginActivity) activity).setCurrentLoginType(loginType);
            }
        }
    }

    /**
     * Callbacks the host activity implements, adding login, register and password steps to
     * doFinishActivity; this fragment and its child pages reach it by casting getActivity().
     */
    public interface OnUserActionListener extends OnFinishActivityListener {
        /**
         * 处理:下一步修改密码
         *
         * @param userName
         */
        public void doNextToChangePassword(String userName);

        /**
         * 处理:【提交登录信息】通过 用户名/密码 登陆
         *
         * @param userName
         * @param password
         */
        public void doSubmitLoginInfo(String userName, String password);

        /**
         * 处理:【提交手机号及验证码，下一步】
         *
         * @param cellphone
         * @param verifyCode
         */
        public void doSubmitCellPhoneNumber(String cellphone, String verifyCode);

        /**
         * 处理:下一步去注册界面
         */
        public void doNextToQuickRegister();

        /*
         * 处理一键注册
         */
        public void doNextToOneKeyLogin();
    }
}
