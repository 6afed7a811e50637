/*
 * Builds the agreement panel: a title bar, a rounded text box whose body holds five clickable
 * links, and a refuse/agree button bar, all clipped to rounded corners over an image background.
 * Each link is a CustomSpan whose click reads a URL from stored preferences and opens it through a
 * browser chooser. A touch listener on the text box marks the span under the finger as pressed and
 * selected. It then returns false, so LinkMovementMethod still delivers the click. init creates
 * the button bar during construction, and button listeners are forwarded to it.
 */
package com.mellerel.framework.userAgreement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.constant.RoundCorner;
import com.mellerel.framework.constant.view.SmallBtnLayout;

public class OtherUserAgreementLayout extends BasePrivacyLayout {
    private SmallBtnLayout mBtnLayout;
    private int mLayoutWidth;

    private int mLayoutHigh;
    /**
     * The span offsets in setSpannableText are fixed indexes into this exact string, so any edit
     * to the text moves the link ranges and can push them past its length.
     */
    private String tips = "根据《常见类型移动互联网应用程序必要个人信息范围规定》，本APP属于网络游戏类，主要功能为“提供网络游戏产品和服务”，必须个人信息为注册用户移动电话号码。感谢您信任并使用本游戏，在您使用本游戏前请您务必仔细阅读、充分理解并同意《用户服务协议》《用户隐私条款》《儿童隐私保护指引》《第三方信息共享清单》《个人信息收集清单》。\n如您拒绝，将无法进入游戏。";

    private Context context;

    public OtherUserAgreementLayout(Context context) {
        super(context);
        init(context);
    }

    private TextView createTextView(Context context) {
        TextView mTextView = new TextView(context);
        mTextView.setTextSize(14);// sp
        mTextView.setTextColor(0xff333333);
        setSpannableText(mTextView, tips);
        // Height comes from PXUtils.getLayoutH with two design values; width wraps content within
        // the side margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, PXUtils.getLayoutH(context, 300, 450));
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = getHPX(100);
        layoutParams.leftMargin = getWPX(40);
        layoutParams.rightMargin = getWPX(40);
        mTextView.setBackgroundDrawable(new RoundCorner(context, 0xfff3f4f6));
        mTextView.setLayoutParams(layoutParams);
        // Replaces the 2-pixel padding that setSpannableText applied earlier, so this call must
        // stay after that one.
        mTextView.setPadding(getWPX(20), getHPX(20), getWPX(20), getHPX(20));
        mTextView.setLineSpacing(3, 1);
        return mTextView;
    }

    private RelativeLayout createTopBar(Context context) {

        LayoutParams layoutParamsTop = new LayoutParams(LayoutParams.MATCH_PARENT, getHPX(130));
        layoutParamsTop.addRule(ALIGN_PARENT_TOP);
        RelativeLayout layout = new RelativeLayout(context);
        TextView textView = new TextView(context);
        textView.setText("用户协议及隐私政策指引");
        textView.setTextSize(16);// sp
        LayoutParams tvLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setTextColor(0xff313131);
        tvLParams.topMargin = getHPX(33);
        tvLParams.addRule(CENTER_HORIZONTAL);
        layout.addView(textView, tvLParams);
        layout.setLayoutParams(layoutParamsTop);
        return layout;
    }

    private void init(Context context) {
        // Set before anything else, because every size helper reads it.
        this.context = context;
        RelativeLayout topNotice = createTopBar(context);
        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        mBtnLayout.setLeftText("拒绝");
        mBtnLayout.setRightText("同意");
        mBtnLayout.setLeftColor(0xFF626262);
        mBtnLayout.setBackgroundColor(Color.TRANSPARENT);
        mBtnLayout.setLeftBackgroundDrawable(DrawableUtils.newSelector(
                DrawableUtils.getMelleRelIcon(context, "yz_cancel"),
                DrawableUtils.getMelleRelIcon(context, "yz_cancel_select")));
        mBtnLayout.setRightBackgroundDrawable(DrawableUtils.newSelector(
                DrawableUtils.getMelleRelIcon(context, "other_agree"),
                DrawableUtils.getMelleRelIcon(context, "other_agree_select")));


        LayoutParams layoutParamsBtn = new LayoutParams(getWPX(560), getHPX(80));
        layoutParamsBtn.addRule(ALIGN_PARENT_BOTTOM);
        layoutParamsBtn.addRule(CENTER_HORIZONTAL);
        layoutParamsBtn.bottomMargin = getHPX(35);
        TextView mTextView = createTextView(context);


        addView(topNotice);
        addView(mTextView);
        addView(mBtnLayout, layoutParamsBtn);
        // radius installs its own outline provider, so on API 21 and later the image background
        // set next is still clipped to the 10-pixel rounded rectangle.
        radius();
        setBackground(DrawableUtils.getMelleRelIcon(context, "other_pa_bg"));
    }

    protected int getHPX(int px) {
        return PXUtils.getHPX(context, px);
    }
    protected int getHPX2(int px) {
        return PXUtils.getHPX2(context, px);
    }

    protected int getWPX(int px) {
        return PXUtils.getWPX(context, px);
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
    /**
     * Attaches five adjacent CustomSpans to the text, covering offsets 113 to 121, 121 to 129, 129
     * to 139, 139 to 150 and 150 to 160, each opening a different agreement URL. It then installs
     * the touch listener and LinkMovementMethod so the spans respond to taps. setSpan throws if
     * the text is shorter than 160 characters.
     */
    public void setSpannableText(TextView textView,String text){
        SpannableString spanString = new SpannableString(text);
        //创建可点击的文本段落
        CustomSpan customSpan = new CustomSpan(0xFF1684FD, 0xFF025DCF, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此重写点击事件
                openBrowser(getContext(),SERVICES);
            }
        });
        //设置第一个文本段落，index分别为要展示的文本开始和结束下标
        spanString.setSpan(customSpan, 113, 121, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each range ends where the next one begins, so a tap exactly on a shared boundary can
        // return both neighbouring spans from getSpans; this is why the touch listener loops over
        // all matches.
        CustomSpan customSpan1 = new CustomSpan(0xFF1684FD, 0xFF025DCF, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此重写点击事件
                openBrowser(getContext(),PRIVACY);
            }
        });
        //设置第二个文本段落，index分别为要展示的文本开始和结束下标
        spanString.setSpan(customSpan1, 121,129, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CustomSpan customSpan2 = new CustomSpan(0xFF1684FD, 0xFF025DCF, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此重写点击事件
                openBrowser(getContext(),CHILD);
            }
        });
        //设置第三个文本段落，index分别为要展示的文本开始和结束下标
        spanString.setSpan(customSpan2, 129, 139, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomSpan customSpan3 = new CustomSpan(0xFF1684FD, 0xFF025DCF, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此重写点击事件
                openBrowser(getContext(),OTHER);
            }
        });
        //设置第四个文本段落，index分别为要展示的文本开始和结束下标
        spanString.setSpan(customSpan3, 139, 150, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomSpan customSpan4 = new CustomSpan(0xFF1684FD, 0xFF025DCF, new OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此重写点击事件
                openBrowser(getContext(),PERSONAL);
            }
        });
        //设置第五个文本段落，index分别为要展示的文本开始和结束下标
        spanString.setSpan(customSpan4, 150, 160, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The touch listener runs before the TextView's own handling, which calls
        // LinkMovementMethod. The listener only updates pressed state and selection.
        setTouchListener(textView);
        //设置文本可以被点击和选中
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        //设置textView为spannableString内容
        textView.setText(spanString);
        //清除点击控件后显示的背景颜色
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setPadding(2, 2, 2, 2);
    }
    /**
     * Maps a link type to a preference key, reads the stored URL and launches an ACTION_VIEW
     * chooser; an unknown type leaves the URL empty.
     */
    private void openBrowser(Context mContext,int type) {
        String url = "";
        switch (type){
            case SERVICES:
                url = PreferenceTools.getString(mContext, "servicesPAUrl");
                break;
            case PRIVACY:
                url = PreferenceTools.getString(mContext, "privacyPAUrl");
                break;
            case CHILD:
                url = PreferenceTools.getString(mContext, "childPAUrl");
                break;
            case OTHER:
                url = PreferenceTools.getString(mContext, "sdkPAUrl");
                break;
            case PERSONAL:
                url = PreferenceTools.getString(mContext, "personalPAUrl");
                break;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // Starts the chooser only when some installed activity can view the URI; otherwise it
        // shows a toast and changes the button bar's clickable state.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastCompat.makeText(mContext, "未检测到可用浏览器，无法查看隐私协议内容", Toast.LENGTH_SHORT).show();
            mBtnLayout.setClickable(true,false);
        }
    }
    /**
     * Link type keys passed from the span listeners to openBrowser.
     */
    private final int
            SERVICES = 1,
            PRIVACY = 2,
            CHILD = 3,
            OTHER = 4,
            PERSONAL = 5;

    /**
     * On API 21 and later, clips the whole view, children and background included, to its current
     * size with 10-pixel rounded corners; older versions keep square corners.
     */
    private void radius() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setClipToOutline(true);// 核心代码.裁剪为圆角
            this.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    //这里会将整个控件裁减为圆角状态
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            10);
                }
            });
        }
    }
    //给TextView设置触摸监听，更新文本段落的按下状态
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(TextView textView) {
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof TextView) {
                    TextView widget = (TextView) v;
                    // The cast relies on the text being spannable, which setting a SpannableString
                    // together with a LinkMovementMethod provides.
                    Spannable spannable = (Spannable) widget.getText();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            // Converts the touch point to layout coordinates by subtracting total
                            // padding and adding scroll; for example, a tap at x=50 with 22 pixels
                            // of left padding and no scroll maps to x=28.
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            x -= widget.getTotalPaddingLeft();
                            y -= widget.getTotalPaddingTop();
                            x += widget.getScrollX();
                            y += widget.getScrollY();
                            Layout layout = widget.getLayout();
                            // Finds the line under y, then the character offset nearest x on that
                            // line.
                            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
                            CustomSpan[] links = spannable.getSpans(offset, offset, CustomSpan.class);
                            if (links.length != 0) {
                                // DOWN marks the matching spans pressed and UP clears them; both
                                // select the first span's range and redraw, so updateDrawState
                                // picks up the new color.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    for (CustomSpan customSpan : links) {
                                        customSpan.setPressed(true);
                                    }
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    for (CustomSpan customSpan : links) {
                                        customSpan.setPressed(false);
                                    }
                                }
                                Selection.setSelection(spannable, spannable.getSpanStart(links[0]), spannable.getSpanEnd(links[0]));
                                widget.invalidate();
                                // Returning false lets the TextView and LinkMovementMethod process
                                // the same event, and that processing fires CustomSpan.onClick on
                                // UP.
                                return false;
                            } else {
                                // A touch outside any link clears the selection and the pressed
                                // state of all spans, so a press released off a link does not stay
                                // highlighted.
                                Selection.removeSelection(spannable);
                                CustomSpan[] spans = spannable.getSpans(0, spannable.length(), CustomSpan.class);
                                for (CustomSpan customSpan : spans) {
                                    customSpan.setPressed(false);
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }
}
