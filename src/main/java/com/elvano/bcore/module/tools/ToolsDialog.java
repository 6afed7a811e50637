/*
 * Builds a simple dialog as a vertical LinearLayout that is shown in its own application window
 * through WindowManager. Every size is scaled from the shorter screen side. The constructor
 * computes that base width first, then prepares the window parameters and the layout. Callers add
 * views with setTitle, setContent and setButtonEvent, and the views stack in call order, so the
 * title must be set first. show attaches the window, and any button click removes it before
 * notifying the listener.
 */
package com.elvano.bcore.module.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolsDialog extends LinearLayout {

    public interface OnButtonClickListener {
        void onClick(Button btn);
    }

    private WindowManager mWinManager;
    private WindowManager.LayoutParams mWinParams;
    private Context mContext;
    private OnButtonClickListener mListener;
    /**
     * Base unit for all sizes, in pixels; the other dimensions are expressed as ratios of it over
     * 600.
     */
    private int mLayoutWidth;

    public ToolsDialog(Context context) {
        super(context);
        mContext = context;
        // Must be set before onInit, which reads it for the layout width.
        mLayoutWidth = getLayoutWidth(context);

        onInitWindow(context);
        onInit(context);
    }

    /**
     * Uses the smaller side so the result fits either orientation; for a 1080x2340 screen, 1080 *
     * 5 / 6 = 900 pixels.
     */
    private int getLayoutWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPix = dm.widthPixels;
        int heightPix = dm.heightPixels;
        int min = Math.min(widthPix, heightPix);
        return min * 5 / 6;
    }

    private void onInit(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is two thirds of the base width: with a base of 900, 900 * 400 / 600 = 600
        // pixels wide.
        LayoutParams layoutParams = new LayoutParams(
                mLayoutWidth * 400 / 600,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(mLayoutWidth * 8 / 600);
        setBackgroundColor(Color.WHITE);
    }

    private void onInitWindow(Context context) {
        mWinManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWinParams = new WindowManager.LayoutParams();
        // The window wraps its content, so its size follows the layout's fixed width and the total
        // height of the children.
        mWinParams.width = LayoutParams.WRAP_CONTENT;
        mWinParams.height = LayoutParams.WRAP_CONTENT;
        // An application-type window needs an activity's window token, so show works only when the
        // context is an activity.
        mWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWinParams.format = PixelFormat.TRANSLUCENT;
        mWinParams.gravity = Gravity.CENTER;
    }

    /**
     * Must follow show, because it removes the view that show added, immediately rather than on a
     * later frame.
     */
    public void dimiss() {
        mWinManager.removeViewImmediate(this);
    }

    /**
     * Only hides the content; the window stays attached until dimiss runs.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Each call appends one more horizontal row with one button per name and replaces any earlier
     * listener. Every button has weight 1.0, so the buttons split the row width equally.
     */
    public void setButtonEvent(OnButtonClickListener listener, String... buttonNames) {
        mListener = listener;
        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        for (String buttonName : buttonNames) {
            final Button btn = new Button(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
            // With a base of 900 this gives -12 pixels, and the bottom margin is -12 + (-6) = -18.
            int px = -mLayoutWidth * 8 / 600;
            params.setMargins(px, px, px, px + px / 2);
            btn.setText(buttonName);
            // Text size is in raw pixels: 900 * 34 / 600 = 51.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 34 / 600);
            btn.setGravity(Gravity.CENTER);
            btn.setLayoutParams(params);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is removed first, then the clicked button is handed to the
                    // listener, which can tell buttons apart by their text.
                    dimiss();
                    if (mListener != null) {
                        mListener.onClick(btn);
                    }
                }
            });
            buttonLayout.addView(btn);
        }
        addView(buttonLayout, layoutParams);
    }

    public void setContent(String content) {
        TextView textView = new TextView(mContext);
        textView.setText(content);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 36 / 600);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.DKGRAY);
        // With a base of 900 the text is 54 pixels and the padding is 60 on the sides and 30
        // below.
        int px = mLayoutWidth * 40 / 600;
        textView.setPadding(px, 0, px, px / 2);
        addView(textView);
    }

    public void setTitle(String title) {
        TextView textView = new TextView(mContext);
        textView.setText(title);
        // Slightly larger than the content text: 900 * 38 / 600 = 57 pixels, with the half padding
        // on top instead of below.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth * 38 / 600);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        int px = mLayoutWidth * 40 / 600;
        textView.setPadding(px, px / 2, px, 0);
        addView(textView);
    }

    public void show() {
        // Calling this again before dimiss adds the same view twice, which WindowManager rejects.
        mWinManager.addView(this, mWinParams);
    }
}
