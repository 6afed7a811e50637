/*
 * Common base for dialog fragments. It records the screen height on attach, and in onCreateView it
 * turns the dialog into an untitled, transparent, non-cancelable window sized to full width and
 * that height. Subclasses call super.onCreateView before inflating their own layout. They use the
 * helper methods to look up layout, view, string, drawable and style ids by name through ResUtils
 * with the fragment's context.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.ToolsUtils;

public class BaseDialogFragment extends DialogFragment {

    private static final int REQUEST_PERMISSIONS = 0;
    /**
     * Starts negative and only grows through Math.max; if the fragment attaches to a non-Activity
     * context, it keeps that starting value when passed to setLayout.
     */
    private int screenHeight = -1;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            Display d = ((Activity)context).getWindowManager().getDefaultDisplay();
            screenHeight = Math.max(screenHeight, d.getHeight());
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content is set, which is why it comes first; it relies on
        // getDialog() returning a dialog, so the fragment must be shown as one.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight));
        // Back presses and outside taps will not dismiss the dialog, so subclasses must close it
        // themselves.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 检查应用自身权限
     * @param permission 权限名称
     */
    protected final void checkAppSelfPermission(String permission) {
        ToolsUtils.checkAppSelfPermission(getContext(), permission);
    }

    protected final int getViewIdentifier(String name) {
        return ResUtils.getViewIdentifier(getContext(), name);
    }

    protected final int getLayoutIdentifier(String name) {
        return ResUtils.getLayoutIdentifier(getContext(), name);
    }

    protected final int getStringIdentifier(String name) {
        return ResUtils.getStringIdentifier(getContext(), name);
    }

    protected final int getDrawableIdentifier(String name) {
        return ResUtils.getDrawableIdentifier(getContext(), name);
    }

    protected final int getStyleIdentifier(String name){
        return ResUtils.getStyleIdentifier(getContext(), name);
    }
    protected View doInflateContentView(LayoutInflater layoutInflater, ViewGroup root, int layoutId) {
        // A null inflater falls back to one built from the context, and a fragment with no context
        // gets null. With a non-null root, LayoutInflater attaches the layout to it and returns
        // root.
        if(layoutInflater == null) {
            if(isNullContext()) {
                return null;
            }
            layoutInflater = LayoutInflater.from(getContext());
        }

        return layoutInflater.inflate(layoutId, root);
    }

    /**
     * 判断上下文对象是否为null
     */
    protected boolean isNullContext() {
        return (getContext() == null);
    }
    /**
     * 获取应用程序名称
     */
    protected final String getAppName(){
        return ToolsUtils.getAppName(getContext());
    }

    protected Bundle getNotNullArguments(){
        Bundle b = getArguments();
        // With no arguments a new empty Bundle is returned but not stored, so values put into it
        // are not kept.
        return (b == null ? new Bundle() : b);
    }

}
