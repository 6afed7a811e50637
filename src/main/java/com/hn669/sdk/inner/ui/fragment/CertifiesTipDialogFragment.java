/*
 * Dialog telling an unverified user to complete real-name verification, with a single confirm
 * button that asks the host activity to close the screen through OnFinishActivityListener. Which
 * message is shown depends only on whether the arguments contain a "goods" key; the value stored
 * under that key is never read.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;

/**
 * 未实名验证的用户给予提示
 */
public class CertifiesTipDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView mMessageContent;
    private Button mConfirmEvent;

    public static final CertifiesTipDialogFragment newInstance(Bundle args) {
        final CertifiesTipDialogFragment f = new CertifiesTipDialogFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_fragment_certifies_tip"));
        mMessageContent = (TextView) rootView.findViewById(getViewIdentifier("fragment_certifies_tip_message"));
        mConfirmEvent = (Button) rootView.findViewById(getViewIdentifier("fragment_certifies_tip_confirm"));

        // The confirm button is the only view that sends clicks to this fragment.
        mConfirmEvent.setOnClickListener(this);

        Bundle bundle = getArguments();
        // If the "goods" key is present, the general message is shown; if the arguments are null
        // or lack that key, the guest message is shown.
        if(bundle != null && bundle.containsKey("goods")) {
            mMessageContent.setText(getStringIdentifier("hnssn_certifies_tip_message"));
        }
        else {
            mMessageContent.setText(getStringIdentifier("hnssn_certifies_tip_guest_message"));
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Any click closes the screen through the host; when no host implements the listener, the
        // tap has no effect.
        OnFinishActivityListener l = getOnFinishActivityListener();
        if(l != null) {
            l.doFinishActivity(this);
        }
    }

    /**
     * Returns null when the context is gone or the host does not implement
     * OnFinishActivityListener.
     */
    private OnFinishActivityListener getOnFinishActivityListener() {
        if(!isNullContext()) {
            final Activity context = getActivity();
            if(context instanceof OnFinishActivityListener) {
                return (OnFinishActivityListener) context;
            }
        }
        return null;
    }
}
