/*
 * Builds the account-and-password login form. It inflates one of two layouts depending on the
 * privacy flag, prefills the first saved account, and keeps the submit button enabled only while
 * both trimmed fields are non-empty. Saved accounts sit in mAdapterData with the current one at
 * index 0. The dropdown popup lists only the entries after it, so picking one moves it to the
 * front and removing one also deletes it from storage. Login, password recovery and registration
 * are not done here: they are passed to the hosting activity when it implements
 * LoginDialogFragment.OnUserActionListener.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.params.bean.AccountInfo;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.ui.assist.OnItemRemoveListener;
import com.hn669.sdk.inner.ui.assist.SpinnerListAdapter;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.ui.view.SwitchView;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountLoginFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private static final String TAG = AccountLoginFragment.class.getSimpleName();
    /**
     * Fallback for the user protocol link, used when no platform config is available or its deal
     * URL is empty.
     */
    private static final String DEFAULT_LINK_URL = "https://www.baidu.com";

    private View mLoginUserAccountParentView;
    private EditText mLoginUserAccountEt;
    private EditText mLoginUserPasswordEt;
    private ImageButton mLoginSpinnerDropdownBtn;
    private SwitchView mSwitchView;
    private Button mLoginSubmitBtn;
    private Button mChangePasswordBtn;
    private Button mOneKeyLoginBtn;
    private CheckBox mUserProtocolBox;
    private View mUserProtocolBtn;

    private SpinnerListAdapter mPopupWindowAdatper;
    private ListPopupWindow mPopupWindow;
    /**
     * Saved accounts in display order. Index 0 is the account shown in the form, and the popup
     * adapter is built over the rest, so popup positions are offset by one from this list.
     */
    private List<AccountInfo> mAdapterData = new ArrayList<AccountInfo>();
    /**
     * 获取上下文所关联的响应接口
     * @return OnUserActionListener
     */
    private LoginDialogFragment.OnUserActionListener getOnUserActionListener() {
        // Returns null when there is no activity or it does not implement the interface; the three
        // navigation and submit helpers check for null and then do nothing.
        Activity activity = getActivity();
        if(activity instanceof LoginDialogFragment.OnUserActionListener) {
            return (LoginDialogFragment.OnUserActionListener)activity;
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //content view
        View contentView = inflater.inflate(ResUtils.getLayoutIdentifier(getActivity(),
                XmlUtils.isNeedPrivate() ? "inner_include_viewstub_login_account_private" : "inner_include_viewstub_login_account"), null);

        // findViews_init
        mLoginUserAccountParentView = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_account_parent"));
        mLoginUserAccountEt = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_account_et"));
        mLoginUserPasswordEt = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_password_et"));
        // Sets the starting input type; each switch click later replaces it in
        // switchUserLoginPasswordDisplayType.
        mLoginUserPasswordEt.setInputType(129);
        mLoginSpinnerDropdownBtn = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_spinner_imgbtn"));
        mSwitchView = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_switch_btn"));
        mLoginSubmitBtn = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_submit_btn"));
        mChangePasswordBtn = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_forget_password_btn"));
        mOneKeyLoginBtn = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_login_register_btn"));
        mUserProtocolBox = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_user_protocol_cbox"));
        mUserProtocolBtn = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_user_protocol_btn"));

        mUserProtocolBtn.setOnClickListener(this);

        // In private mode the agreement row is shown unchecked, so the user must tick it before
        // submitting. Otherwise the row is hidden and pre-checked, so the check in onClick passes.
        if(XmlUtils.isNeedPrivate()){
            ((LinearLayout)mUserProtocolBox.getParent()).setVisibility(View.VISIBLE);
            mUserProtocolBox.setChecked(false);
            // The privacy text becomes a tappable link only when a privacy URL is configured;
            // LinkMovementMethod is what makes the anchor respond to taps.
            if(!TextUtils.isEmpty(XmlUtils.getPrivateUrl())){
                TextView privateText = contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_private"));
                privateText.setText(Html.fromHtml("<a href='" + XmlUtils.getPrivateUrl() + "'>"+"《隐私协议》"+"</a>"));
                privateText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }else{
            ((LinearLayout)mUserProtocolBox.getParent()).setVisibility(View.GONE);
            mUserProtocolBox.setChecked(true);
        }
        // The one-key button is hidden only when the channel flag is set and the SDK version name
        // matches exactly; any other combination shows it.
        if(XmlUtils.isPutInChannel()&&XmlUtils.isPutInChannel()&&"3.1.12".equals(XmlUtils.getSdkVersionName())){
            mOneKeyLoginBtn.setVisibility(View.GONE);
        }else{
            mOneKeyLoginBtn.setVisibility(View.VISIBLE);
        }

        //setListeners
        mSwitchView.setOnClickListener(this);
        mLoginSpinnerDropdownBtn.setOnClickListener(this);
        mLoginSubmitBtn.setOnClickListener(this);
        mChangePasswordBtn.setOnClickListener(this);
        mOneKeyLoginBtn.setOnClickListener(this);
        // Both fields share this watcher and it is attached before onInitData, so prefilling saved
        // credentials fires onTextChanged and enables the submit button for a complete saved
        // account.
        mLoginUserAccountEt.addTextChangedListener(this);
        mLoginUserPasswordEt.addTextChangedListener(this);

        mLoginUserPasswordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard acts like tapping submit, but only while the button is
                // enabled. Returning false leaves the default keyboard handling in place.
                if(actionId == EditorInfo.IME_ACTION_DONE && mLoginSubmitBtn.isEnabled()){
                    onClick(mLoginSubmitBtn);
                }
                Log.e( "CodeEtOnKeyListener", actionId + ".." +(event == null));
                return false;
            }
        });
        onInitData();
        return contentView;
    }

    /**
     * 获取记录账户信息并加载到列表中
     */
    private void onInitData() {
        // Loads the saved accounts, enables the dropdown only when at least one account exists
        // besides the first, and fills the form from the first account.
        HttpEngineConduits dao = HttpEngineApi.getInstance().getEngineConduits();

        // 1.读出所有的登录用户信息
        List<AccountInfo> accountInfo = dao.readAllUserAccountInfo();
        // 2.加载到列表项Adapter中
        initAdapterData(accountInfo);

        // The popup never lists index 0, so with one account it would have nothing to show; for
        // example, 3 accounts enable the button while 1 or 0 leave it disabled.
        if(!mAdapterData.isEmpty()){
            mLoginSpinnerDropdownBtn.setEnabled(mAdapterData.size() > 1);
        }else {
            mLoginSpinnerDropdownBtn.setEnabled(false);
        }
        // 3.填充相关数据到记住密码框
        if(!mAdapterData.isEmpty()){
            mLoginUserAccountEt.setText(mAdapterData.get(0).getUsername());
            mLoginUserPasswordEt.setText(mAdapterData.get(0).getPassword());
            // Puts the cursor at the end of the prefilled username.
            mLoginUserAccountEt.setSelection(mAdapterData.get(0).getUsername().length());
        }
    }

    /**
     * 拷贝原始加载的数据以便列表显示
     *
     * @param accountInfo 原始加载的用户信息
     */
    private void initAdapterData(List<AccountInfo> accountInfo) {
        // A null or empty result leaves the current list untouched rather than clearing it.
        if (accountInfo != null && !accountInfo.isEmpty()) {
            mAdapterData.clear();
            mAdapterData.addAll(accountInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // All clickable views share this listener and are told apart by reference comparison with
        // the stored fields.
        if(view == mSwitchView){
            // 密码可见与不可见的状态的切换事件
            switchUserLoginPasswordDisplayType();
        }else if(view == mLoginSpinnerDropdownBtn){
            // 打开下拉列表项
            openSpinnerPopup(mLoginSpinnerDropdownBtn);
        }else if(view == mLoginSubmitBtn){
            // 登录凭证校验
            if(this.mUserProtocolBox.isChecked()){
                submitUserLoginInfoByAccount();
            }else {
                // Reached only in private mode, since the other mode hides the box and pre-checks
                // it.
                Toast.makeText(getActivity(), "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
            }
        }else if(view == mChangePasswordBtn){
            // 找回密码事件
            nextToForgetPasswordActivity(getInputAccountUserName());
        }else if(view == mOneKeyLoginBtn){
            // 立即注册事件
            nextToRegisterActivity();
        }else if(view == mUserProtocolBtn){
            // 用户协议页面导向
            ConfigInfo sdkConfigInfo = WanSDK.getInstance().getPlatformConfigInfo();
            // A null config keeps the default link; a config with an empty deal URL is replaced by
            // the default when the Intent is built.
            String link = DEFAULT_LINK_URL;
            if(sdkConfigInfo != null){
                link = sdkConfigInfo.getDealUrl();
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(link) ? DEFAULT_LINK_URL : link)));
        }
    }

    /**
     * 不可见密码与可见密码的切换处理
     */
    private void switchUserLoginPasswordDisplayType(){
        // Masking is toggled by swapping the field's input type, driven by the switch's opened
        // state on each click.
        if(mSwitchView.isOpened()){
        // 设置为可见
            mLoginUserPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }else{
        // 设置为不可见
            mLoginUserPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 登录协议是否选中
     * @return 是否选中
     */
    public boolean isChecked(){
        // Lets code outside the fragment read the agreement state; in non-private mode the box is
        // hidden and pre-checked.
        return this.mUserProtocolBox.isChecked();
    }
    /**
     * 开启/关闭下拉列表菜单实现事件
     *
     * @param view 设置其关闭开启状态的View
     */
    private void openSpinnerPopup(View view) {
        // 如果该View为开启状态则表示关闭列表框否则开启
        if (view.isSelected()) {
            // The button's selected state doubles as the popup's open flag. The popup's dismiss
            // listener clears it when the popup closes some other way.
            view.setSelected(false);
            destroyAndDismissSpinnerPopup();
        } else {
            view.setSelected(true);
            createAndShowSpinnerPopup();
        }
    }

    /**
     * 选择项点击后重新在列表将该账户信息设置为第一条
     *
     * @param position 点击的Item的索引
     */
    private void regenerateAdapteData(int position) {
        // 将列表item点击项置为第一项
        int size = mAdapterData.size();
        // Clamps an out-of-range index to the last element. With 3 accounts, a position of 5
        // becomes 2 and that account moves to index 0 while the others shift down one. Position 0
        // or an empty list leaves the order unchanged.
        int tmpPosition = position >= size ? size -1 :position;
        if (tmpPosition > 0) {
        /*
            This method is different from remove(Object); that method takes an object
            to remove and searches for it, this one takes the location of the object to remove.
            It also returns the removed object
         */
            AccountInfo info = mAdapterData.remove(tmpPosition);
            mAdapterData.add(0, info);
        }
    }

    /**
    * 显示自定义下拉列表框
     */
    private void createAndShowSpinnerPopup() {
        int resid = ResUtils.getDrawableIdentifier(getActivity(), "wan_layerlist_login_dropdown_popup");
        Drawable drawable = ContextCompat.getDrawable(getActivity(), resid);

        // The adapter gets the list from index 1 onward, so popup position p is mAdapterData index
        // p+1, and the account in the form is never offered as a choice.
        mPopupWindowAdatper = new SpinnerListAdapter(mAdapterData.subList(1, mAdapterData.size()));
        mPopupWindow = new ListPopupWindow(getActivity());
        mPopupWindow.setBackgroundDrawable(drawable);
        mPopupWindow.setAdapter(mPopupWindowAdatper);
        mPopupWindow.setModal(true);

        //set listeners
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Keeps the dropdown button's selected flag in step however the popup closes, so
                // the next click opens it again rather than trying to close it.
                mLoginSpinnerDropdownBtn.setSelected(false);
            }
        });

        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> view, View item, int position, long id) {
                // Only AccountInfo items are acted on. The chosen account fills both fields, and
                // the popup is closed before the backing list is reordered.
                Object t = view.getItemAtPosition(position);
                if(t instanceof AccountInfo){
                    mLoginUserAccountEt.setText(((AccountInfo) t).getUsername());
                    mLoginUserPasswordEt.setText(((AccountInfo) t).getPassword());
                    mLoginUserAccountEt.setSelection(((AccountInfo) t).getUsername().length());
                    destroyAndDismissSpinnerPopup();
                    // Adds one to turn the popup position into the mAdapterData index: the first
                    // popup row is index 1, which then moves to index 0.
                    regenerateAdapteData(position+1);
                }
            }
        });

        mPopupWindowAdatper.setOnItemRemoveListener(new OnItemRemoveListener() {
            @Override
            public void OnItemRemove(View view, int position) {
                // The adapter returns the removed account, which is deleted from persistent
                // storage and from mAdapterData so both match the popup.
                AccountInfo info = mPopupWindowAdatper.removeItem(position);
                // 持久从配置文件中删除该用户
                HttpEngineApi.getInstance().getEngineConduits().deleteUserAccount(info);
                mAdapterData.remove(info);
                // With one account left there is nothing to list below it, so the button is
                // disabled and the popup closed.
                mLoginSpinnerDropdownBtn.setEnabled(mAdapterData.size() > 1);
                if (mAdapterData.size() > 1) {
                    mPopupWindowAdatper.notifyDataSetChanged();
                } else {//仅剩一条的时候关闭下拉列表框
                    mPopupWindowAdatper.notifyDataSetChanged();
                    destroyAndDismissSpinnerPopup();
                }
            }
        });

        mPopupWindow.setAnchorView(mLoginUserAccountParentView);
        mPopupWindow.show();

        // 设置列表项之间间隔
        if(mPopupWindow.isShowing()){
            // getListView has a list only after show(), hence the isShowing check before styling
            // the dividers.
            ListView listView = mPopupWindow.getListView();
            Drawable divider = new ColorDrawable(0x80ffffff);
            listView.setDivider(divider);
            listView.setDividerHeight(1);
        }
    }

    /**
     * 销毁自定义下拉列表框
     */
    private void destroyAndDismissSpinnerPopup() {
        // Does nothing when no popup is showing. The reference is cleared only after a real
        // dismiss, and the next open builds a fresh popup and adapter.
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private void checkSumbitButtonState(){
        String userName = getInputAccountUserName();
        String userPassword = getInputAccountPassword();

        // Both values come back trimmed, so fields holding only spaces keep the button disabled.
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)){
            this.mLoginSubmitBtn.setEnabled(false);
        }else {
            this.mLoginSubmitBtn.setEnabled(true);
        }
    }
    /**
     * 获取TextView控件中的字符串内容
     * @return 字符串内容
     */
    public final String getInputAccountUserName(){
        // Returns trimmed text, so leading and trailing spaces never reach validation or login.
        return this.mLoginUserAccountEt.getText().toString().trim();
    }
    public final String getInputAccountPassword(){
        return this.mLoginUserPasswordEt.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of either field and re-evaluates the submit button.
        checkSumbitButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 导向到找回密码界面
     */
    private void nextToForgetPasswordActivity(String useraccount){
        LoginDialogFragment.OnUserActionListener listener = getOnUserActionListener();
        if(listener != null){
            // Hands the username as currently typed, possibly empty, to the host.
            listener.doNextToChangePassword(useraccount);
        }
    }

    /**
     * 导向到快速注册页面
     */
    private void nextToRegisterActivity(){
        LoginDialogFragment.OnUserActionListener listener = getOnUserActionListener();
        if(listener != null){
            // Registration is left entirely to the host; with no listener the click does nothing.
            listener.doNextToQuickRegister();
        }
    }
    /**
     * 提交用户账号信息登陆
     */
    private void submitUserLoginInfoByAccount() {
        String account = getInputAccountUserName();
        String password = getInputAccountPassword();
        WL.d(TAG, "submitUserLoginInfoByAccount  username: " + account);
        if (TextUtils.isEmpty(account)) {
            DialogFactory.createConfirmDialog(getActivity(), getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_account"))).show();
            return;
        }
        if(TextUtils.isEmpty(password)) {
            DialogFactory.createConfirmDialog(getActivity(), getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_password"))).show();
            return;
        }
        // The values are already trimmed, so only inner spaces are rejected: " abc " passes as
        // "abc", while "ab c" shows the blank-space hint.
        if(password.contains(" ") || account.contains(" ")) {
            DialogFactory.createConfirmDialog(getActivity(), getString(ResUtils.getStringIdentifier(getActivity(), "hnssn_hint_password_blank"))).show();
            return;
        }
        LoginDialogFragment.OnUserActionListener listener = getOnUserActionListener();
        if(listener != null){
            // The login request itself is made by the host with these trimmed values.
            listener.doSubmitLoginInfo(account, password);
        }
    }
}
