/*
 * Builds the confirmation panel with a bold title bar, a white warning text and a two-button bar
 * on a translucent, rounded dark background. The constructor creates and attaches every child at
 * once, so button listeners can be set right after construction. Those listeners are passed
 * straight through to the button bar. All sizes are design pixel values scaled by PXUtils through
 * the stored context.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.view.SmallBtnLayout;

public class OtherPACheckLayout extends BasePrivacyLayout {
    private SmallBtnLayout mBtnLayout;
    private int mLayoutWidth;

    private int mLayoutHigh;
    private String tips = "您确定要拒绝本游戏用户协议及隐私政策指引吗？ 拒绝后将直接退出游戏客户端。";

    private Context context;

    public OtherPACheckLayout(Context context) {
        super(context);
        init(context);
    }

    private TextView createTextView(Context context){
        TextView mTextView = new TextView(context);
        mTextView.setTextSize(14);// sp
        mTextView.setTextColor(Color.WHITE);
        mTextView.setText(tips);
        mTextView.setPadding(2,2,2,2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        // The top margin of 160 scaled pixels clears the 130-high title bar, because
        // RelativeLayout children overlap unless they are positioned apart.
        layoutParams.topMargin = getHPX(160);
        layoutParams.leftMargin = getWPX(40);
        layoutParams.rightMargin = getWPX(35);
        mTextView.setLayoutParams(layoutParams);
        // Adds 3 pixels of extra spacing per line and keeps the multiplier at 1.
        mTextView.setLineSpacing(3, 1);
        return mTextView;
    }

    private RelativeLayout createTopBar(Context context){

        LayoutParams layoutParamsTop = new LayoutParams(LayoutParams.MATCH_PARENT, getHPX(130));
        layoutParamsTop.addRule(ALIGN_PARENT_TOP);
        RelativeLayout layout = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setText("温馨提示");
        textView.setTextSize(16);// sp
        textView.getPaint().setFakeBoldText(true);
        LayoutParams tvLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setTextColor(Color.WHITE);
        tvLParams.topMargin = getHPX(35);
        tvLParams.addRule(CENTER_HORIZONTAL);
        layout.addView(textView, tvLParams);
        layout.setLayoutParams(layoutParamsTop);
        return layout;
    }

    private void init(Context context) {
        // Must be assigned first, because createTopBar and the size helpers read this field
        // through PXUtils.
        this.context = context;
        RelativeLayout topNotice = createTopBar(context);
        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        mBtnLayout.setLeftText("残忍拒绝");
        mBtnLayout.setRightText("我再想想");
        mBtnLayout.setLeftColor(0xFF626262);
        mBtnLayout.setBackgroundColor(Color.TRANSPARENT);
        // Each button gets a state-list drawable built from a normal icon and a selected icon.
        mBtnLayout.setLeftBackgroundDrawable(DrawableUtils.newSelector(
                DrawableUtils.getMelleRelIcon(context,"yz_cancel"),
                DrawableUtils.getMelleRelIcon(context,"yz_cancel_select")));
        mBtnLayout.setRightBackgroundDrawable(DrawableUtils.newSelector(
                DrawableUtils.getMelleRelIcon(context,"other_agree"),
                DrawableUtils.getMelleRelIcon(context,"other_agree_select")));


        // The button bar is 560 by 80 design pixels, pinned to the bottom center, 40 scaled pixels
        // above the edge.
        LayoutParams layoutParamsBtn = new LayoutParams(getWPX(560), getHPX(80));
        layoutParamsBtn.addRule(ALIGN_PARENT_BOTTOM);
        layoutParamsBtn.addRule(CENTER_HORIZONTAL);
        layoutParamsBtn.bottomMargin = getHPX(40);
        TextView mTextView = createTextView(context);


        addView(topNotice);
        addView(mTextView);
        addView(mBtnLayout, layoutParamsBtn);
        radius();
    }

    private void radius() {
        GradientDrawable tvNotice = new GradientDrawable();
        // Alpha 0xCC gives a mostly opaque black panel; the corner radius of 30 is in raw pixels
        // and is not scaled.
        tvNotice.setColor(0xCC000000);
        tvNotice.setCornerRadius(30);
        // 设置背景
        setBackground(tvNotice);
    }

    /**
     * Scales a design-pixel height to this screen through PXUtils; it needs the context field that
     * init sets first.
     */
    protected int getHPX(int px){
        return PXUtils.getHPX(context,px);
    }

    protected int getWPX(int px){
        return PXUtils.getWPX(context,px);
    }


    /**
     * @param listener 注册左边按钮点击监听
     */
    @Override
    public void setOnLeftButtonListener(OnClickListener listener) {
        mBtnLayout.setLeftButtonListener(listener);
    }

    /**
     * @param listener 注册右边按钮点击监听
     */
    @Override
    public void setOnRightButtonListener(OnClickListener listener) {
        mBtnLayout.setRightButtonListener(listener);
    }
}
