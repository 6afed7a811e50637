/*
 * Dialog that lets the user choose between Alipay and manual real-name verification. Tapping the
 * Alipay row calls doAlipayAuth on the host activity. Tapping the manual row asks the host to
 * close the screen through doFinishActivity. Each callback happens only when the context is
 * present and the host implements the matching interface; otherwise the tap does nothing.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;

/**
 * 实名认证的时候，选择通过手动或者支付宝实名认证
 */
public class CertifiesChooseDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private RelativeLayout alipayLayout;
    private RelativeLayout shoudongLayout;

    public static final CertifiesChooseDialogFragment newInstance(Bundle args) {
        final CertifiesChooseDialogFragment f = new CertifiesChooseDialogFragment();
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs the base setup first, then inflates through doInflateContentView and sends clicks
        // on both rows to this fragment.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_fragment_certifies_choose"));
        alipayLayout = (RelativeLayout) rootView.findViewById(getViewIdentifier("fragment_certifies_alipay"));
        shoudongLayout = (RelativeLayout) rootView.findViewById(getViewIdentifier("fragment_certifies_shoudong"));
        alipayLayout.setOnClickListener(this);
        shoudongLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // The Alipay branch returns early; any other click, which here can only be the manual row,
        // falls through to finishing.
        if(view == alipayLayout) {
            OnAlipayAuthListener l = getOnAlipayAuthListener();
            if(l != null) {
                l.doAlipayAuth();
            }
            return;
        }

        OnFinishActivityListener l = getOnFinishActivityListener();
        if(l != null) {
            l.doFinishActivity(this);
        }
    }

    /**
     * Returns the host as OnAlipayAuthListener, or null when the context is missing or the host
     * does not implement the interface.
     */
    private OnAlipayAuthListener getOnAlipayAuthListener() {
        if(!isNullContext()) {
            final Activity context = getActivity();
            if(context instanceof OnAlipayAuthListener) {
                return (OnAlipayAuthListener) context;
            }
        }
        return null;
    }

    /**
     * Same lookup as the Alipay one, but against the plain finish interface.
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

    /**
     * Extends OnFinishActivityListener, so a host that supports Alipay also handles the manual
     * branch.
     */
    public static interface OnAlipayAuthListener extends OnFinishActivityListener {
        public void doAlipayAuth();
    }
}
