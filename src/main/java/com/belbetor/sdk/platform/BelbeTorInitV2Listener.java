/*
 * Adds one callback to the init listener: the prevent-addiction verification result.
 */
package com.belbetor.sdk.platform;

import com.belbetor.sdk.verify.BelbeTorVerify;

public interface BelbeTorInitV2Listener extends BelbeTorInitListener {
	
	void onPreventAddictionResult(BelbeTorVerify verify);
	
}
