/*
 * Single-callback contract through which listeners learn that the game has exited.
 */
package com.belbetor.sdk.platform;

public interface BelbeTorExitListener {
	public void onGameExit();
}
