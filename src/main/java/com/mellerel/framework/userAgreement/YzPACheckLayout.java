/*
 * Builds a confirmation panel that asks the user to confirm refusing the agreement: a bold title,
 * a plain warning message and a two-button bar at the bottom. init stores the context, builds the
 * children, styles both buttons with selector backgrounds, and then sets a rounded background.
 * Click handling stays with the caller, which passes listeners through setOnLeftButtonListener and
 * setOnRightButtonListener to the SmallBtnLayout.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.view.SmallBtnLayout;

public class YzPACheckLayout extends BasePrivacyLayout {

    private SmallBtnLayout mBtnLayout;
    private int mLayoutWidth;
    private int mLayoutHigh;
    /**
     * Set first in init, because getWPX and getHPX read it while the children are built.
     */
    private Context context;

    public YzPACheckLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * Plain text with no spans, so no touch handling or movement method is needed.
     */
    private String tips = "您确定要拒绝本游戏用户协议及隐私政策指引吗？ " +
            "拒绝后将直接退出游戏客户端。";


    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(0xff333333);
        textView.setText(tips);
        textView.setPadding(2,2,2,2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Starts 160 units down, 30 below the 130-unit top bar, which leaves room under the title.
        layoutParams.topMargin = getHPX(160);
        layoutParams.leftMargin = getWPX(40);
        layoutParams.rightMargin = getWPX(35);
        textView.setLayoutParams(layoutParams);
        textView.setLineSpacing(3, 1);
        return textView;
    }

    private RelativeLayout createTopBar(Context context){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHPX(130));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView title = new TextView(context);
        title.setText("温馨提示");
        title.setTextSize(16);
        // Bold is drawn by the paint rather than by a bold typeface.
        title.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        title.setTextColor(0xff313131);
        titleParams.topMargin = getHPX(35);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(title, titleParams);
        relativeLayout.setLayoutParams(layoutParams);
        return relativeLayout;

    }

    private void init(Context context){
        this.context = context;
        RelativeLayout relativeLayout = createTopBar(context);

        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        // Left button is labelled as the refusal and right as reconsidering; what each does
        // depends on the listeners the caller passes in.
        mBtnLayout.setLeftText("残忍拒绝");
        mBtnLayout.setRightText("我再想想");
        mBtnLayout.setLeftColor(0xFF626262);
        // A fully transparent bar, so the panel's rounded background shows behind the buttons.
        mBtnLayout.setBackgroundColor(0);
        // Each button's background comes from newSelector, given a pair of icons named for the
        // normal and selected states.
        mBtnLayout.setLeftBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.getMelleRelIcon(context, "yz_cancel"), DrawableUtils.getMelleRelIcon(context, "yz_cancel_select")));
        mBtnLayout.setRightBackgroundDrawable(DrawableUtils.newSelector(DrawableUtils.getMelleRelIcon(context, "yz_agree"),DrawableUtils.getMelleRelIcon(context, "yz_agree_select")));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWPX(560), getHPX(80));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A 40-unit bottom gap, larger than the 30 used by UserAgreementLayout.
        layoutParams.bottomMargin = getHPX(40);

        TextView tv = createTextView(context);


        addView(relativeLayout);
        addView(tv);
        addView(mBtnLayout, layoutParams);

        radius();
    }

    protected int getWPX(int px) {
        return PXUtils.getWPX(context , px);
    }

    protected int getHPX(int px) {
        return PXUtils.getHPX(context , px);
    }

    /**
     * A GradientDrawable background rounds the corners on every API level. Unlike outline
     * clipping, it does not clip the children at the corners.
     */
    private void radius(){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xfff5f5f5);
        drawable.setCornerRadius(30);
        setBackground(drawable);
    }

    /**
     * Both setters forward the listener unchanged to the SmallBtnLayout built in init.
     */
    @Override
    public void setOnLeftButtonListener(OnClickListener l) {
        mBtnLayout.setLeftButtonListener(l);
    }

    @Override
    public void setOnRightButtonListener(OnClickListener l) {
        mBtnLayout.setRightButtonListener(l);
    }
}
