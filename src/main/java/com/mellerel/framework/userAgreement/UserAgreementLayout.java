/*
 * Builds the agreement prompt panel: a title bar, a message whose bracketed document titles are
 * tappable, and a two-button bar pinned to the bottom. Construction runs init, which stores the
 * context first because every size helper scales through it. The panel then adds the three
 * children and rounds its corners. Tapping a title runs the listener attached in setSpannableText,
 * which calls openBrowser with a type code; openBrowser reads that document's URL from preferences
 * and opens it through a browser chooser. Button clicks are not handled here; callers supply
 * listeners through setOnLeftButtonListener and setOnRightButtonListener, which pass them on to
 * the SmallBtnLayout.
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

import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.PXUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.constant.view.SmallBtnLayout;

public class UserAgreementLayout extends BasePrivacyLayout {

    private SmallBtnLayout mBtnLayout;
    private int mLayoutWidth;
    private int mLayoutHigh;
    /**
     * Type codes for openBrowser, one per clickable title, each mapped to its own preference key.
     */
    private final int SERVICES = 1;
    private final int PRIVACY = 2;
    private final int CHILD = 3;
    private final int OTHER = 4;
    private final int PERSONAL = 5;
    /**
     * Assigned first in init, because getWPX, getHPX and getHPX2 read it while the children are
     * being built during construction.
     */
    private Context context;

    public UserAgreementLayout(Context context) {
        super(context);
        init(context);
    }

    /**
     * The span ranges in setSpannableText (113 to 160) are character indices into this exact
     * string, so any change to the wording must shift them, or the tap ranges will drift off the
     * titles.
     */
    private String tips = "根据《常见类型移动互联网应用程序必要个人信息范围规定》，本APP属于网络游戏类，主要功能为“提供网络游戏产品和服务”，必须个人信息为注册用户移动电话号码。"
                        + "感谢您信任并使用本游戏，在您使用本游戏前请您务必仔细阅读、充分理解并同意《用户服务协议》《用户隐私条款》《儿童隐私保护指引》《第三方信息共享清单》《个人信息收集清单》。\n" + "如您拒绝，将无法进入游戏。";

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(14);
        textView.setTextColor(0xff333333);
        setSpannableText(textView, tips);
        // The height is a fixed scaled value, not WRAP_CONTENT, so the box does not grow with the
        // text; the top margin of getHPX(130) starts it just below the default-height top bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getHPX2(260));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = getHPX(130);
        layoutParams.leftMargin = getWPX(40);
        layoutParams.rightMargin = getWPX(35);
        textView.setLayoutParams(layoutParams);
        // Adds 3 px between lines and keeps the multiplier at 1.
        textView.setLineSpacing(3, 1);
        return textView;
    }

    private RelativeLayout createTopBar(Context context){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getHPX(130));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        TextView title = new TextView(context);
        title.setText("用户协议及隐私政策指引");
        title.setTextSize(16);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The "ui_cy" protocol type gets a dark, left-aligned, vertically centred title with an
        // icon, and a shorter bar; any other value, including null, gets a white centred title 18
        // units from the top.
        if("ui_cy".equals(PlatformHttp.getProtocolType())) {
            title.setTextColor(0xff333333);
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleParams.leftMargin = getWPX(40);
            // Overrides the 130 set above, but the message still starts at getHPX(130), which
            // leaves a 10-unit gap under this shorter bar.
            layoutParams.height = getHPX(120);
            title.setCompoundDrawablePadding(getWPX(5));
            title.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getMelleRelIcon(context, "cy_pa_title_left"), null, null, null);
            relativeLayout.setBackground(DrawableUtils.getMelleRelIcon(context, "cy_pa_top"));
        }else{
            title.setTextColor(Color.WHITE);
            titleParams.topMargin = getHPX(18);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            relativeLayout.setBackground(DrawableUtils.getMelleRelIcon(context, "pa_top"));
        }
        relativeLayout.addView(title, titleParams);
        relativeLayout.setLayoutParams(layoutParams);
        return relativeLayout;

    }

    /**
     * Order matters: the context field must be set before any get*PX call, and mBtnLayout must
     * exist before a tap on a title can reach openBrowser.
     */
    private void init(Context context){
        this.context = context;
        RelativeLayout relativeLayout = createTopBar(context);
        mBtnLayout = new SmallBtnLayout(context);
        mBtnLayout.setVisible(true, true);
        mBtnLayout.setLeftText("拒绝");
        mBtnLayout.setRightText("同意");

        // The button bar is 560 by 80 scaled units, centred, and 30 units above the bottom edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getWPX(560), getHPX(80));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.bottomMargin = getHPX(30);

        TextView tv = createTextView(context);


        addView(relativeLayout);
        addView(tv);
        addView(mBtnLayout, layoutParams);

        radius();

        setBackgroundColor(0xfff5f5f5);
    }



    /**
     * Opens the document for one type code in an external browser. If no activity can handle the
     * link, it shows a toast instead of starting anything.
     */
    private void openBrowser(Context context, int type){
        // Stays empty for a type outside 1 to 5, so the intent then carries an empty URI.
        String str = "";
        switch(type) {
            case SERVICES:
                str = PreferenceTools.getString(context, "servicesPAUrl");
                break;
            case PRIVACY:
                str = PreferenceTools.getString(context, "privacyPAUrl");
                break;
            case CHILD:
                str = PreferenceTools.getString(context, "childPAUrl");
                break;
            case OTHER:
                str = PreferenceTools.getString(context, "sdkPAUrl");
                break;
            // No break here, so control falls into default, which only breaks; the effect is the
            // same as breaking.
            case PERSONAL:
                str = PreferenceTools.getString(context, "personalPAUrl");
            default:
                break;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(str);
        intent.setData(content_url);
        // Starts the chooser only when some activity resolves ACTION_VIEW for this URI, so
        // startActivity never receives an intent that nothing can handle.
        if(intent.resolveActivity(context.getPackageManager()) != null){
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }else{
            ToastCompat.makeText(context, "未检测到可用浏览器，无法查看隐私协议内容", Toast.LENGTH_SHORT).show();
            mBtnLayout.setClickable(true, false);
        }

    }

    /**
     * Scaling helpers that pass the stored context to PXUtils; they must not run before init sets
     * it.
     */
    protected int getWPX(int px) {
        return PXUtils.getWPX(context , px);
    }

    protected int getHPX(int px) {
        return PXUtils.getHPX(context , px);
    }

    protected int getHPX2(int px) {
        return PXUtils.getHPX2(context , px);
    }

    private void radius(){
        // setClipToOutline and ViewOutlineProvider need API 21, so on older devices the panel
        // keeps square corners.
        if (Build.VERSION.SDK_INT >= 21) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Rebuilt from the view's current width and height whenever an outline is
                    // needed, so it follows size changes; the corner radius is 10 px.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
                }
            });
        }
    }

    @Override
    public void setOnLeftButtonListener(OnClickListener l) {
       mBtnLayout.setLeftButtonListener(l);
    }

    @Override
    public void setOnRightButtonListener(OnClickListener l) {
        mBtnLayout.setRightButtonListener(l);
    }

    //为文本的特定地方设置点击事件
    public void setSpannableText(TextView textView, String str){
        // Five adjacent ranges each get a CustomSpan whose listener calls openBrowser with that
        // range's type. getContext() is used, so the browser starts from the view's own context.
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new CustomSpan(0xfffea50d, 0xFFFF7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), SERVICES);
            }
        }), 113, 121, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomSpan(0xfffea50d, 0xFFFF7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), PRIVACY);
            }
        }), 121, 129, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomSpan(0xfffea50d, 0xFFFF7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), CHILD);
            }
        }), 129, 139, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomSpan(0xfffea50d, 0xFFFF7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), OTHER);
            }
        }), 139, 150, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomSpan(0xfffea50d, 0xFFFF7900, new OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(getContext(), PERSONAL);
            }
        }), 150, 160, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The touch listener only sets pressed state and selection and returns false. The
        // LinkMovementMethod installed next still receives every event and handles the span click
        // itself.
        setTouchListener(textView);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        // Transparent, so the selection set by the touch listener gives no visible highlight
        // block.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setPadding(2,2,2,2);
    }

    //设置点击和按住之后的背景色
    @SuppressLint("ClickableViewAccessibility")
    private void setTouchListener(TextView textView){
        // Maps a DOWN or UP touch to a character offset, then sets pressed state on the
        // CustomSpans at that offset. Other actions such as MOVE or CANCEL are ignored.
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    Spannable spannable = (Spannable) textView.getText();
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                        // Turns view coordinates into layout coordinates. For example, x=50 with 2
                        // px total left padding and no scroll becomes 48, which
                        // getOffsetForHorizontal turns into a character offset on the line found
                        // for y.
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        x -= textView.getTotalPaddingLeft();
                        y -= textView.getTotalPaddingTop();
                        x += textView.getScrollX();
                        y += textView.getScrollY();
                        Layout layout = textView.getLayout();
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        // A zero-width query returns the spans that cover that offset. At a
                        // boundary shared by two adjacent titles, more than one span may come
                        // back.
                        CustomSpan[] links = spannable.getSpans(off, off, CustomSpan.class);
                        if (links.length != 0) {
                            if (action == MotionEvent.ACTION_DOWN) {
                                for(CustomSpan customSpan : links) {
                                    customSpan.setPressed(true);
                                }
                            } else if (action == MotionEvent.ACTION_UP) {
                                for(CustomSpan customSpan : links) {
                                    customSpan.setPressed(false);
                                }
                            }

                            // Selects the whole first span so it reads as one active range; the
                            // transparent highlight keeps this from showing.
                            Selection.setSelection(spannable, spannable.getSpanStart(links[0]), spannable.getSpanEnd(links[0]));

                            textView.invalidate();
                            // Returning false lets TextView's own handling run, so the link still
                            // fires.
                            return false;
                        }
                        // The touch is outside every span, so the selection is cleared and all
                        // spans are reset to unpressed. This covers an UP that lands outside the
                        // span where the touch went down.
                        Selection.removeSelection(spannable);

                        //点击空白区域恢复
                        {
                            for(CustomSpan customSpan: spannable.getSpans(0, spannable.length(), CustomSpan.class)) {
                                customSpan.setPressed(false);
                            }
                        }

                    }
                }
                return false;
            }
        });
    }


}
