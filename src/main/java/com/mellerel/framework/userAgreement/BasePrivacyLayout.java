/*
 * Abstract base for privacy dialog content views; each subclass builds its own layout and forwards
 * left and right button clicks to the given listeners.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BasePrivacyLayout extends RelativeLayout {

    public BasePrivacyLayout(Context context) {
        super(context);
    }

    /**
     * @param listener 注册左边按钮点击监听
     */
    public abstract void setOnLeftButtonListener(OnClickListener listener);

    /**
     * @param listener 注册右边按钮点击监听
     */
    public abstract void setOnRightButtonListener(OnClickListener listener);

}
