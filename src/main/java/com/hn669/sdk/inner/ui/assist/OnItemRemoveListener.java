/*
 * Callback taking the view and position of a list item removal.
 */
package com.hn669.sdk.inner.ui.assist;

import android.view.View;

public interface OnItemRemoveListener {
	public abstract void OnItemRemove(View v, int position);
}
