/*
 * Builds, without showing, a fixed-size loading dialog: a translucent dark rounded panel with a
 * spinner above a white text line. The caller must call show and later dismiss, since neither the
 * back key nor an outside touch closes it.
 */
package com.belbetor.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DialogUtils {

	private DialogUtils() {}

    public static Dialog createProgressBar(Context context, String text) {
        // All sizes below use unit 1, density-independent pixels: at density 2.0 the 10 dp padding
        // and radius become 20 px, and the 180 by 150 dp window becomes 360 by 300 px.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // 默认的 padding 值，根据具体情况再适当调整
        int padding = (int) TypedValue.applyDimension(1, 10.0F, dm);
        // 默认的圆角大小
        int outRadius = (int) TypedValue.applyDimension(1, 10.0F, dm);
        // 默认弹窗的宽高
        int width = (int) TypedValue.applyDimension(1, 180.0F, dm);
        int height = (int) TypedValue.applyDimension(1, 150.0F, dm);

        // All eight radii are equal, so every corner is rounded alike; the null inset and inner
        // radii make a solid filled rectangle.
        float[] outerRidii = new float[]{(float)outRadius, (float)outRadius, (float)outRadius, (float)outRadius, (float)outRadius, (float)outRadius, (float)outRadius, (float)outRadius};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRidii, (RectF)null, (float[])null));
        // Alpha 88 of 255 leaves the dark gray panel about a third opaque.
        drawable.getPaint().setColor(Color.argb(88, 33, 33, 33));
        drawable.getPaint().setAntiAlias(true);
        drawable.getPaint().setStyle(Paint.Style.FILL);

        LinearLayout layout = new LinearLayout(context);
        // Gravity 17 centers children in both directions and orientation 1 stacks them vertically,
        // spinner above text.
        layout.setGravity(17);
        layout.setOrientation(1);
        layout.setPadding(padding, padding, padding, 0);
        layout.setBackgroundDrawable(drawable);

        // 进度条
        ProgressBar bar = new ProgressBar(context);
        layout.addView(bar);

        // 文字
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(18.0F);
        textView.setTextColor(Color.WHITE);
        // The extra 10 on top is raw pixels, not dp, and spaces the text from the spinner.
        textView.setPadding(padding, padding + 10, padding, padding);
        textView.setGravity(17);
        layout.addView(textView);

        // Dialog 弹窗
        Dialog dialog = new Dialog(context, -1);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // A translucent window format lets the panel's rounded, partly transparent corners show
        // through.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = width;
        layoutParams.height = height;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
}
