/*
 * Builds the confirmation panel shown when the user refuses the privacy agreement: a title bar, a
 * warning text and a two-button row on a light grey background with rounded corners. The
 * constructor runs init, which stores the context first because every size goes through getHPX and
 * getWPX, and those read that field. Button clicks are not handled here: the two listener setters
 * pass the caller's listeners straight to the button row.
 */
package com.mellerel.framework.userAgreement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.view.SmallBtnLayout;

/**
 * 用户隐私协议二次确认布局
 */
public class PACheckLayout extends BasePrivacyLayout {

    /**
     * Warning text that createTextView places in the body.
     */
    private String tips = "您确定要拒绝本游戏用户协议及隐私政策指引吗？ 拒绝后将直接退出游戏客户端。";
    private SmallBtnLayout mBtnLayout;
    private int mLayoutHigh;
    private int mLayoutWidth;
    private Context context;

    public PACheckLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * The 160-unit top margin puts the text below the title bar, which is 130 or 120 design units
     * tall, so a gap of 30 to 40 units is left. The left and right margins are uneven: 40 on the
     * left and 35 on the right.
     */
    private TextView createTextView(Context context) {

        TextView textView = new TextView(context);
        textView.setTextSize(14f);
        textView.setTextColor(0xff333333);
        textView.setText(tips);
        textView.setPadding(2, 2, 2, 2);
        RelativeLayout.LayoutParams relativeViewParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        relativeViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeViewParam.topMargin = getHPX(160);
        relativeViewParam.leftMargin = getWPX(40);
        relativeViewParam.rightMargin = getWPX(35);
        textView.setLayoutParams(relativeViewParam);
        textView.setLineSpacing(3, 1.0f);
        return textView;
    }

    private RelativeLayout createTopBar(Context context) {
        // The width of -1 is MATCH_PARENT, so the bar spans the whole panel.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, getHPX(130));
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout topBar = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setText("温馨提示");
        textView.setTextSize(16f);
        RelativeLayout.LayoutParams textViewPaam = new RelativeLayout.LayoutParams
                (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // For the "ui_cy" protocol type the title is dark, left-aligned and vertically centred,
        // with an icon to its left, and the bar shrinks from 130 to 120 units. Any other type,
        // including null, gets a white centred title 18 units from the top.
        if ("ui_cy".equals(PlatformHttp.getProtocolType())) {
            textView.setTextColor(0xff333333);
            textViewPaam.addRule(RelativeLayout.CENTER_VERTICAL);
            textViewPaam.leftMargin = getWPX(40);
            param.height = getHPX(120);
            textView.setCompoundDrawablePadding(getWPX(5));
            Drawable db = DrawableUtils.getMelleRelIcon(context, "cy_pa_title_left");
            textView.setCompoundDrawablesWithIntrinsicBounds(db, null, null, null);
            topBar.setBackground(DrawableUtils.getMelleRelIcon(context, "cy_pa_top"));
        } else {
            textView.setTextColor(0xffffffff);
            textViewPaam.topMargin = getHPX(18);
            textViewPaam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topBar.setBackground(DrawableUtils.getMelleRelIcon(context, "pa_top"));
        }
        topBar.addView(textView, textViewPaam);
        topBar.setLayoutParams(param);
        return topBar;

    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        // Must be assigned before createTopBar and createTextView run, because getHPX and getWPX
        // pass this field to PXUtils.
        this.context = context;
        RelativeLayout topBar = createTopBar(context);
        mBtnLayout = new SmallBtnLayout(context);
        // Both buttons are made visible. The left button refuses and the right one returns to the
        // agreement, but their actions come only from the listener setters.
        mBtnLayout.setVisible(true, true);
        mBtnLayout.setLeftText("残忍拒绝");
        mBtnLayout.setRightText("我再想想");

        // The button row is 560 by 80 design units, pinned to the bottom centre with 30 units of
        // margin above and below.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(getWPX(560),
                getHPX(80));

        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        param.topMargin = getHPX(30);
        param.bottomMargin = getHPX(30);
        TextView tipsText = createTextView(context);
        // Children are positioned by their own rules and margins, not by the order in which they
        // are added here.
        addView(topBar);
        addView(tipsText);
        addView(mBtnLayout, param);
        radius();
        setBackgroundColor(0xfff5f5f5);
    }

    @SuppressLint("NewApi")
    private void radius() {
        // Clipping to an outline needs API 21, so on older devices the panel keeps square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    //圆角矩形，覆盖整个控件，最后一个参数是圆角半径
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10f);
                }
            });
        }
    }


    /**
     * Converts a height in design units to real pixels for the current screen.
     */
    protected int getHPX(int px) {
        return PXUtils.getHPX(context, px);
    }

    /**
     * Width counterpart of getHPX.
     */
    protected int getWPX(int px) {
        return PXUtils.getWPX(context, px);
    }

    /**
     * mBtnLayout is created in init during construction, so it is non-null once the constructor
     * returns.
     */
    @Override
    public void setOnLeftButtonListener(OnClickListener listener) {
        mBtnLayout.setLeftButtonListener(listener);
    }

    @Override
    public void setOnRightButtonListener(OnClickListener listener) {
        mBtnLayout.setRightButtonListener(listener);
    }

}
