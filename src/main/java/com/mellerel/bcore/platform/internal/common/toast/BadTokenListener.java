package com.mellerel.bcore.platform.internal.common.toast;

import android.widget.Toast;

/**
 * Single-method callback handed the affected Toast when a bad-token failure is caught.
 */
public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
