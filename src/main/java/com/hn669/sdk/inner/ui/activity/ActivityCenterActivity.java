/*
 * Displays promotion pages in a WebView with a title bar and a loading bar, stepping through the
 * page URLs held in an ActivityPageInfo. forwardActivityCenterActivity packs that info into an
 * Intent, and onCreate reads it back, configures the WebView and loads the page at the info's
 * current index. When no info arrived, it uses a fixed default address and index 0. The back,
 * forward and refresh handlers move mCurrentLoadingPagePosition within the URL list and reload. A
 * JavaScript bridge lets page script pass JSON, which is parsed into a PromotionInfo and handed to
 * startPromotionApkDownloadTask.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hn669.sdk.inner.ui.model.ActivityPageInfo;
import com.hn669.sdk.inner.ui.model.PromotionInfo;
import com.hn669.sdk.inner.utils.WL;

/**
 * 活动页<h3>ActivityCenterActivity</h3>
 */
public class ActivityCenterActivity extends AppBaseActivity {

	private static final String TAG = ActivityCenterActivity.class.getSimpleName();
	/**
	 * Extra key written by forwardActivityCenterActivity and read in onCreate, so both sides must
	 * use this same string.
	 */
	private static final String ACTIVITY_CENTER_DATA = "ActivityPageInfo";

	private TextView mActivityCenterTitle;
	private WebView mActivityCenterBrowserView;
	private ProgressBar mActivityCenterLoadingBar;
	private ActivityPageInfo mActivityPageInfo;
	/**
	 * Index into mActivityPageInfo's URL list for the page shown. The navigation handlers keep it
	 * between 0 and urlSize() - 1.
	 */
	private int mCurrentLoadingPagePosition;

	private long mCurrentDownloadingTaskId;

	public static void forwardActivityCenterActivity(Context context, ActivityPageInfo activity) {
		Intent intent = new Intent(context, ActivityCenterActivity.class);
		intent.putExtra(ACTIVITY_CENTER_DATA, activity);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutIdentifier("inner_activity_activity_center"));

		// Null when the extra is missing, which is why every later use checks it first.
		mActivityPageInfo = getIntent().getParcelableExtra(ACTIVITY_CENTER_DATA);

		mActivityCenterTitle = (TextView) findViewById(getViewIdentifier("hnssn_activity_center_title"));
		mActivityCenterBrowserView = (WebView) findViewById(getViewIdentifier("hnssn_activity_center_browser"));
		mActivityCenterLoadingBar = (ProgressBar) findViewById(getViewIdentifier("hnssn_activity_center_progressbar"));

		WebSettings settings = mActivityCenterBrowserView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setAppCacheEnabled(false);
		// With caching off, each load, including refresh, fetches the page again instead of
		// serving a stored copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}

		mActivityCenterBrowserView.setWebChromeClient(new ActivityWebChromeClient());
		// Exposes the bridge to page script under the name "activity", so the page calls
		// activity.callDownloadDownUrl(json).
		mActivityCenterBrowserView.addJavascriptInterface(new DownloadJavaScriptInterface(), "activity");
		mCurrentLoadingPagePosition = mActivityPageInfo != null ? mActivityPageInfo.getCurrentUrlIndex() : 0;
		String url = mActivityPageInfo != null ? mActivityPageInfo.getCurrentPageUrl() : "https://www.portal.example";

		loadActivityCenterContent(url);
	}

	private void loadActivityCenterContent(String url) {
		// A null or empty URL is ignored and the current page stays loaded.
		if (!TextUtils.isEmpty(url)) {
			mActivityCenterBrowserView.loadUrl(url);
		}
	}

	/**
	 * Steps back through the URL list itself, not the WebView's own history. At index 0, or
	 * without page info, nothing happens. Example: at index 2 it pre-decrements to 1 and loads
	 * that URL.
	 */
	public void onBrowserHistoryBackClick(View v) {
		if (mCurrentLoadingPagePosition > 0 && mActivityPageInfo != null) {
			loadActivityCenterContent(mActivityPageInfo.getPageUrl(--mCurrentLoadingPagePosition));
		}
	}

	public void onBrowserHistoryForwardClick(View view) {
		// Example: with 3 URLs the last index is 2, so at index 2 forward does nothing, and at
		// index 1 it advances to 2.
		if (mActivityPageInfo != null && mCurrentLoadingPagePosition < mActivityPageInfo.urlSize() - 1) {
			loadActivityCenterContent(mActivityPageInfo.getPageUrl(++mCurrentLoadingPagePosition));
		}
	}

	public void onBrowserHistoryRefreshClick(View view) {
		if (mActivityPageInfo != null) {
			loadActivityCenterContent(mActivityPageInfo.getPageUrl(mCurrentLoadingPagePosition));
		}
	}

	public void onBrowserHistoryExitClick(View view) {
		finish();
	}

	private class ActivityWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			if (!TextUtils.isEmpty(title)) {
				mActivityCenterTitle.setText(title);
			} else {
				// When the page reports no title, the app_name string resource is shown instead.
				mActivityCenterTitle.setText(getStringIdentifier("app_name"));
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (mActivityCenterLoadingBar != null) {
				// Progress 100 hides the bar. Any lower value makes it visible again and updates
				// it, so a new load brings the bar back.
				if (newProgress == 100) {
					mActivityCenterLoadingBar.setVisibility(View.GONE);
				} else {
					if (mActivityCenterLoadingBar.getVisibility() != View.VISIBLE) {
						mActivityCenterLoadingBar.setVisibility(View.VISIBLE);
					}
					mActivityCenterLoadingBar.setProgress(newProgress);
				}
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private class DownloadJavaScriptInterface {
		@JavascriptInterface
		public void callDownloadDownUrl(String json) {
			WL.d(TAG, "callDownloadDownUrl =======>json: " + json);
			JsonParser parser = new JsonParser();
			JsonElement el = parser.parse(json);
			if (el.isJsonObject()) {
				JsonObject jsonObject = el.getAsJsonObject();
				Gson gson = new Gson();
				PromotionInfo info = gson.fromJson(jsonObject, PromotionInfo.class);
				startPromotionApkDownloadTask(info);
			}
		}
	}

	// 下载功能尚未实现
	private void startPromotionApkDownloadTask(PromotionInfo promotionInfo) {
	}

}
