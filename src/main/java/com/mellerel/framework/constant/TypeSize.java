/*
 * Font sizes in sp for buttons, body text, labels, icons, tips and text buttons, with a smaller
 * minimum size for text buttons.
 */
package com.mellerel.framework.constant;

public class TypeSize {
    // 标题字体大小
    public static final int BUTTON_SIZE_SP = 14;

    // 正文字体大小
    public static final int CONTENT_TEXT_SIZE_SP = 12;

    // 标签字体大小
    public static final int BUTTON_HINT_SIZE_SP = 14;

    // ICON字体大小
    public static final int ICON_TEXT_SIZE_SP = 10;

    // Tips提示字体大小
    public static final int TIPS_SIZE_SP = 10;

    //文本按钮大小
    public static final int TEXT_BUTTON_SIZE_SP = 16;
    public static final int TEXT_BUTTON_SIZE_SP_MIN = 12;
}
