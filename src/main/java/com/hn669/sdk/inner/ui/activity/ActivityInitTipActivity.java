/*
 * Shows a tip screen built from a popup object passed as a Serializable extra under "popup". It
 * fills in a title, HTML content with clickable links, an optional QR image loaded with Picasso,
 * an optional second text, and a confirm button that opens a link. Optional parts are hidden or
 * skipped when their value is empty. Whenever the screen is destroyed, sdkInit() is called on the
 * SDK singleton, so that call happens only after this tip has gone away.
 */
package com.hn669.sdk.inner.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hn669.sdk.inner.utils.WL;
import com.belbetor.sdk.BelbeTorSDK;
import com.belbetor.sdk.verify.BelbeTorKefuPopup;
import com.squareup.picasso.Picasso;

public class ActivityInitTipActivity extends AppBaseActivity {

	private static final String TAG = ActivityInitTipActivity.class.getSimpleName();
	private static final String ACTIVITY_CENTER_DATA = "ActivityPageInfo";

	private TextView titleView;
	private TextView contentTextView;
	private TextView content2TextView;
	private ImageView qrImage;
	private Button confirm;

	private BelbeTorKefuPopup mActivityPageInfo;
	private  ImageButton closeBtn;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, however the screen was closed: by the close button, by back, or
		// by the system.
		BelbeTorSDK.getInstance().sdkInit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutIdentifier("inner_activity_tip_init"));

		// Every later step dereferences this object without a null check, so callers must always
		// supply the "popup" extra.
		mActivityPageInfo = (BelbeTorKefuPopup) getIntent().getSerializableExtra("popup");

		titleView = (TextView) findViewById(getViewIdentifier("tip_title"));
		contentTextView = (TextView) findViewById(getViewIdentifier("tip_content"));
		content2TextView = (TextView) findViewById(getViewIdentifier("tip_content2"));
		closeBtn = (ImageButton) findViewById(getViewIdentifier("activity_forgetpassword_finish_btn"));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		qrImage = (ImageView) findViewById(getViewIdentifier("activity_tip_content_img"));

		confirm = (Button) findViewById(getViewIdentifier("activity_tip_confirm_btn"));

		confirm.setText(mActivityPageInfo.getQrcodeLinkText());

		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_VIEW leaves it to the system to choose an app, for example a browser, for
				// the link.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivityPageInfo.getQrcodeLink())));
			}
		});


		titleView.setText(mActivityPageInfo.getTitle());
		contentTextView.setText(Html.fromHtml(mActivityPageInfo.getContent()));
		// Without this movement method, the anchor tags produced by Html.fromHtml would render but
		// not respond to taps.
		contentTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // The image is requested only when a QR URL exists. Otherwise the view keeps whatever its
        // layout gives it.
        if(!TextUtils.isEmpty(mActivityPageInfo.getQrcodeUrl())) {
            WL.e("init",mActivityPageInfo.getQrcodeUrl());
            Picasso.with(this)
                    .load(mActivityPageInfo.getQrcodeUrl())
                    .into(qrImage);
        }

		if(!TextUtils.isEmpty(mActivityPageInfo.getQrcodeInfo())) {
			content2TextView.setText(mActivityPageInfo.getQrcodeInfo());
		} else {
			// GONE rather than INVISIBLE, so an absent second text takes up no space.
			content2TextView.setVisibility(View.GONE);
		}

        // Hiding the button when the link is empty means its click handler never parses an empty
        // link.
        confirm.setVisibility(TextUtils.isEmpty(mActivityPageInfo.getQrcodeLink())?View.GONE: View.VISIBLE);

	}
}
