/*
 * Builds a consent prompt with three parts: a title bar, a notice text in which five bracketed
 * document titles can be tapped, and a button row with reject on the left and agree on the right.
 * The whole prompt sits on a rounded background. Tapping a title reads that document's URL from
 * preferences under a key chosen by a type code. It then offers the URL to a browser through a
 * chooser, or shows a toast when no app can open it. The caller supplies the button handlers
 * through the overridden listener setters, which hand them to the SmallBtnLayout row.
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
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.constant.view.SmallBtnLayout;

public class YzUserAgreementLayout extends BasePrivacyLayout {
    /**
     * Set first thing in init and read by getHPX, getWPX and getHPX2, so it must be assigned
     * before any size helper runs.
     */
    private Context context;

    public YzUserAgreementLayout(Context context) {
        super(context);
        // Field initialisers, including tips and the type codes, have already run after
        // super(context), so init can use them here.
        init(context);
    }


    /**
     * Document type codes passed to openBrowser, each selecting one preference key that holds that
     * document's URL; WebDialog.showMe uses the same codes 1 to 5 with the same keys.
     */
    private final int SERVICES = 1;
    private final int PRIVACY = 2;
    private final int CHILD = 3;
    private final int OTHER = 4;
    private final int PERSONAL = 5;

    private int mLayoutWidth;
    private int mLayoutHigh;
    private SmallBtnLayout mBtnLayout;
    /**
     * The five span ranges in setSpannableText are fixed character offsets into this exact text,
     * so changing any character before or inside the bracketed titles moves the titles and needs
     * new offsets.
     */
    private String tips = "根据《常见类型移动互联网应用程序必要个人信息范围规定》，本APP属于网络游戏类，主要功能为“提供网络游戏产品和服务”，必须个人信息为注册用户移动电话号码。感谢您信任并使用本游戏，在您使用本游戏前请您务必仔细阅读、充分理解并同意《用户服务协议》《用户隐私条款》《儿童隐私保护指引》《第三方信息共享清单》《个人信息收集清单》。\n如您拒绝，将无法进入游戏。";


    /**
     * setSpannableText runs first and sets a 2-pixel padding, which the later setPadding call in
     * this method replaces, so the effective padding is getWPX(20) by getHPX(20).
     */
    private TextView createTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(14);
        tv.setTextColor(0xfff5f5f5);
        setSpannableText(tv, tips);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, PXUtils.getLayoutH(context, 300, 370));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = getHPX(110);
        layoutParams.leftMargin = getWPX(40);
        layoutParams.rightMargin = getWPX(30);
        tv.setLayoutParams(layoutParams);
        tv.setPadding(getWPX(20), getHPX(20), getWPX(20), getHPX(20));
        // Adds 3 pixels of extra spacing to each line while keeping the multiplier at 1.
        tv.setLineSpacing(3, 1);
        return tv;

    }

    /**
     * Full-width bar getHPX(130) tall, pinned to the top, holding one horizontally centred title
     * placed getHPX(40) below its top edge.
     */
    private RelativeLayout createTopBar(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHPX(130));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView tx = new TextView(context);
        tx.setText("用户协议及隐私政策指引");
        tx.setTextSize(16);
        RelativeLayout.LayoutParams be = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tx.setTextColor(0xffffa145);
        be.topMargin = getHPX(40);
        be.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.addView(tx, be);
        relativeLayout.setLayoutParams(layoutParams);
        return relativeLayout;
    }


    /**
     * Children are added in the order title bar, notice text, then the button row pinned
     * bottom-centre with a getHPX(40) bottom margin; rounded clipping and the background drawable
     * are applied only after the children are in place.
     */
    private void init(Context context) {
        this.context = context;
        RelativeLayout relativeLayout = createTopBar(context);
        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        mBtnLayout.setLeftText("拒绝");
        mBtnLayout.setRightText("同意");
        mBtnLayout.setLeftColor(0xff626262);
        mBtnLayout.setBackgroundColor(Color.TRANSPARENT);
        //按钮背景
        mBtnLayout.setLeftBackgroundDrawable(DrawableUtils.newSelector(
                DrawableUtils.getMelleRelIcon(context, "yz_cancel"),
                DrawableUtils.getMelleRelIcon(context, "yz_cancel_select")));
        mBtnLayout.setRightBackgroundDrawable(DrawableUtils.newSelector(
                DrawableUtils.getMelleRelIcon(context, "yz_agree"),
                DrawableUtils.getMelleRelIcon(context, "yz_agree_select")));
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(getWPX(560), getHPX(80));
        parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parms.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parms.bottomMargin = getHPX(40);
        TextView textView = createTextView(context);
        addView(relativeLayout);
        addView(textView);
        addView(mBtnLayout, parms);

        radius();
        //设置背景
        setBackground(DrawableUtils.getMelleRelIcon(context, "yz_pa_bg"));
    }


    /**
     * Size helpers forward to PXUtils with the stored context and are protected so subclasses can
     * reuse them.
     */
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
     * The caller's handler goes straight to the left (reject) button; this layout adds no
     * behaviour of its own.
     */
    @Override
    public void setOnLeftButtonListener(OnClickListener listener) {
        mBtnLayout.setLeftButtonListener(listener);
    }

    @Override
    public void setOnRightButtonListener(OnClickListener listener) {
        // The caller's handler goes straight to the right (agree) button.
        mBtnLayout.setRightButtonListener(listener);
    }

    /**
     * 为各协议名称位置设置可点击的链接
     */
    public void setSpannableText(TextView tv, String s) {
        SpannableString spans = new SpannableString(s);
        // The ranges follow one another and match the title order in tips. For example, 《用户服务协议》
        // is 8 characters long, so it spans 113 to 121, and the next title starts at 121. The full
        // mapping is 113–121 services, 121–129 privacy, 129–139 child, 139–150 the third-party
        // list (OTHER) and 150–160 personal. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a
        // boundary out of the span.
        spans.setSpan(new CustomSpan(0xfffea50d, 0xffff7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), SERVICES);
            }
        }), 113, 121, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spans.setSpan(new CustomSpan(0xfffea50d, 0xffff7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), PRIVACY);
            }
        }), 121, 129, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spans.setSpan(new CustomSpan(0xfffea50d, 0xffff7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), CHILD);
            }
        }), 129, 139, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new CustomSpan(0xfffea50d, 0xffff7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), OTHER);
            }
        }), 139, 150, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new CustomSpan(0xfffea50d, 0xffff7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), PERSONAL);
            }
        }), 150, 160, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The touch listener only marks spans pressed and selects them, then returns false, so
        // LinkMovementMethod still receives each event and fires the span's click.
        setTouchListener(tv);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spans);
        // A transparent highlight hides the selection tint that appears over a pressed title,
        // leaving its look to CustomSpan.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setPadding(2, 2, 2, 2);
    }

    /**
     * 类型跳转超链接
     */
    private void openBrowser(Context mContext, int type) {

        String url = "";
        // The type code chooses the preference key; OTHER (4) reads sdkPAUrl.
        switch (type) {
            case 1:
                url = PreferenceTools.getString(mContext, "servicesPAUrl");
                break;
            case 2:
                url = PreferenceTools.getString(mContext, "privacyPAUrl");
                break;
            case 3:
                url = PreferenceTools.getString(mContext, "childPAUrl");
                break;
            case 4:
                url = PreferenceTools.getString(mContext, "sdkPAUrl");
                break;
            case 5:
                url = PreferenceTools.getString(mContext, "personalPAUrl");
                break;
            default:
                break;
        }

        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_uri_browsers = Uri.parse(url);
        intent.setData(content_uri_browsers);
        // Resolution is checked on the plain VIEW intent rather than the chooser, so the chooser
        // opens only when at least one installed app can handle the URL, and a toast is shown
        // otherwise.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {

            ToastCompat.makeText(mContext, "未检测到可用浏览器，无法查看隐私协议内容", Toast.LENGTH_SHORT).show();
            mBtnLayout.setClickable(true,false);
        }
    }

    /**
     * 将布局裁剪为圆角
     */
    private void radius() {
        // Outline clipping needs API 21; on older versions the corners stay square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline uses the view's current width and height with a 10-pixel corner
                    // radius.
                    float curveRadius = 10;
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), curveRadius);
                }
            });
        }
    }


    /**
     * 设置点击的TextView的点击Listener
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(TextView textView) {
        // Maps a touch point to a character offset to show a title's pressed state. Only DOWN and
        // UP are handled, and every path returns false, leaving the actual click to
        // LinkMovementMethod.
        textView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    // The cast holds because the text was set as a SpannableString while a
                    // LinkMovementMethod was installed.
                    Spannable spannableString = (Spannable) textView.getText();
                    int eventAction = event.getAction();
                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            // Converts to Layout coordinates by removing the total padding and
                            // then adding the scroll. For example, a tap at x=60 with 20 pixels of
                            // total left padding and no scroll lands at x=40 in the Layout.
                            x -= textView.getTotalPaddingLeft();
                            y -= textView.getTotalPaddingTop();

                            x += textView.getScrollX();
                            y += textView.getScrollY();
                            Layout layout = textView.getLayout();
                            int line = layout.getLineForVertical(y);
                            int off = layout.getOffsetForHorizontal(line, x);
                            // A zero-width query returns every CustomSpan covering the touched
                            // offset.
                            CustomSpan[] spans = spannableString.getSpans(off, off, CustomSpan.class);
                            if (spans.length != 0) {
                                if (eventAction == MotionEvent.ACTION_DOWN) {
                                    for (CustomSpan span : spans) {
                                        span.setPressed(true);
                                    }
                                } else if (eventAction == MotionEvent.ACTION_UP) {
                                    for (CustomSpan span : spans) {
                                        span.setPressed(false);
                                    }
                                }
                                // Selecting the first span's range and invalidating redraws the
                                // text with the new pressed state.
                                Selection.setSelection(spannableString, spannableString.getSpanStart(spans[0]),
                                        spannableString.getSpanEnd(spans[0]));
                                textView.invalidate();
                                return false;
                            } else {
                                // A touch outside every title clears the selection and unpresses
                                // every span, so a title pressed on DOWN is released when the
                                // finger lifts elsewhere.
                                Selection.removeSelection(spannableString);
                                spans = spannableString.getSpans(0, spannableString.length(), CustomSpan.class);
                                for (CustomSpan span : spans) {
                                    span.setPressed(false);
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
