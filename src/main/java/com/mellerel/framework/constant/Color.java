/*
 * Shared color ints in Android's 0xAARRGGBB form, where the top byte is alpha, plus one asset name
 * string for the queue screen's loading icon.
 */
package com.mellerel.framework.constant;

/**
 * 当前游戏编码支持的颜色
 */
public final class Color {
    public static final int DARK_BLACK = 0xff333333;

    /**
     * WHITE is the int -1, which the int overloads of DrawableUtils.newSelector treat as "no
     * color", so it can't be passed to them.
     */
    public static final int WHITE = 0xffffffff;
    public static final int BACKGROUND_GRAY = 0xfff5f5f5;

    /**
     * The alpha byte is zero, so this draws nothing whatever its RGB part.
     */
    public static final int TRANSPARENT = 0x00000000;

    public static final int ERROR_HINT_CYAN = 0xffFFA145;

    /**
     * RoundCorner constructors that take a stroke width but no stroke color use this for the
     * outline.
     */
    public static final int TEXT_TIP = 0xFFCDCCCE;

    public static final int FORGOT_PASSWORD_BUTTON_NORMAL = 0xFFE1E4E6;

    public static final int COLOR_CC000000 = -872415232;

    public static final String ICON_QUEUE_LOADING = "ic_queue_loading";// 加载中
    public static final int QUEUE_TITLE_BLACK_COLOR = 0xFF666666;// 排队界面标题
    public static final int QUEUE_TEXT_COLOR = 0xFF4A4A4A;// 排队界面通用文本
    public static final int QUEUE_THEME_COLOR = 0xFFF5A623;// 排队界面的主题色
    public static final int QUEUE_BACKGROUND = 0xFFF4F6F8;// 排队界面背景色

    public final static int COLOR_025DCF = 0xFF025DCF;
    public final static int COLOR_1684FD = 0xFF1684FD;
    public final static int COLOR_F3F4F6 = 0xFFF3F4F6;

    public final static int COLOR_FEA50D = 0xFFfea50d;
    public final static int COLOR_FF7900 = 0xFFFF7900;

    public final static int COLOR_313131 = 0xFF313131;
    public final static int COLOR_626262 = 0xFF626262;

    public final static int ANNOUN_TITLE = 0xFFFF680F;

    /**
     * Same value as FORGOT_PASSWORD_BUTTON_NORMAL.
     */
    public static final int LEFT_BUTTON_SELECTED = 0xffe1e4e6;
}
