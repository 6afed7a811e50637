/*
 * Shows a pickable list of accounts from the "userInfos" argument and reports the chosen one to
 * the host activity. It uses the AccountListDialogFragment.OnUserLoginActionListener interface.
 * The header text is cleared instead of showing a phone number, and confirm submits the selected
 * SimpleUserInfo with null as the second argument. Row taps move a single check mark tracked in
 * lastSelectedView and lastSelectedPosition, and the adapter is told the index. The return button
 * asks the host to finish. Both buttons do nothing unless the host activity implements the
 * interface.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hn669.sdk.inner.params.bean.SimpleUserInfo;
import com.hn669.sdk.inner.ui.assist.AccountListAdapter;

import java.util.ArrayList;

/**
 * Description : 恢复账号列表界面
 */
public class AccountListTokenDialogFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mUserHeadSculpture;
    private Button mConfirmLoginBtn;
    private ListView mAccountListView;
    private Button mReturnLoginBtn;
    private AccountListAdapter mListAdapter;
    /**
     * Row view that currently shows the check mark. It stays null until the first tap.
     */
    private View lastSelectedView;
    /**
     * Starts at 0, so confirming without a tap submits the item at position 0.
     */
    private int lastSelectedPosition;


    /**
     * Only "userInfos" is read from the bundle.
     */
    public static final AccountListTokenDialogFragment newInstance(Bundle bundle){
        AccountListTokenDialogFragment fragment = new AccountListTokenDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = doInflateContentView(inflater, container, getLayoutIdentifier("inner_activity_account_lists"));

        mUserHeadSculpture = (ImageView) view.findViewById(getViewIdentifier("activity_account_head_sculpture"));
        mConfirmLoginBtn = (Button) view.findViewById(getViewIdentifier("activity_account_login_btn"));
        mAccountListView = (ListView) view.findViewById(getViewIdentifier("activity_account_user_account_lv"));
        mReturnLoginBtn = (Button) view.findViewById(getViewIdentifier("activity_account_return_login"));

        TextView textView = (TextView) view.findViewById(getViewIdentifier("activity_account_user_cellphone"));

        mConfirmLoginBtn.setOnClickListener(this);
        mReturnLoginBtn.setOnClickListener(this);
        mAccountListView.setOnItemClickListener(this);

        mListAdapter = new AccountListAdapter();

        Bundle arguments = getArguments();
        if (arguments != null){
            // The header is blanked only when arguments exist. Without arguments it keeps the
            // layout's text.
            textView.setText("");

            ArrayList<SimpleUserInfo> listInfos = arguments.getParcelableArrayList("userInfos");
            mListAdapter.setAdapterData(listInfos);
        }

        mAccountListView.setAdapter(mListAdapter);


        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so every other click here comes from the
        // return button.
        if (mConfirmLoginBtn == v){
            //监听确认登录信息
            AccountListDialogFragment.OnUserLoginActionListener onUserLoginActionListener = getOnUserLoginActionListener();
            if (onUserLoginActionListener != null){
                SimpleUserInfo loginAccuont = mListAdapter.getItem(lastSelectedPosition);
                // No code is passed, so the host receives null as the second argument.
                onUserLoginActionListener.doSubmitLoginAccountInfo(loginAccuont, null);
            }
        }else {
            //点击返回登录
            AccountListDialogFragment.OnUserLoginActionListener onUserLoginActionListener = getOnUserLoginActionListener();
            if (onUserLoginActionListener != null){
                onUserLoginActionListener.doFinishActivity(this);
            }
        }
    }

    /**
     * Returns null when isNullContext() is true or when the activity does not implement the
     * interface.
     */
    private AccountListDialogFragment.OnUserLoginActionListener getOnUserLoginActionListener(){
        AccountListDialogFragment.OnUserLoginActionListener onUserLoginActionListener = null;
        if (!isNullContext()){
            FragmentActivity activity = getActivity();
            if (activity instanceof AccountListDialogFragment.OnUserLoginActionListener){
                onUserLoginActionListener = (AccountListDialogFragment.OnUserLoginActionListener) activity;
            }
        }

        return onUserLoginActionListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Before the first tap, clears the checked state of the child at index
        // getFirstVisiblePosition(). At the top of the list, that child is the first row.
        if (lastSelectedView == null){
            int firstVisiblePosition = parent.getFirstVisiblePosition();
            View firstSelectedView = parent.getChildAt(firstVisiblePosition);
            resetItemViewSelectedState(firstSelectedView, false);
        }

        // Tapping the already-checked row does nothing. Otherwise the check moves and the adapter
        // is given the new index.
        if(lastSelectedView != view || lastSelectedPosition != position){
            resetItemViewSelectedState(lastSelectedView, false);
            resetItemViewSelectedState(view, true);
            lastSelectedView = view;
            lastSelectedPosition = position;
            mListAdapter.setLastSelectedIndex(position);
        }
    }

    /**
     * Safe to call with null. Changes only rows whose tag is an AccountListAdapter.ViewHolder,
     * setting both the check control and the account view's selected state.
     */
    private void resetItemViewSelectedState(View view, boolean isSelected){
        if (view != null){
            Object tag = view.getTag();
            if (tag instanceof AccountListAdapter.ViewHolder){
                AccountListAdapter.ViewHolder viewHolder = (AccountListAdapter.ViewHolder) tag;
                viewHolder.checked.setChecked(isSelected);
                viewHolder.account.setSelected(isSelected);
            }
        }
    }


}
