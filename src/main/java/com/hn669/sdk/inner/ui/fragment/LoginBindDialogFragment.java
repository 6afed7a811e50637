/*
 * Dialog hosting a two-page pager. Page 0 binds a phone number. Page 1 does real-name
 * verification, with either the plain form or the phone-based form when the engine's ID-card UI
 * type is 1. The starting page comes from the PopupConfig in the arguments, and a page listener
 * swaps the title, subtitle and close-button visibility when the page changes. A local broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, records whether the ID-card page
 * may be closed. The close button checks that flag, then asks the host activity, an
 * OnRealNameVerifyListener, to finish.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.params.bean.PopupConfig;
import com.hn669.sdk.inner.ui.assist.LoginBindPagerAdapter;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;
import com.hn669.sdk.inner.ui.view.ExViewPager;
import com.hn669.sdk.inner.utils.WL;

import java.util.Arrays;

public class LoginBindDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = LoginBindDialogFragment.class.getSimpleName();

    private LoginBindPagerAdapter mPagerAdapter;
    private ExViewPager mExViewPager;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private ImageButton mCloseWindowBtn;

    /**
     * Created only when onCreate has a context, so it can stay null; onClick checks for null
     * before reading it.
     */
    private ForceRealNameCertifiesBroadcastReceiver mBroadcastReceiver;

    public static LoginBindDialogFragment newInstance(Bundle args) {
        LoginBindDialogFragment fragment = new LoginBindDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onCreateView keeps the receiver alive across view
        // recreation and pairs it with the unregistration in onDestroy.
        if (!isNullContext()) { //如果上下文不为空
            mBroadcastReceiver = new ForceRealNameCertifiesBroadcastReceiver(); //创建强制实名认证广播接收器
            IntentFilter intentFilter = new IntentFilter(ForceRealNameCertifiesBroadcastReceiver.REALNAME_CERTIFIES_ACTION); //创建意图过滤器
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mBroadcastReceiver, intentFilter); //在本地广播管理器中注册接受者和意图过滤器
        } else { //否则
            WL.i(TAG, "onCreate ========> Context is null ......"); //信息提示：上下文对象为空
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!isNullContext()) { //如果上下文不为空
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver); //取消在本地广播管理器中注册接受者和意图过滤器
        } else { //否则
            WL.i(TAG, "onDestroy ========> Context is null ......"); //信息提示：上下文对象为空
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflatView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_activity_bind_phone"));
        mExViewPager = (ExViewPager) inflatView.findViewById(getViewIdentifier("activity_bindphone_viewpager"));
        mTitleTextView = (TextView) inflatView.findViewById(getViewIdentifier("activity_bindphone_title_name"));
        mSubTitleTextView = (TextView) inflatView.findViewById(getViewIdentifier("activity_bindphone_title_subtitle"));
        mCloseWindowBtn = (ImageButton) inflatView.findViewById(getViewIdentifier("activity_bindphone_finish_btn"));
        mCloseWindowBtn.setOnClickListener(this);
        mExViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the bind-phone title and clears the subtitle. Later pages show the
                // real-name title, with the engine's hint in parentheses: a hint X shows "(X)",
                // and an empty hint shows nothing. The close button is hidden only when a
                // PopupConfig exists and says the ID-card popup cannot be closed; with no config
                // it stays visible.
                if (position <= 0) {
                    mTitleTextView.setText(getStringIdentifier("hnssn_bind_bingphone")); //设置标题内容
                    mSubTitleTextView.setText(""); //设置副标题为空
                } else {
                    HttpEngineConduits wanSDKDataDao = HttpEngineApi.getInstance().getEngineConduits(); //获取第三方传递参数接口
                    String readIdcardMsg = wanSDKDataDao.readIdcardMsg(); //获取身份提示信息
                    mSubTitleTextView.setText(TextUtils.isEmpty(readIdcardMsg) ? "" : "(" + readIdcardMsg + ")");
                    mTitleTextView.setText(getStringIdentifier("hnssn_bind_realname_authentication")); //设置标题内容
                    PopupConfig popupConfig = getPopupConfig(); //读取弹出窗口配置
                    if (popupConfig != null && !popupConfig.isIdcardPopupCloseEnable()) {
                        mCloseWindowBtn.setVisibility(View.GONE); //设置关闭按钮不可见
                    } else {
                        mCloseWindowBtn.setVisibility(View.VISIBLE); //设置关闭按钮可见
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Type 1 uses the phone-based verification page and lets the pager wrap its content
        // height. Any other value keeps the height from the layout.
        boolean uiTypeWithEnable = HttpEngineApi.getInstance().getEngineConduits().readIDcardUiType() == 1; //获取身份UI类型值是否启用
        Fragment[] fragments;
        if (uiTypeWithEnable) { //如果模式为手机认证
            fragments = new Fragment[2];
            // The pager has no adapter yet and sits at item 0. So this flag follows the
            // PopupConfig's isIdcardPopup, or is true when there is no config.
            fragments[0] = BindPhoneFragment.newInstance(isNextRealNameVerify()); //添加绑定手机碎片
            fragments[1] = RealnameVerifyWithPhoneFragment.newInstance(getArguments()); //添加实名认证与手机号碎片
            ViewGroup.LayoutParams layoutParams = mExViewPager.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mExViewPager.setLayoutParams(layoutParams);
        } else { //否则 默认模式
            fragments = new Fragment[2];
            fragments[0] = BindPhoneFragment.newInstance(isNextRealNameVerify()); //添加绑定手机碎片
            fragments[1] = RealnameVerifyFragment.newInstance(getArguments()); //添加实名认证碎片
        }
        // The child fragment manager ties the pages' lifecycles to this dialog. Both pages receive
        // this fragment's own arguments.
        mPagerAdapter = new LoginBindPagerAdapter(getChildFragmentManager(), Arrays.asList(fragments)); //创建页签适配器
        mExViewPager.setAdapter(mPagerAdapter); //设置多页面适配器
        // Runs after setAdapter so that the chosen page index exists in the pager.
        onInitData(); //初始化数据
        return inflatView;
    }

    /**
     * Moves to the given page with a smooth scroll. ViewPager clamps an index outside the page
     * range.
     */
    public void setCurrentItem(int item) {
        mExViewPager.setCurrentItem(item, true);
    }

    //读取弹出窗口配置
    PopupConfig getPopupConfig() {
        // Returns null when there are no arguments or no "PopupConfig" entry.
        Bundle bundle = getArguments(); //读取参数配置
        if(bundle != null) { //如果配置存在
            return bundle.getParcelable("PopupConfig"); //返回移动应用窗口配置
        }
        return null; //返回空
    }

    //初始化数据
    private void onInitData() {
        // The phone popup wins over the ID-card popup. Both set gives page 0, only the ID-card
        // popup gives page 1, and neither or no config gives page 0.
        PopupConfig popupConfig = getPopupConfig(); //获取弹出窗口配置
        if(popupConfig != null) { //如果配置存在
            if(popupConfig.isPhonePopup()) { //如果手机弹出窗口可用
                mExViewPager.setCurrentItem(0, true); //设置绑定手机界面
            } else if(popupConfig.isIdcardPopup()) { //否则如果身份证弹出窗口可用
                mExViewPager.setCurrentItem(1, true); //设置实名认证
            } else { //否则默认
                mExViewPager.setCurrentItem(0, true); //设置绑定手机界面
            }
        } else { //否则默认
            mExViewPager.setCurrentItem(0, true); //设置绑定手机界面
        }
    }

    /**
     * True only on page 0, and then only when there is no config or the config enables the ID-card
     * popup. Any later page returns false. The result tells the bind-phone page whether
     * verification should follow.
     */
    public boolean isNextRealNameVerify() {
        if(mExViewPager.getCurrentItem() <= 0) { //如果当前位置小于等于0
            PopupConfig popupConfig = getPopupConfig(); //获取弹出窗口配置
            if(popupConfig != null) { //如果配置存在
                return popupConfig.isIdcardPopup(); //返回身份证弹出窗口是否可用
            }
            return true; //返回是
        }
        return false; //返回否
    }

    @Override
    public void onClick(View v) {
        if(v == mCloseWindowBtn) { //如果是关闭按钮点击事件
            // Closing is blocked with a toast only on page 1, when the receiver exists and the
            // last matching broadcast disabled closing. The receiver starts at true, so without a
            // broadcast the close goes ahead.
            if (mExViewPager.getCurrentItem() == 1
                    && mBroadcastReceiver != null
                    && !mBroadcastReceiver.isIdcardPopupCloseEnable()) {
                Toast.makeText(getContext(), getStringIdentifier("hnssn_certifies_toast_message"), Toast.LENGTH_LONG).show();
                return;
            }
            finishActivity(); //结束页面Activity并返回主页面
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code; results are otherwise left to the base class.
        WL.d("LoginBindDialogFragment", "onActivityResult ======> requestCode: " + requestCode);
    }

    //结束页面Activity并返回主页面
    private void finishActivity() {
        OnRealNameVerifyListener listener = getOnRealNameVerifyListener(); //获取实名认证接口监听器
        if(listener != null) { //如果监听器存在
            listener.doFinishActivity(this); //结束页面Activity并返回主页面
        }
    }

    //获取实名认证接口监听器
    private OnRealNameVerifyListener getOnRealNameVerifyListener() {
        if(!isNullContext()) { //如果上下文不为空
            Activity activity = getActivity(); //获取Activity
            if(activity instanceof OnRealNameVerifyListener) { //如果是实名认证接口监听器
                return (OnRealNameVerifyListener)activity; //返回实名认证接口监听器
            }
        }
        return null; //返回空
    }

    /**
     * 强制实名认证广播接收器
     */
    private class ForceRealNameCertifiesBroadcastReceiver extends BroadcastReceiver {

        public static final String REALNAME_CERTIFIES_ACTION = "hnssn.intent.action.FORCE_REALNAME_CERTIFIES"; //实名认证广播动作
        /**
         * Starts true, so closing is allowed until a broadcast carrying the extra arrives.
         * Broadcasts without the extra leave it unchanged.
         */
        private boolean isIdcardPopupCloseEnable = true; //身份证弹出窗口关闭按钮是否可用

        public ForceRealNameCertifiesBroadcastReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.hasExtra("isIdcardPopupCloseEnable")) { //如果意图存在 并且意图中有关闭按钮数据
                this.isIdcardPopupCloseEnable = intent.getBooleanExtra("isIdcardPopupCloseEnable", true); //获取关闭身份弹出窗口是否可用
                WL.i(TAG, "onReceive ========> Value of the intent is " + this.isIdcardPopupCloseEnable); //提示信息：身份弹出窗口是否可用
            }
        }

        public boolean isIdcardPopupCloseEnable() {
            return this.isIdcardPopupCloseEnable; //返回身份证弹出窗口是否可用
        }
    }

    /**
     * 实名认证接口监听器
     */
    public interface OnRealNameVerifyListener extends OnFinishActivityListener {

        /**
         * The host activity implements this to receive the collected phone, SMS code, name and ID
         * values. Its inherited doFinishActivity is what the close button uses.
         */
        void doBindOrRealNameVerify(String phone, String smsCode, String realname, String idcard); //执行绑定手机或实名认证
    }
}
