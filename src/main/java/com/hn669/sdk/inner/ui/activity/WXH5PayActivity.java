/*
 * Hosts a payment page in a WebView, or hands a payment link to an external app, and finishes with
 * a result for the caller. onCreate inflates the layout, then onInitViews configures the WebView,
 * then onInitEvent reads the order's pay info, so the views exist before the link is routed. A
 * weixin: or alipay-prefixed link goes to openPayApp, which starts an external activity and
 * finishes when it returns; any other link loads in the WebView. The page ends the activity in one
 * of two ways: by navigating to a URL containing FINISH_ACTIVITY_URL, whose tag value sets the
 * result, or by calling JSInterface.finishActivity with the current game id.
 */
package com.hn669.sdk.inner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hn669.sdk.inner.WanSDK;
import com.hn669.sdk.inner.params.CreateOrderResponseParams;
import com.hn669.sdk.inner.utils.WL;

public class WXH5PayActivity extends AppBaseActivity {

    private static final String TAG = WXH5PayActivity.class.getSimpleName();

    /**
     * Request code used by openPayApp; onActivityResult finishes only for this code, whatever the
     * result code is.
     */
    private static final int PAY_REQUEST_CODE = 1000;

    // 参考H5页面管理信息 微信通知给移动应用的标识头
    private static final String URL_QUERY_KEY = "tag";
    /**
     * Matched with contains, so a URL holding this prefix anywhere ends the page.
     */
    private static final String FINISH_ACTIVITY_URL = "http://com.paycallback.example/?tag=";

    private WebView mWebClientView;
    private ProgressBar mContentProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        WL.d(TAG, "onCreate -----------> ");
        super.onCreate(savedInstanceState);
        setContentView(getLayoutIdentifier("inner_activity_weixin_h5pay"));
        onInitViews();
        onInitEvent();
    }

    private void onInitViews() {
        mContentProgressBar = findViewById(getViewIdentifier("activity_h5pay_progressbar"));
        mWebClientView = findViewById(getViewIdentifier("activity_weixin_h5pay_webview"));

        WebSettings webViewSettings = mWebClientView.getSettings();
        webViewSettings.setUseWideViewPort(true);// 让WebView支持可以交互的视窗口标记
        webViewSettings.setSupportZoom(true);// 支持缩放
        webViewSettings.setAppCacheEnabled(false);// 是否启用缓存
        webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不启用缓存
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 窄列布局
        // Injects H5WebPay into the page as the global JSInterface object; only its
        // @JavascriptInterface method can be called, and it relies on JavaScript being enabled
        // above.
        mWebClientView.addJavascriptInterface(new H5WebPay(), "JSInterface");
    }

    @Override
    public void onBackPressed() {
        // 禁止dialog自定返回调用的时候，调用父类方法
        if (!isForbidBackSuper()) {
            // Leaves the caller with RESULT_CANCELED before the default back handling finishes the
            // activity.
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the external pay app closes this screen; this path reads no pay result
        // and sets none of its own.
        if (PAY_REQUEST_CODE == requestCode) {
            finish();
        }
    }

    /** Opens the payment app of a weixin: or alipay link; without one, says so and closes. */
    private void openPayApp(String url) {
        try {
            // If no installed app handles the scheme, startActivityForResult throws
            // ActivityNotFoundException, which the catch below handles.
            Intent AliIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivityForResult(AliIntent, PAY_REQUEST_CODE);
        } catch (Exception e) {
            int idHint = getStringIdentifier("hnssn_h5payhint_webclient_excepition");
            Toast.makeText(getApplicationContext(), idHint, Toast.LENGTH_SHORT).show();
            // Ends the activity on failure, whether the link came from onInitEvent or from a page
            // redirect.
            finish();
        }
    }

    private void onInitEvent() {

        String ursl = null;
        Intent intent = getIntent();
        if (intent != null) {
            CreateOrderResponseParams.CreateOrderResponseData order = intent.getParcelableExtra("weixinPay");
            if (order != null) {
                ursl = order.getPay_info();
            }
        }

        // With no pay info, the method returns early, leaving the WebView unloaded and the
        // activity open.
        if (TextUtils.isEmpty(ursl)) {
            return;
        }

        //微信/支付宝APP支付方式处理
        if (ursl.startsWith("weixin:") || ursl.startsWith("alipays:")  || ursl.startsWith("alipay")) {
            openPayApp(ursl);
            return;
        }
        mWebClientView.loadUrl(ursl);
        mWebClientView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mContentProgressBar != null) {
                    // At 100 the bar hides; any lower value shows it again, so a later navigation
                    // brings it back. For example, 40 shows the bar at 40, and then 100 hides it.
                    if (newProgress == 100) {
                        mContentProgressBar.setVisibility(View.GONE);
                    } else {
                        if (mContentProgressBar.getVisibility() != View.VISIBLE) {
                            mContentProgressBar.setVisibility(View.VISIBLE);
                        }
                        mContentProgressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebClientView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WL.d(TAG, "shouldOverrideUrlLoading ----->url: " + url);

                // An empty URL is consumed by returning true, so the WebView does not load it.
                if (!TextUtils.isEmpty(url)) {
                    //url关闭页面方式
                    if (url.contains(FINISH_ACTIVITY_URL)) {
                        Uri uri = Uri.parse(url);
                        // For example, ?tag=success in any letter case gives RESULT_OK, while
                        // ?tag=fail or a missing tag (null) gives RESULT_CANCELED.
                        String strVal = uri.getQueryParameter(URL_QUERY_KEY);
                        WL.d(TAG, "shouldOverrideUrlLoading ----->Query Parameter result: " + strVal);
                        if ("success".equalsIgnoreCase(strVal)) {
                            setResult(Activity.RESULT_OK);
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                        }
                        finish();
                        // Returning true keeps the WebView from loading the callback URL itself.
                        return true;
                    }else if (url.startsWith("weixin:") || url.startsWith("alipays:")  || url.startsWith("alipay")) {
                        openPayApp(url);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    /**
     * Its methods are called from page JavaScript on the WebView's JavaBridge thread, not the UI
     * thread.
     */
    class H5WebPay {

        @JavascriptInterface
        public void finishActivity(String text) {
            WL.d(TAG, "H5WebPay -> finishActivity text: " + text);
            String currentGameId = WanSDK.getInstance().getGameId();
            // Only a string equal to WanSDK's game id ends the activity with RESULT_OK; any other
            // value is ignored and the page stays open.
            if (TextUtils.equals(text, currentGameId)) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
