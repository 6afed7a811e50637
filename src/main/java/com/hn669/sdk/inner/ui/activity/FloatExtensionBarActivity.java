/*
 * Shows a slide-out drawer whose tab buttons and embedded WebView load the SDK's menu pages, and
 * finishes itself once the drawer's closing animation ends. onCreate registers a global-layout
 * listener, and the first layout pass calls openDrawer, which inflates the tab bar and picks a
 * first page from the launching intent's WindowMessage. Each tab click inflates the content area
 * through checkContentView if it is not yet inflated, selects a tab button and loads a URL. The
 * WebView and Chrome clients handle link routing, file uploads, titles and progress, and pages
 * call back through a JavaScript bridge named h5Game. Back press, the close button and a local
 * broadcast all lead to closeDrawer, whose animation listener removes the layout listener and
 * calls finish.
 */
package com.hn669.sdk.inner.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hn669.sdk.inner.assist.CallbackObservable;
import com.hn669.sdk.inner.assist.Constant;
import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.core.HttpEngineConduits;
import com.hn669.sdk.inner.params.ActivityResponseParams;
import com.hn669.sdk.inner.params.ResponseParams;
import com.hn669.sdk.inner.params.bean.AccountInfo;
import com.hn669.sdk.inner.params.bean.ActivityInfo;
import com.hn669.sdk.inner.params.bean.WindowMessage;
import com.hn669.sdk.inner.params.bean.WindowMessageType;
import com.hn669.sdk.inner.ui.assist.ActivityListAdapter;
import com.hn669.sdk.inner.ui.model.ActivityPageInfo;
import com.hn669.sdk.inner.ui.model.TabReadStatus;
import com.hn669.sdk.inner.ui.view.DialogFactory;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens for layout passes to open the drawer, for clicks on the WebView goback button, and for
 * clicks on activity list rows.
 */
public class FloatExtensionBarActivity extends AppBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener,
    AdapterView.OnItemClickListener {

    /**
     * Stubs for the tab bar and the content area; each is inflated at most once, and the matching
     * mInflat field stays null until then, which is what isDrawerOpen reads.
     */
    private ViewStub mTabbarView, mContentView;
    private View mInflatTabbarViewStub, mInflatContentViewStub;
    private View mDrawerContent, mDrawerDivider;
    private ViewTreeObserver mViewTreeObserver;
    private ExtensionBarBroadcastReceiver mReceiver;
    private ImageButton mContentWebViewGoback;
    private WebView mContentWebView;
    private ProgressBar mContentProgressBar;
    private TextView mContentTitle;
    private FrameLayout mContentRemoteView;
    private FrameLayout redPackageLayout;
    /**
     * Tab buttons in index order 0 me, 1 strategy, 2 customservice, 3 gifts, as filled in
     * openDrawer; invalidateViewsStates selects by this index.
     */
    private List<Button> mDividers;

    /**
     * Used as a set of URLs reached by following links inside the page, with each URL as both key
     * and value; a non-empty map shows the goback button, and every tab switch clears it.
     */
    private final HashMap<String, String> mLoadUrlStack = new HashMap<>();
    /** The page now shown; the JavaScript bridge answers only the platform's own pages. */
    private volatile String mPageUrl;
    private static final String TAG = FloatExtensionBarActivity.class.getSimpleName();
    private static final String QQ_CUSTOMER_SERVICE = "http://wpd.b.qq.com/page/webchat.html";
    private static final String WECHAT_PUBLIC_NUMBER = "http://www.51wansy.sdkv3.com/";
    /**
     * True from the start of the closing animation until its end; openDrawer and closeDrawer both
     * refuse to act while it is set.
     */
    private boolean isAnimationLoading = false;

    /**
     * Red dots matching mDividers by index; setTabDividerRedDotVisible clamps its index into this
     * list.
     */
    private List<ImageView> mDividerDots;

    private ActivityListAdapter mActivityListAdapter;

    /**
     * Accumulates the activity items from every response; the adapter is handed a fresh copy each
     * time rather than this list.
     */
    private List<ActivityInfo> mActivityInfoList = new ArrayList<>();
    FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Returns the value of the first query part that starts with name followed by =, or an empty
     * string when none does. Example: for a?x=1&y=2 and name y, the split gives x=1 and y=2, and
     * the result is 2. Without a ? the index is -1, so substring(0) keeps the whole url and splits
     * it on & as it is.
     */
    public static String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            if (str.startsWith(name + "=")) {
                result = str.replace(name + "=", "");
                break;
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by resource name at runtime rather than through generated R ids.
        setContentView(getLayoutIdentifier("inner_activity_float_extensionbar"));

        onInitViews();

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process with that action reach it; it is unregistered again in onDestroy.
        mReceiver = new ExtensionBarBroadcastReceiver();
        IntentFilter fliter = new IntentFilter("wan669.intent.action.DESTROY_FLOAT_EXTENSIONBAR");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, fliter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Reads the parcelable extra float_window_bind_ata; it returns null when there is no intent or
     * no such extra, and openDrawer then builds a default message.
     */
    private WindowMessage getIntentWindowMessage() {
        WindowMessage message = null;
        Intent intent = getIntent();
        if (intent != null) {
            message = (WindowMessage) intent.getParcelableExtra("float_window_bind_ata");
        }
        return message;
    }

    /**
     * Finds the drawer views and both stubs, then asks for a callback after layout so that
     * openDrawer runs once the window has been laid out; the close animation removes this listener
     * when it starts.
     */
    private void onInitViews() {
        mDrawerContent = findViewById(getViewIdentifier("activity_extendsionbar_drawer_content"));
        mDrawerDivider = findViewById(getViewIdentifier("activity_extendsionbar_drawer_divider"));
        mTabbarView = (ViewStub) findViewById(getViewIdentifier("activity_extendsionbar_tabhost_vs"));
        mContentView = (ViewStub) findViewById(getViewIdentifier("activity_extendsionbar_content_vs"));

        mViewTreeObserver = mDrawerDivider.getViewTreeObserver();
        if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
            mViewTreeObserver.addOnGlobalLayoutListener(this);
        }
    }

    /**
     * Back first closes the drawer with its animation, and the activity finishes when that ends;
     * the default back handling runs only while neither stub has been inflated.
     */
    @Override
    public void onBackPressed() {
        WL.d(TAG, "onBackPressed  --->");
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * When the response carries activity items, they are appended to mActivityInfoList and, if an
     * adapter exists, the whole list is passed to it as a new copy. Null or empty data leaves both
     * untouched.
     */
    @Override
    public void onAsyncRequestResult(int flag, ResponseParams response, Object... params) {
        super.onAsyncRequestResult(flag, response, params);
        // Activity center
        if (response instanceof ActivityResponseParams) {
            ActivityResponseParams.ActivityResponseData data = (ActivityResponseParams.ActivityResponseData) response.getData();
            if (data != null && !data.isEmpty()) {
                mActivityInfoList.addAll(data.getActivityInfos());
                if (mActivityListAdapter != null) {
                    mActivityListAdapter.resetItemData(new ArrayList<>(mActivityInfoList));
                }
            }
        }
    }

    /**
     * Starts the closing animation; the activity finishes once it ends.
     */
    public void hideFloatExtensionBar(View view) {
        WL.d(TAG, "hideFloatExtensionBar  ---> ");
        closeDrawer();
    }

    /**
     * Loads an arbitrary URL with no tab selected, because -1 matches no button index, and with
     * the remote panel visible.
     */
    public void clickToNormalPage(String url) {
        checkContentView();
        setActivityCenterVisible(false);
        invalidateViewsStates(-1);
        mContentWebView.loadUrl(url);
    }

    /**
     * Loads the menu page for key, appending appendString unchanged when it is non-empty. index
     * picks the tab button, and -1 selects none. Example: navigateToTab passes CUSTOMER with index
     * 2, which selects the customservice button.
     */
    public void clickToMenuView(String key, int index, boolean activityVisible, String appendString) {
        checkContentView();
        setActivityCenterVisible(activityVisible);
        invalidateViewsStates(index);
        mContentWebView.loadUrl(
                HttpEngineApi.getInstance().getFloatMenuUrl(key)
                + (TextUtils.isEmpty(appendString) ? "" : appendString)
        );
    }

    /**
     * Each clickTo method follows the same order: inflate the content area if needed, set the
     * activity-center panels, reselect tabs (which also clears the goback set), then load the URL.
     * checkContentView has to come first because mContentWebView is assigned only there.
     */
    public void clickToActivityCenter(View view) {
        checkContentView();
        setActivityCenterVisible(true);
        invalidateViewsStates(-1);
        mContentWebView.loadUrl(HttpEngineApi.getInstance().getActivityHttpRequestUrl());
    }

    public void clickToUserAccount(View view) {
        checkContentView();
        setActivityCenterVisible(false);
        invalidateViewsStates(0);
        mContentWebView.loadUrl(HttpEngineApi.getInstance().getUserHttpRequestUrl());
    }

    public void clickToGameStrategy(View view) {
        checkContentView();
        setActivityCenterVisible(false);
        invalidateViewsStates(1);
        mContentWebView.loadUrl(HttpEngineApi.getInstance().getStrategyHttpRequestUrl());
    }

    public void clickToCustomService(View view) {
        checkContentView();
        setActivityCenterVisible(false);
        invalidateViewsStates(2);
        mContentWebView.loadUrl(HttpEngineApi.getInstance().getCustomServiceHttpRequestUrl());
    }

    public void clickToGameGifts(View view) {
        checkContentView();
        setActivityCenterVisible(false);
        invalidateViewsStates(3);
        mContentWebView.loadUrl(HttpEngineApi.getInstance().getGiftsHttpRequestUrl());
    }

    /**
     * Selects the button at position and deselects the rest, so any position outside 0 to size-1
     * deselects all of them. Clearing mLoadUrlStack means the goback button is hidden after the
     * next page finishes, until a link is followed again.
     */
    void invalidateViewsStates(int position) {
        if (mDividers != null) {
            int size = mDividers.size();
            for (int i = 0; i < size; i++) {
                if (position == i) {
                    mDividers.get(i).setSelected(true);
                } else {
                    mDividers.get(i).setSelected(false);
                }
            }
        }

        mLoadUrlStack.clear();
    }

    /**
     * Inflates the content stub on the first call only, then wires the title, panels, progress
     * bar, goback button and WebView; later calls skip all of it, so every clickTo method can call
     * it first.
     */
    void checkContentView() {
        if (mContentView != null && mInflatContentViewStub == null) {
            mInflatContentViewStub = mContentView.inflate();
            // setup views
            mContentTitle = (TextView) findViewById(getViewIdentifier("activity_extendsionbar_content_title"));
            redPackageLayout = (FrameLayout) findViewById(getViewIdentifier("activity_extendsionbar_redPackage_layout"));
            mContentRemoteView = (FrameLayout) findViewById(getViewIdentifier("activity_extendsionbar_content_remote"));
            mContentProgressBar = (ProgressBar) findViewById(getViewIdentifier("activity_extendsionbar_content_progressbar"));
            mContentWebViewGoback = (ImageButton) findViewById(getViewIdentifier("activity_extendsionbar_content_goback"));
            mContentWebViewGoback.setOnClickListener(this);
            mContentWebView = (WebView) findViewById(getViewIdentifier("activity_extendsionbar_content_webview"));

            // The icon swap for red package channels is wrapped in a try block, so a failure there
            // only prints a stack trace and the WebView setup below still runs.
            try {
                ImageView activityIcon = (ImageView) findViewById(getViewIdentifier("activity_extendsionbar_activity_image"));
                if (XmlUtils.isRedPackageChannel() && activityIcon != null) {
                    activityIcon.setImageResource(
                            ResUtils.getDrawableIdentifier(
                                    this,
                                    "wan_icon_float_extensionbar_land_hongbao"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // JavaScript has to stay enabled for the h5Game bridge. LOAD_NO_CACHE makes each load
            // go to the network instead of the cache.
            WebSettings webSettings = mContentWebView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

            mContentWebView.setWebChromeClient(new ExtensionBarWebChromeClient());
            mContentWebView.setWebViewClient(new ExtensionBarWebViewClient());
            // Page script reaches AndroidJavaScriptInterface under the global name h5Game. The
            // bridge methods run off the UI thread, which is why readCall posts its view changes
            // to runOnUiThread.
            mContentWebView.addJavascriptInterface(new AndroidJavaScriptInterface(), "h5Game");

        }
    }

    /**
     * Does nothing until openDrawer has built the dot list. The position is clamped into 0 to
     * size-1 first. Example: with four dots, -1 becomes 0 and 7 becomes 3. Hidden dots use
     * INVISIBLE and so keep their space in the layout.
     */
    private void setTabDividerRedDotVisible(int position, boolean visible) {
        if (mDividerDots != null) {
            position = Math.min(position, mDividerDots.size() - 1);
            position = Math.max(position, 0);

            ImageView imageView = mDividerDots.get(position);
            if (imageView != null) {
                imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Runs only while nothing is inflated and no close animation is running. Because of this,
     * repeated layout callbacks inflate the tab stub once, and a ViewStub cannot be inflated a
     * second time.
     */
    private void openDrawer() {
        if (!isDrawerOpen() && !isDrawerLoading() && mTabbarView != null) {
            mInflatTabbarViewStub = mTabbarView.inflate();
            // setup views
            mDividers = new ArrayList<>();
            mDividers.add((Button) findViewById(getViewIdentifier("activity_extendsionbar_divider_me")));
            mDividers.add((Button) findViewById(getViewIdentifier("activity_extendsionbar_divider_strategy")));
            mDividers.add((Button) findViewById(getViewIdentifier("activity_extendsionbar_divider_customservice")));
            mDividers.add((Button) findViewById(getViewIdentifier("activity_extendsionbar_divider_gifts")));

            mDividerDots = new ArrayList<>();
            mDividerDots.add((ImageView) findViewById(getViewIdentifier("activity_extendsionbar_divider_me_dot")));
            mDividerDots.add((ImageView) findViewById(getViewIdentifier("activity_extendsionbar_divider_strategy_dot")));
            mDividerDots.add((ImageView) findViewById(getViewIdentifier("activity_extendsionbar_divider_customservice_dot")));
            mDividerDots.add((ImageView) findViewById(getViewIdentifier("activity_extendsionbar_divider_gifts_dot")));

            // fall back to a default window message when none was passed in
            WindowMessage message = getIntentWindowMessage();
            // Without an intent message, the first page depends on the channel: jump type activity
            // on red package channels, customer otherwise.
            if (message == null) {
                if (XmlUtils.isRedPackageChannel()) {
                    message = new WindowMessage();
                    message.setJumpType("activity");
                } else {
                    message = new WindowMessage();
                    message.setJumpType("customer");
                }
            }

            navigateToTab(message);
        }
    }

    /**
     * Converts the message to a WindowMessageType and maps it to a page and tab index. NORMAL
     * loads the jump URL directly, and ACTIVITY opens the menu page with no tab and the activity
     * center on. CARD selects tab 3, INTRODUCTION 1 and CUSTOMER 2, and any other type selects 0.
     */
    private void navigateToTab(WindowMessage message) {
        WindowMessageType messageType = message.toMessageType();
        switch (messageType) {
            case NORMAL:
                clickToNormalPage(message.getJumpUrl());
                break;
            case ACTIVITY:
                clickToMenuView(message.getJumpType(), -1, true, message.getAppendString());
                break;
            case CARD:
                clickToMenuView(message.getJumpType(), 3, false, message.getAppendString());
                break;
            case INTRODUCTION:
                clickToMenuView(message.getJumpType(), 1, false, message.getAppendString());
                break;
            case CUSTOMER:
                clickToMenuView(message.getJumpType(), 2, false, message.getAppendString());
                break;
            default:
                clickToMenuView(message.getJumpType(), 0, false, message.getAppendString());
                break;

        }
    }

    /**
     * Picks the slide-out animation by orientation, bottom in portrait and left otherwise, and
     * lets ExtensionBarDrawerToggle finish the activity when it ends. It does nothing while no
     * stub is inflated or an animation is already running, so repeated calls do not restart it.
     */
    private void closeDrawer() {
        if (isDrawerOpen() && !isDrawerLoading()) {
            Animation closeDrawerAnimation;
            if (Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation) {
                int animRes = getAnimationIdentifier("wan_animation_slide_out_bottom");
                closeDrawerAnimation = AnimationUtils.loadAnimation(this, animRes);
            } else {
                int animRes = getAnimationIdentifier("wan_animation_slide_out_left");
                closeDrawerAnimation = AnimationUtils.loadAnimation(this, animRes);
            }
            closeDrawerAnimation.setAnimationListener(new ExtensionBarDrawerToggle());
            mDrawerContent.startAnimation(closeDrawerAnimation);
        }
    }

    /**
     * The drawer counts as open once either stub has been inflated, including the content stub
     * inflated by a tab click.
     */
    private boolean isDrawerOpen() {
        return mTabbarView != null && (mInflatTabbarViewStub != null || mInflatContentViewStub != null);
    }

    private boolean isDrawerLoading() {
        return isAnimationLoading;
    }

    /**
     * Called on every layout pass while the listener is registered; openDrawer's own guard keeps
     * later passes from inflating again.
     */
    @Override
    public void onGlobalLayout() {
        WL.d(TAG, "onGlobalLayout  ---> ");
        openDrawer();
    }

    /**
     * Only the goback button uses this listener. The current URL is dropped from the tracking set
     * before going back, so once the set is empty the next onPageFinished hides the button.
     */
    @Override
    public void onClick(View v) {
        if (mContentWebView != null && mContentWebView.canGoBack()) {
            String url = mContentWebView.getUrl();

            WL.d(TAG, "goback ----> url: " + url);
            mLoadUrlStack.remove(url);

            mContentWebView.goBack();
        }
    }

    private class ExtensionBarBroadcastReceiver extends BroadcastReceiver {

        /**
         * Closes the drawer when the local destroy action arrives, which ends the activity after
         * the animation.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "wan669.intent.action.DESTROY_FLOAT_EXTENSIONBAR")) {
                closeDrawer();
            }
        }
    }

    /**
     * Hides redPackageLayout unless visible is true on a red package channel; this method never
     * makes it visible. The remote panel is shown exactly when the activity center is not.
     */
    private void setActivityCenterVisible(boolean visible) {
        if (!visible || !XmlUtils.isRedPackageChannel()) {
            if (redPackageLayout != null) {
                redPackageLayout.setVisibility(View.GONE);
            }
        }

        if (mContentRemoteView != null) {
            mContentRemoteView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Activity list item click: opens the activity center at the clicked page.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position also serves as the index into the adapter's detail URL list that is
        // passed along.
        ActivityPageInfo activityPageInfo = new ActivityPageInfo();
        activityPageInfo.setCurrentUrlIndex(position);
        activityPageInfo.setActivityPageUrlList(mActivityListAdapter.getActivityDetailList());

        ActivityCenterActivity.forwardActivityCenterActivity(this, activityPageInfo);
    }

    /**
     * Callback from the latest file-chooser request; it is set in onShowFileChooser and cleared
     * once answered.
     */
    private ValueCallback<Uri[]> uploadFiles = null;
    public static final int CHOOSER_REQUEST = 51;
    /**
     * Answers a pending chooser callback. Several picks come from ClipData, but a non-null data
     * string then replaces them with a single URI. A cancel or a missing intent passes null, which
     * tells the WebView that no file was chosen. The field is cleared afterwards, so a later
     * result without a new request is ignored.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResultFileChooser(int requestCode, int resultCode, Intent intent) {
        if (requestCode != CHOOSER_REQUEST || uploadFiles == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadFiles.onReceiveValue(results);
        uploadFiles = null;
    }

    /**
     * Request 123 follows the external link started from shouldOverrideUrlLoading; on return the
     * WebView steps back if it can. CHOOSER_REQUEST results go to the file-chooser handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123: returning from a weixin:// link
        if(requestCode == 123){
            if(mContentWebView.canGoBack()){
                mContentWebView.goBack();
            }
        }else if(requestCode == CHOOSER_REQUEST){
            onActivityResultFileChooser(requestCode,resultCode,data);
        }
    }

    /**
     * Compares the scheme and authority (host and port) of the current page with the platform URL
     * from XmlUtils, ignoring path and query. It returns false before any page has started,
     * because mPageUrl is still null then.
     */
    private boolean isPlatformPage() {
        String url = mPageUrl;
        Uri platform = Uri.parse(XmlUtils.getPlatformGetUrl());
        return url != null && TextUtils.equals(Uri.parse(url).getScheme(), platform.getScheme())
                && TextUtils.equals(Uri.parse(url).getAuthority(), platform.getAuthority());
    }

    private class ExtensionBarWebViewClient extends WebViewClient {

        /**
         * Records the page URL for isPlatformPage; the field is volatile because bridge calls read
         * it from another thread.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mPageUrl = url;
        }

        /**
         * Every URL is handled here and true is returned, so the WebView never loads a link on its
         * own. The QQ_CUSTOMER_SERVICE prefix becomes an app chat URI built from the nameAccount
         * parameter, falling back to viewing the URL when no app handles it. The
         * WECHAT_PUBLIC_NUMBER prefix opens through ToolsUtils with id and appId when that app is
         * installed, and shows a dialog otherwise. The third prefix starts an external view with
         * request 123, and anything else loads in this WebView and is recorded for goback.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WL.d(TAG, "shouldOverrideUrlLoading ---->url: " + url);

            if (url.startsWith(QQ_CUSTOMER_SERVICE)) {
                try {
                    String qq = getValueByName(url, "nameAccount");
                    WL.d(TAG, "shouldOverrideUrlLoading ---->qq: " + qq);
                    String localUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;// uin是发送过去的qq号码
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(localUrl)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }else if(url.startsWith(WECHAT_PUBLIC_NUMBER)){
                if(ToolsUtils.isInstallWeixin(getApplicationContext())){
                    String originalAppId = getValueByName(url,"id");
                    String appId = getValueByName(url,"appId");
                    ToolsUtils.startWeChatPublicNumber(getApplicationContext(), appId, originalAppId);
                }else{
                    String message =  getString(getStringIdentifier("hnssn_hint_wechat_uninstall"));
                    DialogFactory.createConfirmDialog(FloatExtensionBarActivity.this, message).show();
                }
            } else if (url.startsWith("weixin://")) {
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),123);

            } else {
                if (mContentWebView != null) {
                    mContentWebView.loadUrl(url);
                }

                // 处理 goback 逻辑
                mLoadUrlStack.put(url, url);
            }
            return true;
        }

        /**
         * Shows the goback button only while followed links are recorded. mContentWebViewGoback is
         * already set here because checkContentView finds it before installing this client.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WL.d(TAG, "onPageFinished ----> url: " + url);

            // 处理 goback 逻辑
            if (mLoadUrlStack.isEmpty()) {
                mContentWebViewGoback.setVisibility(View.GONE);
            } else {
                mContentWebViewGoback.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Supplies file picking, page titles and load progress to the content WebView.
     */
    private class ExtensionBarWebChromeClient extends WebChromeClient {

        /**
         * Stores the callback for onActivityResultFileChooser and opens a system chooser for
         * openable content of any type, allowing several files. Returning true tells the WebView
         * that the app will answer the callback.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // Callback used to notify the web view on upload completion.
            uploadFiles = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            i.setType("*/*");

            String[] mimeTypes = {"image/*" + "," + "audio/*" +"," + "video/*" + "," + "*/*"};
            i.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);

            i.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), CHOOSER_REQUEST);
            return true;
        }

        /**
         * A title containing weixin is replaced by a fixed text, and an empty title falls back to
         * the hnssn_float_message string resource. Any other title is shown as given.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if (!TextUtils.isEmpty(title)) {
                if (title.contains("weixin")) {
                    mContentTitle.setText("正在前往微信");

                } else {
                    mContentTitle.setText(title);
                }
            } else {
                mContentTitle.setText(getStringIdentifier("hnssn_float_message"));
            }

        }

        /**
         * Hides the bar at 100 and otherwise shows it and sets the progress, so it appears again
         * on each new load.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mContentProgressBar != null) {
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

    }

    /**
     * Methods called from page script under the name h5Game. shareCall, swichAccountCall and
     * changePwdCall return at once unless the current page shares scheme and authority with the
     * platform URL.
     */
    private class AndroidJavaScriptInterface {

        /**
         * Expects a JSON array of TabReadStatus objects, and any other JSON root is ignored.
         * Positions are 1-based: position 1 drives dot 0, and readStatus true shows the dot. Each
         * update is posted to the UI thread because bridge calls arrive on another thread.
         */
        @JavascriptInterface
        public void readCall(String json) {

            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json);

            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonElement jsonObject = jsonArray.get(i);
                    final TabReadStatus status = new Gson().fromJson(jsonObject, TabReadStatus.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTabDividerRedDotVisible(status.getPosition() - 1, status.isReadStatus());
                        }
                    });
                }
            }
        }

        /**
         * Parses the JSON as an ActivityPageInfo and opens the activity center with it.
         */
        @JavascriptInterface
        public void shareCall(String json) {
            if (!isPlatformPage()) {
                return;
            }
            Gson gson = new Gson();
            ActivityPageInfo activityPageInfo = gson.fromJson(json, ActivityPageInfo.class);
            ActivityCenterActivity.forwardActivityCenterActivity(FloatExtensionBarActivity.this, activityPageInfo);
        }

        /**
         * Turns off auto-login, reports result 5 for CALL_LOGIN to CallbackObservable listeners,
         * and then closes this activity.
         */
        @JavascriptInterface
        public void swichAccountCall(String json) {
            if (!isPlatformPage()) {
                return;
            }
            Log.d("test", "swichAccountCall");

            HttpEngineApi.getInstance().getEngineConduits().writeAutoLogin(false);



            CallbackObservable.getInstance().callResponseResult(Constant.CallType.CALL_LOGIN,5,"","");

            finish();
        }

        /**
         * Blanks the stored password of the account saved under the current login UID, if one is
         * found. Auto-login is turned off in either case.
         */
        @JavascriptInterface
        public void changePwdCall(String json) {
            if (!isPlatformPage()) {
                return;
            }
            Log.d("test", "changePwdCall");

            HttpEngineConduits wanSDKDataDao = HttpEngineApi.getInstance().getEngineConduits();
            AccountInfo info = wanSDKDataDao.findUserAccountByUserId(wanSDKDataDao.readCurrentLoginUserUID());
            if(info != null){
                info.setPassword("");
                wanSDKDataDao.saveUserAccount(info);
            }
            wanSDKDataDao.writeAutoLogin(false);

        }

    }

    /**
     * 抽屉关闭动画的监听实现类
     *
     */
    private class ExtensionBarDrawerToggle implements Animation.AnimationListener {

        /**
         * Marks the animation as running so openDrawer and closeDrawer refuse to act, and removes
         * the layout listener so later layout passes stop calling openDrawer.
         */
        @Override
        public void onAnimationStart(Animation animation) {
            WL.d(TAG, "onDrawerOpened ----> ");
                isAnimationLoading = true;

            if (mViewTreeObserver != null && mViewTreeObserver.isAlive()) {
                mViewTreeObserver.removeGlobalOnLayoutListener(FloatExtensionBarActivity.this);
            }
        }

        /**
         * Clears the flag and finishes. Calling overridePendingTransition(0, 0) right after finish
         * suppresses the exit transition, since the slide-out has already played.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            WL.d(TAG, "onDrawerClosed ----> ");
                isAnimationLoading = false;
                finish();
                overridePendingTransition(0, 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
