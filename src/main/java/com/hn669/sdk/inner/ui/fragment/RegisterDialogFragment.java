/*
 * Shows the account registration form inside a dialog fragment and passes a validated account and
 * password to the host Activity. All views are found by resource name through the base class
 * lookups. Edits to either field and changes to the agreement checkbox all run
 * checkSumbitButtonState, which enables submit only when both trimmed fields are non-empty and the
 * box is checked. Submitting, by button or keyboard "done", checks the input again and calls
 * doQuickRegister on the host, but only if the host implements OnQuickRegisterListener. The
 * agreement and convention buttons open configured URLs in a viewer, falling back to
 * DEFAULT_LINK_URL.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;
import com.hn669.sdk.inner.ui.view.ConfirmDialog;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.ui.view.SwitchView;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

/**
 * The fragment is its own click, text and checkbox listener, so each callback tells views apart by
 * comparing references with the stored fields.
 */
public class RegisterDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        TextWatcher, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = RegisterDialogFragment.class.getSimpleName();

    /**
     * Opened whenever the platform config is missing or gives an empty URL for a link button.
     */
    private static final String DEFAULT_LINK_URL = "https://www.baidu.com";

    private EditText mRegisterUserAccountEt;
    private EditText mRegisterUserPasswordEt;
    private CheckBox mUserProtocolBox;
    private SwitchView mSwitchView;
    private Button mRegisterSubmitBtn;
    private View mUserProtocolBtn;
    private View mConverBtn;

    private Button mCloseWindowBth;

    /**
     * No arguments Bundle is set, so the fragment depends on no saved arguments.
     */
    public static final RegisterDialogFragment newInstance() {

        RegisterDialogFragment fragment = new RegisterDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class result is ignored; the returned view is the one inflated on the next
        // line.
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_activity_register"));

        mRegisterUserAccountEt = (EditText) contentView.findViewById(getViewIdentifier("activity_register_user_account"));
        mRegisterUserPasswordEt = (EditText) contentView.findViewById(getViewIdentifier("activity_register_user_password"));
        mSwitchView = (SwitchView) contentView.findViewById(getViewIdentifier("activity_register_password_switch"));
        mRegisterSubmitBtn = (Button) contentView.findViewById(getViewIdentifier("activity_register_sumbit_btn"));
        mCloseWindowBth = (Button) contentView.findViewById(getViewIdentifier("activity_register_return"));
        mUserProtocolBox = (CheckBox) contentView.findViewById(getViewIdentifier("activity_register_user_protocol_cbox"));
        // The password starts masked; switchUserRegisterPasswordDisplayType later swaps between
        // masked and visible.
        mRegisterUserPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mUserProtocolBtn = contentView.findViewById(getViewIdentifier("activity_register_user_protocol_btn"));


        // The checkbox is set before its listener is attached further down, so this initial state
        // does not run checkSumbitButtonState and the submit button keeps its layout state until
        // the first edit or toggle. When the private agreement is required the box starts
        // unchecked, so the user must tick it before submit can be enabled.
        if (XmlUtils.isNeedPrivate()) {

            mUserProtocolBox.setChecked(false);

            if (!TextUtils.isEmpty(XmlUtils.getPrivateUrl())) {

                TextView privateText = (TextView)contentView.findViewById(ResUtils.getViewIdentifier(getActivity(), "activity_register_private"));
                // The configured URL is wrapped in an HTML anchor, and LinkMovementMethod makes
                // that anchor clickable.
                privateText.setText(Html.fromHtml("<a href='"+XmlUtils.getPrivateUrl()+"'>隐私协议</a>)"));
                privateText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {

            mUserProtocolBox.setChecked(true);
        }

        mSwitchView.setOnClickListener(this);
        mCloseWindowBth.setOnClickListener(this);
        mRegisterSubmitBtn.setOnClickListener(this);
        mUserProtocolBtn.setOnClickListener(this);

        // If the layout lacks this view, the exception from the lookup or listener call is caught
        // and logged, and the field can then never equal a clicked view.
        try{
            mConverBtn = contentView.findViewById(getViewIdentifier("activity_register_user_convention"));
            mConverBtn.setOnClickListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        mRegisterUserAccountEt.addTextChangedListener(this);
        mRegisterUserPasswordEt.addTextChangedListener(this);
        mUserProtocolBox.setOnCheckedChangeListener(this);

        mRegisterUserPasswordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Uses the same gate as the button, so "done" submits nothing while the form is
                // incomplete.
                if (actionId == EditorInfo.IME_ACTION_DONE && mRegisterSubmitBtn.isEnabled()) {

                    submitUserRegisterInfo();
                }

                Log.e("CodeEtOnKeyListener", actionId + ".." + (event == null));
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });

        return contentView;
    }

    @Override
    public void onClick(View view) {

        if (view == mRegisterSubmitBtn) {

            submitUserRegisterInfo();
        } else if (view == mSwitchView) {

            switchUserRegisterPasswordDisplayType();
        } else if (view == mCloseWindowBth) {

            finishActivity();
        } else if (view == mUserProtocolBtn) {
            // A null config keeps the default URL; a config whose deal URL is empty also falls
            // back to it in the check below.
            ConfigInfo configInfo = WanSDK.getInstance().getPlatformConfigInfo();
            String linkUrl = DEFAULT_LINK_URL;

            if (configInfo != null) {
                linkUrl = configInfo.getDealUrl();
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(linkUrl) ? DEFAULT_LINK_URL : linkUrl)));
        } else if (view == mConverBtn) {
            ConfigInfo configInfo = WanSDK.getInstance().getPlatformConfigInfo();
            String linkUrl = DEFAULT_LINK_URL;

            if (configInfo != null) {
                linkUrl = configInfo.getConventionUrl();
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(linkUrl) ? DEFAULT_LINK_URL : linkUrl)));
        }
    }

    /**
     * Does nothing when the context is gone or the host Activity does not implement
     * OnQuickRegisterListener.
     */
    private void finishActivity() {

        final OnQuickRegisterListener listener = getOnQuickRegisterListener();
        if (listener != null) {

            listener.doFinishActivity(this);
        }
    }

    private void switchUserRegisterPasswordDisplayType() {

        // Opened shows the password as plain text and closed masks it, both as single-line text
        // input.
        if (mSwitchView.isOpened()) {
            mRegisterUserPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mRegisterUserPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Checks run in order (empty account, empty password, inner space), and each failure shows a
     * confirm dialog and stops. Because both values are trimmed first, only inner spaces are
     * rejected: " ab c " becomes "ab c" and fails, while "  abc " becomes "abc" and passes.
     */
    private void submitUserRegisterInfo() {

        String registerAccount = mRegisterUserAccountEt.getText().toString().trim();
        String registerPassword = mRegisterUserPasswordEt.getText().toString().trim();

        WL.d(TAG, "registerAccount: " + registerAccount);

        if (TextUtils.isEmpty(registerAccount)) {

            ConfirmDialog dialog = DialogFactory.createConfirmDialog(getActivity(), getString(
                    getStringIdentifier("hnssn_hint_account")));
            dialog.show();

            return;
        }

        if (TextUtils.isEmpty(registerPassword)) {

            ConfirmDialog dialog = DialogFactory.createConfirmDialog(getActivity(), getString(
                    getStringIdentifier("hnssn_hint_password")));
            dialog.show();

            return;
        }

        if (registerPassword.contains(" ") || registerAccount.contains(" ")) {

            ConfirmDialog dialog = DialogFactory.createConfirmDialog(getActivity(), getString(
                    getStringIdentifier("hnssn_hint_password_blank")));
            dialog.show();

            return;
        }

        // With no listener the valid input is simply dropped.
        final OnQuickRegisterListener listener = getOnQuickRegisterListener();
        if (listener != null) {

            listener.doQuickRegister(registerAccount, registerPassword);
        }
    }

    /**
     * Implemented by the host Activity; it also inherits doFinishActivity, which the close button
     * uses.
     */
    public interface OnQuickRegisterListener extends OnFinishActivityListener {

        void doQuickRegister(String account, String password);
    }

    private OnQuickRegisterListener getOnQuickRegisterListener() {

        // The context check runs before getActivity so that a detached fragment yields null rather
        // than a cast.
        if (!isNullContext()) {

            final Activity activity = getActivity();
            if (activity instanceof OnQuickRegisterListener) {

                return (OnQuickRegisterListener) activity;
            }
        }

        return null;
    }

    private void checkSumbitButtonState() {

        String registerAccount = mRegisterUserAccountEt.getText().toString().trim();
        String registerPassword = mRegisterUserPasswordEt.getText().toString().trim();

        // Every one of the three conditions must hold for submit to be enabled; whitespace-only
        // input counts as empty after trim.
        if (TextUtils.isEmpty(registerAccount) || TextUtils.isEmpty(registerPassword) || !mUserProtocolBox.isChecked()) {
            mRegisterSubmitBtn.setEnabled(false);

        } else {

            mRegisterSubmitBtn.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Runs on every change in either field, so the button state follows each keystroke.
        checkSumbitButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Ticking or unticking the agreement re-evaluates the same three conditions.
        checkSumbitButtonState();
    }
}
