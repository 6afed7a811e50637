/*
 * Shows an exit confirmation dialog with an advert image. Confirming logs out of the SDK, releases
 * its resources, finishes the host activity and then kills the process; cancelling only dismisses
 * the dialog. The advert image and its click target come from the exit popup in the platform
 * config, with a drawable as fallback. The exit work does not run inside the click. A main-looper
 * Handler, created in onAttach with this fragment as its callback, runs message 0 after 150 ms,
 * and that step queues message 1 after another 100 ms, which falls to the branch that ends the
 * process.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.params.bean.ConfigInfo;
import com.hn669.sdk.inner.params.bean.ExitPopup;
import com.hn669.sdk.inner.utils.WL;
import com.squareup.picasso.Picasso;

public class ExitAppDialogFragment extends BaseDialogFragment implements View.OnClickListener, Handler.Callback {

    private static final String TAG = ExitAppDialogFragment.class.getSimpleName();

    /**
     * Drawable id looked up by name in onCreateView. It is shown while Picasso loads, and on its
     * own when no image URL is configured.
     */
    private int defaultImageId;
    private Button mExitAppConfirmButton;
    private Button mExitAppCancelButton;
    private ImageView mExitAppAdvertView;

    /**
     * Set from the platform config in onCreateView. The advert click listener reads it at click
     * time, so when it is null the click uses the fallback address.
     */
    private ExitPopup mExitPopup;

    /**
     * Created in onAttach, so it exists before any button click can reach onClick. It posts to the
     * main thread.
     */
    private Handler mHandler;

    public ExitAppDialogFragment() {
    }

    /**
     * Each call builds a fresh instance and shows it with the class simple name as its tag.
     */
    public static void show(FragmentManager manager) {
        ExitAppDialogFragment fragment = new ExitAppDialogFragment();
        fragment.show(manager, TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View inflatView = doInflateContentView(inflater, container, getLayoutIdentifier("inner_dialog_exit_app"));
        WL.d(TAG, "onCreateView ==========>");
        defaultImageId = getDrawableIdentifier("wan_dialog_advertisement_image");
        mExitAppConfirmButton = inflatView.findViewById(getViewIdentifier("dialog_exitapp_confim_btn"));
        mExitAppCancelButton = inflatView.findViewById(getViewIdentifier("dialog_exitapp_cancel_btn"));
        mExitAppAdvertView = inflatView.findViewById(getViewIdentifier("dialog_exitapp_content_img"));

        mExitAppConfirmButton.setOnClickListener(this);
        mExitAppCancelButton.setOnClickListener(this);
        mExitAppAdvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Starting empty lets a missing popup and a missing jump URL fall into the
                    // same fallback branch.
                    String url = "";
                    if (mExitPopup != null) {
                        url = mExitPopup.getJumpUrl();
                    }
                    if (TextUtils.isEmpty(url)) {
                        url = "https://www.baidu.com"; //百度一下！
                    }
                    // Opens the address with the generic VIEW action. If no app can handle it, the
                    // exception is only logged and the dialog stays open.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    WL.d(TAG, "ActivityNotFoundException: " + e.getLocalizedMessage());
                }
            }
        });
        ConfigInfo configInfo = WanSDK.getInstance().getPlatformConfigInfo();
        if (configInfo != null) {
            mExitPopup = configInfo.getExitPopup();
            if (mExitPopup != null) {
                setAdvertImageUrl(mExitPopup.getImageUrl()); //设置广告图片
            }
        }
        return inflatView;
    }

    private void setAdvertImageUrl(String url) {
        // A null or empty URL shows the default drawable directly. Otherwise Picasso scales the
        // image to the view's size and shows the default while loading.
        if (TextUtils.isEmpty(url)) {
            mExitAppAdvertView.setImageResource(defaultImageId);
        } else {
            Picasso.with(getContext())
                    .load(url)
                    .fit()
                    .placeholder(defaultImageId)
                    .into(mExitAppAdvertView);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss, but only confirm schedules the exit. Clearing message 0 first
        // means repeated taps leave at most one pending exit step. The Handler belongs to the main
        // looper, so its messages still run after dismiss().
        if (mExitAppConfirmButton == view) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 150L);
        }
        dismiss();
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        // Message 0 does logout, destroy and finish, then queues message 1; any other what value
        // kills the process. For example, a confirm tap at 0 ms runs message 0 at about 150 ms and
        // kills the process at about 250 ms.
        switch (message.what) {
            case 0:
                WanSDK.getInstance().logout(); //注销WanSDK帐号
                WanSDK.getInstance().destroy(); //释放WanSDK资源
                // getActivity() returns null once the fragment is detached, which can happen after
                // dismiss() and before this message runs. In that case the finish is skipped and
                // the process kill still follows.
                if (getActivity() != null) {
                    getActivity().finish(); //结束当前Activity
                }
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 100L);
                break;
            default:
                android.os.Process.killProcess(android.os.Process.myPid()); //杀死进程
        }
        return true;
    }
}
