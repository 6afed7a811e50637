/*
 * Shows the exit confirmation, using a fragment-based dialog when the activity is a
 * FragmentActivity and otherwise a plain dialog built from the image URL.
 */
package com.hn669.sdk.inner.ui;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.hn669.sdk.inner.IWanSDKFactory;
import com.hn669.sdk.inner.ui.fragment.ExitAppDialogFragment;
import com.hn669.sdk.inner.ui.view.DialogFactory;

public class WanSDKFactory implements IWanSDKFactory {

	@Override
	public void showExitAppDialog(Activity activity, String imageUrl) {
		// The fragment branch ignores imageUrl, and only the plain dialog receives it.
		if(activity instanceof FragmentActivity) {
			ExitAppDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager());
		} else {
			DialogFactory.createExitAppDialog(activity, imageUrl).show();
		}
	}

}
