/*
 * Shows the account name and password from a quick-registration result, then lets the user save a
 * screenshot of the dialog or hand control back to the host activity. The result arrives as a
 * Parcelable under "quickRegister" in the fragment arguments. A screenshot passes a
 * storage-permission check, an API-level check and a free-memory check, then gets a timestamped
 * PNG path under "screenshot/" in external storage. It captures the root view's drawing cache and
 * plays a shrink-and-fade animation of it on a preview image. When the animation ends, an
 * AsyncTask writes the PNG and toasts the path. The isForbitScreenshot flag is shared by the click
 * handler and the animation listener, and blocks a second capture while the animation runs.
 */
package com.hn669.sdk.inner.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.hn669.sdk.inner.params.QuickRegisterResponseParams;
import com.hn669.sdk.inner.ui.assist.OnFinishActivityListener;
import com.hn669.sdk.inner.utils.ToolsUtils;
import com.hn669.sdk.inner.utils.WL;
import com.hn669.sdk.inner.utils.XmlUtils;
import com.belbetor.sdk.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Description : 快速注册成功后的提示页面
 */
public class AccountDialogFragment extends BaseDialogFragment implements View.OnClickListener  {

    /**
     * Log tag passed to WL when the arguments or a capture step are missing.
     */
    private static final String TAG = AccountDialogFragment.class.getSimpleName();

    private TextView mUserAccountContent;
    private TextView mUserPasswordContent;
    private Button mSaveScreenShotBtn;
    private Button mCloseWindowbBtn;
    private ImageView mScreenShotConntent;
    private static final int REQUEST_LOCATION_PERMISSION = 10;
    /**
     * True from animation start to animation end. startScreenShotOperate returns at once while it
     * is set.
     */
    private boolean isForbitScreenshot = false;

    /**
     * The bundle should carry the registration result under "quickRegister". Stored as fragment
     * arguments, it is read again in onCreateView.
     */
    public static AccountDialogFragment newInstance(Bundle bundle){
        AccountDialogFragment fragment = new AccountDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!XmlUtils.isNeedPrivate()) {
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout and every view id are resolved by resource name at runtime, so renaming a
        // resource breaks the lookup without a compile error.
        View view = doInflateContentView(inflater, container, getLayoutIdentifier("inner_activity_quick_register"));

        // Reset for each new view, so a flag left by an animation on an earlier view cannot block
        // captures here.
        isForbitScreenshot = false;

        mUserAccountContent = (TextView) view.findViewById(getViewIdentifier("activity_quick_register_account_content"));
        mUserPasswordContent = (TextView) view.findViewById(getViewIdentifier("activity_quick_register_password_content"));
        mScreenShotConntent = (ImageView) view.findViewById(getViewIdentifier("activity_quick_register_screenshot"));
        mSaveScreenShotBtn = (Button) view.findViewById(getViewIdentifier("activity_quick_register_save_screenshot"));

        // When XmlUtils.isNeedPrivate() is true, the save button is hidden, and the screenshot
        // path cannot be reached from the UI.
        if (XmlUtils.isNeedPrivate()) {
            mSaveScreenShotBtn.setVisibility(View.GONE);
        }

        mCloseWindowbBtn = (Button) view.findViewById(getViewIdentifier("activity_quick_register_enter_game"));

        mSaveScreenShotBtn.setOnClickListener(this);
        mCloseWindowbBtn.setOnClickListener(this);

        // With no registration data, both text views keep whatever text the layout gives them.
        QuickRegisterResponseParams.QuickRegisterResponseData quickRegisterData = getQuickRegisterData();
        if (quickRegisterData != null){
            mUserAccountContent.setText(quickRegisterData.getName());
            mUserPasswordContent.setText(quickRegisterData.getPassword());
        }

        // Configuration.ORIENTATION_PORTRAIT is 1, so landscape or an undefined orientation makes
        // the dialog window fill the screen.
        if (1 != getResources().getConfiguration().orientation){
            //非竖屏时铺满窗口
            getDialog().getWindow().getAttributes().gravity = Gravity.FILL;
        }

        return view;
    }

    /**
     * Returns null when there are no arguments or when "quickRegister" is absent. Only the
     * no-arguments case is logged.
     */
    private QuickRegisterResponseParams.QuickRegisterResponseData getQuickRegisterData(){
        QuickRegisterResponseParams.QuickRegisterResponseData quickRegisterData = null;

        Bundle arguents = getArguments();
        if (arguents != null){
            quickRegisterData = arguents.getParcelable("quickRegister");
        }else {
            WL.i(TAG, "onInitData -----> intent is null");
        }

        return quickRegisterData;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity with the stored references. A click on any other view
        // does nothing.
        if (v == mSaveScreenShotBtn){
            startScreenShotOperate(mSaveScreenShotBtn);
        }else if (v == mCloseWindowbBtn){
            nextToBindPhoneActivity();
        }
    }

    /**
     * Runs on the main thread. Each refusal shows a toast or a log line, and nothing is written in
     * that case.
     */
    public void startScreenShotOperate(View view){
        //截图动画进行中时不重复截屏
        if (isForbitScreenshot){
            return;
        }

        // Without write permission it only shows a toast naming the app. No permission request is
        // made here.
        if (!ToolsUtils.checkAppSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            String message = getString(getStringIdentifier("hnssn_quick_write_external_storage"), getAppName());
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            return;
        }

        // On API 22 (LOLLIPOP_MR1), capture is refused with the same message used for low memory.
        if (Build.VERSION_CODES.LOLLIPOP_MR1 != Build.VERSION.SDK_INT) {
            //可用内存不大于512MB时不允许截图
            if (checkAvailMemorySize()) {
                //生成临时文件名
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                String time = sdf.format(new Date());
                // The name has 14 digits, from year to second, so there is one file per second. A
                // second capture in the same second writes to the same path.
                String fileTempName = time + ".png";
                File screenshotStorage = new File(ToolsUtils.getExternalStorageDirectory(), "screenshot/" + fileTempName);
                // If the directory cannot be prepared, the user sees nothing and only a log entry
                // records the failure.
                if (ToolsUtils.checkAndMakeStorageDirectory(screenshotStorage)) {//判断存储目录是否可用，如果不可用则不截图

                    //对当前视图截屏
                    View rootView = view.getRootView();
                    // Destroying the cache first forces buildDrawingCache to render the current
                    // screen instead of returning an earlier bitmap.
                    rootView.destroyDrawingCache();
                    rootView.setDrawingCacheEnabled(true);
                    rootView.buildDrawingCache();

                    // The drawing cache can come back null, and in that case the animation and the
                    // file write are both skipped.
                    Bitmap bitmap = rootView.getDrawingCache();
                    if (bitmap != null) {
                        startScreenShotAnimator(bitmap, screenshotStorage);
                    } else {
                        WL.i(TAG, "screenshot is failed! bitmap is null.");
                    }
                } else {
                    WL.i(TAG, "screenshot is failed! Storage directory create failed.");
                }
            } else{
                String message = getString(getStringIdentifier("hnssn_quick_write_external_storage_unsupport"));
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        }else{
            String message = getString(getStringIdentifier("hnssn_quick_write_external_storage_unsupport"));
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * availMem is in bytes and the threshold is 0.5 × 1024³ = 536,870,912. Exactly 512 MB free
     * therefore returns false.
     */
    private boolean checkAvailMemorySize(){
        ActivityManager activityManager = (ActivityManager)getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);

        return outInfo.availMem > 0.5 * 1024 * 1024 * 1024 ? true : false;
    }

    /**
     * Does nothing when the host activity does not implement OnFinishActivityListener.
     */
    public void nextToBindPhoneActivity(){
        OnFinishActivityListener finishActivityListener = getOnFinishActivityListener();
        if (finishActivityListener != null){
            finishActivityListener.doFinishActivity(this);
        }
    }

    /**
     * Scales X and Y and fades alpha from 1 to 0 together over 1500 ms.
     * AnticipateOvershootInterpolator with tension 1 first pulls the preview back slightly, then
     * overshoots at the end. The file write waits until the animation finishes.
     */
    private void startScreenShotAnimator(final Bitmap bitmap, final File file){
        mScreenShotConntent.setImageBitmap(bitmap);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(mScreenShotConntent, "scaleX",1, 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mScreenShotConntent, "scaleY", 1, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mScreenShotConntent, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500);
        animatorSet.setInterpolator(new AnticipateOvershootInterpolator(1));
        animatorSet.play(translationX).with(translationY).with(alpha);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            public void onAnimationStart(Animator animation) {
                // The flag is raised only once the animation actually starts, not when start() is
                // called.
                isForbitScreenshot = true;
                mScreenShotConntent.setVisibility(View.VISIBLE);
            }

            // Hides the preview and releases the flag before queueing the background write, so a
            // new capture is allowed while the previous file is still being saved.
            public void onAnimationEnd(Animator animation) {
                mScreenShotConntent.setVisibility(View.GONE);
                isForbitScreenshot = false;

                new AsyncStorageScreenshotTask(bitmap, file).execute();
            }
        });
        animatorSet.start();
    }

    /**
     * Returns null when isNullContext() is true or when the host activity does not implement the
     * interface. Callers must check for null.
     */
    private OnFinishActivityListener getOnFinishActivityListener(){
        OnFinishActivityListener finishActivityListener = null;
        if (!isNullContext()){
            FragmentActivity activity = getActivity();
            if (activity instanceof OnFinishActivityListener){
                finishActivityListener = (OnFinishActivityListener) activity;
            }
        }

        return finishActivityListener;
    }



    /**
     * Writes the captured bitmap to the chosen file off the main thread, then reports the path on
     * the main thread.
     */
    private class AsyncStorageScreenshotTask extends AsyncTask<Void, Integer, Void>{
        private final Bitmap bitmap;
        private final File storage;

        public AsyncStorageScreenshotTask(Bitmap bitmap, File storage){
            this.bitmap = bitmap;
            this.storage = storage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            boolean compressState = false;
            FileOutputStream fileOutputStream = null;
            //保存到对应的路径
            try {
                fileOutputStream = new FileOutputStream(storage);
                // A null or already recycled bitmap skips compression. The FileOutputStream has
                // still created the file, so it stays empty.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // PNG is lossless, so the quality value 80 has no effect on the output.
                    compressState = bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
                }
                fileOutputStream.flush();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled only after a successful compress. After a failure it is
                // left as is.
                if (compressState && !bitmap.isRecycled()){
                    bitmap.recycle();
                }
                // Runs on every path, including when the stream constructor threw and
                // fileOutputStream is still null.
                IoUtils.closeSilently(fileOutputStream);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The path toast appears only if the fragment still has a context and is resumed.
            // Leaving the dialog before the write finishes suppresses it.
            if (!isNullContext() && isResumed()){
                Toast.makeText(getContext(), storage.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
