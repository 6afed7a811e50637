/*
 * Shows a translucent login form built entirely in code and returns the login outcome to the
 * caller. onCreate shows either a one-label test screen, when the intent has a TestBackPress
 * extra, or the form prefilled from the username and password extras. Each size is a fraction of
 * mLayoutWidth out of 600, so createUI sets that width before any helper runs. The Login button
 * checks the fields, sends a GET request, and parses the JSON reply. A status of 0 sets result 0
 * with the credentials and game id and finishes; any other outcome shows a toast and keeps the
 * form open. The back key sets result -10303 before the normal back handling.
 */
package com.mellerel.demo.platform.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.mellerel.demo.platform.sdk.utils.LoadingUtil;
import com.mellerel.demo.platform.sdk.utils.OtherUtils;
import com.mellerel.demo.platform.sdk.utils.ToastUtils;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BaseUrls;

import java.util.HashMap;
import java.util.Map;

public class PluginLoginActivity extends Activity{
	private Button mLoginView = null;
	private EditText mAccountView = null;
	private EditText mPasswordView = null;
	private int mLayoutWidth;
	private boolean testBackPress=false;

	/**
	 * Sizes use integer math n * mLayoutWidth / 600; with mLayoutWidth 900 the field is
	 * 460*900/600 = 690 px wide and each margin is 15 px, so mLayoutWidth must already be set.
	 */
	private EditText getEditText(Context context,String username, String hint) {
		LayoutParams param = new LayoutParams(460 * mLayoutWidth / 600,
				LayoutParams.WRAP_CONTENT);
		param.setMargins(10 * mLayoutWidth / 600, 10 * mLayoutWidth / 600,
				10 * mLayoutWidth / 600, 10 * mLayoutWidth / 600);
		EditText accountEditText = new EditText(context);
		accountEditText.setBackgroundDrawable(OtherUtils.getDrawable(context,
				-1));
		accountEditText.setInputType(InputType.TYPE_CLASS_TEXT);

		accountEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });// 设置最大长度
		accountEditText.setGravity(Gravity.CENTER_VERTICAL);// 设置文本居中
		accountEditText.setPadding(25 * mLayoutWidth / 600,
				25 * mLayoutWidth / 600, 0, 25 * mLayoutWidth / 600);
		accountEditText.setSingleLine();// 单行输入
		accountEditText.setTextColor(-15000805);
		accountEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				32 * mLayoutWidth / 600);
		accountEditText.setLayoutParams(param);
		accountEditText.setHint(hint);
		// A null or empty value leaves the field blank so the hint shows instead.
		if(username!=null&&!username.equals(""))
		{
			accountEditText.setText(username);
		}
		return accountEditText;
	}

	/**
	 * The button uses the same 460/600 width as the text fields so they line up in the vertical
	 * layout.
	 */
	private Button getLoginView(Context context) {
		Button loginView = new Button(context);
		loginView.setTextColor(Color.BLACK);
		loginView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				38 * mLayoutWidth / 600);

		loginView.setBackgroundDrawable(OtherUtils.getSelector(context,
				0));
		loginView.setGravity(Gravity.CENTER);
		loginView.setText("Login");

		loginView.setPadding(0, 20 * mLayoutWidth / 600, 0, 20 * mLayoutWidth
				/ 600);

		LayoutParams lpLoginView = new LayoutParams(
				460 * mLayoutWidth / 600, LayoutParams.WRAP_CONTENT);
		lpLoginView.setMargins(0, 20 * mLayoutWidth / 600, 0, 0);
		loginView.setLayoutParams(lpLoginView);
		return loginView;
	}

	private TextView getTitleView(Context context) {
		LayoutParams param = new LayoutParams(500 * mLayoutWidth / 600,
				LayoutParams.WRAP_CONTENT);

		TextView accountView = new TextView(this);
		accountView.setGravity(Gravity.CENTER);
		accountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				40 * mLayoutWidth / 600);
		accountView.setLayoutParams(param);
		accountView.setTextColor(Color.BLACK);
		accountView.setText("Account Login");
		return accountView;
	}

	/**
	 * The parameter map is built before validation, and the debug log includes the username and
	 * is_qa flag but not the password.
	 */
	private void loginClick(View v, final boolean isQa) {

		Map param = new HashMap();

		param.put("username", mAccountView.getText().toString());
		param.put("password", mPasswordView.getText().toString());
		param.put("is_qa", isQa ? "1" : "0");
		BCoreLog.d("loginParam username=" + param.get("username") + ",is_qa=" + param.get("is_qa"));

		// toString on an EditText's text gives a String, so in practice the empty-string tests
		// decide this branch; either field empty shows a toast and sends nothing.
		if (null == mAccountView.getText().toString()
				|| null == mPasswordView.getText().toString()
				|| mAccountView.getText().toString().equals("")
				|| mPasswordView.getText().toString().equals("")) {
			ToastUtils.show(this, "name or password is empty");
			return;
		}
		LoadingUtil.show(this, "Logging...");
		BCoreHttp lBCoreHttp = new BCoreHttp();
		// The request goes to the "sandbox" entry of the "Platform" URL configuration with
		// /sdk/api/login appended, and the credentials travel as GET parameters.
		String url = BaseUrls.getInstance().getUrlConfig(this, "Platform").optString("sandbox") + "/sdk/api/login";
		lBCoreHttp.send(BCoreHttp.BCoreHttpMethod.GET, url, param,
				new BCoreHttp.BCoreHttpListener() {

					@Override
					public void onResult(String result) {
						// -123 marks a failed parse: a reply such as {"status":0,"desc":"ok"} sets
						// state to 0, then throws on the missing data object, and the catch resets
						// state to -123, so the user sees the toast "ok" and stays on the form.
						int state = -123;
						String desc = "";
						String gameId = "";
						try {
							org.json.JSONObject object = new org.json.JSONObject(
									result);
							state = object.getInt("status");
							desc = object.getString("desc");

							org.json.JSONObject oData = object
									.getJSONObject("data");
							gameId = oData.getString("game_id");

						} catch (Exception ex) {
							ex.printStackTrace();
							state = -123;
						}
						// Code 0 with a non-null intent is what PluginLogin2.onActivityResult
						// treats as success; "msg" carries the whole raw response text, not just
						// desc.
						Intent intent = new Intent();
						if (state == 0) {
							String username = mAccountView.getText().toString();
							String password = mPasswordView.getText()
									.toString();
							intent.putExtra("username", username);
							intent.putExtra("password", password);
							intent.putExtra("gameId", gameId);
							intent.putExtra("msg", result);
							setResult(state, intent);
							LoadingUtil.dissmiss();
							// finish is posted to the UI thread, so it runs there whatever thread
							// delivers onResult.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									finish();
								}
							});

						} else {
							LoadingUtil.dissmiss();
							ToastUtils.show(PluginLoginActivity.this, desc);
						}

					}
				});

	}
/**
 * In test mode every key closes the screen and returns false without passing the event on.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	BCoreLog.d("TEST:keyCode:"+keyCode+",event:"+event.getAction());
	if(testBackPress)
	{
		finish();
		return false;
	}
	
	// Back sets result -10303 with no intent, so PluginLogin2 reports -10303 to its callback;
	// super.onKeyDown then handles the back key itself.
	if(keyCode== KeyEvent.KEYCODE_BACK)
	{
		Intent intent = new Intent();
		String username = mAccountView.getText().toString();
		String password = mPasswordView.getText().toString();
		intent.putExtra("username", username);
		intent.putExtra("password", password);
		intent.putExtra("gameId", "");
		intent.putExtra("msg", "login cancel");
		setResult(-10303, null);
		ToastUtils.show(this, "login cancel");
	}
	
	
	return super.onKeyDown(keyCode, event);
}

	public LinearLayout createTestBackPressUi() {
		mLayoutWidth = OtherUtils.getLayoutWidth(this);
		LinearLayout parent = new LinearLayout(this);
		parent.setGravity(Gravity.CENTER);
		TextView tBackPress = getTitleView(this);
		tBackPress.setText("TestBackPress");
		
		tBackPress.setBackgroundColor(Color.WHITE);

		parent.addView(tBackPress);
		return parent;
	}
	/**
	 * mLayoutWidth is set first because every helper below scales by it; isQa is captured by the
	 * click listener and reaches the server as "1" or "0".
	 */
	public LinearLayout createUI(String username, String password, final boolean isQa) {
		mLayoutWidth = OtherUtils.getLayoutWidth(this);
		LinearLayout parent = new LinearLayout(this);
		parent.setGravity(Gravity.CENTER);
		LinearLayout mFloadLyt = new LinearLayout(this);
		mFloadLyt.setOrientation(LinearLayout.VERTICAL);
		mFloadLyt.setBackgroundDrawable(OtherUtils.getDrawable(this,
				-219222290));
		mFloadLyt.setGravity(Gravity.CENTER);
		mFloadLyt.setPadding(30 * mLayoutWidth / 600, 30 * mLayoutWidth / 600,
				30 * mLayoutWidth / 600, 30 * mLayoutWidth / 600);

		TextView accountView = getTitleView(this);

		mAccountView = getEditText(this, username,  "user name");

		mPasswordView = getEditText(this, password,  "password");
		// The password field is made by the same helper as the account field and only afterwards
		// switched to a password input type so its text is masked.
		mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		mLoginView = getLoginView(this);
		mLoginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginClick(v, isQa);

			}
		});
		mFloadLyt.addView(accountView);
		mFloadLyt.addView(mAccountView);
		mFloadLyt.addView(mPasswordView);
		mFloadLyt.addView(mLoginView);
		parent.addView(mFloadLyt);

		return parent;
	}

	/**
	 * The theme is set before super.onCreate, and requestWindowFeature must run before
	 * setContentView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        //透明主题
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		  
	        //设置透明背景
	        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	        // Returning true lets the decor view consume touches that no child view handles, such
	        // as those on the transparent area around the form.
	        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {

	            //  定义：当此事件在目标上发生时，你可以在视图接受到一个touch事件。
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	                return true;
	            }
	        });
	      //TEST back Press
		  testBackPress=getIntent().hasExtra("TestBackPress");
		  if(testBackPress)
		  {
		LinearLayout parent=createTestBackPressUi();
		setContentView(parent);
		      }
		      else
		      {
			    boolean isQa = getIntent().getBooleanExtra("is_qa", false);
				String username = getIntent().getStringExtra("username");
				String password = getIntent().getStringExtra("password");
				// A missing username also clears the password, so a password is prefilled only
				// when a username is passed too.
				if (username == null) {
					username = "";
					password =  "";
				}
				if (password == null) {
					password= "";
				}
			    LinearLayout parent= createUI(username, password, isQa);
			    setContentView(parent);
		
		}
		
	}

}
