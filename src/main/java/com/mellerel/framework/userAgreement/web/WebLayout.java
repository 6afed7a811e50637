/*
 * Builds the in-dialog browser as a vertical stack: a 50dp title bar, a 0.5dp orange divider and a
 * WebView taking the remaining space. The title bar holds back and forward icons on the left,
 * reload and close on the right, and a centred title. setUrl loads a page and installs a client
 * whose page-finished callback swaps the back and forward icons between enabled and disabled
 * images according to the WebView history. The owner supplies the close action through
 * setonCloseClickListener.
 */
package com.mellerel.framework.userAgreement.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.DrawableUtils;
import com.elvano.android.framework.util.OtherUtils;

public class WebLayout extends LinearLayout {
    private Activity mSdkActivity;
    private static final String TAG = "WebLayout";
    private WebView mWebView;
    private ImageView ivClose;
    private ImageView ivReload;
    private ImageView ivGO;
    private ImageView ivBack;
    private TextView textView;

    public WebLayout(Activity context) {
        super(context);
        mSdkActivity = context;
        // Any exception while building the children is logged and swallowed, so the views built so
        // far may be null; that is why the listeners, setUrl, changeStatus and
        // setonCloseClickListener check for null.
        try {
            // The parent is a LinearLayout, so only the size from these RelativeLayout params
            // takes effect: full width and 50dp tall.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(mSdkActivity, 50));
            mWebView = createWebView(mSdkActivity);
            RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setOrientation(VERTICAL);
            addView(TitleView(), relativeParams);
            addView(createTopLine(mSdkActivity));
            addView(mWebView, webParams);
        } catch (Exception e) {
            Log.e(TAG, "WebLayout: webview error");
        }
    }

    /**
     * Back, forward and reload get their listeners here, and the title is added last so it is
     * drawn above the two icon boxes.
     */
    private RelativeLayout TitleView() {
        RelativeLayout layout = new RelativeLayout(mSdkActivity);
        TextView the = createTitle(mSdkActivity);
        ivBack = createBack(mSdkActivity);
        ivBack.setOnClickListener(mBackListener);
        ivGO = createGo(mSdkActivity);
        ivGO.setOnClickListener(mGoListener);
        ivReload = createReload(mSdkActivity);
        ivReload.setOnClickListener(mReloadListener);
        // Close gets no listener here; WebDialog attaches one later through
        // setonCloseClickListener.
        ivClose = createClose(mSdkActivity);

        RelativeLayout left = box(ivBack, ivGO, RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(left);
        //右侧
        RelativeLayout rigth = box(ivReload, ivClose, RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(rigth);
        layout.addView(the);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    /**
     * Wraps two icons in a 100dp-wide box pinned to the given side with 15dp side margins. In each
     * pair the icons are 45dp wide and aligned to opposite edges of the box, leaving 100 − 2 × 45
     * = 10dp between them.
     */
    private RelativeLayout box(View view, View view2, int direct) {
        RelativeLayout layout = new RelativeLayout(mSdkActivity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(mSdkActivity, 100),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(direct);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = LayoutUtils.dip2px(mSdkActivity, 15);
        layoutParams.rightMargin = LayoutUtils.dip2px(mSdkActivity, 15);
        layout.setLayoutParams(layoutParams);
        layout.addView(view);
        layout.addView(view2);
        return layout;

    }


    /**
     * Swaps an icon's image by drawable resource name.
     */
    private void changeStatus(ImageView imageView, String path) {
        if (imageView != null) {
            imageView.setImageDrawable(DrawableUtils.getMelleRelIcon(mSdkActivity, path));
        }
    }

    /**
     * Back and forward act only when the WebView history allows the move in that direction.
     */
    private View.OnClickListener mBackListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    };
    private View.OnClickListener mGoListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward();
            }
        }
    };
    private View.OnClickListener mReloadListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    };

    /**
     * Back starts with its disabled image, and forward does the same in createGo, until
     * onPageFinished updates them.
     */
    private ImageView createBack(Activity context) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(DrawableUtils.getMelleRelIcon(context, "wbview_unback"));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 45), LayoutUtils.dip2px(context, 20));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iv.setLayoutParams(imgParams);
        return iv;
    }

    private ImageView createClose(Activity context) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(DrawableUtils.getMelleRelIcon(context, "wbview_close"));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 45), LayoutUtils.dip2px(context, 20));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setLayoutParams(imgParams);
        return iv;
    }

    private ImageView createGo(Activity context) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(DrawableUtils.getMelleRelIcon(context, "wbview_ungo"));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 45), LayoutUtils.dip2px(context, 20));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iv.setLayoutParams(imgParams);
        return iv;
    }

    private ImageView createReload(Activity context) {
        ImageView iv = new ImageView(context);
        iv.setImageDrawable(DrawableUtils.getMelleRelIcon(context, "wbview_reload"));
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutUtils.dip2px(context, 45), LayoutUtils.dip2px(context, 20));
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iv.setLayoutParams(imgParams);
        return iv;
    }


    /**
     * LayoutParams here resolves to LinearLayout.LayoutParams, because this class extends
     * LinearLayout.
     */
    private View createTopLine(Activity context) {
        View line = new View(context);
        line.setBackgroundColor(0xFFFF6A0F);
        line.setLayoutParams(new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 0.5f)));
        return line;
    }

    private WebView createWebView(Context context) {
        @SuppressLint("SetJavaScriptEnabled") WebView wv = new WebView(context);
        RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        wrapParams.addRule(RelativeLayout.BELOW, 1);
        wv.setLayoutParams(wrapParams);
        WebSettings webSettings = wv.getSettings();
        // The user agent is the value from OtherUtils with each occurrence of Linux replaced by
        // Android; for example, "(Linux; ...)" becomes "(Android; ...)".
        String userAgent = OtherUtils.getUserAgent(context);
        String replace = userAgent.replaceAll("Linux", "Android");
        webSettings.setUserAgentString(replace);
        // JavaScript is enabled, and wide-viewport mode lets pages use their own viewport width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        return wv;
    }

    /**
     * Keeps the title view in a field so setTitle can change it later, which works only if
     * construction reached TitleView.
     */
    public TextView createTitle(Context context) {
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(0xFFFF6A0F);
        textView.setText("用户隐私");
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(wrapParams);
        return textView;
    }

    public void setTitle(String str) {
        textView.setText(str);
    }

    /**
     * Starts the load and then installs a fresh WebViewClient on every call; loading is
     * asynchronous, so this load's callbacks go to the new client.
     */
    public void setUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After each finished page, back and forward show enabled images only when the
                    // history has an entry in that direction.
                    if (mWebView.canGoBack()) {
                        changeStatus(ivBack, "wbview_back");
                    } else {
                        changeStatus(ivBack, "wbview_unback");
                    }
                    if (mWebView.canGoForward()) {
                        changeStatus(ivGO, "wbview_go");
                    } else {
                        changeStatus(ivGO, "wbview_ungo");
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links opened from the page are loaded into this same WebView.
                    view.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);
                }


            });
        }
    }

    /**
     * The null check covers a layout whose construction failed before the close icon was created.
     */
    public void setonCloseClickListener(OnClickListener l) {
        if (ivClose != null) {
            ivClose.setOnClickListener(l);
        }
    }

}
