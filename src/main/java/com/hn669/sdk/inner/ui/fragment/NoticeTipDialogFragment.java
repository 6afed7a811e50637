/*
 * Shows a notice as HTML in a transparent WebView with a single confirm button. The content comes
 * from the Popup parcelable stored under the "infoPopup" argument. When arguments exist but hold
 * no Popup, the host is asked to finish at once, and a tap on confirm asks the same. Both close
 * requests reach the host only when it implements OnFinishActivityListener.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.hn669.sdk.inner.params.bean.Popup;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;
import com.hn669.sdk.inner.utils.WL;

/**
 * 登录界面提示框架，以网页内容显示通知
 */
public class NoticeTipDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    // 消息内容
    private WebView mMessageTv;
    // 事件按钮
    private Button mconfirmEvent;

    /**
     * 构建提示信息窗口组件
     */
    public static final NoticeTipDialogFragment newInstance(Bundle bundle) {
        // The caller's bundle becomes the arguments as is, so it must carry the Popup under the
        // infoPopup key.
        NoticeTipDialogFragment mInstance = new NoticeTipDialogFragment();
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = doInflateContentView(inflater, container,
                getLayoutIdentifier("inner_activity_tip"));
        WL.e("NoticeTipDialogFragment", "NoticeTipDialogFragment");
        mMessageTv = (WebView) contentView.findViewById(getViewIdentifier("activity_tip_message_tv"));
        mconfirmEvent = (Button) contentView.findViewById(getViewIdentifier("activity_tip_confirm_btn"));
        // Colour 0 is fully transparent and the background alpha is cleared as well, so the
        // dialog's own background shows behind the HTML.
        mMessageTv.setBackgroundColor(0); // 设置背景色
        mMessageTv.getBackground().setAlpha(0); // 设置填充透明度
        mconfirmEvent.setOnClickListener(this);
        // 判断输入参数合法性
        Bundle bundle = getArguments();
        // A null bundle skips both branches, leaving the page empty and the dialog open until
        // confirm is tapped.
        if (bundle != null) {// 参数是否空
            Popup infoPopup = (Popup) bundle.getParcelable("infoPopup");
            if (infoPopup != null) {// Popup对象[合法性]验证
                loadHtmlContent(infoPopup.getContent());
            } else {
                OnFinishActivityListener l = getOnFinishActivityListener();
                if (l != null) {
                    l.doFinishActivity(this);
                }
            }
        }
        // Centres the dialog window vertically and stretches it to full width; getDialog() is
        // dereferenced here, so the fragment has to be shown as a dialog.
        this.getDialog().getWindow().getAttributes().gravity = Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL;
        return contentView;
    }

    private void loadHtmlContent(String content) {
        if (mMessageTv != null) {
            // Skipped if the WebView wasn't found; the string is rendered as UTF-8 HTML markup
            // with no base URL.
            mMessageTv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onClick(View v) {
        OnFinishActivityListener l = getOnFinishActivityListener();
        if (l != null) {
            l.doFinishActivity(this);
        }
    }

    /**
     * Null when the fragment has no context or the host lacks the interface; callers check before
     * use.
     */
    private OnFinishActivityListener getOnFinishActivityListener() {
        if (!isNullContext()) {
            Activity mActivity = getActivity();
            if (mActivity instanceof OnFinishActivityListener) {
                return (OnFinishActivityListener) mActivity;
            }
        }
        return null;
    }
}
