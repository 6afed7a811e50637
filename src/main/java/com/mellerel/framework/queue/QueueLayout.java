/*
 * Builds a fixed-width vertical queue-wait panel: a coloured title bar, a row holding a 20dp path
 * view, a countdown label and a follow-up line, then a randomly picked hint. Before any view is
 * built, the constructor matches the device locale against QueueConstants and picks one row of
 * localized strings, and every label set in init is read from that row. While the panel is shown,
 * callers push countdown text through refreshQueue.
 */
package com.mellerel.framework.queue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.RoundCorner;
import com.mellerel.framework.constant.view.PathView;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreUrls;

import java.util.Locale;
import java.util.Random;

public class QueueLayout extends LinearLayout {

    /**
     * 内容
     */
    private String[] CONTENT;

    /**
     * 圆形进度条， 排队时间
     */
    private ImageView progressView;
    /**
     * Label that refreshQueue rewrites on each countdown tick; it is created in init.
     */
    private TextView  queueTextView;
    /**
     * Lowercased codes that are joined as language_country for the first lookup in
     * QueueConstants.LANGUAGE_CODE.
     */
    private String mLanguage;
    private String mCountry;

    /**
     * The language must be loaded first, because init reads CONTENT through getString for the
     * title, the follow-up text and the hint.
     */
    public QueueLayout(Context context) {
        super(context);
        loadLocalLanguage(context);
        init(context);
    }

    /**
     * 构造圆形进度条
     */
    private ImageView buildProgressBar(Context context) {
        ImageView imageView = new ImageView(context);
        LayoutParams params = new LayoutParams(LayoutUtils.dip2px(context

                , 20), LayoutUtils.dip2px(context, 20));
        imageView.setLayoutParams(params);
        return imageView;
    }


    /**
     * 构造显示排队的文本提示
     */
    private TextView buildQueueTextView(Context context) {
        TextView textView = new TextView(context);
        // Same colour as the title background, so the countdown stands out from the grey text next
        // to it.
        textView.setTextColor(0xFFF5A623);
        return textView;
    }

    public TextView buildCommonTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(0xFF4A4A4A);
        return textView;
    }

    private TextView buildTitleView(Context context) {
        TextView textview = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 44));
        textview.setLayoutParams(params);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(Color.WHITE);
        // Radius array sets 2dp for its first four entries and zero for its last four.
        textview.setBackgroundDrawable(new RoundCorner(0xfff5a623, new float[]{LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), 0, 0, 0, 0}));
        textview.setText(getString(0));
        return textview;
    }


    private RotateAnimation getRotateAnimation() {
        // The pivot at 0.5, 0.5 relative to the view turns it about its own centre, one full turn
        // per second at constant speed, repeating forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

    /**
     * Returns an empty string instead of null when CONTENT is null or empty, or when the entry
     * itself is empty. Callers must keep i below CONTENT.length.
     */
    private String getString(int i) {
        String value = null;
        if (CONTENT != null && CONTENT.length > 0) {
            value = CONTENT[i];
        }
        BCoreLog.d("index: " + i + " ,value: " + value);
        return !TextUtils.isEmpty(value) ? value : "";
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        RotateAnimation animation = getRotateAnimation();
        Canvas canvas = new Canvas();
        PathView progressView = new PathView(context);
        progressView.draw(canvas);
        LayoutParams progrParams = new LayoutParams(LayoutUtils.dip2px(context, 20), LayoutUtils.dip2px(context
                , 20));
        queueTextView = buildQueueTextView(context);
        LinearLayout layout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Spacing of 30dp above and 12dp below separates the countdown row from the title and from
        // the hint.
        params.topMargin = LayoutUtils.dip2px(context, 30);
        params.bottomMargin = LayoutUtils.dip2px(context, 12);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Left to right the row holds the path view, then the countdown label with 8dp of left
        // padding, then the text from entry 1.
        layout.addView(progressView, progrParams);
        queueTextView.setPadding(LayoutUtils.dip2px(context, 8), 0, 0, 0);
        layout.addView(queueTextView);
        TextView commonTextView = buildCommonTextView(context);
        // Replaces the 0xFF4A4A4A set by buildCommonTextView with a lighter grey.
        commonTextView.setTextColor(0xff666666);
        commonTextView.setText(getString(1));
        layout.addView(commonTextView);
        TextView advertise = buildCommonTextView(context);
        advertise.setTextSize(13);
        // 随机选取提示文字 2~5
        advertise.setText(getString(new Random().nextInt(4) + 2));
        LayoutParams advertiseParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        advertiseParams.leftMargin = LayoutUtils.dip2px(context, 30);
        advertiseParams.rightMargin = LayoutUtils.dip2px(context, 30);
        advertise.setLayoutParams(advertiseParams);
        advertise.setGravity(Gravity.CENTER);
        // Stacked top to bottom: title, countdown row, hint.
        addView(buildTitleView(context));
        addView(layout);
        addView(advertise);
        setBackgroundDrawable(new RoundCorner(context, 0xfff4f6f8, LayoutUtils.dip2px(context, 2)));
        setOrientation(LinearLayout.VERTICAL);
        // 278dp wide, the same width the callers use for the window and the dialog container.
        setLayoutParams(new LayoutParams(LayoutUtils.dip2px(context, 278), LayoutParams.MATCH_PARENT));
    }

    /**
     * 加载本地语言
     */
    private void loadLocalLanguage(Context context) {
        // Without the foreign flag the texts are always zh_cn. With it, the device locale decides,
        // and en and tw stay only when the locale leaves that part empty.
        if (BCoreUrls.getInstance().isForeign()) {
            mLanguage = "en";
            mCountry = "tw";
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                mLanguage = language.toLowerCase();
            }
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                mCountry = country.toLowerCase();
            }

// 对于中文特殊化处理：默认中文等于台服中文
            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("中文")) {
                if (locale.getDisplayName().contains("中国")) {
                    mCountry = "cn";
                } else {
                    mCountry = "tw";
                }
            }

            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("简体中文")) {
                mCountry = "cn";
            }

            if (!TextUtils.isEmpty(locale.getDisplayName()) && locale.getDisplayName().contains("繁體中文")) {
                mCountry = "tw";
            }

        } else {
            mLanguage = "zh";
            mCountry = "cn";
        }
        BCoreLog.d("是否为海外游戏: " + BCoreUrls.getInstance().isForeign());
        BCoreLog.d("排队语言: " + mLanguage + "_" + mCountry);
        // Two-pass lookup. zh_cn matches its exact code at once. fr_ca with no fr_ca entry falls
        // back to the bare fr entry. When neither form exists, row 0 is used and index is reported
        // as 0.
        int index = -1;
        for (int i = 0; i < QueueConstants.LANGUAGE_CODE.length; i++) {
            if (QueueConstants.LANGUAGE_CODE[i].equals(mLanguage + "_" + mCountry)) {
                index = i;
                break;
            }
        }
// 根据特定语言匹配不到，就匹配全语言
        if (index == -1) {
            for (int i = 0; i < QueueConstants.LANGUAGE_CODE.length; i++) {
                if (QueueConstants.LANGUAGE_CODE[i].equals(mLanguage)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                CONTENT = QueueConstants.LANGUAGE_CONTENT[index];
            } else {
                CONTENT = QueueConstants.LANGUAGE_CONTENT[0];
                index = 0;
            }
        } else {
            CONTENT = QueueConstants.LANGUAGE_CONTENT[index];
        }
        BCoreLog.d("index: " + index + " ,CONTENT: " + CONTENT.toString());
    }

    /**
     * Shows the text exactly as given; callers pass preformatted strings such as "7s".
     */
    public void refreshQueue(String text) {
        if (queueTextView != null) {
            queueTextView.setText(text);
        }
    }

    /**
     * Does nothing while progressView is null.
     */
    public void endQueue() {
        if (progressView != null) {
            progressView.clearAnimation();
        }
    }
}
