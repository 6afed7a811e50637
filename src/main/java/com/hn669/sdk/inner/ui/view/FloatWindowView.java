/*
 * Shows a floating icon and, next to it, a vertical stack of message cards, with the icon hidden
 * whenever at least one card is present. The constructor picks the icon set once, based on the
 * red-package channel check and on a type string read from the engine. setWindowMessageData puts
 * each card in the lowest free slot, slides it in from the docked side and schedules its removal.
 * That removal task reschedules itself while auto-hide is cancelled or was resumed recently. When
 * a card's slide-out ends, the icon fades back in if no cards remain, and the listener is told
 * about icon clicks, icon visibility changes and card clicks.
 */
package com.hn669.sdk.inner.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hn669.sdk.inner.core.HttpEngineApi;
import com.hn669.sdk.inner.params.bean.WindowMessage;
import com.hn669.sdk.inner.utils.ResUtils;
import com.hn669.sdk.inner.utils.XmlUtils;
import com.squareup.picasso.Picasso;

/**
 * 浮窗View
 */
public final class FloatWindowView extends FrameLayout {

    /**
     * Property animated by the layout transitions, so cards slide horizontally.
     */
    private static final String PROPERTY_TRANSLATION_X = "translationX";
    /**
     * Time a new card stays before its removal task first runs, 15 s.
     */
    private static final long HIDE_WINDOW_VIEW_DELAY_MILLIS = 15 * 1000;
    /**
     * After setCancelAutoHide, removals that fall within this 10 s window are postponed instead of
     * run.
     */
    private static final long HIDE_WINDOW_VIEW_RESUME_MILLIS = 10 * 1000;

    /**
     * Drawables for the undocked, left-docked and right-docked icon, resolved once in the
     * constructor.
     */
    private final int mIconResId;
    private final int mLeftIconResId;
    private final int mRightIconResId;

    private ImageView mFloatIcon;
    private FrameLayout mWindowMessageParentView;
    /**
     * Docked side. RIGHT aligns cards to the end and slides them in from the right; any other
     * value is treated as the left side.
     */
    private int mCurrentGravity = Gravity.NO_GRAVITY;

    /**
     * Set by card clicks and setCancelAutoHide, and read by every pending
     * HideWindowMessageRunnable.
     */
    private volatile boolean cancelAutoHide = false;
    /**
     * Time of the last setCancelAutoHide call; it is 0 until the first call, so an early removal
     * task removes its card at once.
     */
    private long mLastResumeAutoHideTime;
    /**
     * Last clicked card, removed 500 ms after the next setCancelAutoHide call.
     */
    private View mCurrentClickView;
    /**
     * The type is tested with String.contains, a substring match against this whole
     * comma-separated string.
     */
    private String iconType="fanli,hongbao,kefu,mianfei";
    public FloatWindowView(Context context) {
        this(context, null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FloatWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int mLayoutResId          = ResUtils.getLayoutIdentifier(context, "inner_customview_float_window");
        int mFloatIconResId       = ResUtils.getViewIdentifier(context, "customview_float_window_icon");
        int mWindowMessageResId   = ResUtils.getViewIdentifier(context, "customview_float_window_message");
        String type = HttpEngineApi.getInstance().getEngineConduits().readFloatWindowType();

        // The red-package channel wins over any type value read above.
        if (XmlUtils.isRedPackageChannel()) {
            mLeftIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_left_hongbao");
            mRightIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_right_hongbao");
            mIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_hongbao");
        } else if (TextUtils.isEmpty(type) || !iconType.contains(type)) {
            mLeftIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_left");
            mRightIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_right");
            mIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window");
        } else {
            mLeftIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_left_"+type);
            mRightIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_right_"+type);
            mIconResId = ResUtils.getDrawableIdentifier(context, "wan_icon_float_window_"+type);
        }

        // 加载浮窗布局
        View mContentLayout = LayoutInflater.from(context).inflate(mLayoutResId, this);

        // 设置图标
        mFloatIcon = mContentLayout.findViewById(mFloatIconResId);
        mFloatIcon.setImageResource(mIconResId);
        // 消息视图容器
        mWindowMessageParentView = mContentLayout.findViewById(mWindowMessageResId);

        // Icon clicks go to the listener, which stays null until setOnFloatWindowClickListener is
        // called.
        mFloatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null){
                    listener.onWindowClick(view);
                }
            }
        });

    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        mFloatIcon.setOnTouchListener(listener);
    }

    /**
     * False while cards are shown, because the icon is then GONE.
     */
    public final boolean isSupportGesture() {
        return mFloatIcon != null && mFloatIcon.getVisibility() == VISIBLE;
    }

    private OnFloatWindowClickListener listener;
    public void setOnFloatWindowClickListener(OnFloatWindowClickListener l) {
        this.listener = l;
    }

    /**
     * Restores the undocked icon at full view alpha, unless cards are still present, in which case
     * it only keeps the cards visible and the icon hidden.
     */
    public void setImageResource() {
        if (mWindowMessageParentView != null && mWindowMessageParentView.getChildCount() > 0) {
            setWindowMessageViewVisible(true);
        }
        else if (mFloatIcon != null) {
            setAlpha(1.f);
            mFloatIcon.setImageResource(mIconResId);
        }
    }

    /**
     * Also records the side, so that later cards align to it and slide in from it.
     */
    public void setLeftImageResource() {
        if (mFloatIcon != null) {
            mFloatIcon.setImageResource(mLeftIconResId);
            mCurrentGravity = Gravity.LEFT;
        }
    }

    public void setRightImageResource() {
        if (mFloatIcon != null) {
            mFloatIcon.setImageResource(mRightIconResId);
            mCurrentGravity = Gravity.RIGHT;
        }
    }

    /**
     * Fades the icon's image alpha from 0 to 255 over 500 ms, after a 500 ms delay.
     */
    private void startWindowBallAnimator() {
        ValueAnimator animator = ValueAnimator.ofInt(0x00, 0xFF);
        animator.setDuration(500);
        animator.setStartDelay(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFloatIcon.setImageAlpha((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Changes only the recorded side; the icon drawable is left as it is.
     */
    public final void setWindowGravity(int gravity) {
        mCurrentGravity = gravity;
    }


    /**
     * Stamping the time makes pending removal tasks wait a further 10 s window. The delayed task
     * reads mCurrentClickView when it runs, not when it is posted.
     */
    public void setCancelAutoHide(boolean cancel) {
        mLastResumeAutoHideTime = System.currentTimeMillis();
        cancelAutoHide = cancel;

        if (mCurrentClickView != null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWindowMessageParentView.removeView(mCurrentClickView);
                    mCurrentClickView = null;
                }
            }, 500);
        }
    }

    public void setWindowMessageData(WindowMessage message) {
        if (message != null) {
            setWindowMessageViewVisible(true);

            // A new transition is built on each call, so the slide direction follows the current
            // docked side.
            mWindowMessageParentView.setLayoutTransition(createCustomLayoutAnimations());

            int messageItemHeight = ResUtils.dip2px(getContext(), 45f);
            int messageItemYOffset = ResUtils.dip2px(getContext(), 5f);
            // Each slot is a 45 dp card plus 5 dp above and below, 55 dp in all. Slot 0 has a 5 dp
            // top margin, slot 1 has 60 dp and slot 2 has 115 dp.
            int messageSlot = findFreeMessageSlot(messageItemHeight + messageItemYOffset * 2, messageItemYOffset);
            int messageItemTopMargin = messageSlot * (messageItemHeight + messageItemYOffset * 2) + messageItemYOffset;
            FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, messageItemHeight);
            vlp.setMargins(0, messageItemTopMargin, 0, messageItemYOffset);
            if (mCurrentGravity == Gravity.RIGHT) {
                vlp.gravity = Gravity.END;
            } else {
                vlp.gravity = Gravity.START;
            }
            View childWindowMessageView = createWindowMessageView(message);
            mWindowMessageParentView.addView(childWindowMessageView, vlp);

            // Each card gets its own removal task. A card closed or removed earlier just makes
            // that task's removeView do nothing.
            postDelayed(new HideWindowMessageRunnable(childWindowMessageView), HIDE_WINDOW_VIEW_DELAY_MILLIS);
        }
    }

    /**
     * Shows either the cards or the icon. The listener is notified only when the icon's visibility
     * actually changes, and a newly shown icon starts fully transparent and then fades in.
     */
    private void setWindowMessageViewVisible(boolean visible) {
        if (visible) {
            if (listener != null && mFloatIcon.getVisibility() != GONE) {
                listener.onWindowBallVisibleChanged(false);
            }
            mFloatIcon.setVisibility(View.GONE);
        } else {
            if (listener != null && mFloatIcon.getVisibility() != VISIBLE) {
                listener.onWindowBallVisibleChanged(true);
            }
            mFloatIcon.setImageAlpha(0x00);
            mFloatIcon.setVisibility(View.VISIBLE);
            startWindowBallAnimator();
        }
        mWindowMessageParentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the lowest slot whose top margin no child uses, and restarts the scan after each
     * match. With children in slots 0 and 2, slot 0 matches and slot 1 is free, so it returns 1
     * and freed slots are reused.
     */
    private int findFreeMessageSlot(int slotHeight, int yOffset) {
        int slot = 0;
        boolean used = true;
        while (used) {
            used = false;
            for (int i = 0; i < mWindowMessageParentView.getChildCount(); i++) {
                ViewGroup.LayoutParams lp = mWindowMessageParentView.getChildAt(i).getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams
                        && ((ViewGroup.MarginLayoutParams) lp).topMargin == slot * slotHeight + yOffset) {
                    used = true;
                    slot++;
                    break;
                }
            }
        }
        return slot;
    }

    /**
     * Runs when a card's slide-out ends, and brings the icon back once the last card has gone.
     */
    private void checkWindowMessageViewStatus() {
        int childWindowMessageViewCount = mWindowMessageParentView.getChildCount();
        setWindowMessageViewVisible(childWindowMessageViewCount > 0);
    }

    /**
     * The 220 dp card width is the slide distance. When docked right, cards enter from +220 dp and
     * leave toward it; otherwise they use -220 dp. Both phases are set to 800 ms with ease-in-out.
     */
    private LayoutTransition createCustomLayoutAnimations() {
        LayoutTransition transition = new LayoutTransition();
        int messageItemWidth = ResUtils.dip2px(getContext(), 220f);

        PropertyValuesHolder pvhInTransX;
        PropertyValuesHolder pvhOutTransX;
        if (mCurrentGravity == Gravity.RIGHT) {
            pvhInTransX = PropertyValuesHolder.ofFloat(PROPERTY_TRANSLATION_X, messageItemWidth, 0F);
            pvhOutTransX = PropertyValuesHolder.ofFloat(PROPERTY_TRANSLATION_X, 0F, messageItemWidth);
        } else {
            pvhInTransX = PropertyValuesHolder.ofFloat(PROPERTY_TRANSLATION_X, -messageItemWidth, 0F);
            pvhOutTransX = PropertyValuesHolder.ofFloat(PROPERTY_TRANSLATION_X, 0F, -messageItemWidth);
        }

        // 进入时的动画
        PropertyValuesHolder[] appearingPvh = new PropertyValuesHolder[] { pvhInTransX };
        ObjectAnimator appearingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, appearingPvh);
        appearingAnimator.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
        transition.setDuration(LayoutTransition.APPEARING, 800);
        transition.setInterpolator(LayoutTransition.APPEARING, new AccelerateDecelerateInterpolator());

        // 移除View时的动画
        PropertyValuesHolder[] disappearingPvh = new PropertyValuesHolder[] { pvhOutTransX };
        ObjectAnimator disappearingAnimator = ObjectAnimator.ofPropertyValuesHolder(this, disappearingPvh);
        disappearingAnimator.setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator);
        transition.setDuration(LayoutTransition.DISAPPEARING, 800);
        transition.setInterpolator(LayoutTransition.DISAPPEARING, new AccelerateDecelerateInterpolator());
        // Ending the disappear animation is what brings the icon back after the last card leaves.
        disappearingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                checkWindowMessageViewStatus();
            }
        });

        return transition;
    }

    /**
     * Builds a horizontal card with a 30 dp platform icon, text of up to two lines that is
     * ellipsized and 100 to 150 dp wide, and a padded close button.
     */
    private View createWindowMessageView(WindowMessage message) {
        int messageBackgroundResId = ResUtils.getDrawableIdentifier(getContext(), "hnssn_float_window_message_background");

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setBackgroundResource(messageBackgroundResId);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setOnClickListener(new OnWindowMessageClickListener(message));
        // The selected state is true only when docked right, which a state-aware background
        // drawable can react to.
        linearLayout.setSelected(mCurrentGravity == Gravity.RIGHT);

        // 平台Icon
        ImageView iconImageView = new ImageView(getContext());
        iconImageView.setImageResource(mIconResId);
        iconImageView.setBackgroundColor(Color.TRANSPARENT);
        // The local icon shown above stays until Picasso loads the remote image, and Picasso also
        // puts it back on error.
        Picasso.with(getContext()).load(message.getIcon()).error(mIconResId).into(iconImageView);
        int platformIconWH = ResUtils.dip2px(getContext(), 30f);
        int platformIconM = ResUtils.dip2px(getContext(), 10f);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(platformIconWH, platformIconWH);
        iconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        iconLayoutParams.setMargins(platformIconM, platformIconM, platformIconM, platformIconM);
        linearLayout.addView(iconImageView, iconLayoutParams);

        // 平台文案
        TextView messageTextView = new TextView(getContext());
        messageTextView.setText(message.getContent());
        messageTextView.setTextColor(0xFF333333);
        messageTextView.setTextSize(12f);
        messageTextView.setMaxLines(2);
        messageTextView.setEllipsize(TextUtils.TruncateAt.END);
        messageTextView.setMaxWidth(ResUtils.dip2px(getContext(), 150f));
        messageTextView.setMinWidth(ResUtils.dip2px(getContext(), 100f));
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(messageTextView, textLayoutParams);

        // 关闭Icon
        int closeIconResId = ResUtils.getDrawableIdentifier(getContext(), "hnssn_icon_window_close");
        int closeIconPadding = ResUtils.dip2px(getContext(), 15f);
        ImageView closeImageView = new ImageView(getContext());
        closeImageView.setImageResource(closeIconResId);
        closeImageView.setPadding(closeIconPadding, closeIconPadding, closeIconPadding, closeIconPadding);
        closeImageView.setBackgroundColor(Color.TRANSPARENT);
        // Closing removes the card at once, without touching auto-hide.
        closeImageView.setOnClickListener(new OnCloseClickListener());
        LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(closeImageView, closeLayoutParams);

        return linearLayout;
    }

    public interface OnFloatWindowClickListener {

        void onWindowClick(View view);

        void onWindowBallVisibleChanged(boolean windowBallVisible);

        void onWindowMessageClick(View view, WindowMessage message);
    }

    /**
     * Removes a card when it comes due. Example: auto-hide not cancelled and last resume 4 s ago,
     * so 4000 ≤ 10000 and it reposts after |15000 - 4000| = 11000 ms. Last resume 12 s ago means
     * the card is removed. While auto-hide is cancelled, it checks again every 15 s.
     */
    private final class HideWindowMessageRunnable implements Runnable {

        private final View removeView;

        public HideWindowMessageRunnable(View removeView) {
            this.removeView = removeView;
        }

        @Override
        public void run() {
            if (!cancelAutoHide) {
                long now = System.currentTimeMillis();
                long difValue = Math.abs(now - mLastResumeAutoHideTime);
                if (difValue > HIDE_WINDOW_VIEW_RESUME_MILLIS) {
                    mWindowMessageParentView.removeView(removeView);
                } else {
                    long delaySum = Math.abs(HIDE_WINDOW_VIEW_DELAY_MILLIS - difValue);
                    postDelayed(new HideWindowMessageRunnable(removeView), delaySum);
                }
            } else {
                postDelayed(new HideWindowMessageRunnable(removeView), HIDE_WINDOW_VIEW_DELAY_MILLIS);
            }
        }
    }

    private final class OnWindowMessageClickListener implements OnClickListener {

        private final WindowMessage message;

        public OnWindowMessageClickListener(WindowMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View view) {
            // One click holds back auto-hide for every card, not just this one, until
            // setCancelAutoHide(false) is called.
            cancelAutoHide = true;
            mCurrentClickView = view;

            if (listener != null) {
                listener.onWindowMessageClick(view, message);
            }
        }
    }

    private final class OnCloseClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            // 父节点
            ViewParent vp = view.getParent();
            // The close button sits inside the card row, so its parent is the card to remove.
            if (vp instanceof View) {
                mWindowMessageParentView.removeView((View) vp);
            }
        }
    }

}
