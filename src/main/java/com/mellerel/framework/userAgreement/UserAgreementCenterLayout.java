/*
 * Builds a view that shows the privacy policy in a WebView inside a white 270 by 211 dp box. The
 * box has 16 dp padding and sits in a horizontal LinearLayout with a 30 dp left margin, which is
 * the only child of this RelativeLayout. The page address is chosen from the game id in the
 * platform stats data and from the login SDK id. Building happens once, in the constructor,
 * through init and createLinearLayout, which also fills the two public layout fields.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.elvano.android.framework.util.OtherUtils;
import com.elvano.bcore.base.BCoreLog;

/**
 * 用户协议webview
 *
 */
public class UserAgreementCenterLayout extends RelativeLayout {

    public UserAgreementCenterLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the inner box first and then the parent, nests the box inside the parent, and returns
     * the parent so that init can add it.
     */
    private LinearLayout createLinearLayout(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 30.0f),
                LayoutUtils.dip2px(context, 30.0f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Assigns the public fields, so they stay null until construction finishes.
        relativeLayoutOne = createOneRelativeLayout(context);
        parentLayout = createParentLayout(context);
        parentLayout.addView(relativeLayoutOne);
        return parentLayout;
    }

    /**
     * The white box that holds the WebView.
     */
    public RelativeLayout relativeLayoutOne;

    /**
     * The horizontal wrapper that is added directly to this layout.
     */
    public LinearLayout parentLayout;

    private RelativeLayout createOneRelativeLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams rl0 = new RelativeLayout.LayoutParams(
                LayoutUtils.dip2px(context, 270.0f), LayoutUtils.dip2px(context, 211.0f));
        relativeLayout.setLayoutParams(rl0);

        int padding = LayoutUtils.dip2px(context, 16f);
        relativeLayout.setPadding(padding, padding, padding, padding);

        final WebView myWebView = createOneWebView(context);

        // The cast means a game id stored as something other than a String throws
        // ClassCastException here.
        String cid = (String) PlatformData.getInstance().getStatsData().get("game_id");
        String sdkid = PlatformHandler.getInstance().getLoginSdkId();
        // By default the cid query value is the game id followed by "_1". For example, a game id
        // of "12" gives cid=12_1.
        String PRIVACY = "https://m.vendor.example/about/privacy.html?noheader=1&cid=" + cid + "_1";

        // The game id is checked before the SDK id, so game "376" always gets its fixed address,
        // whatever the login SDK. Only the two listed SDK ids switch the suffix to "_0", so "12"
        // with SDK "0010015" gives cid=12_0.
        if ("376".equals(cid)) {
            PRIVACY = "https://m.vendor.example/about/privacy.html?noheader=100&cid=m_bs_privacy";
        } else if ("0010015".equals(sdkid) || "0010238".equals(sdkid)) {
            PRIVACY = "https://m.vendor.example/about/privacy.html?noheader=1&cid=" + cid + "_0";
        }

        BCoreLog.d("PRIVACY=" + PRIVACY);
        myWebView.loadUrl(PRIVACY);
        // Reloads each requested link in this same WebView, which keeps navigation inside the
        // dialog.
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        RelativeLayout.LayoutParams params_customView = new RelativeLayout.LayoutParams(
                LayoutUtils.dip2px(context, 270.0f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params_customView
                .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(myWebView);
        return relativeLayout;
    }

    /**
     * The WebView fills its parent box. Its BELOW rule points at view id 1.
     */
    private WebView createOneWebView(Context context) {
        WebView myWebView = new WebView(context);
        RelativeLayout.LayoutParams params_customView = new RelativeLayout.LayoutParams(-1, -1);
        params_customView.addRule(RelativeLayout.BELOW, 1);
        myWebView.setLayoutParams(params_customView);
        WebSettings webSettings = myWebView.getSettings();
        String userAgent = OtherUtils.getUserAgent(context);
        // replaceAll treats "Linux" as a regular expression, which here matches only the literal
        // word, and changes every occurrence to "Android".
        userAgent = userAgent.replaceAll("Linux", "Android");
        webSettings.setUserAgentString(userAgent);
        // The policy page is loaded with JavaScript enabled and with a wide viewport, so the
        // page's own viewport settings apply.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setVerticalScrollBarEnabled(false);
        return myWebView;
    }

    private LinearLayout createParentLayout(Context context) {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 211.0f));
        // The 30 dp left margin shifts the whole box right inside this layout.
        rl.leftMargin = LayoutUtils.dip2px(context, 30.0f);
        parentLayout.setLayoutParams(rl);
        return parentLayout;
    }

    private void init(Context context) {
        addView(createLinearLayout(context));
    }
}
